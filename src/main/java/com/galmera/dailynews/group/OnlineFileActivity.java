/*
 * Shows a shared file's name and size, downloads the file on demand and then opens it. The
 * launching intent supplies name, size, url and id. A tap on the download label starts
 * DownloadUtil, whose callbacks become messages for the handler field, and the handler updates the
 * progress views. On success, filePath takes the local path, which turns the same label into an
 * open action; the file is added to a per-user preference list and opened, and a result carrying
 * the id is set.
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
import com.galmera.dailynews.util.StringUtils;

import java.util.List;

public class OnlineFileActivity extends BasicActivity {

    private ImageView image_left;
    private TextView text_title, tv_file, tv_size, tv_load, tv_pro;
    private ProgressBar progressBar;
    /**
     * filePath stays null until a download succeeds, then holds the local path of the saved file.
     */
    private String name, size, url, filePath;
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_file);
        image_left = findViewById(R.id.image_left);
        text_title = findViewById(R.id.text_title);
        tv_file = findViewById(R.id.tv_file);
        tv_size = findViewById(R.id.tv_size);
        tv_load = findViewById(R.id.tv_load);
        tv_pro = findViewById(R.id.tv_pro);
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
        tv_file.setText(name);
        tv_size.setText(size);
        tv_load.setText("下载（" + size + "）");

        tv_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label does two jobs: with no local path yet it downloads, otherwise it
                // reopens the saved file without fetching it again.
                if (StringUtils.isEmpty(filePath)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Each callback only posts a message (1 is success with the path in obj, 2 is
                    // progress in arg1, 0 is failure with the exception in obj), so views are
                    // touched only inside handleMessage.
                    DownloadUtil.get().download(OnlineFileActivity.this, url, name, new DownloadUtil.OnDownloadListener() {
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
                    FileUtil.openAndroidFile(OnlineFileActivity.this, filePath);
                }
            }
        });
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread constructing the
     * activity and runs handleMessage there, whatever thread DownloadUtil reports on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://下载中
                    // arg1 goes straight to the bar and the label; for example, progress 42 sets
                    // the bar to 42 and shows 42%.
                    progressBar.setProgress(msg.arg1);
                    tv_pro.setText(msg.arg1 + "%");
                    break;
                case 1://下载完成
                    Object object = msg.obj;
                    Log.e("Object", object.toString());
                    ToastUtil.show("下载成功");
                    tv_load.setText("打开");
                    filePath = object.toString();
                    // The list key is sendfilelist plus the current business user id, and each
                    // entry joins the file name and local path with SendFileController.FILETAG;
                    // a.pdf saved at /x/a.pdf is stored as a.pdf + FILETAG + /x/a.pdf.
                    List<String> fileList = PreferenceHelper.getList("sendfilelist" + LoginKeyUtil.getBizUserId());
                    fileList.add(name + SendFileController.FILETAG + object.toString());
                    PreferenceHelper.setList("sendfilelist" + LoginKeyUtil.getBizUserId(), fileList);//保存下载的文件
                    FileUtil.openAndroidFile(OnlineFileActivity.this, object.toString());
                    Intent intent = new Intent();
                    // Echoes the id extra from the launching intent back to the caller with result
                    // code 555.
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    setResult(555, intent);
                    break;
                case 0://下载失败
                    // filePath stays empty after a failure, so the next tap on the label starts a
                    // new download.
                    tv_pro.setText("文件路径不对或已被删除");
                    Toast.makeText(OnlineFileActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
