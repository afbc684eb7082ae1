package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the design library's TabLayout (not served here): a horizontal scroller holding a row of tab
 * views; selecting a tab notifies the listeners, marks it selected and draws an indicator under it; it can
 * take its tabs from a ViewPager's adapter titles and follow and steer that pager.
 */
public class TabLayout extends HorizontalScrollView {

    /** Told when a tab gets selected, loses selection, or is selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its text, tag and optional custom view, shown by its tab view in the row. */
    public static class Tab {
        public TabLayout parent;
        TabView view;
        private CharSequence text;
        private Object tag;
        private View customView;
        private int position = -1;

        public Tab setText(CharSequence text) {
            this.text = text;
            view.update();
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public Tab setCustomView(View view) {
            customView = view;
            this.view.update();
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false));
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selectedTab == this;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    /** The view of one tab: its text, or its custom view when it has one. */
    static class TabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;
        private View shownCustomView;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setOrientation(VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            setPadding(padding, 0, padding, 0);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(2);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> tab.select());
        }

        void update() {
            View custom = tab.customView;
            if (custom != shownCustomView) {
                if (shownCustomView != null) {
                    removeView(shownCustomView);
                }
                if (custom != null) {
                    if (custom.getParent() != null) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    addView(custom);
                }
                shownCustomView = custom;
            }
            textView.setText(tab.text);
            textView.setVisibility(custom == null ? VISIBLE : GONE);
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final LinearLayout mTabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private Tab selectedTab;
    private OnTabSelectedListener setListener;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    private OnTabSelectedListener pagerTabListener;
    private ViewPager.OnAdapterChangeListener adapterListener;
    private DataSetObserver adapterObserver;
    private boolean populating;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        // The attribute set reaches only the scroll view, so TabLayout's own XML attributes such
        // as tabIndicatorColor, tabIndicatorHeight or tabMode have no effect here, while the
        // design library reads them. The 2dp indicator, the accent colour and the 12dp tab padding
        // set below match that library's default style.
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        TypedValue accent = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            indicatorPaint.setColor(accent.data);
        }
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (selectedTab != null && selectedTab.view.getParent() == this) {
                    View v = selectedTab.view;
                    canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
                }
            }
        };
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        mTabStrip.setWillNotDraw(false);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // This stub does not check who owns the tab and adds it as it is. The design library
        // throws IllegalArgumentException when the tab was made by a different TabLayout.
        tab.position = tabs.size();
        tabs.add(tab);
        mTabStrip.addView(tab.view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        mTabStrip.invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    /** The one listener of the old API: replaces the one set before, keeps the added ones. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (setListener != null) {
            removeOnTabSelectedListener(setListener);
        }
        setListener = listener;
        if (listener != null) {
            addOnTabSelectedListener(listener);
        }
    }

    void selectTab(Tab tab) {
        Tab current = selectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
                    l.onTabReselected(current);
                }
            }
            return;
        }
        selectedTab = tab;
        if (current != null) {
            current.view.setSelected(false);
        }
        if (tab != null) {
            tab.view.setSelected(true);
            int scrollTo = tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2;
            smoothScrollTo(Math.max(0, scrollTo), 0);
        }
        // The indicator jumps to the new tab on the next draw of the strip, whereas the design
        // library slides it across with an animation.
        mTabStrip.invalidate();
        if (current != null) {
            for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
                l.onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
                l.onTabSelected(tab);
            }
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /**
     * Tabs come from the pager adapter's page titles (again on each data change when autoRefresh), a selected
     * tab turns the pager to its page, and a page the pager turns to selects its tab.
     */
    public void setupWithViewPager(ViewPager pager, final boolean autoRefresh) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        if (pagerTabListener != null) {
            removeOnTabSelectedListener(pagerTabListener);
            pagerTabListener = null;
        }
        viewPager = pager;
        if (pager == null) {
            setPagerAdapter(null, false);
            return;
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the settled page is handled, so the indicator does not follow the pager
                // while the user drags between pages. The design library's page listener does
                // follow it, through onPageScrolled.
                if (getSelectedTabPosition() != position && position < getTabCount()) {
                    selectTab(getTabAt(position));
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        pagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // while the tabs follow the adapter, the pager is already where it should be
                if (!populating) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(pagerTabListener);
        adapterListener = (vp, oldAdapter, newAdapter) -> {
            if (viewPager == vp) {
                setPagerAdapter(newAdapter, autoRefresh);
            }
        };
        pager.addOnAdapterChangeListener(adapterListener);
        setPagerAdapter(pager.getAdapter(), autoRefresh);
    }

    private void setPagerAdapter(PagerAdapter adapter, boolean autoRefresh) {
        if (pagerAdapter != null && adapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
        pagerAdapter = adapter;
        if (adapter != null && autoRefresh) {
            adapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPagerAdapter();
                }

                @Override
                public void onInvalidated() {
                    populateFromPagerAdapter();
                }
            };
            adapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        populating = true;
        try {
            addTabsFromPagerAdapter();
        } finally {
            populating = false;
        }
    }

    private void addTabsFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        if (viewPager != null && count > 0) {
            int current = viewPager.getCurrentItem();
            if (current != getSelectedTabPosition() && current < count) {
                selectTab(getTabAt(current));
            }
        }
    }
}
