/*
 * Handles social share results by logging and toasting each outcome. On success it also opens
 * Common.integralDialog with the share task, provided the activity that started the share is still
 * alive.
 */
package com.galmera.dailynews.listener;

import android.app.Activity;
import android.util.Log;

import com.ellalin.BaseUtils.ToastUtil;
import com.galmera.dailynews.follow.Common;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * 分享结果：提示，分享成功时完成“分享”积分任务
 */
public class CustomShareListener implements UMShareListener {
    private static final String TAG = "CustomShareListener";

    /**
     * Weak so a slow share callback doesn't keep a closed activity in memory.
     */
    private final WeakReference<Activity> mActivity;
    private final String nid;
    private final String type;
    private final String url;

    public CustomShareListener(Activity activity, String nid, String type, String url) {
        this.mActivity = new WeakReference<>(activity);
        this.nid = nid;
        this.type = type;
        this.url = url;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.i(TAG, "分享成功 " + platform + " id=" + nid + " type=" + type + " url=" + url);
        ToastUtil.show("分享成功");
        Activity activity = mActivity.get();
        // A collected or finishing activity can't host a dialog, so that step is skipped; the
        // toast still shows.
        if (activity != null && !activity.isFinishing()) {
            Common.integralDialog(activity, Common.TASK_SHARE);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Log.e(TAG, "分享失败 " + platform, t);
        ToastUtil.show("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.show("分享取消了");
    }
}
