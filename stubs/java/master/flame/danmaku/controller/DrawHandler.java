package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Stand-in for DanmakuFlameMaster's DrawHandler (not served here): holds the callback a danmaku view reports to. */
public class DrawHandler {

    public interface Callback {

        /** The view has its danmakus and may be started. */
        void prepared();

        void updateTimer(DanmakuTimer timer);

        /** A danmaku went on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
