package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's GetGroupMembersCallback (not served here): a BasicCallback that also carries its result. */
public abstract class GetGroupMembersCallback extends BasicCallback {
    public GetGroupMembersCallback() {
    }

    public GetGroupMembersCallback(boolean isRunInUIThread) {
        super(isRunInUIThread);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> members);
}
