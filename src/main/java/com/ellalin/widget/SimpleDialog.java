/*
 * Builds a dialog from the dialog_simple layout with a title and an optional caller view placed in
 * its content frame; the Builder keeps the last dialog it created so that its dismiss can close
 * it.
 */
package com.ellalin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * 简单对话框：标题 + 自定义内容
 */
public class SimpleDialog extends Dialog {

    public SimpleDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private View contentView;
        private SimpleDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * 创建没有按钮的对话框（不显示，由调用者 show）
         */
        public SimpleDialog crateNoButton(String title) {
            dialog = new SimpleDialog(context);
            // Must come before setContentView, since a window feature cannot be requested after
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
            ((TextView) layout.findViewById(R.id.simple_dialog_title)).setText(title);
            // The content view is added at full width and its own height; without one the frame
            // stays empty.
            if (contentView != null) {
                ((FrameLayout) layout.findViewById(R.id.simple_dialog_content)).addView(contentView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Does nothing if no dialog was created yet or it is not showing.
         */
        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
