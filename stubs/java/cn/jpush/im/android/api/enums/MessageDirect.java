package cn.jpush.im.android.api.enums;

/** Stand-in for JMessage's MessageDirect (not served here): whether this user sent or received a message. */
public enum MessageDirect {
    send, receive
}
