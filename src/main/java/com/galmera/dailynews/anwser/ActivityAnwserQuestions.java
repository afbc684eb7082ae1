/*
 * Shows the question screen as two tabs, 邀请 and 推荐, each an AnwserFragment inside a ViewPager
 * linked to a TabLayout. onCreate builds the pager adapter over empty fragments and colums lists,
 * and each onResume refills both and selects the first tab after a short delay.
 */
package com.galmera.dailynews.anwser;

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

public class ActivityAnwserQuestions extends BasicActivity {

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private ArrayList<BizListFragment> fragments;
    private ArrayList<Colum> colums;
    private BizPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwser_question_list);
        getIntent();
        colums = new ArrayList<>();
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        // The adapter starts empty; pages exist only after onResume has run loadColumn.
        adapter = new BizPagerAdapter(getSupportFragmentManager(), fragments, colums);
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        initViewEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen rebuilds both tabs and jumps back to
        // the first.
        loadColumn();
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAnwserQuestions.this.finish();
            }
        });
    }


    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (Colum item : colums) {
            // The column name is passed as both arguments; AnwserFragment maps "邀请" to LoadData2
            // and "推荐" to LoadData3.
            AnwserFragment colum = AnwserFragment.newInstance(item.getName(), item.getName(), "");
            fragments.add(colum);
        }
        adapter.notifyDataSetChanged();
        // Skips selection when there are no tabs, where getTabAt(0) would return null.
        if (tab_layout.getTabCount() > 0) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
    }

    private void loadColumn() {
        // Cleared first so repeated resumes keep exactly two columns instead of appending
        // duplicates.
        colums.clear();
        Colum colum = new Colum();
        colum.setName("邀请");
        colum.setId("1");
        colums.add(colum);
        Colum colum1 = new Colum();
        colum1.setName("推荐");
        colum1.setId("2");
        colums.add(colum1);
        initColoumFragment(colums);
    }

}
