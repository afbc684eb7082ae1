package cn.jpush.im.android.api.enums;

/** Stand-in for JMessage's ConversationType (not served here): one-to-one, group or chat-room conversation. */
public enum ConversationType {
    single, group, chatroom
}
