package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the support FragmentManager (not served here): the platform FragmentManager seen through support fragments. */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    android.app.FragmentManager platform() {
        return manager;
    }

    /**
     * The support manager has tags of its own: in the platform manager they carry a prefix, so that a support
     * fragment and a platform fragment under the same tag (Glide adds one of each) don't meet.
     */
    static String platformTag(String tag) {
        return tag == null ? null : TAG_PREFIX + tag;
    }

    static String supportTag(String tag) {
        return tag != null && tag.startsWith(TAG_PREFIX) ? tag.substring(TAG_PREFIX.length()) : tag;
    }

    private static final String TAG_PREFIX = "android.support:";

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(manager.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(manager.findFragmentByTag(platformTag(tag)));
    }

    /** The support fragments currently added to this manager. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            Fragment support = Fragment.of(fragment);
            if (support != null) {
                fragments.add(support);
            }
        }
        return fragments;
    }

    /** Two wrappers of the same platform manager are the same manager (Glide keys a map by it). */
    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentManager && ((FragmentManager) o).manager == manager;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(manager);
    }
}
