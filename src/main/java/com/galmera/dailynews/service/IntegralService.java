/*
 * Foreground service that adds up how long a logged-in user keeps the app open across runs and
 * reports time thresholds to the server. onCreate starts a one-second ticker unless the saved
 * total already reaches four minutes. Each tick adds this run's elapsed time to the total saved
 * through Common and sends a request the first time 60, 120, 180 or 240 seconds is crossed.
 * onDestroy saves this run's elapsed time back through Common. Each request runs on its own thread
 * and, on success, stores the returned points and shows a dialog.
 */
package com.galmera.dailynews.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.follow.Common;

import java.util.HashMap;

import org.json.JSONObject;

public class IntegralService extends Service {

    /**
     * Wall-clock millis at the start of this run and at the latest tick; their difference is the
     * run's elapsed time.
     */
    private Long onCreateTime = 0L;
    private Long finalTime = 0L;
    /**
     * passTime from the previous tick, in seconds, so each threshold fires only on the tick that
     * crosses it.
     */
    private long lastPassTime = 0L;

    private static final int PASS_FIV = 60;
    private static final int PASS_TEN = 120;
    private static final int PASS_FIF = 180;
    private static final int PASS_THR = 240;
    private static final int DELYED = 1000;

    private Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted first. At 240 seconds, removeCallbacksAndMessages cancels
            // that just-posted tick, which ends the loop.
            handler.postDelayed(this, DELYED);

            finalTime = System.currentTimeMillis();
            // The saved time is in milliseconds. For example, 50000 saved plus 11000 elapsed gives
            // 61 seconds, and if the previous tick was 59, this sends "5".
            long passTime = ((finalTime - onCreateTime + Common.getIntegralTime(IntegralService.this)) / 1000);
            Log.i("passTime","finalTime = "+String.valueOf(finalTime));
            Log.i("passTime","onCreateTime = "+String.valueOf(onCreateTime));
            Log.i("passTime","serceiceTime = "+Common.getIntegralTime(IntegralService.this));
            Log.i("passTime",""+passTime);

            // Thresholds are checked from the highest down, so a jump past several in one tick
            // sends only the highest. The 240-second case needs no lastPassTime test because the
            // loop stops right after it.
            if (passTime >= PASS_THR) {
                Log.i("onCreate","过了30分钟");
                getTaskNumber("30");
                handler.removeCallbacksAndMessages(null);
            } else if (passTime >= PASS_FIF && lastPassTime < PASS_FIF) {
                Log.i("onCreate","过了20分钟");
                getTaskNumber("20");
            } else if (passTime >= PASS_TEN && lastPassTime < PASS_TEN) {
                Log.i("onCreate","过了10分钟");
                getTaskNumber("10");
            } else if (passTime >= PASS_FIV && lastPassTime < PASS_FIV) {
                Log.i("onCreate","过了5分钟");
                getTaskNumber("5");
            }
            lastPassTime = passTime;
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("onCreate","onCreate");
        if(!LoginKeyUtil.isLogin()){//未登陆
            handler.removeCallbacksAndMessages(null);
        }else {

            // Four minutes in milliseconds, the same as PASS_THR. Once the saved total reaches it,
            // no ticker is started for this run.
            if (Common.getIntegralTime(this) >= 1000 * 60 * 4) {
                Log.i("onCreate","跳出");
                handler.removeCallbacksAndMessages(null);
            } else {
                onCreateTime = System.currentTimeMillis();
                // Seeding lastPassTime with the saved seconds keeps thresholds passed in earlier
                // runs from firing again.
                lastPassTime = Common.getIntegralTime(this) / 1000;
                handler.postDelayed(runnable, DELYED);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("onCreate","onDestroy");
        // This is the elapsed time up to the last tick, not up to now.
        Common.setIntegralTime(this,finalTime-onCreateTime);
        handler.removeCallbacksAndMessages(null);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Needed because AppLifeCycle starts this service with startForegroundService on Android O
        // and later, which requires startForeground. The notification uses a silent channel with
        // empty text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.primedu.cn";
            String CHANNEL_ONE_NAME = "Channel One";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationChannel.setSound(null,null);
                notificationChannel.enableVibration(false);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
            }
            PendingIntent pendingIntent = PendingIntent.getService(this,
                    0, new Intent(this, IntegralService.class), PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(this)
                    .setChannelId(CHANNEL_ONE_ID)
                    .setTicker("")
                    .setContentTitle("")
                    .setContentText("")
                    .setContentIntent(pendingIntent).getNotification();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(1, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void getTaskNumber(final String min) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getHttpTask(min);
            }
        }).start();
    }

    private void getHttpTask(final String passTime) {
        HttpProxy httpProxy = new HttpProxy();
        HashMap<String, String> params = new HashMap<>();
        params.put("min", "" + passTime);
        httpProxy.getTaskNumber(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String points = jsonObject.getString("points");
                    // The response's points field must parse as an integer. A missing or
                    // non-numeric field is caught below, and no dialog is shown.
                    Common.task_number_time = Integer.parseInt(points);
                    Common.integralDialog(getApplicationContext(),"TASK_TIME");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(String s) {

            }
        });
    }
}
