package cn.jiguang.api;

import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.UserInfo;

/** Stand-in for JCore's JCoreInterface (not served here): the app key and the id of the logged-in IM user. */
public class JCoreInterface {
    private JCoreInterface() {
    }

    /** The manifest's JPUSH_APPKEY meta-data ("" without it). */
    public static String getAppKey() {
        return ImStore.appKey();
    }

    /** The logged-in IM user's id, 0 when nobody is logged in. */
    public static long getUid() {
        UserInfo me = ImStore.myInfo();
        return me == null ? 0 : me.getUserID();
    }
}
