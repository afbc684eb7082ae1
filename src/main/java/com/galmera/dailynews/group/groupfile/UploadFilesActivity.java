/*
 * Uploads files from the phone to a group. It requests permissions, wires a SendFileView to a
 * SendFileController for the groupId extra, and closes once the controller reports result code
 * 200. The view's initModule must run before the controller is built and the listeners are set,
 * because both use the views it looks up.
 */
package com.galmera.dailynews.group.groupfile;

import android.content.Intent;
import android.os.Bundle;

import com.ellalin.BaseUtils.PermissionUtils;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.controller.SendFileController;
import com.galmera.dailynews.group.view.SendFileView;

/**
 * 上传群文件：从手机里选影音、图片、文档等上传到群文件
 */
public class UploadFilesActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_files);
        // The grant callback is empty, so setup below goes ahead without waiting for the
        // permission result.
        PermissionUtils.requestMultiPermissions(this, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
            }
        });
        String groupId = getIntent().getStringExtra("groupId");
        SendFileView sendFileView = (SendFileView) findViewById(R.id.send_file_view);
        sendFileView.initModule();
        SendFileController controller = new SendFileController(this, sendFileView, groupId);
        sendFileView.setListeners(controller, controller);
        controller.setListener(new SendFileController.SendFileResultListener() {
            @Override
            public void sendFileCallBack(int resultCode) {
                // Any other result code leaves this screen open so the user can try again.
                if (resultCode == 200) {
                    // 群文件页收到结果后刷新列表
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        });
    }
}
