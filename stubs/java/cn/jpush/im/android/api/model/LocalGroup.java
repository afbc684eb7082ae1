package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's server-side group (not served here): a GroupInfo kept in memory by ImStore; members keyed by user name, app keys not told apart. */
final class LocalGroup extends GroupInfo {
    final Map<String, GroupMemberInfo> members = new LinkedHashMap<>();
    private final Map<String, UserInfo> blacklist = new LinkedHashMap<>();
    private final List<GroupAnnouncement> announcements = new ArrayList<>();
    private int lastAnnouncementId;

    LocalGroup(long groupID, String name, String description, UserInfo owner) {
        this.groupID = groupID;
        this.groupName = name;
        this.groupDescription = description;
        this.groupFlag = Type.private_group.getValue();
        this.maxMemberCount = 500;
        this.noDisturb = 0;
        this.isGroupBlocked = 0;
        this.groupOwner = owner.getUserName();
        members.put(groupOwner, new GroupMemberInfo(owner, GroupMemberInfo.Type.group_owner));
    }

    private List<GroupMemberInfo> membersOf(GroupMemberInfo.Type type, boolean silenced) {
        List<GroupMemberInfo> list = new ArrayList<>();
        for (GroupMemberInfo member : members.values()) {
            if ((type == null || member.type == type) && (!silenced || member.keepSilence)) {
                list.add(member);
            }
        }
        return list;
    }

    private static List<UserInfo> users(List<GroupMemberInfo> list) {
        List<UserInfo> users = new ArrayList<>();
        for (GroupMemberInfo member : list) {
            users.add(member.userInfo);
        }
        return users;
    }

    /** The member with that user name, or a "no such member" result for the callback (then null). */
    private GroupMemberInfo member(String username, BasicCallback callback) {
        GroupMemberInfo member = members.get(username);
        if (member == null) {
            ImStore.result(callback, ImStore.INVALID, "not a member of group " + groupID + ": " + username);
        }
        return member;
    }

    private void setTypes(List<UserInfo> users, GroupMemberInfo.Type type, BasicCallback callback) {
        for (UserInfo user : users) {
            if (!members.containsKey(user.getUserName())) {
                member(user.getUserName(), callback);
                return;
            }
        }
        for (UserInfo user : users) {
            members.get(user.getUserName()).type = type;
        }
        ImStore.ok(callback);
    }

    private GroupAnnouncement announcement(int id, BasicCallback callback) {
        for (GroupAnnouncement announcement : announcements) {
            if (announcement.announceID == id) {
                return announcement;
            }
        }
        ImStore.result(callback, ImStore.INVALID, "no announcement " + id + " in group " + groupID);
        return null;
    }

    @Override
    public String getGroupOwner() {
        return groupOwner;
    }

    @Override
    public String getOwnerAppkey() {
        return members.get(groupOwner).userInfo.getAppKey();
    }

    @Override
    public GroupMemberInfo getOwnerMemberInfo() {
        return members.get(groupOwner);
    }

    @Override
    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    @Override
    public List<UserInfo> getGroupMembers() {
        return users(getGroupMemberInfos());
    }

    @Override
    public List<GroupMemberInfo> getGroupMemberInfos() {
        return new ArrayList<>(members.values());
    }

    @Override
    public GroupMemberInfo getGroupMember(String username, String appKey) {
        return members.get(username);
    }

    @Override
    public UserInfo getGroupMemberInfo(String username) {
        return getGroupMemberInfo(username, null);
    }

    @Override
    public UserInfo getGroupMemberInfo(String username, String appKey) {
        GroupMemberInfo member = members.get(username);
        return member == null ? null : member.userInfo;
    }

    @Override
    public void setMemNickname(String username, String appKey, String nickname, BasicCallback callback) {
        GroupMemberInfo member = member(username, callback);
        if (member != null) {
            member.displayName = nickname;
            ImStore.ok(callback);
        }
    }

    @Override
    public void changeGroupAdmin(String username, String appKey, BasicCallback callback) {
        GroupMemberInfo member = member(username, callback);
        if (member != null) {
            members.get(groupOwner).type = GroupMemberInfo.Type.group_member;
            member.type = GroupMemberInfo.Type.group_owner;
            groupOwner = username;
            ImStore.ok(callback);
        }
    }

    @Override
    public void changeGroupType(Type groupType, BasicCallback callback) {
        groupFlag = groupType.getValue();
        ImStore.ok(callback);
    }

    @Override
    public List<UserInfo> getGroupKeepers() {
        return users(getGroupKeeperMemberInfos());
    }

    @Override
    public List<GroupMemberInfo> getGroupKeeperMemberInfos() {
        return membersOf(GroupMemberInfo.Type.group_keeper, false);
    }

    @Override
    public void addGroupKeeper(List<UserInfo> keepers, BasicCallback callback) {
        setTypes(keepers, GroupMemberInfo.Type.group_keeper, callback);
    }

    @Override
    public void removeGroupKeeper(List<UserInfo> keepers, BasicCallback callback) {
        setTypes(keepers, GroupMemberInfo.Type.group_member, callback);
    }

