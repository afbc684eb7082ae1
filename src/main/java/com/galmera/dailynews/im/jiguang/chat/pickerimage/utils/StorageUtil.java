/*
 * Chooses the root folder for chat media once and creates its image, video, audio, file and thumb
 * subfolders under it.
 */
package com.galmera.dailynews.im.jiguang.chat.pickerimage.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 聊天图片、视频、文件的存放目录
 */
public class StorageUtil {
    private static final String[] DIRS = {"image", "video", "audio", "file", "thumb"};

    private static String sdkStorageRoot;

    /**
     * rootPath 为空时放在应用的外部文件目录（没有时用内部目录）下的 chat 目录
     */
    public static void init(Context context, String rootPath) {
        // With no root given, the root is "chat" inside the app's external files folder, or inside
        // the internal files folder when external storage is unavailable.
        if (TextUtils.isEmpty(rootPath)) {
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            rootPath = new File(base, "chat").getAbsolutePath();
        }
        sdkStorageRoot = rootPath;
        for (String dir : DIRS) {
            // Folders that already exist are left as they are, so calling init again only resets
            // the root.
            new File(sdkStorageRoot, dir).mkdirs();
        }
    }
}
