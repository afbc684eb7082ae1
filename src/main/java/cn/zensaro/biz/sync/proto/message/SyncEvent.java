/*
 * Holds one synced event as an immutable record: the constructor takes all ten values, and each
 * getter returns its field unchanged, with no checks or defaults.
 */
package cn.zensaro.biz.sync.proto.message;

import java.util.List;

import cn.zensaro.biz.protocol.pb.ByteString;

/**
 * An event the IM server syncs to the client (group approvals, contact changes): who did what to whom, when.
 */
public final class SyncEvent {
    private final long eventId;
    private final int eventType;
    private final long ctime;
    private final long fromUid;
    /**
     * The list passed in is stored and handed out as the same reference, not a copy, so a change
     * the caller makes through it shows in the event.
     */
    private final List<Long> toUidList;
    private final long gid;
    private final long fromGid;
    private final int extra;
    private final ByteString description;
    private final int returnCode;

    /**
     * The arguments are positional, and several are long (ctime, fromUid, gid, fromGid), so
     * swapped values still compile; keep each call in the order of this parameter list.
     */
    public SyncEvent(long eventId, int eventType, long ctime, long fromUid, List<Long> toUidList, long gid,
                     long fromGid, int extra, ByteString description, int returnCode) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.ctime = ctime;
        this.fromUid = fromUid;
        this.toUidList = toUidList;
        this.gid = gid;
        this.fromGid = fromGid;
        this.extra = extra;
        this.description = description;
        this.returnCode = returnCode;
    }

    public long getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public long getCtime() {
        return ctime;
    }

    public long getFromUid() {
        return fromUid;
    }

    public List<Long> getToUidList() {
        return toUidList;
    }

    public long getGid() {
        return gid;
    }

    public long getFromGid() {
        return fromGid;
    }

    /** What kind of change the event is (add, remove, update ...). */
    public int getExtra() {
        return extra;
    }

    /** Details (JSON). */
    public ByteString getDescription() {
        return description;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
