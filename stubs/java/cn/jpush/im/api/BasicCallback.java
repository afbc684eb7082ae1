package cn.jpush.im.api;

/** Stand-in for JMessage's BasicCallback (not served here): result of an IM call, run on the main thread unless asked otherwise. */
public abstract class BasicCallback {
    private final boolean runInUIThread;

    public BasicCallback() {
        this(true);
    }

    public BasicCallback(boolean isRunInUIThread) {
        this.runInUIThread = isRunInUIThread;
    }

    public boolean isRunInUIThread() {
        return runInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage);
}
