package cn.jpush.im.android.api.enums;

/** Stand-in for JMessage's ContentType (not served here): the kinds of message content. */
public enum ContentType {
    text, image, voice, location, video, file, custom, prompt, eventNotification, unknown
}
