package cn.zensaro.biz.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.group.GroupMemberEntry;

/**
 * The logged-in user's local copy of the groups' members and owners (member maps keyed by user id). It starts empty
 * for each user and each start of the SDK.
 */
public final class GroupCache {
    private static String session;
    private static final Map<Long, Map<Long, GroupMemberEntry>> members = new HashMap<Long, Map<Long, GroupMemberEntry>>();
    private static final Map<Long, Long> owners = new HashMap<Long, Long>();

    private GroupCache() {
    }

    // called holding the class lock, with the session read before
    private static void use(String current) {
        if (!current.equals(session)) {
            session = current;
            members.clear();
            owners.clear();
        }
    }

    /** The group's members kept locally (a copy), or null when none are kept. */
    public static Map<Long, GroupMemberEntry> getMembers(long groupId) {
        String current = BizContext.session();
        synchronized (GroupCache.class) {
            use(current);
            Map<Long, GroupMemberEntry> map = members.get(groupId);
            return map == null ? null : new LinkedHashMap<Long, GroupMemberEntry>(map);
        }
    }

    /** Whether the members kept are all confirmed by the server. */
    public static boolean isMembersComplete(long groupId) {
        String current = BizContext.session();
        synchronized (GroupCache.class) {
            use(current);
            Map<Long, GroupMemberEntry> map = members.get(groupId);
            if (map == null || map.isEmpty()) {
                return false;
            }
            for (GroupMemberEntry member : map.values()) {
                if (member.getServerId() == 0L) {
                    return false;
                }
            }
            return true;
        }
    }

    /** The user id of the group's owner, -1 when not known. */
    public static long getOwnerId(long groupId) {
        String current = BizContext.session();
        synchronized (GroupCache.class) {
            use(current);
            Long ownerId = owners.get(groupId);
            return ownerId == null ? -1L : ownerId;
        }
    }

    public static void saveMembers(long groupId, Map<Long, GroupMemberEntry> map) {
        String current = BizContext.session();
        synchronized (GroupCache.class) {
            use(current);
            members.put(groupId, new LinkedHashMap<Long, GroupMemberEntry>(map));
        }
    }

    public static void saveOwnerId(long groupId, long ownerId) {
        String current = BizContext.session();
        synchronized (GroupCache.class) {
            use(current);
            owners.put(groupId, ownerId);
        }
    }
}
