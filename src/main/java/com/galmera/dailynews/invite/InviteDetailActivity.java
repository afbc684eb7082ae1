/*
 * Screen listing invite records in a pull-to-refresh recycler, one page at a time. getInvite
 * requests a page number and, on status 200, records it as the current page, clears the list for
 * page 1, tags each row with a display file type and appends the rows before refreshing the
 * adapter. The pull handlers check connectivity first and show a toast when there is none; pull-up
 * compares pageCount with pageTotal to decide whether more can be loaded. invites is only ever
 * cleared or appended in place.
 */
package com.galmera.dailynews.invite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.InviteAdapter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.video.entity.LiveArticleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteDetailActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView recycle_view;
    /**
     * Passed to the adapter at construction; new rows reach the screen through clear and addAll
     * followed by notifyDataSetChanged.
     */
    List<HomeMultiItemEntity> invites = new ArrayList<>();
    private InviteAdapter adapter;
    /**
     * Page index, starting at 1; set to the answered page in getInvite and advanced by pull-up.
     */
    private int pageCount = 1;
    /**
     * Taken from the response's total; pull-up stops once pageCount reaches it.
     */
    private int pageTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detail);
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        adapter = new InviteAdapter(invites);
        adapter.setActivity(this);
        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_view.getRefreshableView().setAdapter(adapter);
        // Lets the list keep scrolling while a refresh indicator is showing.
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down and pull-up, so either handler below can fire.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);
    }

    private void getInvite(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageIndex);
        ResponsJsonObjectData<LiveArticleEntity> callback = new ResponsJsonObjectData<LiveArticleEntity>() {
            @Override
            public void success(LiveArticleEntity rootNew) {
                if (rootNew.getStatus() == 200) {
                    // pageCount follows the page that answered, not the one last asked for.
                    pageCount = pageIndex;
                    pageTotal = rootNew.getData().getTotal();
                    // Page 1 replaces the list; later pages append to it.
                    if (pageIndex == 1) {
                        invites.clear();
                    }
                    // An empty or missing row list leaves the list and adapter untouched.
                    if (rootNew.getData() != null && rootNew.getData().getRows() != null && rootNew.getData().getRows().size() > 0) {
                        for (LiveArticleEntity.LiveArticle r : rootNew.getData().getRows()) {
                            // Rows with fileNum 3 get type 3 whatever their paths; other rows get
                            // 0 with no path, 1 with one comma-separated path and 2 with more,
                            // e.g. "a.jpg,b.jpg" splits into 2 parts and gives type 2.
                            if (r.getFileNum() == 3) {
                                r.setFileType(3);
                            } else {
                                String filePath = r.getTitleFilePath();
                                if (TextUtils.isEmpty(filePath)) {
                                    r.setFileType(0);
                                } else {
                                    String[] urls = filePath.split(",");
                                    int len = urls.length;
                                    r.setFileType(1);
                                    if (len > 1) {
                                        r.setFileType(2);
                                    }
                                }
                            }
                        }
                        invites.addAll(rootNew.getData().getRows());
                        adapter.notifyDataSetChanged();
                    }
                    // Stops the refresh spinner whether or not rows were added.
                    recycle_view.onRefreshComplete();
                }
            }

            @Override
            public void failure(String s) {
                // Failure only stops the spinner; the list and page counters keep their values.
                recycle_view.onRefreshComplete();
            }
        };
        httpProxy.getLiveArticleList(params, callback);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network the spinner is stopped at once so the list does not stay in the
        // refreshing state.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else {

            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else {
            // Once pageCount has reached pageTotal a toast says everything is loaded and the
            // spinner stops; e.g. pageCount 3 with pageTotal 3 ends here, while pageCount 2 moves
            // on to 3.
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部内容");
                refreshView.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                pageCount++;
            }
        }
    }
}
