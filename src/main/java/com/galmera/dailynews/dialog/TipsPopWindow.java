/*
 * A PopupWindow subclass that keeps a context and message from its constructor, while
 * setContentView simply hands the view to PopupWindow.
 */
package com.galmera.dailynews.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class TipsPopWindow extends PopupWindow {
    private Context context;
    private String msg;

    public TipsPopWindow(Context context, String msg) {
        super(context);
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

    }


}
