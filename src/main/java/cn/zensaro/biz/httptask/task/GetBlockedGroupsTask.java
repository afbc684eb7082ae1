/*
 * Collects the groups whose messages the logged-in user blocked, as ImStore lists them. Each one
 * is passed through GetGroupInfoTask.save, so its local copy and settings are refreshed, and the
 * kept group objects go to the callback. waitForCompletion decides whether the work runs on the
 * caller's thread or on TaskExecutor.
 */
package cn.zensaro.biz.httptask.task;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.LocalGroup;
import cn.zensaro.biz.BizGroups;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Asks the server which groups' messages the logged-in user blocked and keeps those groups locally; the callback
 * gets them.
 */
public class GetBlockedGroupsTask {
    private final RequestCallback<List<GroupInfo>> callback;
    private final boolean waitForCompletion;

    public GetBlockedGroupsTask(RequestCallback<List<GroupInfo>> callback, boolean waitForCompletion) {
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
                    GetBlockedGroupsTask.this.run();
                }
            });
        }
    }

    private void run() {
        String me = BizGroups.getMyUsername();
        // Blocked groups are kept per user name, so without a logged-in user the callback gets
        // NOT_LOGGED_IN at once.
        if (me == null) {
            CallbackUtil.notifyCallback(callback, ImStore.NOT_LOGGED_IN, "user not login");
            return;
        }
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        for (Long groupId : ImStore.blockedGroups(me)) {
            // A blocked id that ImStore has no group for is skipped, so the callback can get fewer
            // groups than there are blocked ids. The objects added are the instances
            // AnnouncementCache keeps, the same ones the app gets from later fetches.
            LocalGroup group = ImStore.group(groupId);
            if (group != null) {
                // keeps the group with its "blocked" setting
                groups.add(GetGroupInfoTask.save(group, me));
            }
        }
        CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, groups);
    }
}
