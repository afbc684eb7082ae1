/*
 * Downloads an app update APK to external storage and reports progress through a notification and
 * a bound client's ProgressNum callback. onStartCommand reads the URL and loadType, posts a
 * notification, and on a worker thread compares the size of an already saved APK with the server's
 * content length. It then either goes straight to verification or starts a DownloadTask that
 * writes to a temporary file. The listener clears downloadTask and forwards each outcome to
 * updateHandler, which checks the APK version code against the cached "newVersionCode" and then
 * renames, announces success, or deletes and downloads again. Wi-Fi callbacks pause the task when
 * the link drops and restart it when Wi-Fi returns; a null downloadTask is the shared signal that
 * a new task may start.
 */
package com.galmera.dailynews.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.ToastUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.WifiSwitch_Interface;
import com.galmera.dailynews.resume.DownloadListener;
import com.galmera.dailynews.resume.DownloadTask;
import com.galmera.dailynews.util.APKInfoUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.WifiSwitch_Presenter;

import java.io.File;

/**
 * Implements WifiSwitch_Interface so that the WifiSwitch_Presenter created in onStartCommand can
 * report connection changes to wifiSwitchState.
 */
public class UpdateService extends Service implements WifiSwitch_Interface {
    /**
     * The running task, or null when none is running; every start site checks it first, and every
     * listener callback resets it.
     */
    private DownloadTask downloadTask;
    /**
     * Copied from strUpdateUrl just before each task starts, and reused as the page to open in the
     * browser fallback.
     */
    private String downloadUrl;//APK下载地址

    /**
     * Suffix of the temporary download file, with a leading slash because it is appended directly
     * to the updateDir path; DOWNLOAD_OK renames it to apkNames.
     */
    public static String apkName = "/fushuntoutiao.tmp";
    /**
     * Final APK name without a slash, so callers add "/" themselves or use the File(dir, name)
     * constructor.
     */
    public static String apkNames = "fushuntoutiao.apk";

