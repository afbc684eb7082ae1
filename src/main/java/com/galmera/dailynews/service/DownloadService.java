/*
 * Started service that downloads one file named by the "downloadUrl" and "name" extras and, on
 * success, stores the local path under SplashActivity.splashADVideo in the cache. Each start stops
 * itself with its own startId once the download ends either way, so one finished start does not
 * stop a later one still running. Binding is not supported.
 */
package com.galmera.dailynews.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DownloadUtil;
import com.ellalin.ui.SplashActivity;
import com.galmera.dailynews.util.StringUtils;

/**
 * 后台下载启动页视频广告，下载完成后记下本地路径，下次启动时播放
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or missing extras ends this start at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String downloadUrl = intent.getStringExtra("downloadUrl");
        String name = intent.getStringExtra("name");
        if (StringUtils.isEmpty(downloadUrl) || StringUtils.isEmpty(name)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Progress is ignored; only success and failure end this start.
        DownloadUtil.get().download(this, downloadUrl, name, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                Log.e(TAG, "下载完成：" + path);
                // Saving the path is what the splash screen reads next launch; a failed download
                // saves nothing, leaving any earlier value in place.
                CacheManager.getInstance().saveNewByPageFlag(SplashActivity.splashADVideo, path);
                stopSelf(startId);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.e(TAG, "下载失败：" + e.getMessage());
                stopSelf(startId);
            }
        });
        // Not sticky: if the process is killed, the system does not restart the service to redo
        // the download.
        return START_NOT_STICKY;
    }
}
