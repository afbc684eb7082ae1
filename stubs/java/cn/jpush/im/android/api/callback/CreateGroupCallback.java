package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's CreateGroupCallback (not served here): a BasicCallback that also carries the new group id. */
public abstract class CreateGroupCallback extends BasicCallback {
    public CreateGroupCallback() {
    }

    public CreateGroupCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, 0L);
    }

    public abstract void gotResult(int responseCode, String responseMessage, long groupId);
}
