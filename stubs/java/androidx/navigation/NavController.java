package androidx.navigation;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for androidx.navigation's NavController (not served here): keeps a back stack of destinations and
 * shows the top one's fragment (with its arguments) in the host container. Destinations come from a graph:
 * an XML resource {@code <navigation startDestination="@id/..."> <fragment android:id="@+id/..."
 * android:name="fragment class"/> ... </navigation>}; without startDestination the first one starts.
 */
public class NavController {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** One back stack entry: a destination and the arguments it was opened with. */
    private static class Entry {
        final int destinationId;
        final Bundle args;

        Entry(int destinationId, Bundle args) {
            this.destinationId = destinationId;
            this.args = args;
        }
    }

    private final FragmentActivity activity;
    private final int containerId;
    private final Map<Integer, String> destinations = new HashMap<>();
    private final ArrayList<Entry> backStack = new ArrayList<>();

    NavController(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /** Reads the graph's destinations, then opens its start destination. */
    public void setGraph(int graphResId) {
        destinations.clear();
        backStack.clear();
        int start = 0;
        XmlResourceParser parser = activity.getResources().getXml(graphResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("navigation".equals(parser.getName())) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if ("startDestination".equals(parser.getAttributeName(i))) {
                            start = parser.getAttributeResourceValue(i, 0);
                        }
                    }
                } else {
                    int id = parser.getAttributeResourceValue(ANDROID_NS, "id", 0);
                    String name = parser.getAttributeValue(ANDROID_NS, "name");
                    if (id != 0 && name != null) {
                        destinations.put(id, name);
                        if (start == 0) {
                            start = id;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read navigation graph " + graphResId, e);
        } finally {
            parser.close();
        }
        if (start != 0) {
            navigate(start, null, null);
        }
    }

    /** Opens the destination with the arguments; single top replaces the same destination on top. */
    public void navigate(int resId, Bundle args, NavOptions navOptions) {
        if (!destinations.containsKey(resId)) {
            String name = activity.getResources().getResourceName(resId);
            throw new IllegalArgumentException("navigation destination " + name + " is unknown to this NavController");
        }
        boolean singleTop = navOptions != null && navOptions.shouldLaunchSingleTop();
        Entry entry = new Entry(resId, args);
        if (singleTop && !backStack.isEmpty() && backStack.get(backStack.size() - 1).destinationId == resId) {
            backStack.set(backStack.size() - 1, entry);
        } else {
            backStack.add(entry);
        }
        show(entry);
    }

    /** Goes back to the previous destination; false when there is none. */
    public boolean navigateUp() {
        if (backStack.size() < 2) {
            return false;
        }
        backStack.remove(backStack.size() - 1);
        show(backStack.get(backStack.size() - 1));
        return true;
    }

    private void show(Entry entry) {
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(destinations.get(entry.destinationId), true,
                    activity.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create fragment " + destinations.get(entry.destinationId), e);
        }
        if (entry.args != null) {
            fragment.setArguments(new Bundle(entry.args));
        }
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
