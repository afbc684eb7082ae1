package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** Stand-in for DanmakuFlameMaster's DanmakuView (not served here): a plain view that keeps a danmaku view's state. */
public class DanmakuView extends View {

    // No renderer: it keeps prepared/started/paused, its clock, the danmakus added and those that went on screen,
    // and reports to its callback: prepared() once prepare() has the parser's danmakus, danmakuShown() when a
    // danmaku's time has come while the view runs.

    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private IDanmakus danmakus;
    private final IDanmakus shown = new Danmakus();
    private final DanmakuTimer timer = new DanmakuTimer();
    private boolean drawingCache;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /** Uptime the clock was last moved to. */
    private long clockMark;

    public DanmakuView(Context context) {
        super(context);
    }

    /**
     * The flag is only kept, and nothing is cached or drawn.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's danmakus and the settings, then tells the callback it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        danmakus = parser.getDanmakus();
        if (danmakus == null) {
            danmakus = new Danmakus();
        }
        prepared = true;
        // This calls prepared() before prepare() returns, whereas the library prepares on its draw
        // thread and calls back later.
        if (callback != null) {
            callback.prepared();
        }
    }

    public DanmakuContext getConfig() {
        return config;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts the clock at 0. */
    public void start() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        timer.update(0);
        clockMark = SystemClock.uptimeMillis();
        showDue();
    }

    public void pause() {
        if (started && !paused) {
            getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            clockMark = SystemClock.uptimeMillis();
            showDue();
        }
    }

    /** Stops the view and lets its danmakus go. */
    public void release() {
        started = false;
        prepared = false;
        danmakus = null;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The view's clock in ms: runs from start(), stands still while paused. */
    public long getCurrentTime() {
        if (started && !paused) {
            long now = SystemClock.uptimeMillis();
            timer.update(timer.currMillisecond + now - clockMark);
            clockMark = now;
        }
        return timer.currMillisecond;
    }

    /** Adds a danmaku; it goes on screen once its time has come and the view runs. Dropped before prepare(). */
    public void addDanmaku(BaseDanmaku item) {
        if (danmakus == null || item == null) {
            return;
        }
        danmakus.addItem(item);
        showDue();
    }

    /** The danmakus that went on screen, in that order. */
    public IDanmakus getCurrentVisibleDanmakus() {
        // This holds every danmaku ever shown, whereas the library gives only those on screen now.
        return shown;
    }

    private void showDue() {
        if (!started || paused) {
            return;
        }
        long now = getCurrentTime();
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (item.getTime() <= now && !shown.getCollection().contains(item)) {
                shown.addItem(item);
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
        }
    }
}
