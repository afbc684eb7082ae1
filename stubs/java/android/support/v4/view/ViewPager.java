/*
 * Page events reach listeners through one listener set on the framework pager at construction, not
 * through the library's own dispatch inside ViewPager.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's ViewPager (not served here): the framework copy inside android-all,
 * plus the list of page change listeners the support API adds.
 */
public class ViewPager extends com.android.internal.widget.ViewPager {

    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private OnPageChangeListener pageChangeListener;
    private final List<OnAdapterChangeListener> adapterChangeListeners = new ArrayList<>();

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
                for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
                for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Told when the pager gets another adapter (a TabLayout set up before the adapter uses it). */
    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    @Override
    public void setAdapter(com.android.internal.widget.PagerAdapter adapter) {
        PagerAdapter oldAdapter = getAdapter();
        super.setAdapter(adapter);
        for (OnAdapterChangeListener l : new ArrayList<>(adapterChangeListeners)) {
            l.onAdapterChanged(this, oldAdapter, (PagerAdapter) adapter);
        }
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.add(listener);
    }

    public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.remove(listener);
    }

    @Override
    public PagerAdapter getAdapter() {
        return (PagerAdapter) super.getAdapter();
    }

    /** The one listener of the old API; kept apart from the added ones. */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Must not call super, which would replace the fan-out listener set in the constructor and
        // cut off every added listener.
        pageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        pageChangeListeners.clear();
    }
}
