package cn.jpush.im.android.api.model;

/** Stand-in for JMessage's GroupMemberInfo (not served here): a user's place in a group (made as the SDK's GroupMemberEntry). */
public class GroupMemberInfo {
    public enum Type {
        group_member(0), group_owner(1), group_keeper(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    protected UserInfo userInfo;
    protected Type type;
    /** The member's nickname in this group. */
    protected String displayName;
    protected boolean keepSilence;

    protected GroupMemberInfo() {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Type getType() {
        return type;
    }

    /** The nickname in the group, else the user's own display name. */
    public String getDisplayName() {
        return displayName == null || displayName.isEmpty() ? userInfo.getDisplayName() : displayName;
    }

    public boolean isKeepSilence() {
        return keepSilence;
    }
}
