/*
 * Shows one user's follow list and fans list as two swipeable tabs, each backed by a
 * FollowAndFansFragment. onCreate applies the saved colour theme, reads the tab titles, user id
 * and starting tab from the launching intent, and then wires a TabLayout to a ViewPager. initData
 * builds two Colum entries with ids "0" and "1", which become the list type passed to each
 * fragment. The tab styling in initColoumFragment and in the tab listener must agree: the selected
 * tab is bold and drawn in currThemeColor, and other tabs are plain and drawn in tab_font_color.
 */
package com.galmera.dailynews.follow;

import android.app.UiModeManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;

public class FollowAndFansActivity extends BasicActivity {
    private LinearLayout back_can;
    private ImageView back;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Tab titles and ids; index i here matches tab i and fragment i.
     */
    private ArrayList<Colum> colums;
    private FollowPagerAdapter adapter;
    private ArrayList<FollowAndFansFragment> fragments;

    /**
     * follow and fans come from intent extras and become the two tab titles; a missing extra
     * leaves the title null.
     */
    String follow;
    String fans;
    String userId;
    /**
     * Index of the tab to open first, default 0; the selection code assumes it is 0 or 1, because
     * only two tabs exist.
     */
    int type;
    /**
     * Reused scratch holder, replaced each time a tab's custom view is styled.
     */
    ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_and_fans);
        // Run before any view styling, because it sets currThemeColor, which the selected-tab
        // styling below reads.
        updateTheme();
        follow = getIntent().getStringExtra("follow");
        fans = getIntent().getStringExtra("fans");
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type",0);
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back = (ImageView) findViewById(R.id.back);
        // The back icon follows the system night-mode setting, not the app's saved theme.
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            back.setImageResource(R.mipmap.ak4);
        } else {
            back.setImageResource(R.mipmap.back);
        }
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowAndFansActivity.this.finish();
            }
        });
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        colums = new ArrayList<>();
        fragments = new ArrayList<>();
        // Both lists are still empty here; initData fills them and then notifies the adapter.
        adapter = new FollowPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh set to true, the TabLayout rebuilds its tabs whenever the pager adapter
        // changes, so the tabs appear after initData's notifyDataSetChanged.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        // Runs before the selection listener below is registered, so the initial tab styling is
        // done by hand in initColoumFragment.
        initData();
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(true);
                    holder.tab_item_text.setTextColor(getResources().getColor(currThemeColor));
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
    }

    private void initData() {
        Colum columFollow = new Colum();
        columFollow.setId("0");
        columFollow.setName(follow);
        Colum columFans = new Colum();
        columFans.setId("1");
        columFans.setName(fans);
        colums.add(columFollow);
        colums.add(columFans);
        initColoumFragment(colums);
    }

    /**
     * Creates one fragment per column, passing userId and the column id. It then styles every
     * tab's custom view, so the tab for type starts selected before the delayed selection runs.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (Colum colum : colums) {
            FollowAndFansFragment allFragment = FollowAndFansFragment.newInstance(userId, colum.getId());
            fragments.add(allFragment);
        }
        // After this call the TabLayout holds one tab per column; the getTabAt loop below depends
        // on that, and getTabAt would return null otherwise.
        adapter.notifyDataSetChanged();
        // The selection is posted 100 ms later, after onCreate has registered the tab listener, so
        // selecting tab 1 fires onTabSelected and onTabUnselected. If type is 0, that tab is
        // already selected and only the empty onTabReselected runs; this is why the loop below
        // applies the selected style itself.
        if(tab_layout.getTabCount() > 1) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(type).select();

                }
            }, 100);
        }

        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.item_service_title_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            // Same styling as the listener: for example, with type 1 the fans tab turns bold in
            // the theme colour and the follow tab stays plain.
            if (i == type) {
                holder.tab_item_text.setSelected(true);
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(true);
                holder.tab_item_text.setTextColor(getResources().getColor(currThemeColor));
            } else {
                holder.tab_item_text.setSelected(false);
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }
        }
    }


    /**
     * Maps the saved "theme" preference, 0 to 3, onto a style and the matching selected-text
     * colour. Any other value sets no style but still calls ColorUiUtil.
     */
    @Override
    public void updateTheme() {
        int theme = PreferenceHelper.getInt("theme", 0);
        if (theme == 0) {
            getApplication().setTheme(R.style.AppTheme);
            this.setTheme(R.style.AppTheme);
            try {
                // currThemeColor changes only on Lollipop and later; on older versions it keeps
                // whatever value it already held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    currThemeColor = R.color.colorPrimary_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 1) {
            getApplication().setTheme(R.style.AppTheme_blue);
            this.setTheme(R.style.AppTheme_blue);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    currThemeColor = R.color.color_theme_blue_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 2) {
            getApplication().setTheme(R.style.AppTheme_green);
            this.setTheme(R.style.AppTheme_green);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    currThemeColor = R.color.color_theme_green_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 3) {
            getApplication().setTheme(R.style.AppTheme_orange);
            this.setTheme(R.style.AppTheme_orange);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    currThemeColor = R.color.color_theme_orange_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
    }

    /**
     * Finds the tab's title TextView and leaves it null when the tab has no custom view; callers
     * check for null before using it.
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
