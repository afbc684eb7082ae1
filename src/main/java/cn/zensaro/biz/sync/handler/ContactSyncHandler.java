/*
 * Turns contact-relation sync events into local contact and group-flag updates, either by
 * refetching a whole list from the server or by applying the changes the events carry.
 * handleEvents runs first: when fromServer is set it reads only an event type from extra;
 * otherwise it replays the events in ctime order and folds each one into two id-set pairs, a
 * contact-info map and eventType. loadData then reads that state. It either starts the list task
 * for eventType and answers at once, or looks up the collected user and group ids and, through a
 * shared counter, writes the sets into ContactStore and GroupPrefs and answers the caller. Apart
 * from the early return when nothing was collected, loadData ends by inserting all events into the
 * event store under key 0.
 */
package cn.zensaro.biz.sync.handler;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.common.json.JsonUtil;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.biz.store.ContactStore;
import cn.zensaro.biz.storage.GroupPrefs;
import cn.zensaro.biz.BizGroups;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTaskMng;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.sync.proto.message.SyncEvent;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.biz.util.UserIdUtil;
import cn.zensaro.biz.store.EventStore;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Contact event store consistency:
 * insert events into database.
 */
public class ContactSyncHandler extends BaseEventHandler {
    private static final String TAG = ContactSyncHandler.class.getSimpleName();

    /**
     * Written by handleEvents and read by loadData to choose which list task to start or which
     * stores to write. In the replay branch it holds the type of the last event that was not
     * skipped.
     */
    private int eventType;

    /**
     * friendsToAdd and friendsToRemove are later looked up as user ids; unblockedIds and
     * blockedIds are later looked up as group ids. applyChange keeps each pair disjoint.
     */
    private final Set<Long> friendsToAdd = new LinkedHashSet<>();
    private final Set<Long> friendsToRemove = new LinkedHashSet<>();
    /**
     * Contact info keyed by id, filled by extra code 7 and pruned by code 6; it is saved only when
     * eventType is 100.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfos = new HashMap<>();
    private final Set<Long> unblockedIds = new LinkedHashSet<>();
    private final Set<Long> blockedIds = new LinkedHashSet<>();

    /**
     * Inclusive range, so types 100, 101, 102 and 103 pass and 99 and 104 do not; these are the
     * same four types that loadData's switches handle.
     */
    static boolean isRelationEventType(int eventType) {
        return eventType >= 100 &&
                eventType <= 103;
    }

    /**
     * False only for 103, which sends extra codes 1 and 2 to the blocked/unblocked pair instead of
     * the friend pair.
     */
    private static boolean isNotBlockedGroupType(int eventType) {
        return 103 != eventType;
    }

    /**
     * The first flag picks the pair: true means friendsToAdd/friendsToRemove, false means
     * unblockedIds/blockedIds. The second flag picks the direction: true puts the ids into
     * friendsToRemove or blockedIds and takes them out of the other set. Each id moves rather than
     * being copied, so the last change applied for an id wins.
     */
    private void applyChange(boolean isGroup, boolean isBlocked, List<Long> uidList) {
        // Single user or group
        if (isGroup && isBlocked) {
            friendsToAdd.removeAll(uidList);
            friendsToRemove.addAll(uidList);
        } else if (isGroup) {
            friendsToAdd.addAll(uidList);
            friendsToRemove.removeAll(uidList);
        } else if (isBlocked){
            unblockedIds.removeAll(uidList);
            blockedIds.addAll(uidList);
        } else {
            unblockedIds.addAll(uidList);
            blockedIds.removeAll(uidList);
        }
    }

