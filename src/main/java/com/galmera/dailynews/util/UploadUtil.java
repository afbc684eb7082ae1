/*
 * Uploads audio, video, image or generic files to the server through HttpProxy while a modal
 * progress dialog, opened as soon as the object is constructed, shows how many bytes have been
 * sent. Each upload method stores its callback in the shared pathCallBack field, checks
 * connectivity, builds the same three form fields and passes the shared listener plus an inline
 * ResponsStringData to the matching HttpProxy upload call. The listener moves the dialog's
 * percentage and, near completion, posts a message to handler, which switches the dialog to a
 * waiting state. The response handlers dismiss the dialog, parse the JSON reply and hand its data
 * string to the callback when the status is 200.
 */
package com.galmera.dailynews.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.CountingRequestBody;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtil {

    private String TAG = "UploadUtil";

    private Context context;

    private HttpProxy httpProxy;

    /**
     * Callback from the most recent upload call; the progress listener reports offline failures
     * here, so a second upload started on the same instance redirects those reports to the newer
     * callback.
     */
    private PathCallBack pathCallBack;

    /**
     * Created and shown by the constructor; every response path dismisses it, and the handler
     * makes it cancelable once progress reaches 99.
     */
    protected MaterialDialog dialog;

    /**
     * Field initializers for listener and handler run before this body, so both exist by the time
     * any upload method can use them.
     */
    public UploadUtil(Context context) {
        this.context = context;
        httpProxy = new HttpProxy();
        // On a freshly built instance the field is always null, so this branch always runs; the
        // dialog is determinate with a maximum of 100 and cannot be cancelled by the user.
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(context)
                    .title("正在上传资源...")
                    .progress(false, 100)
                    .cancelable(false)
                    .build();
        }
        // Showing happens here rather than in an upload method, so merely constructing the object
        // puts the dialog on screen.
        dialog.getProgressBar().setVisibility(View.VISIBLE);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Uploads the single file at path as the "file" part and passes the server's data string to
     * pathCallBack.success on a 200 reply.
     */
    public void getAudioPath(String path, final PathCallBack pathCallBack) {

        this.pathCallBack = pathCallBack;

        NetWorkUtil.NetworkType netStatus = NetWorkUtil.getNetStatus(context);

        // When offline the callback learns of the failure before the alert appears; the progress
        // dialog stays up until the alert's button is pressed.
        if (netStatus == NetWorkUtil.NetworkType.NONE) {
            pathCallBack.failure("网络加载失败");
            new AlertDialog.Builder(context).setMessage("暂无网络访问，请检查网络")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int which) {
                            // Refers to the outer progress dialog, not the alert, so both dialogs
                            // close together.
                            dialog.dismiss();
                            _dialog.dismiss();
                        }
                    }).show();
        } else {

            HashMap<String, File> filesParams = new HashMap<>();

            final File file = new File(path);

            // A missing file is reported at once and no request is made, but the progress dialog
            // opened by the constructor is left showing.
            if (file.exists()) {

                filesParams.put("file", file);

                HashMap<String, String> params = new HashMap<>();

                // The same three fields are sent by every upload method in this class; userId is
                // turned into a String by concatenation with an empty string.
                params.put("source", "4");
                params.put("nodeId", "1000000");
                params.put("userId", "" + LoginKeyUtil.getBizUserId());

                // The shared listener drives the dialog's percentage while the request body is
                // written.
                httpProxy.uploadAudio(params, filesParams, listener, new ResponsStringData() {
                    @Override
                    public void success(String jsonData) {
                        Log.i(TAG, jsonData);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject ret = new JSONObject(jsonData);
                            String status = ret.optString("status");
                            // Status is compared as text, so a JSON number 200 also matches
                            // because optString converts it to "200".
                            if ("200".equalsIgnoreCase(status)) {
                                String data = ret.optString("data");
                                // An empty or absent data field ends the call with neither success
                                // nor failure reaching the callback.
                                if (!StringUtils.isEmpty(data)) {
                                    Log.i(TAG, "data = " + data);
                                    pathCallBack.success(data);
                                }
                            } else {
                                // For audio a non-200 reply only shows the server message; the
                                // callback is not called here, unlike the video and file uploads.
                                ToastUtil.show(ret.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(String s) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.show(s);
                        Log.i(TAG, "failure" + s);
                        pathCallBack.failure(s);
                    }
                });

            } else {
                ToastUtil.show("音频文件不存在");
                pathCallBack.failure("音频文件不存在");
            }
        }
    }

    /**
     * Same flow as the audio upload but through uploadVideos, and a non-200 reply also goes to
     * pathCallBack.failure.
     */
    public void getVideoPath(String path, final PathCallBack pathCallBack) {

        this.pathCallBack = pathCallBack;

        NetWorkUtil.NetworkType netStatus = NetWorkUtil.getNetStatus(context);

        if (netStatus == NetWorkUtil.NetworkType.NONE) {
            pathCallBack.failure("网络加载失败");
            new AlertDialog.Builder(context).setMessage("暂无网络访问，请检查网络")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int which) {
                            dialog.dismiss();
                            _dialog.dismiss();
                        }
                    }).show();
        } else {

            HashMap<String, File> filesParams = new HashMap<>();

            final File file = new File(path);

            if (file.exists()) {

                filesParams.put("file", file);

                HashMap<String, String> params = new HashMap<>();

                params.put("source", "4");
                params.put("nodeId", "1000000");
                params.put("userId", "" + LoginKeyUtil.getBizUserId());

                httpProxy.uploadVideos(params, filesParams, listener, new ResponsStringData() {
                    @Override
                    public void success(String jsonData) {
                        Log.i(TAG, jsonData);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject ret = new JSONObject(jsonData);
                            String status = ret.optString("status");
                            if ("200".equalsIgnoreCase(status)) {
                                String data = ret.optString("data");
                                if (!StringUtils.isEmpty(data)) {
                                    Log.i(TAG, "data = " + data);
                                    pathCallBack.success(data);
                                }
                            } else {
                                ToastUtil.show(ret.optString("message"));
                                pathCallBack.failure(ret.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(String s) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.show(s);
                        Log.i(TAG, "failure" + s);
                        pathCallBack.failure(s);
                    }
                });

            } else {
                ToastUtil.show("视频文件不存在");
                pathCallBack.failure("视频文件不存在");
            }
        }
    }

    /**
     * Uploads every entry of filesParams as an image, keyed by the map's own part names; a HashMap
     * argument selects this overload because it is more specific than the Map version.
     */
    public void getPicPath(HashMap<String, File> filesParams, final PathCallBack pathCallBack) {

        this.pathCallBack = pathCallBack;

        Log.i(TAG, "getPicPath");

        NetWorkUtil.NetworkType netStatus = NetWorkUtil.getNetStatus(context);

        if (netStatus == NetWorkUtil.NetworkType.NONE) {
            pathCallBack.failure("网络加载失败");
            new AlertDialog.Builder(context).setMessage("暂无网络访问，请检查网络")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int which) {
                            dialog.dismiss();
                            _dialog.dismiss();
                        }
                    }).show();
        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put("source", "4");
            params.put("nodeId", "1000000");
            params.put("userId", "" + LoginKeyUtil.getBizUserId());

            // Unlike the single-file methods, no existence check is made here, so the map's files
            // go straight to the request.
            httpProxy.uploadImages(params, filesParams, listener, new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    Log.i(TAG, jsonData);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject ret = new JSONObject(jsonData);
                        String status = ret.optString("status");
                        if ("200".equalsIgnoreCase(status)) {
                            String data = ret.optString("data");
                            if (!StringUtils.isEmpty(data)) {
                                Log.i(TAG, data);
                                pathCallBack.success(data);
                            }
                        } else {
                            ToastUtil.show(ret.optString("message"));
                            pathCallBack.failure(ret.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    Log.i(TAG, "failure" + s);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.show(s);
                    pathCallBack.failure(s);
                }

                // A third failure route from ResponsStringData, beyond failure(String); it
                // dismisses the dialog and reports a fixed upload-failed message.
                @Override
                public void onFail() {
                    super.onFail();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.show("文件上传失败");
                    pathCallBack.failure("文件上传失败");
                }
            });

        }
    }

    /**
     * Uploads the map's files through uploadFiles and returns the server's comma-separated data
     * without its first entry.
     */
    public void getFilePath(HashMap<String, File> filesParams, final PathCallBack pathCallBack) {

        this.pathCallBack = pathCallBack;

        Log.i(TAG, "getPicPath");

        NetWorkUtil.NetworkType netStatus = NetWorkUtil.getNetStatus(context);

        if (netStatus == NetWorkUtil.NetworkType.NONE) {
            pathCallBack.failure("网络加载失败");
            new AlertDialog.Builder(context).setMessage("暂无网络访问，请检查网络")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int which) {
                            dialog.dismiss();
                            _dialog.dismiss();
                        }
                    }).show();
        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put("source", "4");
            params.put("nodeId", "1000000");
            params.put("userId", "" + LoginKeyUtil.getBizUserId());

            httpProxy.uploadFiles(params, filesParams, listener, new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    Log.i(TAG, jsonData);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject ret = new JSONObject(jsonData);
                        String status = ret.optString("status");
                        if ("200".equalsIgnoreCase(status)) {
                            String data = ret.optString("data");
                            if (!StringUtils.isEmpty(data)) {
                                Log.i(TAG, data);
                                // Strips the leading entry: for data "a,b,c", d is "a", the
                                // replace yields ",b,c" and substring(1) gives "b,c".
                                String d = data.split(",")[0];
                                pathCallBack.success(data.replace(d, "").substring(1));
                            }
                        } else {
                            ToastUtil.show(ret.optString("message"));
                            pathCallBack.failure(ret.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    Log.i(TAG, "failure" + s);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.show(s);
                    pathCallBack.failure(s);
                }

                @Override
                public void onFail() {
                    super.onFail();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.show("文件上传失败");
                    pathCallBack.failure("文件上传失败");
                }
            });

        }
    }

    /**
     * Same as the HashMap image upload, except that a non-200 reply only shows the server message
     * and does not call the callback.
     */
    public void getPicPath(Map<String, File> filesParams, final PathCallBack pathCallBack) {

        this.pathCallBack = pathCallBack;

        Log.i(TAG, "getPicPath");

        NetWorkUtil.NetworkType netStatus = NetWorkUtil.getNetStatus(context);

        if (netStatus == NetWorkUtil.NetworkType.NONE) {
            pathCallBack.failure("网络加载失败");
            new AlertDialog.Builder(context).setMessage("暂无网络访问，请检查网络")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int which) {
                            dialog.dismiss();
                            _dialog.dismiss();
                        }
                    }).show();
        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put("source", "4");
            params.put("nodeId", "1000000");
            params.put("userId", "" + LoginKeyUtil.getBizUserId());

            httpProxy.uploadImages(params, filesParams, listener, new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    Log.i(TAG, jsonData);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject ret = new JSONObject(jsonData);
                        String status = ret.optString("status");
                        if ("200".equalsIgnoreCase(status)) {
                            String data = ret.optString("data");
                            if (!StringUtils.isEmpty(data)) {
                                Log.i(TAG, data);
                                pathCallBack.success(data);
                            }
                        } else {
                            ToastUtil.show(ret.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    Log.i(TAG, "failure" + s);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.show(s);
                    pathCallBack.failure(s);
                }

                @Override
                public void onFail() {
                    super.onFail();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.show("文件上传失败");
                    pathCallBack.failure("文件上传失败");
                }
            });

        }
    }

    /**
     * Invoked by CountingRequestBody as bytes are written; it is shared by every upload method and
     * reads the current dialog and pathCallBack fields.
     */
    CountingRequestBody.ProgressListener listener = new CountingRequestBody.ProgressListener() {
        @Override
        public void onProgress(long bytesWritten, long contentLength, boolean isCommplete) {

            // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 * 100 = 25. A
            // contentLength of 0 gives NaN, which casts to 0, when nothing is written, and
            // Infinity, which casts to Integer.MAX_VALUE, otherwise.
            int per = (int) (bytesWritten / (float) contentLength * 100);//计算当前上传的百分比

            Log.i(TAG, per + "");

            NetWorkUtil.NetworkType netStatus = NetWorkUtil.getNetStatus(context);

            // Connectivity is checked on every progress event, so an offline state can raise a new
            // alert and a new failure callback for each event.
            if (netStatus == NetWorkUtil.NetworkType.NONE) {
                pathCallBack.failure("网络加载失败");
                new AlertDialog.Builder(context).setMessage("暂无网络访问，请检查网络")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface _dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                _dialog.dismiss();
                            }
                        }).show();
            }
            if (dialog != null) {
                dialog.setProgress(per);
            }
            // Progress of 99 or more is routed through the handler, so the dialog's title,
            // progress and cancelable flag change on the thread whose looper the handler was bound
            // to when this object was built.
            if (per >= 99) {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * The no-argument constructor binds to the looper of the thread that creates this UploadUtil,
     * so handleMessage runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (dialog != null) {
                        dialog.setTitle("请稍等...");
                        dialog.setProgress(99);
                        // Cancelling is allowed only in this waiting state, after the body is
                        // nearly sent and the server reply is pending.
                        dialog.setCancelable(true);
                    }
                    break;
            }
        }
    };

    /**
     * Receives the server's data string on success or an error text on failure; some paths end
     * without calling either method.
     */
    public interface PathCallBack {

        void success(String path);

        void failure(String erroStr);
    }

}
