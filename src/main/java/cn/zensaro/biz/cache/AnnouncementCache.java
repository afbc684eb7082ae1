package cn.zensaro.biz.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.group.GroupInfoImpl;
import cn.zensaro.biz.util.CallbackUtil;

/**
 * The logged-in user's local group data: one GroupInfoImpl per group (the object handed to the app) and the groups'
 * announcements. It starts empty for each user and each start of the SDK.
 */
public class AnnouncementCache {
    private static AnnouncementCache instance;

    private final String session;
    private final Map<Long, GroupInfoImpl> groups = new HashMap<Long, GroupInfoImpl>();
    private final Map<Long, List<GroupAnnouncement>> announcements = new HashMap<Long, List<GroupAnnouncement>>();

    private AnnouncementCache(String session) {
        this.session = session;
    }

    public static AnnouncementCache getInstance() {
        String session = BizContext.session();
        synchronized (AnnouncementCache.class) {
            if (instance == null || !instance.session.equals(session)) {
                instance = new AnnouncementCache(session);
            }
            return instance;
        }
    }

    /** Makes sure the local data of the logged-in user is the one in use. */
    public static void ensureLoaded() {
        getInstance();
    }

    /** Whether the group's announcements are kept locally. */
    public static boolean hasCache(long groupId) {
        AnnouncementCache cache = getInstance();
        synchronized (cache) {
            return cache.announcements.containsKey(groupId);
        }
    }

    /** The group's announcements kept locally, in the SDK's order (empty when none are kept). */
    public static List<GroupAnnouncement> getAnnouncements(long groupId) {
        AnnouncementCache cache = getInstance();
        List<GroupAnnouncement> list;
        synchronized (cache) {
            List<GroupAnnouncement> kept = cache.announcements.get(groupId);
            list = kept == null ? new ArrayList<GroupAnnouncement>() : new ArrayList<GroupAnnouncement>(kept);
        }
        Collections.sort(list, new CallbackUtil.AnnouncementComparator());
        return list;
    }

    /** Keeps the group's announcements as the server listed them. */
    public static void saveAnnouncements(long groupId, List<GroupAnnouncement> list) {
        AnnouncementCache cache = getInstance();
        synchronized (cache) {
            cache.announcements.put(groupId, new ArrayList<GroupAnnouncement>(list));
        }
    }

    /** The group's object, or null when the group was not fetched yet. */
    public synchronized GroupInfoImpl getGroupInfo(long groupId) {
        return groups.get(groupId);
    }

    /**
     * Keeps a group as the server told it: the group's object (if there is one) takes over its values, so the app's
     * objects stay current; else the given object is kept. Gives the kept object.
     */
    public synchronized GroupInfoImpl saveGroupInfo(GroupInfoImpl fresh) {
        GroupInfoImpl kept = groups.get(fresh.getGroupID());
        if (kept == null) {
            groups.put(fresh.getGroupID(), fresh);
            return fresh;
        }
        kept.copyFrom(fresh, true, true);
        return kept;
    }
}
