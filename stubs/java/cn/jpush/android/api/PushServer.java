package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for JPush's push server and the SDK's notification of a push (not served here; not SDK API): a push to
 * this device (to its alias, or to every device), unless push is stopped there, is broadcast to the app's receivers
 * as NOTIFICATION_RECEIVED and shown as a notification whose tap broadcasts NOTIFICATION_OPENED with the same extras.
 */
public final class PushServer {
    private static final String CHANNEL = "jpush";
    private static int lastNotificationId;

    private PushServer() {
    }

    /** Pushes a notification; alias null reaches every device. Whether it reached this device. */
    public static boolean push(Context context, String alias, String title, String alert, String extras) {
        Context app = context.getApplicationContext();
        SharedPreferences device = app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String mine = device.getString("alias", null);
        if (alias != null && !alias.equals(mine) || device.getBoolean("stopped", false)) {
            return false;
        }
        int id = ++lastNotificationId;
        app.sendBroadcast(intent(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, id, title, alert, extras));
        PendingIntent open = PendingIntent.getBroadcast(app, id,
                intent(app, JPushInterface.ACTION_NOTIFICATION_OPENED, id, title, alert, extras),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(app, CHANNEL).setContentTitle(title).setContentText(alert)
                .setSmallIcon(app.getApplicationInfo().icon).setAutoCancel(true).setContentIntent(open).build());
        return true;
    }

    private static Intent intent(Context app, String action, int id, String title, String alert, String extras) {
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }
}
