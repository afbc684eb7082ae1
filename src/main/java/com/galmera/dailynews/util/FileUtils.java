/*
 * Writes a bitmap as a JPEG into a folder under the public Pictures directory on a new background
 * thread, asks the media scanner to index it, and reports the outcome through SaveResultCallback.
 * Callers must switch to the main thread themselves before touching views in either callback.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片浏览页保存图片
 */
public class FileUtils {

    public interface SaveResultCallback {
        void onSavedSuccess();

        void onSavedFailed();
    }

    /**
     * 在子线程把图片保存到相册目录并通知相册刷新，结果在子线程回调
     */
    public static void savePhoto(final Context context, final Bitmap bitmap, final SaveResultCallback callback) {
        // Only this application context is captured by the worker, so the thread does not hold on
        // to the passed context.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "daliynews");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The millisecond timestamp gives each save its own name unless two saves land in
                // the same millisecond.
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onSavedFailed();
                    return;
                }
                // The scan broadcast makes the new file show up in gallery apps.
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                callback.onSavedSuccess();
            }
        }).start();
    }
}
