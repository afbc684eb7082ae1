/*
 * Lets the user publish a local video file as a standalone post, as a task submission, or as a
 * video answer to a question, depending on the intent extras. onCreate reads from, path, taskId
 * and parentContentId into fields. initView then adapts the form, hiding the title box for
 * answers, and wires the publish button to publisSth. publisSth checks the login, the file and the
 * text fields, then routes to one of three senders. publishVideo uploads the file and the fields
 * in one request behind a progress dialog. publisTask and releaseAnswer instead upload through
 * UploadUtil first, then send the returned result string after putVideoPath splits it.
 */
package com.galmera.dailynews.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.CountingRequestBody;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.question.entity.CommitEntity;
import com.galmera.dailynews.task.SaveTaskContentUtils;
import com.galmera.dailynews.util.ReleaseQuesUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布视频：拍摄或选择的小视频（from=shortvideo，带 taskId 时为任务）、视频回答（from=VideoFragment）
 */
public class PublishVideoActivity2 extends BasicActivity {

    /**
     * The from value that switches the screen into answer mode; any other value, null included,
     * means a normal video post.
     */
    private static final String FROM_ANSWER = "VideoFragment";

    private TextView publish;

    private EditText edit_text_title;//标题

    private EditText edit_text_content;//描述

    private String from;

    private String path;//本地视频

    /**
     * When non-empty, and only outside answer mode, publishing goes through the task path instead
     * of the plain post.
     */
    private String taskId;

    private String parentContentId;//回答的问题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video2);
        setSwipeBackEnable(false);
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        path = intent.getStringExtra("path");
        taskId = intent.getStringExtra("taskId");
        parentContentId = intent.getStringExtra("parentContentId");
        // initView must run after the extras are read, because it branches on from and path.
        initView();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        publish = findViewById(R.id.publish);
        edit_text_title = findViewById(R.id.edit_text_title);
        edit_text_content = findViewById(R.id.edit_text_content);
        ImageView image_view = findViewById(R.id.image_view);

