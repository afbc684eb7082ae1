package androidx.navigation;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Stand-in for androidx.navigation's Navigation (not served here): finds the NavController of a host view.
 * The host is a container view in the activity's layout; its android:tag names the XML resource (res/xml)
 * holding the navigation graph (android:tag="@xml/name", or just the name). The controller is made on the
 * first call and kept as the view's tag.
 */
public final class Navigation {

    private Navigation() {
    }

    public static NavController findNavController(Activity activity, int viewId) {
        View host = activity.findViewById(viewId);
        if (host == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Activity " + activity);
        }
        Object tag = host.getTag();
        if (tag instanceof NavController) {
            return (NavController) tag;
        }
        NavController controller = new NavController((FragmentActivity) activity, viewId);
        host.setTag(controller);
        if (tag != null) {
            // "@xml/name" arrives as the file path "res/xml/name.xml"
            String name = tag.toString();
            name = name.substring(name.lastIndexOf('/') + 1);
            if (name.endsWith(".xml")) {
                name = name.substring(0, name.length() - 4);
            }
            int graphId = activity.getResources().getIdentifier(name, "xml", activity.getPackageName());
            if (graphId == 0) {
                throw new IllegalArgumentException("No navigation graph resource xml/" + name);
            }
            controller.setGraph(graphId);
        }
        return controller;
    }
}
