/*
 * Lists the contacts of one phone group, page by page. onCreate reads the phoneGroupId extra,
 * shows the loading dialog, sets up the list, then loads page 1. initData sends the page number
 * and group id through httpProxy.getPhoneByGroup; on success it records the page and the server
 * total, then either replaces or extends persons before pushing the whole list to the adapter.
 * Pulling down reloads page 1, pulling up requests the next page until pageCount reaches
 * pageTotal, and both pulls stop early when there is no network.
 */
package com.galmera.dailynews.spread;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupingTelListActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2 {
    String phoneGroupId;
    private PullToRefreshRecyclerView rvMain;
    private TelClassifyAdapter telListAdapter;
    private LinearLayout back_can;
    private RelativeLayout rl_no_data;
    private TextView tv_nodata;
    /**
     * Accumulates every loaded page in order; page 1 resets it and later pages append to it.
     */
    private ArrayList<Person> persons;
    /**
     * pageCount is the last page requested or loaded; pageTotal comes from the response's total
     * and starts at 1, so a pull up before any response only ends the pull.
     */
    private int pageCount = 1;
    private int pageTotal = 1;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        type = getIntent().getIntExtra("type", 0);
        phoneGroupId = getIntent().getStringExtra("phoneGroupId");
        initPopDialog("加载中...");
        initview();
        initData(1);
    }

    private void initview() {
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        back_can = (LinearLayout) findViewById(R.id.back_can);
        rvMain = (PullToRefreshRecyclerView) findViewById(R.id.rv_main);
        rvMain.getRefreshableView().setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        persons = new ArrayList<>();
        telListAdapter = new TelClassifyAdapter(this);
        rvMain.getRefreshableView().setAdapter(telListAdapter);
        rvMain.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down (reload) and pull-up (next page), which are handled by the two
        // OnRefreshListener2 callbacks below.
        rvMain.setMode(PullToRefreshBase.Mode.BOTH);
        rvMain.setOnRefreshListener(this);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(final int pageIndex) {

        HashMap<String, String> map = new HashMap<>();
        map.put("page", pageIndex + "");
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    Gson gson = new Gson();
                    // The whole body is parsed again with Gson into SearchTelBean, whose data
                    // holds this page's rows and the total used for paging.
                    SearchTelBean telBean = gson.fromJson(s, SearchTelBean.class);
                    if ("200".equals(status)) {
                        if (telBean.getData().getRows().size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_data.setVisibility(View.GONE);
                        }
                        // Example: with total 3 and page 2 loaded, pageCount becomes 2, so one
                        // more pull up asks for page 3, and a pull after that stops at the guard.
                        pageCount = pageIndex;
                        pageTotal = telBean.getData().getTotal();
                        if (pageIndex == 1) {
                            persons.clear();
                        }
                        persons.addAll(telBean.getData().getRows());
                        rvMain.onRefreshComplete();
                        // The adapter is cleared and given the full accumulated list, so it shows
                        // pages 1 through pageCount and not only the newest page.
                        telListAdapter.clearDatas();
                        telListAdapter.addDatas(persons);
                        telListAdapter.notifyDataSetChanged();

                    } else {
                        rl_no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_no_data.setVisibility(View.VISIBLE);
                }
                // Called again outside the status check so the pull indicator also stops after a
                // non-200 status or a parse error.
                rvMain.onRefreshComplete();
                cancleDialog();
            }

            @Override
            public void failure(String s) {
                rvMain.onRefreshComplete();
                cancleDialog();
                rl_no_data.setVisibility(View.VISIBLE);
            }
        };

        map.put("phoneGroupId", phoneGroupId);
        httpProxy.getPhoneByGroup(map, responsStringData);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no network a toast is shown and the indicator is reset instead of sending a
        // request.
        if (NetWorkUtil.getNetStatus(GroupingTelListActivity.this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            rvMain.onRefreshComplete();
        } else {
            initData(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        if (NetWorkUtil.getNetStatus(GroupingTelListActivity.this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            rvMain.onRefreshComplete();
        } else {
            // With pageCount 1 and pageTotal 1 (the start values) the pull just ends; with
            // pageCount 2 and pageTotal 3, pageCount is raised to 3 and page 3 is requested.
            if (pageCount >= pageTotal) {
                rvMain.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                pageCount++;
                initData(pageCount);
            }
        }
    }
}
