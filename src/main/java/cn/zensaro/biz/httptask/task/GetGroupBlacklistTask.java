/*
 * Looks up one group's blacklisted users in ImStore and reports them to the callback, keeping
 * nothing locally. waitForCompletion decides whether this runs inline or on TaskExecutor.
 */
package cn.zensaro.biz.httptask.task;

import java.util.List;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Asks the server for a group's blacklist; the callback gets its users.
 */
public class GetGroupBlacklistTask {
    private final long groupId;
    private final RequestCallback<List<UserInfo>> callback;
    private final boolean waitForCompletion;

    public GetGroupBlacklistTask(long groupId, RequestCallback<List<UserInfo>> callback, boolean waitForCompletion) {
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
                    GetGroupBlacklistTask.this.run();
                }
            });
        }
    }

    private void run() {
        List<UserInfo> users = ImStore.groupBlacklist(groupId);
        // Only null means an unknown group and gives INVALID; an empty list is a success with no
        // users.
        if (users == null) {
            CallbackUtil.notifyCallback(callback, ImStore.INVALID, "no group " + groupId);
        } else {
            CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, users);
        }
    }
}
