package com.galmera.floatingview.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.ocr.ui.R;
import com.ellalin.BaseUtils.CacheManager;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.App;

public class AudioNotification {

    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private int UPDATE_FLAG_ID = 0;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private Context context;
    final public static String UPDATA_STATUS_FROM_WIDGET_START = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_START";
    final public static String UPDATA_STATUS_FROM_WIDGET_STOP = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_STOP";
    final public static String UPDATA_STATUS_FROM_WIDGET_CLOSE = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_CLOSE";

    public AudioNotification(Context context) {
        this.context = context;
    }

    public void sendNotify(String songCoverUrl, String songName) {
        updateIntent = new Intent();
        updatePendingIntent = PendingIntent.getActivity(App.getInstance().getActivity(), 0, updateIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        updateNotificationManager = (NotificationManager) App.getInstance().getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        //SDK 26 之后通知必须分类
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "static"; // 创建一个static 通道id
            String CHANNEL_ONE_NAME = "Primary Channel"; // 通道名称
            NotificationChannel notificationChannelStatic = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            updateNotificationManager.createNotificationChannel(notificationChannelStatic); // 注册一个通道
            builder = new NotificationCompat.Builder(App.getInstance().getActivity(), "static");
        } else {
            builder = new NotificationCompat.Builder(App.getInstance().getActivity());
        }

        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        updateNotification = builder.setOnlyAlertOnce(true).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(songName).setContentIntent(updatePendingIntent).getNotification();

        updateNotification.contentView = new RemoteViews(ContextUtil.getPackageName(), com.galmera.dailynews.R.layout.audio_notification_item);
        updateNotification.contentView.setTextViewText(com.galmera.dailynews.R.id.notificationTitle, songName);
        updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notificationImage, R.mipmap.ic_launcher);

        if ("1".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {
            updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notifi_start, com.galmera.dailynews.R.mipmap.icon_start);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_stop, View.INVISIBLE);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_start, View.VISIBLE);
        } else if ("0".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {
            updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notifi_stop, com.galmera.dailynews.R.mipmap.icon_stop);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_start, View.INVISIBLE);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_stop, View.VISIBLE);
        } else {
            updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notifi_stop, com.galmera.dailynews.R.mipmap.icon_stop);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_start, View.INVISIBLE);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_stop, View.VISIBLE);
        }

        Intent active1 = new Intent();
        active1.setAction("net.qingtian.UPDATA_STATUS_FROM_WIDGET_START");
        PendingIntent actionPendingIntent1 = PendingIntent.getBroadcast(context, 0, active1, 0);
        updateNotification.contentView.setOnClickPendingIntent(com.galmera.dailynews.R.id.notifi_start, actionPendingIntent1);

        Intent active2 = new Intent();
        active2.setAction("net.qingtian.UPDATA_STATUS_FROM_WIDGET_STOP");
        PendingIntent actionPendingIntent2 = PendingIntent.getBroadcast(context, 0, active2, 0);
        updateNotification.contentView.setOnClickPendingIntent(com.galmera.dailynews.R.id.notifi_stop, actionPendingIntent2);

        Intent active3 = new Intent();
        active3.setAction("net.qingtian.UPDATA_STATUS_FROM_WIDGET_CLOSE");
        PendingIntent actionPendingIntent3 = PendingIntent.getBroadcast(context, 0, active3, 0);
        updateNotification.contentView.setOnClickPendingIntent(com.galmera.dailynews.R.id.delete, actionPendingIntent3);
        updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);//完成通知

        IntentFilter mFilter = new IntentFilter(UPDATA_STATUS_FROM_WIDGET_START);
        context.registerReceiver(receiverStart, mFilter);

        IntentFilter mFilter1 = new IntentFilter(UPDATA_STATUS_FROM_WIDGET_STOP);
        context.registerReceiver(receiverStop, mFilter1);

        IntentFilter mFilter2 = new IntentFilter(UPDATA_STATUS_FROM_WIDGET_CLOSE);
        context.registerReceiver(receiverClose, mFilter2);
    }

    public void setViewStatus(Context context, int status) {
        if (updateNotification.contentView == null)
            updateNotification.contentView = new RemoteViews(context.getPackageName(), com.galmera.dailynews.R.layout.audio_notification_item);

        if (status == 0) {
            updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notifi_start, com.galmera.dailynews.R.mipmap.icon_start);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_stop, View.INVISIBLE);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_start, View.VISIBLE);
        } else if (status == 1) {
            updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notifi_stop, com.galmera.dailynews.R.mipmap.icon_stop);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_start, View.INVISIBLE);
            updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_stop, View.VISIBLE);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(UPDATE_FLAG_ID, updateNotification.contentView);

        if (null != updateNotificationManager) {
            updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
        }
    }

    public void cancelNotification() {
        updateNotificationManager = (NotificationManager) App.getInstance().getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        updateNotificationManager.cancel(UPDATE_FLAG_ID);

        if (receiverStart != null)
            context.unregisterReceiver(receiverStart);
        if (receiverStop != null)
            context.unregisterReceiver(receiverStop);
    }

    private BroadcastReceiver receiverStart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setViewStatus(context, 1);
        }
    };

    private BroadcastReceiver receiverStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setViewStatus(context, 0);
        }
    };

    private BroadcastReceiver receiverClose = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelNotification();
        }
    };

}
