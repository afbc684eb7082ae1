package cn.zensaro.biz.cache;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.zensaro.biz.group.LocalConversation;

/**
 * The logged-in user's conversations (kept by the IM service, ImStore).
 */
public class ConversationStore {
    private static final ConversationStore INSTANCE = new ConversationStore();

    private ConversationStore() {
    }

    public static ConversationStore getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's conversation with that user, group (id) or chat room (id); null when he has none. */
    public LocalConversation getConversation(ConversationType type, String targetId, String appKey) {
        Conversation conversation;
        if (type == ConversationType.single) {
            conversation = ImStore.singleConversation(targetId);
        } else {
            long id;
            try {
                id = Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                return null;
            }
            conversation = type == ConversationType.group ? ImStore.groupConversation(id) : ImStore.chatRoomConversation(id);
        }
        return (LocalConversation) conversation;
    }
}
