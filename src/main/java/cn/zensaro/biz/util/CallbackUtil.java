package cn.zensaro.biz.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizGroups;
import cn.zensaro.biz.group.GroupMemberEntry;
import cn.zensaro.common.log.Logger2;

/**
 * Checks made before an SDK call runs, and the answers to the caller's callbacks.
 */
public final class CallbackUtil {
    private static final String TAG = "CallbackUtil";
    private static final AtomicLong lastRequestId = new AtomicLong();
    private static Handler mainHandler;

    private CallbackUtil() {
    }

    /** Whether the SDK was started (JMessageClient.init); if not, the callback (when given) gets 871308. */
    public static boolean checkFeature(String method, BasicCallback callback) {
        if (BizContext.appContext != null) {
            return true;
        }
        Logger2.warn(TAG, method + ": sdk not initialized");
        notifyCallback(callback, 871308, "sdk not initialized");
        return false;
    }

    /** Whether the SDK was started and a user is logged in. */
    public static boolean checkReady(String method) {
        if (BizContext.appContext == null || BizGroups.getUid() == 0L) {
            Logger2.warn(TAG, method + ": sdk not initialized or user not login");
            return false;
        }
        return true;
    }

    /** Whether incoming messages can be handled: the same as checkReady. */
    public static boolean checkPrecondition(String method) {
        return checkReady(method);
    }

    /** checkReady for a call of the app; the callback gets why the call cannot run (871308, 871300). */
    public static boolean checkCallback(String method, BasicCallback callback) {
        if (!checkFeature(method, callback)) {
            return false;
        }
        if (BizGroups.getUid() == 0L) {
            Logger2.warn(TAG, method + ": user not login");
            notifyCallback(callback, 871300, "user not login");
            return false;
        }
        return true;
    }

    /** Whether every parameter is given; a list must hold something. */
    public static boolean checkParams(String method, Object[] params) {
        for (Object param : params) {
            if (param == null || (param instanceof Collection && ((Collection<?>) param).isEmpty())) {
                Logger2.warn(TAG, method + ": invalid parameters");
                return false;
            }
        }
        return true;
    }

    /** The options of a new request to the server: its sequence id. */
    public static long getOptions() {
        return lastRequestId.incrementAndGet();
    }

    /**
     * Tells the app's callback the result (and the value, if any, for callbacks that carry one); on the main thread
     * unless the callback asked otherwise.
     */
    public static void notifyCallback(final BasicCallback callback, final int status, final String desc,
                                      final Object... result) {
        if (callback == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                deliver(callback, status, desc, result);
            }
        };
        if (callback.isRunInUIThread()) {
            synchronized (CallbackUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(call);
        } else {
            call.run();
        }
    }

    /** Tells an internal callback the result, at once on this thread. */
    public static void doCallback(BasicCallback callback, int status, String desc) {
        if (callback != null) {
            callback.gotResult(status, desc);
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(BasicCallback callback, int status, String desc, Object[] result) {
        if (result == null || result.length == 0) {
            callback.gotResult(status, desc);
            return;
        }
        Object value = result[0];
        if (callback instanceof RequestCallback) {
            ((RequestCallback<Object>) callback).gotResult(status, desc, value);
        } else if (callback instanceof GetGroupInfoCallback) {
            ((GetGroupInfoCallback) callback).gotResult(status, desc, (GroupInfo) value);
        } else if (callback instanceof GetGroupMembersCallback) {
            ((GetGroupMembersCallback) callback).gotResult(status, desc, (List<UserInfo>) value);
        } else if (callback instanceof GetUserInfoCallback) {
            ((GetUserInfoCallback) callback).gotResult(status, desc, (UserInfo) value);
        } else if (callback instanceof GetUserInfoListCallback) {
            ((GetUserInfoListCallback) callback).gotResult(status, desc, (List<UserInfo>) value);
        } else if (callback instanceof PublishAnnouncementCallback) {
            ((PublishAnnouncementCallback) callback).gotResult(status, desc, (GroupAnnouncement) value);
        } else if (callback instanceof GetAvatarBitmapCallback) {
            ((GetAvatarBitmapCallback) callback).gotResult(status, desc, (Bitmap) value);
        } else if (callback instanceof DownloadCompletionCallback) {
            ((DownloadCompletionCallback) callback).onComplete(status, desc, (File) value);
        } else {
            callback.gotResult(status, desc);
        }
    }

    private static int rank(GroupMemberInfo member) {
        switch (member.getType()) {
            case group_owner:
                return 0;
            case group_keeper:
                return 1;
            default:
                return 2;
        }
    }

    /** Group members in the order the SDK lists them: owner, keepers, then the others, each in order of joining. */
    public static class MemberComparator implements Comparator<GroupMemberInfo> {
        @Override
        public int compare(GroupMemberInfo a, GroupMemberInfo b) {
            int byRank = rank(a) - rank(b);
            if (byRank != 0 || !(a instanceof GroupMemberEntry) || !(b instanceof GroupMemberEntry)) {
                return byRank;
            }
            return Long.compare(((GroupMemberEntry) a).getServerId(), ((GroupMemberEntry) b).getServerId());
        }
    }

    /** Announcements pinned on top first (the latest pinned first), then the others, newest first. */
    public static class AnnouncementComparator implements Comparator<GroupAnnouncement> {
        @Override
        public int compare(GroupAnnouncement a, GroupAnnouncement b) {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            if (a.isTop() && a.getTopTime() != b.getTopTime()) {
                return Long.compare(b.getTopTime(), a.getTopTime());
            }
            return b.getAnnounceID() - a.getAnnounceID();
        }
    }
}
