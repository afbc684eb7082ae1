/*
 * Extends the app's ToastUtil with shortToast, which shows msg at short length on the given
 * context.
 */
package com.galmera.dailynews.im.jiguang.chat.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 聊天模块的提示，沿用 App 的 ToastUtil
 */
public class ToastUtil extends com.ellalin.BaseUtils.ToastUtil {

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
