/*
 * Adds background JPEG compression to the app's FileUtils. A worker thread decodes the image and
 * lowers the quality until the result fits the size limit. It then writes the file under the
 * public Pictures/compress folder and reports the new path, or an error, through a Handler on the
 * main looper.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.photovideo.takevideo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、选图后的文件处理，沿用 App 的 FileUtils
 */
public class FileUtils extends com.galmera.dailynews.util.FileUtils {
    // 压缩后不超过 500K
    private static final int MAX_SIZE = 500 * 1024;

    public interface OnFileCompressListener {
        void onFileSuccess(String uri);

        void onFileFail(String reason);
    }

    /**
     * 在子线程按质量压缩图片（JPEG，质量逐步降低直到不超过 500K），写到 Pictures/compress 下，结果回到主线程
     */
    public static void compresFileByQuality(final String path, final OnFileCompressListener listener) {
        // Bound to the main looper, so callbacks land on the UI thread whichever thread calls
        // this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    fail(handler, listener, "无法读取图片：" + path);
                    return;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                // Steps the quality 100, 90, … down to 10 and stops there even if the result is
                // still over 500K; e.g. 700K at quality 100 and 450K at 90 ends at 90.
                while (bos.size() > MAX_SIZE && quality > 10) {
                    quality -= 10;
                    bos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                }
                // The encoded bytes are already in bos, so the bitmap's memory is released before
                // the file write.
                bitmap.recycle();
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "compress");
                // The return value is not checked; a folder that can't be made shows up as an
                // IOException when the file is opened.
                dir.mkdirs();
                final File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bos.writeTo(fos);
                } catch (IOException e) {
                    fail(handler, listener, e.getMessage());
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFileSuccess(out.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    private static void fail(Handler handler, final OnFileCompressListener listener, final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileFail(reason);
            }
        });
    }
}
