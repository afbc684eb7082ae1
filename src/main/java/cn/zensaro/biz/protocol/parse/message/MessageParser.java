package cn.zensaro.biz.protocol.parse.message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.zensaro.biz.group.InternalMessage;
import cn.zensaro.biz.protocol.pb.MessagePb;
import cn.zensaro.biz.protocol.pb.ReceiptPb;
import cn.zensaro.biz.protocol.pb.event.EventMessage;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Turns the messages the IM server pushes into the logged-in user's messages. The IM server here (ImStore) has
 * already put each message into the receiver's conversation; a push names it by its server id.
 */
public final class MessageParser {
    private static final String TAG = "MessageParser";

    private MessageParser() {
    }

    private static InternalMessage find(long serverMessageId) {
        Message message = ImStore.findMessage(serverMessageId);
        if (message == null) {
            Logger2.warn(TAG, "no message " + serverMessageId + " for the logged-in user");
        }
        return (InternalMessage) message;
    }

    /** The message pushed, or null when the logged-in user has no such message. */
    public static Message parseChatMessage(MessagePb.ChatMessage message, int unreadMsgCount) {
        return find(message.getMeta().getMessageId());
    }

    public static Message parseEventMessage(EventMessage message, int unreadMsgCount) {
        return find(message.getMessageId());
    }

    /**
     * The messages that came while the user was offline, in the server's order, in the background; revoked ones are
     * left out.
     */
    public static TaskExecutor<Collection<InternalMessage>> parseOfflineMessages(long serverCursor,
            final List<MessagePb.ChatMessage> messages, Map<Long, ReceiptPb.ReceiptInfo> receipts,
            final Collection<Long> revokedMsgIds, Collection<Long> prompts) {
        return TaskExecutor.callInBackground(new Callable<Collection<InternalMessage>>() {
            @Override
            public Collection<InternalMessage> call() {
                List<InternalMessage> result = new ArrayList<InternalMessage>();
                for (MessagePb.ChatMessage pb : messages) {
                    long id = pb.getMeta().getMessageId();
                    InternalMessage message = revokedMsgIds.contains(id) ? null : find(id);
                    if (message != null) {
                        result.add(message);
                    }
                }
                return result;
            }
        });
    }
}
