/*
 * Shows a paged list of visit records for the user whose id arrives in the "userId" intent extra.
 * onCreate builds the pull-to-refresh list and loads page 1. Pulling down reloads page 1, and
 * pulling up asks for the next page while pageCount is below pageTotal. Rows from each successful
 * response go into the list shared with the adapter, and page 1 replaces what was there. Tapping a
 * row opens AuthorHomeActivity for that visitor.
 */
package com.galmera.dailynews.author;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.VisitRecordBean;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @title 谁看过我
 */
public class VisitRecordActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2,VisitRecordAdapter.OnItemClickListener{

    private PullToRefreshRecyclerView recyclerView;
    private VisitRecordAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * reassigned after initView; notifyDataSetChanged then shows the new rows.
     */
    private List<VisitRecordBean.VisitRecord> dataList;
    private LinearLayout back_can;
    /**
     * This is the profile owner whose visitors are listed. It is sent as "homeUser", while the
     * logged-in user's id goes as "userId".
     */
    private String userId;

    /**
     * Set from the response's total and compared with pageCount as a page count. It stays 0 until
     * the first success, so a pull-up before then ends at the no-more toast.
     */
    private int pageTotal;
    /**
     * Raised before a load-more request and set again to the requested page when that request
     * succeeds.
     */
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_record);

        userId = getIntent().getStringExtra("userId");

        // The dialog prepared here is dismissed through cancleDialog in both request callbacks.
        initPopDialog("加载中...");

        initView();
        initData(1);
    }

    private void initView(){
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataList = new ArrayList<VisitRecordBean.VisitRecord>();
        adapter = new VisitRecordAdapter(VisitRecordActivity.this, dataList);
        adapter.setOnItemClickListener(this);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(VisitRecordActivity.this,LinearLayoutManager.VERTICAL,false));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener set below.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setDividerPadding(0);
    }

    /**
     * Posts the page request and merges the reply into dataList. Any status other than "200"
     * leaves the list untouched.
     */
    private void initData(final int pageIndex){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("homeUser", userId);
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("page", pageIndex+"");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("loadVisitRecord",jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if(object.getString("status").equals("200")){
                        String data = object.getString("data");
                        VisitRecordBean weatherBean = new Gson().fromJson(data, VisitRecordBean.class);
                        pageCount = pageIndex;
                        pageTotal = weatherBean.getTotal();
                        // Page 1 clears first, so a pull-down replaces the rows; page 3 appends
                        // after pages 1 and 2.
                        if(pageIndex==1)dataList.clear();
                        dataList.addAll(weatherBean.getRows());

                        // Stops the pull indicator before redrawing. Non-200 replies and parse
                        // exceptions skip this step.
                        recyclerView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after a parsed reply and after a caught exception alike, so the dialog
                // never outlives the request.
                cancleDialog();
            }

            @Override
            public void failure(String jsonData) {
                recyclerView.onRefreshComplete();
                cancleDialog();
            }
        };
        httpProxy.loadVisitRecord(params, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no network the request is skipped, but the indicator still has to be ended or it
        // keeps spinning.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE){
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }

        initData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE){
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }

        // With pageTotal 3, pageCount 3 shows the toast; pageCount 2 becomes 3 and page 3 is
        // requested.
        if (pageCount>=pageTotal){
            ToastUtil.show("暂无更多访问记录");
            recyclerView.onRefreshComplete();

            return;
        }

        if (pageCount < pageTotal) {
            pageCount ++;
            initData(pageCount);
        }
    }

    /**
     * userId here is the visitor id reported by the adapter's row click.
     */
    @Override
    public void onItemClick(String userId ,String name) {
        Intent intent = new Intent(this ,AuthorHomeActivity.class);
        intent.putExtra("userId" ,userId);
        intent.putExtra("userName" ,name);
        startActivity(intent);
    }
}
