/*
 * Shows a paged list of content for one tag within a column, identified by the columnId and id
 * extras, with title as the header. loadData requests one page through httpProxy.searchTag; its
 * callback updates pageCount and pageTotal, replacing the list on page 1 and appending on later
 * pages. More pages come from a pull-up gesture or from the adapter's lazyRefresh, and both stop
 * once pageCount reaches pageTotal. isLoading stops lazyRefresh from starting a second request
 * while one is still running.
 */
package com.galmera.dailynews.ui.ydmain;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描   述：标签（热词）下的内容列表
 */
public class TagListActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private ListAdapter adapter;
    /**
     * The adapter holds this same list by reference; loadData changes it in place and then
     * notifies the adapter.
     */
    private List<HomeMultiItemEntity> homeNews;
    private PullToRefreshRecyclerView recycle_view;
    private TextView tv_no_data;
    /**
     * 当前加载的页面
     */
    private int pageCount = 1;
    /**
     * 总的页数
     */
    private int pageTotal = 1;
    private String columnId;
    private String tagId;
    /**
     * True from the start of loadData until its callback runs; only lazyRefresh checks it, not the
     * pull gestures.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_column);
        // Read once here and reused for every page request.
        columnId = getIntent().getStringExtra("columnId");
        tagId = getIntent().getStringExtra("id");
        initView(getIntent().getStringExtra("title"));
    }

    private void initView(String title) {
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(title);
        LinearLayout back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        homeNews = new ArrayList<>();
        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        adapter = new ListAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                // Example: on page 2 of 5 with no request running, this loads page 3; on page 5 of
                // 5 it does nothing.
                if (!isLoading && pageCount < pageTotal) {
                    loadData(pageCount + 1);
                }
            }
        };
        adapter.setActivity(this);
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_view.getRefreshableView().setAdapter(adapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);
        tv_no_data.setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only Rows items are handled: fileType 100 opens the item's url in a web page,
                // and any other type opens the detail screen.
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row.getFileType() == 100) {
                        UiNavigateUtil.startWebActivity(TagListActivity.this, row.getTitle(), row.getUrl(), "5", row.getId(), "");
                    } else {
                        UiNavigateUtil.startDetailActivity(TagListActivity.this, row, "");
                    }
                }
            }
        });
        // Shows the loading dialog, which each callback dismisses with cancleDialog.
        initPopDialog("加载中...");
        loadData(1);
    }

    private void loadData(final int pageIndex) {
        // Set before the request, so a lazyRefresh triggered while scrolling does not start a
        // duplicate.
        isLoading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        params.put("tagId", tagId);
        // Pages are 1-based, matching the starting value of pageCount.
        params.put("page", pageIndex + "");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type", "10000");
        params.put("deviceType", "1");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                isLoading = false;
                cancleDialog();
                recycle_view.onRefreshComplete();
                // A non-200 status or missing data leaves the list and paging state unchanged; the
                // dialog and refresh indicator were already closed above.
                if (rootNew.getStatus() != 200 || rootNew.getData() == null) {
                    return;
                }
                // pageCount advances only on success, so a page that failed is requested again on
                // the next pull-up.
                pageCount = pageIndex;
                // The total is taken from each response; if it is 0, pageCount is already at least
                // 1, so no further pages load.
                pageTotal = rootNew.getData().getTotal();
                if (pageIndex == 1) {
                    // Page 1 means a first load or a pull-down, so the old items are dropped
                    // before the new ones are added.
                    homeNews.clear();
                }
                if (rootNew.getData().getRows() != null) {
                    homeNews.addAll(rootNew.getData().getRows());
                }
                // The empty label depends on the whole accumulated list, not just this page.
                tv_no_data.setVisibility(homeNews.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(String e) {
                isLoading = false;
                cancleDialog();
                recycle_view.onRefreshComplete();
                ToastUtil.show(e);
            }
        };
        httpProxy.searchTag(params, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, the refresh indicator is closed here, because no callback will run to
        // close it.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else {
            loadData(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            // All pages are loaded: only the message shows, and the indicator closes.
            ToastUtil.show("已加载全部新闻内容");
            recycle_view.onRefreshComplete();
        } else {
            loadData(pageCount + 1);
        }
    }
}
