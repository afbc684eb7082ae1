/*
 * Each public method logs the request (except the block and no-disturb ones) and calls the
 * matching ImStore operation with a callback built by answer. That callback moves the result onto
 * TaskExecutor and runs a success step only when status is 0. Only then does it tell the caller,
 * so local state has changed before the caller hears. Success steps update the cached
 * GroupInfoImpl if there is one, GroupPrefs rows, or the owner in GroupCache, or they start a
 * reload of announcements. Blacklist and group-info changes have no local step.
 */
package cn.zensaro.biz.request;

import android.content.ContentValues;

import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.LocalGroup;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.group.GroupInfoImpl;
import cn.zensaro.biz.httptask.task.GetGroupAnnouncementsTask;
import cn.zensaro.biz.storage.GroupCache;
import cn.zensaro.biz.storage.GroupPrefs;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.common.task.TaskExecutor;

/**
 * The SDK's requests that change a group on the server (ImStore here). The server's answer is taken off the
 * server's thread, as an answer from the network would be; on success the local copy (the group's object, its
 * members, settings and announcements) is brought in step; then the caller's callback is told.
 */
public final class GroupApiRequests {
    private static final String TAG = "GroupApiRequests";

    private GroupApiRequests() {
    }

    /**
     * requestId is used only in this log line.
     */
    private static void log(long requestId, String request, long groupId) {
        Logger2.debug(TAG, "request " + requestId + ": " + request + " group " + groupId);
    }

