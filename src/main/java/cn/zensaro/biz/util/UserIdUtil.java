package cn.zensaro.biz.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * Between user names and the ids the server gives users (the IM server here tells app keys not apart).
 */
public final class UserIdUtil {

    /** Gets the user names asked for, in the order of the ids. */
    public interface ResultCallback {
        void gotResult(int responseCode, String responseMessage, List<String> userNames);
    }

    private UserIdUtil() {
    }

    /** The id of the user of that name, 0 when the server knows no such user. */
    public static long toUserId(String username, String appKey) {
        UserInfo user = ImStore.findUser(username);
        return user == null ? 0L : user.getUserID();
    }

    /** The name of the user of that id, or null. */
    public static String toUsername(long userId) {
        UserInfo user = ImStore.findUser(userId);
        return user == null ? null : user.getUserName();
    }

    public static String toAppKey(long userId) {
        UserInfo user = ImStore.findUser(userId);
        return user == null ? null : user.getAppKey();
    }

    public static void getUserName(long userId, ResultCallback callback) {
        getUserNames(Collections.singletonList(userId), callback);
    }

    /** The names of those users; an unknown id fails the whole request. */
    public static void getUserNames(List<Long> userIds, ResultCallback callback) {
        List<String> names = new ArrayList<String>();
        for (Long userId : userIds) {
            UserInfo user = ImStore.findUser(userId);
            if (user == null) {
                callback.gotResult(ImStore.USER_NOT_EXIST, "user not exist: " + userId, null);
                return;
            }
            names.add(user.getUserName());
        }
        callback.gotResult(0, ImStore.SUCCESS, names);
    }

    /** The users of those ids the server knows. */
    public static void getUserInfos(Collection<Long> userIds, GetUserInfoListCallback callback) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        for (Long userId : userIds) {
            UserInfo user = ImStore.findUser(userId);
            if (user != null) {
                users.add(user);
            }
        }
        CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, users);
    }
}
