/*
 * Shows a full-screen set of news channels as tabs over a ViewPager, with one TvNewsFragment per
 * channel. onCreate creates the empty shared lists, initView hands them to a TvPagerAdapter and
 * links the TabLayout, and loadColumn requests the channel list. The success callback parses the
 * JSON, fills colums and columsAll, and calls initColoumFragment. That method rebuilds the
 * fragment list, notifies the adapter and gives each tab a custom view. The adapter holds the same
 * list objects, so the lists are cleared and refilled rather than replaced.
 */
package com.galmera.dailynews.tvnews;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TvNewsActivity extends BasicActivity {

    private ImageView img_icon;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Scratch holder that is reassigned on every tab styling or selection change; it carries no
     * state from one call to the next.
     */
    ViewHolder holder;
    private LinearLayout head;

    // 频道名称
    private ArrayList<Colum> colums;
    /**
     * Gets the same entries as colums on each successful load, but unlike colums it is never
     * cleared; initColoumFragment reads it at the same index as colums.
     */
    private ArrayList<Colum> columsAll;
    // 频道内容
    private ArrayList<TvNewsFragment> fragments;
    private TvPagerAdapter adapter;
    /**
     * Assigned in onTabSelected when the selected tab's text is 更多.
     */
    private TabLayout.Tab tabMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before the content view is attached, so the layout is laid
        // out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_news);
        setSwipeBackEnable(false);


        // httpProxy must exist before loadColumn runs, because the request is sent through it.
        httpProxy = new HttpProxy();
        colums = new ArrayList<>();
        columsAll = new ArrayList<>();
        fragments = new ArrayList<>();
        // initView must come before loadColumn because the success callback uses adapter and
        // tab_layout.
        initView();
        loadColumn();
    }


    private void initView() {
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        head = (LinearLayout) findViewById(R.id.head);


        // The adapter keeps references to fragments and colums, so later clear/add calls followed
        // by notifyDataSetChanged change the pages without creating a new adapter.
        adapter = new TvPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh set to true, the TabLayout rebuilds its tabs from getPageTitle whenever
        // the pager's adapter is set or reports a change. Custom tab views therefore have to be
        // applied after each notifyDataSetChanged.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                if (tab.getText().toString().equals("更多")) {
                    tabMore = tab;
                }
                // A tab without a custom view yields a holder whose text view is null, so styling
                // is skipped for it.
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
                    holder.tab_item_text.setBackgroundResource(R.mipmap.tab_bg);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
                    holder.tab_item_text.setBackgroundResource(R.color.transparent);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
        // The click listener is attached only if tabMore is already non-null when initView runs.
        if (tabMore != null) {
            tabMore.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(tabMore.getText().toString());

                }
            });
        }
    }


    /**
     * 加载频道信息
     */
    private void loadColumn() {
        // Expects a body of the form {status, data}, where data is a JSON array of Colum objects.
        // getString returns the array's text, which Gson then parses. A missing key throws
        // JSONException, which is only printed, and the lists stay as they were.
        final ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Log.e("jsonData", jsonData);
                    JSONObject jsonObject = new JSONObject(jsonData);
                    final String jsonArray;
                    if (jsonObject != null) {
                        jsonArray = jsonObject.getString("data");
                        Integer status = jsonObject.getInt("status");
                        if (status == 200 && !StringUtils.isEmpty(jsonArray)) {
                            Gson gson = new Gson();
                            ArrayList<Colum> tmp = gson.fromJson(jsonArray, new TypeToken<ArrayList<Colum>>() {
                            }.getType());
                            colums.clear();

                            // Fewer than two channels are used as they are. With two or more, a 首页
                            // entry with id 9999 is put first. Example: three channels from the
                            // server give four tabs, and index 0 is 首页. A null result leaves
                            // colums empty, so no pages are built.
                            if (tmp == null || tmp.size() < 2) {
                                if (tmp != null) {
                                    colums.addAll(tmp);
                                    columsAll.addAll(tmp);
                                }
                            } else {
                                //增加首页
                                Colum cl = new Colum();
                                cl.setId("9999");
                                cl.setName("首页");
                                colums.add(cl);
                                colums.addAll(tmp);
                                columsAll.add(cl);
                                columsAll.addAll(tmp);
                            }
                            initColoumFragment(colums);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        // Sends the channel request with the argument "1"; the result arrives through callback.
        httpProxy.httpGetColums("1", callback);
    }

    /**
     * Creates one fragment per entry, passing the colums and columsAll entries at the same index
     * plus the fixed "50". The loop assumes columsAll holds at least as many entries as colums.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (int i = 0; i < colums.size(); i++) {
            TvNewsFragment allFragment = TvNewsFragment.newInstance(colums.get(i).getId(), colums.get(i).getName(), columsAll.get(i).getId(), columsAll.get(i).getName(), "50");
            fragments.add(allFragment);
        }
        // After this call the auto-refreshing TabLayout has one tab per page, so getTabAt(i) below
        // returns the new tabs.
        adapter.notifyDataSetChanged();
        if (tab_layout.getTabCount() > 1) {
            // Runs 100 ms later, after the styling loop below, and selects the first tab only when
            // more than one tab exists.
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
        // Gives each tab the item_tv_layout view. Tab 0 gets the same look that onTabSelected
        // applies, and the other tabs get the transparent look.
        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.item_tv_layout);
            holder = new ViewHolder(tab.getCustomView());

            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
            if (i == 0) {
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
                holder.tab_item_text.setBackgroundResource(R.mipmap.tab_bg);
            } else {
                holder.tab_item_text.setSelected(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.white_));
                holder.tab_item_text.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * Finds tab_item_text in a tab's custom view; for a null view the field stays null, which the
     * tab listener checks.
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
