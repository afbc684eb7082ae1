package cn.zensaro.biz.protocol.pb;

/**
 * The protocol's chat messages as the IM server pushes them: the message's place on the server (meta) and its
 * content (JSON).
 */
public final class MessagePb {

    private MessagePb() {
    }

    public static final class ChatMessage {
        private final Meta meta;
        private final ContentBody content;

        public ChatMessage(Meta meta, ContentBody content) {
            this.meta = meta;
            this.content = content;
        }

        public Meta getMeta() {
            return meta;
        }

        public ContentBody getContent() {
            return content;
        }
    }

    /** Where the message stands on the server: its server id, its sequence in the conversation, and its time. */
    public static final class Meta {
        private final long messageId;
        private final long sequence;
        private final long timestamp;

        public Meta(long messageId, long sequence, long timestamp) {
            this.messageId = messageId;
            this.sequence = sequence;
            this.timestamp = timestamp;
        }

        public long getMessageId() {
            return messageId;
        }

        public long getSequence() {
            return sequence;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static final class ContentBody {
        private final ByteString data;

        public ContentBody(ByteString data) {
            this.data = data;
        }

        public ByteString getData() {
            return data;
        }
    }
}
