package cn.jpush.im.android.api.model;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM server's record of a group (not served here; not SDK API): kept in memory by ImStore, members
 * keyed by user name (app keys not told apart). The SDK's group tasks read it to make the app's GroupInfoImpl; its
 * group requests change it through ImStore.
 */
public final class LocalGroup {
    final long groupID;
    String name;
    String description;
    int flag = GroupBasicInfo.Type.private_group.getValue();
    int maxMemberCount = 500;
    String avatarMediaID;
    UserInfo owner;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, UserInfo> blacklist = new LinkedHashMap<>();
    final Map<Integer, GroupAnnouncement> announcements = new LinkedHashMap<>();
    int lastAnnouncementId;
    /** User names of the members who muted the group's notifications, and of those who blocked its messages. */
    final Set<String> noDisturb = new HashSet<>();
    final Set<String> blocked = new HashSet<>();

    LocalGroup(long groupID, String name, String description) {
        this.groupID = groupID;
        this.name = name;
        this.description = description;
    }

    /** A user's place in the group. */
    public static final class Member {
        final long serverId;
        final UserInfo user;
        GroupMemberInfo.Type type;
        String nickname;
        boolean silenced;

        Member(long serverId, UserInfo user, GroupMemberInfo.Type type) {
            this.serverId = serverId;
            this.user = user;
            this.type = type;
        }

        /** The member's id: members are numbered as they join. */
        public long getServerId() {
            return serverId;
        }

        public UserInfo getUser() {
            return user;
        }

        public GroupMemberInfo.Type getType() {
            return type;
        }

        /** The nickname in the group, or null. */
        public String getNickname() {
            return nickname;
        }

        public boolean isSilenced() {
            return silenced;
        }
    }

    Member member(long userId) {
        for (Member member : members.values()) {
            if (member.user.getUserID() == userId) {
                return member;
            }
        }
        return null;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** The group type's value. */
    public int getFlag() {
        return flag;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    /** The avatar's media id, or null. */
    public String getAvatarMediaID() {
        return avatarMediaID;
    }

    public UserInfo getOwner() {
        return owner;
    }

    public boolean isNoDisturb(String userName) {
        return noDisturb.contains(userName);
    }

    public boolean isBlocked(String userName) {
        return blocked.contains(userName);
    }
}