        if (FROM_ANSWER.equals(from)) {
            // 视频回答只填内容
            tv_title.setText("视频回答");
            edit_text_title.setVisibility(View.GONE);
        } else {
            tv_title.setText("发视频");
        }
        // 视频首帧
        if (!TextUtils.isEmpty(path)) {
            Glide.with(this).load(path).into(image_view);
        }

        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publisSth();
            }
        });
    }

    /**
     * Checks run in a fixed order: login, then the file, then the title (skipped for answers),
     * then the content. The first failure shows a toast and stops. When routing, answer mode wins
     * over taskId, and taskId counts only when non-empty.
     */
    private void publisSth() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        // The file is checked again at publish time, so a path that no longer exists is caught
        // before any upload starts.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.show("视频文件不存在");
            return;
        }
        String title = edit_text_title.getText().toString().trim();
        String content = edit_text_content.getText().toString().trim();
        // Answers have no title box, so only posts and task videos require a title; content is
        // required in every mode.
        if (!FROM_ANSWER.equals(from) && TextUtils.isEmpty(title)) {
            ToastUtil.show("请编写标题!");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请编写描述信息!");
            return;
        }
        if (FROM_ANSWER.equals(from)) {
            releaseAnswer(content);
        } else if (!StringUtils.isEmpty(taskId)) {
            publisTask(title, content);
        } else {
            publishVideo(title, content);
        }
    }

    /**
     * 发布视频，视频随请求上传并显示进度
     */
    private void publishVideo(String title, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        params.put("fileType", "3");
        params.put("columnId", "c05c5500-471c-4322-81d6-e5f212f663fa");
        params.put("columnType", "1");
        HashMap<String, File> filesParams = new HashMap<>();
        // The video is sent as the multipart file under the part name file0, next to the text
        // fields.
        filesParams.put("file0", new File(path));

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // Only status 200 counts as success; any other status, or a body that does not
                    // parse, shows the same failure toast.
                    if (json.optInt("status") == 200) {
                        ToastUtil.show("发布成功,等待审核");
                        finish();
                        // When data is present, its points string updates Common.task_number_vote
                        // and the points dialog is shown; a response without data skips this step.
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            Common.task_number_vote = Common.getPoints(data.optString("points"));
                            Common.integralDialog(PublishVideoActivity2.this, "TASK_VOTE");
                        }
                    } else {
                        ToastUtil.show("发布失败");
                    }
                } catch (JSONException e) {
                    ToastUtil.show("发布失败");
                }
            }

            @Override
            public void failure(String s) {
                dismissProgress();
                ToastUtil.show("网络不给力");
            }
        };
        // The dialog is created and shown before the request starts, so onProgress has a dialog to
        // update; its content text is set to empty.
        initProgressDialog();
        showProgress();
        dialog.setContent("");
        CountingRequestBody.ProgressListener listener = new CountingRequestBody.ProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean isCommplete) {
                // The ratio is computed in float. For example, 512 of 2048 bytes written gives
                // 0.25 * 100 = 25.
                int per = (int) ((float) bytesWritten / contentLength * 100);
                if (dialog != null) {
                    dialog.setProgress(per);
                }
            }
        };
        httpProxy.publishVideoWithProgress(params, filesParams, listener, callback);
    }

    /**
     * 任务视频：先上传视频，再保存任务内容
     */
    private void publisTask(final String title, final String content) {
        // UploadUtil uploads the local file and calls back with a comma-separated result string.
        // Inside success, that string shadows the path field.
        new UploadUtil(this).getVideoPath(path, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                HashMap<String, String> params = new HashMap<>();
                params.put("title", title);
                params.put("content", content);
                params.put("fileType", "3");
                // Task videos send an empty columnId, and taskId ties the saved content to the
                // task.
                params.put("columnId", "");
                params.put("columnType", "1");
                params.put("taskId", taskId);
                // Adds titleFilePath from the upload result, plus videoCover and timeLen when
                // those parts are present.
                putVideoPath(params, path);
                // On success the screen closes; on failure only a toast is shown and the screen
                // stays open.
                new SaveTaskContentUtils(PublishVideoActivity2.this).saveContent(params, new SaveTaskContentUtils.SaveCallBack() {
                    @Override
                    public void success(String jsonData) {
                        ToastUtil.show("发布成功,等待审核");
                        finish();
                    }

                    @Override
                    public void failure(String msg) {
                        ToastUtil.show("发布失败");
                    }
                });
            }

            @Override
            public void failure(String message) {

            }
        });
    }

    /**
     * 视频回答：先上传视频，再提交回答
     */
    private void releaseAnswer(final String content) {
        new UploadUtil(this).getVideoPath(path, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                HashMap<String, String> params = new HashMap<>();
                putVideoPath(params, path);
                // cover falls back to an empty string when the upload result had no second part;
                // the video URL goes in as the answer's file path.
                String cover = params.containsKey("videoCover") ? params.get("videoCover") : "";
                // Submits the answer under parentContentId. Only the success path is handled here,
                // and it closes the screen.
                new ReleaseQuesUtil(PublishVideoActivity2.this).releaseInfo(content, cover, params.get("titleFilePath"),
                        parentContentId, new ReleaseQuesUtil.ReleaseListener() {
                            @Override
                            public void success(CommitEntity entity) {
                                ToastUtil.show("提交成功,等待审核");
                                finish();
                            }
                        });
            }

            @Override
            public void failure(String message) {

            }
        });
    }

    /**
     * 上传返回“视频地址,封面,时长”
     */
    private void putVideoPath(HashMap<String, String> params, String path) {
        // For a result of the form "A,B,C", titleFilePath becomes A, videoCover becomes B, and
        // timeLen is C converted by DateUtil.StirngtoMiu. A string without commas sets only
        // titleFilePath. An empty string still yields one empty element, so urls[0] always exists.
        String[] urls = path.split(",");
        params.put("titleFilePath", urls[0]);
        if (urls.length > 1) {
            params.put("videoCover", urls[1]);
        }
        if (urls.length > 2) {
            // timeLen is stored as the decimal string of whatever StirngtoMiu returns.
            params.put("timeLen", "" + DateUtil.StirngtoMiu(urls[2]));
        }
    }
}
