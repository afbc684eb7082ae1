package com.android.camera.util;

import android.content.Context;

/** Stand-in for the AOSP camera's UsageStatistics (not served here): keeps the context camera usage is counted in. */
public class UsageStatistics {

    private static Context context;

    public static void initialize(Context context) {
        UsageStatistics.context = context.getApplicationContext();
    }
}
