package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's ShareAction (not served here): sharing to other apps is a service not rebuilt, so share()
 * tells its listener that it started and then how it ended: cancelled, unless a test has set another answer.
 */
public class ShareAction {

    private static boolean answerDone;
    private static Throwable answerError;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Test hand-in: later shares end done (true), else with this error (non-null), else cancelled (the default). */
    public static void answer(boolean done, Throwable error) {
        answerDone = done;
        answerError = error;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (answerDone) {
            callback.onResult(platform);
        } else if (answerError != null) {
            callback.onError(platform, answerError);
        } else {
            callback.onCancel(platform);
        }
    }
}
