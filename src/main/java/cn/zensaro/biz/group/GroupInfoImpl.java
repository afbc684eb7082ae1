/*
 * Models one chat group on top of the SDK's GroupInfo base class, keeping a local copy of its
 * member list and forwarding every change request to the server. Members live in a map keyed by
 * user id that is filled lazily from GroupCache and, when the cache is partial or empty, refreshed
 * in the background through GetGroupMembersTask, whose callback copies the cache back into the
 * map. The membersComplete flag records whether that copy is whole; it decides both whether a
 * refresh is started and whether result lists are sorted. Remote operations first pass
 * CallbackUtil checks, then hand the group id, converted user ids and the caller's callback to
 * GroupApiRequests, so the caller learns the outcome from that callback. Owner id, no-disturb and
 * block state use -1 as "not read yet" and are fetched from GroupCache or GroupPrefs on first use,
 * while every log and label text comes from string tables built in the static initializer.
 */
package cn.zensaro.biz.group;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.base.group.GroupOperations;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizGroups;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.storage.GroupCache;
import cn.zensaro.biz.storage.GroupPrefs;
import cn.zensaro.biz.upload.AvatarUploader;
import cn.zensaro.biz.request.GroupApiRequests;
import cn.zensaro.biz.util.AvatarUtil;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.biz.util.HashUtil;
import cn.zensaro.biz.util.UserIdUtil;
import cn.zensaro.biz.util.ValidationUtil;
import cn.zensaro.common.task.TaskExecutor;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.common.file.FileUtil2;
import cn.zensaro.biz.httptask.task.GetGroupAnnouncementsTask;
import cn.zensaro.biz.httptask.task.GetGroupBlacklistTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The member map is a synchronized LinkedHashMap, so entries keep insertion order, and that order
 * is what callers see whenever a list is returned unsorted because membersComplete is false.
 */
public class GroupInfoImpl extends GroupInfo implements GroupOperations {
    //key = userId
    private Map<Long, GroupMemberEntry> groupMembers = Collections.synchronizedMap(new LinkedHashMap<Long, GroupMemberEntry>());
    /**
     * -1 means not loaded yet; getOwnerId fills it from GroupCache on first use, and
     * clearOwnerCache puts -1 back to force a re-read.
     */
    private long ownerId = -1;
    /**
     * Volatile because the fetch callback writes it outside the instance lock; setMembers and
     * setMemberMap leave it true only if every entry has a nonzero server id.
     */
    private volatile boolean membersComplete = false;