    @Override
    protected final void handleEvents(final String extra, final List<SyncEvent> events, int reason) {
        // For contacts events
        if (fromServer) {
            Logger2.debug(TAG, lookupStrings[11]);
            // When extra is null, eventType keeps whatever value it held from earlier calls on
            // this instance.
            if (null != extra) {
                try {
                    eventType = Integer.parseInt(extra.split("")[1]);
                } catch (NumberFormatException e) {
                    Logger2.error(TAG, lookupStrings[12]);
                }
            }
        } else {
            // Collect id lists from the received relation events.
            TreeMap<Long, SyncEvent> contactEvents = new TreeMap<>();
            // Order events by time, keeping one per timestamp
            for (SyncEvent event : events) {
                // If two events share a ctime, the later one in the list replaces the earlier one.
                // Iterating the ascending keys applies changes oldest first, so the newest change
                // for an id decides its final set.
                contactEvents.put(event.getCtime(), event);
            }
            for (SyncEvent event : contactEvents.values()) {
                // Events sent by the current uid are skipped entirely; they change neither
                // eventType nor any set.
                if (JCoreInterface.getUid() == event.getFromUid()) {
                    Logger2.notice(TAG, lookupStrings[15]);
                    continue;
                }
                Logger2.debug(TAG, lookupStrings[19] + event.getEventId() + lookupStrings[14] + event.getCtime() + lookupStrings[16] + event.getEventType() + lookupStrings[10] + event.getExtra() + lookupStrings[5] + event.getDescription().toStringUtf8() + lookupStrings[9] + event.getToUidList());
                List<Long> uidList = event.getToUidList();
                // Overwritten by each replayed event. For example, types 100 then 101 leave 101,
                // and loadData then writes every collected id under 101.
                eventType = event.getEventType();
                // extra selects the sub-action. Codes not listed here change no set, but they have
                // already updated eventType.
                switch (event.getExtra()) {
                    case 1:
                        // For type 103 this lands in blockedIds; for any other type it lands in
                        // friendsToRemove.
                        applyChange(isNotBlockedGroupType(eventType), true, uidList);
                        break;
                    case 2:
                        applyChange(isNotBlockedGroupType(eventType), false, uidList);
                        break;
                    case 5:
                        applyChange(true, true, uidList);
                        break;
                    case 6:
                        applyChange(true, false, uidList);
                        for (Long uid : uidList) {
                            // Drops any info cached by an earlier code-7 event for these ids, so
                            // that info is not saved.
                            contactInfos.remove(uid);
                        }
                        break;
                    case 7:
                        applyChange(true, true, uidList);
                        // Only the first id receives the parsed description; an empty list makes
                        // get(0) throw.
                        long addedId = uidList.get(0);
                        JsonModels.ContactInfoEntity updated = JsonUtil.fromJson(event.getDescription().toStringUtf8(),
                                JsonModels.ContactInfoEntity.class);
                        JsonModels.ContactInfoEntity exist = contactInfos.get(addedId);
                        // Merges field by field: only non-null memo fields overwrite. If one event
                        // set memo_name and a later one only memo_others, both values are kept.
                        if (null != exist) {
                            if (null != updated.memo_name)
                                exist.memo_name = updated.memo_name;
                            if (null != updated.memo_others)
                                exist.memo_others = updated.memo_others;
                        } else {
                            contactInfos.put(addedId, updated);
                        }
                        break;
                    case 31:
                        applyChange(true, true, uidList);
                        break;
                    case 32:
                        applyChange(true, false, uidList);
                        break;
                    case 33:
                        applyChange(false, true, uidList);
                        break;
                    case 34:
                        applyChange(false, false, uidList);
                        break;
                    case 35:
                        // Codes 35 and 36 set a block state right away through BizGroups, not
                        // through the sets that loadData writes.
                        BizGroups.setBlockState(1);
                        break;
                    case 36:
                        BizGroups.setBlockState(0);
                        break;
                }
            }
            Logger2.debug(TAG, lookupStrings[18] + reason + lookupStrings[13] + eventType + lookupStrings[6] + friendsToRemove + lookupStrings[8] + friendsToAdd + lookupStrings[7] + blockedIds + lookupStrings[17] + unblockedIds + lookupStrings[4]);
        }
    }

