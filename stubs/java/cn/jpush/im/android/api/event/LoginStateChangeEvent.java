package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/** Stand-in for JMessage's LoginStateChangeEvent (not served here): the IM login ended without the app asking. */
public class LoginStateChangeEvent {
    private final UserInfo myInfo;

    public LoginStateChangeEvent(UserInfo myInfo) {
        this.myInfo = myInfo;
    }

    /** The logged-in user, or null when nobody is logged in any more. */
    public UserInfo getMyInfo() {
        return myInfo;
    }
}
