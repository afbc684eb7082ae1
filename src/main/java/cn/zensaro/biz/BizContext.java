package cn.zensaro.biz;

import android.content.Context;

import java.io.File;

/**
 * What the SDK was started with (JMessageClient.init), and app-wide notification settings.
 */
public final class BizContext {
    public static Context appContext;
    /** Folder of downloaded media and avatars. */
    public static File cacheDir;
    /** True when the app turned the IM notifications off. */
    public static boolean notificationDisabled;
    /** The conversation open on screen (user name + app key, or group id): its messages are not notified. */
    public static String chattingTarget;

    private static volatile int generation;

    private BizContext() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        cacheDir = appContext.getCacheDir();
        generation++;
    }

    /**
     * Names one start of the SDK with one logged-in user: the local caches start anew when it changes, as each user
     * has his own local data.
     */
    public static String session() {
        return generation + "/" + BizGroups.getMyUsername();
    }
}
