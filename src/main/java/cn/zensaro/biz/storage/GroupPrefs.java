package cn.zensaro.biz.storage;

import android.content.ContentValues;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import cn.zensaro.biz.BizContext;

/**
 * The logged-in user's local table of group settings: one row of columns per group. It starts empty for each user
 * and each start of the SDK.
 */
public final class GroupPrefs {
    public static final String MAX_MEMBER_COUNT = "max_member_count";
    /** 1 when the user muted the group's notifications. */
    public static final String NO_DISTURB = "no_disturb";
    /** 1 when the user blocked the group's messages. */
    public static final String IS_BLOCKED = "is_blocked";

    private static String session;
    private static final Map<Long, ContentValues> rows = new HashMap<Long, ContentValues>();

    private GroupPrefs() {
    }

    // called holding the class lock, with the session read before
    private static void use(String current) {
        if (!current.equals(session)) {
            session = current;
            rows.clear();
        }
    }

    public static int getMaxMemberCount(long groupId) {
        return getIntPref(groupId, MAX_MEMBER_COUNT);
    }

    /** That column of the group's row, 0 when not set. */
    public static int getIntPref(long groupId, String column) {
        String current = BizContext.session();
        synchronized (GroupPrefs.class) {
            use(current);
            ContentValues row = rows.get(groupId);
            Integer value = row == null ? null : row.getAsInteger(column);
            return value == null ? 0 : value;
        }
    }

    /** Sets those columns in the rows of those groups. */
    public static void updateGroups(Collection<Long> groupIds, ContentValues values) {
        String current = BizContext.session();
        synchronized (GroupPrefs.class) {
            use(current);
            for (Long groupId : groupIds) {
                ContentValues row = rows.get(groupId);
                if (row == null) {
                    row = new ContentValues();
                    rows.put(groupId, row);
                }
                row.putAll(values);
            }
        }
    }
}
