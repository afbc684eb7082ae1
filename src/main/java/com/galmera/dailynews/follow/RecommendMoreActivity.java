/*
 * Shows a pull-to-refresh list of user cards for the role passed in the launch intent, and lets
 * the user search, open an author page, or follow and unfollow from each card. initExtra picks a
 * loader by roleId, but search, refresh and resume use getSearchInfo whenever editStr is
 * non-empty. Every loader clears and refills homeDatas, which the ListAdapter draws. Paging keeps
 * page at 1 and grows pageSize to pageIndex times ten, so each response replaces the whole list.
 * followMe changes one card in place after the server replies, and onPause copies the followed ids
 * into Common.follow_list.
 */
package com.galmera.dailynews.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMoreActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private ListAdapter adapter;
    /**
     * The adapter is built over this exact list instance, so loaders must clear and refill it
     * rather than replace it.
     */
    private List<HomeMultiItemEntity> homeDatas = new ArrayList<>(); //集合类定义
    @BindView(R.id.recycle_view)
    PullToRefreshRecyclerView recyclerView;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    public static final int INTENT_FOLLOW_MORE = 1;
    /**
     * Query captured when search is clicked; while it is non-empty, pull-down, pull-up and
     * onResume go through getSearchInfo instead of initExtra.
     */
    private String editStr = "";
    /**
     * Set from a response's lastPage field; once true, a pull-up sends no request and only shows
     * an all-loaded toast.
     */
    private boolean lastPage = false;
    /**
     * Number of ten-row blocks currently shown; loaders send it as pageSize = pageIndex * 10 with
     * page fixed at "1".
     */
    private int pageIndex = 1;
    @BindView(R.id.rl_null)
    RelativeLayout rl_null;

    /**
     * Empties the list and redraws it before loading, so old rows never sit under the new query's
     * prompts. A non-empty query restarts the search at block 1. An empty query shows only the
     * empty view under role 8, and any other role falls back to its own list.
     */
    @OnClick(2131297974)
    void search(View view) {
        homeDatas.clear();
        adapter.notifyDataSetChanged();
        // The text is read only here, so typing alone changes nothing until the next search click.
        editStr = et_search.getText().toString();
        // Html.fromHtml shows the query in red inside both the not-found prompt and the
        // search-everywhere prompt.
        tv_searchstr.setText(Html.fromHtml("抱歉，未找到<font color= '#ff4e50'>" + editStr + "</font>相关内容"));
        tv_search_body.setText(Html.fromHtml("去全网搜索:<font color= '#ff4e50'>" + editStr + "</font> "));
        Log.i("tag", "onTextChanged" + editStr.toString());
        if (!StringUtils.isEmpty(editStr)) {
            pageIndex = 1;
            getSearchInfo(pageIndex, editStr.toString());
        } else {
            // Role 8 has no list of its own, so an empty query leaves just the empty view.
            if (roleId == 8) {
                pageIndex = 1;
                adapter.notifyDataSetChanged();
                rl_null.setVisibility(View.VISIBLE);
            } else {
                pageIndex = 1;
                initExtra(pageIndex);
            }
        }
    }

    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * @param context
     * @param roleId  -1 没有角色；7 猜你喜欢；8 用户搜索
     */
    public static void getInstance(Context context, int roleId) {
        // Passes roleId as an int extra. onCreate reads it only when the extra is present;
        // otherwise roleId stays 0, which initExtra sends to the recommendation list as "0".
        Intent itn = new Intent(context, RecommendMoreActivity.class);
        itn.putExtra("roleId", roleId);
        context.startActivity(itn);
    }

    @OnClick(R.id.back_can)
    void back(View view) {
        finish();
    }

    @BindView(R.id.tv_searchstr)
    TextView tv_searchstr;
    @BindView(R.id.tv_search_body)
    TextView tv_search_body;
    /**
     * Role from the launch intent, or 0 when the extra is missing; it decides which loader
     * initExtra calls.
     */
    private int roleId;

    @Override
    protected void onResume() {
        // Runs after onCreate and whenever the screen comes back. It reloads every row up to the
        // current pageIndex, from search if a query is active and otherwise from the role list.
        super.onResume();
        if (StringUtils.isEmpty(editStr)) {
            initExtra(pageIndex);
        } else {
            getSearchInfo(pageIndex, editStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_more);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("roleId")) {
            roleId = getIntent().getIntExtra("roleId", -1);
            // Only the list roles call show(this); the search role skips it. For role 8,
            // initExtra(1) with the still-empty editStr just hides rl_null and sends no request.
            if (roleId != 8)
                show(this);
            initExtra(1);
        }
        initRecycleView();
    }

    /**
     * An empty key sends no request and only hides the empty view. pageIndex is set to page only
     * after a non-null data payload arrives.
     */
    private void getSearchInfo(final int page, String key) {
        if (StringUtils.isEmpty(key)) {
            rl_null.setVisibility(View.GONE);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "1");
            // For example, page 3 asks for pageSize 30 from page 1, and the first 30 matches
            // replace the list.
            params.put("pageSize", "" + page * 10);
            params.put("key", key);
            ResponsStringData responsStringData = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String data1 = jsonObject.optString("data");
                        // optString can give the text "null" for a JSON null, so that case shows
                        // the empty view just like a missing payload.
                        if (!TextUtils.isEmpty(data1) && !"null".equals(data1)) {
                            JsonObject data = new JsonParser().parse(data1).getAsJsonObject();
                            pageIndex = page;
                            // When the payload has no lastPage field, the previous flag is kept.
                            if (data.has("lastPage")) {
                                JsonElement lastPageElv = data.get("lastPage");
                                if (lastPageElv != null) {
                                    lastPage = lastPageElv.getAsBoolean();
                                }
                            }
                            JsonArray content = data.getAsJsonArray("rows");
                            Gson gson = new Gson();
                            homeDatas.clear();
                            // An empty rows array shows rl_null. A non-empty one hides it, even if
                            // the self-filter below then drops every row.
                            if (content.size() > 0) {
                                rl_null.setVisibility(View.GONE);
                                for (int i = 0; i < content.size(); i++) {
                                    RecommendEntity.LatestRegUsers latestRegUsers = gson.fromJson(content.get(i), new TypeToken<RecommendEntity.LatestRegUsers>() {
                                    }.getType());
                                    latestRegUsers.setFileType(27);
                                    // The signed-in user's own account is left out of the results
                                    // by comparing ids with getBizUserId.
                                    if (!LoginKeyUtil.getBizUserId().equals(latestRegUsers.getId()))
                                        homeDatas.add(latestRegUsers);
                                }
                            } else {
                                rl_null.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            recyclerView.onRefreshComplete();
                            // Both branches end the pull-to-refresh animation and then call the
                            // activity's cancel().
                            RecommendMoreActivity.this.cancel();
                        } else {
                            rl_null.setVisibility(View.VISIBLE);
                            recyclerView.onRefreshComplete();
                            RecommendMoreActivity.this.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String msg) {
                    // The server message is shown as a toast; homeDatas is not touched here.
                    ToastUtil.show(msg);
                    RecommendMoreActivity.this.cancel();
                }
            };
            httpProxy.searchList(params, responsStringData);
        }
    }

    private void initRecycleView() {
        adapter = new ListAdapter(homeDatas) {
            @Override
            public void lazyRefresh() {
            }
        };
        adapter.setActivity(this);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // Mode.BOTH turns on both gestures: a pull-down goes to onPullDownToRefresh to reload from
        // block 1, and a pull-up goes to onPullUpToRefresh for the next block.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because every loader here fills homeDatas with LatestRegUsers. A
                // tap opens the author page by id and nickname.
                RecommendEntity.LatestRegUsers entity = (RecommendEntity.LatestRegUsers) adapter.getItem(position);
                if (entity != null) {
                    UiNavigateUtil.startAuthorActivity(RecommendMoreActivity.this, entity.getId(), entity.getNickName());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final RecommendEntity.LatestRegUsers entity = (RecommendEntity.LatestRegUsers) adapter.getItem(position);
                int id = view.getId();
                // Only btn_follow is handled. followedByMe "1" means already followed, so the tap
                // unfollows with type "2". Following needs a non-empty getUserID, while
                // unfollowing does not check login.
                if (id == R.id.btn_follow) {
                    if (entity.getFollowedByMe().equals("1")) {
                        followMe(entity, entity.getId(), entity.getNickName(), "2");
                    } else {
                        if (TextUtils.isEmpty(LoginKeyUtil.getUserID())) {
                            ToastUtil.show("抱歉，请您先登录再操作");
                        } else {
                            followMe(entity, entity.getId(), entity.getNickName(), "1");
                        }
                    }
                }
            }
        });
    }

    /**
     * Routes a load by roleId: 8 searches with the current editStr, 7 loads guessed likes, and -1
     * or any other value loads recommendations with the role as a string.
     */
    private void initExtra(int page) {
        Log.i("tag", "init.roleId = " + roleId);
        if (roleId == 8) {
            getSearchInfo(page, editStr);
        } else if (roleId == -1) {
            getRecommInfo(page, roleId + "");
        } else if (roleId == 7) {
            getLikeInfo(page);
        } else {
            getRecommInfo(page, roleId + "");
        }
    }

    //猜你喜欢
    private void getLikeInfo(final int page) {
        // Replaces the list with the guessed-likes array. Each user is marked not followed ("2")
        // and given file type 27. Unlike the paged loaders, it leaves pageIndex and lastPage
        // unchanged, so pull-up keeps advancing until some other loader sets lastPage.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "" + page * 10);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String data1 = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data1) && !"null".equals(data1)) {
                        // Here data must be a JSON array, not an object with rows. An empty or
                        // "null" payload leaves the list and the refresh animation as they were.
                        JsonArray data = new JsonParser().parse(data1).getAsJsonArray();
                        Gson gson = new Gson();
                        homeDatas.clear();
                        if (data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                RecommendEntity.LatestRegUsers latestRegUsers = gson.fromJson(data.get(i), new TypeToken<RecommendEntity.LatestRegUsers>() {
                                }.getType());
                                latestRegUsers.setFileType(27);
                                latestRegUsers.setFollowedByMe("2");
                                homeDatas.add(latestRegUsers);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.onRefreshComplete();
                        RecommendMoreActivity.this.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                ToastUtil.show(msg);
                RecommendMoreActivity.this.cancel();
            }
        };
        httpProxy.gussLike(responsStringData);
    }

    /**
     * Sends a follow (attentType "1") or unfollow ("2") for one user and shows progress while
     * waiting. On success the card is flipped in place, its fan count moves by one and the whole
     * list is redrawn. A failure only dismisses the progress.
     */
    private void followMe(final RecommendEntity.LatestRegUsers latestRegUsers, final String attentUserId, String attentUserName, final String attentType) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("attentUserId", attentUserId);
        // A missing nickname is sent as an empty string rather than null.
        params.put("attentUserName", attentUserName == null ? "" : attentUserName);
        params.put("attentType", attentType); //‘1’：关注；‘2’：取消 关注
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (attentType.equals("1")) {
                    latestRegUsers.setFollowedByMe("1");
                    // The fansCount string is used when non-empty, otherwise the numeric fans
                    // field. For example, fansCount "12" becomes "13" on follow and "11" on
                    // unfollow.
                    if (!StringUtils.isEmpty(latestRegUsers.getFansCount())) {
                        int fans = Integer.parseInt(latestRegUsers.getFansCount());
                        latestRegUsers.setFansCount("" + (fans + 1));
                    } else if (!StringUtils.isEmpty(latestRegUsers.getFans() + "")) {
                        int fans = Integer.parseInt(latestRegUsers.getFans() + "");
                        latestRegUsers.setFans(fans + 1);
                    }
                } else {
                    latestRegUsers.setFollowedByMe("2");
                    if (!StringUtils.isEmpty(latestRegUsers.getFansCount())) {
                        int fans = Integer.parseInt(latestRegUsers.getFansCount());
                        latestRegUsers.setFansCount("" + (fans - 1));
                    } else if (!StringUtils.isEmpty(latestRegUsers.getFans() + "")) {
                        int fans = Integer.parseInt(latestRegUsers.getFans() + "");
                        latestRegUsers.setFans(fans - 1);
                    }
                }
                adapter.notifyDataSetChanged();
                dismissProgress();
            }

            @Override
            public void failure(String msg) {
                dismissProgress();
            }

            // onFail is a separate hook from failure, and both call dismissProgress to match the
            // showProgress at the start.
            @Override
            public void onFail() {
                super.onFail();
                dismissProgress();
            }
        };

        httpProxy.followMe(params, callback);
    }

    //获取推荐信息
    private void getRecommInfo(final int page, final String identifyRoleId) {
        Log.i("tag", "getRecommInfo.page = " + page);
        HashMap<String, String> params = new HashMap<>();
        // -1, meaning no role, is sent as an empty identifyRoleId instead of the literal "-1".
        params.put("identifyRoleId", identifyRoleId.equals("-1") ? "" : identifyRoleId);
        params.put("page", "1");
        params.put("pageSize", "" + page * 10);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String data1 = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data1) && !"null".equals(data1)) {
                        JsonObject data = new JsonParser().parse(data1).getAsJsonObject();
                        // Records which block size succeeded and the server's lastPage flag;
                        // onPullUpToRefresh reads that flag before asking for more.
                        pageIndex = page;
                        JsonElement lastPageElv = data.get("lastPage");
                        lastPage = lastPageElv.getAsBoolean();
                        JsonArray content = data.getAsJsonArray("rows");
                        Gson gson = new Gson();
                        homeDatas.clear();
                        if (content.size() > 0) {
                            for (int i = 0; i < content.size(); i++) {
                                RecommendEntity.LatestRegUsers latestRegUsers = gson.fromJson(content.get(i), new TypeToken<RecommendEntity.LatestRegUsers>() {
                                }.getType());
                                latestRegUsers.setFileType(27);
                                // Every recommended user starts as not followed ("2"), overwriting
                                // whatever the server row held.
                                latestRegUsers.setFollowedByMe("2");
                                homeDatas.add(latestRegUsers);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.onRefreshComplete();
                        RecommendMoreActivity.this.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                ToastUtil.show(msg);
                RecommendMoreActivity.this.cancel();
            }
        };
        httpProxy.recommendList(params, responsStringData);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-down that arrives while a refresh is already running is only closed, so no second
        // request is sent.
        if (refreshView.isRefreshing()) {
            recyclerView.onRefreshComplete();
        } else {
            if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
                ToastUtil.show("暂无网络访问，请检查网络");
                recyclerView.onRefreshComplete();
            } else {
                // A reload goes back to one block of ten, from search when a query is active and
                // otherwise from the role list.
                pageIndex = 1;
                if (!StringUtils.isEmpty(editStr)) {
                    getSearchInfo(pageIndex, editStr);
                } else {
                    initExtra(pageIndex);
                }
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            // lastPage comes from the latest paged response. Otherwise, with pageIndex 2 for
            // example, a pull-up moves to 3, asks for pageSize 30 and replaces the list with those
            // 30 rows.
            if (lastPage) {
                ToastUtil.show("已加载全部数据");
                recyclerView.onRefreshComplete();
            } else {
                if (StringUtils.isEmpty(editStr)) {
                    // pageIndex moves forward before the request is sent, and a successful
                    // response sets it again to the same page.
                    pageIndex += 1;
                    initExtra(pageIndex);
                } else {
                    pageIndex += 1;
                    getSearchInfo(pageIndex, editStr);
                }
            }
        }
    }


    @Override
    protected void onPause() {
        // Common.follow_list is shared state. On every pause it is rebuilt from scratch with the
        // ids of listed users whose followedByMe is "1", after any follow changes made on this
        // screen.
        Common.follow_list.clear();
        for (int i = 0; i < homeDatas.size(); i++) {
            if (homeDatas.get(i) instanceof RecommendEntity.LatestRegUsers) {
                RecommendEntity.LatestRegUsers f = (RecommendEntity.LatestRegUsers) homeDatas.get(i);
                if (f != null && f.getFollowedByMe().equals("1"))
                    Common.follow_list.add(f.getId() + "");
            }
        }
        Log.i("size", "size = " + Common.follow_list.size());
        super.onPause();
    }
}
