package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's PublishAnnouncementCallback (not served here): a BasicCallback that also carries its result. */
public abstract class PublishAnnouncementCallback extends BasicCallback {
    public PublishAnnouncementCallback() {
    }

    public PublishAnnouncementCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupAnnouncement announcement);
}
