/*
 * Lets the user pick how to complete a task whose id, name and remark arrive as intent extras. The
 * finish button opens a three-item dialog. Picture-and-text opens the publish screen directly.
 * Video picks one clip with Matisse and compresses it through PressorManager. Short video records
 * with the camera activity. onActivityResult matches each media result by request code, forwards
 * the file path with taskId to a publish screen, and closes this activity. Storage write
 * permission is checked first; if it is missing it is requested and the chosen option is not run.
 */
package com.galmera.dailynews.task;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.GifSizeFilter;
import com.galmera.dailynews.util.PressorManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

public class ToFinishTaskActivity extends BasicActivity {

    private LinearLayout back_can;
    private TextView tv_finish;
    private TextView tv_name;
    private TextView tv_remark;
    private RecyclerView recycler_view;
    private String taskId;
    private String name;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_finish_task);
        // getStringExtra returns null for an absent extra; taskId is forwarded unchanged to every
        // publish screen.
        taskId = getIntent().getStringExtra("taskId");
        name = getIntent().getStringExtra("name");
        remark = getIntent().getStringExtra("remark");
        initView();
    }

    private void initView() {
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_name.setText(name);
        tv_remark.setText(remark);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowChoise();
            }
        });
    }

    /**
     * Request code for the Matisse video picker, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 125;

    /**
     * Builds and shows the task-method dialog; all real work happens in the item listener.
     */
    private void ShowChoise() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择一个任务方式");
        // The order of these items fixes the which index used below: 0 is picture-and-text, 1 is
        // video, 2 is record a short video.
        final String[] cities = {"发图文", "发视频", "拍小视频"};
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            //添加列表项并设置监听器
            public void onClick(DialogInterface dialog, int which) {
                // Starts at 0, which equals PERMISSION_GRANTED, so below API 23 (no runtime
                // permissions) the check passes without asking.
                int hasWriteContactsPermission = 0;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    // When permission is requested, the tapped option is not remembered, so the
                    // user must pick again after granting.
                    ActivityCompat.requestPermissions(ToFinishTaskActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
                } else {
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ToFinishTaskActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, CODE_FOR_WRITE_PERMISSION);
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        checkSelfPermission(Manifest.permission.CAMERA);
                    }

                    if (which == 0) {
                        UiNavigateUtil.startTaskPublisTuwenActivity(ToFinishTaskActivity.this, taskId);
                        // Closing here means pressing back on the publish screen does not return
                        // to this chooser.
                        ToFinishTaskActivity.this.finish();
                    } else if (which == 1) {
                        // Single-video pick; the result comes back through onActivityResult with
                        // REQUEST_CODE_CHOOSE.
                        Matisse.from(ToFinishTaskActivity.this).choose(MimeType.ofVideo()).countable(true)
                                .showSingleMediaType(true)
                                .maxSelectable(1)
                                .addFilter(new GifSizeFilter(320, 320, 314572800))
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new Glide4Engine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    } else {
                        Intent intent = new Intent(ToFinishTaskActivity.this,
                                CameraActivity.class);
                        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                        // MediaStore's duration limit is in seconds, so recording is capped at 20
                        // seconds.
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
                        startActivityForResult(intent, SHORT_VIDEO);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Request code passed with the storage permission request.
     */
    public static final int CODE_FOR_WRITE_PERMISSION = 1012;
    /**
     * Request code for the camera recording, matched in onActivityResult.
     */
    private static final int SHORT_VIDEO = 333;

    /**
     * 读取选择或拍摄返回的视频
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result branches need RESULT_OK, so a cancelled picker or recorder leaves this
        // activity open.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> uris = Matisse.obtainPathResult(data);
            // maxSelectable(1) means at most one path, so only index 0 is used; an empty list
            // leaves the activity open.
            if (uris != null && uris.size() > 0) {
                String path = uris.get(0);
                // onSuccess opens the video publish screen with the compressed path. finish()
                // below runs right after compression starts, without waiting for onSuccess.
                new PressorManager(ToFinishTaskActivity.this).getPressorVideoPath(path, new PressorManager.PressorListener() {
                    @Override
                    public void onSuccess(String pressorPath) {
                        UiNavigateUtil.startTaskPulbishVideoActivity(ToFinishTaskActivity.this, "shortvideo", pressorPath, taskId);
                    }
                });
                finish();
            }
        }
        if (requestCode == SHORT_VIDEO && resultCode == RESULT_OK) {
            ContentResolver cr = getContentResolver();
            Uri uri = data.getData();
            // A null projection returns every column. The path is taken from column 1 of the first
            // row, and a null cursor skips the launch and keeps the activity open.
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String path = cursor.getString(1);
                cursor.close();
                UiNavigateUtil.startTaskPulbishVideoActivity2(ToFinishTaskActivity.this, "shortvideo", path, taskId);
                finish();
            }
        }
    }
}
