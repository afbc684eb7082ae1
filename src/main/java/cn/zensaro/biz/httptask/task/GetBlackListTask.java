/*
 * Reads the logged-in user's blacklisted ids from ImStore, resolves each id to a user, passes the
 * ids to ContactStore.updateBlacklist and gives the users to the callback. execute either runs
 * this work on the caller's thread or queues it on TaskExecutor, so the callback fires on
 * whichever thread did the work.
 */
package cn.zensaro.biz.httptask.task;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.BizGroups;
import cn.zensaro.biz.store.ContactStore;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Asks the server for the logged-in user's blacklist and keeps it locally; the callback gets its users.
 */
public class GetBlackListTask {
    private final GetUserInfoListCallback callback;
    private final boolean waitForCompletion;

    public GetBlackListTask(GetUserInfoListCallback callback, boolean waitForCompletion) {
        this.callback = callback;
        this.waitForCompletion = waitForCompletion;
    }

    /**
     * With waitForCompletion true, the caller is blocked until the callback has been notified;
     * with false, execute returns at once.
     */
    public void execute() {
        if (waitForCompletion) {
            run();
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GetBlackListTask.this.run();
                }
            });
        }
    }

    private void run() {
        String me = BizGroups.getMyUsername();
        // A blacklist belongs to a user, so with nobody logged in the callback gets NOT_LOGGED_IN
        // and ContactStore is not touched.
        if (me == null) {
            CallbackUtil.notifyCallback(callback, ImStore.NOT_LOGGED_IN, "user not login");
            return;
        }
        List<Long> ids = ImStore.contactsOf(me).getBlacklist();
        List<UserInfo> users = new ArrayList<UserInfo>();
        // An id that ImStore cannot resolve is left out of the callback's list but still reaches
        // updateBlacklist, so the two can differ in length.
        for (Long id : ids) {
            UserInfo user = ImStore.findUser(id);
            if (user != null) {
                users.add(user);
            }
        }
        ContactStore.getInstance().updateBlacklist(ids, true);
        CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, users);
    }
}
