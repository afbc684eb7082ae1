/*
 * Loads one group from ImStore and turns it into a GroupInfoImpl. It also writes the group's
 * member limit and the user's no-disturb and blocked flags to GroupPrefs, records the owner in
 * GroupCache, and merges the object into AnnouncementCache so that instances the app holds stay
 * current. The static save is shared with the batch and blocked-group tasks. run adds an optional
 * member refresh before notifying the callback.
 */
package cn.zensaro.biz.httptask.task;

import android.content.ContentValues;

import java.util.Collections;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.LocalGroup;
import cn.zensaro.biz.BizGroups;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.group.GroupInfoImpl;
import cn.zensaro.biz.storage.GroupCache;
import cn.zensaro.biz.storage.GroupPrefs;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Asks the server for a group and keeps it locally; the callback gets the group's object (GroupInfoImpl).
 */
public class GetGroupInfoTask {
    private final long groupId;
    private final GetGroupInfoCallback callback;
    private final boolean waitForCompletion;
    private final boolean refreshMembers;

    /** waitForCompletion: run on this thread; refreshMembers: fetch the group's members too. */
    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean waitForCompletion,
                            boolean refreshMembers) {
        this.groupId = groupId;
        this.callback = callback;
        this.waitForCompletion = waitForCompletion;
        this.refreshMembers = refreshMembers;
    }

    public void execute() {
        if (waitForCompletion) {
            run();
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GetGroupInfoTask.this.run();
                }
            });
        }
    }

    private void run() {
        LocalGroup group = ImStore.group(groupId);
        // For an unknown group the callback gets INVALID, and nothing is written to GroupPrefs,
        // GroupCache or AnnouncementCache.
        if (group == null) {
            CallbackUtil.notifyCallback(callback, ImStore.INVALID, "no group " + groupId);
            return;
        }
        GroupInfoImpl info = save(group, BizGroups.getMyUsername());
        if (refreshMembers) {
            // The member fetch runs inline with updateGroupInfo true, so the kept group object
            // already has its member map when the callback below fires. That fetch has no callback
            // of its own, so its outcome does not change what this callback receives.
            new GetGroupMembersTask(groupId, true, true).execute();
        }
        CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, info);
    }

    /** Keeps the server's group locally, with that user's settings for it; gives the group's object. */
    static GroupInfoImpl save(LocalGroup group, String userName) {
        long groupId = group.getGroupID();
        // The per-user flags are stored as 1 or 0, and the same two values go both to the object
        // and to GroupPrefs, so the two agree.
        int noDisturb = group.isNoDisturb(userName) ? 1 : 0;
        int blocked = group.isBlocked(userName) ? 1 : 0;

        GroupInfoImpl fresh = new GroupInfoImpl();
        fresh.setGroupId(groupId);
        fresh.setGroupName(group.getName());
        fresh.setGroupDescription(group.getDescription());
        fresh.setGroupFlag(group.getFlag());
        fresh.setMaxMemberCount(group.getMaxMemberCount());
        fresh.setAvatarMediaId(group.getAvatarMediaID());
        fresh.setNoDisturb2(noDisturb);
        fresh.setGroupBlocked(blocked);

        // Only these three GroupPrefs columns are written here; the name, description, flag and
        // avatar are set only on the object above.
        ContentValues values = new ContentValues();
        values.put(GroupPrefs.MAX_MEMBER_COUNT, group.getMaxMemberCount());
        values.put(GroupPrefs.NO_DISTURB, noDisturb);
        values.put(GroupPrefs.IS_BLOCKED, blocked);
        GroupPrefs.updateGroups(Collections.singleton(groupId), values);
        GroupCache.saveOwnerId(groupId, group.getOwner().getUserID());

        // When the group is already cached, saveGroupInfo copies fresh's values into the instance
        // it keeps and returns that instance, and fresh is dropped. So every fetch in one session
        // gives the same object for a group.
        GroupInfoImpl kept = AnnouncementCache.getInstance().saveGroupInfo(fresh);
        // This runs on the returned instance, the one the app holds, and only after GroupCache has
        // received the owner id above.
        kept.clearOwnerCache();
        return kept;
    }
}
