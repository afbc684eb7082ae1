package com.android.camera.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for the AOSP camera's CameraUtil (not served here): keeps the screen metrics the camera lays out with. */
public class CameraUtil {

    private static DisplayMetrics metrics;

    public static void initialize(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }
}
