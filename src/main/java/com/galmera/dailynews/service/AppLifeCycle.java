/*
 * Activity lifecycle callbacks that keep IntegralService running only while the user is logged in
 * and some activity is on screen. A count of started-but-not-stopped activities tracks foreground
 * state. A map of live activity class names tracks whether any activity still exists. Either one
 * reaching zero stops the service and calls Common.setExitDate.
 */
package com.galmera.dailynews.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.galmera.dailynews.follow.Common;

import java.util.HashMap;
import java.util.Map;

public class AppLifeCycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities between onActivityStarted and onActivityStopped. Nothing resets it, so starts and
     * stops must arrive in pairs.
     */
    private int startCount;

    /**
     * Keyed by simple class name, so the size counts distinct classes, not instances.
     */
    private Map<String,String> map = new HashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String topActivity = activity.getClass().getSimpleName();
        map.put(topActivity, topActivity);

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("==============", "======>前台");

        startCount++;
        // Login is checked again on every start, so after a logout the next start stops the
        // service instead of starting it. From Android O, the service is started with
        // startForegroundService, which obliges it to call startForeground.
        if (LoginKeyUtil.isLogin()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent int_start_service = new Intent(activity,IntegralService.class);
                activity.startForegroundService(int_start_service);
            } else {
                Intent int_start_service = new Intent(activity,IntegralService.class);
                activity.startService(int_start_service);
            }
        } else {
            Log.i("==============", "======>前台--------stop");
            Intent int_stop_service = new Intent(activity,IntegralService.class);
            activity.stopService(int_stop_service);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startCount--;
        // Only the last visible activity stopping counts as going to the background. For example,
        // when A opens B, B starts (count 2) before A stops (1), so nothing is stopped.
        if (startCount == 0) {
            Log.i("==============", "======>后台");
            Intent int_stop_service = new Intent(activity,IntegralService.class);
            activity.stopService(int_stop_service);

            Common.setExitDate(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        map.remove(activity.getClass().getSimpleName());

        // An empty map means the last distinct activity class was destroyed, which is treated as
        // the app exiting.
        if(map.size() == 0){
            Log.i("==============", "======>APP退出了");
            Common.setExitDate(activity);
            Intent int_stop_service = new Intent(activity,IntegralService.class);
            activity.stopService(int_stop_service);
        }else {
            Log.i("==============", "map.size() = " + map.size());
        }
    }

    public int getStartCount(){
        return startCount;
    }


}
