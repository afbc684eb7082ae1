/*
 * Shows a paged history of the current user's help requests, as a pull-to-refresh list. Pulling
 * down reloads page 1, and pulling up asks for the next page. loadData fetches one page and, on
 * status 200, caches the raw response. It appends the rows to list and then gives the adapter the
 * whole list again. pageCount and pageTotal carry the paging state between pulls, and tapping a
 * row opens its detail screen.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HelpHistoryActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private PullToRefreshRecyclerView recycle_view;
    private boolean lastPage = false;
    /**
     * pageCount is the last page requested, and pageTotal is the value read from getTotal() on the
     * latest response. Before any response arrives, pageTotal is 10.
     */
    private int pageCount = 1, pageTotal = 10;
    private SeekHelpHistoryAdapter adapter;
    private LinearLayout back_can;
    private ArrayList<SeekHelpRows> list;
    private TextView tv_name;
    private String name;

    /**
     * Starts this screen, passing the header text as the "name" extra that onCreate reads.
     */
    public static void getInstance(Context context, String name) {
        Intent intent = new Intent(context, HelpHistoryActivity.class);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_history);
        name = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {
        list = new ArrayList<SeekHelpRows>();
        tv_name = (TextView) findViewById(R.id.tv_name);
        back_can = (LinearLayout) findViewById(R.id.back_can);
        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name.setText(name);
        adapter = new SeekHelpHistoryAdapter();
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_view.getRefreshableView().setAdapter(adapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // Enables both pull directions, which send events to onPullDownToRefresh and
        // onPullUpToRefresh.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);
        loadData(1);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SeekHelpRows>() {
            @Override
            public void onItemClick(int position, SeekHelpRows data) {
                SeekHelpDetailsActivity.getInstance(HelpHistoryActivity.this, data.getContent(), data.getFilePath(),
                        data.getLinkPhone(), "");
            }
        });
    }


    /**
     * pageIndex 1 replaces the list, and a higher index appends to it. The loading dialog is
     * closed in both callbacks.
     */
    private void loadData(final int pageIndex) {
        initPopDialog( "加载中...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("createUserId", LoginKeyUtil.getBizUserId());
        params.put("page", pageIndex + "");
        // Always asks for rows with publish status 3, ten per page, created by the logged-in user.
        params.put("publishStatus", "3");
        params.put("rows", "10");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData", jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String status = object.getString("status");
                    String data = object.getString("data");
                    // The status is compared as a string, so both a numeric 200 and a quoted "200"
                    // in the JSON match.
                    if (status.equals("200")) {
                        // The raw response is cached under a fixed key, so the cache holds the
                        // latest page fetched, whichever page that is.
                        CacheManager.getInstance().saveNewByPageFlag("seek_help1", jsonData);
                        Gson gson = new Gson();
                        TypeToken<SeekHelpBean> typeToken = new TypeToken<SeekHelpBean>() {
                        };
                        SeekHelpBean seekHelpBean = gson.fromJson(data, typeToken.getType());
                        // pageCount is set only on success, so a page that arrives becomes the
                        // current page.
                        pageCount = pageIndex;
                        pageTotal = seekHelpBean.getTotal();
                        // A reload from page 1 drops earlier rows first, so refreshing does not
                        // duplicate entries.
                        if (pageIndex == 1) {
                            list.clear();
                        }
                        list.addAll(seekHelpBean.getRows());
                        // The adapter is emptied and refilled with the whole accumulated list each
                        // time, not only the new rows.
                        adapter.clearDatas();
                        adapter.addDatas(list);
                    }
                    // Runs for any status, so the pull indicator stops even when the status is not
                    // 200.
                    adapter.notifyDataSetChanged();
                    recycle_view.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancleDialog();
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                recycle_view.onRefreshComplete();
            }
        };
        httpProxy.loadSeekHelp(params, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, the pull is ended at once and no request is sent.
        if(NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
            dismissProgress();
        } else {
            loadData(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        //上拉
        if(NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else {
            // For example, with pageCount 2 and pageTotal 5, the next pull loads page 3. Once
            // pageCount reaches pageTotal, a toast is shown and no request is made.
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部新闻内容");
                recycle_view.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                pageCount++;
                loadData(pageCount);
            }
        }
    }
}
