/*
 * Shows the list of phone groups. onCreate wires the views and a vertical list backed by
 * GroupingAdapter, with pull-to-refresh turned off, then calls initData once to fetch every group
 * through httpProxy.getPhoneGroups. The response callback parses the JSON, copies the "data" array
 * into groupings, hands it to the adapter and toggles the empty-state panel. Tapping the search
 * field opens SearchTelActivity, and tapping the back area closes the screen.
 */
package com.galmera.dailynews.spread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupingActivity extends BasicActivity {
    private RelativeLayout rl_no_data;
    private EditText et_search;
    private LinearLayout back_can;
    private PullToRefreshRecyclerView rv_main;
    /**
     * Holds the last list of groups parsed from the server; each successful response clears it,
     * refills it, then copies it into the adapter.
     */
    private ArrayList<Grouping> groupings;
    private GroupingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouping);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        et_search = (EditText) findViewById(R.id.et_search);
        back_can = (LinearLayout) findViewById(R.id.back_can);
        rv_main = (PullToRefreshRecyclerView) findViewById(R.id.rv_main);
        // The list scrolls vertically and is not reversed, so groups appear top to bottom in the
        // order the server returns them.
        rv_main.getRefreshableView().setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        groupings = new ArrayList<>();
        adapter = new GroupingAdapter(this);
        rv_main.getRefreshableView().setAdapter(adapter);
        rv_main.setScrollingWhileRefreshingEnabled(true);
        // With mode DISABLED neither pull gesture triggers a reload, so the list is filled only by
        // the initData call at the end of onCreate.
        rv_main.setMode(PullToRefreshBase.Mode.DISABLED);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupingActivity.this.finish();
            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(GroupingActivity.this, SearchTelActivity.class);
                startActivity(intent1);
            }
        });
        // Runs last so that the adapter, list and empty-state panel the callback touches are
        // already assigned.
        initData();
    }

    private void initData() {
        // The dialog opened here is closed by cancleDialog on failure and after the try/catch on
        // success, so a JSON parse error also closes it.
        initPopDialog("加载中...");
        // No parameters are sent; the map goes to the request empty.
        HashMap<String, String> map = new HashMap<>();
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // Any other status shows the empty-state panel and leaves the current list as
                    // it was.
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        JSONArray last_hotUrl = jsonObject.getJSONArray("data");
                        // The TypeToken keeps the element type at run time so Gson builds Grouping
                        // objects rather than generic maps; an empty "data" array gives an empty
                        // list, which shows the empty panel below.
                        List<Grouping> convertList = gson.fromJson(last_hotUrl.toString(), new TypeToken<ArrayList<Grouping>>() {
                        }.getType());
                        if (convertList.size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_data.setVisibility(View.GONE);
                        }
                        GroupingActivity.this.groupings.clear();
                        GroupingActivity.this.groupings.addAll(convertList);
                        rv_main.onRefreshComplete();
                        // The adapter is cleared before adding, so it mirrors groupings exactly
                        // instead of appending duplicates when data is loaded again.
                        adapter.clearDatas();
                        adapter.addDatas(GroupingActivity.this.groupings);
                        adapter.notifyDataSetChanged();
                    } else {
                        rl_no_data.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    rl_no_data.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                cancleDialog();
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                rl_no_data.setVisibility(View.GONE);
            }
        };

        httpProxy.getPhoneGroups(map, responsStringData);


    }

}
