/*
 * Declares the group operations only as abstract methods, so every call on a group goes to
 * whichever subclass implements it; the only state here is the few protected fields that subclass
 * fills in.
 */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.api.BasicCallback;

/** Stand-in for JMessage's GroupInfo (not served here): a group with members, keepers, silenced members, blacklist and announcements; made as the SDK's GroupInfoImpl, which asks the IM server (ImStore) through the SDK's group tasks. */
public abstract class GroupInfo extends GroupBasicInfo {
    protected int _id;
    /** 1 when the logged-in user muted the group's notifications; -1 until known. */
    protected int noDisturb = -1;
    /** 1 when the logged-in user blocked the group's messages; -1 until known. */
    protected int isGroupBlocked = -1;
    protected String groupOwner;

    public abstract String getGroupOwner();

    public abstract String getOwnerAppkey();

    public abstract GroupMemberInfo getOwnerMemberInfo();

    public abstract int getMaxMemberCount();

    public abstract List<UserInfo> getGroupMembers();

    public abstract List<GroupMemberInfo> getGroupMemberInfos();

    public abstract GroupMemberInfo getGroupMember(String username, String appKey);

    public abstract UserInfo getGroupMemberInfo(String username);

    public abstract UserInfo getGroupMemberInfo(String username, String appKey);

    public abstract void setMemNickname(String username, String appKey, String nickname, BasicCallback callback);

    public abstract void changeGroupAdmin(String username, String appKey, BasicCallback callback);

    public abstract void changeGroupType(Type groupType, BasicCallback callback);

    public abstract List<UserInfo> getGroupKeepers();

    public abstract List<GroupMemberInfo> getGroupKeeperMemberInfos();

    public abstract void addGroupKeeper(List<UserInfo> keepers, BasicCallback callback);

    public abstract void removeGroupKeeper(List<UserInfo> keepers, BasicCallback callback);

    public abstract void setGroupMemSilence(String username, String appKey, boolean isSilence, BasicCallback callback);

    public abstract boolean isKeepSilence(String username, String appKey);

    public abstract List<UserInfo> getGroupSilenceMembers();

    public abstract List<GroupMemberInfo> getGroupSilenceMemberInfos();

    public abstract void addGroupBlacklist(List<UserInfo> users, BasicCallback callback);

    public abstract void delGroupBlacklist(List<UserInfo> users, BasicCallback callback);

    public abstract void getGroupBlackList(RequestCallback<List<UserInfo>> callback);

    public abstract void publishGroupAnnouncement(String text, Boolean isTop, PublishAnnouncementCallback callback);

    public abstract void delGroupAnnouncement(int announcementId, BasicCallback callback);

    public abstract void setTopAnnouncement(int announcementId, boolean isTop, BasicCallback callback);

    /** Announcements, pinned ones first (latest pinned first), then the others, newest first. */
    public abstract void getAnnouncementsByOrder(RequestCallback<List<GroupAnnouncement>> callback);

    public abstract int getNoDisturb();

    public abstract void setNoDisturb(int noDisturb, BasicCallback callback);

    public abstract int isGroupBlocked();

    public abstract void setBlockGroupMessage(int blockGroupMessage, BasicCallback callback);

    public abstract void updateName(String name, BasicCallback callback);

    public abstract void updateDescription(String description, BasicCallback callback);

    public abstract void updateAvatar(File avatarFile, String format, BasicCallback callback);

    public abstract File getAvatarFile();

    public abstract File getBigAvatarFile();

    public abstract void getAvatarBitmap(GetAvatarBitmapCallback callback);

    public abstract void getBigAvatarBitmap(GetAvatarBitmapCallback callback);
}
