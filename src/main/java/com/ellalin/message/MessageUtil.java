/*
 * Provides a device identifier for messaging. It returns ANDROID_ID, or a saved UUID when that is
 * empty.
 */
package com.ellalin.message;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.galmera.dailynews.App;

/**
 * 极光 IM 用的设备标识（未登录时以它注册、登录）
 */
public class MessageUtil {

    /**
     * 设备的 ANDROID_ID，取不到时用本机保存的 UUID（去掉 "-"）
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The UUID's hyphens are removed, so it is 32 hex characters like an ANDROID_ID-style
            // token rather than a 36-character UUID.
            id = App.getUUID().replace("-", "");
        }
        return id;
    }
}
