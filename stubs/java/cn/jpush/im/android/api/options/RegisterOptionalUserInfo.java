/*
 * Holds the optional nickname, avatar and extras set before a registration.
 */
package cn.jpush.im.android.api.options;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for JMessage's RegisterOptionalUserInfo (not served here): profile fields given with a registration. */
public class RegisterOptionalUserInfo {
    private String nickname;
    private String avatar;
    private Map<String, String> extras = new LinkedHashMap<>();

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = new LinkedHashMap<>(extras);
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
