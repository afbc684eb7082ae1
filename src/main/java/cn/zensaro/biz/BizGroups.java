package cn.zensaro.biz;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The logged-in user's state as the SDK's internals need it: who he is, whether he is connected, and his
 * notification settings.
 */
public final class BizGroups {
    // the SDK's default: notify with sound (1), vibration (2) and light (4)
    private static final int NOTIFICATION_FLAGS = 1 | 2 | 4;

    // 1 when the server told (sync events 35/36) that the user's messages are blocked
    private static volatile int blockState;

    private BizGroups() {
    }

    /** The logged-in user's name, or null. */
    public static String getMyUsername() {
        UserInfo me = ImStore.myInfo();
        return me == null ? null : me.getUserName();
    }

    /** Whether the IM server can be reached: while a user is logged in. */
    public static boolean isConnected() {
        return ImStore.myInfo() != null;
    }

    public static int getNoDisturbGlobal() {
        return ImStore.noDisturbGlobal();
    }

    public static int getNotificationFlags() {
        return NOTIFICATION_FLAGS;
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public static long getUid() {
        return JCoreInterface.getUid();
    }

    public static long getCurrentUid() {
        return getUid();
    }

    public static void setBlockState(int state) {
        blockState = state;
    }
}
