/*
 * Fetches one group's announcements from ImStore, keeps a copy in AnnouncementCache for later
 * reads, and passes ImStore's list to the callback. waitForCompletion decides whether this runs
 * inline or on TaskExecutor.
 */
package cn.zensaro.biz.httptask.task;

import java.util.List;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.ImStore;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Asks the server for a group's announcements and keeps them locally; the callback gets them as the server lists
 * them.
 */
public class GetGroupAnnouncementsTask {
    private final long groupId;
    private final RequestCallback<List<GroupAnnouncement>> callback;
    private final boolean waitForCompletion;

    public GetGroupAnnouncementsTask(long groupId, RequestCallback<List<GroupAnnouncement>> callback,
                                     boolean waitForCompletion) {
        this.groupId = groupId;
        this.callback = callback;
        this.waitForCompletion = waitForCompletion;
    }

    public void execute() {
        if (waitForCompletion) {
            run();
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GetGroupAnnouncementsTask.this.run();
                }
            });
        }
    }

    private void run() {
        List<GroupAnnouncement> announcements = ImStore.groupAnnouncements(groupId);
        // A null list means ImStore knows no such group. The callback then gets INVALID, and any
        // announcements already cached for the group stay as they were.
        if (announcements == null) {
            CallbackUtil.notifyCallback(callback, ImStore.INVALID, "no group " + groupId);
            return;
        }
        // saveAnnouncements keeps its own copy of the list, and AnnouncementCache.getAnnouncements
        // later returns that copy sorted by AnnouncementComparator. The callback here gets
        // ImStore's order instead.
        AnnouncementCache.saveAnnouncements(groupId, announcements);
        CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, announcements);
    }
}
