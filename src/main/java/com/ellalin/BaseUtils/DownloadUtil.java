/*
 * Downloads a URL with OkHttp into a fixed folder on external storage and reports progress,
 * success or failure through OnDownloadListener. download enqueues an asynchronous call, and its
 * callback makes sure the folder exists, streams the body in 2048-byte chunks to a file named by
 * fileName, then closes both streams in finally. isExistFile and getFilePath look up files under
 * the same folder path. getContentLength makes a blocking request on its own client just to read
 * the size. A lazily created singleton holds the shared client used by download.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
  * 下载文件工具类
  */
public class DownloadUtil {

    private String TAG = "下载页面";
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Created on the first call; later calls return the same instance and therefore the same
     * OkHttpClient.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }
    private Context context;
    /**
     * @param url      下载连接
     * @param fileName 存储文件名
     * @param listener 下载监听
     */
    public void download(Context context, final String url, final String fileName, final OnDownloadListener listener) {
        this.context= context;
        Request request = new Request.Builder().url(url).build();

        // The listener methods are invoked on OkHttp's background thread, not the caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //不存在就新建
                String savePath = isExistDir(fileName);
                Log.w(TAG, "存储下载目录：" + savePath);
                try {
                    is = response.body().byteStream();
                    // The body stream is obtained before the status check so that finally can
                    // close it. A non-success status is reported through onDownloadFailed.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    long total = response.body().contentLength();
                    // getNameFromUrl returns its argument unchanged, so fileName becomes the file
                    // name inside the download folder.
                    File file = new File(savePath, getNameFromUrl(fileName));
                    Log.w(TAG, "最终路径：" + file);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, 1024 bytes of 4096 gives 25. When the length is unknown,
                        // contentLength is -1 and the progress becomes negative.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private String isExistDir(String fileName) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/daliynewsfile");
        // mkdirs returns false when the folder already exists, and createNewFile then leaves the
        // existing directory as it is.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        Log.w(TAG, "下载目录：" + savePath);
        return savePath;
    }

    /***
     * 判断文件是否存在
     * @param fileName
     */
    public boolean isExistFile(String fileName){
        // Any exception while building the path leaves the result false.
        boolean is = false;
        try {
            // 下载位置
            File downloadFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/daliynewsfile"+ File.separator+fileName);
            is = downloadFile.exists();
        } catch (Exception e) {
        }

        return is;
    }

    public String getFilePath(String fileName){
        String isPath = "";
        try {
            // 下载位置
            File downloadFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/daliynewsfile"+ File.separator+fileName);
            isPath = downloadFile.getAbsolutePath();
            // An empty string signals that the file is not in the download folder.
            if(!downloadFile.exists()){
                isPath= "";
            }
        } catch (Exception e) {
            isPath = "";
        }
        return isPath;
    }


    /**
     * 同步方法，请在子线程中调用！
     *
     * @param downloadUrl 下载地址
     * @return 返回下载文件大小
     */
    public long getContentLength(String downloadUrl) {
        // Uses a fresh client and executes synchronously. It returns 0 on an exception or a
        // non-success status, and -1 when the server sends no length. The body is closed to
        // release the connection.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.body().close();
                return contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @NonNull
    public String getNameFromUrl(String url) {
        return url;
    }

    /**
     * Callbacks for download: progress from 0 to 100 during streaming, then either the absolute
     * path of the saved file or the exception that stopped it.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
