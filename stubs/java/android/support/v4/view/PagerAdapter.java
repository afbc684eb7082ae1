package android.support.v4.view;

/** Stand-in for the support library's PagerAdapter (not served here): the framework copy inside android-all under the support name. */
public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
