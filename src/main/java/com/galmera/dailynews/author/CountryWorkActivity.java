/*
 * Shows a tabbed page with a fixed set of four columns, each of which is a
 * CountryAppearanceFragment, and a back button that closes the screen. No request is made:
 * loadColumn fills the columns locally and then builds the fragments, which the pager adapter
 * shows through the shared lists.
 */
package com.galmera.dailynews.author;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;

import java.util.ArrayList;

public class CountryWorkActivity extends BasicActivity {
    private ArrayList<Colum> colums;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private BizPagerAdapter adapter;
    private ArrayList<BizListFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_country);
        colums = new ArrayList<>();
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        // The adapter shares the colums and fragments lists, which are filled later in loadColumn;
        // notifyDataSetChanged then makes the pages appear.
        adapter = new BizPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // autoRefresh lets the tabs follow the adapter that is set on the next line.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        loadColumn();
        loadCountryInfor();
        initViewEvent();
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadCountryInfor() {

    }

    /**
     * Adds four columns with ids "1" to "4" in display order, then builds the matching fragments.
     */
    private void loadColumn() {
        Colum colum = new Colum();
        colum.setName("全部");
        colum.setId("1");
        colums.add(colum);

        Colum colum1 = new Colum();
        colum1.setName("个人求职");
        colum1.setId("2");
        colums.add(colum1);

        Colum colum2 = new Colum();
        colum2.setName("企业招聘");
        colum2.setId("3");
        colums.add(colum2);

        Colum colum3 = new Colum();
        colum3.setName("技能提供");
        colum3.setId("4");
        colums.add(colum3);

        initColoumFragment(colums);
    }

    /**
     * The colums argument is not read. The four fragments are created in the same order as the
     * columns from loadColumn, and each is given the column name as both of its first two
     * arguments and an empty third argument.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        CountryAppearanceFragment allFragment = CountryAppearanceFragment.newInstance("全部", "全部", "");
        fragments.add(allFragment);

        CountryAppearanceFragment fragmentSelf = CountryAppearanceFragment.newInstance("个人求职", "个人求职", "");
        fragments.add(fragmentSelf);

        CountryAppearanceFragment fragmentZhaopin = CountryAppearanceFragment.newInstance("企业招聘", "企业招聘", "");
        fragments.add(fragmentZhaopin);

        CountryAppearanceFragment fragmentJinenng = CountryAppearanceFragment.newInstance("技能提供", "技能提供", "");
        fragments.add(fragmentJinenng);

        //通知改变数据
        adapter.notifyDataSetChanged();
        // The first tab is selected after a 100 ms delay, so that the selection runs after the
        // tabs are rebuilt from the adapter change.
        if (tab_layout.getTabCount() > 0) {
            //默认选中第一个
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
    }
}
