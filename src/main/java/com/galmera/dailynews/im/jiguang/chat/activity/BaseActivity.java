/*
 * Base for chat screens that share the title bar. initTitle looks up the bar's four views and
 * shows or hides each according to its flag. It must be called after setContentView with a layout
 * that holds those ids, and the protected fields stay null until then.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * 聊天模块页面的基类：统一的标题栏（jmui_title_bar）
 */
public class BaseActivity extends FragmentActivity {
    protected ImageButton mReturn_btn;
    protected TextView mJmui_title_tv;
    protected TextView mJmui_title_left;
    protected Button mJmui_commit_btn;

    /**
     * returnBtn：显示返回键；titleLeftDesc：显示左侧标题 titleLeft；title：居中标题；switchTitle：显示右侧按钮 desc
     */
    public void initTitle(boolean returnBtn, boolean titleLeftDesc, String titleLeft, String title, boolean switchTitle, String desc) {
        mReturn_btn = (ImageButton) findViewById(R.id.return_btn);
        mJmui_title_tv = (TextView) findViewById(R.id.jmui_title_tv);
        mJmui_title_left = (TextView) findViewById(R.id.jmui_title_left);
        mJmui_commit_btn = (Button) findViewById(R.id.jmui_commit_btn);
        // When shown, the return button only finishes this activity.
        if (returnBtn) {
            mReturn_btn.setVisibility(View.VISIBLE);
            mReturn_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            mReturn_btn.setVisibility(View.GONE);
        }
        if (titleLeftDesc) {
            mJmui_title_left.setVisibility(View.VISIBLE);
            mJmui_title_left.setText(titleLeft);
        } else {
            mJmui_title_left.setVisibility(View.GONE);
        }
        mJmui_title_tv.setText(title);
        // The commit button is shown with its text but gets no click listener here; the subclass
        // attaches one to mJmui_commit_btn.
        if (switchTitle) {
            mJmui_commit_btn.setVisibility(View.VISIBLE);
            mJmui_commit_btn.setText(desc);
        } else {
            mJmui_commit_btn.setVisibility(View.GONE);
        }
    }
}
