package master.flame.danmaku.danmaku.model.android;

/** Stand-in for DanmakuFlameMaster's DanmakuContext (not served here): a danmaku view's settings and factory. */
public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private float scrollSpeedFactor = 1.0f;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Above 1 scrolls slower, below 1 faster. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }
}
