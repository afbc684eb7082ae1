/*
 * Fills in a caller's batch of GroupEntity objects. For each entry it looks the group up in
 * ImStore and keeps it through GetGroupInfoTask.save, using the settings of the user named by
 * userId. It then hands the same map back to the callback. The entries are changed in place, so
 * the caller sees the results through its own map as well.
 */
package cn.zensaro.biz.httptask.task;

import java.util.Map;

import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.LocalGroup;
import cn.zensaro.biz.util.UserIdUtil;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Asks the server for a batch of groups, as that user sees them (his settings for each), and keeps them locally.
 */
public class GetGroupInfoListTask {

    /** Gets the batch with each group's object filled in. */
    public interface GetGroupInfoInBatchCallback {
        void gotResult(int responseCode, String responseMessage, Map<Long, GetGroupInfoListTaskMng.GroupEntity> data);
    }

    private final long userId;
    private final Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups;
    private final GetGroupInfoInBatchCallback callback;
    private final boolean waitForCompletion;

    public GetGroupInfoListTask(long userId, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups,
                                GetGroupInfoInBatchCallback callback, boolean waitForCompletion) {
        this.userId = userId;
        this.groups = groups;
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
                    GetGroupInfoListTask.this.run();
                }
            });
        }
    }

    private void run() {
        // save reads the no-disturb and blocked settings by user name, so the id is converted
        // once, before the loop.
        String userName = UserIdUtil.toUsername(userId);
        for (GetGroupInfoListTaskMng.GroupEntity entity : groups.values()) {
            LocalGroup group = ImStore.group(entity.groupId);
            // A group that ImStore does not know gets info set to null, and its entry stays in the
            // map. For example, ids 10 and 11 where only 10 exists come back with an object for 10
            // and null for 11.
            entity.info = group == null ? null : GetGroupInfoTask.save(group, userName);
        }
        // The callback is optional, and the batch is always reported as a success even when some
        // entries came back null. With no callback, the results are seen only through the filled
        // entries, for example after an inline run.
        if (callback != null) {
            callback.gotResult(0, ImStore.SUCCESS, groups);
        }
    }
}