    /**
     * Order matters: onSuccess runs before the caller's callback, and a nonzero status skips
     * onSuccess. A null onSuccess means only the status and text are passed on.
     */
    private static BasicCallback answer(final BasicCallback callback, final Runnable onSuccess) {
        return new BasicCallback(false) {
            @Override
            public void gotResult(final int status, final String desc) {
                // The result is handled on a TaskExecutor thread, not on the thread that called
                // gotResult.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 0 && onSuccess != null) {
                            onSuccess.run();
                        }
                        CallbackUtil.notifyCallback(callback, status, desc);
                    }
                });
            }
        };
    }

    // the group's object handed to the app, if it was fetched
    private static GroupInfoImpl local(long groupId) {
        // Null when no object for the group is cached; every step checks for null before changing
        // it.
        return AnnouncementCache.getInstance().getGroupInfo(groupId);
    }

    /**
     * Sets the given type's value for each listed user on the cached object. Adding keepers passes
     * group_keeper; removing them passes group_member.
     */
    private static Runnable memberTypes(final long groupId, final List<Long> userIds, final GroupMemberInfo.Type type) {
        return new Runnable() {
            @Override
            public void run() {
                GroupInfoImpl info = local(groupId);
                if (info != null) {
                    info.setMemberTypes(userIds, type.getValue());
                }
            }
        };
    }

    private static Runnable reloadAnnouncements(final long groupId) {
        return new Runnable() {
            @Override
            public void run() {
                // Publish, delete and pin changes all start this reload after a status of 0.
                new GetGroupAnnouncementsTask(groupId, null, true).execute();
            }
        };
    }

    /**
     * The column is written to the group's GroupPrefs row first, then mirrored onto the cached
     * object. Example: setNoDisturbOff gives no_disturb = 0 in the row, then setNoDisturb2(0).
     */
    private static Runnable setting(final long groupId, final String column, final int value) {
        return new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put(column, value);
                GroupPrefs.updateGroups(Collections.singleton(groupId), values);
                GroupInfoImpl info = local(groupId);
                // NO_DISTURB goes to setNoDisturb2; any other column reaches setGroupBlocked, so a
                // new column passed here would land there.
                if (info != null && GroupPrefs.NO_DISTURB.equals(column)) {
                    info.setNoDisturb2(value);
                } else if (info != null) {
                    info.setGroupBlocked(value);
                }
            }
        };
    }

    public static void addKeepers(long groupId, List<Long> userIds, long requestId, BasicCallback callback) {
        log(requestId, "add keepers", groupId);
        // The same ImStore call serves both directions; only the type differs.
        ImStore.setMemberTypes(groupId, userIds, GroupMemberInfo.Type.group_keeper,
                answer(callback, memberTypes(groupId, userIds, GroupMemberInfo.Type.group_keeper)));
    }

    public static void removeKeepers(long groupId, List<Long> userIds, long requestId, BasicCallback callback) {
        log(requestId, "remove keepers", groupId);
        ImStore.setMemberTypes(groupId, userIds, GroupMemberInfo.Type.group_member,
                answer(callback, memberTypes(groupId, userIds, GroupMemberInfo.Type.group_member)));
    }

    public static void addBlacklist(long groupId, List<Long> userIds, long requestId, BasicCallback callback) {
        log(requestId, "add to blacklist", groupId);
        // The blacklist has no local copy here, so only the caller is told.
        ImStore.changeGroupBlacklist(groupId, userIds, true, answer(callback, null));
    }

    public static void removeBlacklist(long groupId, List<Long> userIds, long requestId, BasicCallback callback) {
        log(requestId, "remove from blacklist", groupId);
        ImStore.changeGroupBlacklist(groupId, userIds, false, answer(callback, null));
    }

    public static void changeGroupAdmin(final long groupId, final long userId, long requestId, BasicCallback callback) {
        log(requestId, "change owner", groupId);
        // The owner is read before the request and captured for the success step; -1 when ImStore
        // has no such group.
        LocalGroup group = ImStore.group(groupId);
        final long formerOwnerId = group == null ? -1L : group.getOwner().getUserID();
        ImStore.changeGroupOwner(groupId, userId, answer(callback, new Runnable() {
            @Override
            public void run() {
                // GroupCache gets the new owner even when no object is cached. The cached object
                // gets both ids, e.g. former 7 and new 9, and drops its owner cache.
                GroupCache.saveOwnerId(groupId, userId);
                GroupInfoImpl info = local(groupId);
                if (info != null) {
                    info.updateOwner(formerOwnerId, userId);
                    info.clearOwnerCache();
                }
            }
        }));
    }

    public static void updateGroupType(final long groupId, final int groupFlag, long requestId, BasicCallback callback) {
        log(requestId, "change type", groupId);
        // On success only the cached object's flag is set; there is no GroupPrefs column for it.
        ImStore.setGroupFlag(groupId, groupFlag, answer(callback, new Runnable() {
            @Override
            public void run() {
                GroupInfoImpl info = local(groupId);
                if (info != null) {
                    info.setGroupFlag(groupFlag);
                }
            }
        }));
    }

    /** Changes the given ones of name, description and avatar (null: unchanged). */
    public static void updateGroupInfo(long groupId, String name, String description, String avatarMediaId,
                                       long requestId, BasicCallback callback) {
        log(requestId, "update info", groupId);
        // No local step: the cached object keeps its old name, description and avatar.
        ImStore.updateGroup(groupId, name, description, avatarMediaId, answer(callback, null));
    }

    public static void updateMemberNickname(final long groupId, final long userId, final String nickname,
                                            long requestId, BasicCallback callback) {
        log(requestId, "member nickname", groupId);
        ImStore.setMemberNickname(groupId, userId, nickname, answer(callback, new Runnable() {
            @Override
            public void run() {
                GroupInfoImpl info = local(groupId);
                if (info != null) {
                    info.setMemberDisplayName(userId, nickname);
                }
            }
        }));
    }

    public static void setMemberSilence(final long groupId, final List<Long> userIds, final boolean isSilence,
                                        long requestId, BasicCallback callback) {
        log(requestId, isSilence ? "silence members" : "end members' silence", groupId);
        // isSilence picks both the log text and the direction, true to silence the listed members
        // and false to end it.
        ImStore.setMembersSilence(groupId, userIds, isSilence, answer(callback, new Runnable() {
            @Override
            public void run() {
                GroupInfoImpl info = local(groupId);
                if (info != null) {
                    info.setMembersSilence(userIds, isSilence);
                }
            }
        }));
    }

    public static void publishAnnouncement(final long groupId, String text, boolean isTop, long requestId,
                                           final PublishAnnouncementCallback callback) {
        log(requestId, "publish announcement", groupId);
        // A callback of its own is used because answer passes only status and text, and this one
        // also forwards the announcement.
        ImStore.publishAnnouncement(groupId, text, isTop, new PublishAnnouncementCallback(false) {
            @Override
            public void gotResult(final int status, final String desc, final GroupAnnouncement announcement) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 0) {
                            // The reload starts before the caller is told; on failure the caller
                            // gets no announcement.
                            reloadAnnouncements(groupId).run();
                            CallbackUtil.notifyCallback(callback, status, desc, announcement);
                        } else {
                            CallbackUtil.notifyCallback(callback, status, desc);
                        }
                    }
                });
            }
        });
    }

    public static void deleteAnnouncement(long groupId, int announcementId, long requestId, BasicCallback callback) {
        log(requestId, "delete announcement", groupId);
        // Deleting reloads the announcements rather than removing one locally.
        ImStore.deleteAnnouncement(groupId, announcementId, answer(callback, reloadAnnouncements(groupId)));
    }

    public static void setTopAnnouncement(long groupId, int announcementId, boolean isTop, long requestId,
                                          BasicCallback callback) {
        log(requestId, isTop ? "pin announcement" : "unpin announcement", groupId);
        // Pinning or unpinning also reloads rather than changing a local copy.
        ImStore.setTopAnnouncement(groupId, announcementId, isTop, answer(callback, reloadAnnouncements(groupId)));
    }

    public static void blockGroupMessage(long groupId, String username, BasicCallback callback) {
        // The user name goes to ImStore; locally is_blocked = 1 is written and the cached object
        // gets setGroupBlocked(1).
        ImStore.setGroupBlocked(groupId, username, true, answer(callback, setting(groupId, GroupPrefs.IS_BLOCKED, 1)));
    }

    public static void unblockGroupMessage(long groupId, String username, BasicCallback callback) {
        // Writes is_blocked = 0 on success, through the same path as blocking.
        ImStore.setGroupBlocked(groupId, username, false, answer(callback, setting(groupId, GroupPrefs.IS_BLOCKED, 0)));
    }

    public static void setNoDisturbOn(long groupId, String username, BasicCallback callback) {
        // The same path as blocking, with the no_disturb column and setNoDisturb2.
        ImStore.setGroupNoDisturb(groupId, username, true, answer(callback, setting(groupId, GroupPrefs.NO_DISTURB, 1)));
    }

    public static void setNoDisturbOff(long groupId, String username, BasicCallback callback) {
        // Writes no_disturb = 0 on success.
        ImStore.setGroupNoDisturb(groupId, username, false, answer(callback, setting(groupId, GroupPrefs.NO_DISTURB, 0)));
    }
}
