package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's ChatRoomManager (not served here): the logged-in user enters and leaves chat rooms. */
public class ChatRoomManager {
    private ChatRoomManager() {
    }

    /** Enters the room (any id names a room); the callback gets the room's conversation. */
    public static void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        ImStore.enterChatRoom(roomId, callback);
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        ImStore.leaveChatRoom(roomId, callback);
    }
}
