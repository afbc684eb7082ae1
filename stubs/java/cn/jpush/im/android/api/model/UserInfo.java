package cn.jpush.im.android.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for JMessage's UserInfo (not served here): an IM user as this device knows it. */
public class UserInfo {
    /** The parts of the own profile that JMessageClient.updateMyInfo can change. */
    public enum Field {
        nickname, extras
    }

    protected long userID;
    protected String userName;
    protected String appKey;
    protected String nickname;
    protected String avatar;
    protected Map<String, String> extras = new LinkedHashMap<>();
    protected long mTime;
    protected int noDisturb;

    protected UserInfo() {
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The nickname, or the user name when there is none. */
    public String getDisplayName() {
        return nickname == null || nickname.isEmpty() ? userName : nickname;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void setUserExtras(Map<String, String> extras) {
        this.extras = new LinkedHashMap<>(extras);
    }

    /** When the profile last changed. */
    public long getmTime() {
        return mTime;
    }

    public int getNoDisturb() {
        return noDisturb;
    }
}