    @Override
    protected final void loadData(final List<SyncEvent> events, final BasicCallback callback) {
        // Starts at most one list task, chosen by eventType; any other type starts nothing. The
        // caller is answered with code 0 right away, without waiting for the task.
        if (fromServer) {
            Logger2.debug(TAG, lookupStrings[1] + eventType);
            // Get data from server.
            switch (eventType) {
                case 100:
                    new GetFriendListTask(null, false).execute();
                    break;
                case 101:
                    new GetBlackListTask(null, false).execute();
                    break;
                case 102:
                    new GetNoDisturbListTask(false).execute();
                    break;
                case 103:
                    new GetBlockedGroupsTask(null, false).execute();
                    break;
            }
            CallbackUtil.doCallback(callback, 0, lookupStrings[0]);
        } else {
            // Removals come first, then additions. The sets in each pair are disjoint, so neither
            // list holds duplicates.
            List<Long> uidList = new ArrayList<>(friendsToRemove);
            uidList.addAll(friendsToAdd);
            List<Long> gidList = new ArrayList<>(blockedIds);
            gidList.addAll(unblockedIds);
            // With nothing to look up, the caller is answered with code 0. This return also skips
            // the insertAll at the end, so these events are not recorded.
            if (uidList.isEmpty() && gidList.isEmpty()) {
                CallbackUtil.doCallback(callback, 0, lookupStrings[0]);
                return;
            }
            // Both requests may run: the store is updated and the caller answered once, when both have answered or one has failed.
            final AtomicInteger pending = new AtomicInteger((uidList.isEmpty() ? 0 : 1) + (gidList.isEmpty() ? 0 : 1));
            if (!uidList.isEmpty()) {
                UserIdUtil.getUserNames(uidList, new UserIdUtil.ResultCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, List<String> data) {
                        // For example, with both lists non-empty, pending starts at 2. The first
                        // success leaves 1 and returns; the second reaches 0 and writes. If the
                        // first answer is a failure, getAndSet returns 2, the error is passed on,
                        // and the later answer sees 0 or -1 and returns. Either way the caller is
                        // answered exactly once.
                        if (0 == responseCode ? pending.decrementAndGet() != 0 : pending.getAndSet(0) <= 0) {
                            return;
                        }
                        if (0 == responseCode) {
                            // One ContentValues is reused. The second put replaces the value under
                            // the same key, so the unblocked update sees 0, not 1.
                            ContentValues values = new ContentValues();
                            // Each type writes a different store. 100 saves infos and friends, 101
                            // updates the blacklist, 102 updates no-disturb and the group flag
                            // under lookupStrings[2], and 103 updates only the group flag under
                            // lookupStrings[3]. Any other type writes nothing but still answers.
                            switch (eventType) {
                                case 100:
                                    ContactStore.getInstance().saveContactInfos(contactInfos);
                                    ContactStore.getInstance().saveFriends(friendsToAdd);
                                    ContactStore.getInstance().removeFriends(friendsToRemove);
                                    break;
                                case 101:
                                    // friendsToRemove gets true and friendsToAdd gets false,
                                    // following how applyChange fills the pair.
                                    ContactStore.getInstance().updateBlacklist(friendsToRemove, true);
                                    ContactStore.getInstance().updateBlacklist(friendsToAdd, false);
                                    break;
                                case 102:
                                    ContactStore.getInstance().updateNoDisturb(friendsToRemove, true);
                                    ContactStore.getInstance().updateNoDisturb(friendsToAdd, false);

                                    values.put(lookupStrings[2], 1);
                                    GroupPrefs.updateGroups(blockedIds, values);
                                    values.put(lookupStrings[2], 0);
                                    GroupPrefs.updateGroups(unblockedIds, values);
                                    break;
                                case 103:
                                    values.put(lookupStrings[3], 1);
                                    GroupPrefs.updateGroups(blockedIds, values);
                                    values.put(lookupStrings[3], 0);
                                    GroupPrefs.updateGroups(unblockedIds, values);
                                    break;
                            }
                        }
                        // The caller receives the code and message of the lookup that passed the
                        // gate, whether it succeeded or failed.
                        CallbackUtil.doCallback(callback, responseCode, responseMessage);
                    }
                });
            }
            if (!gidList.isEmpty()) {
                // One entry per group id with a null second argument; LinkedHashMap keeps the
                // blocked-then-unblocked order.
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> map = new LinkedHashMap<>();
                for (long gid : gidList) {
                    GetGroupInfoListTaskMng.GroupEntity groupEntity = new GetGroupInfoListTaskMng.GroupEntity(gid, null);
                    map.put(gid, groupEntity);
                }
                new GetGroupInfoListTask(BizGroups.getCurrentUid(),
                    map, new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage,
                                          Map<Long, GetGroupInfoListTaskMng.GroupEntity> data) {
                        // The same gate as the user-name callback, sharing the pending counter, so
                        // the store writes and the answer to the caller happen in only one of the
                        // two callbacks.
                        if (0 == responseCode ? pending.decrementAndGet() != 0 : pending.getAndSet(0) <= 0) {
                            return;
                        }
                        if (0 == responseCode) {
                            ContentValues values = new ContentValues();
                            // Same writes as the user-name callback; whichever callback passes the
                            // gate with code 0 applies all the sets, including the user sets.
                            switch (eventType) {
                                case 100:
                                    ContactStore.getInstance().saveContactInfos(contactInfos);
                                    ContactStore.getInstance().saveFriends(friendsToAdd);
                                    ContactStore.getInstance().removeFriends(friendsToRemove);
                                    break;
                                case 101:
                                    ContactStore.getInstance().updateBlacklist(friendsToRemove, true);
                                    ContactStore.getInstance().updateBlacklist(friendsToAdd, false);
                                    break;
                                case 102:
                                    ContactStore.getInstance().updateNoDisturb(friendsToRemove, true);
                                    ContactStore.getInstance().updateNoDisturb(friendsToAdd, false);

                                    values.put(lookupStrings[2], 1);
                                    GroupPrefs.updateGroups(blockedIds, values);
                                    values.put(lookupStrings[2], 0);
                                    GroupPrefs.updateGroups(unblockedIds, values);
                                    break;
                                case 103:
                                    values.put(lookupStrings[3], 1);
                                    GroupPrefs.updateGroups(blockedIds, values);
                                    values.put(lookupStrings[3], 0);
                                    GroupPrefs.updateGroups(unblockedIds, values);
                                    break;
                            }
                        }
                        CallbackUtil.doCallback(callback, responseCode, responseMessage);
                    }
                }, false).execute();
            }
        }
        // Add event info into database.
        EventStore.getInstance().insertAll(0L, events);
    }

    /**
     * Twenty strings used as log text, as GroupPrefs column keys (indices 2 and 3) and as the
     * success message (index 0); they are filled by the static block below.
     */
    private static final String[] lookupStrings;
    static {
        String[] table = new String[20];
        String encoded = "";
        // step starts at -1, so the default case fills index 0. Each case then stores its value
        // and sets up the next round, up to step 18, which fills index 19 and publishes the table.
        int step = -1;
        int index = 0;
        String[] decoded = table;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int state;
            // A one-character string goes straight to the XOR branch; any other length passes the
            // completion check first, which sends a non-empty string on to the XOR branch.
            if (length == 1) {
                pos = 0;
                state = 0;
            } else {
                pos = 0;
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int at = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        // The key is chosen by position modulo five. For example, position 9 gives
                        // 9 % 5 = 4 and so uses the default key.
                        switch (pos % 5) {
                            case 0:
                                key = 69;
                                break;
                            case 1:
                                key = 61;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 9;
                                break;
                            default:
                                key = 4;
                                break;
                        }
                        chars[at] = (char) (key ^ ch);
                        pos++;
                        // length is positive whenever this runs, so each pass XORs exactly one
                        // character before control returns to the completion check.
                        if (length != 0) {
                            break;
                        }
                        at = length;
                        chars = buffer;
                    }
                    chars = buffer;
                    state = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            table[index] = value;
                            encoded = "";
                            step = 1;
                            index = 2;
                            table = decoded;
                            continue decode;
                        case 1:
                            table[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            table = decoded;
                            continue decode;
                        case 2:
                            table[index] = value;
                            encoded = "";
                            step = 3;
                            index = 4;
                            table = decoded;
                            continue decode;
                        case 3:
                            table[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            table = decoded;
                            continue decode;
                        case 4:
                            table[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            table = decoded;
                            continue decode;
                        case 5:
                            table[index] = value;
                            index = 7;
                            encoded = "";
                            step = 6;
                            table = decoded;
                            continue decode;
                        case 6:
                            table[index] = value;
                            index = 8;
                            encoded = "";
                            step = 7;
                            table = decoded;
                            continue decode;
                        case 7:
                            table[index] = value;
                            encoded = "";
                            step = 8;
                            index = 9;
                            table = decoded;
                            continue decode;
                        case 8:
                            table[index] = value;
                            index = 10;
                            encoded = "";
                            step = 9;
                            table = decoded;
                            continue decode;
                        case 9:
                            table[index] = value;
                            index = 11;
                            encoded = "";
                            step = 10;
                            table = decoded;
                            continue decode;
                        case 10:
                            table[index] = value;
                            index = 12;
                            encoded = "";
                            step = 11;
                            table = decoded;
                            continue decode;
                        case 11:
                            table[index] = value;
                            index = 13;
                            encoded = "";
                            step = 12;
                            table = decoded;
                            continue decode;
                        case 12:
                            table[index] = value;
                            index = 14;
                            encoded = "";
                            step = 13;
                            table = decoded;
                            continue decode;
                        case 13:
                            table[index] = value;
                            index = 15;
                            encoded = "";
                            step = 14;
                            table = decoded;
                            continue decode;
                        case 14:
                            table[index] = value;
                            index = 16;
                            encoded = "";
                            step = 15;
                            table = decoded;
                            continue decode;
                        case 15:
                            table[index] = value;
                            index = 17;
                            encoded = "";
                            step = 16;
                            table = decoded;
                            continue decode;
                        case 16:
                            table[index] = value;
                            index = 18;
                            encoded = "";
                            step = 17;
                            table = decoded;
                            continue decode;
                        case 17:
                            table[index] = value;
                            index = 19;
                            encoded = "";
                            step = 18;
                            table = decoded;
                            continue decode;
                        case 18:
                            table[index] = value;
                            // The final field is assigned only after all twenty slots are written,
                            // so no reader sees a partly built table.
                            lookupStrings = decoded;
                            break decode;
                        default:
                            table[index] = value;
                            encoded = "";
                            step = 0;
                            index = 1;
                            table = decoded;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }


}
