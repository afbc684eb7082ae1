package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's DanmakuTimer (not served here): the time, in ms, a danmaku view has got to. */
public class DanmakuTimer {

    public long currMillisecond;

    /** Sets the time and returns how far it moved. */
    public long update(long curr) {
        long passed = curr - currMillisecond;
        currMillisecond = curr;
        return passed;
    }
}
