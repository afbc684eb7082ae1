/*
 * Holds one private SharedPreferences file opened by init; call init before any code reads sp.
 */
package com.galmera.dailynews.im.jiguang.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天模块的配置存储
 */
public class SharePreferenceManager {
    static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
