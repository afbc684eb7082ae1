/*
 * Hosts one channel group as a tab strip over a ViewPager of child list pages, with the group key
 * taken from the second argument. onCreate fills the shared colums list from a cached JSON column
 * list. onViewCreated builds pages from that list, then requests a fresh list (which replaces
 * colums and is cached again) and the user's liked columns. Whenever a column list has two or more
 * entries, a "关注" column with id "9999" is put in front of it. initColoumFragment rebuilds the
 * child fragments in step with colums, and updateTabLayout then styles each tab's custom view by
 * theme and selection. A follow broadcast, onResume and the MessageInterface callback toggle the
 * readfollow badge on tab 0, and the subscribe dialog returns edited lists through closeBtnOnclick
 * and itemNoEditOnclick.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.dialog.DialogSubscribe;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.live.VideoProgramFragment;
import com.galmera.dailynews.manager.CustomManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级Fragment,item子容器
 */
public class BasicPagerFragment extends Fragment implements DialogSubscribe.SubscribeOnclickListener, MessageInterface {

    private static final String TAG = "BasicPagerFragment";
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the first argument; it is only written into a debug log.
     */
    private String mParam1;
    /**
     * Group key: used in the cache key, as the column request argument, as a child fragment
     * argument, and to decide whether the sort button shows.
     */
    private String columTab;
    private ViewPager view_pager;
    private TabLayout tab_layout;
    private LinearLayout head;
    View line1;
    ImageView img_sort;
    View v_line;
    private RelativeLayout rl_right;
    /**
     * Child pages kept index for index with colums, so position i in the pager, the tab strip and
     * colums all refer to the same column.
     */
    private ArrayList<BizListFragment> fragments;
    private BizPagerAdapter adapter;
    private OnFragmentInteractionListener mListener;
    private HttpProxy httpProxy;
    /**
     * One list object for the whole fragment life: loadColumn clears and refills it instead of
     * replacing it, and the adapter and the subscribe dialog are handed this same reference.
     */
    private ArrayList<Colum> colums;
    /**
     * Starts at 1 to match the tab that initColoumFragment selects after a build; onPageSelected
     * keeps it current afterwards.
     */
    private int currPosition = 1;
    DialogSubscribe dialogSubscribe;
    ArrayList<String> listTitle = new ArrayList<>();
    /**
     * Scratch holder, overwritten for each tab that is styled; onResume treats a non-null value as
     * a sign that tabs have been styled at least once.
     */
    ViewHolder holder;
    /**
     * Null until loadColumnLike succeeds; it is passed to the subscribe dialog only when present.
     */
    private ArrayList<Colum> columnLike;
    /**
     * Registered in onViewCreated for the follow push action and unregistered in onDetach; each
     * broadcast recomputes the badge from the stored push list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMsg();
        }
    };

    public BasicPagerFragment() {
    }

    /**
     * The first parameter ends up only in a log line; the second becomes columTab and so decides
     * which columns load.
     */
    public static BasicPagerFragment newInstance(String param1, String param2) {
        BasicPagerFragment fragment = new BasicPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the cache before any view exists, so the first layout can already show tabs when a
        // cached list is present.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            columTab = getArguments().getString(ARG_PARAM2);
        }
        httpProxy = new HttpProxy();
        colums = new ArrayList<>();
        /**
         * 默认频道加载缓存
         */
        String jsonData = CacheManager.getInstance().readNewByPageFlag("##columTab" + columTab);
        // An empty or missing cache leaves colums empty; initColoumFragment then does nothing
        // until the network list arrives.
        boolean isEmpty = TextUtils.isEmpty(jsonData);
        // Any failure here is swallowed. For example, a null parse result reaches the else branch,
        // addAll throws, and colums is left empty.
        try {
            if (!isEmpty) {
                Gson gson = new Gson();
                ArrayList<Colum> tmp = gson.fromJson(jsonData, new TypeToken<ArrayList<Colum>>() {
                }.getType());
                // Same rule as loadColumn: a cached list of 3 columns gives 4 tabs with "关注" at
                // index 0, while a list of 1 column gets no follow tab.
                if (tmp != null && tmp.size() >= 2) {
                    Colum cl = new Colum();
                    cl.setId("9999");
                    cl.setName("关注");
                    colums.add(cl);
                    colums.addAll(tmp);
                } else {
                    colums.addAll(tmp);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain tab_layout, view_pager, head, line1, img_sort, v_line and
        // rl_right, which onViewCreated looks up by id.
        return inflater.inflate(R.layout.layout_tab_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tab_layout = view.findViewById(R.id.tab_layout);
        view_pager = view.findViewById(R.id.view_pager);
        head = view.findViewById(R.id.head);
        line1 = view.findViewById(R.id.line1);
        img_sort = view.findViewById(R.id.img_sort);
        v_line = view.findViewById(R.id.v_line);
        rl_right = view.findViewById(R.id.rl_right);
        // Must exist before the first build; initColoumFragment also recreates it if null.
        fragments = new ArrayList<>();
        // Builds from the cached list with isCreat true, which creates the adapter. With an empty
        // cache nothing is built and adapter stays null, so the later network result takes the
        // adapter-null path in initColoumFragment.
        initColoumFragment(colums, true);

        /**
         * 加载栏目数据
         */
        loadColumn();
        /**
         * 获取喜好列表
         */
        loadColumnLike();
        // Page changes drive currPosition, clearing of the follow badge, and page-view reporting.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currPosition = position;
                // Viewing tab 0 hides the badge if that tab is "关注". For a logged-in user it also
                // stores an empty push list, so a later getMsg keeps the badge hidden until new
                // pushes are stored.
                if (position == 0) {
                    if (LoginKeyUtil.isLogin()) {
                        if ("关注".equals(((TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.tab_item_text)).getText().toString())) {
                            tab_layout.getTabAt(0).getCustomView().findViewById(R.id.readfollow).setVisibility(View.GONE);
                        }
                        PreferenceHelper.setList("pushfollow" + LoginKeyUtil.getBizUserId(), new ArrayList<String>());
                    } else if ("关注".equals(((TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.tab_item_text)).getText().toString())) {
                        tab_layout.getTabAt(0).getCustomView().findViewById(R.id.readfollow).setVisibility(View.GONE);
                    }

                }

                // Looks the column up by page position, which relies on colums and the pager pages
                // staying aligned.
                ReportActionUtils.titlePageChange(colums.get(position).getName(), colums.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Same broadcast action the receiver field handles; onDetach removes the registration.
        IntentFilter intentFilter = new IntentFilter("com.ellalin.push.follow");
        if (intentFilter != null) {
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    public void updateCurrPositionToPosition0(int mainIndex) {
        // Only acts when a page exists at currPosition, e.g. currPosition 1 needs at least two
        // pages.
        if (fragments != null && fragments.size() > currPosition) {
            //控制关闭小电视
            if (fragments.get(currPosition) instanceof VideoProgramFragment) {
                CustomManager.onResume("uiStandardGSYVideoPlayerdianshi", false);
                VideoProgramFragment fragment = (VideoProgramFragment) fragments.get(currPosition);
                fragment.beginPlay();
            } else {
                fragments.get(currPosition).callUpdateToScroll0();
            }

        }
    }

    /**
     * Forwards a refresh to every child page in order; it does nothing before onViewCreated has
     * created the list.
     */
    public void notifyDataSetChanged() {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载喜好
     */
    private void loadColumnLike() {
        // On status 200 with a non-empty data string, replaces columnLike with the parsed list.
        // Other statuses are ignored, JSON errors are printed, and transport failures show the
        // message as a toast.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        // getString and getInt throw JSONException when the key is missing, which
                        // lands in the catch below.
                        String jsonArray = jsonObject.getString("data");
                        Integer status = jsonObject.getInt("status");
                        if (status == 200) {
                            if (!StringUtils.isEmpty(jsonArray)) {
                                Gson gson = new Gson();
                                columnLike = gson.fromJson(jsonArray, new TypeToken<ArrayList<Colum>>() {
                                }.getType());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.loadColumnLike(callback);
    }

    /**
     * 请求栏目
     */
    private void loadColumn() {
        // The request result refreshes colums in place, rewrites the cache and rebuilds the pages.
        Log.i("loadColumn", "Fragment   loadColumn");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Log.e("jsonData", jsonData);
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        // A missing "data" or "status" key throws and skips the whole update,
                        // leaving the current tabs as they are.
                        String jsonArray = jsonObject.getString("data");
                        Integer status = jsonObject.getInt("status");
                        if (status == 200) {
                            if (!StringUtils.isEmpty(jsonArray)) {
                                Gson gson = new Gson();
                                ArrayList<Colum> tmp = gson.fromJson(jsonArray, new TypeToken<ArrayList<Colum>>() {
                                }.getType());
                                // The list is cleared only once a non-empty 200 response is in
                                // hand, so a failed request keeps the cached tabs.
                                colums.clear();
                                // Stores the raw server list without the "关注" entry; onCreate adds
                                // that entry again when it reads the cache back.
                                CacheManager.getInstance().saveNewByPageFlag("##columTab" + columTab, jsonArray);
                                if (tmp != null && tmp.size() >= 2) {
                                    Colum cl = new Colum();
                                    cl.setId("9999");
                                    cl.setName("关注");
                                    colums.add(cl);
                                    colums.addAll(tmp);
                                } else {
                                    colums.addAll(tmp);
                                }
                                // isCreat false reuses the existing adapter when there is one, so
                                // a refreshed list does not recreate the pager.
                                initColoumFragment(colums, false);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        // Group "3" is requested with "5", compared ignoring case; every other group is requested
        // with its own key.
        if ("3".equalsIgnoreCase(columTab)) {
            httpProxy.httpGetColums("5", callback);
        } else {
            httpProxy.httpGetColums(columTab, callback);
        }

    }

    private void initColoumFragment(ArrayList<Colum> colums, boolean isCreat) {
        // An empty list returns without touching the fragments, titles, tabs or visibility.
        if (colums.size() > 0) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            // Cleared in place rather than replaced, so the list object given to BizPagerAdapter
            // is the one being refilled.
            fragments.clear();
            listTitle.clear();
            // Counts only video columns, starting at 1. For example, columns [关注, news, A (manner
            // 9), B (manner 10)] give A "1" and B "2".
            int index = 1;
            for (Colum colum : colums) {
                // Copies the server id into columnId on the shared Colum objects before they are
                // handed to the pages.
                colum.setColumnId(colum.getId());
                listTitle.add(colum.getName());
                // Manner ids "9" and "10" get a VideoProgramFragment; every other column gets a
                // BizListFragment.
                if ("9".equals(colum.getMannerId()) || "10".equals(colum.getMannerId())) {
                    VideoProgramFragment bizListFragment = VideoProgramFragment.newInstance(colum.getName(), colum.getId(), columTab, colum.getMannerId(), index + "");
                    fragments.add(bizListFragment);
                    index++;
                } else {
                    // Banner, info button and service button are each passed as a JSON string, or
                    // "" when absent. The name is passed twice, together with the weather flag.
                    BizListFragment bizListFragment = BizListFragment.newInstance(colum.getName(), colum.getId(), columTab, colum.getMannerId(), colum.getBanner() != null ? new Gson().toJson(colum.getBanner()) : "", colum.getInfoButton() != null ? new Gson().toJson(colum.getInfoButton()) : "", colum.getServiceButton() != null ? new Gson().toJson(colum.getServiceButton()) : "", colum.getName(), colum.getShowWeather());
                    fragments.add(bizListFragment);
                }
            }

            // isCreat true always builds a new adapter, even when one exists. The dialog callbacks
            // use this to rebuild the pager around an edited list.
            if (isCreat) {
                adapter = new BizPagerAdapter(getChildFragmentManager(), fragments, colums);
                Logger.d(TAG, mParam1 + "====== columTab = " + columTab);
                // Bound with autoRefresh true before the adapter is set, so the TabLayout fills
                // its tabs from the adapter once setAdapter runs below.
                tab_layout.setupWithViewPager(view_pager, true);
                int net = NetWorkUtil.getNetworkState(getActivity());
                // Network state 1 (logged as wifi) keeps 5 pages alive off screen; any other state
                // keeps 2.
                if (1 == net) {
                    view_pager.setOffscreenPageLimit(5);
                    Log.i("net", "wifi");
                } else {
                    view_pager.setOffscreenPageLimit(2);
                    Log.i("net", "4G");
                }
                view_pager.setAdapter(adapter);


            } else {
                // The adapter exists already, so it is only notified; the adapter-null branch
                // below covers the case where the cached list was empty.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new BizPagerAdapter(getChildFragmentManager(), fragments, colums);
                    Logger.d(TAG, mParam1 + "====== columTab = " + columTab);
                    tab_layout.setupWithViewPager(view_pager, true);
                    int net = NetWorkUtil.getNetworkState(getActivity());
                    if (1 == net) {
                        view_pager.setOffscreenPageLimit(5);
                        Log.i("net", "wifi");
                    } else {
                        view_pager.setOffscreenPageLimit(2);
                        Log.i("net", "4G");
                    }


                    view_pager.setAdapter(adapter);

                }
            }


            // Selects index 1 after 100 ms, which is the first real column when "关注" sits at 0.
            // This matches the tab that updateTabLayout styles as selected.
            if (tab_layout.getTabCount() > 1) {
                tab_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tab_layout.getTabAt(1).select();
                    }
                }, 100);
            }
            // Styling runs after binding, because updateTabLayout reads the tabs that the adapter
            // produced.
            updateTabLayout();

            // Only group "1" shows the sort button. Its dialog gets the current list, the liked
            // columns if loaded, and currPosition, and it reports back through closeBtnOnclick or
            // itemNoEditOnclick.
            if ("1".equals(columTab)) {
                img_sort.setVisibility(View.VISIBLE);
                rl_right.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
                img_sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogSubscribe = new DialogSubscribe(getActivity());
                        dialogSubscribe.setNSubscribeOnclickListener(BasicPagerFragment.this);
                        dialogSubscribe.setSubscribeListed(colums);
                        if (columnLike != null)
                            dialogSubscribe.setColumnLike(columnLike);
                        if (!dialogSubscribe.isShowing())
                            dialogSubscribe.showDialog(currPosition);
                    }
                });
            } else {
                img_sort.setVisibility(View.GONE);
                rl_right.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }
            // With fewer than 2 columns the tab strip and head are hidden, so a single column
            // shows only its page.
            if (colums.size() < 2) {
                tab_layout.setVisibility(View.GONE);
                head.setVisibility(View.GONE);
            } else {
                tab_layout.setVisibility(View.VISIBLE);
                head.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (holder != null) {
            getMsg();
        }
    }

    /**
     * Forwards the uri only when a listener has been set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (getActivity() != null)
            getActivity().unregisterReceiver(receiver);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public interface OnChangedToLiving {
        void changed(boolean isLiving);

    }

    /**
     * Stored by setOnChangedToLiving; no shown method invokes it.
     */
    OnChangedToLiving onChangedToLiving;


    @Override
    public void closeBtnOnclick(ArrayList<Colum> colums, String likeColumnId) {
        httpSaveColums(colums, likeColumnId);
        initColoumFragment(colums, true);


    }

    /**
     * Skips index 0 and joins the remaining ids with commas. For example, ids [9999, a, b, c]
     * build ",a,b,c", and dropping the first character leaves "a,b,c".
     */
    private void httpSaveColums(ArrayList<Colum> colums, String likeColumnId) {
        String sortColums = "";
        for (int i = 1; i < colums.size(); i++) {
            sortColums += "," + colums.get(i).getId();
        }

        // A list of zero or one column leaves the string empty, and it is sent as "".
        if (sortColums.length() > 0) {
            sortColums = sortColums.substring(1);
        }
        // The response is only logged on status "200"; failures are ignored, and neither result
        // changes the UI.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    jsonObject.optJSONObject("data");
                    if ("200".equals(status)) {
                        Log.i("loadColumn", "save   success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.httpSaveColums(sortColums,likeColumnId, callback);
    }

    @Override
    public void itemNoEditOnclick(ArrayList<Colum> colums, final int index) {
        // Rebuilds the pager first, then selects the chosen index after 100 ms.
        initColoumFragment(colums, true);
        // The rebuild has already posted a 100 ms select of tab 1, and this later post runs after
        // it, so the chosen index ends up selected.
        if (tab_layout.getTabCount() > 0) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(index).select();
                }
            }, 100);
        }

    }

    @Override
    public void onReceive(String msg, String content) {
        // Shows the badge only for a logged-in user when tab 0 is "关注".
        if (LoginKeyUtil.isLogin() && "关注".equals(((TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.tab_item_text)).getText().toString())) {
            tab_layout.getTabAt(0).getCustomView().findViewById(R.id.readfollow).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the title and badge views inside a tab's custom view; a null view leaves both fields
     * null.
     */
    class ViewHolder {
        TextView tab_item_text, readfollow;

        ViewHolder(View convertView) {
            if (convertView != null) {
                tab_item_text = (TextView) convertView.findViewById(R.id.tab_item_text);
                readfollow = (TextView) convertView.findViewById(R.id.readfollow);
            }
        }
    }


    /**
     * Logged in: the badge shows when the stored push list for this user has entries and hides
     * when it is empty; a null list leaves the badge unchanged. Logged out: the badge hides.
     */
    private void getMsg() {
        // Exceptions are swallowed, e.g. when the receiver fires before any tab exists.
        try {
            if (LoginKeyUtil.isLogin()) {
                List<String> list = PreferenceHelper.getList("pushfollow" + LoginKeyUtil.getBizUserId());
                if (list != null) {
                    if (list.size() > 0) {
                        if ("关注".equals(((TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.tab_item_text)).getText().toString())) {
                            tab_layout.getTabAt(0).getCustomView().findViewById(R.id.readfollow).setVisibility(View.VISIBLE);
                        }

                    } else {
                        if ("关注".equals(((TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.tab_item_text)).getText().toString())) {
                            tab_layout.getTabAt(0).getCustomView().findViewById(R.id.readfollow).setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (tab_layout.getTabAt(0) != null && tab_layout.getTabAt(0).getCustomView() != null && "关注".equals(((TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.tab_item_text)).getText().toString())) {
                    tab_layout.getTabAt(0).getCustomView().findViewById(R.id.readfollow).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

    }

    public void updateTabLayout() {
        // Returns early when the fragment is not added, because the loop needs getActivity and
        // getResources.
        if (!isAdded()) {
            return;
        }
        // Walks colums in tab order and stops at the first index that has no tab.
        for (int i = 0; i < colums.size(); i++) {
            final TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab == null) {
                return;
            } else {
                // Theme preference 0 to 3 picks the indicator colour; any other value leaves it
                // unchanged.
                if (PreferenceHelper.getInt("theme", 0) == 0) {
                    tab.parent.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.colorPrimary_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 1) {
                    tab.parent.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.color_theme_blue_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 2) {
                    tab.parent.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.color_theme_green_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 3) {
                    tab.parent.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.color_theme_orange_text));
                }
            }
            // The custom view is inflated only once per tab, so later calls restyle the existing
            // view.
            if (tab.getCustomView() == null) {
                //加载自定义View
                tab.setCustomView(R.layout.item_service_title_layout);
            }

            holder = new ViewHolder(tab.getCustomView());
            // The "关注" tab gets its badge from getMsg; every other tab has its badge hidden.
            if ("关注".equals(String.valueOf(colums.get(i).getName()))) {
                getMsg();
            } else {
                holder.readfollow.setVisibility(View.GONE);
            }

            //设置TabItem
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));

            // Index 1 gets the selected style, matching the delayed selection posted by
            // initColoumFragment.
            if (i == 1) {//下标为1的Item 要选中
                //要选中的样式
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextAppearance(getActivity(),
                        R.style.MyTabLayoutTextAppearance_service_big);


                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(true);
                if (PreferenceHelper.getInt("theme", 0) == 0) {
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.colorPrimary_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 1) {
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_blue_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 2) {
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_green_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 3) {
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_orange_text));
                }
            } else {
                //未选中的样式
                holder.tab_item_text.setSelected(false);
                holder.tab_item_text.setTextAppearance(getActivity(),
                        R.style.MyTabLayoutTextAppearance_service);
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }

        }

        // Restyles tabs on selection and scrolls or plays the matching page.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                try {
                    // Gives the selected tab the big, bold, theme-coloured style used for index 1
                    // above.
                    holder = new ViewHolder(tab.getCustomView());
                    if (holder.tab_item_text != null) {
                        //选中了tab的逻辑
                        holder.tab_item_text.setSelected(true);
                        //要选中的样式
                        holder.tab_item_text.setTextAppearance(getActivity(),
                                R.style.MyTabLayoutTextAppearance_service_big);

                        TextPaint tp = holder.tab_item_text.getPaint();
                        tp.setFakeBoldText(true);
                        if (PreferenceHelper.getInt("theme", 0) == 0) {
                            holder.tab_item_text.setTextColor(getResources().getColor(R.color.colorPrimary_text));
                        } else if (PreferenceHelper.getInt("theme", 0) == 1) {
                            holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_blue_text));
                        } else if (PreferenceHelper.getInt("theme", 0) == 2) {
                            holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_green_text));
                        } else if (PreferenceHelper.getInt("theme", 0) == 3) {
                            holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_orange_text));
                        }
                    }


                    // Matches columns by name against the tab text. On a match, the page at
                    // currPosition starts playing if it is a video page; otherwise the matched
                    // page scrolls to its top. Every non-matching tab is reset to the plain style.
                    for (int i = 0; i < colums.size(); i++) {
                        if (colums.get(i).getName().equals(tab.getText())) {
                            if (fragments != null && fragments.size() > i) {
                                //控制关闭小电视
                                if (fragments.get(currPosition) instanceof VideoProgramFragment) {
                                    VideoProgramFragment fragment = (VideoProgramFragment) fragments.get(currPosition);
                                    fragment.beginPlay();
                                } else {
                                    fragments.get(i).callUpdateToScroll0();
                                }
                            }
                        } else {
                            TabLayout.Tab tab1 = tab_layout.getTabAt(i);
                            holder = new ViewHolder(tab1.getCustomView());
                            if (holder.tab_item_text != null) {
                                //未选中的样式
                                holder.tab_item_text.setSelected(false);
                                holder.tab_item_text.setTextAppearance(getActivity(),
                                        R.style.MyTabLayoutTextAppearance_service);
                                TextPaint tp = holder.tab_item_text.getPaint();
                                tp.setFakeBoldText(false);
                                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                            }


                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中的样式
                try {
                    holder = new ViewHolder(tab.getCustomView());
                    if (holder.tab_item_text != null) {
                        holder.tab_item_text.setSelected(false);
                        holder.tab_item_text.setTextAppearance(getActivity(),
                                R.style.MyTabLayoutTextAppearance_service);
                        TextPaint tp = holder.tab_item_text.getPaint();
                        tp.setFakeBoldText(false);
                        holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
    }


    public void setOnChangedToLiving(OnChangedToLiving onChangedToLiving) {
        this.onChangedToLiving = onChangedToLiving;
    }

    public void startVideo() {
        if (currPosition >= 1 && fragments != null && fragments.size() > currPosition) {
        }
    }
}
