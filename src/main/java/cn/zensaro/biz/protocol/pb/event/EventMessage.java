package cn.zensaro.biz.protocol.pb.event;

import cn.zensaro.biz.protocol.pb.ByteString;

/**
 * An event the IM server pushes as a message of a conversation (such as "members joined the group"): the server id
 * of that message and its content (JSON).
 */
public final class EventMessage {
    private final long messageId;
    private final ByteString contentData;

    public EventMessage(long messageId, ByteString contentData) {
        this.messageId = messageId;
        this.contentData = contentData;
    }

    public long getMessageId() {
        return messageId;
    }

    public ByteString getContentData() {
        return contentData;
    }
}
