package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support FragmentActivity (not served here): an Activity whose support fragment manager wraps the platform one. */
public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    /**
     * Wraps the platform fragment manager; the support library's FragmentActivity runs its own
     * instead.
     */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
