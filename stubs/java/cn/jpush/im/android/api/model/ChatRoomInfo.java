package cn.jpush.im.android.api.model;

/** Stand-in for JMessage's ChatRoomInfo (not served here): a chat room, known by its id. */
public class ChatRoomInfo {
    private final long roomID;

    public ChatRoomInfo(long roomID) {
        this.roomID = roomID;
    }

    public long getRoomID() {
        return roomID;
    }
}
