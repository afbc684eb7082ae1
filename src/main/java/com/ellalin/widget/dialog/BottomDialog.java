/*
 * A dialog docked at the bottom of the screen at full width, with a transparent window background
 * and the window resized for the soft keyboard.
 */
package com.ellalin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出、宽度铺满的对话框（评论输入框等）
 */
public class BottomDialog extends Dialog {

    /**
     * @param cancelable 能否点返回键或外部关闭
     */
    public BottomDialog(Context context, boolean cancelable) {
        super(context);
        // Requested before any content is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            // Transparent so only the content layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // 弹出时让输入法顶起对话框
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
