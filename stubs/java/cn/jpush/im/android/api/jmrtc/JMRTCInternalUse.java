package cn.jpush.im.android.api.jmrtc;

import android.content.Context;

import cn.jpush.im.android.api.model.ImStore;

/** Stand-in for JMessage's JMRTCInternalUse (not served here): gives the context the IM service was started with. */
public class JMRTCInternalUse {
    private JMRTCInternalUse() {
    }

    public static Context getApplicationContext() {
        return ImStore.context();
    }
}
