/*
 * Writes a Bitmap to a file as JPEG at the given quality, creating any missing parent folders
 * first, and reports the outcome as a boolean.
 */
package com.ellalin.BaseUtils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /**
     * 把图片按 JPEG 压缩（quality 0-100）保存到 filePath
     */
    public static boolean bitmap2File(String filePath, int quality, Bitmap bitmap) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If mkdirs fails, opening the stream throws an IOException and the method returns
            // false.
            dir.mkdirs();
        }
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
