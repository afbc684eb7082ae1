package cn.jpush.im.android.api.model;

/** Stand-in for JMessage's GroupBasicInfo (not served here): a group's id, name, description, size and type. */
public abstract class GroupBasicInfo {
    public enum Type {
        unknown(0), private_group(1), public_group(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    protected long groupID;
    protected String groupName;
    protected String groupDescription;
    /** The group type's value. */
    protected int groupFlag;
    protected int groupLevel;
    protected int maxMemberCount;
    protected String avatarMediaID;

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public Type getGroupType() {
        for (Type type : Type.values()) {
            if (type.value == groupFlag) {
                return type;
            }
        }
        return Type.unknown;
    }
}
