package com.umeng.socialize.utils;

import android.content.Context;

/** Stand-in for Umeng's ContextUtil (not served here): holds the application context the SDK was started with. */
public class ContextUtil {

    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
