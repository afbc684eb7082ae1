package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/** Stand-in for the support ActivityCompat (not served here): runtime permission requests on the framework Activity. */
public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
