package cn.zensaro.biz.store;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.httptask.task.JsonModels;

/**
 * The logged-in user's local contact data: the users fetched from the server, his friends with their notes, his
 * blacklist and the users he muted. It starts empty for each user and each start of the SDK.
 */
public class ContactStore {
    private static ContactStore instance;

    private final String session;
    // by user name: the IM server here tells app keys not apart
    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfos = new HashMap<Long, JsonModels.ContactInfoEntity>();
    private final Set<Long> friends = new LinkedHashSet<Long>();
    private final Set<Long> blacklist = new LinkedHashSet<Long>();
    private final Set<Long> noDisturb = new LinkedHashSet<Long>();

    private ContactStore(String session) {
        this.session = session;
    }

    public static ContactStore getInstance() {
        String session = BizContext.session();
        synchronized (ContactStore.class) {
            if (instance == null || !instance.session.equals(session)) {
                instance = new ContactStore(session);
            }
            return instance;
        }
    }

    /** The user as fetched before, or null. */
    public synchronized UserInfo getUserInfo(String username, String appKey) {
        return users.get(username);
    }

    public synchronized void saveUserInfo(UserInfo user) {
        users.put(user.getUserName(), user);
    }

    /** The notes about that friend, or null. */
    public synchronized JsonModels.ContactInfoEntity getContactInfo(long userId) {
        return contactInfos.get(userId);
    }

    /** Keeps the notes about those friends (by user id). */
    public synchronized void saveContactInfos(Map<Long, JsonModels.ContactInfoEntity> infos) {
        contactInfos.putAll(infos);
    }

    public synchronized void saveFriends(Collection<Long> userIds) {
        friends.addAll(userIds);
    }

    public synchronized void removeFriends(Collection<Long> userIds) {
        friends.removeAll(userIds);
    }

    /** Those users are now in the blacklist (true) or out of it (false). */
    public synchronized void updateBlacklist(Collection<Long> userIds, boolean inBlacklist) {
        if (inBlacklist) {
            blacklist.addAll(userIds);
        } else {
            blacklist.removeAll(userIds);
        }
    }

    /** Those users' notifications are now muted (true) or not (false). */
    public synchronized void updateNoDisturb(Collection<Long> userIds, boolean muted) {
        if (muted) {
            noDisturb.addAll(userIds);
        } else {
            noDisturb.removeAll(userIds);
        }
    }
}
