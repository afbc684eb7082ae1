/*
 * Shows answers to one question in a ViewPager with two fixed tabs, each holding a
 * RecommdAnswerFragment built from the question id and a column id. The question id comes from the
 * intent extra set by getInstance. onCreate first wires the pager, adapter and tab bar to empty
 * lists, then fills the columns. initColoumFragment builds the fragments, refreshes the adapter
 * and gives each tab a custom text view styled selected or plain. The tab listener restyles those
 * text views as the selection changes, and the search box opens SearchAnswerActivity for the same
 * question.
 */
package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.adapter.RecmdAnswerPagerAdapter;
import com.galmera.dailynews.question.fragment.RecommdAnswerFragment;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

public class RecommdAnswerActivity extends BasicActivity {

    /**
     * Read from the "questionId" extra in onCreate; it is null if the screen is started without
     * that extra.
     */
    String questionId;

    private TabLayout tab_layout;
    private ViewPager view_pager;

    private ArrayList<RecommdAnswerFragment> fragments;
    private RecmdAnswerPagerAdapter adapter;
    private ArrayList<Colum> colums;

    /**
     * A scratch holder that is overwritten on every tab styled; only the most recent one survives.
     */
    ViewHolder holder;
    /**
     * Index of the tab to select and to style as selected; nothing here changes it from 0, so the
     * first column starts selected.
     */
    int type = 0;

    public static void getInstance(Context context, String questionId) {
        Intent intent = new Intent(context, RecommdAnswerActivity.class);
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommd_answer);
        questionId = getIntent().getStringExtra("questionId");
        // Order matters: initView creates the lists and adapter that initData fills, and the tab
        // listener is registered before any tab is selected.
        initView();
        initViewEvent();
        initData();
    }

    private void initData() {
        Colum colum1 = new Colum();
        // Column ids "0" and "1" go to RecommdAnswerFragment.newInstance as its second argument.
        colum1.setId("0");
        colum1.setName("推荐");
        Colum colum2 = new Colum();
        colum2.setId("1");
        colum2.setName("好友");
        colums.add(colum1);
        colums.add(colum2);
        initColoumFragment(colums);
    }

    private void initColoumFragment(ArrayList<Colum> colums) {
        // Clearing first keeps a repeated call from stacking extra fragments; the adapter was
        // given these same list objects in initView.
        fragments.clear();
        for (Colum coum : colums) {
            RecommdAnswerFragment fragment = RecommdAnswerFragment.newInstance(questionId, coum.getId());
            fragments.add(fragment);
        }
        // Because setupWithViewPager was called with autoRefresh true, the tab bar rebuilds its
        // tabs from the adapter here, so getTabAt(i) below finds one tab per column.
        adapter.notifyDataSetChanged();

        // With two columns this selects tab type 100 ms later, which is after the custom views
        // below have been attached.
        if (tab_layout.getTabCount() > 1) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(type).select();
                }
            }, 100);
        }

        // Each tab gets a custom layout; the tab at index type is bold with the selected color,
        // and the rest are plain. With type 0, tab 0 is bold and tab 1 is not.
        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.item_service_title_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_16px));
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));

            if (i == type) {
                holder.tab_item_text.setSelected(true);
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(true);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
            } else {
                holder.tab_item_text.setSelected(false);
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }
        }
    }

    private void initView() {
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        colums = new ArrayList<>();
        fragments = new ArrayList<>();
        adapter = new RecmdAnswerPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh set to true, the tabs follow later adapter changes, which
        // initColoumFragment relies on.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);

    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles through the tab's custom view; a tab with no custom view yields a null
                // text field and is skipped.
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(true);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The search box opens SearchAnswerActivity for the same question id.
        findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAnswerActivity.getInstance(RecommdAnswerActivity.this, questionId);
            }
        });
    }

    class ViewHolder {

        TextView tab_item_text;

        /**
         * A null view leaves tab_item_text null, and the callers check for that.
         */
        ViewHolder(View view) {
            if (view != null) {
                tab_item_text = (TextView) view.findViewById(R.id.tab_item_text);
            }
        }
    }

}
