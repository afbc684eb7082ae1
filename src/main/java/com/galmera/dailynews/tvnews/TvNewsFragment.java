/*
 * Shows a TV news screen in one of two layouts, chosen by whether the second argument equals "首页".
 * That value gives a home view with a live-stream player, a scrolling notice line, a vertical
 * hot-news list and a horizontal video strip, all fetched directly through HttpProxy. Any other
 * value gives a two-column news grid fed by BizListFragmentPresenter, which answers through the
 * BizListFragmentInterface callbacks. In both layouts, tapping an item hides the list container,
 * pauses the player and opens the item's page in a WebView, and a back button swaps the containers
 * again. Paging state (pageCount, pageTotal, lastPage) is shared by pull-to-refresh, the adapters'
 * lazyRefresh hooks and the network callbacks.
 */
package com.galmera.dailynews.tvnews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.tencent.mm.opensdk.utils.Log;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.entity.showLimitBean;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.interfaces.BizListFragmentInterface;
import com.galmera.dailynews.manager.CustomManager;
import com.galmera.dailynews.presenter.BizListFragmentPresenter;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.tvnews.adapter.TvNewsAdapter;
import com.galmera.dailynews.tvnews.adapter.TvVideoAdapter;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TvNewsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TvNewsFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2<RecyclerView>, BizListFragmentInterface {
    /**
     * Keys under which newInstance stores its five arguments and onCreate reads them back; the
     * fifth value ends up in mannerId rather than a numbered field.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    private HttpProxy httpProxy;

    /**
     * mParam1 is sent as the column id for presenter requests and prefixes cache keys; mParam2
     * picks both the layout and the loading path, so it must be non-null once onCreateView runs.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;
    /**
     * When it equals "50" (ignoring case), dealData gives every row file type 50.
     */
    private String mannerId;

    private Button back;
    private LinearLayout ll_back;
    private RelativeLayout rl_list;
    private WebView webView;
    /**
     * Pull-to-refresh list of the grid layout; the home layout binds recycle_view instead, so only
     * one of the two is non-null at a time.
     */
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Backing list handed to the TvNewsAdapter constructor; callbacks clear it for page 1 and
     * append to it for later pages, then notify the adapter.
     */
    private List<HomeMultiItemEntity> homeNews;
    private TvNewsAdapter adapter;

    private BizListFragmentPresenter bizPresenter;

    private OnFragmentInteractionListener mListener;

    private Button but_back;
    private LinearLayout ll_list;
    /**
     * Vertical hot-news list of the home layout; recycler_view, differing by one letter, is the
     * horizontal video strip.
     */
    private PullToRefreshRecyclerView recycle_view;
    private PullToRefreshRecyclerView recycler_view;
    private VerticalTextview search_text;
    private TextView tv_service;
    private TvVideoAdapter videoAdapter;

    /**
     * Bound only in the home layout, so it stays null in the grid layout; every use is guarded by
     * a null check.
     */
    private uiStandardGSYVideoPlayer video_player;
    private String playUrl = null;

    /**
     * Page most recently requested; it starts at 1, is bumped before each next-page request and
     * rolled back by one when a hot-list or news page fails.
     */
    private int pageCount = 1;
    /**
     * Value of getTotal() from the latest response; onPullUpToRefresh compares it with pageCount
     * only while lastPage is set.
     */
    private int pageTotal = 10;
    /**
     * Updated from the server only when a page comes back with zero rows; pull-down refresh resets
     * it to false.
     */
    private boolean lastPage = false;

    /**
     * Lines shown by the vertical notice ticker; initViewHome adds one placeholder entry if it is
     * empty.
     */
    ArrayList<String> titleList = new ArrayList<>();

    public TvNewsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TvNewsFragment.
     */
    public static TvNewsFragment newInstance(String param1, String param2, String param3, String param4, String param5) {
        // Values go into the arguments Bundle, so they survive the fragment being re-created from
        // saved state; param2 must be non-null because later lifecycle methods call equals on it.
        TvNewsFragment fragment = new TvNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all parameter fields stay null, and onCreateView would then fail on
        // mParam2.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
            mannerId = getArguments().getString(ARG_PARAM5);
            Log.i("TvNewsFragment", "columId=" + mParam1 + "   name=" + mParam2);
        }
        // httpProxy serves the home layout's own requests; the presenter serves the grid layout
        // and reports back through the interface methods implemented below.
        httpProxy = new HttpProxy();
        bizPresenter = new BizListFragmentPresenter(this);
    }

    /**
     * The two layouts carry different view ids, so the layout picked here must match the binding
     * method that onViewCreated chooses with the same test.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return mParam2.equals("首页") ? inflater.inflate(R.layout.fragment_tv_home_news, container,
                false) : inflater.inflate(R.layout.fragment_tv_news,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The home layout starts its own three requests inside initViewHome; the grid layout needs
        // an explicit first-page request here.
        if (mParam2.equals("首页")) {
            initViewHome(view);
        } else {
            initView(view);
            loadData(1);
        }
    }

    /**
     * Binds the home layout and wires its lists, player, ticker and click handlers, then fires the
     * first requests for live URL, hot list and video strip.
     */
    private void initViewHome(View view) {
        but_back = view.findViewById(R.id.but_back);
        ll_back = view.findViewById(R.id.ll_back);
        ll_list = view.findViewById(R.id.ll_list);
        webView = view.findViewById(R.id.webView);
        video_player = view.findViewById(R.id.video_player);
        recycle_view = view.findViewById(R.id.recycle_view);
        recycler_view = view.findViewById(R.id.recycler_view);
        search_text = view.findViewById(R.id.search_text);
        tv_service = view.findViewById(R.id.tv_service);

        WebViewSettingUtil.WebViewSetting(getActivity(), webView);
        // Ticker setup: text size from resources, the value 5 passed as given, an orange-ish
        // colour resource; each line stays 7000 ms and animates over 500 ms.
        search_text.setText(getResources().getDimensionPixelSize(R.dimen.textsiz_14px),
                5, getResources().getColor(R.color.c_ff9900));
        search_text.setTextStillTime(7000);
        search_text.setAnimTime(500);
        // Both lists must exist before the adapters below are constructed over them.
        homeNews = new ArrayList<>();
        homeVideo = new ArrayList<>();

        // Keeps the ticker from starting with an empty list by showing a single placeholder line.
        if (titleList.size() == 0) {
            titleList.add("暂无通知");
        }

        search_text.setTextList(titleList);
        search_text.startAutoScroll();

        // Auto-paging hook for the hot list; since this method runs only in the home layout, the
        // test always takes the loadHotList branch, requesting page pageCount+1 unless lastPage is
        // set.
        adapter = new TvNewsAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (!lastPage) {
                    pageCount++;
                    if (mParam2.equals("首页")) {
                        loadHotList(pageCount);
                    } else {
                        loadData(pageCount);
                    }
                }
            }
        };
        // The video strip's hook does nothing, so the strip never asks for more than its first
        // page.
        videoAdapter = new TvVideoAdapter(homeVideo) {
            @Override
            public void lazyRefresh() {

            }
        };
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_view.getRefreshableView().setAdapter(adapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH lets the user pull down to reload page 1 and pull up for the next page; both
        // gestures land in this fragment's OnRefreshListener2 methods.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.getRefreshableView().setLayoutManager(layoutManager);
        recycler_view.getRefreshableView().setAdapter(videoAdapter);
        recycler_view.setScrollingWhileRefreshingEnabled(true);
        // Pulling is disabled on the horizontal strip, so the listener set below is not reached
        // through gestures on it.
        recycler_view.setMode(PullToRefreshBase.Mode.DISABLED);
        recycler_view.setOnRefreshListener(this);

        // Player setup: touch gestures off, back button hidden, progress hidden, and a play tag
        // that groups it for the player library.
        video_player.setIsTouchWiget(false);
        video_player.setShowFullAnimation(true);
        video_player.setAutoFullWithSize(true);
        video_player.getBackButton().setVisibility(View.GONE);
        video_player.hideProgress();
        video_player.setPlayTag("dianshi");
        // The three requests run independently and may complete in any order; each callback
        // touches only its own list and view.
        loadLiveURL();
        loadHotList(1);
        loadVideoList(1);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Swaps to the detail view and pauses live playback before loading the tapped
                // row's page by its id.
                ll_back.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
                if (video_player != null) {
                    video_player.onVideoPause();
                }
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = ((Rows) adapter.getItem(position));
                    if (row != null) {
                        Log.i("tvDatails", row.getId());
                        webView.loadUrl("http://h5.tv-portal.example/html/television/index.html?id=" +
                                row.getId());
                        // Marks only the tapped row as read and clears the rest; position indexes
                        // homeNews directly because the adapter was built over that same list.
                        for (int i = 0; i < homeNews.size(); i++) {
                            if (homeNews.get(i) instanceof Rows) {
                                if (i == position) {
                                    ((Rows) homeNews.get(i)).setReaded(true);
                                } else {
                                    ((Rows) homeNews.get(i)).setReaded(false);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Same swap and page load for a tapped video, without any read marking.
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ll_back.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
                if (video_player != null) {
                    video_player.onVideoPause();
                }
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = ((Rows) adapter.getItem(position));
                    if (row != null) {
                        Log.i("tvDatails", row.getId());
                        webView.loadUrl("http://h5.tv-portal.example/html/television/index.html?id=" +
                                row.getId());
                    }
                }
            }
        });

        // Handles taps on a child view of a video item, but only when that child's id is
        // video_player; other child ids are ignored.
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.video_player) {
                    ll_back.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                    if (video_player != null) {
                        video_player.onVideoPause();
                    }
                    if (adapter.getItem(position) instanceof Rows) {
                        Rows row = ((Rows) adapter.getItem(position));
                        if (row != null) {
                            Log.i("tvDatails", row.getId());
                            webView.loadUrl("http://h5.tv-portal.example/html/television/index.html?id=" +
                                    row.getId());
                        }
                    }
                }
            }
        });

        // Returns to the list without resuming the player or clearing the WebView, so the last
        // detail page stays loaded.
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_back.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
            }
        });

        // The service label opens TvServiceActivity.
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TvServiceActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests one page of 10 rows for a fixed column through loadHomeList; on success page 1
     * replaces homeVideo and later pages append to it, then the strip is refreshed.
     */
    private void loadVideoList(final int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columnId", "c05c5500-471c-4322-81d6-e5f212f663fa");
        params.put("page", pageIndex + "");
        params.put("pageSize", "10");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                List<Rows> tmp;
                try {
                    tmp = rootNew.getData().getRows();
                    // lastPage changes only when the page is empty; a short but non-empty page
                    // leaves it as it was.
                    if (tmp.size() == 0) {
                        lastPage = rootNew.getData().isLastPage();
                    }
                    pageTotal = rootNew.getData().getTotal();
                    if (pageIndex == 1) {
                        homeVideo.clear();
                        // Caches the page-1 response as JSON under mParam1 plus "1", the same key
                        // loadHotList writes for its page 1, so whichever response arrives later
                        // stays in the cache.
                        CacheManager.getInstance().saveNewByPageFlag(mParam1 + pageIndex, new Gson().toJson(rootNew).toString());
                    }

                    if (tmp != null && tmp.size() > 0) {
                        // Passing rows through a LinkedHashSet drops duplicates within this page
                        // by Rows equality while keeping server order; rows already in homeVideo
                        // from earlier pages are not compared.
                        Set set = new LinkedHashSet();
                        List newList = new ArrayList();
                        set.addAll(tmp);
                        newList.addAll(set);
                        homeVideo.addAll(newList);
                    }

                    // Every row in the list, old and new, gets file type 52.
                    for (int i1 = 0; i1 < homeVideo.size(); i1++) {
                        if (homeVideo.get(i1) instanceof Rows) {
                            ((Rows) homeVideo.get(i1)).setFileType(52);
                        }
                    }
                } catch (Exception e) {
                    homeVideo.clear();
                }
                // Runs after both success and a caught exception, so the adapter and the refresh
                // spinner are always brought up to date.
                videoAdapter.notifyDataSetChanged();
                recycler_view.onRefreshComplete();
            }

            // The failure and error overrides stop the spinner; the others only delegate to the
            // base callback.
            @Override
            public void failure(String jsonData) {
                recycler_view.onRefreshComplete();
            }

            @Override
            public void failure(int errorCode, String about) {
                super.failure(errorCode, about);
                recycler_view.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String errormessage) {
                super.errorResponsDataTwo(errorCode, errormessage);
            }

            @Override
            public void errorResponsData(int errorcode, String error) {
                super.errorResponsData(errorcode, error);
                recycler_view.onRefreshComplete();
            }
        };
        httpProxy.loadHomeList(params, callback);
    }

    private List<HomeMultiItemEntity> homeVideo;

    /**
     * Requests one page of 20 rows for a fixed hot-news column; the callback merges rows into
     * homeNews exactly as loadVideoList does for homeVideo, but with file type 51 and a read mark
     * on the first row.
     */
    private void loadHotList(final int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columnId", "681951cf-6244-4698-9afb-181834d0f42a");
        params.put("page", pageIndex + "");
        params.put("pageSize", "20");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void success(RootNew rootNew) {
                List<Rows> tmp;
                try {
                    tmp = rootNew.getData().getRows();
                    if (tmp.size() == 0) {
                        lastPage = rootNew.getData().isLastPage();
                    }
                    pageTotal = rootNew.getData().getTotal();
                    if (pageIndex == 1) {
                        homeNews.clear();
                        CacheManager.getInstance().saveNewByPageFlag(mParam1 + pageIndex, new Gson().toJson(rootNew).toString());
                    }

                    if (tmp != null && tmp.size() > 0) {
                        Set set = new LinkedHashSet();
                        List newList = new ArrayList();
                        set.addAll(tmp);
                        newList.addAll(set);
                        homeNews.addAll(newList);
                    }

                    for (int i1 = 0; i1 < homeNews.size(); i1++) {
                        if (homeNews.get(i1) instanceof Rows) {
                            // Only the first row of page 1 is marked read, so the list opens with
                            // its top item highlighted; later pages leave read flags as they are.
                            if (i1 == 0 && pageIndex == 1) {
                                ((Rows) homeNews.get(i1)).setReaded(true);
                            }
                            ((Rows) homeNews.get(i1)).setFileType(51);
                        }
                    }
                } catch (Exception e) {
                    homeNews.clear();
                }
                adapter.notifyDataSetChanged();
                recycle_view.onRefreshComplete();
            }

            @Override
            public void failure(String jsonData) {
                // Rolls the counter back so the failed page is asked for again: if page 3 fails,
                // pageCount becomes 2 and the next pull-up requests 3.
                if (pageIndex > 1) {
                    pageCount = pageIndex - 1;
                }
                recycle_view.onRefreshComplete();
            }

            @Override
            public void failure(int errorCode, String about) {
                super.failure(errorCode, about);
                recycle_view.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String errormessage) {
                super.errorResponsDataTwo(errorCode, errormessage);
            }

            @Override
            public void errorResponsData(int errorcode, String error) {
                super.errorResponsData(errorcode, error);
                recycle_view.onRefreshComplete();
            }
        };
        httpProxy.loadHomeList(params, callback);
    }

    /**
     * Fetches the live-stream address and starts the player with it; the request key is sent as
     * spelled, a failure response is ignored and the player then stays idle.
     */
    private void loadLiveURL() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("comulnId", "0d5b55b4-829f-430e-b0ae-d7a45514a8b3");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject dataJson = new JSONObject(jsonData);
                    // Expects the body as an object whose "data" object holds "liveUrl"; a missing
                    // key throws inside the try, is printed and leaves the player untouched.
                    JSONObject jsonObject = dataJson.getJSONObject("data");
                    playUrl = jsonObject.getString("liveUrl");
                    // An empty URL is skipped so setUp is never called without an address.
                    if (!TextUtils.isEmpty(playUrl)) {
                        video_player.setUp(playUrl, false, "");
                        video_player.startPlayLogic();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(String jsonData) {
            }
        };

        httpProxy.getLivingProgramUrl_S(params, callback);
    }

    /**
     * Binds the grid layout; it never binds video_player, ticker or the home lists, which is why
     * later code checks those fields for null.
     */
    private void initView(View view) {
        back = view.findViewById(R.id.back);
        ll_back = view.findViewById(R.id.ll_back);
        rl_list = view.findViewById(R.id.rl_list);
        webView = view.findViewById(R.id.webView);
        recyclerView = view.findViewById(R.id.recycle_view);
        WebViewSettingUtil.WebViewSetting(getActivity(), webView);
        homeNews = new ArrayList<>();
        // The grid's auto-paging hook always goes through loadData, so requests follow the
        // loadData dispatch on mParam2.
        adapter = new TvNewsAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (!lastPage) {
                    pageCount++;
                    loadData(pageCount);
                }
            }
        };
        // Two columns per row in the grid layout.
        recyclerView.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ll_back.setVisibility(View.VISIBLE);
                rl_list.setVisibility(View.GONE);
                // video_player is never bound by initView, so this guard skips the pause in the
                // grid layout.
                if (video_player != null) {
                    video_player.onVideoPause();
                }
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = ((Rows) adapter.getItem(position));
                    if (row != null) {
                        Log.i("tvDatails", row.getId());
                        webView.loadUrl("http://h5.tv-portal.example/html/television/index.html?id=" +
                                row.getId());
                        for (int i = 0; i < homeNews.size(); i++) {
                            if (homeNews.get(i) instanceof Rows) {
                                if (i == position) {
                                    ((Rows) homeNews.get(i)).setReaded(true);
                                } else {
                                    ((Rows) homeNews.get(i)).setReaded(false);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_back.setVisibility(View.GONE);
                rl_list.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Routes a page request by mParam2: "问答" goes to the question endpoints, any other name except
     * "首页" loads news for column mParam1, and "首页" sends no request here.
     */
    private void loadData(int pageIndex) {
        if ("首页".equals(mParam2)) {
            if (homeNews.size() <= 0) {

            }
        } else if ("问答".equals(mParam2)) {
            loadQuestion(pageIndex);
        } else {
            loadNews(pageIndex);
        }
    }

    private void loadQuestion(int pageIndex) {
        // Banner and show-limit config are requested only with page 1, so paging further does not
        // fetch them again.
        if (pageIndex == 1) {
            bizPresenter.loadQuestionBanner("1");
            bizPresenter.loadShowLimit(mParam1);
        }
        bizPresenter.loadQuestion(pageIndex);
    }

    private void loadNews(int pageIndex) {
        if (pageIndex == 1) {
            // dealData later reads a cached show-limit config keyed by mParam1; this request is
            // issued before the page-1 news request.
            bizPresenter.loadShowLimit(mParam1);
        }
        bizPresenter.loadNews(pageIndex, mParam1);
    }

    /**
     * Forwards to the host only when onAttach found it implementing OnFragmentInteractionListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * Resumes and restarts the live player only while this fragment is visible; under MainActivity
     * it also requires getLastShowFragment() to return 1, and in the grid layout video_player is
     * null so nothing happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            if (video_player != null && getUserVisibleHint()
                    && ((MainActivity) getActivity()).getLastShowFragment() == 1) {
                video_player.onVideoResume();
                video_player.startPlayLogic();
            }
        } else {
            if (video_player != null && getUserVisibleHint()) {
                video_player.onVideoResume();
                video_player.startPlayLogic();
            }
        }
    }


    /**
     * On hide, pauses this player and every player CustomManager tracks; becoming visible again
     * does not resume here, that is left to onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (video_player != null) {
                video_player.onVideoPause();
            }
            CustomManager.onPauseAll();
        }
    }

    /**
     * Pauses all managed players and the live player and stops the ticker; onResume does not
     * restart the ticker.
     */
    @Override
    public void onPause() {
        super.onPause();
        CustomManager.onPauseAll();
        if (video_player != null) {
            video_player.onVideoPause();
        }
        if (search_text != null) {
            search_text.stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (video_player != null) {
            video_player.onVideoPause();
        }
    }

    /**
     * Keeps the host only when it implements the listener; otherwise mListener stays null and
     * onButtonPressed does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Builds a caption for each row from a cached show-limit config; by default it is the
     * formatted publish time, and for rows with behaviour counts whose publish time passes the
     * DateUtil.isLess test it is prefixed by the first count meeting its threshold, checked in
     * order comments, likes, nonzero views. With a comment threshold of 10 and a like threshold of
     * 50, a row with 12 comments and 80 likes gets the comment caption, since comments are checked
     * first.
     */
    private void dealData(int page) {
        try {
            String jsoninfor = CacheManager.getInstance().readNewByPageFlag(mParam1 + "" + "" + "##showLimit");
            Gson gson = new Gson();
            // With no cached config Gson returns null for a null string, so the caption loop is
            // skipped and rows keep whatever showLimit they had.
            showLimitBean limitBean = gson.fromJson(jsoninfor, showLimitBean.class);
            if (limitBean != null) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        Rows n = (Rows) homeNews.get(i);
                        String info = DateUtil.getTimestampString(((Rows) n).getPublishTime());
                        if (((Rows) n).getContentBehavior() != null) {
                            if (!DateUtil.isLess(((Rows) n).getPublishTime(), limitBean.getData().getPublishMinute())) {
                                if (((Rows) n).getContentBehavior().getCommentCount() >= limitBean.getData().getCommentNumber()) {
                                    info = CountUtil.judge(((Rows) n).getContentBehavior().getCommentCount()) + "评论  " + DateUtil.getTimestampString(((Rows) n).getPublishTime());
                                } else if (((Rows) n).getContentBehavior().getAgreeWithCount() >= limitBean.getData().getLikeNumber()) {
                                    info = CountUtil.judge(((Rows) n).getContentBehavior().getAgreeWithCount()) + "点赞  " + DateUtil.getTimestampString(((Rows) n).getPublishTime());
                                } else if (((Rows) n).getContentBehavior().getBrowseCount() != 0) {
                                    info = CountUtil.judge(((Rows) n).getContentBehavior().getBrowseCount()) + "浏览  " + DateUtil.getTimestampString(((Rows) n).getPublishTime());
                                }
                            }
                        }
                        ((Rows) n).setShowLimit(info);
                    }
                }
            }

            // For mannerId "50" every row gets file type 50, and on page 1 the first row is marked
            // read; this applies whether or not the config was found.
            if (!TextUtils.isEmpty(mannerId) && "50".equalsIgnoreCase(mannerId)) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        if (i == 0 && page == 1) {
                            ((Rows) homeNews.get(i)).setReaded(true);
                        }
                        ((Rows) homeNews.get(i)).setFileType(50);
                    }
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Pull-down always restarts paging from page 1; offline, it only shows a toast and stops the
     * spinner, leaving the current list on screen.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        lastPage = false;
        pageCount = 1;
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            if (mParam2.equals("首页")) {
                recycle_view.onRefreshComplete();
            } else {
                recyclerView.onRefreshComplete();
            }
            // Offline with cached rows present, this branch leaves the list as is.
            if (homeNews.size() > 0) {

            }
        } else {
            if (mParam2.equals("首页")) {
                loadHotList(1);
            } else {
                loadData(1);
            }
        }
    }

    /**
     * Pull-up decides whether another page exists: while lastPage is set, pageCount 3 with
     * pageTotal 10 clears the flag and loads page 4, while pageCount 10 with pageTotal 10 shows
     * the all-loaded toast and stops the spinner.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            if (mParam2.equals("首页")) {
                recycle_view.onRefreshComplete();
            } else {
                recyclerView.onRefreshComplete();
            }
        } else if (lastPage) {
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部新闻内容");
                if (mParam2.equals("首页")) {
                    recycle_view.onRefreshComplete();
                } else {
                    recyclerView.onRefreshComplete();
                }
            } else {
                lastPage = false;
                loadNextPage();
            }
        } else {
            loadNextPage();
        }
    }

    /**
     * Increments pageCount before routing, so the failure callbacks can roll it back by one if the
     * request fails.
     */
    private void loadNextPage() {
        pageCount++;
        if (mParam2.equals("首页")) {
            loadHotList(pageCount);
        } else {
            loadData(pageCount);
        }
    }


    /**
     * These interface callbacks are not used by this screen and are left empty.
     */
    @Override
    public void loadFollowSuccess(List<Follow> tmp) {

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
    public void loadSmallServiceSuccess(SmallServiceEntity smallServiceEntity) {

    }

    @Override
    public void loadTagsListSuccess(TagEntity tagEntity) {

    }


    /**
     * Presenter callback for the grid layout; it merges rows like loadHotList, with page 1
     * replacing homeNews and later pages appending deduplicated rows, then runs dealData to set
     * captions and file types before refreshing the grid.
     */
    @Override
    public void loadNewsSuccess(int pageIndex, RootNew rootNew) {
        List<Rows> tmp;
        try {
            tmp = rootNew.getData().getRows();
            if (tmp.size() == 0) {
                // As in the home lists, lastPage only updates when an empty page arrives.
                lastPage = rootNew.getData().isLastPage();
            }
            pageTotal = rootNew.getData().getTotal();

            android.util.Log.i("deg", "pageIndex = " + pageIndex);
            android.util.Log.i("deg", "pageTotal = " + pageTotal);
            if (pageIndex == 1) {
                homeNews.clear();
                // Caches page 1 as JSON under mParam1 plus the page number.
                CacheManager.getInstance().saveNewByPageFlag(mParam1 + pageIndex, new Gson().toJson(rootNew).toString());
            }

            if (tmp != null && tmp.size() > 0) {
                Set set = new LinkedHashSet();
                List newList = new ArrayList();
                set.addAll(tmp);
                newList.addAll(set);
                homeNews.addAll(newList);
            }
            // Must follow the merge, since dealData walks the whole of homeNews and relies on page
            // to mark the first row.
            dealData(pageIndex);
        } catch (Exception e) {
            // Any exception, including one thrown inside the merge, empties the list before the
            // adapter is notified.
            homeNews.clear();
        }
        adapter.notifyDataSetChanged();
        recyclerView.onRefreshComplete();
    }

    /**
     * Same rollback as the hot list: a failed page 2 resets pageCount to 1, and a failed page 1
     * leaves it at 1.
     */
    @Override
    public void loadNewsFail(int pageIndex, String jsonData) {
        if (pageIndex > 1) {
            pageCount = pageIndex - 1;
        }
        recyclerView.onRefreshComplete();
    }

    /**
     * Weather and question-banner results are not shown by this screen.
     */
    @Override
    public void loadWeather(WeatherBean weatherBean) {

    }

    @Override
    public void loadQuestionBannerSuccess(BannerEntity bannerEntity) {

    }

    @Override
    public void loadQuestionBannerFail(String jsonData) {

    }

    /**
     * Optional callback for the hosting activity to receive interactions
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
