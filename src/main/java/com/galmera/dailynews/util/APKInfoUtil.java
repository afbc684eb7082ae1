/*
 * Reads two numbers about an update package: the byte size a download URL reports, and the
 * versionCode inside an APK file on disk. Both methods return 0 instead of throwing when the value
 * cannot be obtained.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 安装包信息：下载地址的文件大小、apk 文件的版本号
 */
public class APKInfoUtil {

    /**
     * 下载地址上文件的字节数，取不到时为 0（在子线程调用）
     */
    public static long getContentLength(String downloadUrl) {
        try {
            Request request = new Request.Builder().url(downloadUrl).build();
            // execute() blocks until the response arrives, and try-with-resources closes the
            // response so its body is released.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    long length = response.body().contentLength();
                    // contentLength() is -1 when the server sends no length, and that case is
                    // mapped to 0 like any failure.
                    return length < 0 ? 0 : length;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * apk 文件的 versionCode，不是有效的安装包时为 0
     */
    public static int apkInfo(String apkPath, Context context) {
        // getPackageArchiveInfo returns null for a file it cannot read as a package, which gives
        // the 0 below.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return info == null ? 0 : info.versionCode;
    }
}
