/*
 * Shows two tabs, pending tasks and completed tasks, each page being a CompleteTaskFragment built
 * from a Colum's name and id. initView creates empty column and fragment lists and hands them to
 * the pager adapter. initData then fills those same lists and notifies the adapter, which makes
 * TabLayout rebuild its tabs. The "type" extra selects the starting tab. Each tab uses a custom
 * view whose text is styled selected or unselected, both when the tabs are built and by the tab
 * listener.
 */
package com.galmera.dailynews.task;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.task.adapter.TaskPagerAdapter;
import com.galmera.dailynews.task.fragment.CompleteTaskFragment;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

/**
 * 已完成的任务，待完成的任务
 */
public class CompleteTaskActivity extends BasicActivity {

    private LinearLayout back_can;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private TaskPagerAdapter adapter;
    /**
     * This list and the fragments list below are the same instances given to TaskPagerAdapter.
     * Changing them and notifying the adapter is how pages and titles are set.
     */
    private ArrayList<Colum> colums;// Tab数据
    private ArrayList<CompleteTaskFragment> fragments;// viewPager 数据
    /**
     * The holder is a scratch field that each listener call and loop pass overwrites, and its
     * state is not kept between uses.
     */
    private ViewHolder holder;
    /**
     * Index of the tab to open: 0 for pending and 1 for completed. It must be 0 or 1, since only
     * two tabs exist.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_task);
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();
    }

    private void initView() {
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        colums = new ArrayList<Colum>();
        fragments = new ArrayList<CompleteTaskFragment>();
        adapter = new TaskPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh set to true, TabLayout rebuilds its tabs whenever the adapter changes.
        // That is why the tabs exist after initColoumFragment notifies the adapter.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView may still be null, for example before the custom view is set. The
                // holder then leaves tab_item_text null, and the check skips styling.
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initData() {
        Colum columFollow = new Colum();
        // Ids "0" and "1" are passed to each fragment together with the name, in tab order.
        columFollow.setId("0");
        columFollow.setName("等待完成的任务");
        Colum columFans = new Colum();
        columFans.setId("1");
        columFans.setName("已完成的任务");

        colums.add(columFollow);
        colums.add(columFans);
        initColoumFragment(colums);
    }

    private void initColoumFragment(ArrayList<Colum> colums) {
        // The list is cleared first so a repeat call does not stack duplicate pages.
        fragments.clear();
        for (Colum colum : colums) {
            CompleteTaskFragment allFragment = CompleteTaskFragment.newInstance(colum.getName(), colum.getId());
            fragments.add(allFragment);
        }
        // This notification triggers the tab rebuild, so the tabs read by getTabAt in the loop
        // below exist.
        adapter.notifyDataSetChanged();

        if (tab_layout.getTabCount() > 1) {
            // The selection is posted 100 ms later, which lets the pager attach the new pages
            // first.
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(type).select();
                }
            }, 100);
        }
        // Custom views are styled here directly, so the tab matching type looks selected even
        // before the delayed selection fires.
        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.item_complete_task);
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            if (i == type) {
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
            } else {
                holder.tab_item_text.setSelected(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }
        }
    }

    /**
     * tab_item_text stays null when the tab has no custom view.
     */
    class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View tabView) {
            if (tabView != null) {
                tab_item_text = (TextView) tabView.findViewById(R.id.tab_item_text);
            }
        }
    }
}
