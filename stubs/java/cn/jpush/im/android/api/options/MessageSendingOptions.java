package cn.jpush.im.android.api.options;

/**
 * Stand-in for JMessage's MessageSendingOptions (not served here): how a message is notified to its receivers.
 * The app sets none, so every message has the SDK's defaults: notified, with the SDK's own notification text
 * (the IM server's group notices are not notified).
 */
public class MessageSendingOptions {
    private boolean showNotification = true;
    private boolean customNotificationEnabled;
    private String notificationTitle;
    private String notificationAtPrefix;
    private String notificationText;

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isCustomNotficationEnabled() {
        return customNotificationEnabled;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationAtPrefix() {
        return notificationAtPrefix;
    }

    public String getNotificationText() {
        return notificationText;
    }
}
