/*
 * Keeps a message's fields and answers every target query through its conversation, so those
 * getters need a non-null conversation.
 */
package cn.jpush.im.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's Message (not served here): one message of a conversation, sent or received. */
public class Message {
    protected int id;
    protected long serverMessageId;
    protected Conversation conversation;
    protected UserInfo fromUser;
    protected MessageContent content;
    protected MessageDirect direct;
    protected MessageStatus status;
    protected long createTime;
    BasicCallback onSendComplete;

    protected Message() {
    }

    /** The id the IM service gave the message when it was sent; 0 before. */
    public Long getServerMessageId() {
        return serverMessageId;
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    public String getTargetID() {
        return conversation.getTargetId();
    }

    public String getTargetAppKey() {
        return conversation.getTargetAppKey();
    }

    /** The conversation's target: a UserInfo, GroupInfo or ChatRoomInfo. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public String getTargetName() {
        return conversation.getTitle();
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public String getFromID() {
        return fromUser.getUserName();
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** Messages here carry no @-mentions. */
    public boolean isAtMe() {
        return false;
    }

    /**
     * Always false in this stub, unlike JMessage, which reports whether the message @-mentions all
     * group members.
     */
    public boolean isAtAll() {
        return false;
    }

    /** Called once JMessageClient.sendMessage has sent (or failed to send) this message. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }

    public String toJson() {
        try {
            return new JSONObject()
                    .put("msgid", id)
                    .put("server_message_id", serverMessageId)
                    .put("target_type", getTargetType().name())
                    .put("target_id", getTargetID())
                    .put("from_id", getFromID())
                    .put("create_time", createTime)
                    .put("direct", direct.name())
                    .put("status", status.name())
                    .put("content", new JSONObject(content.toJson()))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
