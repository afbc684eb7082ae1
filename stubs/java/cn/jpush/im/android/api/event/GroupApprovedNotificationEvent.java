package cn.jpush.im.android.api.event;

import java.util.List;

/** Stand-in for JMessage's GroupApprovedNotificationEvent (not served here): a join request was decided on. */
public class GroupApprovedNotificationEvent {
    private final boolean agreed;
    private final long fromGid;
    private final long gid;
    private final long fromUid;
    private final List<Long> toUidList;

    public GroupApprovedNotificationEvent(boolean agreed, long fromGid, long gid, long fromUid, List<Long> toUidList) {
        this.agreed = agreed;
        this.fromGid = fromGid;
        this.gid = gid;
        this.fromUid = fromUid;
        this.toUidList = toUidList;
    }

    public long getGid() {
        return gid;
    }

    public boolean isAgreed() {
        return agreed;
    }
}
