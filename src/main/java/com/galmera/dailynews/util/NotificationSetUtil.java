/*
 * Prompts the user to turn notifications on when the system reports them disabled for this app.
 * OpenNotificationSetting checks isNotificationEnabled first and returns silently when they are
 * on. Otherwise a MaterialDialog either opens the settings page through gotoSet or, when the user
 * declines, passes the activity to Common.ignoreNoti.
 */
package com.galmera.dailynews.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galmera.dailynews.follow.Common;

/**
 * 通知权限未开启时，提示去系统设置打开
 */
public class NotificationSetUtil {

    public static void OpenNotificationSetting(final Activity activity) {
        if (isNotificationEnabled(activity)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title("开启通知")
                .content("检测到您没有打开通知权限，打开后才能及时收到新闻推送")
                .positiveText("去设置")
                .negativeText("不再提醒")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        gotoSet(activity);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Common.ignoreNoti(activity);
                    }
                })
                .show();
    }

    private static boolean isNotificationEnabled(Context context) {
        // areNotificationsEnabled exists from API 24; older versions and a missing
        // NotificationManager both count as enabled, so the dialog never appears there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager == null || manager.areNotificationsEnabled();
        }
        return true;
    }

    private static void gotoSet(Activity activity) {
        Intent intent;
        // From API 26 the app's own notification settings page opens directly by package name;
        // older versions fall back to the app details page, addressed with a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
