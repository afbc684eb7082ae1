package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's GetUserInfoListCallback (not served here): a BasicCallback that also carries its result. */
public abstract class GetUserInfoListCallback extends BasicCallback {
    public GetUserInfoListCallback() {
    }

    public GetUserInfoListCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList);
}
