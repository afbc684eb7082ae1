/*
 * Plays the IM server inside the app's own process. One static State holds users, passwords, each
 * user's conversation list, groups, contacts and event receivers, and most public methods are
 * synchronized on the class, so that state changes one call at a time. Unlike the real service,
 * nothing here outlives the process. Results reach callbacks through deliver, and messages reach
 * the logged-in user's device as copies handed to MessageManager. Other users exist only as
 * entries in these maps.
 */
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.group.InternalMessage;
import cn.zensaro.biz.group.InternalUserInfo;
import cn.zensaro.biz.group.LocalConversation;
import cn.zensaro.biz.message.MessageManager;
import cn.zensaro.biz.protocol.pb.ByteString;
import cn.zensaro.biz.protocol.pb.MessagePb;
import cn.zensaro.biz.protocol.pb.event.EventMessage;

/**
 * Stand-in for JMessage's IM server (not served here; not SDK API): users, logins, conversations, groups and event
 * receivers, kept in memory while the app runs; results go to callbacks on the main thread. Its users, conversations
 * and messages are the SDK's own kinds (InternalUserInfo, LocalConversation, InternalMessage); its groups are server
 * records (LocalGroup) that the SDK's group tasks and requests (cn.zensaro.biz) read and change, handing the app the
 * SDK's GroupInfoImpl.
 */
public final class ImStore {
    public static final String SUCCESS = "Success";
    public static final int USER_NOT_EXIST = 801003;
    static final int WRONG_PASSWORD = 801004;
    static final int USER_EXISTS = 898001;
    public static final int NOT_LOGGED_IN = 871300;
    public static final int INVALID = 871301;

    private static Context context;
    private static String appKey = "";
    private static Handler mainHandler;
    private static State s = new State();

    private static final class State {
        final Map<String, UserInfo> users = new LinkedHashMap<>();
        final Map<String, String> passwords = new HashMap<>();
        /** Conversations by the user name of the user they belong to. */
        final Map<String, List<Conversation>> conversations = new HashMap<>();
        final Map<Long, LocalGroup> groups = new LinkedHashMap<>();
        final Map<String, Contacts> contacts = new HashMap<>();
        final List<Object> receivers = new ArrayList<>();
        UserInfo me;
        int noDisturbGlobal;
        long lastUserId = 10000;
        long lastGroupId = 20000;
        long lastMemberId;
        long lastServerMessageId;
        int lastMessageId;
    }

    private ImStore() {
    }

