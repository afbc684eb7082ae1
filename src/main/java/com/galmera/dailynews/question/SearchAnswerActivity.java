/*
 * Screen that lists answer candidates for one question, passed in through the "questionId" extra,
 * and lets the user narrow them with a search box. On start it loads the recommended list. After
 * that, the search button and the pull-to-refresh gestures choose between the keyword search
 * request and the recommendation request, depending on whether a trimmed search text is stored in
 * editStr. Both requests write into the shared homeDatas list that the adapter shows: page 1
 * replaces its contents and later pages append. Both also update pageIndex and pageTotal, which
 * the pull-up handler compares to decide whether another page may be requested.
 */
package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.question.adapter.RecommendAnswerAdapter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索与回答
 */
public class SearchAnswerActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, RecommendAnswerAdapter.CallBackLinstener {
    /**
     * Pull-to-refresh wrapper; the RecyclerView inside it is reached through getRefreshableView().
     */
    @BindView(R.id.recycle_view)
    PullToRefreshRecyclerView recyclerView;
    /**
     * Shows the 去全网搜索 prompt with the typed keyword highlighted; filled in by search.
     */
    @BindView(R.id.tv_search_body)
    TextView tv_search_body;
    /**
     * Shows the not-found message with the typed keyword highlighted; filled in by search.
     */
    @BindView(R.id.tv_searchstr)
    TextView tv_searchstr;
    /**
     * Empty-result container; the search request shows it when no rows are present and hides it
     * when rows exist.
     */
    @BindView(R.id.rl_null)
    RelativeLayout rl_null;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    /**
     * Changed in place and followed by notifyDataSetChanged; its items are cast to
     * RecommendEntity.LatestRegUsers in the item click and CallBack handlers.
     */
    private List<HomeMultiItemEntity> homeDatas = new ArrayList<>();
    private RecommendAnswerAdapter adapter;
    /**
     * Trimmed text from the last search tap; an empty value sends refreshes and paging to the
     * recommendation request instead of the search request.
     */
    private String editStr = "";

