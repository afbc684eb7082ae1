/*
 * Shows a paged list of news rows for one column under a parent content item, with up to three
 * leading rows moved into a single banner entry at the top. Page 1 is first drawn from a cached
 * JSON copy, then reloaded through httpProxy. Later pages come from pull-up or from the adapter's
 * lazyRefresh hook. homeNews is the one list shared with the adapter, and pageCount and pageTotal
 * govern paging. Tapping a row opens its detail screen and reports the visit; tapping a child view
 * opens a dislike popup whose chosen reason removes the row and is sent to the server.
 */
package com.galmera.dailynews.special;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.popmenu.utils.FitPopupUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题 详情
 */

public class SpecialHomeActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Both ids come from the launching intent and go with every list request; joined with the page
     * number they also form the cache key for page 1.
     */
    private String columnId;//栏目id
    private String parentContentId;//父内容id
    /**
     * Used only as the tab name of the banner entry.
     */
    private String specialName;

    private PullToRefreshRecyclerView recyclerView;
    private ListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changes here show once the adapter is
     * notified; after dealData it may hold a BannerRow at index 0 followed by Rows.
     */
    private List<HomeMultiItemEntity> homeNews;

    /**
     * Starts at 1 so cached data read in onCreate also goes through banner extraction; afterwards
     * it holds the last successfully loaded page index.
     */
    private int pageCount = 1;
    /**
     * Stays 0 until the first response, so a pull-up before then shows the all-loaded toast (1 >=
     * 0).
     */
    private int pageTotal;
    /**
     * Created once and reused; its list is cleared and refilled each time page 1 is processed.
     */
    private BannerRow bannerRow;
    /**
     * Raw dislike-reason response kept for the activity's lifetime; once non-empty, later popups
     * are built from it without a request.
     */
    private String jsonDataStr = null;
    private View progress_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        columnId = intent.getStringExtra("columnId");
        parentContentId = intent.getStringExtra("parentContentId");
        specialName = intent.getStringExtra("specialName");

        homeNews = new ArrayList<>();
        bannerRow = new BannerRow();
        bannerRow.setTabName(specialName);

        //加载新闻列表缓存数据
        progress_view = findViewById(R.id.progress_view);
        // Example: parentContentId "p9" and columnId "c2" give the key "p9c21", the same string
        // loadNews writes when pageIndex is 1.
        String homeNewsString = CacheManager.getInstance().readNewByPageFlag(parentContentId + columnId + "1");
        RootNew rootNew = new Gson().fromJson(homeNewsString, RootNew.class);
        // When rootNew is null the progress view stays visible until loadNews answers.
        if (rootNew != null) {
            // Cached rows are added before the adapter exists; initView hands this same list to
            // the adapter, so they appear without a notify call.
            homeNews.addAll(rootNew.getData().getRows());
            dealData();
            progress_view.setVisibility(View.GONE);
        }

        // initView must run before loadNews because the response callbacks use adapter and
        // recyclerView.
        initView();
        loadNews(1);
    }

    private void initView() {
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                // Example: with pageCount 2 and pageTotal 5 this asks for page 3; at pageCount 5
                // nothing is loaded.
                if (pageCount < pageTotal) {
                    loadNews(pageCount + 1);
                }
            }
        };
        adapter.setActivity(this);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page,
        // both routed to the listener methods at the end of the class.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only Rows react here; the banner entry at index 0 is a BannerRow and is ignored.
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row != null) {
                        // The read state is stored in the cache and on the item, and only this
                        // position is redrawn, before the detail screen opens.
                        CacheManager.getInstance().saveNewDetail(row.getId());
                        row.setReaded(true);
                        adapter.notifyItemChanged(position);
                        UiNavigateUtil.startSpecialActivity(SpecialHomeActivity.this, row, "1");
                        ReportActionUtils.reportSpecialDetail(columnId, "专题", row.getId(), "进入");
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to Rows for its id; the fixed tabId "1" is later sent as the
                // "type" of the dislike report.
                Rows row = (Rows) adapter.getItem(position);
                String id = row.getId();
                int id1 = view.getId();
                String tabId = "1";

                showPopupMenu(view, id, tabId, position);
            }
        });
    }

    private void showPopupMenu(View view, String id, String tabId, int position) {
        initPopup(view, id, tabId, position);
    }

    /**
     * Three branches build the same popup: from a fresh network reply, from the persisted
     * "dislike" copy when that request fails, or from jsonDataStr once it has been filled.
     */
    private void initPopup(final View anchorView, final String id, final String tabId, final int position) {
        if (TextUtils.isEmpty(jsonDataStr)) {
            ResponsStringData data = new ResponsStringData() {
                @Override
                public void success(String eneity) {
                    //请求数据成功回调
                    try {
                        // Stored before parsing, so the next click takes the in-memory branch even
                        // if this parse fails.
                        jsonDataStr = eneity;
                        JSONObject jsonObject = new JSONObject(eneity);
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null) {
                            CacheManager.getInstance().saveNewByPageFlag("dislike", eneity);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<DislikeRow>>() {
                            }.getType();
                            ArrayList<DislikeRow> dislikeRowList = gson.fromJson(data.toString(), type);
                            // Each reason gets 65 units of height; with 4 reasons the popup is 260
                            // here.
                            int itemHeight = 65;
                            int popHeight = dislikeRowList.size() * itemHeight;
                            if (popHeight >= 0) {
                                FitPopupUtil fitPopupUtil = new FitPopupUtil(SpecialHomeActivity.this, eneity);
                                fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                    @Override
                                    public void onClick(int reasonId) {
                                        // The row is removed at the position captured when the
                                        // popup opened, then the chosen reason is reported.
                                        adapter.remove(position);
                                        sendUnlike(id, tabId, "" + reasonId);
                                    }
                                });
                                fitPopupUtil.showPopup(anchorView, popHeight);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String entity) {
                    //请求失败回调，使用缓存的不喜欢原因
                    String eneity = CacheManager.getInstance().readNewByPageFlag("dislike");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(eneity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray data = jsonObject == null ? null : jsonObject.optJSONArray("data");
                    if (data != null) {
                        CacheManager.getInstance().saveNewByPageFlag("dislike", eneity);
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<DislikeRow>>() {
                        }.getType();
                        ArrayList<DislikeRow> dislikeRowList = gson.fromJson(data.toString(), type);
                        int itemHeight = 65;
                        int popHeight = dislikeRowList.size() * itemHeight;
                        if (popHeight >= 0) {
                            FitPopupUtil fitPopupUtil = new FitPopupUtil(SpecialHomeActivity.this, eneity);
                            fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                @Override
                                public void onClick(int reasonId) {
                                    adapter.remove(position);
                                    sendUnlike(id, tabId, "" + reasonId);
                                }
                            });
                            fitPopupUtil.showPopup(anchorView, popHeight);
                        }
                    }
                }
            };
            //进行网络请求
            httpProxy.loadDislikeList(data);

        } else {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing or non-array "data" field yields null and no popup.
            JSONArray data = jsonObject == null ? null : jsonObject.optJSONArray("data");
            if (data != null) {
                CacheManager.getInstance().saveNewByPageFlag("dislike", jsonDataStr);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<DislikeRow>>() {
                }.getType();
                ArrayList<DislikeRow> dislikeRowList = gson.fromJson(data.toString(), type);
                int itemHeight = 65;
                // This branch adds 9 to the height: with 4 reasons the popup is 269 rather than
                // 260.
                int popHeight = dislikeRowList.size() * itemHeight + 9;
                if (popHeight >= 0) {
                    FitPopupUtil fitPopupUtil = new FitPopupUtil(SpecialHomeActivity.this, jsonDataStr);
                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                        @Override
                        public void onClick(int reasonId) {
                            adapter.remove(position);
                            sendUnlike(id, tabId, "" + reasonId);
                        }
                    });
                    fitPopupUtil.showPopup(anchorView, popHeight);
                }
            }
        }
    }

    /**
     * 不喜欢 数据上报
     */
    private void sendUnlike(String id, String tabId, String dislikeId) {
        // Sends the row id, the chosen reason id and the type; both callbacks are empty, so the
        // outcome never changes the list, from which the row was already removed.
        HashMap<String, String> data;
        data = new HashMap<String, String>();

        data.put("contentId", id);
        data.put("dislikeId", dislikeId);
        data.put("type", tabId);

        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String eneity) {
                //请求数据成功回调
            }

            @Override
            public void failure(String entity) {
                //请求失败回调
            }
        };
        //进行网络请求
        httpProxy.setDislike(data, responsStringData);
    }

    /**
     * pageIndex is sent as a decimal string under "page", together with both ids.
     */
    private void loadNews(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        params.put("parentContentId", parentContentId);
        //页码
        params.put("page", pageIndex + "");

        ResponsJsonObjectData<RootNew> responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                List<Rows> tmp = rootNew.getData().getRows();
                // pageCount changes only on success, so a failed page can be requested again with
                // the same index.
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();

                // Page 1 replaces the whole list and refreshes the cache entry read in onCreate;
                // later pages are appended.
                if (pageIndex == 1) {
                    homeNews.clear();
                    CacheManager.getInstance().saveNewByPageFlag(parentContentId + columnId + pageIndex, new Gson().toJson(rootNew));
                }
                homeNews.addAll(tmp);
                // dealData acts only when the pageCount just set is 1, so appended pages never
                // feed the banner.
                dealData();
                adapter.notifyDataSetChanged();
                // The refresh indicator and progress view are cleared on both success and failure.
                recyclerView.onRefreshComplete();
                progress_view.setVisibility(View.GONE);
            }

            @Override
            public void failure(String error) {
                recyclerView.onRefreshComplete();
                progress_view.setVisibility(View.GONE);
            }
        };
        httpProxy.loadHomeList(params, responsJsonObjectData);
    }

    private void dealData() {
        // Because i is decremented after each removal, every pass removes index 0: with rows A, B,
        // C, D the banner gets A, B, C and homeNews keeps D; with only A and B both go to the
        // banner and the loop runs out.
        if (pageCount == 1) {//获取第一页数据时候，摘出3项轮播
            bannerRow.getList().clear();
            int index = 0;
            for (int i = 0; i < 3; i++) {
                if (homeNews.size() > i) {
                    bannerRow.getList().add((Rows) homeNews.remove(i));
                    i--;
                    index++;
                    if (index == 3) break;
                }
            }
            // The banner entry is inserted only if it received at least one row, so an empty page
            // shows no banner.
            if (bannerRow.getList().size() > 0)
                homeNews.add(0, bannerRow);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Without a network the refresh ends at once and the list keeps its current contents.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            loadNews(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recyclerView.onRefreshComplete();
        } else {
            loadNews(pageCount + 1);
        }
    }
}
