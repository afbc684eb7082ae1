/*
 * Shows a shared file's name and size, offers online playback from its url, and can download the
 * file and then open it. The launching intent supplies name, size, url and id, and
 * FileUtil.getFileType on the name decides whether the online button is shown. Download callbacks
 * become messages for the handler field, which updates the progress views. On success, filePath
 * takes the local path, which makes the download label open the file instead; the file is added to
 * a per-user preference list and opened, and a result carrying the id is set.
 */
package com.galmera.dailynews.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.BaseUtils.DownloadUtil;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.controller.SendFileController;
import com.galmera.dailynews.im.jiguang.chat.activity.PlayVideoActivity;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlinePreviewActivity extends BasicActivity {

    private ImageView image_left;
    private TextView text_title, tv_video, tv_size, tv_online, tv_load, tv_pro, tv_desc;
    /**
     * filePath stays null until a download succeeds, then holds the local path of the saved file.
     */
    private String name, size, url, filePath;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_preview);
        image_left = findViewById(R.id.image_left);
        text_title = findViewById(R.id.text_title);
        tv_video = findViewById(R.id.tv_video);
        tv_size = findViewById(R.id.tv_size);
        tv_online = findViewById(R.id.tv_online);
        tv_load = findViewById(R.id.tv_load);
        tv_pro = findViewById(R.id.tv_pro);
        tv_desc = findViewById(R.id.tv_desc);
        progressBar = findViewById(R.id.progressBar);
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        name = getIntent().getStringExtra("name");
        size = getIntent().getStringExtra("size");
        url = getIntent().getStringExtra("url");

        text_title.setText(name);
        tv_video.setText(name);
        tv_size.setText(size);
        tv_load.setText("下载（" + size + "）");

        // A type code of 13 hides the online button and tells the user to download first; any
        // other code shows the button.
        if (FileUtil.getFileType(name) == 13) {
            tv_online.setVisibility(View.GONE);
            tv_desc.setText("该文件暂不支持在线预览，请下载后查看");
        } else {
            tv_online.setVisibility(View.VISIBLE);
            tv_desc.setText("该文件支持在线预览");
        }

        tv_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback gets the remote url as videoPath, so this path downloads nothing.
                Intent intent = new Intent(OnlinePreviewActivity.this, PlayVideoActivity.class);
                intent.putExtra("videoPath", url);
                ArrayList<String> pathList = new ArrayList<>();
                intent.putStringArrayListExtra("videoPathList", pathList);
                startActivity(intent);
            }
        });

        tv_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no local path yet the label downloads; after a success it reopens the saved
                // file without fetching it again.
                if (StringUtils.isEmpty(filePath)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Callbacks only post messages (1 is success with the path in obj, 2 is
                    // progress in arg1, 0 is failure with the exception in obj), so views are
                    // changed only in handleMessage.
                    DownloadUtil.get().download(OnlinePreviewActivity.this, url, name, new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = path;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onDownloading(int progress) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.arg1 = progress;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = e;
                            handler.sendMessage(message);
                        }
                    });
                } else {
                    FileUtil.openAndroidFile(OnlinePreviewActivity.this, filePath);
                }
            }
        });
    }

    /**
     * Created during activity construction, so it runs handleMessage on that thread's looper
     * regardless of which thread DownloadUtil calls back on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://下载中
                    // For example, progress 42 sets the bar to 42 and the label to 42%.
                    progressBar.setProgress(msg.arg1);
                    tv_pro.setText(msg.arg1 + "%");
                    break;
                case 1://下载完成
                    Object object = msg.obj;
                    Log.e("Object", object.toString());
                    ToastUtil.show("下载成功");
                    filePath = object.toString();
                    tv_load.setText("打开");
                    // The key is sendfilelist plus the business user id; an entry is the name,
                    // SendFileController.FILETAG and the path joined, so a.pdf at /x/a.pdf becomes
                    // a.pdf + FILETAG + /x/a.pdf.
                    List<String> fileList = PreferenceHelper.getList("sendfilelist" + LoginKeyUtil.getBizUserId());
                    fileList.add(name + SendFileController.FILETAG + object.toString());
                    PreferenceHelper.setList("sendfilelist" + LoginKeyUtil.getBizUserId(), fileList);//保存下载的文件
                    FileUtil.openAndroidFile(OnlinePreviewActivity.this, object.toString());
                    Intent intent = new Intent();
                    // Returns the caller's own id extra with result code 555.
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    setResult(555, intent);
                    break;
                case 0://下载失败
                    // filePath remains empty on failure, so tapping the label again retries the
                    // download.
                    tv_pro.setText("文件路径不对或已被删除");
                    Toast.makeText(OnlinePreviewActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