    /**
     * Shared body of addGroupKeeper and removeGroupKeeper; isAdd picks the label passed to
     * checkCallback and which request is sent. Nothing happens unless checkCallback passes, an
     * empty or invalid list is answered on the callback with error 871301, and otherwise each
     * UserInfo becomes its user id, in list order, before the request goes out with the caller's
     * callback.
     */
    private void updateKeepers(List<UserInfo> keepers, final boolean isAdd, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(isAdd ? strings[42] : strings[43], callback)) {

            if (!CallbackUtil.checkParams(strings[41], new Object[]{keepers})) {
                CallbackUtil.notifyCallback(callback, 871301, strings[3]);
                return;
            }

            List<Long> userIds = new ArrayList<Long>();
            for (UserInfo item : keepers) {
                userIds.add(Long.valueOf(item.getUserID()));
            }

            if (isAdd) {
                Context context = BizContext.appContext;
                GroupApiRequests.addKeepers(groupID, userIds, CallbackUtil.getOptions(), callback);
            } else {
                Context context = BizContext.appContext;
                GroupApiRequests.removeKeepers(groupID, userIds, CallbackUtil.getOptions(), callback);
            }
        }
    }

    /**
     * Returns without waiting for any server fetch, so callers read whatever the map holds at that
     * moment. An empty map is reloaded from the cache; a filled but incomplete map is refreshed
     * only when fetchFromServer is true, which the plain getters never pass.
     */
    private synchronized void ensureMembersLoaded(boolean fetchFromServer) {
        if (groupMembers.size() == 0) {
            reloadMembersFromCache(fetchFromServer);
        } else if (!membersComplete && fetchFromServer) {
            Logger2.info(strings[28], strings[27]);
            fetchMembersFromServer();
        }
    }

    /**
     * Replaces the map with the cached members and takes membersComplete from the cache as well,
     * so the flag always describes the data just copied.
     */
    private synchronized void reloadMembersFromCache(boolean fetchFromServer) {
        groupMembers.clear();

        Map<Long, GroupMemberEntry> map = GroupCache.getMembers(groupID);
        membersComplete = GroupCache.isMembersComplete(groupID);

        // With nothing cached the map stays empty, so the next ensureMembersLoaded call tries the
        // cache again.
        if (map == null || map.isEmpty()) {
            if (fetchFromServer) {
                Logger2.info(strings[28], strings[29]);
                fetchMembersFromServer();
            }
        } else {
            // A partial cache still gets copied in so callers have entries to read while the
            // refresh started here runs.
            if (!membersComplete && fetchFromServer) {
                Logger2.info(strings[28], strings[27]);
                fetchMembersFromServer();
            }
            groupMembers.putAll(map);
        }
    }

    /**
     * Lazy read of the owner id; if the cache itself returns -1 the lookup is repeated on every
     * call.
     */
    private long getOwnerId() {
        if (-1 == ownerId) {
            ownerId = GroupCache.getOwnerId(groupID);
        }
        return ownerId;
    }

    /**
     * Unlike getMemberInfo, this lookup may start a server refresh, but the value returned still
     * comes from the current map.
     */
    private GroupMemberInfo findMember(long userId) {
        ensureMembersLoaded(true);
        return groupMembers.get(userId);
    }

    /**
     * The member list handed to the callback is not used; on success the map is rebuilt from
     * GroupCache and membersComplete re-read, and an empty cache leaves the old entries in place.
     * A failure only logs, so map and flag keep their previous state. The lock covers creating and
     * starting the task, not the callback.
     */
    private synchronized void fetchMembersFromServer() {
        new GetGroupMembersTask(groupID,
                new GetGroupMembersCallback() {
                    @Override
                    public final void gotResult(int status, String desc, List<UserInfo> memberInfos) {
                        if (status == 0) {
                            Map<Long, GroupMemberEntry> map = GroupCache.getMembers(groupID);
                            membersComplete = GroupCache.isMembersComplete(groupID);

                            if (map != null && !map.isEmpty()) {
                                groupMembers.clear();
                                groupMembers.putAll(map);
                            }

                        } else {
                            Logger2.warn(memberFetchStrings[1], memberFetchStrings[0]);
                        }
                    }
                }, false, false).execute();
    }

    /**
     * Call after the owner changes elsewhere so the next owner lookup goes back to GroupCache.
     */
    public final void clearOwnerCache() {
        ownerId = -1;
    }

    public final void setId(int id) {
        this._id = id;
    }

    public final void setGroupId(long id) {
        this.groupID = id;
    }

    /**
     * Only acts when members are loaded: the former owner becomes a plain member and the new one
     * becomes owner, e.g. 10 to 20 demotes entry 10 and promotes entry 20. Ids missing from the
     * map are skipped, and with an empty map ownerId keeps its old value too.
     */
    public final synchronized void updateOwner(long formerOwnerId, long newOwnerId) {
        if (groupMembers.size() > 0) {
            GroupMemberEntry formerOwner = groupMembers.get(formerOwnerId);
            if (formerOwner != null) {
                formerOwner.setType(GroupMemberInfo.Type.group_member.getValue());
            }
            GroupMemberEntry newOwner = groupMembers.get(newOwnerId);
            if (newOwner != null) {
                newOwner.setType(GroupMemberInfo.Type.group_owner.getValue());
            }

            ownerId = newOwnerId;
        }
    }

    /**
     * A null name, an empty map or an unknown user id all leave the map untouched.
     */
    public final void setMemberDisplayName(long userId, String displayName) {
        if (groupMembers.size() > 0) {
            if (displayName != null) {
                GroupMemberEntry member = groupMembers.get(userId);
                if (member != null) {
                    member.setDisplayName(displayName);
                }
            }
        }
    }

    /**
     * Copies the descriptive fields only; members, owner id and _id are not touched. noDisturb is
     * copied only when excludeNoDisturb is true and isGroupBlocked only when excludeIsBlock is
     * true.
     */
    public final void copyFrom(GroupInfoImpl other, boolean excludeNoDisturb, boolean excludeIsBlock) {
        this.groupID = other.groupID;
        this.maxMemberCount = other.maxMemberCount;
        this.groupDescription = other.groupDescription;
        this.groupFlag = other.groupFlag;
        this.groupLevel = other.groupLevel;
        this.groupName = other.groupName;
        this.avatarMediaID = other.avatarMediaID;

        if (excludeNoDisturb) {
            this.noDisturb = other.noDisturb;
        }
        if (excludeIsBlock) {
            this.isGroupBlocked = other.isGroupBlocked;
        }
    }

    public final void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    /**
     * Replaces the whole map. A null or empty collection leaves the map empty and membersComplete
     * at its previous value. Each element is cast to GroupMemberEntry, a later entry with the same
     * user id overwrites an earlier one, and one entry with server id 0 among, say, three marks
     * the set incomplete.
     */
    public final synchronized <T extends GroupMemberInfo> void setMembers(Collection<T> result) {
        groupMembers.clear();
        if (result == null || result.isEmpty()) {
            return;
        }

        membersComplete = true;

        for (T item : result) {
            if (((GroupMemberEntry) item).getServerId() == 0L) {
                membersComplete = false;
            }
            groupMembers.put(((GroupMemberEntry) item).getUserId(), (GroupMemberEntry) item);
        }
    }

    /**
     * Changes the type of loaded members only; ids not in the map are skipped and nothing happens
     * while the map is empty.
     */
    public final synchronized void setMemberTypes(List<Long> userIds, int type) {
        if (userIds != null && groupMembers.size() > 0) {
            for (long id : userIds) {
                GroupMemberEntry member = groupMembers.get(id);
                if (member != null) {
                    member.setType(type);
                }
            }
        }
    }

    /**
     * Same pattern as setMemberTypes, applied to the silence flag.
     */
    public final synchronized void setMembersSilence(List<Long> userIds, boolean isSilence) {
        if (userIds != null && groupMembers.size() > 0) {
            for (long id : userIds) {
                GroupMemberEntry member = groupMembers.get(id);
                if (member != null) {
                    member.setKeepSilence(isSilence);
                }
            }
        }
    }

    /**
     * Like setMembers but takes a ready map; the scan stops at the first entry with server id 0
     * and marks the set incomplete. A null or empty map leaves the map empty and membersComplete
     * unchanged.
     */
    public final synchronized void setMemberMap(Map<Long, GroupMemberEntry> map) {
        groupMembers.clear();

        if (map != null && !map.isEmpty()) {
            membersComplete = true;
            this.groupMembers.putAll(map);
        }

        for (GroupMemberEntry item : groupMembers.values()) {
            if (item.getServerId() == 0L) {
                membersComplete = false;
                break;
            }
        }
    }

    /**
     * Nothing is sent unless checkCallback passes; an empty or invalid list gets error 871301,
     * otherwise the users become ids in list order for the request.
     */
    @Override
    public void addGroupBlacklist(List<UserInfo> usernames, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[40], callback)) {
            if (!CallbackUtil.checkParams(strings[40], new Object[]{usernames})) {
                CallbackUtil.notifyCallback(callback, 871301, strings[3]);
                return;
            }
            List<Long> uids = new ArrayList<Long>();
            for (UserInfo item : usernames) {
                uids.add(Long.valueOf(item.getUserID()));
            }
            Context context = BizContext.appContext;
            GroupApiRequests.addBlacklist(groupID, uids, CallbackUtil.getOptions(), callback);
        }
    }

    @Override
    public void addGroupKeeper(List<UserInfo> keepers, BasicCallback callback) {
        this.updateKeepers(keepers, true, callback);
    }

    /**
     * Never starts a server fetch; a user not yet loaded comes back as null.
     */
    public final GroupMemberInfo getMemberInfo(long userId) {
        ensureMembersLoaded(false);
        return groupMembers.get(userId);
    }

    /**
     * Returns a copy in insertion order so the caller can iterate without holding the map's lock.
     */
    public final Set<Long> getMemberIds() {
        ensureMembersLoaded(false);
        return new LinkedHashSet<Long>(groupMembers.keySet());
    }

    public final void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Unknown ids are ignored; membersComplete is not changed.
     */
    public final synchronized void removeMembers(Collection<Long> ids) {
        if (ids != null) {
            for (long id : ids) {
                groupMembers.remove(Long.valueOf(id));
            }
        }
    }

    /**
     * Merges only into a map that already has entries; while it is empty the new entries are
     * dropped, and the next read loads the whole member set from the cache instead.
     */
    public final synchronized void addMembers(Map<Long, GroupMemberEntry> result) {
        if (result == null) {
            return;
        }
        if (groupMembers.size() > 0) {
            groupMembers.putAll(result);
        }
    }

    public final void setGroupFlag(int groupFlag) {
        this.groupFlag = groupFlag;
    }

    public final void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public final void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public final boolean isMembersComplete() {
        return membersComplete;
    }

    /**
     * After the username passes validation, the id lookup and the request run on TaskExecutor, not
     * on the calling thread; an empty appKey falls back to this app's own key.
     */
    @Override
    public void changeGroupAdmin(final String username, final String appKey, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[35], callback)) {
            if (!ValidationUtil.isValidUsername(username)) {
                CallbackUtil.notifyCallback(callback, 871303, strings[19]);
                return;
            }
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Long userId = UserIdUtil.toUserId(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
                    GroupApiRequests.changeGroupAdmin(groupID, userId, CallbackUtil.getOptions(), callback);
                }
            });
        }
    }

    /**
     * A null or unknown type is answered with error 871301 before checkCallback is consulted.
     */
    @Override
    public void changeGroupType(GroupBasicInfo.Type groupType, BasicCallback callback) {
        if (groupType == null || groupType == GroupBasicInfo.Type.unknown) {
            CallbackUtil.notifyCallback(callback, 871301, strings[3]);
            return;
        }

        if (CallbackUtil.checkCallback(strings[48], callback)) {
            int value = groupType.getValue();
            Context context = BizContext.appContext;
            GroupApiRequests.updateGroupType(groupID, value, CallbackUtil.getOptions(), callback);
        }
    }

    public final void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public final void setAvatarMediaId(String avatarMediaId) {
        this.avatarMediaID = avatarMediaId;
    }

    /**
     * The announcement id is passed to the server unchanged; the result comes only through the
     * callback.
     */
    @Override
    public void delGroupAnnouncement(int announcementId, BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[17], callback)) {
            Context context = BizContext.appContext;
            GroupApiRequests.deleteAnnouncement(groupID, announcementId, CallbackUtil.getOptions(), callback);
        }
    }

    /**
     * Mirror of addGroupBlacklist with the same checks and id conversion, sending the remove
     * request.
     */
    @Override
    public void delGroupBlacklist(List<UserInfo> usernames, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[32], callback)) {
            if (!CallbackUtil.checkParams(strings[32], new Object[]{usernames})) {
                CallbackUtil.notifyCallback(callback, 871301, strings[3]);
                return;
            }
            List<Long> uids = new ArrayList<Long>();
            for (UserInfo item : usernames) {
                uids.add(Long.valueOf(item.getUserID()));
            }
            Context context = BizContext.appContext;
            GroupApiRequests.removeBlacklist(groupID, uids, CallbackUtil.getOptions(), callback);
        }
    }

    /**
     * Builds a short label from at most five display names, sorted with MemberComparator only when
     * the member set is complete, otherwise in insertion order. With seven members the first five
     * after sorting are used. With no members it falls back to defaultDisplayNames if non-empty,
     * else to the group id.
     */
    public final String getMemberSummary(String defaultDisplayNames) {
        StringBuilder displayNames = new StringBuilder();

        ensureMembersLoaded(false);
        List<GroupMemberInfo> memberInfos = new ArrayList<GroupMemberInfo>(groupMembers.values());

        final int MAX = 5;

        if (memberInfos.size() > 0 && membersComplete) {
            Collections.sort(memberInfos, new CallbackUtil.MemberComparator());
        }

        // Taking a subList view is fine here because memberInfos is a local copy, not the shared
        // map.
        if (memberInfos.size() > MAX) {
            memberInfos = memberInfos.subList(0, MAX);
        }

        if (memberInfos != null && memberInfos.size() > 0) {
            for (int i = 0; i < memberInfos.size(); i++) {
                displayNames.append(memberInfos.get(i).getDisplayName());
                if (i + 1 < memberInfos.size()) {
                    displayNames.append("");
                }
            }
        } else {
            if (!TextUtils.isEmpty(defaultDisplayNames)) {
                Logger2.warn(strings[22], strings[23]);
                displayNames.append(defaultDisplayNames);
            } else {
                Logger2.warn(strings[22], strings[21]);
                displayNames.append(this.getGroupID());
            }
        }

        return displayNames.toString();
    }

    public final void setNoDisturb2(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public final void setGroupBlocked(int isGroupBlocked) {
        this.isGroupBlocked = isGroupBlocked;
    }

    /**
     * A cached list for this group is returned as it is. On a cache miss the list is fetched only
     * while connected and sorted in place with AnnouncementComparator before it is passed on.
     * Offline callers get error 871310, and a failed fetch passes the server's status and text
     * through.
     */
    @Override
    public void getAnnouncementsByOrder(final RequestCallback<List<GroupAnnouncement>> callback) {
        if (CallbackUtil.checkFeature(strings[1], callback)) {
            AnnouncementCache.ensureLoaded();
            if (AnnouncementCache.hasCache(groupID)) {
                AnnouncementCache.ensureLoaded();
                List<GroupAnnouncement> announcements = AnnouncementCache.getAnnouncements(groupID);
                CallbackUtil.notifyCallback(callback, 0, strings[2], announcements);
            } else {
                if (BizGroups.isConnected()) {
                    RequestCallback<List<GroupAnnouncement>> getAnnouncementsCallback = new RequestCallback<List<GroupAnnouncement>>() {
                        @Override
                        public final void gotResult(int status, String desc, List<GroupAnnouncement> list) {
                            if (status == 0) {
                                Collections.sort(list, new CallbackUtil.AnnouncementComparator());
                                CallbackUtil.notifyCallback(callback, 0, announcementResultString, list);
                            } else {
                                CallbackUtil.notifyCallback(callback, status, desc);
                            }
                        }
                    };

                    new GetGroupAnnouncementsTask(groupID, getAnnouncementsCallback, false).execute();
                } else {
                    CallbackUtil.notifyCallback(callback, 871310, strings[0]);
                }
            }
        }
    }

    /**
     * Each avatar accessor delegates to AvatarUtil with the current avatarMediaID, so they follow
     * updates made by setAvatarMediaId.
     */
    @Override
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        AvatarUtil.downloadAvatar(this.avatarMediaID, callback);
    }

    @Override
    public File getAvatarFile() {
        return AvatarUtil.getAvatarFile(this.avatarMediaID);
    }

    @Override
    public void getBigAvatarBitmap(GetAvatarBitmapCallback callback) {
        AvatarUtil.downloadBigAvatar(this.avatarMediaID, callback);
    }

    @Override
    public File getBigAvatarFile() {
        return AvatarUtil.getBigAvatarFile(this.avatarMediaID);
    }

    /**
     * Results, including errors, reach the caller only through the task's callback.
     */
    @Override
    public void getGroupBlackList(RequestCallback<List<UserInfo>> callback) {
        if (CallbackUtil.checkCallback(strings[53], callback)) {
            new GetGroupBlacklistTask(groupID, callback, false).execute();
        }
    }

    /**
     * Returns null when the feature check fails; otherwise filters loaded members of type
     * group_keeper, which may cover only part of the group while a refresh is still running.
     */
    @Override
    public List<GroupMemberInfo> getGroupKeeperMemberInfos() {
        if (!CallbackUtil.checkFeature(strings[31], null)) {
            return null;
        }

        ensureMembersLoaded(true);

        List<GroupMemberInfo> keepers = new ArrayList<GroupMemberInfo>();

        for (GroupMemberInfo member : groupMembers.values()) {
            if (member.getType() == GroupMemberInfo.Type.group_keeper) {
                keepers.add(member);
            }
        }

        if (keepers.size() > 0 && membersComplete) {
            Collections.sort(keepers, new CallbackUtil.MemberComparator());
        }
        return keepers;
    }

    /**
     * Same order as getGroupKeeperMemberInfos, converted to UserInfo.
     */
    @Override
    public List<UserInfo> getGroupKeepers() {
        if (!CallbackUtil.checkFeature(strings[34], null)) {
            return null;
        }

        List<GroupMemberInfo> infos = getGroupKeeperMemberInfos();
        List<UserInfo> keepers = new ArrayList<UserInfo>();
        for (GroupMemberInfo item : infos) {
            keepers.add(item.getUserInfo());
        }
        return keepers;
    }

    /**
     * A null username is logged and yields null; otherwise the name and app key (empty meaning
     * this app's key) become a user id, and the lookup may start a member refresh.
     */
    @Override
    public GroupMemberInfo getGroupMember(final String username, final String appKey) {
        if (!CallbackUtil.checkFeature(strings[46], null)) {
            return null;
        }

        if (username == null) {
            Logger2.error(strings[22], strings[45]);
            return null;
        }

        Long userId = UserIdUtil.toUserId(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);

        GroupMemberInfo groupMember = findMember(userId.longValue());
        if (groupMember == null) {
            Logger2.debug(strings[22], strings[44]);
        }
        return groupMember;
    }

    /**
     * Uses this app's own key for the lookup.
     */
    @Override
    public UserInfo getGroupMemberInfo(String username) {
        return this.getGroupMemberInfo(username, JCoreInterface.getAppKey());
    }

    /**
     * Null when the feature check fails or the user is not a loaded member.
     */
    @Override
    public UserInfo getGroupMemberInfo(String username, String appKey) {
        if (!CallbackUtil.checkFeature(strings[50], null)) {
            return null;
        }

        GroupMemberInfo groupMember = getGroupMember(username, appKey);
        return groupMember != null ? groupMember.getUserInfo() : null;
    }

    /**
     * The returned list is a fresh copy, sorted only when the member set is complete; changing it
     * does not touch the map.
     */
    @Override
    public List<GroupMemberInfo> getGroupMemberInfos() {
        if (!CallbackUtil.checkFeature(strings[16], null)) {
            return null;
        }
        ensureMembersLoaded(true);
        List<GroupMemberInfo> memberInfos = new ArrayList<GroupMemberInfo>(groupMembers.values());

        if (memberInfos.size() > 0 && membersComplete) {
            Collections.sort(memberInfos, new CallbackUtil.MemberComparator());
        }

        return memberInfos;
    }

    /**
     * Same order as getGroupMemberInfos, converted to UserInfo.
     */
    @Override
    public List<UserInfo> getGroupMembers() {
        if (!CallbackUtil.checkFeature(strings[18], null)) {
            return null;
        }

        List<GroupMemberInfo> memberInfos = getGroupMemberInfos();
        List<UserInfo> members = new ArrayList<UserInfo>();
        for (GroupMemberInfo item : memberInfos) {
            members.add(item.getUserInfo());
        }
        return members;
    }

    /**
     * Converts the lazily loaded owner id to a username through UserIdUtil.
     */
    @Override
    public String getGroupOwner() {
        return UserIdUtil.toUsername(getOwnerId());
    }

    /**
     * Filters loaded members whose silence flag is set, sorting only a complete set.
     */
    @Override
    public List<GroupMemberInfo> getGroupSilenceMemberInfos() {
        if (!CallbackUtil.checkFeature(strings[39], null)) {
            return null;
        }
        ensureMembersLoaded(true);
        List<GroupMemberInfo> silenceMember = new ArrayList<GroupMemberInfo>();

        for (GroupMemberInfo member : groupMembers.values()) {
            if (member.isKeepSilence()) {
                silenceMember.add(member);
            }
        }

        if (silenceMember.size() > 0 && membersComplete) {
            Collections.sort(silenceMember, new CallbackUtil.MemberComparator());
        }

        return silenceMember;
    }

    /**
     * Same order as getGroupSilenceMemberInfos, converted to UserInfo.
     */
    @Override
    public List<UserInfo> getGroupSilenceMembers() {
        if (!CallbackUtil.checkFeature(strings[52], null)) {
            return null;
        }
        List<UserInfo> silenceMemberUserInfos = new ArrayList<UserInfo>();
        List<GroupMemberInfo> silenceMemberInfos = getGroupSilenceMemberInfos();
        for (GroupMemberInfo info : silenceMemberInfos) {
            silenceMemberUserInfos.add(info.getUserInfo());
        }
        return silenceMemberUserInfos;
    }

    /**
     * 0 means unknown. The value is read from GroupPrefs first; if still 0 a GetGroupInfoTask is
     * started whose callback stores the server's count, while this call returns 500. A later call
     * then sees the stored count.
     */
    @Override
    public int getMaxMemberCount() {
        if (maxMemberCount == 0) {
            maxMemberCount = GroupPrefs.getMaxMemberCount(groupID);

            if (maxMemberCount == 0) {
                Logger2.warn(strings[22], strings[33]);

                //update from server
                GetGroupInfoCallback getGroupInfoCallback = new GetGroupInfoCallback() {
                    @Override
                    public final void gotResult(int status, String desc, GroupInfo groupInfo) {
                        if (0 == status) {
                            maxMemberCount = groupInfo.getMaxMemberCount();
                        }
                    }
                };

                new GetGroupInfoTask(groupID, getGroupInfoCallback, false, false).execute();
            }
        }

        return maxMemberCount != 0 ? maxMemberCount : 500;
    }

    /**
     * -1 means not read; the value comes from GroupPrefs and is re-read only while it stays -1.
     */
    @Override
    public int getNoDisturb() {
        if (-1 == noDisturb) {
            noDisturb = GroupPrefs.getIntPref(groupID, strings[30]);
        }
        return noDisturb;
    }

    /**
     * Converts the lazily loaded owner id to an app key through UserIdUtil.
     */
    @Override
    public String getOwnerAppkey() {
        return UserIdUtil.toAppKey(getOwnerId());
    }

    /**
     * May start a member refresh; null when the owner is not among the loaded members.
     */
    @Override
    public GroupMemberInfo getOwnerMemberInfo() {
        if (!CallbackUtil.checkFeature(strings[24], null)) {
            return null;
        }
        return findMember(getOwnerId());
    }

    /**
     * Same lazy -1 pattern as getNoDisturb, with a different preference key.
     */
    @Override
    public int isGroupBlocked() {
        if (-1 == isGroupBlocked) {
            isGroupBlocked = GroupPrefs.getIntPref(groupID, strings[49]);
        }
        return isGroupBlocked;
    }

    /**
     * Returns false both when the feature check fails and when the user is not a loaded member, so
     * false does not prove the user is a member.
     */
    @Override
    public boolean isKeepSilence(String username, String appKey) {
        if (!CallbackUtil.checkFeature(strings[54], null)) {
            return false;
        }

        GroupMemberInfo groupMemberInfo = getGroupMember(username, appKey);
        if (groupMemberInfo != null) {
            return groupMemberInfo.isKeepSilence();
        }
        Logger2.info(strings[22], strings[55]);
        return false;
    }

    /**
     * Text is validated before the request, and failing text gets error 871306; isTop is unboxed
     * when the request is built.
     */
    @Override
    public void publishGroupAnnouncement(String text, Boolean isTop, PublishAnnouncementCallback callback) {
        if (CallbackUtil.checkCallback(strings[51], callback)) {
            if (!ValidationUtil.isValidAnnouncement(text)) {
                CallbackUtil.notifyCallback(callback, 871306, strings[37]);
                return;
            }
            Context context = BizContext.appContext;
            GroupApiRequests.publishAnnouncement(groupID, text, isTop.booleanValue(), CallbackUtil.getOptions(), callback);
        }
    }

    /**
     * Uses the same path as addGroupKeeper with the remove request.
     */
    @Override
    public void removeGroupKeeper(List<UserInfo> keepers, BasicCallback callback) {
        this.updateKeepers(keepers, false, callback);
    }

    /**
     * Only 1 blocks; any other value unblocks, always for the signed-in user. No checkCallback
     * step runs here.
     */
    @Override
    public void setBlockGroupMessage(int blockGroupMessage, BasicCallback callback) {
        if (blockGroupMessage == 1) {
            Context context = BizContext.appContext;
            GroupApiRequests.blockGroupMessage(groupID, BizGroups.getMyUsername(), callback);
        } else {
            Context context = BizContext.appContext;
            GroupApiRequests.unblockGroupMessage(groupID, BizGroups.getMyUsername(), callback);
        }
    }

    /**
     * The single user is wrapped in a one-element list because the request takes a list of ids.
     */
    @Override
    public void setGroupMemSilence(final String username, final String appKey, final boolean isSilence, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[38], callback)) {
            if (!ValidationUtil.isValidUsername(username)) {
                CallbackUtil.notifyCallback(callback, 871303, strings[19]);
                return;
            }
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Long userId = UserIdUtil.toUserId(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
                    GroupApiRequests.setMemberSilence(groupID, Arrays.asList(userId),
                            isSilence, CallbackUtil.getOptions(), callback);
                }
            });
        }
    }

    /**
     * Username is checked before nickname, each failure with its own error code; the id lookup and
     * request then run on TaskExecutor.
     */
    @Override
    public void setMemNickname(final String username, final String appKey, final String nickname, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[20], callback)) {
            if (!ValidationUtil.isValidUsername(username)) {
                CallbackUtil.notifyCallback(callback, 871303, strings[19]);
                return;
            }

            if (!ValidationUtil.isValidNickname(nickname)) {
                CallbackUtil.notifyCallback(callback, 871305, strings[4]);
                return;
            }
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Long userId = UserIdUtil.toUserId(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
                    GroupApiRequests.updateMemberNickname(groupID, userId, nickname, CallbackUtil.getOptions(), callback);
                }
            });
        }
    }

    /**
     * Only 1 turns no-disturb on; any other value turns it off for the signed-in user.
     */
    @Override
    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        if (1 == noDisturb) {
            Context context = BizContext.appContext;
            GroupApiRequests.setNoDisturbOn(groupID, BizGroups.getMyUsername(), callback);
        } else {
            Context context = BizContext.appContext;
            GroupApiRequests.setNoDisturbOff(groupID, BizGroups.getMyUsername(), callback);
        }
    }

    /**
     * Pins or unpins the announcement on the server; no local state changes.
     */
    @Override
    public void setTopAnnouncement(int announcementId, boolean isTop, BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[47], callback)) {
            Context context = BizContext.appContext;
            GroupApiRequests.setTopAnnouncement(groupID, announcementId, isTop, CallbackUtil.getOptions(), callback);
        }
    }

    /**
     * Uses the ownerId field directly, so it shows -1 if the owner was never loaded.
     */
    @Override
    public String toString() {
        return strings[6] + _id +
                strings[8] + groupID +
                strings[14] + ownerId + '\'' +
                strings[9] + groupName + '\'' +
                strings[13] + groupDescription + '\'' +
                strings[7] + groupLevel +
                strings[10] + groupFlag +
                strings[11] + maxMemberCount +
                strings[15] + avatarMediaID +
                strings[12] + getGroupType() +
                '}';
    }

    /**
     * A missing or null file gets error 871301. Otherwise the file is uploaded first, and only a
     * returned media id is written to the group. After that succeeds the local media id is set and
     * the file copied into the cache under a hash of that id.
     */
    @Override
    public void updateAvatar(final File avatarFile, String format, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[26], callback)) {
            if (null == avatarFile || !avatarFile.exists()) {
                Logger2.trace(strings[22], strings[25]);
                CallbackUtil.notifyCallback(callback, 871301, strings[3]);
                return;
            }

            new AvatarUploader();
            AvatarUploader.UploadCallback uploadCallback = new AvatarUploader.UploadCallback() {
                @Override
                public final void gotResult(int status, String message, final String mediaId) {
                    // An upload failure or a missing media id ends here with the upload's own
                    // status and message.
                    if (status != 0 || mediaId == null) {
                        CallbackUtil.notifyCallback(callback, status, message);
                        return;
                    }

                    Context context = BizContext.appContext;
                    GroupApiRequests.updateGroupInfo(groupID, null, null, mediaId, CallbackUtil.getOptions(),
                            new BasicCallback(false) {
                                @Override
                                public final void gotResult(int status, String message) {
                                    if (status == 0) {
                                        setAvatarMediaId(mediaId);
                                        try {
                                            FileUtil2.copyFile(avatarFile, new File(FileUtil2.getCachePath(BizContext.cacheDir, HashUtil.hash(mediaId))));
                                        } catch (IOException e) {
                                            // A failed cache copy is only logged; the caller is
                                            // still told the server update succeeded.
                                            Logger2.logException(avatarStrings[1], avatarStrings[0], e);
                                        }
                                    }
                                    CallbackUtil.notifyCallback(callback, status, message);
                                }
                            });
                }
            };

            AvatarUploader.upload(avatarFile, format, uploadCallback);
        }
    }

    /**
     * The local description changes only after the server reports status 0, so a failed request
     * leaves it unchanged.
     */
    @Override
    public void updateDescription(final String description, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[36], callback)) {
            if (!CallbackUtil.checkParams(strings[5], new String[]{description})) {
                CallbackUtil.notifyCallback(callback, 871301, strings[3]);
                return;
            }

            // Failing the length or content check gets error 871306, a different code from the
            // empty-parameter case.
            if (!ValidationUtil.isValidDescription(description)) {
                CallbackUtil.notifyCallback(callback, 871306, strings[37]);
                return;
            }

            Context context = BizContext.appContext;
            GroupApiRequests.updateGroupInfo(groupID, null, description, null, CallbackUtil.getOptions(),
                    new BasicCallback() {
                        @Override
                        public final void gotResult(int status, String desc) {
                            if (status == 0) {
                                setGroupDescription(description);
                            }
                            CallbackUtil.notifyCallback(callback, status, desc);
                        }
                    });
        }
    }

    /**
     * The name must pass the nickname validator; the local field is updated only after server
     * success.
     */
    @Override
    public void updateName(final String name, final BasicCallback callback) {
        if (CallbackUtil.checkCallback(strings[5], callback)) {
            if (!CallbackUtil.checkParams(strings[5], new String[]{name})) {
                CallbackUtil.notifyCallback(callback, 871301, strings[3]);
                return;
            }
            if (!ValidationUtil.isValidNickname(name)) {
                CallbackUtil.notifyCallback(callback, 871305, strings[4]);
                return;
            }
            Context context = BizContext.appContext;
            GroupApiRequests.updateGroupInfo(groupID, name, null, null, CallbackUtil.getOptions(),
                    new BasicCallback() {
                        @Override
                        public final void gotResult(int status, String desc) {
                            if (status == 0) {
                                setGroupName(name);
                            }
                            CallbackUtil.notifyCallback(callback, status, desc);
                        }
                    });
        }
    }

    // every character is XOR-ed with one of five values, picked by its position modulo 5
    private static String[] decode(int first, int second, int third, int fourth, int fifth, String... encoded) {
        // One output per input, in the same order. XOR with the same mask undoes itself, and the
        // mask cycles by position: position 7 has 7 % 5 = 2 and so uses the third value.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = first;
                        break;
                    case 1:
                        mask = second;
                        break;
                    case 2:
                        mask = third;
                        break;
                    case 3:
                        mask = fourth;
                        break;
                    default:
                        mask = fifth;
                        break;
                }
                chars[position] = (char) (mask ^ chars[position]);
                position++;
            }
            // intern returns the shared canonical instance for equal text.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * 56 entries, indices 0 to 55, looked up by fixed position throughout the class; inserting or
     * removing one in the initializer shifts every later lookup.
     */
    private static final String[] strings;
    /**
     * Used only by the failure branch of fetchMembersFromServer.
     */
    private static final String[] memberFetchStrings;
    /**
     * The description passed on with a freshly fetched and sorted announcement list.
     */
    private static final String announcementResultString;
    /**
     * Used only when copying an uploaded avatar into the cache fails.
     */
    private static final String[] avatarStrings;

    static {
        // Runs once when the class loads, before any instance method can read these tables; each
        // table uses its own five masks.
        strings = decode(62, 18, 102, 56, 105,
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "");
        memberFetchStrings = decode(61, 15, 126, 117, 72, "", "");
        // Only the single decoded entry is kept.
        announcementResultString = decode(80, 23, 48, 67, 94, "")[0];
        avatarStrings = decode(45, 73, 37, 13, 90, "", "");
    }
}
