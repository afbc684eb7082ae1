package cn.jpush.im.android.api.model;

/** Stand-in for JMessage's GroupAnnouncement (not served here): a notice published in a group, maybe pinned on top. */
public class GroupAnnouncement {
    final int announceID;
    final String text;
    boolean isTop;
    long topTime;

    GroupAnnouncement(int announceID, String text) {
        this.announceID = announceID;
        this.text = text;
    }

    public int getAnnounceID() {
        return announceID;
    }

    public String getText() {
        return text;
    }

    public boolean isTop() {
        return isTop;
    }

    /** When it was pinned on top; 0 when it is not. */
    public long getTopTime() {
        return topTime;
    }
}
