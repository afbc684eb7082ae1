/*
 * Lets the user pick several friends from a paged friend list and add them to the group whose id
 * comes in the "id" extra. loadFriends fetches one page at a time, turns each friend into a
 * checkable Member and fills the shared data list that GroupAdapter shows. GroupAdapter keeps the
 * selection and mirrors it in the avatar strip driven by SelectAddAdapter. Pulling up at the end
 * of the list requests the next page until pageCount reaches pageTotal. The confirm button sends
 * all selected ids in one request and, on success, returns RESULT_OK to the caller.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.entity.AddressInfoBean;
import com.galmera.dailynews.im.jiguang.chat.adapter.GroupAdapter;
import com.galmera.dailynews.im.jiguang.chat.adapter.SelectAddAdapter;
import com.galmera.dailynews.im.jiguang.chat.model.Member;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拉好友进群：从好友列表里多选，加为群成员（extra id 为群 id）
 */
public class SelectFriendActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Group id from the "id" extra, sent unchanged as groupId when members are added.
     */
    private String groupId;
    private PullToRefreshRecyclerView recycler_view;
    /**
     * The same list instance is handed to GroupAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List<HomeMultiItemEntity> data = new ArrayList<>();
    private GroupAdapter adapter;
    /**
     * Last page loaded with status 200; it starts at 1 and only a successful response moves it.
     */
    private int pageCount = 1;
    /**
     * The response's "total" field; onPullUpToRefresh compares it with pageCount as a page number
     * to decide whether more pages exist.
     */
    private int pageTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        groupId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.title)).setText("添加成员");
        TextView txt_oper = (TextView) findViewById(R.id.txt_oper);
        txt_oper.setText("确定");
        findViewById(R.id.jmui_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This grid shows the chosen avatars; GroupAdapter resizes it and refills it through this
        // adapter whenever the selection changes.
        SelectAddAdapter selectAddAdapter = new SelectAddAdapter(this);
        GridView gridView = (GridView) findViewById(R.id.contact_select_area_grid);
        gridView.setAdapter(selectAddAdapter);
        recycler_view = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // Only pulling up at the end is enabled, which pages in more friends.
        recycler_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recycler_view.setOnRefreshListener(this);
        adapter = new GroupAdapter(data, (HorizontalScrollView) findViewById(R.id.contact_select_area), gridView,
                selectAddAdapter);
        recycler_view.getRefreshableView().setAdapter(adapter);

        txt_oper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMembers();
            }
        });
        // Both callbacks of loadFriends close this dialog.
        initPopDialog("加载中...");
        loadFriends(1);
    }

    /**
     * Requests one page of the current user's friends. On status 200 with a data object it records
     * the page and total, replaces the list for page 1 or appends for later pages, and refreshes
     * the adapter; any other reply leaves the list and counters as they were. Both callbacks close
     * the dialog and end the pull-to-refresh, so the footer does not stay spinning.
     */
    private void loadFriends(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getUserID());
        params.put("page", page + "");
        httpProxy.getFriendsList(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                recycler_view.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    JSONObject jData = json.optJSONObject("data");
                    if (json.optInt("status") == 200 && jData != null) {
                        // Set only after success, so a failed request for page 3 leaves pageCount
                        // at 2 and the next pull asks for page 3 again.
                        pageCount = page;
                        pageTotal = jData.optInt("total");
                        List<AddressInfoBean> friends = new Gson().fromJson(jData.optString("rows"),
                                new TypeToken<List<AddressInfoBean>>() {
                                }.getType());
                        // Page 1 replaces the list; later pages append, so page 2's rows follow
                        // page 1's.
                        if (page == 1) {
                            data.clear();
                        }
                        // Gson returns null for a missing or null "rows" value; the list then
                        // keeps its current contents, or stays empty after a page-1 clear.
                        if (friends != null) {
                            for (AddressInfoBean friend : friends) {
                                Member member = new Member();
                                member.setId(friend.getFriendId());
                                member.setNickName(friend.getFriendName());
                                member.setPhoto(friend.getFriendPhoto());
                                // Item type 1 marks the entry as a checkable member.
                                member.setFileType(1);
                                data.add(member);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Checked after the merge, so the toast appears only when no friend has
                        // been loaded on any page.
                        if (data.isEmpty()) {
                            ToastUtil.show("暂无好友");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                recycler_view.onRefreshComplete();
            }
        });
    }

    /**
     * Joins the selected ids with commas, for example ids 12, 15 and 20 become "12,15,20", and
     * posts them with the group id. Status 200 sets RESULT_OK and closes the screen; another
     * status shows the server's message or a default, and parse or network failures show the
     * default.
     */
    private void addMembers() {
        ArrayList<HomeMultiItemEntity> users = adapter.getSelectedUser();
        // An empty selection stops here, before any request.
        if (users.isEmpty()) {
            ToastUtil.show("请选择要添加的好友");
            return;
        }
        StringBuilder userIds = new StringBuilder();
        for (HomeMultiItemEntity user : users) {
            // A comma goes before every id except the first, so there is no leading or trailing
            // separator.
            if (userIds.length() > 0) {
                userIds.append(",");
            }
            // The selection only holds items from data, and loadFriends adds only Member objects,
            // so the cast holds.
            userIds.append(((Member) user).getId());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userIds", userIds.toString());
        initPopDialog("加载中");
        httpProxy.addMembers(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.optInt("status") == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(json.optString("message", "添加失败"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("添加失败");
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                ToastUtil.show("添加失败");
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down is not enabled by the mode, but this still ends any refresh state immediately.
        recycler_view.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Each branch that makes no request must end the refresh itself; otherwise the callbacks
        // of loadFriends do it.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部好友");
            recycler_view.onRefreshComplete();
        } else {
            loadFriends(pageCount + 1);
        }
    }
}
