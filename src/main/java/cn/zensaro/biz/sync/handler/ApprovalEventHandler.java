/*
 * Collects the sender and recipient user ids of group-approval sync events, fetches their user
 * info in one batch, and then turns each event not seen before into an event on the bus.
 * handleEvents runs first and fills the shared userIds set. loadData reads that set and does all
 * per-event work inside the lookup callback. In that callback an event is skipped if the readiness
 * check fails or the event store already holds its id under key 0; otherwise its type picks a
 * builder, the event is posted, and its id is inserted into the store. After the loop the caller's
 * callback gets code 0.
 */
package cn.zensaro.biz.sync.handler;

import android.text.TextUtils;

import cn.zensaro.common.event.EventBus;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.common.json.JsonUtil;
import cn.zensaro.biz.store.EventStore;
import cn.zensaro.biz.sync.proto.message.SyncEvent;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.biz.util.UserIdUtil;
import cn.zensaro.support.google.gson.JsonObject;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * apply event store consistency:
 * check if event has traced in database and insert event into database.
 */
public class ApprovalEventHandler extends BaseEventHandler {
    private static final String TAG = ApprovalEventHandler.class.getSimpleName();

    /**
     * Insertion-ordered and duplicate-free, so a user who appears in many events is looked up
     * once. Nothing in this class clears it, so ids from earlier batches on the same instance stay
     * in it.
     */
    private final Set<Long> userIds = new LinkedHashSet<>();

    /**
     * True only for 56, 57 and 58, the three types the switch in loadData builds events for. For
     * example, 57 gives true and 59 gives false.
     */
    static boolean isApprovalEventType(int eventType) {
        return eventType == 56 ||
                eventType == 57 ||
                eventType == 58;
    }

    @Override
    protected final void handleEvents(final String extra, final List<SyncEvent> events, int reason) {
        // For approval events
        for (SyncEvent event : events) {
            userIds.add(event.getFromUid());
            // Both the sender and every recipient go into the same set that loadData passes to the
            // batch user lookup.
            userIds.addAll(event.getToUidList());
        }
    }

