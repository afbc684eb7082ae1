/*
 * Sends a local image to a remote OCR web-image endpoint and returns the raw JSON body to a
 * ServiceListener. recWebimage reads the file with readFile, Base64-encodes it and posts it as a
 * form; the OkHttp callback hands the body to post, which switches to the main thread through a
 * Handler on the main looper. A network failure or non-success response yields an empty string
 * instead of an error.
 */
package com.galmera.dailynews.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 百度文字识别（网络图片文字识别）
 * 识别结果（百度返回的json，含 words_result）通过 ServiceListener 回到主线程；识别不了时回调空字符串
 */
public class RecognizeService {

    private static final String TAG = "RecognizeService";
    private static final String URL_WEBIMAGE = "https://aip.baidubce.com/rest/2.0/ocr/v1/webimage";

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * 识别图片中的文字
     *
     * @param filePath 本地图片路径
     */
    public static void recWebimage(Context ctx, String filePath, final ServiceListener listener) {
        // Created on the calling thread but bound to the main looper, so results reach the main
        // thread from any caller.
        final Handler handler = new Handler(Looper.getMainLooper());
        String image;
        try {
            // NO_WRAP keeps the Base64 text on one line with no inserted line breaks inside the
            // form field.
            image = Base64.encodeToString(readFile(new File(filePath)), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "读取图片失败：" + e.getMessage());
            // A read failure reports "" straight away on the calling thread, not through the
            // handler.
            listener.onResult("");
            return;
        }
        RequestBody body = new FormBody.Builder()
                .add("image", image)
                .add("detect_direction", "true")
                .build();
        Request request = new Request.Builder().url(URL_WEBIMAGE).post(body).build();
        // A new client for each call; enqueue runs the request off the calling thread and both
        // callbacks run on an OkHttp worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "识别失败：" + e.getMessage());
                post(handler, listener, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read only for a 2xx response; any other status still closes the
                // response and reports "".
                String result = "";
                if (response.isSuccessful() && response.body() != null) {
                    result = response.body().string();
                }
                response.close();
                post(handler, listener, result);
            }
        });
    }

    /**
     * Moves the listener call onto the handler's looper, the main thread here, so listeners may
     * touch views.
     */
    private static void post(Handler handler, final ServiceListener listener, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            // The buffer is sized to the file length and the loop keeps reading because one read
            // may return fewer bytes than asked, e.g. 10000 bytes could arrive as 8192 then 1808.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = is.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return data;
        } finally {
            // Closed in finally so the stream is released even when a read throws.
            is.close();
        }
    }
}