    private String questionId;
    /**
     * pageIndex is the page last requested or loaded; pageTotal is replaced by the server's total
     * field. Paging stops once pageIndex reaches pageTotal. For example, with a total of 3,
     * pull-ups request pages 2 and 3, and a further pull-up only shows the all-loaded toast.
     */
    private int pageIndex = 1, pageTotal = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_more);
        ButterKnife.bind(this);
        // Read before initRecycleView because the adapter and every request use it.
        questionId = getIntent().getStringExtra("questionId");
        initRecycleView();
        getRecommInfo(1, "-1");
    }


    /**
     * Starts this activity with the question id that onCreate reads back from the same extra key.
     */
    public static void getInstance(Context context, String questionId) {
        Intent intent = new Intent(context, SearchAnswerActivity.class);
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    /**
     * Connects the adapter to homeDatas and the question id, registers this activity for invite
     * check changes and for both pull directions, and opens the author page when a row is tapped.
     */
    private void initRecycleView() {
        adapter = new RecommendAnswerAdapter(homeDatas);
        adapter.init(questionId);
        adapter.setLinstener(this);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page;
        // the line above keeps scrolling allowed while a request is running.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both requests deserialize rows as RecommendEntity.LatestRegUsers, so this cast
                // matches what the list holds.
                RecommendEntity.LatestRegUsers row = (RecommendEntity.LatestRegUsers) adapter.getItem(position);
                if (row != null) {
                    UiNavigateUtil.startAuthorActivity(SearchAnswerActivity.this, row.getId(), row.getNickName());
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    void back(View view) {
        finish();
    }

    @OnClick(R.id.tv_search)
    void search(View view) {
        // Clears old rows first so results from a previous keyword or page are not left on screen
        // while the new first page loads.
        homeDatas.clear();
        adapter.notifyDataSetChanged();
        editStr = et_search.getText().toString().trim();
        // Both messages are built from the new text before the request is sent, whether or not it
        // finds anything.
        tv_searchstr.setText(Html.fromHtml("抱歉，未找到" + "<font color= '#ff4e50'>" + editStr + "</font>相关内容"));
        tv_search_body.setText(Html.fromHtml("去全网搜索:" + "<font color= '#ff4e50'>" + editStr + "</font> "));
        // Resetting to page 1 makes the success handler replace the list rather than append to it.
        pageIndex = 1;
        if (!StringUtils.isEmpty(editStr)) {
            getSearchInfo(pageIndex, editStr);
        } else {
            // Blank input falls back to the recommendation list.
            getRecommInfo(pageIndex, "-1");
        }
    }

    /**
     * Requests one page of 20 search results for the key within this question. An empty key sends
     * no request and only hides the empty view. On success, page 1 replaces homeDatas and later
     * pages append. The empty view appears when the combined list is still empty or when the
     * response carries no data.
     */
    private void getSearchInfo(final int page, String key) {
        if (StringUtils.isEmpty(key)) {
            rl_null.setVisibility(View.GONE);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + page);
            params.put("pageSize", "" + 20);
            params.put("questionId", questionId);
            params.put("key", key);

            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        String data1 = new JSONObject(jsonData).optString("data");
                        if (!StringUtils.isEmpty(data1)) {
                            JsonObject jsonObject = new JsonParser().parse(data1).getAsJsonObject();
                            // pageIndex is set only once a response with data arrives, so paging
                            // follows what was actually loaded.
                            pageIndex = page;
                            if (jsonObject.has("total")) {
                                // 总页数
                                JsonElement _jsonElement = jsonObject.get("total");
                                if (_jsonElement != null) {
                                    String strTotal = _jsonElement.getAsString();
                                    if (!StringUtils.isEmpty(strTotal)) {
                                        // total is read as text and parsed; pageTotal keeps its
                                        // earlier value when the field is absent or blank.
                                        pageTotal = Integer.parseInt(strTotal);
                                    }
                                }

                            }
                            // 获取搜索列表
                            JsonArray jsonArray = jsonObject.getAsJsonArray("rows");
                            Gson gson = new Gson();
                            ArrayList<RecommendEntity.LatestRegUsers> tmp1 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RecommendEntity.LatestRegUsers>>() {
                            }.getType());

                            // Page 1 replaces the earlier list, such as results for a new keyword;
                            // higher pages extend it.
                            if (pageIndex == 1) {
                                homeDatas.clear();
                            }

                            homeDatas.addAll(tmp1);
                            if (homeDatas.size() > 0) {
                                rl_null.setVisibility(View.GONE);
                            } else {
                                rl_null.setVisibility(View.VISIBLE);

                            }
                            adapter.notifyDataSetChanged();
                            // Ends the pull animation started by the pull-down or pull-up handler.
                            recyclerView.onRefreshComplete();
                            SearchAnswerActivity.this.cancel();
                        } else {
                            rl_null.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    // On failure the server message is shown and homeDatas is left as it was.
                    ToastUtil.show(s);
                    SearchAnswerActivity.this.cancel();

                }
            };

            httpProxy.searchAnswerList(params, callback);
        }

    }


    /**
     * Requests one page of 20 recommended entries for the question, sending the page as pageNo
     * rather than page. The success path mirrors the search handler, except that total is read
     * directly as an int and the empty-result view is not touched.
     */
    private void getRecommInfo(final int page, String identifyRoleId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        params.put("questionId", questionId);
        params.put("pageSize", String.valueOf(20));


        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    String data1 = new JSONObject(jsonData).optString("data");
                    if (!StringUtils.isEmpty(data1)) {
                        JsonObject jsonObject = new JsonParser().parse(data1).getAsJsonObject();
                        pageIndex = page;
                        // 总页数
                        JsonElement _jsonElement = jsonObject.get("total");
                        pageTotal = _jsonElement.getAsInt();
                        // 获取推荐留流列表
                        JsonArray jsonArray = jsonObject.getAsJsonArray("rows");
                        Gson gson = new Gson();
                        ArrayList<RecommendEntity.LatestRegUsers> tmp1 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RecommendEntity.LatestRegUsers>>() {
                        }.getType());
                        if (pageIndex == 1) {
                            homeDatas.clear();
                        }
                        homeDatas.addAll(tmp1);
                        adapter.notifyDataSetChanged();
                        recyclerView.onRefreshComplete();
                        SearchAnswerActivity.this.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
                SearchAnswerActivity.this.cancel();
            }
        };

        httpProxy.recommendAnswerList(params, callback);
    }

    /**
     * Pull-down reloads page 1 of whichever list is active. With no network it only shows a toast
     * and stops the spinner.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (refreshView.isRefreshing()) {
            recyclerView.onRefreshComplete();
        } else {
            if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
                ToastUtil.show("暂无网络访问，请检查网络");
                recyclerView.onRefreshComplete();
            } else {
                pageIndex = 1;
                if (!StringUtils.isEmpty(editStr)) {
                    getSearchInfo(pageIndex, editStr);
                } else {
                    getRecommInfo(pageIndex, "-1");
                }
            }
        }
    }

    /**
     * Pull-up fetches the next page unless pageIndex has reached pageTotal. pageIndex is advanced
     * before the request, and the success handler sets it again to the same page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            if (pageIndex >= pageTotal) {
                ToastUtil.show("已加载全部新闻内容");
                recyclerView.onRefreshComplete();
            } else if (pageIndex < pageTotal) {
                pageIndex++;
                if (!StringUtils.isEmpty(editStr)) {
                    getSearchInfo(pageIndex, editStr);
                } else {
                    getRecommInfo(pageIndex, "-1");
                }
            }
        }
    }

    /**
     * Stores the invite checkbox state reported by the adapter on the row object at that position
     * in homeDatas.
     */
    @Override
    public void CallBack(int position, boolean ischeck) {
        ((RecommendEntity.LatestRegUsers) homeDatas.get(position)).setHasInvited(ischeck);
    }
}