    @Override
    protected final void loadData(final List<SyncEvent> events, final BasicCallback callback) {
        // The loop over events runs only when this lookup answers, and it runs whatever
        // responseCode says; the user info list itself is not read here.
        UserIdUtil.getUserInfos(userIds, new GetUserInfoListCallback(false) {
            private static final String CALLBACK_MESSAGE;

            static {
                // Builds the message for the final callback once, at class init, by XORing each
                // character in place with a key chosen from its position; the result is interned.
                char[] chars = "".toCharArray();
                int length = chars.length;
                int pos = 0;
                if (length > pos) {
                    do {
                        int at = pos;
                        char[] buffer = chars;
                        while (true) {
                            char ch = chars[at];
                            int key;
                            // The key cycles with period five. For example, position 7 gives 7 % 5
                            // = 2 and so uses the case-2 key.
                            switch (pos % 5) {
                                case 0:
                                    key = 13;
                                    break;
                                case 1:
                                    key = 55;
                                    break;
                                case 2:
                                    key = 100;
                                    break;
                                case 3:
                                    key = 36;
                                    break;
                                default:
                                    key = 69;
                                    break;
                            }
                            chars[at] = (char) (key ^ ch);
                            pos++;
                            // length is positive inside this branch, so the inner loop always
                            // exits after one character; the outer do-while then moves on to the
                            // next position.
                            if (length != 0) {
                                break;
                            }
                            at = length;
                            chars = buffer;
                        }
                        chars = buffer;
                    } while (length > pos);
                }
                CALLBACK_MESSAGE = new String(chars).intern();
            }

            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                for (SyncEvent event : events) {
                    // A failed readiness check skips the event before the store insert, so it is
                    // neither posted nor marked as seen, and a later batch may deliver it again.
                    if (!CallbackUtil.checkReady(lookupStrings[2])) {
                        Logger2.warn(TAG, lookupStrings[3]);
                        continue;
                    }
                    Logger2.trace(TAG, lookupStrings[5] + event.getEventId());
                    // Deduplication is keyed by 0L and the event id. Ids already stored are logged
                    // and skipped, so a redelivered event is not posted twice.
                    if (EventStore.getInstance().contains(0L, event.getEventId())) {
                        Logger2.info(TAG, lookupStrings[1] + event.getEventId());
                        continue;
                    }
                    // Handle events
                    switch (event.getEventType()) {
                        case 56: {
                            final GroupApprovalEvent.Builder builder = new GroupApprovalEvent.Builder();
                            // A type-56 event with no recipients posts nothing. It still reaches
                            // the insert after the switch and is recorded as handled.
                            if (null == event.getToUidList() || event.getToUidList().isEmpty()) {
                                break;
                            }
                            builder.setcTime(event.getCtime()).setDesc(event.getDescription().toStringUtf8())
                                    .setEventId(event.getEventId()).setEventType(event.getEventType())
                                    .setExtra(event.getExtra())
                                    .setGid(event.getGid()).setFromUid(event.getFromUid())
                                    .setToUidList(event.getToUidList())
                                    .setFromGid(event.getFromGid()).setReturnCode(event.getReturnCode());
                            // The builder is final so this callback can read it. Posting waits for
                            // the sender-name lookup and ignores its result, so the post may come
                            // after the store insert and the final callback.
                            UserIdUtil.getUserName(event.getFromUid(), new UserIdUtil.ResultCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage, List<String> userNames) {
                                    EventBus.getInstance().post(builder.build());
                                }
                            });
                            break;
                        }
                        case 57: {
                            // Unlike type 56, there is no empty-recipient check here, so the event
                            // is built and posted even with an empty to-list.
                            final GroupApprovalRefuseEvent.Builder builder = new GroupApprovalRefuseEvent.Builder();
                            builder.setcTime(event.getCtime()).setDesc(event.getDescription().toStringUtf8())
                                    .setEventId(event.getEventId())
                                    .setEventType(event.getEventType()).setExtra(event.getExtra())
                                    .setGid(event.getGid())
                                    .setFromUid(event.getFromUid()).setToUidList(event.getToUidList())
                                    .setFromGid(event.getFromGid())
                                    .setReturnCode(event.getReturnCode());
                            UserIdUtil.getUserName(event.getFromUid(), new UserIdUtil.ResultCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage, List<String> userNames) {
                                    EventBus.getInstance().post(builder.build());
                                }
                            });
                            break;
                        }
                        case 58: {
                            // Defaults to 0 and changes only when the description is non-empty
                            // JSON with the lookupStrings[0] key. For example, a value of 42 under
                            // that key gives fromGid 42.
                            long fromGid = 0;
                            final String desc = event.getDescription().toStringUtf8();
                            if (!TextUtils.isEmpty(desc)) {
                                JsonObject descObj = JsonUtil.parse(desc, JsonObject.class);
                                if (descObj.has(lookupStrings[0])) {
                                    fromGid = descObj.getAsJsonPrimitive(lookupStrings[0]).getAsLong();
                                }
                            }

                            // Posted directly, with no name lookup, so this type reaches the bus
                            // before the event is recorded in the store.
                            GroupApprovedNotificationEvent e = new GroupApprovedNotificationEvent(
                                    false,
                                    fromGid,
                                    event.getFromGid(),
                                    event.getFromUid(),
                                    event.getToUidList()
                            );
                            EventBus.getInstance().post(e);
                            break;
                        }
                        default:
                            // An unknown type is only logged, yet the insert below still records
                            // it, so it will not be retried.
                            Logger2.warn(TAG, lookupStrings[4] + event.getEventType());
                            break;
                    }
                    // Stores the id with its ctime so that the contains check above skips this
                    // event in later batches.
                    EventStore.getInstance().insert(0L, event.getEventId(), event.getCtime());
                }
                // Called once per lookup answer, after every event has been handled, always with
                // code 0, even if events were skipped.
                CallbackUtil.doCallback(callback, 0, CALLBACK_MESSAGE);
            }
        });
    }

    /**
     * Six strings used by the callback as a JSON key, a readiness argument and log text; they are
     * filled by the static block below.
     */
    private static final String[] lookupStrings;
    static {
        String[] table = new String[6];
        String encoded = "";
        // step starts at -1, so the default case fills index 0. Each later case fills the next
        // slot and sets up the next round: step 0 writes index 1, and so on up to step 4, which
        // writes index 5.
        int step = -1;
        int index = 0;
        String[] decoded = table;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int state;
            // A one-character string starts in the XOR branch. Any other length starts at the
            // completion check, which sends a non-empty string on to the XOR branch anyway.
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
                        // Same five-position key cycle as the message decoder above, with its own
                        // keys. For example, position 5 uses the case-0 key.
                        switch (pos % 5) {
                            case 0:
                                key = 12;
                                break;
                            case 1:
                                key = 12;
                                break;
                            case 2:
                                key = 121;
                                break;
                            case 3:
                                key = 83;
                                break;
                            default:
                                key = 109;
                                break;
                        }
                        chars[at] = (char) (key ^ ch);
                        pos++;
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
                // Once every character has been XORed, the string is interned and stored at the
                // slot selected by step.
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
                            encoded = "";
                            step = 2;
                            index = 3;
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
                            // The final field is assigned only after all six slots are filled, so
                            // no reader ever sees a partly built table.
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
