/*
 * Checks Build.MANUFACTURER and Build.BRAND against two fixed vendor strings, ignoring case, so
 * callers can choose a vendor-specific route.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.os.Build;

/**
 * 按手机厂商区分跳转方式
 */
public class IntentSetUtils {

    public static boolean isHuaWei(Context context) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }
}
