/*
 * Reads and writes the system screen brightness and the automatic-brightness mode through
 * Settings.System. Every write goes through putSystemInt, so a missing settings permission is
 * logged rather than thrown. setScreenBrightness also sets the window's own brightness, so the
 * change shows on the current page even when the system write fails.
 */
package com.galmera.dailynews.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

/**
 * 屏幕亮度（0-255）：日间/夜间模式
 */
public class BrightnessUtils {

    public static int getScreenBrightness(Context context) {
        // Falls back to 255, full brightness, when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * 设置系统亮度，并让当前页面立即生效
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        putSystemInt(activity, Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window brightness is a 0 to 1 fraction, so 128 becomes about 0.50; the float divisor
        // keeps the fraction.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static void closeAutoBrightness(Context context) {
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void openAutoBrightness(Context context) {
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    // 没有“修改系统设置”权限时只记日志
    private static void putSystemInt(Context context, String name, int value) {
        try {
            Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (SecurityException e) {
            Log.e("BrightnessUtils", "no WRITE_SETTINGS: " + name, e);
        }
    }
}
