/*
 * Downloads a URL into a local file on a background thread, resuming from the bytes already on
 * disk. doInBackground returns one of six status codes, which onPostExecute maps to the matching
 * DownloadListener callback on the main thread. Progress percentages pass through
 * onProgressUpdate, which forwards only increases. pauseDownload and cancelDownload only set flags
 * that the copy loop checks after each read, so they take effect at the next chunk. Cancelling
 * also deletes the file in the finally block.
 */
package com.galmera.dailynews.resume;

import android.content.Context;
import android.os.AsyncTask;

import com.ellalin.BaseUtils.DownloadUtil;
import com.galmera.dailynews.util.NetWorkUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 断点续传下载任务
 * execute(下载地址, 保存文件路径, 下载类型)
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Status codes returned by doInBackground; onPostExecute maps each one to exactly one listener
     * method.
     */
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_PAUSED = 2;
    private static final int TYPE_CANCELED = 3;
    private static final int TYPE_DOWNLOADED = 4;
    private static final int TYPE_NETWORK = 5;

    private DownloadListener listener;
    private Context context;
    /**
     * Set by pauseDownload or cancelDownload, and polled only inside the read loop.
     */
    private boolean isCanceled = false;
    private boolean isPaused = false;
    /**
     * Highest percentage forwarded so far. It starts at 0, so a 0% update is never forwarded.
     */
    private int lastProgress;
    private File file;

    public DownloadTask(DownloadListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Without a network the task ends at once with TYPE_NETWORK, before touching the file.
        if (NetWorkUtil.getNetStatus(context) == NetWorkUtil.NetworkType.NONE) {
            return TYPE_NETWORK;
        }
        InputStream is = null;
        RandomAccessFile savedFile = null;
        try {
            String downloadUrl = params[0];
            file = new File(params[1]);
            long downloadedLength = 0;//已下载的长度
            // The size of an existing file is the resume point.
            if (file.exists()) {
                downloadedLength = file.length();
            }
            long contentLength = DownloadUtil.get().getContentLength(downloadUrl);
            // A total size of 0 is treated as failure. For a 1000-byte file: local 1000 gives
            // TYPE_DOWNLOADED, local 1200 deletes the file and restarts from 0, and local 400
            // resumes at byte 400.
            if (contentLength == 0) {
                return TYPE_FAILED;
            } else if (contentLength == downloadedLength) {
                //已下载字节和文件总字节相等，说明已经下载完成了
                return TYPE_DOWNLOADED;
            } else if (downloadedLength > contentLength) {
                //本地文件比服务器的大，不是同一个包，重新下载
                file.delete();
                downloadedLength = 0;
            }
            OkHttpClient client = new OkHttpClient();
            // The range asks for everything from downloadedLength onward; for example, bytes=400-
            // for a 400-byte partial file.
            Request request = new Request.Builder()
                    //断点下载，指定从哪个字节开始下载
                    .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                    .url(downloadUrl)
                    .build();
            Response response = client.newCall(request).execute();
            // A missing body or a status outside 200-299 ends the task with TYPE_FAILED.
            if (response.body() == null || !response.isSuccessful()) {
                return TYPE_FAILED;
            }
            // Only 206 Partial Content means the range was honoured. A plain 200 carries the whole
            // file, so writing restarts at byte 0.
            if (response.code() != 206) {
                //服务器不支持断点，从头下载
                downloadedLength = 0;
            }
            // Creates any missing parent directories before the file is opened for writing.
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            is = response.body().byteStream();
            savedFile = new RandomAccessFile(file, "rw");
            // setLength trims the file to the resume point. When the range was ignored and
            // downloadedLength was reset to 0, this also discards the old bytes.
            savedFile.setLength(downloadedLength);
            savedFile.seek(downloadedLength);//跳过已下载的字节
            // Reads in 1 KB chunks. The flags are checked after each read and before the write, so
            // a paused file ends on a chunk boundary and can be resumed from its length.
            byte[] b = new byte[1024];
            long total = 0;
            int len;
            while ((len = is.read(b)) != -1) {
                if (isCanceled) {
                    return TYPE_CANCELED;
                } else if (isPaused) {
                    return TYPE_PAUSED;
                } else {
                    total += len;
                    savedFile.write(b, 0, len);
                    //计算已下载的百分比
                    int progress = (int) ((total + downloadedLength) * 100 / contentLength);
                    publishProgress(progress);
                }
            }
            response.body().close();
            return TYPE_SUCCESS;
        } catch (Exception e) {
            // Any exception is only printed, and control reaches the TYPE_FAILED return after
            // cleanup.
            e.printStackTrace();
        } finally {
            // Runs on every exit from the try block, including the early pause and cancel returns.
            // Only a cancelled task deletes the file; a paused one keeps it for resuming.
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
                if (isCanceled && file != null) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TYPE_FAILED;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // Only increases are forwarded, so the many identical percentages from small chunks
        // produce one callback each.
        if (progress > lastProgress) {
            listener.onProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess();
                break;
            case TYPE_FAILED:
                listener.onFailed();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
            case TYPE_DOWNLOADED:
                listener.onDownloaded();
                break;
            case TYPE_NETWORK:
                listener.onNetWork();
                break;
            default:
                break;
        }
    }

    /** 暂停下载 */
    public void pauseDownload() {
        // Takes effect at the next chunk. The partial file stays on disk, so a new DownloadTask
        // for the same path resumes from it.
        isPaused = true;
    }

    /** 取消下载，已下载的文件会被删除 */
    public void cancelDownload() {
        // Takes effect at the next chunk; the file is deleted afterwards in doInBackground's
        // finally block.
        isCanceled = true;
    }
}
