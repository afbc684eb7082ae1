/*
 * Runs a paged keyword search for users and shows the results in a pull-to-refresh list. The
 * search button and a pull-down both request page 1, and a pull-up requests the next page while
 * pageCount is below pageTotal. Every request goes through searchTel, whose callback records the
 * page reached and the total from the response. It then either adds the rows to the shared persons
 * list and reloads the adapter from it, or switches to the no-result view through showNoData. The
 * rows themselves are drawn by TelClassifyAdapter.
 */
package com.galmera.dailynews.spread;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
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
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTelActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2 {
    private TelClassifyAdapter telListAdapter;
    private PullToRefreshRecyclerView recycle_view;
    private RelativeLayout rl_search, rl_null;
    private EditText et_search;
    private TextView tv_search_body, tv_searchstr;
    private LinearLayout back_can;
    /**
     * Both fields start at 1, so a pull-up before any search has succeeded finds 1 >= 1 and only
     * ends the refresh.
     */
    private int pageCount = 1; // 当前页
    private int pageTotal = 1; // 总页数
    /**
     * Holds the rows of every page loaded so far; it is emptied only when a page-1 response
     * succeeds, so later pages add to it.
     */
    private ArrayList<Person> persons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_author);
        initview();
    }

    private void initview() {
        back_can = (LinearLayout) findViewById(R.id.back_can);
        et_search = (EditText) findViewById(R.id.et_search);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        recycle_view = (PullToRefreshRecyclerView) this.findViewById(R.id.recycle_view);
        tv_search_body = (TextView) findViewById(R.id.tv_search_body);
        tv_searchstr = (TextView) findViewById(R.id.tv_searchstr);
        persons = new ArrayList<>();

        telListAdapter = new TelClassifyAdapter(SearchTelActivity.this);
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(SearchTelActivity.this,
                LinearLayoutManager.VERTICAL, false));
        recycle_view.getRefreshableView().setAdapter(telListAdapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on the pull-down and pull-up gestures, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener set on the next line.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);

        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTel(1);
            }
        });
    }

    public void searchTel(final int pageIndex) {
        // Blank input stops here with a toast, before any dialog opens or any request is sent;
        // pull gestures pass through this same check.
        if (StringUtils.isEmpty(et_search.getText().toString())) {
            ToastUtil.show("请输入用户名");
            return;
        }
        // The dialog opens only after the input check passes, and each callback closes it again
        // with cancleDialog.
        initPopDialog("搜索中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", et_search.getText().toString());
        params.put("page", pageIndex + "");
        // The response is read twice: once as a JSONObject for the status field, and once through
        // Gson into SearchTelBean for the rows and the total.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    String status = json.getString("status");
                    Gson gson = new Gson();
                    SearchTelBean telBean = gson.fromJson(jsonData, SearchTelBean.class);
                    if ("200".equals(status)) {
                        // This records the page that actually came back, e.g. a page-3 response
                        // sets pageCount to 3 and pageTotal to the total reported by the server.
                        pageCount = pageIndex;
                        pageTotal = telBean.getData().getTotal();
                        if (pageIndex == 1) {
                            persons.clear();
                        }
                        if (telBean.getData().getRows().size() > 0) {
                            rl_null.setVisibility(View.GONE);
                            persons.addAll(telBean.getData().getRows());
                            recycle_view.onRefreshComplete();
                            // The adapter is emptied and refilled with the whole accumulated list
                            // rather than only the new page, so it always mirrors persons.
                            telListAdapter.clearDatas();
                            telListAdapter.addDatas(persons);
                            telListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page shows the no-result view even when it is a later page;
                            // rows from earlier pages stay in the adapter.
                            rl_null.setVisibility(View.VISIBLE);
                            showNoData();
                        }
                    } else {
                        rl_null.setVisibility(View.VISIBLE);
                        showNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_null.setVisibility(View.VISIBLE);
                    showNoData();
                }
                // Runs after every success branch, including a JSON parse error, so the dialog
                // closes whatever the response held.
                cancleDialog();
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                rl_null.setVisibility(View.VISIBLE);
                showNoData();
            }
        };
        httpProxy.searchTel(params, callback);
    }

    //没有搜索内容时候显示效果
    public void showNoData() {
        // Ends the refresh animation first; the no-result path is also reached from pull gestures
        // that would otherwise keep spinning.
        recycle_view.onRefreshComplete();
        tv_searchstr.setText(Html.fromHtml("抱歉，未找到<font color= '#ff4e50'>" + et_search.getText().toString() + "</font> 相关用户"));
        tv_search_body.setText(Html.fromHtml("去全网搜索:<font color= '#ff4e50'>" + et_search.getText().toString() + "</font> "));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(SearchTelActivity.this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else {
            searchTel(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(SearchTelActivity.this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else {
            // With pageCount 2 and pageTotal 3, a pull-up asks for page 3; once pageCount reaches
            // 3, later pull-ups only end the refresh.
            if (pageCount >= pageTotal) {
                recycle_view.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                // pageCount is advanced before the request is sent, and success sets it to the
                // same value again; after a failed request it keeps the advanced value.
                pageCount++;
                searchTel(pageCount);
            }
        }
    }
}
