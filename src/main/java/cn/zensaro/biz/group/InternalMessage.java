package cn.zensaro.biz.group;

import android.text.TextUtils;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;

/**
 * A message as the SDK keeps it: also what the sender's profile and name were when it was sent, and its sending
 * options.
 */
public class InternalMessage extends Message {
    private final long senderUserInfoMTime;
    private final String fromName;
    private final MessageSendingOptions messageSendingOptions = new MessageSendingOptions();

    public InternalMessage(int id, Conversation conversation, UserInfo fromUser, MessageContent content,
                           MessageDirect direct, MessageStatus status, long createTime) {
        this.id = id;
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
        this.direct = direct;
        this.status = status;
        this.createTime = createTime;
        this.senderUserInfoMTime = fromUser.getmTime();
        this.fromName = fromUser.getNickname();
    }

    /** When the sender's profile last changed, as the message tells. */
    public long getSenderUserInfoMTime() {
        return senderUserInfoMTime;
    }

    public MessageSendingOptions getMessageSendingOptions() {
        return messageSendingOptions;
    }

    /** The sender's nickname when he sent the message, or null. */
    public String getFromName() {
        return fromName;
    }

    /** 1 when the message carries the sender's name (getFromName), else 0. */
    public Integer getFromNameMode() {
        return TextUtils.isEmpty(fromName) ? 0 : 1;
    }

    void setContent(MessageContent content) {
        this.content = content;
    }

    void setStatus(MessageStatus status) {
        this.status = status;
    }
}
