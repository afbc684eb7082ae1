package cn.zensaro.biz.group;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;

/**
 * A conversation as the SDK keeps it, with the updates incoming messages make to it.
 */
public class LocalConversation extends Conversation {

    public LocalConversation(ConversationType type, String targetId, String targetAppKey, Object targetInfo) {
        this.type = type;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
        this.targetInfo = targetInfo;
        this.lastMsgDate = System.currentTimeMillis();
    }

    /** A message (its server id and time) came in: the conversation is dated after it if it is the latest. */
    public void updateLatestMessage(long serverMessageId, long createTime) {
        if (createTime > lastMsgDate) {
            lastMsgDate = createTime;
        }
    }

    /** The target user's profile as fetched anew. */
    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void updateMessageContent(InternalMessage message, MessageContent content) {
        message.setContent(content);
    }

    public void updateMessageStatus(InternalMessage message, MessageStatus status) {
        message.setStatus(status);
    }
}
