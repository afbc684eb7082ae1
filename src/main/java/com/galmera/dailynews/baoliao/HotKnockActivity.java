/*
 * Shows a paged, pull-to-refresh list of hot tip-off rows fetched through httpProxy.hotKnock, and
 * opens a detail screen when a row is tapped. onCreate binds the views, wires the refresh layout
 * and the adapter to the shared homeNews list, then requests page 1. A refresh resets page to 1
 * and a load-more increments it. Both go through loadData, whose callback replaces or appends rows
 * in homeNews, notifies the adapter and ends the refresh and load-more animations.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HotKnockActivity extends BasicActivity implements OnRefreshLoadmoreListener, BaseQuickAdapter.OnItemClickListener {

    protected HttpProxy httpProxy = new HttpProxy();

    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @OnClick(2131297914)
    void back(View view) {

        finish();
    }
    /**
     * Backing list handed to the adapter. It is changed in place and then notifyDataSetChanged is
     * called, so the adapter must keep this same instance.
     */
    private List<HomeMultiItemEntity> homeNews = new ArrayList<>();
    /**
     * Last page index requested by load-more; onRefresh sets it back to 1.
     */
    private int page = 1;

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context).setEnableLastTime(false);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // REFRESH_FOOTER_LOADING is a static field, so this assignment changes the loading
                // text of every ClassicsFooter. It is set again each time a footer is created.
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载中...";
                return classicsFooter.setFinishDuration(200);//指定为经典Footer，默认是 BallPulseFooter
            }
        });
    }

    /**
     * Only launches the activity. No extras are passed and nothing is returned.
     */
    public static void getInstance(Context context) {

        Intent intent = new Intent(context, HotKnockActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knock_hot);
        ButterKnife.bind(this);
        tv_title.setText("热门爆料");

        initRecycleView();

        // This progress indicator is dismissed on every path of the loadData callback, including
        // the early return and failure.
        showProgress();
        loadData(1);
    }


    private void initRecycleView() {

        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous subclass exists only to supply lazyRefresh, which does nothing on this
        // screen.
        adapter = new ListAdapter(homeNews) {
            @Override
            public void lazyRefresh() {

            }
        };
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private ListAdapter adapter;

    private void loadData(final int pageIndex) {

        HashMap<String, String> params = new HashMap<>();
        // pageNo is 1-based, and each request asks for 10 rows.
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "10");

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = 24)
            @Override
            public void success(RootNew rootNew) {
                int total = rootNew.getData().getTotal();
                // Example: with total 3, a load-more for page 4 marks loading as finished and
                // leaves homeNews unchanged. The end is therefore detected only by a request one
                // past the last page.
                if (pageIndex > total) {
                    mSmartRefreshLayout.setLoadmoreFinished(true);
                    dismissProgress();
                    mSmartRefreshLayout.finishRefresh();
                    return;
                }

                List<Rows> tmp = rootNew.getData().getRows();

                // Page 1, from the first load or a refresh, replaces the list; later pages append
                // to it.
                if (pageIndex == 1)
                    homeNews.clear();

                // drop duplicate rows within the same page
                Set<String> _set = new LinkedHashSet<>();
                if (tmp != null && tmp.size() > 0) {
                    for (int i = 0; i < tmp.size(); i++) {
                        Rows rows = tmp.get(i);
                        // The key joins id, createDate and title. The set is new for each
                        // response, so a row that repeats one from an earlier page is still added.
                        if (_set.add(rows.getId() + rows.getCreateDate() + rows.getTitle())) {
                            // Rows items go straight into a HomeMultiItemEntity list, which the
                            // cast in onItemClick depends on.
                            homeNews.add(tmp.get(i));
                        }
                    }
                }

                dismissProgress();
                adapter.notifyDataSetChanged();
                // Both finish calls run whichever gesture started the load, because the callback
                // does not know which one was active.
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void failure(String str) {
                // On failure the list is left as it was, even though onLoadmore has already
                // incremented page.
                dismissProgress();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }
        };
        httpProxy.hotKnock(params, callback);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        loadData(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadData(1);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes homeNews, the list the adapter was built on. The cast holds because
        // only Rows are ever added.
        Rows rows = (Rows) homeNews.get(position);
        UiNavigateUtil.startDetailActivity(this, rows, null);
    }
}
