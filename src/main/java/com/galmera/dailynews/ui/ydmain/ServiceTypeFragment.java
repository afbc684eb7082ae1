/*
 * Shows the services of one category, picked by the first argument. When that argument is the
 * literal "推荐", it shows two lists. One is a horizontal strip of recently opened services, read
 * from the "recentService" preference list. The other is a grid of hot services. Any other value
 * loads that category's services into one of two grid layouts, chosen by which lists the response
 * fills. Each load shows cached JSON first, then replaces it with the network result and re-caches
 * it. Every item click takes the same path: it logs the visit, opens a web page built by
 * addParams, reports usage to the server, and most click paths also move the item to the front of
 * the recent list.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceGuideBean;
import com.galmera.dailynews.util.AddSmallLogUtil;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh callbacks, so a pull-down on id_recycler_2 reloads whichever data
 * set the current mode uses.
 */
public class ServiceTypeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Bundle key for the category name that becomes mParam1 and drives every mode check in this
     * class.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Horizontal strip that holds the recent-services adapter in recommended mode, or
     * nearServiceAdapter in guide mode.
     */
    private RecyclerView id_recycler_1;
    NearServiceAdapter nearServiceAdapter;

    /**
     * Pull-to-refresh grid. Its layout manager, column count and adapter are swapped by
     * loadHotData and guideView, depending on mode and response shape.
     */
    PullToRefreshRecyclerView id_recycler_2;
    HostServiceAdapter hostServiceAdapter;
    GuideServiceAdapter guideServiceAdapter;
    TuiJianHostServiceAdapter tjHostServiceAdapter;
    TuiJianNearServiceAdapter tjNearServiceAdapter;

    /**
     * Recent services parsed from preferences and sorted newest first. tjNearServiceAdapter holds
     * this same instance, so it is cleared and refilled in place, never reassigned.
     */
    private ArrayList<ServiceEntity> hisList = new ArrayList<>();
    /**
     * Hot services for recommended mode. tjHostServiceAdapter is built on this instance, so
     * updates use clear and addAll followed by a notify.
     */
    private ArrayList<ServiceEntity> tjHostList = new ArrayList<>();
    /**
     * Backing list of nearServiceAdapter, which guideView attaches to the strip in guide mode.
     */
    private ArrayList<ServiceGuideBean.ServiceEntity> latelyList = new ArrayList<>();
    /**
     * Category services, from mService1 in guide mode or mService2 otherwise. hostServiceAdapter
     * holds this instance, and guideServiceAdapter receives a copy through addDatas.
     */
    private ArrayList<ServiceGuideBean.ServiceEntity> hostList = new ArrayList<>();

    /**
     * Created in onCreate. The reporting methods recreate it if it is null.
     */
    HttpProxy httpProxy;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Hint image animated when the recent strip has four or more items, and hidden once the strip
     * is scrolled to its end.
     */
    private ImageView mBoundLeftView;
    private TextView tv_service_title;
    private TextView tv_service_name;
    /**
     * Container of the recent strip. It is hidden when hisList is empty and always hidden outside
     * recommended mode.
     */
    private LinearLayout ll_lately;


    public ServiceTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ServiceTypeFragment.
     */
    public static ServiceTypeFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so the category survives when the system recreates the
        // fragment.
        ServiceTypeFragment fragment = new ServiceTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null; the literal-first equals checks then select
        // category mode with a null name.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Must exist before onViewCreated, because loadHotData and loadServiceData both call it
        // right away.
        httpProxy = new HttpProxy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_service_type, container, false);
    }

    @Override
    public void onViewCreated(@android.support.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment_service_type layout must contain every one of these ids, or the later calls
        // on these views fail.
        mBoundLeftView = (ImageView) view.findViewById(R.id.mBoundLeftView);
        id_recycler_1 = (RecyclerView) view.findViewById(R.id.id_recycler_1);
        id_recycler_2 = (PullToRefreshRecyclerView) view.findViewById(R.id.id_recycler_2);
        ll_lately = (LinearLayout) view.findViewById(R.id.ll_lately);
        tv_service_title = (TextView) view.findViewById(R.id.tv_service_title);
        tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);

        // All five adapters are rebuilt each time the view is created. The lists they wrap are
        // fields, so earlier data is kept across view recreation.
        guideServiceAdapter = new GuideServiceAdapter();
        hostServiceAdapter = new HostServiceAdapter(hostList);
        nearServiceAdapter = new NearServiceAdapter(latelyList);
        tjHostServiceAdapter = new TuiJianHostServiceAdapter(tjHostList);
        tjNearServiceAdapter = new TuiJianNearServiceAdapter(hisList);

        // Literal-first equals stays false for a null mParam1, so a missing argument falls to
        // category mode instead of throwing.
        if ("推荐".equals(mParam1)) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            id_recycler_1.setLayoutManager(layoutManager);
            // The position indexes hisList, the same list this adapter displays, so indexes line
            // up as long as hisList only changes through initNearData.
            tjNearServiceAdapter.setOnItemClickListener(new TuiJianNearServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //保存访问记录
                    new AddSmallLogUtil().addSmallLog(hisList.get(position).getServiceId(),hisList.get(position).getServiceName(),"","","2","1");
                    //打开窗口
                    UiNavigateUtil.startWebActivity(getActivity(), hisList.get(position).getServiceName(), addParams(hisList.get(position).getServiceUrl()), "5", hisList.get(position).getServiceId(), hisList.get(position).getPayUrl());
                    // After opening the page, the click reports usage twice and then saves the
                    // item as most recent. The strip is re-read from preferences only in onResume,
                    // not here.
                    ReportActionUtils.gotoService(hisList.get(position).getServiceName(), hisList.get(position).getServiceUrl());
                    sendStaticsToServer(hisList.get(position));
                    setUseService(hisList.get(position));
                    saveData(hisList.get(position));
                }
            });
            // The adapter is set before initNearData fills hisList, so the strip starts empty and
            // relies on that method's notify.
            id_recycler_1.setAdapter(tjNearServiceAdapter);
            //滑动的时候
            id_recycler_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        cancelAnimation();
                    }
                }
            });
            // loadHotData sets up the grid and starts the request first; initNearData then fills
            // the strip from local storage.
            loadHotData();
            initNearData();
        } else {
            // Category mode never shows the recent strip; only the category request follows.
            ll_lately.setVisibility(View.GONE);
            loadServiceData(mParam1);
        }
    }

    /**
     * 取消动画
     */
    private void cancelAnimation(){
        // Hides the hint and stops its animation. The scroll listener and initNearData both call
        // this.
        Log.i("hisList","cancelAnimation");
        mBoundLeftView.setVisibility(View.GONE);
        mBoundLeftView.clearAnimation();
    }

    /**
     * 开始动画
     */
    private void startAnimantion(){
        Log.i("hisList","startAnimantion");
        // The view is made visible before the animation starts, because the animation has no
        // effect on a hidden view.
        mBoundLeftView.setVisibility(View.VISIBLE);
        Animation anim2 = AnimationUtils.loadAnimation(getContext(),R.anim.inuptodown);//加载动画效果
        mBoundLeftView.startAnimation(anim2);//开始动画
    }

    /**
     * 组装url参数
     * @param url
     * @return
     */
    private String addParams(String url){
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(url);
        if (!StringUtils.isEmpty(url)) {
            if (url.contains("?")) {
                sbUrl.append("&");
            } else {
                sbUrl.append("?");
            }
        }
        sbUrl.append("open=app");
        sbUrl.append("&userId=");
        sbUrl.append(LoginKeyUtil.getBizUserId());
        sbUrl.append("&version=");
        sbUrl.append(VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()));
        sbUrl.append("&columId=");
        // columId and contentId are always sent with empty values from this screen.
        sbUrl.append("");
        sbUrl.append("&deviceType=1&contentId=");
        sbUrl.append("");
        sbUrl.append("&longitude=");
        // Coordinates come from static fields in LocationUtils as they stand when the item is
        // clicked.
        sbUrl.append(String.valueOf(LocationUtils.longitudeValue));
        sbUrl.append("&latitude=");
        sbUrl.append(String.valueOf(LocationUtils.latitudeValue));
        sbUrl.append("&userType=");
        // userType falls back to "0" when the stored login type is empty.
        sbUrl.append(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType());
        sbUrl.append("&nickname=");
        sbUrl.append(LoginKeyUtil.getUserName());
        sbUrl.append("&userPhone=");
        sbUrl.append(LoginKeyUtil.getUserMobile());

        // Logs the finished url, including the user id, name and phone values appended above.
        Log.e("serverUrl", sbUrl.toString());
        return sbUrl.toString();
    }


    /**
     * 引导服务
     */
    private void guideView(boolean guide) {
        // guide true builds a two-column grid on guideServiceAdapter, sets both titles, and also
        // sets up the strip with nearServiceAdapter. guide false builds a three-column grid on
        // hostServiceAdapter and sets only the name title.
        if (guide) {
            tv_service_title.setText(mParam1);
            tv_service_name.setText(mParam1);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            id_recycler_2.getRefreshableView().setLayoutManager(gridLayoutManager);
            id_recycler_2.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            // Reassigned on every call, which keeps pull-down tied to this fragment even after the
            // adapter is swapped.
            id_recycler_2.setOnRefreshListener(this);
            id_recycler_2.getRefreshableView().setAdapter(guideServiceAdapter);
            // Positions index hostList, which loadServiceData copies into guideServiceAdapter, so
            // both lists hold the same order. Unlike the other click paths, this one does not call
            // saveData.
            guideServiceAdapter.setOnItemClickListener(new GuideServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //保存访问记录
                    new AddSmallLogUtil().addSmallLog(hostList.get(position).getServiceId(),hostList.get(position).getServiceName(),"","","2","1");
                    //打开窗口
                    UiNavigateUtil.startWebActivity(getActivity(), hostList.get(position).getServiceName(), addParams(hostList.get(position).getServiceUrl()), "5", hostList.get(position).getServiceId(), hostList.get(position).getPayUrl());
                    ReportActionUtils.gotoService(hostList.get(position).getServiceName(), hostList.get(position).getServiceUrl());
                    sendStaticsToServer(hostList.get(position));
                    setUseService(hostList.get(position));
                }
            });
            // The strip layout is rebuilt on each guide load. It does not show, because ll_lately
            // was hidden in category mode.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            id_recycler_1.setLayoutManager(layoutManager);
            nearServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //保存访问记录
                    new AddSmallLogUtil().addSmallLog(latelyList.get(position).getServiceId(),latelyList.get(position).getServiceName(),"","","2","1");
                    //打开窗口
                    UiNavigateUtil.startWebActivity(getActivity(), latelyList.get(position).getServiceName(), addParams(latelyList.get(position).getServiceUrl()), "5", latelyList.get(position).getServiceId(), latelyList.get(position).getPayUrl());
                    ReportActionUtils.gotoService(latelyList.get(position).getServiceName(), latelyList.get(position).getServiceUrl());
                    sendStaticsToServer(latelyList.get(position));
                    setUseService(latelyList.get(position));

                    saveData(latelyList.get(position));

                }
            });
            // The adapter is bound to latelyList.
            id_recycler_1.setAdapter(nearServiceAdapter);
        } else {
            tv_service_name.setText(mParam1);
            // Three columns for the plain layout, versus two for the guide layout above.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            id_recycler_2.getRefreshableView().setLayoutManager(gridLayoutManager);
            id_recycler_2.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            id_recycler_2.setOnRefreshListener(this);
            id_recycler_2.getRefreshableView().setAdapter(hostServiceAdapter);
            hostServiceAdapter.setOnItemClickListener(new HostServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //保存访问记录
                    new AddSmallLogUtil().addSmallLog(hostList.get(position).getServiceId(),hostList.get(position).getServiceName(),"","","2","1");
                    //打开窗口
                    UiNavigateUtil.startWebActivity(getActivity(), hostList.get(position).getServiceName(), addParams(hostList.get(position).getServiceUrl()), "5", hostList.get(position).getServiceId(), hostList.get(position).getPayUrl());
                    ReportActionUtils.gotoService(hostList.get(position).getServiceName(), hostList.get(position).getServiceUrl());
                    sendStaticsToServer(hostList.get(position));
                    setUseService(hostList.get(position));
                    // This click path updates the recent list, unlike the guide grid's click path.
                    saveData(hostList.get(position));
                }
            });
        }
    }

    /**
     * 加载最近访问本地数据
     */
    private void initNearData() {
        // Cleared first because onResume calls this again, and appending alone would duplicate
        // entries.
        hisList.clear();
        // Each stored string is a JSON object written by saveData. Entries that fail to parse are
        // skipped through the catch below.
        List<String> list = PreferenceHelper.getList("recentService");
        for (String str : list) {
            try {
                JSONObject json = new JSONObject(str);
                ServiceEntity se = new ServiceEntity();
                // optString returns an empty string for missing keys, so every field is non-null
                // even for entries with missing keys.
                se.setServiceId(json.optString("serviceId"));
                se.setServiceIcon(json.optString("serviceIcon"));
                se.setServiceName(json.optString("serviceName"));
                se.setServiceType(json.optString("serviceType"));
                se.setServiceUrl(json.optString("serviceUrl"));

                se.setDate(json.optString("date"));
                se.setPayUrl(json.optString("payUrl"));
                se.setItemType(0);
                hisList.add(se);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //根据时间排序
        ListSort(hisList);
        Log.i("hisList", "" + hisList.size());
        // The hint shows only when there are at least four items. With three items it is
        // cancelled.
        if(hisList.size() >= 4){
            startAnimantion();
        }else{
            cancelAnimation();
        }
        //通知适配器更新数据
        tjNearServiceAdapter.notifyDataSetChanged();
        // An empty history hides the whole strip container, title included.
        if(hisList.size() == 0){
            ll_lately.setVisibility(View.GONE);
        }else{
            ll_lately.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载推荐的热门数据
     */
    private void loadHotData() {
        // Runs on every pull-down as well, so the layout manager, adapter and click listener are
        // rebuilt each time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        id_recycler_2.getRefreshableView().setLayoutManager(gridLayoutManager);
        id_recycler_2.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        id_recycler_2.setOnRefreshListener(this);
        id_recycler_2.getRefreshableView().setAdapter(tjHostServiceAdapter);
        tjHostServiceAdapter.setOnItemClickListener(new TuiJianHostServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //保存访问记录
                new AddSmallLogUtil().addSmallLog(tjHostList.get(position).getServiceId(),tjHostList.get(position).getServiceName(),"","","2","1");
                //打开窗口
                UiNavigateUtil.startWebActivity(getActivity(), tjHostList.get(position).getServiceName(), addParams(tjHostList.get(position).getServiceUrl()), "5", tjHostList.get(position).getServiceId(), tjHostList.get(position).getPayUrl());
                ReportActionUtils.gotoService(tjHostList.get(position).getServiceName(), tjHostList.get(position).getServiceUrl());
                sendStaticsToServer(tjHostList.get(position));
                setUseService(tjHostList.get(position));
                saveData(tjHostList.get(position));

            }
        });
        // Cached JSON from the last successful request is shown at once, before the network
        // answers.
        String hotJson = CacheManager.getInstance().readNewByPageFlag("hotservice");
        if (!TextUtils.isEmpty(hotJson)) {
            Gson gson = new Gson();
            List<ServiceEntity> tmp = gson.fromJson(hotJson, new TypeToken<List<ServiceEntity>>() {
            }.getType());
            for (ServiceEntity entity : tmp) {
                entity.setItemType(0);
            }

            // Cleared and refilled in place so the adapter, which holds this list instance, sees
            // the new items.
            tjHostList.clear();
            tjHostList.addAll(tmp);
            tjHostServiceAdapter.notifyDataSetChanged();

        }

        // On success the response is parsed before it is cached. A body that fails to parse never
        // replaces the old cache.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Gson gson = new Gson();

                    List<ServiceEntity> tmp = gson.fromJson(jsonData, new TypeToken<List<ServiceEntity>>() {
                    }.getType());
                    for (ServiceEntity entity : tmp) {
                        entity.setItemType(0);
                    }
                    // Only reached if parsing succeeded, so the cache always holds a list that
                    // parsed at least once.
                    CacheManager.getInstance().saveNewByPageFlag("hotservice", jsonData);

                    tjHostList.clear();
                    tjHostList.addAll(tmp);
                    tjHostServiceAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called on both success and failure so the refresh spinner stops either way.
                id_recycler_2.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                id_recycler_2.onRefreshComplete();
            }
        };
        // The request is asynchronous. Until it returns, the list shows the cached data, or
        // nothing if there is none.
        httpProxy.getHotService(callback);
    }

    /**
     * Cache key is "typeservices1" + name. A non-empty mService1 selects the guide layout, with
     * mService2, if any, as a header grid. Otherwise mService2 alone fills a three-column grid.
     */
    private void loadServiceData(final String name) {
        // The whole cached path sits in one try, so damaged cache data is skipped and the network
        // request below still runs.
        try {
            String hotJson = CacheManager.getInstance().readNewByPageFlag("typeservices1" + name);
            if (!TextUtils.isEmpty(hotJson)) {
                Gson gson = new Gson();
                ServiceGuideBean tmp = gson.fromJson(hotJson, new TypeToken<ServiceGuideBean>() {
                }.getType());
                if (tmp.getmService1().size() > 0) {
                    for (ServiceGuideBean.ServiceEntity entity : tmp.getmService1()) {
                        // Item type 3 marks guide-layout entries. The plain layout uses 1.
                        entity.setItemType(3);
                    }
                    if (tmp.getmService2().size() > 0) {
                        // The header is inflated without a parent; its own three-column
                        // RecyclerView shows mService2.
                        View viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_service_head, null);
                        RecyclerView recyclerView = (RecyclerView) viewHead.findViewById(R.id.recyclerView);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        // A final local holds the header's items, so its click positions index
                        // mService2 and not hostList.
                        final ArrayList<ServiceGuideBean.ServiceEntity> list = tmp.getmService2();
                        HostServiceAdapter adapter = new HostServiceAdapter(tmp.getmService2());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new HostServiceAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                //保存访问记录
                                new AddSmallLogUtil().addSmallLog(list.get(position).getServiceId(),list.get(position).getServiceName(),"","","2","1");
                                //打开窗口
                                UiNavigateUtil.startWebActivity(getActivity(), list.get(position).getServiceName(), addParams(list.get(position).getServiceUrl()), "5", list.get(position).getServiceId(), list.get(position).getPayUrl());
                                ReportActionUtils.gotoService(list.get(position).getServiceName(), list.get(position).getServiceUrl());

                                sendStaticsToServer(list.get(position));
                                setUseService(list.get(position));
                                saveData(list.get(position));


                            }
                        });
                        // The header is set before guideView(true) attaches guideServiceAdapter to
                        // the grid.
                        guideServiceAdapter.setHeaderView(viewHead);
                    }
                    guideView(true);
                    hostList.clear();
                    hostList.addAll(tmp.getmService1());
                    // guideServiceAdapter keeps its own copy, so it is cleared and refilled from
                    // hostList on every load.
                    guideServiceAdapter.clearDatas();
                    guideServiceAdapter.addDatas(hostList);
                    guideServiceAdapter.notifyDataSetChanged();
                    id_recycler_2.onRefreshComplete();
                } else {
                    for (ServiceGuideBean.ServiceEntity entity : tmp.getmService2()) {
                        entity.setItemType(1);
                    }
                    guideView(false);

                    hostList.clear();
                    hostList.addAll(tmp.getmService2());
                    // hostServiceAdapter wraps hostList directly, so refilling the list and
                    // notifying is enough.
                    hostServiceAdapter.notifyDataSetChanged();
                    id_recycler_2.onRefreshComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The category name is sent as serviceType. The same value makes up the cache key.
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceType", name);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData", jsonData);
                try {
                    // Here the raw response is cached before parsing, so a body that fails to
                    // parse is still stored and then skipped on the next cached read.
                    CacheManager.getInstance().saveNewByPageFlag("typeservices1" + name, jsonData);
                    Gson gson = new Gson();
                    ServiceGuideBean tmp = gson.fromJson(jsonData, new TypeToken<ServiceGuideBean>() {
                    }.getType());
                    if (tmp.getmService1().size() > 0) {
                        for (ServiceGuideBean.ServiceEntity entity : tmp.getmService1()) {
                            entity.setItemType(3);
                        }
                        // Same branching as the cached path: header only when mService2 is
                        // non-empty, guide mode only when mService1 is non-empty.
                        if(tmp.getmService2().size() > 0){
                            View viewHead = LayoutInflater.from(getContext()).inflate(R.layout.item_service_head, null);
                            RecyclerView recyclerView = (RecyclerView) viewHead.findViewById(R.id.recyclerView);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            final ArrayList<ServiceGuideBean.ServiceEntity> list = tmp.getmService2();
                            HostServiceAdapter adapter = new HostServiceAdapter(tmp.getmService2());
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new HostServiceAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    //保存访问记录
                                    new AddSmallLogUtil().addSmallLog(list.get(position).getServiceId(),list.get(position).getServiceName(),"","","2","1");
                                    //打开窗口
                                    UiNavigateUtil.startWebActivity(getActivity(), list.get(position).getServiceName(), addParams(list.get(position).getServiceUrl()), "5", list.get(position).getServiceId(), list.get(position).getPayUrl());
                                    ReportActionUtils.gotoService(list.get(position).getServiceName(), list.get(position).getServiceUrl());

                                    sendStaticsToServer(list.get(position));
                                    setUseService(list.get(position));
                                    saveData(list.get(position));


                                }
                            });
                            guideServiceAdapter.setHeaderView(viewHead);
                        }
                        guideView(true);
                        hostList.clear();
                        hostList.addAll(tmp.getmService1());
                        guideServiceAdapter.clearDatas();
                        guideServiceAdapter.addDatas(hostList);
                        guideServiceAdapter.notifyDataSetChanged();
                        id_recycler_2.onRefreshComplete();
                    } else {
                        for (ServiceGuideBean.ServiceEntity entity : tmp.getmService2()) {
                            entity.setItemType(1);
                        }
                        // Rebuilds the three-column grid and its click handler before hostList is
                        // refilled.
                        guideView(false);

                        hostList.clear();
                        hostList.addAll(tmp.getmService2());
                        hostServiceAdapter.notifyDataSetChanged();
                        id_recycler_2.onRefreshComplete();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void failure(String s) {
                // Stops the spinner. The list keeps whatever the cached path showed.
                id_recycler_2.onRefreshComplete();
            }
        };
        // Runs on every call, including pull-down refreshes.
        httpProxy.getServicetType(params, callback);
    }

    /**
     * Sorts by the "yyyy-MM-dd HH:mm:ss" date, later first. Entries whose dates are equal or
     * cannot be parsed compare as 0 and keep their relative order, because Collections.sort is
     * stable.
     */
    private void ListSort(ArrayList<ServiceEntity> list) {
        Collections.sort(list, new Comparator<ServiceEntity>() {
            @Override
            public int compare(ServiceEntity o1, ServiceEntity o2) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Stays 0 when parsing throws, so a bad date never breaks the sort.
                int i = 0;
                try {
                    Date dt1 = format.parse(o1.getDate());
                    Date dt2 = format.parse(o2.getDate());
                    // If o1 is 2000 ms and o2 is 1000 ms, compare returns -1 and o1 sorts first.
                    if (dt1.getTime() > dt2.getTime()) {
                        i = -1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        i = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return i;
            }
        });
    }

    /**
     * Forwards to the host activity only when it implements the interaction interface.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the recent list each time the fragment resumes, so visits saved from web pages
        // or other tabs show up. Only recommended mode has the strip.
        if ("推荐".equals(mParam1)) {
            initNearData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface leave mListener null, and onButtonPressed then
        // does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network the spinner is stopped at once. Otherwise the reload's callbacks stop
        // it.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            id_recycler_2.onRefreshComplete();
        } else {
            if ("推荐".equals(mParam1)) {
                loadHotData();
            } else {
                loadServiceData(mParam1);
            }
        }
    }

    /**
     * Empty because every grid setup uses PULL_DOWN_TO_REFRESH only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    /**
     * 访问统计
     * @param item
     */
    private void sendStaticsToServer(ServiceGuideBean.ServiceEntity item) {
        // Reports a service use with the service's id, name, url and type. Both callbacks ignore
        // the result.
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("coreServiceId", item.getServiceId());
        param.put("usedObj", "APP");
        param.put("fwstate", item.getServiceName());
        param.put("usedUrl", item.getServiceUrl());
        param.put("serviceType", item.getServiceType());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.addServiceCount(param, callback);

    }


    /**
     * Same request as the overload above, for the recommended-mode entity type.
     */
    private void sendStaticsToServer(ServiceEntity item) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("coreServiceId", item.getServiceId());
        param.put("usedObj", "APP");
        param.put("fwstate", item.getServiceName());
        param.put("usedUrl", item.getServiceUrl());
        param.put("serviceType", item.getServiceType());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.addServiceCount(param, callback);

    }

    /**
     * userId is the login id when logged in, else the IMEI when it is non-empty; otherwise the key
     * is left out.
     */
    private void setUseService(ServiceEntity item) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("coreServiceId", item.getServiceId());
        if (LoginKeyUtil.isLogin()) {
            param.put("userId", LoginKeyUtil.getUserID());
        } else if (!TextUtils.isEmpty(App.getImei())) {
            param.put("userId", App.getImei());
        }
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.addUsedService(param, callback);

    }

    /**
     * Same request for the category entity type.
     */
    private void setUseService(ServiceGuideBean.ServiceEntity item) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("coreServiceId", item.getServiceId());
        if (LoginKeyUtil.isLogin()) {
            param.put("userId", LoginKeyUtil.getUserID());
        } else if (!TextUtils.isEmpty(App.getImei())) {
            param.put("userId", App.getImei());
        }
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.addUsedService(param, callback);

    }

    /**
     * Moves the item to the end of the stored list. It removes the first entry with the same
     * serviceId, then appends a fresh entry stamped with the current time. ListSort later puts
     * that entry first.
     */
    public void saveData(ServiceEntity item) {
        // Initialises preferences with the application context so this works even while the
        // fragment is detached.
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("recentService");
        for (String str : list) {
            try {
                JSONObject json = new JSONObject(str);
                String serviceId = json.optString("serviceId");
                if (serviceId.equals(item.getServiceId())) {
                    // Breaking right after remove keeps the for-each loop from touching its
                    // iterator again, which would throw ConcurrentModificationException. Only one
                    // duplicate is removed.
                    list.remove(str);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", item.getServiceId());
            jsonObject.put("serviceName", item.getServiceName());
            jsonObject.put("serviceUrl", item.getServiceUrl());
            jsonObject.put("serviceType", item.getServiceType());
            jsonObject.put("serviceIcon", item.getServiceIcon());
            jsonObject.put("payUrl", item.getPayUrl());
            // ListSort parses this value as yyyy-MM-dd HH:mm:ss; a value in another format would
            // compare as 0.
            jsonObject.put("date", DateUtil.getCurrent2());
            list.add(jsonObject.toString());
            PreferenceHelper.setList("recentService", list);

            // Notifies registered listeners, so other screens can refresh their own recent lists.
            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same move-to-end logic for the category entity type.
     */
    public void saveData(ServiceGuideBean.ServiceEntity item) {
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("recentService");
        for (String str : list) {
            try {
                JSONObject json = new JSONObject(str);
                String serviceId = json.optString("serviceId");
                if (serviceId.equals(item.getServiceId())) {
                    list.remove(str);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", item.getServiceId());
            jsonObject.put("serviceName", item.getServiceName());
            jsonObject.put("serviceUrl", item.getServiceUrl());
            jsonObject.put("serviceType", item.getServiceType());
            jsonObject.put("serviceIcon", item.getServiceIcon());
            jsonObject.put("payUrl", item.getPayUrl());
            jsonObject.put("date", DateUtil.getCurrent2());
            list.add(jsonObject.toString());
            PreferenceHelper.setList("recentService", list);

            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Implemented by a host activity to receive uris from onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
