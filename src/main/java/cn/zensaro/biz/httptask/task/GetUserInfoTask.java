/*
 * Finds a user by name, or by an id turned into a name, and reports him to the callback. Unless
 * forced, it looks in ContactStore first, then in ImStore, and saves a user ImStore returns into
 * ContactStore. It can then set that user as the target of the single conversation with him. The
 * callback gets status 0 with the user, or ImStore.USER_NOT_EXIST with the name or id in its text.
 * execute runs the lookup on the caller's thread or on TaskExecutor.
 */
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.cache.ConversationStore;
import cn.zensaro.biz.group.LocalConversation;
import cn.zensaro.biz.store.ContactStore;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.biz.util.UserIdUtil;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Gets a user (by name or by id) and keeps him locally; the callback gets the user.
 */
public class GetUserInfoTask {
    private final String username;
    private final String appKey;
    private final long userId;
    private final GetUserInfoCallback callback;
    private final boolean forceUpdate;
    private final boolean waitForCompletion;
    private final boolean updateConversation;

    /**
     * forceUpdate: ask the server even when the user is kept locally; waitForCompletion: run on this thread;
     * updateConversation: the logged-in user's conversation with him takes the fetched profile.
     */
    public GetUserInfoTask(String username, String appKey, GetUserInfoCallback callback, boolean forceUpdate,
                           boolean waitForCompletion, boolean updateConversation) {
        this.username = username;
        this.appKey = appKey;
        // run reads userId only when username is null, so 0 is never used with this constructor.
        this.userId = 0L;
        this.callback = callback;
        this.forceUpdate = forceUpdate;
        this.waitForCompletion = waitForCompletion;
        this.updateConversation = updateConversation;
    }

    public GetUserInfoTask(long userId, GetUserInfoCallback callback, boolean forceUpdate, boolean waitForCompletion,
                           boolean updateConversation) {
        // The app key stays null here, so both lookups in run get a null app key; ContactStore
        // keys users by name only.
        this.username = null;
        this.appKey = null;
        this.userId = userId;
        this.callback = callback;
        this.forceUpdate = forceUpdate;
        this.waitForCompletion = waitForCompletion;
        this.updateConversation = updateConversation;
    }

    public void execute() {
        if (waitForCompletion) {
            run();
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GetUserInfoTask.this.run();
                }
            });
        }
    }

    private void run() {
        // If toUsername gives null, both lookups are skipped and the id goes into the error text,
        // e.g. "user not exist: 42".
        String name = username != null ? username : UserIdUtil.toUsername(userId);
        UserInfo user = null;
        // forceUpdate skips the local copy, so ImStore is asked and its answer replaces what
        // ContactStore held.
        if (!forceUpdate && name != null) {
            user = ContactStore.getInstance().getUserInfo(name, appKey);
        }
        if (user == null && name != null) {
            user = ImStore.findUser(name);
            if (user != null) {
                // Saved so a later call without forceUpdate finds him locally.
                ContactStore.getInstance().saveUserInfo(user);
            }
        }
        if (user == null) {
            CallbackUtil.notifyCallback(callback, ImStore.USER_NOT_EXIST, "user not exist: "
                    + (name != null ? name : String.valueOf(userId)));
            return;
        }
        if (updateConversation) {
            // With the id constructor, this lookup passes a null app key.
            LocalConversation conversation = ConversationStore.getInstance()
                    .getConversation(ConversationType.single, name, appKey);
            if (conversation != null) {
                conversation.setTargetInfo(user);
            }
        }
        // The user comes from ContactStore or ImStore, whichever gave one.
        CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, user);
    }
}
