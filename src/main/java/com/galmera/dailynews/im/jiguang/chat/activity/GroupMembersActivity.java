/*
 * Paged grid of a group's members, five per row. Pulling up from the end loads the next page of
 * 30, and tapping a member opens that member's author page. loadMember fetches one page for the id
 * extra, replaces the data on page 1 and appends on later pages. pageCount and pageTotal track
 * progress, so onPullUpToRefresh knows whether more pages remain.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.adapter.GroupSetAdapter;
import com.galmera.dailynews.im.jiguang.chat.model.Member;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部群成员，上拉加载更多；点成员看他的主页
 */
public class GroupMembersActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private String groupId;
    private PullToRefreshRecyclerView recycle_view;
    private final List<HomeMultiItemEntity> data = new ArrayList<>();
    private GroupSetAdapter adapter;
    /**
     * Last page loaded successfully; it changes only on a status 200 response.
     */
    private int pageCount = 1;
    /**
     * Page total from the server's total field. It is 0 before the first response, so an early
     * pull-up reports that all members are loaded.
     */
    private int pageTotal;

    public static void getInstance(Context context, String groupId) {
        Intent intent = new Intent(context, GroupMembersActivity.class);
        intent.putExtra("id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        setBackClick();
        groupId = getIntent().getStringExtra("id");
        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        recycle_view.getRefreshableView().setLayoutManager(new GridLayoutManager(this, 5));
        // Only pull-up is enabled, and a pull-down just ends at once.
        recycle_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recycle_view.setOnRefreshListener(this);
        adapter = new GroupSetAdapter(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because loadMember adds only Member objects to data.
                Member member = (Member) data.get(position);
                UiNavigateUtil.startAuthorActivity(GroupMembersActivity.this, member.getId(), member.getNickName());
            }
        });
        recycle_view.getRefreshableView().setAdapter(adapter);
        initPopDialog("加载中...");
        loadMember(1);
    }

    private void loadMember(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("pageSize", "30");
        params.put("pageNo", pageIndex + "");
        httpProxy.findMembers(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                // The refresh indicator stops before parsing, so it also ends when the response is
                // bad.
                recycle_view.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONObject json = jsonObject.optJSONObject("data");
                    // status is read as a string, so a JSON value of either "200" or 200 passes.
                    if ("200".equals(jsonObject.optString("status")) && json != null) {
                        pageTotal = json.optInt("total");
                        // pageCount moves forward only on success, so pulling again retries a page
                        // that failed.
                        pageCount = pageIndex;
                        // The code treats records as the member count for the title and total as
                        // the number of pages.
                        setBizTitle("群成员（" + json.optInt("records") + "）");
                        // Page 1 replaces the list, so a reload does not duplicate members; later
                        // pages append.
                        if (pageIndex == 1) {
                            data.clear();
                        }
                        JSONArray rows = json.optJSONArray("rows");
                        if (rows != null) {
                            List<Member> members = new Gson().fromJson(rows.toString(), new TypeToken<List<Member>>() {
                            }.getType());
                            data.addAll(members);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                recycle_view.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        recycle_view.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部成员");
            recycle_view.onRefreshComplete();
        } else {
            loadMember(pageCount + 1);
        }
    }
}
