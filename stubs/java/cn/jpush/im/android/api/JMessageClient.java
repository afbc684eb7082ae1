package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.message.MessageManager;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.common.task.TaskExecutor;

/** Stand-in for JMessage's JMessageClient (not served here): the IM service kept in memory on this device (ImStore): register, log in, chat; events go to registered receivers. */
public class JMessageClient {
    private JMessageClient() {
    }

    /**
     * Starts the IM service empty; a new app process starts with no users, conversations or groups, and with a new
     * message manager (the SDK's pushes of incoming messages and their notifications) for this app.
     */
    public static void init(Context context, boolean msgRoaming) {
        ImStore.init(context);
        BizContext.init(context);
        try {
            Field instance = MessageManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setDebugMode(boolean debug) {
        // the stand-in has no extra logging to switch on
    }

    /** The receiver's public onEvent(XxxEvent) and onEventMainThread(XxxEvent) methods get the IM events. */
    public static void registerEventReceiver(Object receiver) {
        ImStore.registerReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImStore.unregisterReceiver(receiver);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        ImStore.register(userName, password, null, callback);
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
        ImStore.register(userName, password, info, callback);
    }

    /** Logs in; an unknown user gets 801003, a wrong password 801004. */
    public static void login(String userName, String password, BasicCallback callback) {
        ImStore.login(userName, password, callback);
    }

    public static void logout() {
        ImStore.logout();
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return ImStore.myInfo();
    }

    /** Copies that field of the given user info into the logged-in user's profile. */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        ImStore.updateMyInfo(field, info, callback);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        ImStore.updateMyAvatar(avatar, callback);
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        ImStore.getUserInfo(userName, callback);
    }

    public static void setNoDisturbGlobal(int noDisturbGlobal, BasicCallback callback) {
        ImStore.setNoDisturbGlobal(noDisturbGlobal, callback);
    }

    /** The logged-in user's single and group conversations, latest first; null when nobody is logged in. */
    public static List<Conversation> getConversationList() {
        return ImStore.conversationList();
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return ImStore.singleConversation(userName);
    }

    public static Conversation getGroupConversation(long groupId) {
        return ImStore.groupConversation(groupId);
    }

    /** The conversation of a chat room the logged-in user entered, or null. */
    public static Conversation getChatRoomConversation(long roomId) {
        return ImStore.chatRoomConversation(roomId);
    }

    public static boolean deleteSingleConversation(String userName) {
        return ImStore.deleteSingleConversation(userName);
    }

    /** Sends a message made by Conversation.createSendMessage and tells its completion callback; 871300 when logged out. */
    public static void sendMessage(Message message) {
        ImStore.send(message);
    }

    /** Makes a group owned by the logged-in user; the callback gets its id. */
    public static void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        ImStore.createGroup(groupName, groupDesc, callback);
    }

    /** The callback gets the group's object (the SDK's GroupInfoImpl, the same object for each call), members fetched. */
    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        new GetGroupInfoTask(groupId, callback, false, true).execute();
    }

    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        ImStore.changeGroupMembers(groupId, userNames, true, membersChanged(groupId, callback));
    }

    public static void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        ImStore.changeGroupMembers(groupId, userNames, false, membersChanged(groupId, callback));
    }

    /** After a change of members the SDK fetches the members anew (into the group's object), then tells the caller. */
    private static BasicCallback membersChanged(final long groupId, final BasicCallback callback) {
        return new BasicCallback(false) {
            @Override
            public void gotResult(final int responseCode, final String responseMessage) {
                TaskExecutor.execute(() -> {
                    if (responseCode == 0) {
                        new GetGroupMembersTask(groupId, true, true).execute();
                    }
                    CallbackUtil.notifyCallback(callback, responseCode, responseMessage);
                });
            }
        };
    }
}
