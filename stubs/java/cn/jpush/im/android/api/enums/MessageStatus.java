package cn.jpush.im.android.api.enums;

/** Stand-in for JMessage's MessageStatus (not served here): where a message is in sending or receiving. */
public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_success, receive_fail
}
