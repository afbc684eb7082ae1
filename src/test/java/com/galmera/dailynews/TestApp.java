package com.galmera.dailynews;

import backend.BackendServer;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.RsaUtil;
import com.galmera.dailynews.service.UpdateService;
import com.galmera.dailynews.util.LocationUtils;

import android.content.Intent;
import android.telephony.TelephonyManager;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.IOException;

/**
 * The app as this host starts it: the backend stand-in runs on this machine and every HTTP call of the app
 * (OkHttp, Retrofit, Glide) goes to it through the proxy settings; Fresco gets the native library folder
 * that a device has and Robolectric leaves empty; the telephony service answers as on a device without a SIM,
 * and the geocoder from the places a test adds (TestGeocoder).
 * The app is set up with the backend's RSA public key (RsaUtil.PUBLIC_KEY), and binding UpdateService hands the
 * binder of the app's own UpdateService, as a device does (Robolectric hands none).
 */
public class TestApp extends App {

    private static BackendServer server;
    private static UpdateService updateService;

    /**
     * Synchronized so two callers can never start two servers. Port 0 lets the system pick any
     * free port. A start that fails is thrown unchecked, so that no caller has to declare
     * IOException.
     */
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

    /** The UpdateService that binding hands out; a service started with startService is this one too. */
    public static UpdateService updateService() {
        return updateService;
    }

    @Override
    public void onCreate() {
        // a new process keeps nothing of the last one in the app's statics, and Robolectric starts each test afresh
        PreferenceHelper.settings = null;
        LocationUtils.unregister();
        LocationUtils.street = "-1";
        LocationUtils.address = null;
        LocationUtils.addressCity = "";
        TestGeocoder.places.clear(); // and the device is nowhere until a test places it
        try {
            // The field names must match the libraries' private fields exactly. If one is renamed,
            // every test fails here at start with IllegalStateException.
            java.lang.reflect.Field cache = CacheManager.class.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
            java.lang.reflect.Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
            taps.setAccessible(true);
            taps.set(null, true); // a tap whose frame a test never ran would keep ButterKnife's taps off
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The old server is stopped before backend() is called below. That call then starts a
        // fresh one, and the key on the next line is read from that new server.
        if (server != null) { // and each test meets the backend as its data file starts it
            server.stop();
            server = null;
        }
        RsaUtil.PUBLIC_KEY = backend().publicKey();
        // These three come before super.onCreate, where the app sets itself up with the folder,
        // the key and the telephony answers.
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        Shadows.shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setSimOperatorName("");
        super.onCreate();
        Intent update = new Intent(this, UpdateService.class);
        // This instance is built only after the app has started. The same instance is both bound
        // and returned by updateService().
        updateService = Robolectric.buildService(UpdateService.class, update).create().get();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(update.getComponent(), updateService.onBind(update));
    }
}
