/*
 * Shows the full phone directory as a pull-to-refresh list sorted by pinyin, with entry points to
 * search, groups and MailListActivity lists chosen by a "type" extra. initData fetches the list,
 * drops unnamed entries, fills missing pinyin from the first character of the name, sorts with "#"
 * entries last and replaces the adapter data. Pulling down reruns initData when a network is
 * present. persons keeps the last good load and decides whether the empty view shows.
 */
package com.galmera.dailynews.spread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.NetWorkUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 便民黄页：全部号码按拼音分组排列；可进分组、最热、最新、推荐、最近拨打和搜索
 */
public class TelListActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshRecyclerView rv_main;
    private RelativeLayout rl_no_data;
    private TelListAdapter telListAdapter;
    private final ArrayList<Person> persons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_list);
        setBackClick();
        setBizTitle("便民黄页");
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        rv_main = (PullToRefreshRecyclerView) findViewById(R.id.rv_main);
        rv_main.getRefreshableView().setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        telListAdapter = new TelListAdapter(this);
        rv_main.getRefreshableView().setAdapter(telListAdapter);
        rv_main.setScrollingWhileRefreshingEnabled(true);
        // Only pull from the top is enabled; onPullUpToRefresh just ends the refresh.
        rv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rv_main.setOnRefreshListener(this);

        findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TelListActivity.this, SearchTelActivity.class));
            }
        });
        findViewById(R.id.tv_grouping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TelListActivity.this, GroupingActivity.class));
            }
        });
        openMailList(R.id.tv_hot, 2);
        openMailList(R.id.tv_new, 3);
        openMailList(R.id.tv_recommend, 4);
        openMailList(R.id.tv_history, 5);

        initPopDialog("加载中...");
        initData();
    }

    // 2 最热，3 最新，4 推荐，5 最近拨打
    private void openMailList(int viewId, final int type) {
        // Every button opens the same MailListActivity, differing only in the type extra.
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TelListActivity.this, MailListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        httpProxy.getPhoneList(new HashMap<String, String>(), new ResponsStringData() {
            @Override
            public void success(String s) {
                // Both callbacks close the loading dialog and end any refresh before handling the
                // result.
                cancleDialog();
                rv_main.onRefreshComplete();
                try {
                    // A missing status or unparsable JSON throws JSONException and shows the empty
                    // view; any status other than "200", or null data, keeps the previous persons.
                    String status = new JSONObject(s).getString("status");
                    TelBean telBean = new Gson().fromJson(s, TelBean.class);
                    if ("200".equals(status) && telBean.getData() != null) {
                        persons.clear();
                        for (Person person : telBean.getData()) {
                            // Unnamed entries are skipped since the name supplies the pinyin and
                            // the shown label.
                            if (person.getName() == null || person.getName().isEmpty()) {
                                continue;
                            }
                            if (person.getPinyin() == null || person.getPinyin().isEmpty()) {
                                // Only the first character is converted, e.g. a name starting with
                                // "9" gets "#".
                                person.setPinyin(PinYinUtils.getPinYin(person.getName().substring(0, 1)));
                            }
                            persons.add(person);
                        }
                        // 按拼音排，"#" 排最后
                        Collections.sort(persons, new Comparator<Person>() {
                            @Override
                            public int compare(Person lhs, Person rhs) {
                                // "#" sorts below "A" as a string, so it is handled first to push
                                // those entries last; others compare as plain strings, e.g. "LI" <
                                // "WANG" < "#".
                                boolean l = lhs.getPinyin().equals("#");
                                boolean r = rhs.getPinyin().equals("#");
                                if (l != r) {
                                    return l ? 1 : -1;
                                }
                                return lhs.getPinyin().compareTo(rhs.getPinyin());
                            }
                        });
                        telListAdapter.clearDatas();
                        telListAdapter.addDatas(persons);
                        telListAdapter.notifyDataSetChanged();
                    }
                    // Runs after both a successful and a rejected response, so a failed reload
                    // with earlier data still showing keeps the empty view hidden.
                    rl_no_data.setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                rv_main.onRefreshComplete();
                rl_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Without a network the refresh indicator closes at once instead of waiting on a request.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            rv_main.onRefreshComplete();
        } else {
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        rv_main.onRefreshComplete();
    }
}
