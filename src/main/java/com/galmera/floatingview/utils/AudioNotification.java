/*
 * Shows a notification with a custom layout holding start, stop and close buttons, and keeps it in
 * step with taps on those buttons. sendNotify posts the notification under id 0 and picks which
 * button to show from the cached "audio1" flag. It then wires each button to a broadcast action
 * and registers three receivers on the stored context. A tap on start or stop comes back through a
 * receiver into setViewStatus, which swaps the visible button and re-posts the notification. A tap
 * on close cancels it and unregisters the receivers, so sendNotify must run before either path.
 */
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

    /**
     * Used to build the button broadcasts and to register and unregister the receivers, while the
     * notification manager and builder come from App's activity instead.
     */
    private Context context;
    private NotificationManager updateNotificationManager;
    private Notification updateNotification;
    /**
     * Fixed at 0 by the constructor, so every notify and cancel in this class targets the same
     * single notification.
     */
    private int UPDATE_FLAG_ID;
    private Intent updateIntent;
    private PendingIntent updatePendingIntent;

    /**
     * Each action string is both the action of a button's PendingIntent and the filter of the
     * matching receiver, so one constant routes a tap to exactly its own receiver.
     */
    public static final String UPDATA_STATUS_FROM_WIDGET_START = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_START";

    public static final String UPDATA_STATUS_FROM_WIDGET_STOP = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_STOP";

    public static final String UPDATA_STATUS_FROM_WIDGET_CLOSE = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_CLOSE";
    

    /**
     * Only stores the context, and nothing is posted or registered until sendNotify is called.
     */
    public AudioNotification(Context context) {
        super();
        updateNotificationManager = null;
        updateNotification = null;
        UPDATE_FLAG_ID = 0;
        updateIntent = null;
        updatePendingIntent = null;
        this.context = context;
    }

    public void sendNotify(String imgUrl, String title) {
        updateIntent = new Intent();
        updatePendingIntent = PendingIntent.getActivity(App.getInstance().getActivity(), 0, updateIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        //PendingIntent r 到一个Activity到当前活动的位置，你可以通过一份副本去执行它送出一个Intent(如：调用startActivity方法去启动一个Activity).
        updateNotificationManager = (NotificationManager) App.getInstance().getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        
        NotificationCompat.Builder builder;
        //SDK 26 之后通知必须分类
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id does not reset it. IMPORTANCE_LOW posts
            // without sound on O and later, so the DEFAULT_SOUND set below only takes effect on
            // older versions.
            String CHANNEL_ONE_ID = "static";
            String CHANNEL_ONE_NAME = "Primary Channel";
            NotificationChannel chan1 = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            updateNotificationManager.createNotificationChannel(chan1);
            builder = new NotificationCompat.Builder(App.getInstance().getActivity(), CHANNEL_ONE_ID);
        } else {
            builder = new NotificationCompat.Builder(App.getInstance().getActivity());
        }
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        updateNotification = builder.setOnlyAlertOnce(true) //第一次提示消息的时候显示在通知栏上
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                .setContentIntent(updatePendingIntent).getNotification();
        // Replaces the builder's standard layout, so what appears in the notification body is
        // whatever the calls on contentView below set.
        updateNotification.contentView = new RemoteViews(ContextUtil.getPackageName(),com.galmera.dailynews.R.layout.audio_notification_item);
        updateNotification.contentView.setTextViewText(com.galmera.dailynews.R.id.notificationTitle, title);
        updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notificationImage, R.mipmap.ic_launcher);
        // If the cached value is "1", the start button shows with icon_start and stop is hidden.
        // If it is "0", null or anything else, the stop button shows instead, so only an exact "1"
        // selects start.
        if("1".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))){
        	updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notifi_start, com.galmera.dailynews.R.mipmap.icon_start);
    	    updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_stop, View.INVISIBLE);
    	    updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_start, View.VISIBLE); 
        }else if("0".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))){
        	updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notifi_stop, com.galmera.dailynews.R.mipmap.icon_stop);
    	    updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_start, View.INVISIBLE);
    	    updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_stop, View.VISIBLE); 
        }else{
        	updateNotification.contentView.setImageViewResource(com.galmera.dailynews.R.id.notifi_stop, com.galmera.dailynews.R.mipmap.icon_stop);
    	    updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_start, View.INVISIBLE);
    	    updateNotification.contentView.setViewVisibility(com.galmera.dailynews.R.id.notifi_stop, View.VISIBLE); 
        }

        
        
       /**
        * 为每个按钮定义一个Action，点击时发送这个广播，通过onReceive（）方法捕捉这个广播
        */
        Intent intentStart = new Intent();
        intentStart.setAction(UPDATA_STATUS_FROM_WIDGET_START);
        //PendingIntent是一个Intent描述的行动结构。此类主要用于匹配一个Intent其他应用程序使用，赋予权限去执行预先定义的lntent，就像原始的应用程序它自己定义的一样。
        PendingIntent pendingIntentStart = PendingIntent.getBroadcast(context, 0, intentStart, 0);
        updateNotification.contentView.setOnClickPendingIntent(com.galmera.dailynews.R.id.notifi_start, pendingIntentStart);
 
        Intent intentStop= new Intent();
        intentStop.setAction(UPDATA_STATUS_FROM_WIDGET_STOP);
        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(context, 0, intentStop, 0);
        updateNotification.contentView.setOnClickPendingIntent(com.galmera.dailynews.R.id.notifi_stop, pendingIntentStop);
        
        Intent intentClose= new Intent();
        intentClose.setAction(UPDATA_STATUS_FROM_WIDGET_CLOSE);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context, 0, intentClose, 0);
        // The close action is bound to the view with id delete.
        updateNotification.contentView.setOnClickPendingIntent(com.galmera.dailynews.R.id.delete, pendingIntentClose);
        // Posting again under id 0 replaces any earlier notification from this class rather than
        // adding a second one.
        updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
        
        //注册广播，根据Action改变通知栏按钮的状态或关闭通知
        IntentFilter filter = new IntentFilter(UPDATA_STATUS_FROM_WIDGET_START);
        // Registered on the constructor's context, so cancelNotification must unregister them on
        // that same context.
        context.registerReceiver(receiverStart, filter);
        IntentFilter filter1 = new IntentFilter(UPDATA_STATUS_FROM_WIDGET_STOP);
        context.registerReceiver(receiverStop, filter1);
        IntentFilter filter2 = new IntentFilter(UPDATA_STATUS_FROM_WIDGET_CLOSE);
        context.registerReceiver(receiverClose, filter2);
    }
    
    /**
     * Status 1 shows the stop button, 0 shows the start button, and any other value leaves both as
     * they were but still re-posts. updateNotification is dereferenced first, so a call before
     * sendNotify throws NullPointerException.
     */
    public void setViewStatus(Context context,int status) {
		if(updateNotification.contentView == null){
			// A layout built here has no title or image set, only the button state applied below.
			updateNotification.contentView = new RemoteViews(context.getPackageName(), com.galmera.dailynews.R.layout.audio_notification_item);
		}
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
	    if (updateNotificationManager != null) {
	        // The notification keeps the only-alert-once flag from the builder, so this in-place
	        // update does not sound again.
	        updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
	    }
	}
    
    /**
     * The receiver fields are assigned at construction and never cleared, so each unregister call
     * runs. unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so this method must only follow a sendNotify and must not run twice in a row.
     */
    public void cancelNotification() {
    	// Fetched again rather than read from the field, so this line does not depend on
    	// sendNotify having stored the manager.
    	updateNotificationManager = (NotificationManager) App.getInstance().getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        updateNotificationManager.cancel(UPDATE_FLAG_ID);
        if (receiverStart != null) {
            context.unregisterReceiver(receiverStart);
        }
        if (receiverStop != null) {
            context.unregisterReceiver(receiverStop);
        }
        if (receiverClose != null) {
            context.unregisterReceiver(receiverClose);
        }
    }
    
    /**
     * A tap on start leads to status 1, so the stop button takes its place.
     */
    private BroadcastReceiver receiverStart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setViewStatus(context, 1);
        }
    };
 
    /**
     * A tap on stop leads to status 0, bringing the start button back, so with receiverStart the
     * two buttons toggle each other.
     */
    private BroadcastReceiver receiverStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setViewStatus(context, 0);
        }
    };
    
    /**
     * A tap on close removes the notification and unregisters all three receivers, this one
     * included, from inside its own onReceive.
     */
    private BroadcastReceiver receiverClose = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelNotification();
        }
    };
    
}
