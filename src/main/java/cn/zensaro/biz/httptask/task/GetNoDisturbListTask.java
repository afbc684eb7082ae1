/*
 * Copies from ImStore the users and groups the logged-in user muted into local state. Muted user
 * ids go into ContactStore's muted set. Muted groups get no_disturb = 1 in their GroupPrefs rows,
 * and in any group object AnnouncementCache already holds. execute runs this on the caller's
 * thread or hands it to TaskExecutor.
 */
package cn.zensaro.biz.httptask.task;

import android.content.ContentValues;

import java.util.List;

import cn.jpush.im.android.api.model.ImStore;
import cn.zensaro.biz.BizGroups;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.group.GroupInfoImpl;
import cn.zensaro.biz.store.ContactStore;
import cn.zensaro.biz.storage.GroupPrefs;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Asks the server which users and groups the logged-in user muted, and keeps that locally.
 */
public class GetNoDisturbListTask {
    private final boolean waitForCompletion;

    public GetNoDisturbListTask(boolean waitForCompletion) {
        this.waitForCompletion = waitForCompletion;
    }

    public void execute() {
        if (waitForCompletion) {
            run();
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GetNoDisturbListTask.this.run();
                }
            });
        }
    }

    private void run() {
        String me = BizGroups.getMyUsername();
        // With no logged-in user, nothing is read or changed.
        if (me == null) {
            return;
        }
        // With muted = true, ids are only added; this task removes none from the set.
        ContactStore.getInstance().updateNoDisturb(ImStore.contactsOf(me).getNoDisturb(), true);

        List<Long> groupIds = ImStore.mutedGroups(me);
        ContentValues values = new ContentValues();
        values.put(GroupPrefs.NO_DISTURB, 1);
        GroupPrefs.updateGroups(groupIds, values);
        // A group with no cached object is kept only in its GroupPrefs row.
        for (Long groupId : groupIds) {
            GroupInfoImpl info = AnnouncementCache.getInstance().getGroupInfo(groupId);
            if (info != null) {
                info.setNoDisturb2(1);
            }
        }
    }
}
