/*
 * Downloads images to local storage in two ways. Theme images are fetched with a shared OkHttp
 * client on a new thread. The bytes go to a temporary file that is renamed only once complete, and
 * an existing file is never fetched again. Group-file images go through DownloadUtil instead. On
 * success they are appended to the current user's saved file list, announced to the media scanner
 * and reported with a toast, all on the main thread.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galmera.dailynews.group.controller.SendFileController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载图片并保存到本地
 */
public class DonwloadSaveImg {

    private static final String TAG = "DonwloadSaveImg";
    /** 主题背景、贴图的保存目录，换肤时 MainActivity 从这里按文件名读取 */
    private static final String THEME_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/daliynews";

    /**
     * One client is shared by every theme download, so its connection pool and threads are reused
     * across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 下载主题图片到 THEME_DIR，已下载过的不再下载
     */
    public static void donwloadImg(final String url, final String fileName) {
        final File file = new File(THEME_DIR, fileName);
        if (file.exists()) {
            return;
        }
        // save blocks on network and disk I/O, so it runs on its own thread and this method
        // returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                save(url, file);
            }
        }).start();
    }

    /**
     * 下载群文件里的图片，保存后记入已下载文件列表（与 OnlineFileActivity 下载的文件同一列表），并通知相册
     */
    public static void donwloadImg(final String url, final String fileName, final Context context) {
        // Only the application context is kept in the callbacks, so a finished activity is not
        // held alive until the download ends.
        final Context appContext = context.getApplicationContext();
        // Both callbacks repost their work through this main-thread handler, whichever thread
        // DownloadUtil calls them on, because toasts and preference updates happen there.
        final Handler handler = new Handler(Looper.getMainLooper());
        DownloadUtil.get().download(appContext, url, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final String path) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list key carries the logged-in user's id, so each account has its
                        // own list of downloaded files.
                        String key = "sendfilelist" + LoginKeyUtil.getBizUserId();
                        List<String> fileList = PreferenceHelper.getList(key);
                        // Each entry is the file name and the saved path joined by
                        // SendFileController.FILETAG, the same format used for the user's other
                        // downloaded files.
                        fileList.add(fileName + SendFileController.FILETAG + path);
                        PreferenceHelper.setList(key, fileList);
                        // Asks the media scanner to index the new file so it shows up in the
                        // gallery.
                        appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                        ToastUtil.show("图片已保存到" + path);
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("图片下载失败");
                    }
                });
            }
        });
    }

    /**
     * 同步下载 url 到 file（先写临时文件，完整后再改名，读取方不会读到半张图）
     */
    private static void save(String url, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Bytes are written to "<name>.tmp" first, so the final name only ever points to a
        // complete image.
        File tmp = new File(file.getPath() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, which releases the connection, on every path
        // including the early return.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status or a missing body logs the HTTP code and writes nothing.
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "download " + url + " : " + response.code());
                return;
            }
            try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(tmp)) {
                byte[] buf = new byte[2048];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }
            // The rename happens only after the whole body has been copied and flushed.
            tmp.renameTo(file);
        } catch (Exception e) {
            Log.e(TAG, "download " + url + " : " + e.getMessage());
            // Any exception during the request or copy removes the partial temp file.
            tmp.delete();
        }
    }
}
