package com.galmera.dailynews;

import backend.BackendServer;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.PreferenceHelper;

import android.telephony.TelephonyManager;

import org.robolectric.Shadows;

import java.io.IOException;

/**
 * The app as this host starts it: the backend stand-in runs on this machine and every HTTP call of the app
 * (OkHttp, Retrofit, Glide) goes to it through the proxy settings; Fresco gets the native library folder
 * that a device has and Robolectric leaves empty; the telephony service answers as on a device without a SIM.
 */
public class TestApp extends App {

    private static BackendServer server;

    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // each Robolectric sandbox has its own server; the proxy settings are the JVM's
        String port = String.valueOf(server.port());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return server;
    }

    @Override
    public void onCreate() {
        // a new process keeps nothing of the last one in the app's statics, and Robolectric starts each test afresh
        PreferenceHelper.settings = null;
        try {
            java.lang.reflect.Field cache = CacheManager.class.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        backend();
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        Shadows.shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setSimOperatorName("");
        super.onCreate();
    }
}
