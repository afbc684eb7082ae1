/*
 * Shows a paged list of sign-ups for the event whose id arrives as the "newId" extra. loadData
 * fetches one page of 15 rows. Page 1 replaces the list, and later pages are appended to homeNews,
 * which backs the adapter. Pull-down reloads page 1. Pull-up loads the next page until pageCount
 * reaches pageTotal. Tapping a row opens that user's author page.
 */
package com.galmera.dailynews.author;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.BaoMingEntity;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报名
 */

public class BaoMingActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Shared with the adapter; rows from each loaded page are appended here.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    private NewsDetailAdapter adapter;
    private PullToRefreshRecyclerView recycler_view;
    /**
     * Last page that loaded successfully, starting at 1. pageTotal holds the total reported in the
     * latest response.
     */
    private int pageCount = 1;

    private String newId;
    private int pageTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_ming);
        // Sent as the eventId parameter in every page request.
        newId = getIntent().getStringExtra("newId");
        initView();
        initViewEvent();
        loadData(1);
    }

    private void initView() {
        adapter = new NewsDetailAdapter(homeNews);
        recycler_view = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycler_view.getRefreshableView().setAdapter(adapter);
        recycler_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
        // onPullUpToRefresh.
        recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycler_view.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast expects every list item to be a BaoMingEntity.Rows. A null item opens
                // nothing.
                BaoMingEntity.Rows entity = (BaoMingEntity.Rows) adapter.getItem(position);
                if (entity != null) {
                    UiNavigateUtil.startAuthorActivity(BaoMingActivity.this, entity.getUserId(), entity.getUserName());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BaoMingEntity.Rows entity = (BaoMingEntity.Rows) adapter.getItem(position);
                view.getId();
            }
        });
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void loadData(final int pageIndex) {

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", pageIndex + "");
        params.put("pageSize", "15");
        params.put("eventId", newId);


        ResponsJsonObjectData<BaoMingEntity> callback = new ResponsJsonObjectData<BaoMingEntity>() {
            @Override
            public void success(final BaoMingEntity rootNew) {
                // Records the page just loaded. On page 1, the old rows are cleared first, so a
                // refresh replaces the list rather than appending to it.
                pageCount = pageIndex;
                if (rootNew.getData() != null) {
                    pageTotal = rootNew.getData().getTotal();
                }
                if (pageIndex == 1) {
                    homeNews.clear();
                    adapter.notifyDataSetChanged();
                }
                if (rootNew.getData() != null && rootNew.getData().getRows() != null && rootNew.getData().getRows().size() > 0) {
                    for (BaoMingEntity.Rows rows : rootNew.getData().getRows()
                            ) {
                        // Each row is tagged with file type 14 before it is handed to the shared
                        // adapter list.
                        rows.setFileType(14);
                    }
                    homeNews.addAll(rootNew.getData().getRows());
                    adapter.notifyDataSetChanged();
                }
                // Called on success and failure alike, so the refresh indicator always stops.
                recycler_view.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recycler_view.onRefreshComplete();
            }
        };
        httpProxy.countryBaoMingList(params, callback);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, a toast is shown and the indicator is stopped right away, without a
        // request.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else {
            loadData(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else {
            // With pageCount 2 and pageTotal 2, the user is told everything is loaded. With
            // pageCount 1 and pageTotal 3, page 2 is requested. ++pageCount advances the field
            // before the request is sent.
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部数据");
                recycler_view.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                loadData(++pageCount);
            }
        }

    }
}
