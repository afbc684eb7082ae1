package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's RequestCallback (not served here): a BasicCallback that also carries a result. */
public abstract class RequestCallback<T> extends BasicCallback {
    public RequestCallback() {
    }

    public RequestCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }

    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