    /**
     * Values of Message.what for updateHandler; DOWNLOAD_OK marks a file already on disk, and its
     * handling renames the file before it verifies it.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD_PAUSED = 2;
    private static final int DOWNLOAD_OK = 4;
    /**
     * Read from the "loadType" extra, defaulting to 0; only 0 shows progress notifications, 1
     * skips the COMPLETE, FAIL and PAUSED handling, and the value also goes to DownloadTask as a
     * string.
     */
    private int loadType;
    /**
     * Supplied by a bound client through DownloadBinder; it receives progress values, the verified
     * file, and isDown(false) on failure or pause.
     */
    private ProgressNum progressNum;
    /**
     * The "strUpdateUrl" extra, used for the size check on the server and for every restart of the
     * download.
     */
    private String strUpdateUrl;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new DownloadBinder, but all of them hand back this same service
        // instance.
        return new DownloadBinder();
    }

    public void setProgressNum(ProgressNum progressNum) {
        this.progressNum = progressNum;
    }

    /**
     * progress receives the same value that sendNotify draws against a maximum of 100.
     */
    public interface ProgressNum {
        public void progress(int progressSize);

        public void complete(File file);

        public void isDown(boolean isDown);
    }

    private WifiSwitch_Presenter wifiSwitch_presenter;
    /**
     * Last state passed to wifiSwitchState; DOWNLOAD_PAUSED resumes automatically only while it is
     * 1.
     */
    private int wifiState;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL or loadType, so nothing is set up or started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            // Created once and kept across later starts until DOWNLOAD_FAIL destroys it; the next
            // start then creates it again.
            if (wifiSwitch_presenter == null) {
                wifiSwitch_presenter = new WifiSwitch_Presenter(UpdateService.this, this);
            }
            completeSize = 0;
            fileSize = 0;
            strUpdateUrl = intent.getStringExtra("strUpdateUrl");
            loadType = intent.getIntExtra("loadType", 0);
            // While a task is running, a repeated start only refreshes strUpdateUrl and loadType;
            // the running task keeps the arguments it was given.
            if (downloadTask == null) {
                // sdcard目录下的更新文件夹
                updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
                if (!updateDir.exists()) {
                    updateDir.mkdir();
                }
                // updateFile is the temporary file, which DOWNLOAD_COMPLETE verifies,
                // DOWNLOAD_FAIL deletes and DOWNLOAD_OK renames.
                updateFile = new File(updateDir.toString() + apkName);
                updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                updateNotification = new Notification();
                updateIntent = new Intent();
                updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

                updateNotification = new Notification.Builder(UpdateService.this).setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("请稍后")
                        .setTicker("请稍后")
                        .setContentIntent(updatePendingIntent).getNotification();
                // Every notification in this class uses UPDATE_FLAG_ID, so each new one replaces
                // the previous one in place.
                updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);

                // The content-length request goes over the network, which Android does not allow
                // on the main thread, hence the worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
                        // Checks the final APK name, not the temporary file, so a download
                        // finished in an earlier run can be reused.
                        File updateFile = new File(updateDir.toString() + "/" + apkNames);
                        long newsize = 0;
                        if (updateFile.exists()) {
                            newsize = updateFile.length();
                        }

                        long currentFileSize= APKInfoUtil.getContentLength(strUpdateUrl);
                        // For example, a saved APK of 10485760 bytes and a server length of
                        // 10485760 skip the download and go straight to DOWNLOAD_OK; a missing
                        // file counts as 0 bytes and so differs from any nonzero server length.
                        if(currentFileSize==newsize){
                            Message message = updateHandler.obtainMessage();
                            message.what = DOWNLOAD_OK;
                            updateHandler.sendMessage(message);
                        }else{
                            downloadUrl = strUpdateUrl;
                            downloadTask = new DownloadTask(listener, UpdateService.this);
                            // Arguments are the URL, the temporary file path, and loadType as a
                            // string, for example "0".
                            downloadTask.execute(downloadUrl, updateDir.toString() + apkName, loadType + "");
                        }
                    }
                }).start();

            }
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void wifiSwitchState(int state) {//wifi 状态回调
        // Stored before the switch so that a later DOWNLOAD_PAUSED sees the current link state.
        wifiState = state;
        switch (state) {
            case 1: {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
                        File updateFile = new File(updateDir.toString() + "/" + apkNames);
                        long newsize = 0;
                        if (updateFile.exists()) {
                            newsize = updateFile.length();
                        }
                        long currentFileSize= APKInfoUtil.getContentLength(strUpdateUrl);
                        if(currentFileSize==newsize){
                            Message message = updateHandler.obtainMessage();
                            message.what = DOWNLOAD_OK;
                            updateHandler.sendMessage(message);
                        }else{
                            // Starting only when no task exists keeps repeated connected callbacks
                            // from running a second download at the same time.
                            if (downloadTask == null) {
                                try {
                                    // Thread.sleep is static, so this pauses this worker thread
                                    // for five seconds before the task starts; the new Thread
                                    // object itself is never run.
                                    new Thread().sleep(5000);
                                    downloadUrl = strUpdateUrl;
                                    downloadTask = new DownloadTask(listener, UpdateService.this);
                                    downloadTask.execute(downloadUrl, updateDir.toString() + apkName, loadType + "");
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }).start();

            }
            //连接了
            break;
            // Pausing leads to onPaused and then DOWNLOAD_PAUSED, which does not restart because
            // wifiState is no longer 1; the restart comes from the next state-1 callback.
            case 2: if (downloadTask != null) {
                downloadTask.pauseDownload();
            }
            //断开了
            break;
            case 3: if (downloadTask != null) {
                downloadTask.pauseDownload();
            }
            //切去了gprs下
            break;
        }
    }

    /**
     * A single notification id shared by setup, progress, success and failure notifications.
     */
    private int UPDATE_FLAG_ID = 0;
    // 下载对象
    private File updateDir = null;
    private File updateFile = null;
    // 通知栏
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    // 通知栏跳转Intent
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    long completeSize = 0;
    int fileSize = 0;

    /**
     * Builds a fresh notification on each call and then replaces its content view, so only the
     * custom layout is shown. For example, count 37 shows "37%" and a determinate bar at 37 of
     * 100.
     */
    private void sendNotify(int count) {
        // 当下载回调方法onProgress返回进度时，更新通知栏进度
        updateNotification = new Notification.Builder(UpdateService.this).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("")
                .setContentIntent(updatePendingIntent).getNotification();
        if (progressNum != null) {
            progressNum.progress(count);
        }
        // 缩小前的进度条刷新
        updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        updateNotification.contentView.setTextViewText(R.id.notificationTitle, count + "%");
        updateNotification.contentView.setProgressBar(R.id.notificationProgress, 100, count, false);
        updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
    }

    /**
     * DownloadListener接口的具体实现
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int progress) {            //下载中
            // Only loadType 0 shows progress; other types download silently.
            if (loadType == 0) {
                sendNotify(progress);
            }
        }

        @Override
        public void onSuccess() {     //下载成功
            // Clearing the task first lets the handler and the Wi-Fi callback start a new one
            // later.
            downloadTask = null;
            // 下载成功时，取消通知
            stopForeground(true);
            // Verification and notifications are routed through updateHandler so that they run on
            // the handler's thread.
            Message message = updateHandler.obtainMessage();
            message.what = DOWNLOAD_COMPLETE;
            updateHandler.sendMessage(message);
        }

        @Override
        public void onDownloaded() {     //已下载好。但可能不是同一个包
            downloadTask = null;
            // 下载成功时，取消通知
            stopForeground(true);
            Message message = updateHandler.obtainMessage();
            message.what = DOWNLOAD_OK;
            updateHandler.sendMessage(message);
        }

        @Override
        public void onNetWork() {    //当前没网
            // Sends no message, so nothing retries until a Wi-Fi connected callback arrives.
            downloadTask = null;
            Toast.makeText(UpdateService.this, "当前没网,请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed() { //下载失败
            downloadTask = null;
            // 下载失败时，将通知栏替换成失败通知
            stopForeground(true);
            Message message = updateHandler.obtainMessage();
            message.what = DOWNLOAD_FAIL;
            updateHandler.sendMessage(message);
            Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPaused() {  //暂停中
            // DOWNLOAD_PAUSED decides whether to resume, based on wifiState.
            downloadTask = null;
            Message message = updateHandler.obtainMessage();
            message.what = DOWNLOAD_PAUSED;
            updateHandler.sendMessage(message);
        }

        @Override
        public void onCanceled() {
            // Sends no message, so a cancellation ends with no notification and no retry.
            downloadTask = null;
            stopForeground(true);
        }
    };

    /**
     * handler异步更新UI和安装。
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE: {//下载完成后安装
                    // loadType 1 skips verification, the notification and any retry for a finished
                    // download.
                    if (loadType != 1) {
                        int fileVersionCode = APKInfoUtil.apkInfo(updateFile.getPath(), UpdateService.this);
                        // apkInfo returns the APK's version code, and 0 is treated as a failed
                        // read. The code is compared as a string, so file code 25 with cache "25"
                        // succeeds, while cache "26" takes the mismatch branch.
                        if (fileVersionCode != 0 && String.valueOf(fileVersionCode).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))) {
                            progressNum.complete(updateFile);
                            updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(), 0);
                            updateNotification = new Notification.Builder(UpdateService.this).setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle("下载成功，点击开始安装")
                                    .setTicker("下载成功，点击开始安装")
                                    .setContentIntent(updatePendingIntent).getNotification();
                            updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
                        } else {
                            if (updateFile.exists()) {
                                updateFile.delete();
                            }
                            // File.delete removes a directory only when it is empty, so this
                            // succeeds only after the APK above is gone.
                            if (updateDir.exists()) {
                                updateDir.delete();
                            }
                            // The "downloadinstall" flag allows one automatic retry: an empty flag
                            // sets "1" and downloads again after one second.
                            if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("downloadinstall"))) {
                                CacheManager.getInstance().saveNewByPageFlag("downloadinstall", "1");
                                if (downloadTask != null) {
                                    downloadTask.pauseDownload();
                                }
                                Toast.makeText(UpdateService.this, "校验解析包，请稍等", Toast.LENGTH_SHORT).show();
                                if (downloadTask == null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadUrl = strUpdateUrl;
                                            downloadTask = new DownloadTask(listener, UpdateService.this);
                                            downloadTask.execute(downloadUrl, updateDir.toString() + apkName, loadType + "");
                                        }
                                    }, 1000);
                                }
                            } else {
                                // A second mismatch in a row clears the flag and opens downloadUrl
                                // in a viewer activity instead.
                                if (downloadTask != null) {
                                    downloadTask.pauseDownload();
                                }
                                CacheManager.getInstance().saveNewByPageFlag("downloadinstall", "");
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(downloadUrl);
                                intent.setData(content_url);
                                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                                // Service context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }

                }
                break;
                case DOWNLOAD_FAIL: {// 下载失败
                    // Failure is reported only for loadType values other than 1, matching the
                    // completion branch.
                    if (loadType != 1) {
                        updateNotification = new Notification.Builder(UpdateService.this).setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("下载失败，请检查网络或重试")
                                .setTicker("下载失败，请检查网络或重试")
                                .setContentIntent(updatePendingIntent).getNotification();

                        updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
                        // A task that still exists is cancelled; otherwise, if a download was ever
                        // started, the partial temporary file is deleted.
                        if (downloadTask != null) {
                            downloadTask.cancelDownload();
                        } else {
                            if (downloadUrl != null) {
                                if (updateFile.exists()) {
                                    updateFile.delete();
                                }
                                stopForeground(true);
                            }
                        }
                        // Destroying the presenter stops further Wi-Fi callbacks from restarting
                        // the download until a new start creates one.
                        if (wifiSwitch_presenter != null) {
                            wifiSwitch_presenter.onDestroy();
                            wifiSwitch_presenter = null;
                        }
                        progressNum.isDown(false);
                    }
                }
                break;
                case DOWNLOAD_PAUSED:
                    if (loadType != 1) {
                        progressNum.isDown(false);
                        // Resumes after one second only while Wi-Fi is connected, so a pause
                        // caused by losing Wi-Fi waits for wifiSwitchState(1) instead.
                        if (downloadTask == null && wifiState == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloadUrl = strUpdateUrl;
                                    downloadTask = new DownloadTask(listener, UpdateService.this);
                                    downloadTask.execute(downloadUrl, updateDir.toString() + apkName, loadType + "");
                                }
                            }, 1000);
                        }
                    }
                    break;
                // Handled whatever the loadType, unlike the other cases.
                case DOWNLOAD_OK: {//下载完成后安装

                    File updateFiles = new File(updateDir.toString() + "/" + apkNames);
                    // The temporary file is renamed only when no final APK exists yet; a file that
                    // passed the size check is used as it is.
                    if (!updateFiles.exists()) {
                        File newFile = new File(updateDir, UpdateService.apkNames);
                        if (updateFile.renameTo(newFile)) {
                            ToastUtil.show("成功");
                        } else {
                            ToastUtil.show("失败");
                        }
                    }
                    // Uses the same version-code rule as DOWNLOAD_COMPLETE, but reads the final
                    // file.
                    int fileVersionCode = APKInfoUtil.apkInfo(updateFiles.getPath(), UpdateService.this);
                    if (fileVersionCode != 0 && String.valueOf(fileVersionCode).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))) {
                        progressNum.complete(updateFiles);
                        updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(), 0);
                        updateNotification = new Notification.Builder(UpdateService.this).setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("下载成功，点击开始安装")
                                .setTicker("下载成功，点击开始安装")
                                .setContentIntent(updatePendingIntent).getNotification();
                        updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
                    } else {
                        if (updateFiles.exists()) {
                            updateFiles.delete();
                        }
                        if (updateDir.exists()) {
                            updateDir.delete();
                        }
                        // No "downloadinstall" flag is consulted here, so each mismatch schedules
                        // another full download one second later.
                        downloadTask = null;
                        Toast.makeText(UpdateService.this, "请稍等...", Toast.LENGTH_SHORT).show();
                        if (downloadTask == null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloadUrl = strUpdateUrl;
                                    downloadTask = new DownloadTask(listener, UpdateService.this);
                                    downloadTask.execute(downloadUrl, updateDir.toString() + apkName, loadType + "");
                                }
                            }, 1000);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Lets a bound client reach the service instance and register its ProgressNum through
     * setProgressNum.
     */
    public class DownloadBinder extends Binder {

        public UpdateService gerService() {
            return UpdateService.this;
        }
    }
}
