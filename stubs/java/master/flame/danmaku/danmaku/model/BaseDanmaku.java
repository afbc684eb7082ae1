package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's BaseDanmaku (not served here): one comment with its look and its time. */
public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    /** 0: no border. */
    public int borderColor;

    private final int type;
    private long time;

    /**
     * Public here, whereas the library's BaseDanmaku is abstract and is made through
     * DanmakuFactory.
     */
    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The time (ms, on the view's timer) the danmaku appears. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