    @Override
    public void setGroupMemSilence(String username, String appKey, boolean isSilence, BasicCallback callback) {
        GroupMemberInfo member = member(username, callback);
        if (member != null) {
            member.keepSilence = isSilence;
            ImStore.ok(callback);
        }
    }

    @Override
    public boolean isKeepSilence(String username, String appKey) {
        GroupMemberInfo member = members.get(username);
        return member != null && member.keepSilence;
    }

    @Override
    public List<UserInfo> getGroupSilenceMembers() {
        return users(getGroupSilenceMemberInfos());
    }

    @Override
    public List<GroupMemberInfo> getGroupSilenceMemberInfos() {
        return membersOf(null, true);
    }

    @Override
    public void addGroupBlacklist(List<UserInfo> users, BasicCallback callback) {
        for (UserInfo user : users) {
            blacklist.put(user.getUserName(), user);
        }
        ImStore.ok(callback);
    }

    @Override
    public void delGroupBlacklist(List<UserInfo> users, BasicCallback callback) {
        for (UserInfo user : users) {
            blacklist.remove(user.getUserName());
        }
        ImStore.ok(callback);
    }

    @Override
    public void getGroupBlackList(final RequestCallback<List<UserInfo>> callback) {
        final List<UserInfo> list = new ArrayList<>(blacklist.values());
        ImStore.deliver(callback, () -> callback.gotResult(0, ImStore.SUCCESS, list));
    }

    @Override
    public void publishGroupAnnouncement(String text, Boolean isTop, final PublishAnnouncementCallback callback) {
        final GroupAnnouncement announcement = new GroupAnnouncement(++lastAnnouncementId, text);
        announcement.isTop = Boolean.TRUE.equals(isTop);
        announcement.topTime = announcement.isTop ? System.currentTimeMillis() : 0;
        announcements.add(announcement);
        ImStore.deliver(callback, () -> callback.gotResult(0, ImStore.SUCCESS, announcement));
    }

    @Override
    public void delGroupAnnouncement(int announcementId, BasicCallback callback) {
        GroupAnnouncement announcement = announcement(announcementId, callback);
        if (announcement != null) {
            announcements.remove(announcement);
            ImStore.ok(callback);
        }
    }

    @Override
    public void setTopAnnouncement(int announcementId, boolean isTop, BasicCallback callback) {
        GroupAnnouncement announcement = announcement(announcementId, callback);
        if (announcement != null) {
            announcement.isTop = isTop;
            announcement.topTime = isTop ? System.currentTimeMillis() : 0;
            ImStore.ok(callback);
        }
    }

    @Override
    public void getAnnouncementsByOrder(final RequestCallback<List<GroupAnnouncement>> callback) {
        final List<GroupAnnouncement> list = new ArrayList<>(announcements);
        Collections.reverse(list);
        Collections.sort(list, (a, b) -> a.isTop != b.isTop ? (a.isTop ? -1 : 1)
                : a.isTop ? Long.compare(b.topTime, a.topTime) : 0);
        ImStore.deliver(callback, () -> callback.gotResult(0, ImStore.SUCCESS, list));
    }

    @Override
    public int getNoDisturb() {
        return noDisturb;
    }

    @Override
    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        this.noDisturb = noDisturb == 1 ? 1 : 0;
        ImStore.ok(callback);
    }

    @Override
    public int isGroupBlocked() {
        return isGroupBlocked;
    }

    @Override
    public void setBlockGroupMessage(int blockGroupMessage, BasicCallback callback) {
        this.isGroupBlocked = blockGroupMessage == 1 ? 1 : 0;
        ImStore.ok(callback);
    }

    @Override
    public void updateName(String name, BasicCallback callback) {
        this.groupName = name;
        ImStore.ok(callback);
    }

    @Override
    public void updateDescription(String description, BasicCallback callback) {
        this.groupDescription = description;
        ImStore.ok(callback);
    }

    @Override
    public void updateAvatar(File avatarFile, String format, BasicCallback callback) {
        if (avatarFile == null || !avatarFile.isFile()) {
            ImStore.result(callback, ImStore.INVALID, "no avatar file: " + avatarFile);
        } else {
            this.avatarMediaID = avatarFile.getAbsolutePath();
            ImStore.ok(callback);
        }
    }

    @Override
    public File getAvatarFile() {
        return avatarMediaID == null ? null : new File(avatarMediaID);
    }

    @Override
    public File getBigAvatarFile() {
        return getAvatarFile();
    }

    @Override
    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        final Bitmap bitmap = avatarMediaID == null ? null : BitmapFactory.decodeFile(avatarMediaID);
        if (bitmap == null) {
            ImStore.result(callback, ImStore.INVALID, "group " + groupID + " has no avatar");
        } else {
            ImStore.deliver(callback, () -> callback.gotResult(0, ImStore.SUCCESS, bitmap));
        }
    }

    @Override
    public void getBigAvatarBitmap(GetAvatarBitmapCallback callback) {
        getAvatarBitmap(callback);
    }
}
