package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's UMShareAPI (not served here): third-party sign-in is a service not rebuilt, so a sign-in or
 * profile request reports to its listener what a test has handed in for that platform, and by default that the
 * user cancelled.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static final Map<SHARE_MEDIA, Map<String, String>> answers = new EnumMap<>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Throwable> errors = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        ContextUtil.setContext(context.getApplicationContext());
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test hand-in: the user data a sign-in with this platform completes with (null: cancelled again). */
    public static void answerAuth(SHARE_MEDIA platform, Map<String, String> data) {
        errors.remove(platform);
        if (data == null) {
            answers.remove(platform);
        } else {
            answers.put(platform, new HashMap<>(data));
        }
    }

    /** Test hand-in: the error a sign-in with this platform fails with. */
    public static void answerAuthError(SHARE_MEDIA platform, Throwable error) {
        answers.remove(platform);
        errors.put(platform, error);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        report(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        report(platform, ACTION_GET_PROFILE, listener);
    }

    /** Results of the platform apps: none come back, as every request is answered at once. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void report(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        if (answers.containsKey(platform)) {
            listener.onComplete(platform, action, new HashMap<>(answers.get(platform)));
        } else if (errors.containsKey(platform)) {
            listener.onError(platform, action, errors.get(platform));
        } else {
            listener.onCancel(platform, action);
        }
    }
}
