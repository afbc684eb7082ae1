/*
 * Shows one task's title, remark and image, taken from the "taskId", "taskTitle", "taskImage" and
 * "taskRemark" intent extras. Tapping tv_public passes those values to initSharedDlg, together
 * with "1" and an empty string. onCreate reads the extras before initView, because initView binds
 * them to views and the click handler reads the same fields.
 */
package com.galmera.dailynews.task;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

public class PublishProduceTaskActivity extends BasicActivity {

    private LinearLayout back_can;
    private TextView tv_public;
    private EditText et_remark;
    private ImageView img_task;
    private TextView tv_task_name;
    private TextView tv_task_remark;
    private String taskId;
    private String taskTitle;
    private String taskImage;
    private String taskRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produce_task);
        // A missing extra leaves its field null. The matching TextView then shows empty text.
        taskId = getIntent().getStringExtra("taskId");
        taskTitle = getIntent().getStringExtra("taskTitle");
        taskImage = getIntent().getStringExtra("taskImage");
        taskRemark = getIntent().getStringExtra("taskRemark");
        initView();
    }

    private void initView() {
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishProduceTaskActivity.this.finish();
            }
        });
        et_remark = (EditText) findViewById(R.id.et_remark);
        img_task = (ImageView) findViewById(R.id.img_task);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_task_remark = (TextView) findViewById(R.id.tv_task_remark);
        tv_public = (TextView) findViewById(R.id.tv_public);
        tv_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so they hold whatever onCreate stored from
                // the intent.
                initSharedDlg(taskId, "1", taskTitle, taskRemark, taskImage, "");
            }
        });
        tv_task_name.setText(taskTitle);
        tv_task_remark.setText(taskRemark);
        // The image from the taskImage extra is loaded into img_task through GlideUtil.
        GlideUtil.with(taskImage,img_task);
    }
}
