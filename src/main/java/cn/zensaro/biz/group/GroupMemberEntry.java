package cn.zensaro.biz.group;

import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * A member of a group as the SDK keeps it locally.
 */
public class GroupMemberEntry extends GroupMemberInfo {
    private final long serverId;

    /** type is a GroupMemberInfo.Type value; displayName the member's nickname in the group (null: none). */
    public GroupMemberEntry(long serverId, UserInfo userInfo, int type, String displayName, boolean keepSilence) {
        this.serverId = serverId;
        this.userInfo = userInfo;
        this.displayName = displayName;
        this.keepSilence = keepSilence;
        setType(type);
    }

    /** The member's id on the server, in the order members joined; 0 when the server has not told it yet. */
    public long getServerId() {
        return serverId;
    }

    public long getUserId() {
        return userInfo.getUserID();
    }

    public void setType(int type) {
        this.type = Type.group_member;
        for (Type value : Type.values()) {
            if (value.getValue() == type) {
                this.type = value;
            }
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setKeepSilence(boolean keepSilence) {
        this.keepSilence = keepSilence;
    }
}
