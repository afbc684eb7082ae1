/*
 * Reads the logged-in user's friend ids from ImStore, turns those that resolve into users, passes
 * the full id list to ContactStore.saveFriends and gives the users to the callback. As in the
 * other tasks here, execute either runs the work inline or queues it on TaskExecutor.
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
 * Asks the server for the logged-in user's friends and keeps them locally; the callback gets the friends.
 */
public class GetFriendListTask {
    private final GetUserInfoListCallback callback;
    private final boolean waitForCompletion;

    public GetFriendListTask(GetUserInfoListCallback callback, boolean waitForCompletion) {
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
                    GetFriendListTask.this.run();
                }
            });
        }
    }

    private void run() {
        String me = BizGroups.getMyUsername();
        // With nobody logged in there is no friend list to read: the callback gets NOT_LOGGED_IN
        // and saveFriends is not called.
        if (me == null) {
            CallbackUtil.notifyCallback(callback, ImStore.NOT_LOGGED_IN, "user not login");
            return;
        }
        List<Long> ids = ImStore.contactsOf(me).getFriends();
        List<UserInfo> friends = new ArrayList<UserInfo>();
        for (Long id : ids) {
            UserInfo user = ImStore.findUser(id);
            // Unresolved ids are dropped only from the callback's list. For example, 3 friend ids
            // with one unknown user give the callback 2 friends, while all 3 ids go to
            // saveFriends.
            if (user != null) {
                friends.add(user);
            }
        }
        ContactStore.getInstance().saveFriends(ids);
        CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, friends);
    }
}
