/*
 * Reads this app's version code, version name and label from the PackageManager. The version
 * getters fall back to 0 or "" when the package info cannot be read.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本号、版本名、应用名
 */
public class VersionUtil {

    /**
     * Looks up the app's own package, and returns null if the lookup throws NameNotFoundException.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getLocalVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns 0 when the package info is unavailable.
        return info == null ? 0 : info.versionCode;
    }

    public static String getLocalVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns "" when either the package info or its versionName is null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        // The label is loaded through the PackageManager, so a localized string resource is
        // resolved.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
