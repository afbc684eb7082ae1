package android.support.multidex;

import android.content.Context;

/** Stand-in for the support MultiDex (not served here): nothing to do on this host. */
public final class MultiDex {

    private MultiDex() {
    }

    /** A no-op: the app runs on a JVM (Robolectric), where every class is on the class path and no secondary dex exists. */
    public static void install(Context context) {
    }
}
