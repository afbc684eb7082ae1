/*
 * Shows either the favourites list or the history list in a ViewPager, chosen by the integer extra
 * under BIZ_TYPE_KEY (0 for favourites, any other value for history). onCreate reads the type,
 * binds the views, builds exactly one BizCollectionListFragment with matching arguments, registers
 * itself as that fragment's CollectInterface, and hands the one-element list to the pager adapter.
 * The top-bar edit toggle keeps its state in its own label, switching between "编辑" and "取消" and
 * telling the first fragment to show or hide its editor. The fragment reports back through isNull,
 * and hasDataShow recolours the toggle.
 */
package com.galmera.dailynews.collection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

import java.util.ArrayList;

/**
 * 收藏历史页面
 */

public class CollectionActivity extends BasicActivity implements View.OnClickListener, BizCollectionListFragment.CollectInterface {

    /**
     * Intent extra key for the list type; onCreate reads it with a default of 0, so a missing
     * extra opens favourites.
     */
    public static final String BIZ_TYPE_KEY = "TYPE";
    private ViewPager view_pager;

    private BizColloectPagerAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so the adapter and onClick see the same
     * fragments.
     */
    private ArrayList<BizCollectionListFragment> fragments;

    /**
     * Set once in onCreate from the intent extra; only 0 is checked, and every other value is
     * treated as history.
     */
    private int currentType = 0;// 0 收藏 1:历史

    LinearLayout ll_top_editor;
    TextView textview_editer;

    /**
     * Written only by the isNull callback from the fragment.
     */
    boolean isNull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        setBackClick();
        currentType = getIntent().getIntExtra(BIZ_TYPE_KEY, 0);
        fragments = new ArrayList<>();
        // initView must run before the adapter is attached, because view_pager is first assigned
        // there.
        initView();
        // Only one fragment is added in either branch, so the pager holds a single page at index
        // 0.
        if (currentType == 0) {
            setBizTitle("收藏");
            BizCollectionListFragment collect = BizCollectionListFragment.newInstance("collect", "0", "collect");
            collect.setCollectInterface(this);
            fragments.add(collect);
        } else {
            setBizTitle("历史");
            BizCollectionListFragment history = BizCollectionListFragment.newInstance("history", "1", "history");
            history.setCollectInterface(this);
            fragments.add(history);
        }
        // The adapter keeps a reference to the fragments list rather than a copy, so the fragments
        // built above are the ones paged.
        adapter = new BizColloectPagerAdapter(getSupportFragmentManager(), fragments, this);
        view_pager.setAdapter(adapter);
        // ViewPager limits the index to the adapter's range, so with one page this lands on index
        // 0 even when currentType is 1.
        view_pager.setCurrentItem(currentType);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title follows the page position: 0 gives favourites and any other position
                // gives history.
                if (position == 0) {
                    setBizTitle("收藏");
                } else {
                    setBizTitle("历史");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initView() {
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ll_top_editor = (LinearLayout) findViewById(R.id.ll_top_editor);
        textview_editer = (TextView) findViewById(R.id.textview_editer);
        // The container and the label share one handler, so a tap on either toggles the edit mode.
        ll_top_editor.setOnClickListener(this);
        textview_editer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_editor:
            case R.id.textview_editer:
                // The edit state is read from the label text, so the label must start as "编辑" for
                // the first tap to enter edit mode.
                if (textview_editer.getText().toString().equals("编辑")) {
                    textview_editer.setText("取消");
                    // Index 0 is the only fragment ever added, whichever type was opened.
                    fragments.get(0).showEditor(true);
                } else {
                    textview_editer.setText("编辑");
                    fragments.get(0).showEditor(false);
                }
                break;
        }
    }

    /**
     * Greys the edit toggle when the list has no data and shows it white otherwise; only the
     * colour changes, and clicks are still handled.
     */
    public void hasDataShow(boolean hasData) {
        if (hasData) {
            textview_editer.setTextColor(getResources().getColor(R.color.white));
        } else {
            textview_editer.setTextColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * Pages over the fragment instances built in onCreate; getItem returns them from the shared
     * list, and titles depend only on position.
     */
    public static class BizColloectPagerAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<BizCollectionListFragment> colums;
        CollectionActivity activity;

        public BizColloectPagerAdapter(FragmentManager childFragmentManager, ArrayList<BizCollectionListFragment> colums, CollectionActivity activity) {
            super(childFragmentManager);
            this.colums = colums;
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            return colums.get(position);
        }

        @Override
        public int getCount() {
            return colums.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Same position-to-title rule as the page-change listener.
            return position == 0 ? "收藏" : "历史";
        }

    }

    @Override
    public void isNull(boolean b) {
        isNull = b;
    }
}
