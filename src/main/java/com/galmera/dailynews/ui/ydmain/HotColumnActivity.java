/*
 * Shows a paged, pull-to-refresh list of news rows for one column, opened through getInstance with
 * a column id, title and type as intent extras. onCreate reads the extras, and initView builds the
 * list and asks BizListFragmentPresenter for page 1; results come back through loadNewsSuccess or
 * loadNewsFail, while the other BizListFragmentInterface callbacks do nothing here. Pull-down
 * starts again from page 1, while pull-up and the adapter's lazyRefresh move pageCount forward and
 * request the next page. pageCount, lastPage and pageTotal are the paging state these paths share.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.interfaces.BizListFragmentInterface;
import com.galmera.dailynews.presenter.BizListFragmentPresenter;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class HotColumnActivity extends BasicActivity implements BizListFragmentInterface, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private LinearLayout back_can;
    private ListAdapter adapter;
    private List<HomeMultiItemEntity> homeNews;
    private TextView tv_name;
    private PullToRefreshRecyclerView recycle_view;
    /**
     * Changed by loadNewsSuccess only when a page comes back with no rows; while true, lazyRefresh
     * loads nothing and pull-up checks pageTotal first.
     */
    private boolean lastPage = false;
    /**
     * 当前加载的页面
     */
    private int pageCount = 1;
    /**
     * 总的页数
     */
    private int pageTotal = 10;
    /**
     * 新闻列表Presenter类
     */
    private BizListFragmentPresenter bizPresenter;
    /**
     * columnId and type are sent unchanged with every page request.
     */
    private String columnId;
    private String name;
    private String type;
    private TextView tv_no_data;

    /**
     * Starts the screen rather than returning one; the three values travel as extras read back in
     * onCreate.
     */
    public static void getInstance(Context mContext, String columnId, String name, String type) {
        Intent intent = new Intent(mContext, HotColumnActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_column);
        columnId = getIntent().getStringExtra("columnId");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_name = (TextView) findViewById(R.id.tv_name);
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_name.setText(name);

        homeNews = new ArrayList<>();
        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        // lazyRefresh moves to the next page unless the last page was reached; unlike pull-up it
        // checks neither the network nor pageTotal.
        adapter = new ListAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (!lastPage){
                    pageCount = pageCount+1;
                    loadData(pageCount);
                }

            }
        };
        // The presenter must exist before loadData(1) below and before the adapter can call
        // lazyRefresh.
        bizPresenter = new BizListFragmentPresenter(this);
        adapter.setActivity(this);
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_view.getRefreshableView().setAdapter(adapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pull-down and pull-up, giving the two refresh callbacks at the bottom.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);
        tv_no_data.setVisibility(View.GONE);
        // The loading dialog opened here is closed by cancleDialog in loadNewsSuccess or
        // loadNewsFail.
        initPopDialog("加载中...");
        loadData(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only Rows items can be opened; a file type of 100 opens the row's url in a web
                // page, any other opens the detail screen, and errors while opening are ignored.
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row != null) {
                        try {
                            if (row.getFileType() == 100) {
                                UiNavigateUtil.startWebActivity(HotColumnActivity.this, row.getTitle(), row.getUrl(), "5", row.getId(), "");
                            } else {
                                UiNavigateUtil.startDetailActivity(HotColumnActivity.this, (Rows) row, "");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

    }

    private void loadData(int pageIndex) {
        bizPresenter.loadHelpNews(pageIndex, columnId, type);
    }

    @Override
    public void loadFollowSuccess(List<Follow> entityList) {

    }

    @Override
    public void loadFollowFail() {

    }

    @Override
    public void loadFollowNewsSuccess(int pageIndex, RootNew rootNew) {

    }

    @Override
    public void loadFollowNewsFail(int pageIndex) {

    }

    @Override
    public void loadSmallServiceSuccess(SmallServiceEntity serviceEntity) {

    }

    @Override
    public void loadTagsListSuccess(TagEntity tagEntity) {

    }


    /**
     * Page 1 clears the list before adding, so a refresh replaces the rows and later pages append.
     * If getRows() is null, tmp.size() throws and the catch empties the whole list. The adapter is
     * notified and the refresh indicator stopped in every case.
     */
    @Override
    public void loadNewsSuccess(int pageIndex, RootNew rootNew) {
        cancleDialog();
        try {
            List<Rows> tmp = rootNew.getData().getRows();
            if (tmp.size() == 0)//如果当前拉去下来没有新闻就不在拉去下来
            {
                lastPage = rootNew.getData().isLastPage();
            }
            // getTotal() is compared directly with pageCount in onPullUpToRefresh.
            pageTotal = rootNew.getData().getTotal();
            if (pageIndex == 1) {
                homeNews.clear();
            }
            if (tmp != null && tmp.size() > 0) {
                homeNews.addAll(tmp);
            }
            if (homeNews.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            homeNews.clear();
        }
        adapter.notifyDataSetChanged();
        recycle_view.onRefreshComplete();
    }

    /**
     * Rolls pageCount back so the failed page is asked for again: page 3 fails, pageCount becomes
     * 2, and the next pull-up requests 3. A failed page 1 leaves the list as it was.
     */
    @Override
    public void loadNewsFail(int pageIndex, String failMsg) {
        cancleDialog();
        if (pageIndex > 1) {
            pageCount = pageIndex - 1;
        }
        recycle_view.onRefreshComplete();
    }

    @Override
    public void loadWeather(WeatherBean weatherBean) {

    }

    @Override
    public void loadQuestionBannerSuccess(BannerEntity bannerEntity) {

    }

    @Override
    public void loadQuestionBannerFail(String type) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Paging state is reset before the network check, so it is reset even when no request goes
        // out.
        lastPage = false;
        pageCount = 1;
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
        } else {
            // Example: lastPage true, pageTotal 10 and pageCount 4 clears lastPage and requests
            // page 5; with pageCount 10 the toast shows and nothing loads. When a request goes
            // out, the indicator is stopped later by the load callbacks.
            if (lastPage) {
                if (pageCount >= pageTotal) {
                    ToastUtil.show("已加载全部新闻内容");
                    recycle_view.onRefreshComplete();
                } else {
                    lastPage = false;
                }
            }
            if (!lastPage) {
                pageCount = pageCount + 1;
                loadData(pageCount);
            }
        }
    }
}
