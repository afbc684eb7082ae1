/*
 * Fetches a group's members from ImStore and builds one GroupMemberEntry per member, keyed by user
 * id, then stores that map in GroupCache. It can also hand GroupCache's members to the group's
 * cached object, and it gives the plain users to the callback. GetGroupInfoTask uses the
 * three-argument constructor, which has no callback.
 */
package cn.zensaro.biz.httptask.task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.LocalGroup;
import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.group.GroupInfoImpl;
import cn.zensaro.biz.group.GroupMemberEntry;
import cn.zensaro.biz.storage.GroupCache;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Asks the server for a group's members and keeps them locally; the callback gets the members' users.
 */
public class GetGroupMembersTask {
    private final long groupId;
    private final GetGroupMembersCallback callback;
    private final boolean waitForCompletion;
    private final boolean updateGroupInfo;

    /** waitForCompletion: run on this thread; updateGroupInfo: hand the members to the group's object too. */
    public GetGroupMembersTask(long groupId, GetGroupMembersCallback callback, boolean waitForCompletion,
                               boolean updateGroupInfo) {
        this.groupId = groupId;
        this.callback = callback;
        this.waitForCompletion = waitForCompletion;
        this.updateGroupInfo = updateGroupInfo;
    }

    /**
     * A task made here has a null callback and reports to no one; it is only for refreshing
     * GroupCache and the group's object.
     */
    public GetGroupMembersTask(long groupId, boolean waitForCompletion, boolean updateGroupInfo) {
        this(groupId, null, waitForCompletion, updateGroupInfo);
    }

    public void execute() {
        if (waitForCompletion) {
            run();
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GetGroupMembersTask.this.run();
                }
            });
        }
    }

    private void run() {
        List<LocalGroup.Member> members = ImStore.groupMembers(groupId);
        // A null list means an unknown group: the callback gets INVALID, and GroupCache keeps its
        // previous members.
        if (members == null) {
            CallbackUtil.notifyCallback(callback, ImStore.INVALID, "no group " + groupId);
            return;
        }
        // LinkedHashMap keeps ImStore's member order. If a user is listed twice, his later entry
        // replaces the value but keeps the first position, while users gets him twice.
        Map<Long, GroupMemberEntry> map = new LinkedHashMap<Long, GroupMemberEntry>();
        List<UserInfo> users = new ArrayList<UserInfo>();
        for (LocalGroup.Member member : members) {
            UserInfo user = member.getUser();
            // The type is passed as its int value; GroupMemberEntry.setType turns any value it
            // does not match into group_member.
            map.put(user.getUserID(), new GroupMemberEntry(member.getServerId(), user, member.getType().getValue(),
                    member.getNickname(), member.isSilenced()));
            users.add(user);
        }
        GroupCache.saveMembers(groupId, map);
        if (updateGroupInfo) {
            // Only a group already held in AnnouncementCache is updated. Otherwise the members
            // reach only GroupCache until the group itself is fetched.
            GroupInfoImpl info = AnnouncementCache.getInstance().getGroupInfo(groupId);
            if (info != null) {
                // The object is given what GroupCache.getMembers returns after the save, not the
                // local map.
                info.setMemberMap(GroupCache.getMembers(groupId));
            }
        }
        // The users list follows ImStore's order, including any duplicates.
        CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, users);
    }
}
