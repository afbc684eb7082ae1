package cn.zensaro.biz.store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.sync.proto.message.SyncEvent;

/**
 * The sync events already handled (event id and time), per owner id, so that an event the server sends again is
 * handled once. It starts empty for each user and each start of the SDK.
 */
public class EventStore {
    private static EventStore instance;

    private final String session;
    private final Map<Long, Map<Long, Long>> events = new HashMap<Long, Map<Long, Long>>();

    private EventStore(String session) {
        this.session = session;
    }

    public static EventStore getInstance() {
        String session = BizContext.session();
        synchronized (EventStore.class) {
            if (instance == null || !instance.session.equals(session)) {
                instance = new EventStore(session);
            }
            return instance;
        }
    }

    private Map<Long, Long> of(long ownerId) {
        Map<Long, Long> map = events.get(ownerId);
        if (map == null) {
            map = new HashMap<Long, Long>();
            events.put(ownerId, map);
        }
        return map;
    }

    public synchronized boolean contains(long ownerId, long eventId) {
        return of(ownerId).containsKey(eventId);
    }

    public synchronized void insert(long ownerId, long eventId, long ctime) {
        of(ownerId).put(eventId, ctime);
    }

    public synchronized void insertAll(long ownerId, List<SyncEvent> list) {
        for (SyncEvent event : list) {
            of(ownerId).put(event.getEventId(), event.getCtime());
        }
    }
}
