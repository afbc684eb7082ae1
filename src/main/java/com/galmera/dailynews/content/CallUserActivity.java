/*
 * Lets the user pick one of the accounts they follow and returns that account to the caller with
 * result code 1100 and the extras "userId" and "name". onCreate sets up a pull-up-only list backed
 * by CallUserAdapter over a shared list, fills it from a cached follow list when one exists, then
 * requests page 1. onPullUpToRefresh pages forward through loadData while pageCount is below
 * pageTotal. The back arrow, system back and a row tap all finish with result 1100, and the two
 * back paths send empty strings.
 */
package com.galmera.dailynews.content;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.FollowBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FollowAndFansBean;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallUserActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2,
        CallUserAdapter.OnItemClickListener {

    private ImageView image_left;
    private PullToRefreshRecyclerView recycler_view;

    private CallUserAdapter adapter;

    private List<FollowBean> data;

    /**
     * pageCount is the last page requested or loaded, rolled back on failure; pageTotal comes from
     * the response's total and starts at 0.
     */
    private int pageCount = 1;// 当前页 默认1
    private int pageTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_user);

        image_left = (ImageView) findViewById(R.id.image_left);

        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userId", "");
                intent.putExtra("name", "");
                // Cancelling still uses result 1100, so the caller tells it apart from a pick by
                // the empty userId.
                CallUserActivity.this.setResult(1100, intent);
                finish();
            }
        });

        data = new ArrayList<>();
        recycler_view = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        // The adapter holds this same list, so the code below mutates data and then calls
        // notifyDataSetChanged.
        adapter = new CallUserAdapter(this, data);
        adapter.setOnItemClickListener(this);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(CallUserActivity.this, LinearLayoutManager.VERTICAL, false));
        recycler_view.getRefreshableView().setAdapter(adapter);
        recycler_view.setScrollingWhileRefreshingEnabled(true);
        // Only pull-up is enabled, so the gesture loads the next page and never reloads from the
        // top.
        recycler_view.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        recycler_view.setOnRefreshListener(this);
        recycler_view.setDividerPadding(0);

        initPopDialog("加载中...");
        //读取缓存
        String info = CacheManager.getInstance().readNewByPageFlag("followandfans" + "01");
        if (!StringUtils.isEmpty(info)) {
            Gson gson = new Gson();
            FollowAndFansBean bean = gson.fromJson(info, FollowAndFansBean.class);
            List<FollowBean> followBean = bean.getData().getFollows();
            data.clear();
            data.addAll(followBean);
            recycler_view.onRefreshComplete(); //刷新完毕
            adapter.notifyDataSetChanged();
        }
        loadData(1);
    }

    private void loadData(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        // Both ids are the logged-in user, so the request lists that user's own follows.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        params.put("followType", "0");//查关注
        params.put("page", pageIndex + "");
        ResponsJsonObjectData<FollowAndFansBean> callback = new ResponsJsonObjectData<FollowAndFansBean>() {
            @Override
            public void success(FollowAndFansBean bean) {
                List<FollowBean> followBean = bean.getData().getFollows();
                // Records the page that actually loaded, so the next pull-up requests the page
                // after it.
                pageCount = pageIndex;
                pageTotal = bean.getData().getTotal();
                // Page 1 replaces the list, which also drops the cached rows; later pages are
                // appended.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(followBean);
                if (data.size() > 0) {
                }
                recycler_view.onRefreshComplete(); //刷新完毕
                adapter.notifyDataSetChanged();
                cancleDialog();
            }

            @Override
            public void failure(String tip) {
                // Undoes the increment made in onPullUpToRefresh, so a retry asks for the same
                // page; a failed page 1 leaves pageCount at 1.
                if (pageIndex > 1) {
                    pageCount = pageIndex - 1;
                }
                recycler_view.onRefreshComplete();
                cancleDialog();
            }
        };
        httpProxy.loadFollowAndFans(params, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Until the first response arrives, pageTotal is 0, so a pull-up reports everything
        // loaded. With pageCount 2 and pageTotal 3, the request is for page 3.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部内容");
            recycler_view.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            // The increment happens before the request, and the failure callback reverts it.
            pageCount++;
            loadData(pageCount);
        }

    }

    @Override
    public void onItemClick(String userId, String name) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        setResult(1100, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back returns the same empty result as the back arrow before finishing.
        Intent intent = new Intent();
        intent.putExtra("userId", "");
        intent.putExtra("name", "");
        setResult(1100, intent);
        super.onBackPressed();
    }
}
