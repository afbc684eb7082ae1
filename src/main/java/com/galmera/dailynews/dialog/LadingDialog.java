/*
 * Builds a loading dialog with the given theme that shows a spinner and an optional message.
 */
package com.galmera.dailynews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * 加载中对话框：转圈 + 提示文字
 */
public class LadingDialog extends Dialog {

    public LadingDialog(Context context, int theme, String msg) {
        super(context, theme);
        setContentView(R.layout.dialog_lading);
        TextView tvMsg = (TextView) findViewById(R.id.lading_msg);
        // An empty or null message hides the text view with GONE, so it takes up no space.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }
    }
}