    /** Starts the service empty, for the app of that context; its app key is the manifest's JPUSH_APPKEY meta-data. */
    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String key = metaData == null ? null : metaData.getString("JPUSH_APPKEY");
            appKey = key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            appKey = "";
        }
        // Replacing the whole State drops every user, password, group and conversation and
        // restarts the id counters, so each init acts like a brand-new empty server; the real
        // service keeps accounts and groups across app starts.
        s = new State();
    }

    public static Context context() {
        return context;
    }

    public static String appKey() {
        return appKey;
    }

    // ---- results and events

    static void deliver(BasicCallback callback, Runnable call) {
        if (callback == null) {
            return;
        }
        if (callback.isRunInUIThread()) {
            main().post(call);
        } else {
            call.run();
        }
    }

    static void result(final BasicCallback callback, final int code, final String desc) {
        deliver(callback, () -> callback.gotResult(code, desc));
    }

    static void ok(BasicCallback callback) {
        result(callback, 0, SUCCESS);
    }

    private static Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized void registerReceiver(Object receiver) {
        if (!s.receivers.contains(receiver)) {
            s.receivers.add(receiver);
        }
    }

    public static synchronized void unregisterReceiver(Object receiver) {
        s.receivers.remove(receiver);
    }

    /**
     * Hands an event to every registered receiver's public onEvent(X) (at once) and onEventMainThread(X) (on the main
     * thread) whose parameter type X takes the event.
     */
    public static void post(final Object event) {
        List<Object> receivers;
        synchronized (ImStore.class) {
            receivers = new ArrayList<>(s.receivers);
        }
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    invoke(method, receiver, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    main().post(() -> invoke(method, receiver, event));
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    // ---- users

    /** The user of that name as this device knows it, made (unregistered) when new. */
    private static UserInfo user(String userName, String key) {
        UserInfo user = s.users.get(userName);
        if (user == null) {
            user = new InternalUserInfo(++s.lastUserId, userName, key == null || key.isEmpty() ? appKey : key);
            s.users.put(userName, user);
        }
        return user;
    }

    /** The user of that name the server knows, or null. */
    public static synchronized UserInfo findUser(String userName) {
        return userName == null ? null : s.users.get(userName);
    }

    /** The user of that id the server knows, or null. */
    public static synchronized UserInfo findUser(long userId) {
        for (UserInfo user : s.users.values()) {
            if (user.getUserID() == userId) {
                return user;
            }
        }
        return null;
    }

    /**
     * A user's contact lists on the server (user ids): his friends, his blacklist and the users he muted. The app
     * makes no contacts through JMessage (its friends live on its own backend), so no call here adds to them.
     */
    public static final class Contacts {
        final Set<Long> friends = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        final Set<Long> noDisturb = new LinkedHashSet<>();

        public List<Long> getFriends() {
            synchronized (ImStore.class) {
                return new ArrayList<>(friends);
            }
        }

        public List<Long> getBlacklist() {
            synchronized (ImStore.class) {
                return new ArrayList<>(blacklist);
            }
        }

        public List<Long> getNoDisturb() {
            synchronized (ImStore.class) {
                return new ArrayList<>(noDisturb);
            }
        }
    }

    public static synchronized Contacts contactsOf(String userName) {
        Contacts contacts = s.contacts.get(userName);
        if (contacts == null) {
            contacts = new Contacts();
            s.contacts.put(userName, contacts);
        }
        return contacts;
    }

    public static synchronized void register(String userName, String password, RegisterOptionalUserInfo info,
                                             BasicCallback callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            result(callback, INVALID, "user name and password are needed");
            return;
        }
        if (s.passwords.containsKey(userName)) {
            result(callback, USER_EXISTS, "user exist");
            return;
        }
        UserInfo user = user(userName, appKey);
        s.passwords.put(userName, password);
        if (info != null) {
            user.nickname = info.getNickname();
            user.avatar = info.getAvatar();
            user.extras = new LinkedHashMap<>(info.getExtras());
        }
        ok(callback);
    }

    public static synchronized void login(String userName, String password, BasicCallback callback) {
        String known = s.passwords.get(userName);
        if (known == null) {
            result(callback, USER_NOT_EXIST, "user not exist");
        } else if (!known.equals(password)) {
            result(callback, WRONG_PASSWORD, "invalid password");
        } else {
            if (s.me != null && !s.me.getUserName().equals(userName)) {
                logout();
            }
            s.me = s.users.get(userName);
            MessageManager.getInstance().start();
            ok(callback);
        }
    }

    /** Logs out, which also leaves the chat rooms; pushes wait until the next login. */
    public static synchronized void logout() {
        if (s.me != null) {
            MessageManager.getInstance().stop();
            List<Conversation> mine = mine();
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (mine.get(i).type == ConversationType.chatroom) {
                    mine.remove(i);
                }
            }
        }
        s.me = null;
    }

    public static synchronized UserInfo myInfo() {
        return s.me;
    }

    public static synchronized void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (s.me == null) {
            result(callback, NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (field == UserInfo.Field.nickname) {
            s.me.nickname = info.nickname;
        } else {
            s.me.extras = new LinkedHashMap<>(info.extras);
        }
        s.me.mTime = System.currentTimeMillis();
        ok(callback);
    }

    public static synchronized void updateMyAvatar(File avatar, BasicCallback callback) {
        if (s.me == null) {
            result(callback, NOT_LOGGED_IN, "not logged in");
        } else if (avatar == null || !avatar.isFile()) {
            result(callback, INVALID, "no avatar file: " + avatar);
        } else {
            s.me.avatar = avatar.getAbsolutePath();
            s.me.mTime = System.currentTimeMillis();
            ok(callback);
        }
    }

    public static synchronized void getUserInfo(String userName, final GetUserInfoCallback callback) {
        final UserInfo user = s.users.get(userName);
        if (user == null) {
            result(callback, USER_NOT_EXIST, "user not exist");
        } else {
            deliver(callback, () -> callback.gotResult(0, SUCCESS, user));
        }
    }

    public static synchronized int noDisturbGlobal() {
        return s.noDisturbGlobal;
    }

    public static synchronized void setNoDisturbGlobal(int noDisturb, BasicCallback callback) {
        if (s.me == null) {
            result(callback, NOT_LOGGED_IN, "not logged in");
        } else {
            s.noDisturbGlobal = noDisturb == 1 ? 1 : 0;
            ok(callback);
        }
    }

    // ---- conversations and messages

    private static List<Conversation> conversationsOf(String userName) {
        List<Conversation> list = s.conversations.get(userName);
        if (list == null) {
            list = new ArrayList<>();
            s.conversations.put(userName, list);
        }
        return list;
    }

    private static List<Conversation> mine() {
        return conversationsOf(s.me.getUserName());
    }

    private static Conversation find(List<Conversation> list, ConversationType type, String targetId) {
        for (Conversation conversation : list) {
            if (conversation.type == type && conversation.targetId.equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    /** That user's conversation of that type and target, made when new. */
    private static Conversation conversation(String owner, ConversationType type, String targetId, String key,
                                             Object targetInfo) {
        List<Conversation> list = conversationsOf(owner);
        Conversation conversation = find(list, type, targetId);
        if (conversation == null) {
            conversation = new LocalConversation(type, targetId, key, targetInfo);
            list.add(conversation);
        }
        return conversation;
    }

    private static Conversation myConversation(ConversationType type, String targetId) {
        return s.me == null ? null : find(mine(), type, targetId);
    }

    /** The logged-in user's single and group conversations, latest first; null when nobody is logged in. */
    public static synchronized List<Conversation> conversationList() {
        if (s.me == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : mine()) {
            if (conversation.type != ConversationType.chatroom) {
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastMsgDate, a.lastMsgDate));
        return list;
    }

    public static synchronized Conversation singleConversation(String userName) {
        return myConversation(ConversationType.single, userName);
    }

    public static synchronized Conversation groupConversation(long groupId) {
        return myConversation(ConversationType.group, String.valueOf(groupId));
    }

    public static synchronized Conversation chatRoomConversation(long roomId) {
        return myConversation(ConversationType.chatroom, String.valueOf(roomId));
    }

    public static synchronized boolean deleteSingleConversation(String userName) {
        Conversation conversation = singleConversation(userName);
        return conversation != null && mine().remove(conversation);
    }

    static synchronized Conversation createSingleConversation(String userName, String key) {
        if (s.me == null || userName == null || userName.isEmpty()) {
            return null;
        }
        UserInfo target = user(userName, key);
        return conversation(s.me.getUserName(), ConversationType.single, userName, target.getAppKey(), target);
    }

    /** The logged-in user's conversation in that group, with the group's object (GroupInfoImpl) as its target. */
    static synchronized Conversation createGroupConversation(long groupId, GroupInfo group) {
        if (s.me == null || !s.groups.containsKey(groupId)) {
            return null;
        }
        return conversation(s.me.getUserName(), ConversationType.group, String.valueOf(groupId), appKey, group);
    }

    static synchronized Message createSendMessage(Conversation conversation, MessageContent content) {
        if (s.me == null || content == null) {
            return null;
        }
        Message message = new InternalMessage(++s.lastMessageId, conversation, s.me, content, MessageDirect.send,
                MessageStatus.created, System.currentTimeMillis());
        conversation.add(message, false);
        return message;
    }

    /**
     * Sends a message made by createSendMessage: it becomes send_success and goes, as a received unread message,
     * into the conversations of the other user or of the other group members (nobody else is in a chat room here).
     * Without a logged-in user it becomes send_fail. Either way its completion callback is told.
     */
    public static synchronized void send(Message message) {
        // Here a send fails only when nobody is logged in or the message is not outgoing. pass
        // makes no membership, blacklist or silence check before delivering, unlike the real
        // service, where silencing a member is meant to stop their group messages.
        if (s.me == null || message.direct != MessageDirect.send) {
            message.status = MessageStatus.send_fail;
            result(message.onSendComplete, NOT_LOGGED_IN, "not logged in");
            return;
        }
        pass(message);
        ok(message.onSendComplete);
    }

    /**
     * Another device: that registered user sends the content to a user (user name) or a group (id) he is in, and it
     * reaches the others as in send. The message sent, or null for an unknown user or group.
     */
    public static synchronized Message sendAs(String userName, ConversationType type, String targetId,
                                              MessageContent content) {
        UserInfo from = s.passwords.containsKey(userName) ? s.users.get(userName) : null;
        Object target = null;
        if (from != null && type == ConversationType.single) {
            target = findUser(targetId);
        } else if (from != null && type == ConversationType.group && s.groups.containsKey(Long.parseLong(targetId))
                && s.groups.get(Long.parseLong(targetId)).members.containsKey(userName)) {
            target = Conversation.groupObject(Long.parseLong(targetId));
        }
        if (target == null || content == null) {
            return null;
        }
        Conversation conversation = conversation(userName, type, targetId, appKey, target);
        Message message = new InternalMessage(++s.lastMessageId, conversation, from, content, MessageDirect.send,
                MessageStatus.created, System.currentTimeMillis());
        conversation.add(message, false);
        pass(message);
        return message;
    }

    private static void pass(Message message) {
        message.status = MessageStatus.send_success;
        message.serverMessageId = ++s.lastServerMessageId;
        Conversation conversation = message.conversation;
        String sender = message.fromUser.getUserName();
        if (conversation.type == ConversationType.single) {
            receive(conversation.targetId, conversation(conversation.targetId, ConversationType.single, sender,
                    message.fromUser.getAppKey(), message.fromUser), message);
        } else if (conversation.type == ConversationType.group && s.groups.containsKey(Long.parseLong(conversation.targetId))) {
            for (String member : s.groups.get(Long.parseLong(conversation.targetId)).members.keySet()) {
                receive(member, conversation(member, ConversationType.group, conversation.targetId, appKey,
                        conversation.targetInfo), message);
            }
        }
    }

    private static void receive(String owner, Conversation conversation, Message sent) {
        if (owner.equals(sent.fromUser.getUserName())) {
            return;
        }
        Message copy = new InternalMessage(++s.lastMessageId, conversation, sent.fromUser, sent.content,
                MessageDirect.receive, MessageStatus.receive_success, sent.createTime);
        copy.serverMessageId = sent.serverMessageId;
        conversation.add(copy, true);
        if (s.me != null && owner.equals(s.me.getUserName())) { // pushed to the device the user is logged in on
            MessagePb.Meta meta = new MessagePb.Meta(copy.serverMessageId, conversation.messages.size(), copy.createTime);
            MessageManager.getInstance().parseMessageAsync(new MessagePb.ChatMessage(meta,
                    new MessagePb.ContentBody(ByteString.copyFromUtf8(copy.content.toJson()))), conversation.unReadMsgCnt);
        }
    }

    /** The logged-in user's message with that server id, or null. */
    public static synchronized Message findMessage(long serverMessageId) {
        if (s.me != null) {
            for (Conversation conversation : mine()) {
                for (Message message : conversation.messages) {
                    if (message.serverMessageId == serverMessageId) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    // ---- groups: the server side of the SDK's group tasks and requests

    public static synchronized void createGroup(String name, String description, final CreateGroupCallback callback) {
        if (s.me == null) {
            result(callback, NOT_LOGGED_IN, "not logged in");
            return;
        }
        final long groupId = ++s.lastGroupId;
        LocalGroup group = new LocalGroup(groupId, name, description);
        join(group, s.me, GroupMemberInfo.Type.group_owner);
        group.owner = s.me;
        s.groups.put(groupId, group);
        deliver(callback, () -> callback.gotResult(0, SUCCESS, groupId));
    }

    private static void join(LocalGroup group, UserInfo user, GroupMemberInfo.Type type) {
        group.members.put(user.getUserName(), new LocalGroup.Member(++s.lastMemberId, user, type));
    }

    /** The group of that id, or null. */
    public static synchronized LocalGroup group(long groupId) {
        return s.groups.get(groupId);
    }

    /** The group's members in the order they joined, or null when there is no such group. */
    public static synchronized List<LocalGroup.Member> groupMembers(long groupId) {
        LocalGroup group = s.groups.get(groupId);
        return group == null ? null : new ArrayList<>(group.members.values());
    }

    public static synchronized List<UserInfo> groupBlacklist(long groupId) {
        LocalGroup group = s.groups.get(groupId);
        return group == null ? null : new ArrayList<>(group.blacklist.values());
    }

    /** The group's announcements in the order they were published, or null when there is no such group. */
    public static synchronized List<GroupAnnouncement> groupAnnouncements(long groupId) {
        LocalGroup group = s.groups.get(groupId);
        return group == null ? null : new ArrayList<>(group.announcements.values());
    }

    /** Ids of the groups whose notifications that user muted. */
    public static synchronized List<Long> mutedGroups(String userName) {
        List<Long> ids = new ArrayList<>();
        for (LocalGroup group : s.groups.values()) {
            if (group.noDisturb.contains(userName)) {
                ids.add(group.groupID);
            }
        }
        return ids;
    }

    /** Ids of the groups whose messages that user blocked. */
    public static synchronized List<Long> blockedGroups(String userName) {
        List<Long> ids = new ArrayList<>();
        for (LocalGroup group : s.groups.values()) {
            if (group.blocked.contains(userName)) {
                ids.add(group.groupID);
            }
        }
        return ids;
    }

    /** The group of that id, or a "no such group" result for the callback (then null). */
    private static LocalGroup groupFor(long groupId, BasicCallback callback) {
        LocalGroup group = s.groups.get(groupId);
        if (group == null) {
            result(callback, INVALID, "no group " + groupId);
        }
        return group;
    }

    /** The members who are those users (ids), or a "not a member" result for the callback (then null). */
    private static List<LocalGroup.Member> membersFor(LocalGroup group, List<Long> userIds, BasicCallback callback) {
        List<LocalGroup.Member> members = new ArrayList<>();
        for (Long userId : userIds) {
            LocalGroup.Member member = group.member(userId);
            if (member == null) {
                result(callback, INVALID, "not a member of group " + group.groupID + ": " + userId);
                return null;
            }
            members.add(member);
        }
        return members;
    }

    /** Adds users (known here or not) to a group, or removes them from it. */
    public static synchronized void changeGroupMembers(long groupId, List<String> userNames, boolean add,
                                                       BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        if (group == null) {
            return;
        }
        List<String> changed = new ArrayList<>();
        for (String userName : userNames) {
            if (!add && group.members.remove(userName) != null) {
                changed.add(userName);
            } else if (add && !group.members.containsKey(userName)) {
                join(group, user(userName, appKey), GroupMemberInfo.Type.group_member);
                changed.add(userName);
            }
        }
        if (!changed.isEmpty()) {
            boolean left = !add && s.me != null && changed.equals(Collections.singletonList(s.me.getUserName()));
            notice(group, new ArrayList<>(group.members.keySet()),
                    String.join("、", changed) + (add ? " 加入了群聊" : left ? " 退出了群聊" : " 被移出了群聊"));
        }
        ok(callback);
    }

    /**
     * The server's notice of a group event: an event message (from the group's owner, not notified) in the
     * conversations of those users, pushed to the one logged in on this device.
     */
    private static void notice(LocalGroup group, List<String> userNames, String text) {
        Object targetInfo = Conversation.groupObject(group.groupID);
        long serverId = ++s.lastServerMessageId;
        for (String userName : userNames) {
            Conversation conversation = conversation(userName, ConversationType.group, String.valueOf(group.groupID),
                    appKey, targetInfo);
            InternalMessage message = new InternalMessage(++s.lastMessageId, conversation, group.owner,
                    new EventNotificationContent(text), MessageDirect.receive, MessageStatus.receive_success,
                    System.currentTimeMillis());
            message.getMessageSendingOptions().setShowNotification(false);
            message.serverMessageId = serverId;
            conversation.add(message, true);
            if (s.me != null && userName.equals(s.me.getUserName())) {
                MessageManager.getInstance().receiveMessageAsync(new EventMessage(serverId,
                        ByteString.copyFromUtf8(message.content.toJson())));
            }
        }
    }

    /** Dissolves the group (the app's server asks for it): its members are told; it is gone, conversations stay. */
    public static synchronized void dissolveGroup(long groupId) {
        LocalGroup group = s.groups.get(groupId);
        if (group != null) {
            notice(group, new ArrayList<>(group.members.keySet()), "群已解散");
            s.groups.remove(groupId);
        }
    }

    /** Changes those of name, description and avatar (media id) that are given. */
    public static synchronized void updateGroup(long groupId, String name, String description, String avatarMediaID,
                                                BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        if (group != null) {
            group.name = name != null ? name : group.name;
            group.description = description != null ? description : group.description;
            group.avatarMediaID = avatarMediaID != null ? avatarMediaID : group.avatarMediaID;
            ok(callback);
        }
    }

    /** Sets the group's type (its value). */
    public static synchronized void setGroupFlag(long groupId, int flag, BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        if (group != null) {
            group.flag = flag;
            ok(callback);
        }
    }

    /** That member (user id) becomes the owner; the former owner an ordinary member. */
    public static synchronized void changeGroupOwner(long groupId, long userId, BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        List<LocalGroup.Member> members = group == null ? null : membersFor(group, Collections.singletonList(userId), callback);
        if (members != null) {
            LocalGroup.Member former = group.members.get(group.owner.getUserName());
            if (former != null) {
                former.type = GroupMemberInfo.Type.group_member;
            }
            members.get(0).type = GroupMemberInfo.Type.group_owner;
            group.owner = members.get(0).user;
            ok(callback);
        }
    }

    /** Those members (user ids) become keepers, or ordinary members. */
    public static synchronized void setMemberTypes(long groupId, List<Long> userIds, GroupMemberInfo.Type type,
                                                   BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        List<LocalGroup.Member> members = group == null ? null : membersFor(group, userIds, callback);
        if (members != null) {
            for (LocalGroup.Member member : members) {
                member.type = type;
            }
            ok(callback);
        }
    }

    public static synchronized void setMembersSilence(long groupId, List<Long> userIds, boolean silence,
                                                      BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        List<LocalGroup.Member> members = group == null ? null : membersFor(group, userIds, callback);
        if (members != null) {
            for (LocalGroup.Member member : members) {
                member.silenced = silence;
            }
            ok(callback);
        }
    }

    public static synchronized void setMemberNickname(long groupId, long userId, String nickname,
                                                      BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        List<LocalGroup.Member> members = group == null ? null : membersFor(group, Collections.singletonList(userId), callback);
        if (members != null) {
            members.get(0).nickname = nickname;
            ok(callback);
        }
    }

    /** Puts those users (ids) on the group's blacklist, or takes them off. */
    public static synchronized void changeGroupBlacklist(long groupId, List<Long> userIds, boolean add,
                                                         BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        if (group == null) {
            return;
        }
        List<UserInfo> users = new ArrayList<>();
        for (Long userId : userIds) {
            UserInfo user = findUser(userId);
            if (user == null) {
                result(callback, USER_NOT_EXIST, "user not exist: " + userId);
                return;
            }
            users.add(user);
        }
        for (UserInfo user : users) {
            if (add) {
                group.blacklist.put(user.getUserName(), user);
            } else {
                group.blacklist.remove(user.getUserName());
            }
        }
        ok(callback);
    }

    public static synchronized void publishAnnouncement(long groupId, String text, boolean isTop,
                                                        final PublishAnnouncementCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        if (group != null) {
            final GroupAnnouncement announcement = new GroupAnnouncement(++group.lastAnnouncementId, text);
            announcement.isTop = isTop;
            announcement.topTime = isTop ? System.currentTimeMillis() : 0;
            group.announcements.put(announcement.announceID, announcement);
            deliver(callback, () -> callback.gotResult(0, SUCCESS, announcement));
        }
    }

    /** The group's announcement of that id, or a "no such announcement" result for the callback (then null). */
    private static GroupAnnouncement announcementFor(LocalGroup group, int announcementId, BasicCallback callback) {
        GroupAnnouncement announcement = group.announcements.get(announcementId);
        if (announcement == null) {
            result(callback, INVALID, "no announcement " + announcementId + " in group " + group.groupID);
        }
        return announcement;
    }

    public static synchronized void deleteAnnouncement(long groupId, int announcementId, BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        if (group != null && announcementFor(group, announcementId, callback) != null) {
            group.announcements.remove(announcementId);
            ok(callback);
        }
    }

    public static synchronized void setTopAnnouncement(long groupId, int announcementId, boolean isTop,
                                                       BasicCallback callback) {
        LocalGroup group = groupFor(groupId, callback);
        GroupAnnouncement announcement = group == null ? null : announcementFor(group, announcementId, callback);
        if (announcement != null) {
            announcement.isTop = isTop;
            announcement.topTime = isTop ? System.currentTimeMillis() : 0;
            ok(callback);
        }
    }

    /** That user mutes the group's notifications (or no longer does). */
    public static synchronized void setGroupNoDisturb(long groupId, String userName, boolean on,
                                                      BasicCallback callback) {
        LocalGroup group = userName == null ? null : groupFor(groupId, callback);
        if (userName == null) {
            result(callback, NOT_LOGGED_IN, "not logged in");
        } else if (group != null) {
            if (on) {
                group.noDisturb.add(userName);
            } else {
                group.noDisturb.remove(userName);
            }
            ok(callback);
        }
    }

    /** That user blocks the group's messages (or no longer does). */
    public static synchronized void setGroupBlocked(long groupId, String userName, boolean on,
                                                    BasicCallback callback) {
        LocalGroup group = userName == null ? null : groupFor(groupId, callback);
        if (userName == null) {
            result(callback, NOT_LOGGED_IN, "not logged in");
        } else if (group != null) {
            if (on) {
                group.blocked.add(userName);
            } else {
                group.blocked.remove(userName);
            }
            ok(callback);
        }
    }

    // ---- chat rooms

    public static synchronized void enterChatRoom(long roomId, final RequestCallback<Conversation> callback) {
        if (s.me == null) {
            result(callback, NOT_LOGGED_IN, "not logged in");
            return;
        }
        final Conversation conversation = conversation(s.me.getUserName(), ConversationType.chatroom,
                String.valueOf(roomId), appKey, new ChatRoomInfo(roomId));
        deliver(callback, () -> callback.gotResult(0, SUCCESS, conversation));
    }

    /**
     * A text or other message that another device's user sends into a chat room: it goes, as a received message, into
     * the room's conversation of every user in the room (those who entered it), and the receivers of the logged-in one,
     * when in the room, get a ChatRoomMessageEvent. Returns false for an unknown sender.
     */
    public static synchronized boolean sendToChatRoom(String userName, long roomId, MessageContent content) {
        UserInfo from = s.users.get(userName);
        if (from == null || content == null) {
            return false;
        }
        long serverMessageId = ++s.lastServerMessageId;
        for (Map.Entry<String, List<Conversation>> owner : s.conversations.entrySet()) {
            Conversation room = find(owner.getValue(), ConversationType.chatroom, String.valueOf(roomId));
            if (room == null || owner.getKey().equals(userName)) {
                continue;
            }
            Message copy = new InternalMessage(++s.lastMessageId, room, from, content, MessageDirect.receive,
                    MessageStatus.receive_success, System.currentTimeMillis());
            copy.serverMessageId = serverMessageId;
            room.add(copy, true);
            if (s.me != null && owner.getKey().equals(s.me.getUserName())) {
                post(new cn.jpush.im.android.api.event.ChatRoomMessageEvent(0, SUCCESS, Collections.singletonList(copy)));
            }
        }
        return true;
    }

    public static synchronized void leaveChatRoom(long roomId, BasicCallback callback) {
        Conversation conversation = chatRoomConversation(roomId);
        if (s.me == null) {
            result(callback, NOT_LOGGED_IN, "not logged in");
        } else if (conversation == null) {
            result(callback, INVALID, "not in chat room " + roomId);
        } else {
            mine().remove(conversation);
            ok(callback);
        }
    }
}
