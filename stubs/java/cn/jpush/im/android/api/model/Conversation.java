package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.group.GroupInfoImpl;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;

/** Stand-in for JMessage's Conversation (not served here): the logged-in user's messages with a user, group or chat room. */
public class Conversation {
    protected ConversationType type;
    protected String targetId;
    protected String targetAppKey;
    protected Object targetInfo;
    protected int unReadMsgCnt;
    protected long lastMsgDate;
    final List<Message> messages = new ArrayList<>();

    protected Conversation() {
    }

    /** The logged-in user's conversation with that user (made if new); null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return ImStore.createSingleConversation(userName, appKey);
    }

    /**
     * The logged-in user's conversation in that group (made if new), its target the group's object (the SDK fetches
     * the group first when it has not yet); null when not logged in or no such group.
     */
    public static Conversation createGroupConversation(long groupId) {
        GroupInfoImpl group = groupObject(groupId);
        return group == null ? null : ImStore.createGroupConversation(groupId, group);
    }

    /** The SDK's object of that group, fetched when it has none yet; null when there is no such group. */
    static GroupInfoImpl groupObject(long groupId) {
        GroupInfoImpl group = AnnouncementCache.getInstance().getGroupInfo(groupId);
        if (group == null) {
            new GetGroupInfoTask(groupId, null, true, true).execute();
            group = AnnouncementCache.getInstance().getGroupInfo(groupId);
        }
        return group;
    }

    public ConversationType getType() {
        return type;
    }

    /** The user name, the group id or the chat-room id. */
    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    /** A UserInfo, GroupInfo or ChatRoomInfo, after the type. */
    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTitle() {
        if (targetInfo instanceof UserInfo) {
            return ((UserInfo) targetInfo).getDisplayName();
        }
        if (targetInfo instanceof GroupInfo) {
            String name = ((GroupInfo) targetInfo).getGroupName();
            return name == null || name.isEmpty() ? targetId : name;
        }
        return targetId;
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public boolean setUnReadMessageCnt(int count) {
        unReadMsgCnt = Math.max(count, 0);
        return true;
    }

    /** Time of the latest message, or of the conversation's making when it has none. */
    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** All messages, oldest first. */
    public List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    /** A new message from the logged-in user in this conversation, to be sent with JMessageClient.sendMessage. */
    public Message createSendMessage(MessageContent content) {
        return ImStore.createSendMessage(this, content);
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    void add(Message message, boolean unread) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
        if (unread) {
            unReadMsgCnt++;
        }
    }
}
