/*
 * Shows one column's feed in a pull-to-refresh RecyclerView and picks its data source from the
 * first argument: the "关注" tab loads followed-author posts, the "问答" tab loads questions, and any
 * other value loads column news. Loads go through BizListFragmentPresenter, which answers through
 * the BizListFragmentInterface callbacks. These callbacks fill the shared homeNews list that
 * ListAdapter renders. For news and questions, dealData then rewrites each row's fileType
 * according to mannerId and inserts header items. The fields pageCount, lastPage and pageTotal
 * coordinate paging across pull-down, pull-up and the adapter's lazyRefresh. Page one is cached in
 * CacheManager under tabId + columId + page and read back in onCreate, so cached rows show before
 * the network answers; onCreate must therefore run before onViewCreated, which relies on homeNews
 * existing.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.DensityUtils;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.SwitchVideoUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpRequest;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.SimpleWebActivity;
import com.ellalin.widget.popmenu.utils.FitPopupUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.sendtion.xrichtext.GlideApp;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareListener;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.ServiceBottomAdapter;
import com.galmera.dailynews.content.ForwardDetailActivity;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.entity.showLimitBean;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.group.GroupChatActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.BizListFragmentInterface;
import com.galmera.dailynews.interfaces.HttpBackInterface;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.NormalMsgInterface;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.manager.CustomManager;
import com.galmera.dailynews.presenter.BizListFragmentPresenter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.question.AnswerDetailsActivity;
import com.galmera.dailynews.question.AnswerQuesActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ColumBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.AdvetiseContent;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.TopNewRowBean;
import com.galmera.dailynews.util.AddSmallLogUtil;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.TypeUtil;
import com.galmera.dailynews.video.NewsPlayerActivity;
import com.galmera.dailynews.video.VideoActivity;
import com.galmera.dailynews.view.RecycleViewDivider;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, as a NormalMsgInterface receiver for the "new items"
 * banner, and as the presenter's callback target, so every load result comes back through the
 * load*Success and load*Fail methods below.
 */
public class BizListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>,
        NormalMsgInterface, BizListFragmentInterface {
    private static final String TAG = "BizListFragment";
    /**
     * Nine Bundle keys written by newInstance and read back by onCreate. param1 becomes mParam1,
     * the tab title compared against literal tab names. The others become columId, tabId,
     * mannerId, the three header JSON strings, the column name and the weather flag, in that
     * order.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";
    private static final String ARG_PARAM8 = "param8";
    private static final String ARG_PARAM9 = "param9";
    /**
     * The adapter's backing list, passed as the same instance to ListAdapter. Every clear, add or
     * remove here must be followed by an adapter notify to reach the screen. It mixes Rows with
     * header items such as the weather bean, tag entity, small-service entity, banner row and
     * column header row.
     */
    private List<HomeMultiItemEntity> homeNews;
    /**
     * Scratch copy of the feed, built on a tap when mannerId is "5" and then assigned to the
     * static VideoActivity.homeRows.
     */
    private List<HomeMultiItemEntity> homeRows;
    /**
     * Prefetch list for the "推荐" tab. It is filled once, from the first non-empty feed, with at
     * most ten items, and nothing in this class ever clears it.
     */
    private List<HomeMultiItemEntity> _list = new ArrayList<HomeMultiItemEntity>();
    private PullToRefreshRecyclerView recyclerView;
    private ListAdapter adapter;
    private String mParam1;
    private String columId;
    private String tabId;
    /**
     * Index of the page most recently requested. Pull-down resets it to 1, pull-up and lazyRefresh
     * increment it, and a failed page rolls it back to pageIndex - 1 so the same page is retried.
     */
    private int pageCount = 1;
    /**
     * Overwritten with the server's total on every success; pull-up compares pageCount against it
     * only once lastPage is set.
     */
    private int pageTotal = 10;
    /**
     * Set when a page arrives with no rows (or, for news, from the server's isLastPage when the
     * rows are empty). While true, lazyRefresh does not load, and pull-up loads only if pageCount
     * is still below pageTotal.
     */
    private boolean lastPage = false;
    private OnFragmentInteractionListener mListener;
    private boolean isRegist = false;
    private CommonPresenter commonPresenter;
    private TopNewRowBean topNewRowBean;
    private BizListFragmentPresenter bizPresenter;
    /**
     * Dislike-reason JSON, null until the first dislike menu fetches it; later menus reuse it
     * without another request.
     */
    private String jsonDataStr = null;
    private List<String> popupMenuItemList = new ArrayList<>();
    private SmallServiceEntity smallServiceEntity;
    private BannerRow bannerRow;
    private String mannerId;
    private TagEntity tagEntity;
    ShareDialog shareDialog;
    private String banner;
    private String infoButton;
    private String serviceButton;
    private String columName;
    private String showWeather;
    private WeatherBean weatherBean;
    private BannerEntity bannerEntity;
    public MyHandler myHandler = null;
    int screenWidth, pic_max_width;
    /**
     * De-duplication set for the news feed, cleared on each page-one success; the follow feed uses
     * a local set of the same name instead.
     */
    private Set<String> _set = new LinkedHashSet<>();
    private LinearLayout ll_no;
    private TextView btn_follow;
    private RelativeLayout tv_refrash;
    /**
     * Column header row with fileType 10000, rebuilt by dealData on page one. getMsg toggles its
     * check flag, so it is null until a page-one result has been processed.
     */
    Rows rowsTitle1;
    /**
     * True when the current pull-down started while the view reported REFRESHING; loadNewsSuccess
     * then announces the server's new-item count and resets this flag.
     */
    private boolean isHandRefresh = false;
    private TextView txt_new;
    private RelativeLayout root;
    private RelativeLayout rl_new;
    /**
     * Natural height of the "new items" banner, measured once in onViewCreated; root slides up by
     * this distance when the banner is dismissed.
     */
    private int ll_height = 0;
    private RecyclerView recyclerView_followed;
    /**
     * The follow strip's data and adapter exist only on the "关注" tab, so a non-null followAdapter
     * also marks that tab in onPullDownToRefresh.
     */
    List<MultiItemEntity> follows;
    ServiceBottomAdapter followAdapter;

    /**
     * 各种小程序显示View
     */
    private ImageView image_small_top;
    /**
     * Corner icon slots that showBottomSmall fills in the order bottom, right, top, each paired
     * with its own close button.
     */
    private ImageView image_small_right;
    private ImageView image_small_bottom;
    private ImageView top_close;
    private ImageView right_close;
    private ImageView bottom_close;

    /**
     * Centre slot for a position-9 small service, shown only the first time that service id is
     * seen on this device.
     */
    private ImageView image_small_center;
    private ImageView center_close;

    StandardGSYVideoPlayer video_player;
    /**
     * Forwards the uri to mListener when one is set; onDetach clears it.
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

    /**
     * Dropping the listener here keeps no reference to the detached host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * The isHandRefresh test must come before loadData, because loadNewsSuccess reads the flag to
     * decide whether to show the "new items" banner.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        lastPage = false;
        if (refreshView.getState() == PullToRefreshBase.State.REFRESHING) {
            //手动
            isHandRefresh = true;
        } else {
            isHandRefresh = false;
        }

        // Pull-down always restarts from the first page, which loadNewsSuccess and
        // loadFollowNewsSuccess treat as a full rebuild of homeNews.
        pageCount = 1;
        // When offline, the spinner is stopped at once and the retry view appears only if nothing,
        // not even cached rows, is on screen.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            if (homeNews.size() > 0) {
                tv_refrash.setVisibility(View.GONE);
            } else {
                tv_refrash.setVisibility(View.VISIBLE);
            }
        } else {
            loadData(pageCount);
            // Only the "关注" tab has followAdapter, so only that tab also reloads the strip of
            // followed authors.
            if (followAdapter != null) {
                bizPresenter.loadFollow();
            }
        }
    }

    /**
     * Paging trace: with lastPage true, pageCount 10 and pageTotal 10, the code shows a toast and
     * stops. With lastPage true, pageCount 3 and pageTotal 10, it clears lastPage and loads page
     * 4. When lastPage is false, it simply loads pageCount + 1.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            if (lastPage) {
                if (pageCount >= pageTotal) {
                    ToastUtil.show("暂无更多新闻数据");
                    recyclerView.onRefreshComplete();
                } else {
                    lastPage = false;
                }
            }
            if (!lastPage) {
                pageCount++;
                loadData(pageCount);
            }
        }
    }

    /**
     * All nine values go into the arguments Bundle rather than fields, so they survive fragment
     * recreation and are restored in onCreate by key.
     */
    public static BizListFragment newInstance(String param1, String param2,
                                              String param3, String param4,
                                              String param5, String param6,
                                              String param7, String param8, String param9) {
        BizListFragment fragment = new BizListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        args.putString(ARG_PARAM6, param6);
        args.putString(ARG_PARAM7, param7);
        args.putString(ARG_PARAM8, param8);
        args.putString(ARG_PARAM9, param9);
        fragment.setArguments(args);
        return fragment;
    }

    public BizListFragment() {
    }

    /**
     * Runs before any view exists, so it only restores state and does not touch views; dealData
     * tolerates tv_refrash being null at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            columId = getArguments().getString(ARG_PARAM2);
            tabId = getArguments().getString(ARG_PARAM3);
            mannerId = getArguments().getString(ARG_PARAM4);
            banner = getArguments().getString(ARG_PARAM5);
            infoButton = getArguments().getString(ARG_PARAM6);
            serviceButton = getArguments().getString(ARG_PARAM7);
            columName = getArguments().getString(ARG_PARAM8);
            showWeather = getArguments().getString(ARG_PARAM9);
            Log.i("aaaaa", "columId = " + columId + " ,tabId========= =   " + tabId + "mParam1" + mParam1+"banner" + banner);
        }

        popupMenuItemList.add("撤稿");
        commonPresenter = new CommonPresenter(getActivity());
        // The presenter gets this fragment as its callback interface, so every result arrives in
        // the load*Success and load*Fail methods.
        bizPresenter = new BizListFragmentPresenter(this);
        bannerRow = new BannerRow();
        topNewRowBean = new TopNewRowBean();
        // MyHandler is an inner class that reads homeNews and adapter, so it is created per
        // fragment and later handed to App on each item tap.
        myHandler = new MyHandler();
        // The key is plain concatenation; for example, tabId "2" and columId "33" give "2331".
        // This matches the key that loadNewsSuccess and loadFollowNewsSuccess write for page one.
        String info = CacheManager.getInstance().readNewByPageFlag(tabId + columId + "1");
        String small = CacheManager.getInstance().readNewByPageFlag(tabId + columId + "smallService");
        // This local shadows the field and is copied into it only when a cached feed also exists,
        // so dealheadSmall sees cached small services only alongside cached rows.
        SmallServiceEntity smallServiceEntity = new Gson().fromJson(small, new TypeToken<SmallServiceEntity>() {
        }.getType());
        RootNew rootNew = new Gson().fromJson(info, RootNew.class);
        homeNews = new ArrayList<>();
        homeRows = new ArrayList<>();

        // Without a cached feed, homeNews stays empty and onViewCreated shows the retry view until
        // the first load answers.
        if (null != rootNew) {
            if (smallServiceEntity != null) {
                this.smallServiceEntity = smallServiceEntity;
            }
            dealheadSmall();
            homeNews.addAll(rootNew.getData().getRows());
            dealData(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_biz_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for the "new items" message that loadNewsSuccess broadcasts through
        // ListenerManager; onDestroy and setUserVisibleHint(false) unregister it.
        ListenerManager.getInstance().registerNormalMsgListener(this);
        Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.no_data_style);
        ImageView animationTopLeftView = (ImageView) view.findViewById(R.id.animation_top_left);
        animationTopLeftView.startAnimation(anim2);

        ll_no = (LinearLayout) view.findViewById(R.id.ll_no);
        btn_follow = (TextView) view.findViewById(R.id.btn_follow);
        //初始化 recyclerView
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);
        rl_new = (RelativeLayout) view.findViewById(R.id.rl_new);
        // Measuring with UNSPECIFIED specs gives the banner's natural height even while it is
        // hidden, so ll_height is known before the first slide-up animation.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rl_new.measure(w, h);
        ll_height = rl_new.getMeasuredHeight();
        root = (RelativeLayout) view.findViewById(R.id.root);
        txt_new = (TextView) view.findViewById(R.id.txt_new);
        tv_refrash = (RelativeLayout) view.findViewById(R.id.tv_refrash);
        initSmallView(view);
        initViewEvent();

        // The cast requires btn_follow's background to be a GradientDrawable; it is recoloured
        // with the current theme colour.
        GradientDrawable drawable = (GradientDrawable) btn_follow.getBackground();
        drawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));

        // mannerId "5" or "11" switches to a two-column grid with two white RecycleViewDivider
        // decorations. All other manners use a vertical list, and the "关注" tab adds a divider in
        // color_r_line.
        if (!TextUtils.isEmpty(mannerId) && ("5".equalsIgnoreCase(mannerId) || "11".equalsIgnoreCase(mannerId))) {
            recyclerView.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(),
                    1, 1, getResources().getColor(R.color.white)));

            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(),
                    0, 1, getResources().getColor(R.color.white)));
        } else {
            if ("关注".equals(mParam1)) {
                recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(),
                        1, 1, getResources().getColor(R.color.color_r_line)));
            } else {
                recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
        // Cached rows restored in onCreate decide whether the retry view starts hidden.
        if (homeNews.size() > 0) {
            tv_refrash.setVisibility(View.GONE);
        } else {
            tv_refrash.setVisibility(View.VISIBLE);
        }
        // The adapter shares homeNews and pageCount with this fragment, so lazyRefresh advances
        // the same page counter as pull-up and stops once lastPage is set.
        adapter = new ListAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (!lastPage) {
                    pageCount++;
                    loadData(pageCount);
                }
            }
        };
        adapter.setActivity(getActivity());

        adapter.setColumId(columId);
        if (!TextUtils.isEmpty(columId) && "33".equalsIgnoreCase(columId)) {

        }

        // On the "关注" tab, a horizontal strip of followed authors is added as the adapter header,
        // and its data is requested immediately. The later setMode(BOTH) call replaces the
        // DISABLED mode set here.
        if ("关注".equals(mParam1)) {
            View viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_followed_head, null);
            recyclerView_followed = (RecyclerView) viewHead.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView_followed.setLayoutManager(layoutManager);
            follows = new ArrayList<>();
            followAdapter = new ServiceBottomAdapter(follows);
            recyclerView_followed.setAdapter(followAdapter);
            recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
            bizPresenter.loadFollow();
            followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // loadFollowSuccess puts a pseudo-entry named "关注更多" first, which opens the
                    // recommend-follow screen; a real entry opens that author's page.
                    Follow row = (Follow) followAdapter.getItem(position);
                    if (row != null) {
                        if (row.getFollowedusername() == null) {
                            ToastUtil.show("当前用户不存在了");
                        } else if (row.getFollowedusername().equals("关注更多")) {
                            UiNavigateUtil.startRecommendFollowActivity(getActivity());
                        } else {
                            UiNavigateUtil.startAuthorActivity(getActivity(), row.getFolloweduserid(), row.getFollowedusername());
                        }
                    }
                }
            });
            adapter.addHeaderView(viewHead);
        }
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every tap on a Rows item is logged as a recommendation click before any
                // tab-specific handling, including taps on the live TV and radio tabs, which then
                // stop.
                if (adapter.getItem(position) != null && adapter.getItem(position) instanceof Rows) {
                    ResponsStringData callback = new ResponsStringData() {
                        @Override
                        public void success(String jsonData) {
                            Log.d("addRecommendLog", "success: " + jsonData);
                        }

                        @Override
                        public void failure(String s) {
                            Log.d("addRecommendLog", "failure: " + s);
                        }
                    };

                    new HttpProxy().addRecommendLog((Rows) adapter.getItem(position), callback);
                }
                if ("电视直播".equals(mParam1) || "广播电台".equals(mParam1)) {
                    return;
                }

                // App keeps this fragment's MyHandler; MyHandler copies what==1000 like updates
                // into the matching row on the "关注" tab.
                App.getInstance().setMyHandler(myHandler);
                try {
                    if (!(adapter.getItem(position) instanceof Rows)) {
                        return;
                    }
                    Rows row = (Rows) adapter.getItem(position);
                    if (row == null) {
                        return;
                    }
                    // Rows with fileType 1001, 4001 or 10000 do nothing on tap. dealData assigns
                    // 1001 to rows with a user list and 10000 to the column header row.
                    if (row.getFileType() == 1001 || row.getFileType() == 4001 || row.getFileType() == 10000) {
                        return;
                    }
                    // On the "关注" tab, fileTypes 6001 to 6004 open ForwardDetailActivity when a
                    // relay id exists. itemType 26 hands a playing video to the full-screen
                    // player. "wenda" rows open question details, and everything else opens the
                    // standard detail screen.
                    if ("关注".equals(mParam1)) {
                        if (row.getFileType() > 6000 && row.getFileType() < 6005) {//转发文章
                            if (!(row.getContentRelay() == null || StringUtil.isEmpty(row.getContentRelay().getId()))) {
                                ForwardDetailActivity.getInstance(getActivity(), 0 , "" + row.getContentRelay().getId());
                            }
                        } else if (row.getItemType() == 26) {
                            final uiStandardGSYVideoPlayer videoPlayer = (uiStandardGSYVideoPlayer) view.findViewById(R.id.video_player);
                            if (videoPlayer.isInPlayingState()) {
                                SwitchVideoUtil.savePlayState(videoPlayer);
                                GSYVideoManager.instance().setLastListener(videoPlayer);
                                Intent intent = new Intent(getActivity(), NewsPlayerActivity.class);
                                intent.putExtra("Progress", 1);
                                intent.putExtra("ID", row.getId());
                                getActivity().startActivity(intent);
                                ((RecyclerView) recyclerView.getRefreshableView()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyItemChanged(position);
                                    }
                                }, 1000);
                            } else if (row.getContentType() != null && row.getContentType().equals("wenda")) {
                                QuestionDetailActivity.getInstance(getActivity(), row.getId());
                            } else {
                                UiNavigateUtil.startDetailActivity(getActivity(), row, false);
                            }
                        } else if (row.getContentType() != null && row.getContentType().equals("wenda")) {
                            QuestionDetailActivity.getInstance(getActivity(), row.getId());
                        } else {
                            UiNavigateUtil.startDetailActivity(getActivity(), row, false);
                        }
                    } else if ("11".equals(mannerId) || "12".equals(mannerId)) {
                        UiNavigateUtil.startSpecialHomeActivity(getActivity(), columId, row.getId(), row.getTitle());
                    } else if ("5".equals(mannerId)) {
                        //视频列表
                        homeRows.clear();
                        VideoActivity.homeRows.clear();
                        for (int i = 0; i < homeNews.size(); i++) {
                            Rows rs = (Rows) homeNews.get(i);
                            homeRows.add(rs);
                        }
                        VideoActivity.homeRows = homeRows;
                        UiNavigateUtil.startVideoActivity(getActivity(), row.getId());
                    } else if ("6".equals(mannerId)) {
                        if (row.getFileType() != 3102) {
                            QuestionDetailActivity.getInstance(getActivity(), row.getId());
                        }
                    } else {
                        // liveType 0, 1 or 2 goes straight to the live screen with the cover,
                        // modality and both chat-room ids, and ends the click.
                        if (row.getLiveType() == 1 || row.getLiveType() == 2 ||
                                row.getLiveType() == 0) {
                            UiNavigateUtil.startScrollingPicLiveActivity(getActivity(), row.getId(),
                                    row.getTitle(),row.getVideoCover(),
                                    row.getModality(),row.getImRoomId(),
                                    row.getArticleImRoomId(),row.getLiveType());
                            return;
                        }

                        // For these item types, the cell may hold an inline player. If nothing is
                        // playing, the detail screen opens and the row is marked read, both in
                        // CacheManager and on the row, so the cell redraws as read.
                        if (row.getItemType() == 3 || row.getItemType() == 14 || row.getItemType() == 15 || row.getItemType() == 18) {
                            final uiStandardGSYVideoPlayer videoPlayer = (uiStandardGSYVideoPlayer) view.findViewById(R.id.video_player);
                            if (videoPlayer == null || !videoPlayer.isInPlayingState()) {
                                UiNavigateUtil.startDetailActivity(getActivity(), row, tabId);
                                CacheManager.getInstance().saveNewDetail(row.getId());
                                row.setReaded(true);
                                adapter.notifyItemChanged(position);
                            } else {
                                SwitchVideoUtil.savePlayState(videoPlayer);
                                GSYVideoManager.instance().setLastListener(videoPlayer);
                                Intent intent = new Intent(getActivity(), NewsPlayerActivity.class);
                                intent.putExtra("Progress", 1);
                                intent.putExtra("ID", row.getId());
                                getActivity().startActivity(intent);
                                ((RecyclerView) recyclerView.getRefreshableView()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyItemChanged(position);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Other rows are marked read the same way, but position 0 is not
                            // re-notified. The row also gets this fragment's columId before the
                            // detail screen opens.
                            CacheManager.getInstance().saveNewDetail(row.getId());
                            row.setReaded(true);
                            if (position > 0) {
                                adapter.notifyItemChanged(position);
                            }
                            row.setColumnId(columId);
                            UiNavigateUtil.startDetailActivity(getActivity(), row, tabId);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // Long-press only acts for a logged-in user; returning false for logged-out users leaves
        // the press unconsumed.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapters, View view, int i) {

                if (LoginKeyUtil.isLogin()) {
                    HomeMultiItemEntity homeMultiEntity = (HomeMultiItemEntity) adapters.getItem(i);
                    if (homeMultiEntity != null && homeMultiEntity instanceof Rows) {
                        if (LoginKeyUtil.isLogin()) {
                            Rows rows = (Rows) homeMultiEntity;
                            // These fileTypes, and rows without a title or id, never get the
                            // cancel-publication popup.
                            if (rows.getFileType() == 9001 || rows.getFileType() == 8001
                                    || rows.getFileType() == 8002 || rows.getFileType() == 7001
                                    || rows.getFileType() == 7002
                                    || StringUtils.isEmpty(rows.getTitle()) || StringUtils.isEmpty(rows.getId())) {
                                return false;
                            }
                            // The preference "1-" + columId must hold a JSON array of permission
                            // strings. If it contains "CANCLE_PUBLISH", for example
                            // ["CANCLE_PUBLISH"], the popup is shown. A missing value or non-JSON
                            // value only logs the JSONException, and the press is still consumed.
                            String values = PreferenceHelper.get("1-" + columId);
                            Log.d("aaabbb", rows.getId() + "==========values====" + values);
                            try {
                                JSONArray jsonArray = new JSONArray(values);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    String value = (String) jsonArray.get(j);
                                    Log.d("aaabbb", "==========value====" + value);
                                    if (TextUtils.equals("CANCLE_PUBLISH", value)) {
                                        showCancelArticlePop(rows, i, view);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Every child click treats the item as a Rows; header items are expected to expose
                // no child-click views.
                Rows row = (Rows) adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.mBodyInfo) {
                    UiNavigateUtil.startDetailActivity(getActivity(), row, "");
                    return;
                }

                // Author name, avatar and follow controls are handled only for item types 14, 15,
                // 3, 16 and 3007; for other types these ids fall through to the generic branches
                // below.
                if (row.getItemType() == 14 || row.getItemType() == 15
                        || row.getItemType() == 3 || row.getItemType() == 16
                        || row.getItemType() == 3007) {
                    if (id == R.id.text_source || id == R.id.image_source) {
                        String userId = row.getCreateById();
                        String userName = row.getCreateUser();
                        if (userId != null) {
                            UiNavigateUtil.startAuthorActivity(getActivity(), userId, userName);
                            return;
                        }
                    } else if (id == R.id.fllowView) {
                        if (!LoginKeyUtil.isLogin()) {
                            UiNavigateUtil.toastLoginActivity(getActivity());
                            return;
                        }
                        final String userId = row.getCreateById();
                        final String userName = row.getCreateUser();
                        // Follow and unfollow both update every Rows by the same author id on
                        // success, so all of that author's cards switch state together after one
                        // full refresh.
                        if (row.getFollowedByMe() != 1) {
                            commonPresenter.followMe(userId, userName, new HttpResponeInterface() {
                                @Override
                                public void success() {
                                    row.setFollowedByMe(1);
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        if (!(adapter.getItem(i) instanceof Rows)) {
                                            continue;
                                        }
                                        Rows rows = (Rows) adapter.getItem(i);
                                        if (userId.equals(((Rows) adapter.getItem(i)).getCreateById())) {
                                            rows.setFollowedByMe(1);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            commonPresenter.unFollowMe(userId, userName, new HttpResponeInterface() {
                                @Override
                                public void success() {
                                    row.setFollowedByMe(0);
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        if (!(adapter.getItem(i) instanceof Rows)) {
                                            continue;
                                        }
                                        Rows rows = (Rows) adapter.getItem(i);
                                        if (userId.equals(((Rows) adapter.getItem(i)).getCreateById())) {
                                            rows.setFollowedByMe(0);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        return;
                    }
                }
                // Forward and share buttons are blocked when isShare is 1; otherwise the share
                // dialog opens for this row.
                if (id == R.id.text_zhuanfa || id == R.id.mFollow) {
                    if (row.getIsShare() == 1) {
                        ToastUtil.show("抱歉，该内容不支持转发");
                        return;
                    }
                    showSharedDlg(row);

                } else if (id == R.id.mComment) {
                    if (!(row.getContentRelay() == null || StringUtil.isEmpty(row.getContentRelay().getId()))) {
                        ForwardDetailActivity.getInstance(getActivity(), 1, "" + row.getContentRelay().getId());
                    }
                } else if (id == R.id.text_dianzan || id == R.id.mAgree) {
                    // isAgree == 1 blocks liking. Otherwise the request is sent and the label
                    // updates at once without waiting for the server. The type is "2" for itemType
                    // 26 and "1" otherwise. Label trace: "点赞" becomes "1", "5" becomes "6", and
                    // unliking turns "6" into "5" and "1" back into "点赞". isAgreeByMe alternates
                    // between 1 and 2.
                    if (row.getIsAgree() == 1) {
                        ToastUtil.show("抱歉，该内容不支持点赞");
                    } else {
                        TextView tv = (TextView) view;
                        String type = "1";
                        if (row.getItemType() == 26) {
                            type = "2";
                        }
                        commonPresenter.clickZan(row.getId(), type);
                        if (row.getIsAgreeByMe() != 1) {
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.dianzan_red);
                            tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            tv.setText(tv.getText().toString().endsWith("点赞") ? "1" : "" + (Integer.valueOf(tv.getText().toString()) + 1));
                            row.setIsAgreeByMe(1);
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount() + 1);
                        } else {
                            Drawable drawableLeftRed = getResources().getDrawable(R.mipmap.dianzan);
                            tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
                            tv.setText(tv.getText().toString().endsWith("1") ? "点赞" : "" + (Integer.valueOf(tv.getText().toString()) - 1));
                            row.setIsAgreeByMe(2);
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount() - 1);
                        }
                    }
                } else if (id == R.id.text_pinglun) {
                    // Comment taps on "wenda" rows open the answer screen with the title, answer
                    // count, parent question id, like count, row id and a "pinlun" marker; other
                    // rows open the detail screen with its boolean flag set.
                    if (row.getContentType() != null && row.getContentType().equals("wenda")) {
                        Intent intent = new Intent(getContext(), AnswerDetailsActivity.class);
                        intent.putExtra("title", row.getTitle());
                        intent.putExtra("answer", row.getSubContentCount());
                        intent.putExtra("questionId", row.getParentContentId());
                        intent.putExtra("zanNum", row.getContentBehavior().getAgreeWithCount());
                        intent.putExtra("id", row.getId());
                        intent.putExtra("pinlun", "pinlun");
                        getActivity().startActivity(intent);
                    } else {
                        UiNavigateUtil.startDetailActivity(getActivity(), row, true);
                    }
                } else if (id == R.id.image_share) {
                    showSharedDlg(row);
                } else if (id == R.id.text_download) {
                    AdvetiseContent content = row.getAdvetiseContent();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(content.getExternal());
                    intent.setData(content_url);
                    startActivity(intent);
                } else if (id == R.id.text_callTel) {
                    AdvetiseContent content = row.getAdvetiseContent();
                    Intent intent = new Intent("android.intent.action.DIAL");
                    Uri data = Uri.parse("tel:" + content.getExternal());
                    intent.setData(data);
                    startActivity(intent);
                } else if (id == R.id.rl_answer) {
                    //回答问政
                    if (!LoginKeyUtil.isLogin()) {
                        UiNavigateUtil.toastLoginActivity(getActivity());
                    } else if (row.getIsPublish() == 1) {
                        AnswerQuesActivity.getInstance(getActivity(), row.getId());
                    } else {
                        ToastUtil.show("抱歉，该文章不支持回答");
                    }
                } else {
                    showPopupMenu(view, row.getId(), tabId, position);
                }
            }
        });
        // Loads page one even when cached rows are already shown, so the cache is replaced by
        // fresh data as soon as it arrives.
        loadData(1);
    }

    /**
     * The confirm action removes the row from the list before the server answers and never puts it
     * back. The server's message is shown as a toast, and a failed request is ignored.
     */
    private void showCancelArticlePop(final Rows rows, final int i, View view) {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cancel_article, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        // Giving the popup a transparent background drawable lets outside touches and the back key
        // dismiss it on all platform levels.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setBackGroundLevel(0.5f);
        TextView mCancelTv = (TextView) contentView.findViewById(R.id.mCancelTv);
        TextView mNoCancelTv = (TextView) contentView.findViewById(R.id.mNoCancelTv);
        TextView mDetailTv = (TextView) contentView.findViewById(R.id.mDetailTv);
        TextView mTitleTv = (TextView) contentView.findViewById(R.id.tv_title);

        String title;
        // Long titles are cut to 12 characters plus "..."; a 20-character title shows its first 12
        // characters followed by "...". The user name gets the same treatment.
        if (rows.getTitle().length() > 12) {
            title = rows.getTitle().substring(0, 12) + "...";
        } else {
            title = rows.getTitle();
        }

        mTitleTv.setText((LoginKeyUtil.getUserName().length() > 12 ? (LoginKeyUtil.getUserName().substring(0, 12) + "...") : LoginKeyUtil.getUserName()) + "," + "\n您正在使用一把手权限");
        mDetailTv.setText("您确定要撤销【" + title + "】稿件吗？");
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                adapter.remove(i);
                adapter.notifyDataSetChanged();
                ResponsStringData callback = new ResponsStringData() {
                    @Override
                    public void success(String jsonData) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonData);
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            ToastUtil.show(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(String s) {

                    }
                };
                new HttpRequest().httpGetCancelPublish(rows.getId(), LoginKeyUtil.getUserID(), rows.getColumnId(), callback);
            }
        });
        mNoCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackGroundLevel(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param level
     */
    public void setBackGroundLevel(float level) {
        // The alpha applies to the whole activity window, so every call with a level below 1 must
        // be matched by a later call with 1f. It also requires the fragment to be attached.
        Window mWindow = getActivity().getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.alpha = level;
        mWindow.setAttributes(params);
    }

    /**
     * Retry opens the loading dialog before reloading page one; every success and failure callback
     * calls cancel() to close it.
     */
    private void initViewEvent() {
        tv_refrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
                loadData(1);
            }
        });
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiNavigateUtil.startRecommendFollowActivity(getActivity());
            }
        });

    }

    /**
     * All four icon clicks go to gotoSmall, which reads the entity that showSmall stored in the
     * view tag. Close buttons only hide their own icon for this view's lifetime; nothing is
     * persisted.
     */
    private void initSmallView(View view) {

        image_small_top = (ImageView) view.findViewById(R.id.image_small_top);
        image_small_right = (ImageView) view.findViewById(R.id.image_small_right);
        image_small_bottom = (ImageView) view.findViewById(R.id.image_small_bottom);
        top_close = (ImageView) view.findViewById(R.id.top_close);
        right_close = (ImageView) view.findViewById(R.id.right_close);
        bottom_close = (ImageView) view.findViewById(R.id.bottom_close);
        image_small_center = (ImageView) view.findViewById(R.id.image_small_center);
        center_close = (ImageView) view.findViewById(R.id.center_close);
        image_small_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSmall(view);
            }
        });
        image_small_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSmall(view);
            }
        });
        image_small_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSmall(view);
            }
        });
        image_small_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSmall(view);
            }
        });

        center_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_small_center.setVisibility(View.GONE);
                center_close.setVisibility(View.GONE);
            }
        });
        top_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_small_top.setVisibility(View.GONE);
                top_close.setVisibility(View.GONE);
            }
        });
        right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_small_right.setVisibility(View.GONE);
                right_close.setVisibility(View.GONE);

            }
        });
        bottom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_small_bottom.setVisibility(View.GONE);
                bottom_close.setVisibility(View.GONE);
            }
        });
    }

    private void gotoSmall(View view) {
        // Only views tagged by showSmall react, and entries whose authorityType is "1" do nothing
        // here.
        if (view.getTag(R.id.imageid) instanceof SmallServiceEntity.SmallEntiry) {
            SmallServiceEntity.SmallEntiry small = (SmallServiceEntity.SmallEntiry) view.getTag(R.id.imageid);
            if (!small.getAuthorityType().equals("1")) {
                StringBuilder sbUrl = new StringBuilder();
                String url = small.getH5Url();
                // An H5 url containing "群组" opens group chat for logged-in users and skips the web
                // page entirely.
                if (url.contains("群组")) {
                    if (LoginKeyUtil.isLogin()) {
                        GroupChatActivity.getInstance(getActivity(), small.getId(), small.getTitle());
                    } else {
                        ToastUtil.show("请先登录");
                    }
                    return;
                }
                // When getServiceNameIntent returns true, it has already handled navigation, so no
                // web page is opened.
                boolean flag = UiNavigateUtil.getServiceNameIntent(getActivity(), small.getShareUrl(), small.getId() + "",
                        small.getTitle(), small.getRedirectColumnId());
                if (flag) {
                    return;
                }
                // The separator depends on the url: "a.html" becomes "a.html?open=app&userId=…",
                // while "a.html?x=1" becomes "a.html?x=1&open=app&userId=…". An empty url gets no
                // separator and starts with "open=app". Location, user type (default "0"), name
                // and phone are appended after that.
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
                sbUrl.append(columId);
                sbUrl.append("&deviceType=");
                sbUrl.append(1);
                sbUrl.append("&contentId=");
                sbUrl.append(small.getId());
                sbUrl.append("&longitude=");
                sbUrl.append(String.valueOf(LocationUtils.longitudeValue));
                sbUrl.append("&latitude=");
                sbUrl.append(String.valueOf(LocationUtils.latitudeValue));
                sbUrl.append("&userType=");
                sbUrl.append(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType());
                sbUrl.append("&nickname=");
                sbUrl.append(LoginKeyUtil.getUserName());
                sbUrl.append("&userPhone=");
                sbUrl.append(LoginKeyUtil.getUserMobile());

                // The share link is built from the share url with the same query parameters, so a
                // shared page receives the same context as the in-app page.
                StringBuilder sbShareUrl = new StringBuilder();
                String shareUrl = small.getShareUrl();
                sbShareUrl.append(shareUrl);
                if (!StringUtils.isEmpty(shareUrl)) {
                    if (shareUrl.contains("?")) {
                        sbShareUrl.append("&");
                    } else {
                        sbShareUrl.append("?");
                    }
                }
                sbShareUrl.append("open=app");
                sbShareUrl.append("&userId=");
                sbShareUrl.append(LoginKeyUtil.getBizUserId());
                sbShareUrl.append("&version=");
                sbShareUrl.append(VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()));
                sbShareUrl.append("&columId=");
                sbShareUrl.append(columId);
                sbShareUrl.append("&deviceType=");
                sbShareUrl.append(1);
                sbShareUrl.append("&contentId=");
                sbShareUrl.append(small.getId());

                sbShareUrl.append("&longitude=");
                sbShareUrl.append(String.valueOf(LocationUtils.longitudeValue));
                sbShareUrl.append("&latitude=");
                sbShareUrl.append(String.valueOf(LocationUtils.latitudeValue));
                sbShareUrl.append("&userType=");
                sbShareUrl.append(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType());
                sbShareUrl.append("&nickname=");
                sbShareUrl.append(LoginKeyUtil.getUserName());
                sbShareUrl.append("&userPhone=");
                sbShareUrl.append(LoginKeyUtil.getUserMobile());

//                添加小程序日志接口
                new AddSmallLogUtil().addSmallLog(small.getId(), small.getTitle(), columId, "", "4", "1");

                // One specific service title additionally requires login before its web page
                // opens; every other title opens without that check.
                if ("古蔺中小学报名".equals(small.getTitle())) {
                    if (LoginKeyUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), SimpleWebActivity.class);
                        intent.putExtra("title", small.getTitle());
                        intent.putExtra("url", sbUrl.toString());
                        intent.putExtra("shareUrl", sbShareUrl.toString());
                        intent.putExtra("shareTitle", small.getShareTitle());
                        intent.putExtra("isShareClose", small.getIsShareClose());
                        intent.putExtra("shareImgUrl", small.getShareUrl());

                        intent.putExtra("type", "4");
                        intent.putExtra("contentId", small.getId());
                        startActivity(intent);
                    } else {
                        ToastUtil.show("请先登录");
                    }
                } else {
                    Intent intent = new Intent(getActivity(), SimpleWebActivity.class);
                    intent.putExtra("title", small.getTitle());
                    intent.putExtra("url", sbUrl.toString());
                    intent.putExtra("shareUrl", sbShareUrl.toString());
                    intent.putExtra("shareTitle", small.getShareTitle());
                    intent.putExtra("isShareClose", small.getIsShareClose());
                    intent.putExtra("shareImgUrl", small.getShareUrl());

                    intent.putExtra("type", "4");
                    intent.putExtra("contentId", small.getId());
                    startActivity(intent);
                }
                // Reported only after a web page was launched, not for the group-chat or
                // getServiceNameIntent paths.
                ReportActionUtils.gotoService(small.getTitle(), small.getH5Url());

            }
        }
    }

    /**
     * 判断分享类型,显示dlg
     *
     * @param row
     */
    private void showSharedDlg(Rows row) {
        // Picks the share type, description, image and link by item kind. Each description is HTML
        // converted to text with every whitespace run removed and cut to 50 characters; for
        // example, "<p>Hello world</p>" becomes "Helloworld".
        if (row == null) {
            return;
        }
        if (row != null) {
            // Forwarded posts use type "1", the first comma-separated title image, and a details
            // link built from the row id and user id.
            if (row.getItemType() == 6002 || row.getItemType() == 6001
                    || row.getItemType() == 6003 || row.getItemType() == 6004) {
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                String[] imgShare = row.getTitleFilePath().split(",");
                if (imgShare.length > 0) {
                    initSharedDlg(row.getId(),
                            "1",
                            row.getTitle(),
                            content,
                            imgShare[0],
                            String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s",
                                    row.getId(), LoginKeyUtil.getBizUserId()));
                } else {
                    initSharedDlg(row.getId(),
                            "1",
                            row.getTitle(),
                            content,
                            row.getDataSourceIcon(),
                            String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s",
                                    row.getId(), LoginKeyUtil.getBizUserId()));
                }
            } else if (row.getItemType() == 2001 || row.getItemType() == 2002 || row.getItemType() == 2003
                    || row.getItemType() == 2004 || row.getItemType() == 2005 || row.getItemType() == 2006
                    || row.getItemType() == 2007 || row.getItemType() == 2008) {
                //广告
                if (row.getAdvetiseContent().getTitleFilepath().size() > 0) {
                    initSharedDlg(row.getAdvetiseContent().getId(), "6", row.getAdvetiseContent().getTitle(), row.getAdvetiseContent().getTitle(), row.getAdvetiseContent().getTitleFilepath().get(0), row.getAdvetiseContent().getLinkUrl());
                } else {
                    initSharedDlg(row.getAdvetiseContent().getId(), "6", row.getAdvetiseContent().getTitle(), row.getAdvetiseContent().getTitle(), row.getDataSourceIcon(), row.getAdvetiseContent().getLinkUrl());
                }
            } else if (row.getLiveType() == 1 || row.getLiveType() == 2 || row.getLiveType() == 0) {
                //直播
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                initSharedDlg(row.getId(), "1", row.getTitle(), content, row.getVideoCover(),
                        String.format("http://share.example/hotnews/code/shareVideo.html?id=%s&userId=%s&modality=%s",
                                row.getId(), LoginKeyUtil.getBizUserId(), row.getModality()+""));
            } else if (row.getItemType() == 26) {
                //短视频分享
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                initSharedDlg(row.getId(), "2", row.getTitle(), content, row.getVideoCover(),
                        String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s",
                                row.getId(), LoginKeyUtil.getBizUserId()));
            } else if (row.getItemType() == 23 || row.getItemType() == 24 || row.getItemType() == 25) {
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                if (StringUtils.isEmpty(row.getTitleFilePath())) {
                    initSharedDlg(row.getId(), "1", row.getTitle(), content, row.getDataSourceIcon(),
                            String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s",
                                    row.getId(), LoginKeyUtil.getBizUserId()));
                } else {
                    String[] imgShare = row.getTitleFilePath().split(",");
                    if (imgShare.length > 0) {
                        initSharedDlg(row.getId(), "1",
                                row.getTitle(),
                                content,
                                imgShare[0],
                                String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s",
                                        row.getId(), LoginKeyUtil.getBizUserId()));
                    } else {
                        initSharedDlg(row.getId(), "1", row.getTitle(), content, row.getDataSourceIcon(),
                                String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s",
                                        row.getId(), LoginKeyUtil.getBizUserId()));
                    }
                }
            } else {
                // All remaining rows share as type "2" through the overload that also passes
                // fileType 3 to the dialog.
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                initSharedDlg(row.getId(), "2", row.getTitle(), content, row.getVideoCover(),
                        String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s",
                                row.getId(), LoginKeyUtil.getBizUserId()),
                        3);
            }
            // showLocal relies on shareDialog, which initSharedDlg has just created or reused.
            if (row.getLiveType() != 1) {
                showLocal(row);
            }

        }
    }

    /**
     * Replaced on every share, so it always belongs to the most recently shared item.
     */
    public UMShareListener mShareListener;

    /**
     * One ShareDialog is reused across shares and refilled each time, while the listener is
     * rebuilt with the current item's id, type and url.
     */
    public void initSharedDlg(String nid, String type, String title, String desp, String imageUrl, String url) {
        mShareListener = new CustomShareListener(getActivity(), nid, type, url);
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.setShareData(nid, title, desp, url, imageUrl, type, mShareListener);
        shareDialog.show();
    }

    /**
     * Same as the six-argument form, but it also hands fileType to the dialog.
     */
    public void initSharedDlg(String nid, String type, String title, String desp, String imageUrl, String url, int fileType) {
        mShareListener = new CustomShareListener(getActivity(), nid, type, url);
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.setShareData(nid, title, desp, url, imageUrl, type, fileType, mShareListener);
        shareDialog.show();
    }

    /**
     * Must run after initSharedDlg, since shareDialog is created there.
     */
    public void showLocal(Rows row) {

        TypeUtil.getContentStyle(row);

        shareDialog.showShareLocal();
    }

    /**
     * The receiver is registered in onResume, so the two calls stay paired; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        CustomManager.onPauseAll();

        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    public void callUpdateToScroll0() {
    }

    /**
     * Does nothing until onViewCreated has built the adapter.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * 弹出菜单
     */
    private void initPopup(final View anchorView, final String id, final String tabId, final int position) {

        // Parses the cached dislike reasons and sizes the popup as reasons × 65 + 9; for example,
        // 4 reasons give 269. Choosing a reason removes the row locally first and then sends it to
        // the server.
        if (!TextUtils.isEmpty(jsonDataStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                Gson gson = new Gson();
                ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                }.getType());
                //item 高度
                int height = tmp.size() * 65;
                if (height >= 0) {
                    height = height + 9;
                } else {
                    return;
                }
                FitPopupUtil fitPopupUtil = new FitPopupUtil(getActivity(), jsonDataStr);
                fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(int reason) {
                        adapter.remove(position);
                        commonPresenter.sendUnlike(id, tabId, reason + "");
                    }
                });
                fitPopupUtil.showPopup(anchorView, height);
            }
        }
    }


    /**
     * The first call fetches the reasons. Its callback ignores the string it is given and reads
     * the "dislike" entry from CacheManager, storing it in jsonDataStr; later calls reuse
     * jsonDataStr directly.
     */
    private void showPopupMenu(final View view, final String id, final String tabId, int position) {
        if (!TextUtils.isEmpty(jsonDataStr)) {
            initPopup(view, id, tabId, position);
        } else {
            commonPresenter.loadDislikeList(new HttpBackInterface() {
                @Override
                public void getResponsStringData(String ResponsStringData) {
                    String jsonData = CacheManager.getInstance().readNewByPageFlag("dislike");
                    jsonDataStr = jsonData;
                    initPopup(view, id, tabId, position);
                }
            });
        }
    }

    private void loadData(int pageIndex) {
        // Any page-one load hides the "new items" banner, so a stale banner never overlaps fresh
        // data.
        if (pageIndex == 1) {
            rl_new.setVisibility(View.GONE);
        }
        // Routes by tab title. On the "关注" tab, an empty list shows the follow hint instead of the
        // retry view while the request runs.
        if ("关注".equals(mParam1)) {
            if (homeNews.size() <= 0) {
                ll_no.setVisibility(View.VISIBLE);
                tv_refrash.setVisibility(View.GONE);
            }
            loadFollowNews(pageIndex);
        } else if ("问答".equals(mParam1)) {
            loadQuestion(pageIndex);
        } else {
            loadNews(pageIndex);
        }
    }

    private void loadQuestion(int pageIndex) {
        // Page one of the "问答" tab also requests the question banner, small services, tags and
        // display limits; these answers are stored by their own callbacks.
        if (pageIndex == 1) {
            bizPresenter.loadQuestionBanner("1");
            bizPresenter.loadProgramSmallService(columId, tabId);
            bizPresenter.loadTagsList(columId);
            bizPresenter.loadShowLimit(columId);
        }
        bizPresenter.loadQuestion(pageIndex);
    }

    /**
     * 加载新闻数据
     *
     * @param pageIndex 分页页数
     */
    private void loadNews(int pageIndex) {

        // Page one of news also refreshes small services, tags and limits, and the weather only
        // when the weather argument is exactly "1". tagEntity and smallServiceEntity are inserted
        // only if their callbacks stored them before loadNewsSuccess runs.
        if (pageIndex == 1) {
            bizPresenter.loadProgramSmallService(columId, tabId);
            bizPresenter.loadTagsList(columId);
            bizPresenter.loadShowLimit(columId);
            if (showWeather != null && showWeather.equals("1")) {
                bizPresenter.getWeather();//是否显示天气预报
            }
        }
        bizPresenter.loadNews(pageIndex, columId);
    }

    private void dealheadSmall() {
        // Inserts the whole small-service entity at the top once, and only if some entry has
        // position 1. Its type is 0 on the "爆料" tab and -1 elsewhere.
        if (smallServiceEntity == null || smallServiceEntity.data == null || smallServiceEntity.data.size() <= 0) {
            return;
        }
        if ("爆料".equals(mParam1)) {
            smallServiceEntity.setType(0);
        } else {
            smallServiceEntity.setType(-1);

        }
        for (SmallServiceEntity.SmallEntiry n : smallServiceEntity.data) {

            if (n.getPosition() == 1) {
                homeNews.add(0, smallServiceEntity);
                return;
            }
        }
    }

    private void dealSmall() {
        Log.i("tag", "dealSmall");
        // Lays out the floating icons and records screenWidth, which showSmall uses to cap icon
        // width.
        if (null == smallServiceEntity || smallServiceEntity.data.size() < 1) {
            return;
        }
        screenWidth = CommonUtil.getScreenWidth(getActivity());

        pic_max_width = screenWidth - DensityUtils.dip2px(getActivity(), 50);

        // Positions 2, 3 and 4 are counted together in data order: the first goes to the bottom
        // slot, the second to the right and the third to the top. A fourth or later such entry is
        // dropped by showBottomSmall.
        int bottomNum = 0;
        for (SmallServiceEntity.SmallEntiry n : smallServiceEntity.data) {
            if (n.getPosition() == 4) {
                bottomNum++;
                showBottomSmall(bottomNum, n);
            } else if (n.getPosition() == 3) {
                bottomNum++;
                showBottomSmall(bottomNum, n);
            } else if (n.getPosition() == 2) {
                bottomNum++;
                showBottomSmall(bottomNum, n);
            } else if (n.getPosition() == 9) {
                if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("image_small_center" + n.getId()))) {
                    CacheManager.getInstance().saveNewByPageFlag("image_small_center" + n.getId(), n.getId());
                    showSmall(true, n, image_small_center, center_close);
                } else {
                    image_small_center.setVisibility(View.GONE);
                    center_close.setVisibility(View.GONE);
                    showSmall(false, n, image_small_bottom, center_close);
                }
            }
        }
    }

    /**
     * Maps the running count 1, 2, 3 to the bottom, right and top slots; other counts do nothing.
     */
    private void showBottomSmall(int bottomNum, SmallServiceEntity.SmallEntiry n) {
        if (bottomNum == 1) {
            showSmall(false, n, image_small_bottom, bottom_close);
        } else if (bottomNum == 2) {
            showSmall(false, n, image_small_right, right_close);
        } else if (bottomNum == 3) {
            showSmall(false, n, image_small_top, top_close);
        }
    }

    /**
     * Shows the close button after timingShowCloseBtn seconds, or at once when that is 0 and
     * isClose is 1. If timingSmallProgramClose is set, icon and close button both disappear after
     * that many seconds; for example, 5 becomes a 5000 ms timer. The 10 ms tick interval does
     * nothing.
     */
    private void showSmall(boolean isCenter, final SmallServiceEntity.SmallEntiry small, final ImageView imageView, final ImageView close) {
        imageView.setVisibility(View.VISIBLE);
        //是否需要关闭
        if (small.getTimingShowCloseBtn() != 0) {
            CountDownTimer timer = new CountDownTimer(small.getTimingShowCloseBtn() * 1000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    close.setVisibility(View.VISIBLE);
                }
            };
            timer.start();

        } else if (small.getIsClose() == 1) {
            close.setVisibility(View.VISIBLE);
        }
        //消失时间
        if (small.getTimingSmallProgramClose() != 0) {

            CountDownTimer timer = new CountDownTimer(small.getTimingSmallProgramClose() * 1000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    close.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            };
            timer.start();
        }

        // Non-centre icons are capped at a quarter of the screen width. Trace: with screen width
        // 1080 and a 540×300 bitmap, 540 > 270 gives multiple 2.0, so width becomes 270 and height
        // becomes 300 / 1.4 = 214.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(UriUtil.checkUri(small.getIconUrl()))
                .error(R.mipmap.def_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int widht = resource.getWidth();
                        int height = resource.getHeight();
                        if (!isCenter) {
                            if (widht > (screenWidth / 4)) {
                                float multiple = widht * 4 / ((float) screenWidth);
                                widht = screenWidth / 4;
                                height = (int) (height / (multiple - 0.6f));
                            }
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = widht;
                            params.height = height;
                            imageView.setLayoutParams(params);
                        }
                    }
                });
        // The image itself is drawn by GlideUtil; the Glide request above only resizes the layout.
        GlideUtil.with(UriUtil.checkUri(small.getIconUrl()), imageView);

        // The tag is what gotoSmall reads on click, so it must be set for every shown icon.
        imageView.setTag(R.id.imageid, small);
    }


    /**
     * 加载关注的新闻
     *
     * @param pageIndex
     */
    private void loadFollowNews(int pageIndex) {
        // With no user id, or the literal string "null", the feed is cleared locally and the
        // spinner stops without a request.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserID()) || "null".equals(LoginKeyUtil.getUserID())) {
            homeNews.clear();
            adapter.notifyDataSetChanged();
            recyclerView.onRefreshComplete();
        } else {
            bizPresenter.loadFollowNews(pageIndex);
        }
    }

    private void dealData(int page) {
        try {
            Log.e("mannerId--mannerId", mannerId + "");

            // Display limits are cached under columId + "##showLimit". Each row's info line
            // defaults to its publish time. When DateUtil.isLess returns false, the first matching
            // count is prefixed instead: comments, then likes, then any non-zero browse count. For
            // example, with a threshold of 10 and 25 comments, the line starts with
            // CountUtil.judge(25) followed by "评论".
            String jsoninfor = CacheManager.getInstance().readNewByPageFlag(columId + "##showLimit");
            showLimitBean limitBean = new Gson().fromJson(jsoninfor, showLimitBean.class);
            if (null != limitBean) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (!(homeNews.get(i) instanceof Rows)) {
                        continue;
                    }
                    Rows n = (Rows) homeNews.get(i);
                    String info = DateUtil.getTimestampString(n.getPublishTime());
                    if (n.getContentBehavior() != null && !DateUtil.isLess(n.getPublishTime(), limitBean.getData().getPublishMinute())) {
                        if (n.getContentBehavior().getCommentCount() >= limitBean.getData().getCommentNumber()) {
                            //评论数
                            info = CountUtil.judge(n.getContentBehavior().getCommentCount()) + "评论" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                        } else if (n.getContentBehavior().getAgreeWithCount() >= limitBean.getData().getLikeNumber()) {
                            //点赞数
                            info = CountUtil.judge(n.getContentBehavior().getAgreeWithCount()) + "点赞" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                        } else if (n.getContentBehavior().getBrowseCount() != 0) {
                            //浏览次数
                            info = CountUtil.judge(n.getContentBehavior().getBrowseCount()) + "浏览" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                        }
                    }
                    n.setShowLimit(info);
                }
            }
            // With no items on page one, only the column header (when some header list is
            // non-empty) and the weather are inserted. Once the view exists, the method returns
            // after setting the retry view's visibility.
            if (homeNews.size() == 0) {
                if (page == 1) {
                    rowsTitle1 = new Rows();
                    rowsTitle1.setFileType(10000);
                    rowsTitle1.setColumName(columName);
                    Gson gson = new Gson();
                    if (!StringUtils.isEmpty(banner)) {
                        ArrayList<ColumBean> columList = gson.fromJson(banner, new TypeToken<ArrayList<ColumBean>>() {
                        }.getType());
                        rowsTitle1.setBanner(columList);
                    }
                    if (!StringUtils.isEmpty(infoButton)) {
                        ArrayList<ColumBean> columList = gson.fromJson(infoButton, new TypeToken<ArrayList<ColumBean>>() {
                        }.getType());
                        rowsTitle1.setInfoButton(columList);
                    }
                    if (!StringUtils.isEmpty(serviceButton)) {
                        ArrayList<ColumBean> columList = gson.fromJson(serviceButton, new TypeToken<ArrayList<ColumBean>>() {
                        }.getType());
                        rowsTitle1.setServiceButton(columList);
                    }

                    if (((rowsTitle1.getBanner() != null && rowsTitle1.getBanner().size() > 0)) || (rowsTitle1.getInfoButton() != null && rowsTitle1.getInfoButton().size() > 0)
                            || (rowsTitle1.getServiceButton() != null && rowsTitle1.getServiceButton().size() > 0)) {
                        homeNews.add(0, rowsTitle1);
                    }
                    if (null != weatherBean) {
                        homeNews.add(0, weatherBean);
                    }
                }

                if (homeNews.size() == 0) {
                    if (tv_refrash != null) {
                        tv_refrash.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if (tv_refrash != null) {
                    tv_refrash.setVisibility(View.GONE);
                    return;
                }
            } else {
                if (tv_refrash != null) {
                    tv_refrash.setVisibility(View.GONE);
                }
            }

            // For mannerId "1" on the first page, up to three Rows with title images move into the
            // banner row. Removal shifts later items forward, so the scan can reach past index 2:
            // [A(img), B, C(img), D(img)] gives a banner of A, C, D and leaves B.
            if (!TextUtils.isEmpty(mannerId) && "1".equalsIgnoreCase(mannerId) && pageCount == 1) {
                bannerRow.getList().clear();
                int index = 0;
                if (homeNews.size() == 0) {
                    return;
                }
                int len = 3;
                if (homeNews.size() < 3) {
                    len = homeNews.size();
                }
                for (int i = 0; i < len; i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        if (homeNews.size() > i && !StringUtils.isEmpty((((Rows) homeNews.get(i)).getTitleFilePath()))) {
                            bannerRow.getList().add((Rows) homeNews.remove(i));
                            i--;
                            index++;
                            if (index == len) {
                                break;
                            }
                        }
                    }
                }

                if (bannerRow.getList().size() > 0) {
                    homeNews.add(0, bannerRow);
                }
            }
            // Each manner rewrites fileType in sequence. mannerId "4" maps 3 to 14, "7" sets every
            // row to 21, and "8" sets every row to 16.
            if (!TextUtils.isEmpty(mannerId) && "4".equalsIgnoreCase(mannerId)) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows && ((Rows) homeNews.get(i)).getFileType() == 3) {
                        ((Rows) homeNews.get(i)).setFileType(14);
                    }
                }
            }
            if(!TextUtils.isEmpty(mannerId) && "7".equalsIgnoreCase(mannerId)){
                for(int i =0;i<homeNews.size();i++){
                    if (homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(21);
                    }
                }
            }

            if(!TextUtils.isEmpty(mannerId) && "8".equalsIgnoreCase(mannerId)){
                for(int i =0;i<homeNews.size();i++){
                    if (homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(16);
                    }
                }
            }

            // Rows with liveType ≤ 2 become 16 in every manner, but the later loops for "11",
            // "12", "13" and "5" overwrite them, and a user list finally forces 1001.
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                if (((Rows) homeNews.get(i)).getLiveType() <= 2) {
                    ((Rows) homeNews.get(i)).setFileType(16);
                }
            }

            if (!TextUtils.isEmpty(mannerId) && "11".equalsIgnoreCase(mannerId)) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(34);
                    }
                }
            }
            if (!TextUtils.isEmpty(mannerId) && "12".equalsIgnoreCase(mannerId)) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(4);
                    }
                }
            }
            if (!TextUtils.isEmpty(mannerId) && "13".equalsIgnoreCase(mannerId)) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(39);
                    }
                }
            }

            if (!TextUtils.isEmpty(mannerId) && "5".equalsIgnoreCase(mannerId)) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(22);
                    }
                }
            }

            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows n = (Rows) homeNews.get(i);
                if (n.getShowUserList() != null && n.getShowUserList().size() > 0) {
                    ((Rows) homeNews.get(i)).setFileType(1001);
                }
            }

            // On page one, the column header is built from the three JSON arguments and added only
            // if one of its lists is non-empty; weather goes above it. With everything present,
            // the top order is weather, header, banner row, tags, small services, then rows.
            if (page == 1) {
                rowsTitle1 = new Rows();
                rowsTitle1.setFileType(10000);
                rowsTitle1.setColumName(columName);
                Gson gson = new Gson();
                if (!StringUtils.isEmpty(banner)) {
                    ArrayList<ColumBean> columList = gson.fromJson(banner, new TypeToken<ArrayList<ColumBean>>() {
                    }.getType());
                    rowsTitle1.setBanner(columList);
                }
                if (!StringUtils.isEmpty(infoButton)) {
                    ArrayList<ColumBean> columList = gson.fromJson(infoButton, new TypeToken<ArrayList<ColumBean>>() {
                    }.getType());
                    rowsTitle1.setInfoButton(columList);
                }
                if (!StringUtils.isEmpty(serviceButton)) {
                    ArrayList<ColumBean> columList = gson.fromJson(serviceButton, new TypeToken<ArrayList<ColumBean>>() {
                    }.getType());
                    rowsTitle1.setServiceButton(columList);
                }

                if (((rowsTitle1.getBanner() != null && rowsTitle1.getBanner().size() > 0)) || (rowsTitle1.getInfoButton() != null && rowsTitle1.getInfoButton().size() > 0)
                        || (rowsTitle1.getServiceButton() != null && rowsTitle1.getServiceButton().size() > 0)) {
                    homeNews.add(0, rowsTitle1);
                }
                if (null != weatherBean) {
                    homeNews.add(0, weatherBean);
                }
            }

            // On the "推荐" tab, each Rows in _list without a cached "<id>_NewDetail" entry has its
            // page fetched on a fresh pool of 10 threads. shutdown lets submitted tasks finish but
            // accepts no new ones.
            if ("推荐".equals(mParam1)) {
                ExecutorService service = Executors.newFixedThreadPool(10);//创建一个线程池
                if (homeNews.size() > 0 && _list.size() == 0) {
                    if (homeNews.size() >= 10) {
                        _list.addAll(homeNews.subList(0, 10));
                    } else {
                        _list.addAll(homeNews);
                    }
                }
                Log.i("size", "_list = " + _list.size());
                for (int t = 0; t < _list.size(); t++) {
                    if (_list.get(t) instanceof Rows) {
                        String info = CacheManager.getInstance().readNewByPageFlag((((Rows) _list.get(t)).getId()) + "_NewDetail");
                        if (StringUtils.isEmpty(info)) {
                            final int finalT = t;
                            service.submit(new Runnable() {
                                @Override
                                public void run() {
                                    bizPresenter.getCatchWeb((Rows) _list.get(finalT));
                                }
                            });
                        }
                    }
                }
                service.shutdown();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!StringUtils.isEmpty(mParam1)) {
            Log.i("para", mParam1);
        }
        // Leaving view pauses video and stops receiving "new items" messages. Returning
        // re-registers, and shows the refreshing state while still on the first page.
        if (!isVisibleToUser) { // 不可见的时候释放
            if (video_player != null) {
                video_player.onVideoPause();
            }
            CustomManager.onPauseAll();
            ListenerManager.getInstance().unRegisterNormalMsgListener(this);
        } else {
            if (null != recyclerView && pageCount == 1) {
                recyclerView.setRefreshing(true);
            }
            if (video_player != null) {
                video_player.onVideoResume();
            }
            ListenerManager.getInstance().registerNormalMsgListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses all video playback; showing again does not resume it here.
        if (hidden) {  //隐藏的时候 释放一下内存
            if (video_player != null) {
                video_player.onVideoPause();
            }
            CustomManager.onPauseAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Invite pushes arrive as this broadcast action and lead to getMsg, which refreshes the
        // header check mark; onPause unregisters the receiver.
        IntentFilter filter = new IntentFilter("com.ellalin.push.invite");
        if (filter != null) {
            getActivity().registerReceiver(receiver, filter);
        }

        try {
            if ("关注".equals(mParam1)) {
                bizPresenter.loadFollow();
            }

            // For mannerId "5", the static list handed to VideoActivity is emptied whenever this
            // screen comes back.
            if (adapter != null && "5".equals(mannerId)) {
                VideoActivity.homeRows.clear();
                adapter.notifyDataSetChanged();
            }

            // Refreshes the header with the invite mark. The header sits at index 1 when a
            // question banner exists and at index 0 otherwise.
            if (adapter != null && "问答".equals(mParam1) && adapter.getItemCount() > 1) {
                getMsg();
                if (bannerEntity == null) {
                    adapter.notifyItemChanged(0);
                } else {
                    adapter.notifyItemChanged(1);
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Handles only what == 1000 on the "关注" tab. msg.obj is the row id, arg1 becomes isAgreeByMe
     * and arg2 the like count of every row with that id. It treats every item as a Rows.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000 && "关注".equals(mParam1)) {
                String id = (String) msg.obj;
                if (!"".equals(id) && adapter != null) {
                    for (int i = 0; i < homeNews.size(); i++) {
                        Rows rows = (Rows) homeNews.get(i);
                        if (rows.getId().equals(id)) {
                            int agree = msg.arg1;
                            int zan = msg.arg2;
                            ((Rows) homeNews.get(i)).setIsAgreeByMe(agree);
                            ((Rows) homeNews.get(i)).getContentBehavior().setAgreeWithCount(zan);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler's queue stops a pending invite message from calling getMsg after
        // destroy.
        ListenerManager.getInstance().unRegisterNormalMsgListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Created with the Looper of the thread that builds the fragment; what == 10010 comes from the
     * invite receiver.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10010) {
                getMsg();
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns each invite broadcast into a handler message rather than touching views inside
            // onReceive.
            Message message = Message.obtain();
            message.what = 10010;
            handler.sendMessage(message);

        }
    };

    /**
     * 根据是否有邀请推送更新头部提示
     */
    private void getMsg() {
        // A non-empty "pushInvite" + user-id list sets the header's check mark, and an empty list
        // clears it. A null list leaves the mark unchanged, and a logged-out user always clears
        // it. A null header before page one is absorbed by the catch.
        try {
            if (LoginKeyUtil.isLogin()) {
                List<String> list = PreferenceHelper.getList("pushInvite" + LoginKeyUtil.getBizUserId());
                if (list != null) {
                    if (list.size() > 0) {
                        rowsTitle1.setCheck(true);
                    } else {
                        rowsTitle1.setCheck(false);
                    }
                }
            } else {
                rowsTitle1.setCheck(false);
            }

            if (bannerEntity == null) {
                adapter.notifyItemChanged(0);
            } else {
                adapter.notifyItemChanged(1);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceiveNormal(String msg, String content) {
        // Every message stops the refresh spinner. Message "0" shows its text in the banner, then
        // after 2 s slides root up by ll_height over 500 ms, and at the end clears the animation
        // and hides the banner.
        recyclerView.onRefreshComplete();
        if ("0".equals(msg)) {
            rl_new.setVisibility(View.VISIBLE);
            txt_new.setText(content);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    TranslateAnimation translateAnimationY = new TranslateAnimation(0,
                            0,
                            0,
                            -ll_height);
                    translateAnimationY.setInterpolator(new AccelerateInterpolator());
                    translateAnimationY.setRepeatCount(0);
                    translateAnimationY.setFillAfter(true);
                    translateAnimationY.setDuration(500);
                    root.startAnimation(translateAnimationY);
                    translateAnimationY.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            root.clearAnimation();
                            rl_new.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                    });
                }
            }, 2000);
        }
    }

    private Dialog newDialog;

    /**
     * Each call builds a new cancellable loading dialog and replaces the reference, so cancel()
     * closes only the most recent one.
     */
    public void show() {
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(getActivity(), R.style.NewBaseDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.base_dialog_new, null);
        alterDiaglog.setView(view);
        newDialog = alterDiaglog.create();
        newDialog.setCancelable(true);
        newDialog.show();

    }

    public void cancel() {
        if (newDialog != null) {
            newDialog.cancel();
        }
    }

    @Override
    public void loadFollowSuccess(List<Follow> tmp) {
        // An empty follow list, or a logged-out user, hides the feed and shows the follow hint.
        // Otherwise the strip is rebuilt as the "关注更多" entry followed by the authors, all with
        // fileType 3; two authors give three entries.
        if (tmp == null || tmp.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            ll_no.setVisibility(View.VISIBLE);
        } else {
            if (!LoginKeyUtil.isLogin()) {
                recyclerView.setVisibility(View.GONE);
                ll_no.setVisibility(View.VISIBLE);
            } else {
                follows.clear();
                recyclerView.setVisibility(View.VISIBLE);
                ll_no.setVisibility(View.GONE);
                for (Follow f : tmp) {
                    f.setFileType(3);
                }
                Follow ff = new Follow();
                ff.setFileType(3);
                ff.setFollowedusername("关注更多");
                ff.setFollowedUserPhoto("关注更多");
                follows.add(ff);
                follows.addAll(tmp);
                followAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void loadFollowFail() {
        // The hint appears only when no posts are on screen.
        if (homeNews.size() == 0) {
            ll_no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadFollowNewsSuccess(int pageIndex, RootNew rootNew) {
        try {
            tv_refrash.setVisibility(View.GONE);
            cancel();
            List<Rows> tmp = rootNew.getData().getRows();
            // The server's isLastPage is overwritten at once: any rows mean more pages, and no
            // rows means the last page.
            lastPage = rootNew.getData().isLastPage();
            if (tmp != null && tmp.size() > 0) {
                lastPage = false;
            } else {
                lastPage = true;
            }
            pageTotal = rootNew.getData().getTotal();
            // Rows from 3001 to 3102 become "wenda". A parent id of "0" maps to 3008; otherwise
            // rows with no images map to 3009, three or more images to 3010, and the rest to 3011.
            // 6001–6014 stay as they are, 3 becomes 26, and other rows map to 24, 25 or 23 by
            // image count; for example, "a,b" gives 23.
            for (Rows row : tmp) {
                if (row.getFileType() >= 3001 && row.getFileType() <= 3102) {
                    row.setContentType("wenda");
                }
                if (row.getFileType() > 6000 && row.getFileType() < 6015) {

                    row.setFileType(row.getFileType());

                } else if (row.getFileType() == 3) {

                    row.setFileType(26);
                } else if (row.getFileType() >= 3001 && row.getFileType() <= 3102) {
                    if (row.getParentContentId().equals("0")) {
                        row.setFileType(3008);
                    } else if (TextUtils.isEmpty(row.getTitleFilePath())) {
                        row.setFileType(3009);
                    } else {
                        String[] urls = row.getTitleFilePath().split(",");
                        if (urls.length >= 3) {
                            row.setFileType(3010);
                        } else {
                            row.setFileType(3011);
                        }
                    }
                } else if (TextUtils.isEmpty(row.getTitleFilePath())) {
                    row.setFileType(24);
                } else {
                    String[] urls = row.getTitleFilePath().split(",");
                    if (urls.length >= 3) {
                        row.setFileType(25);
                    } else {
                        row.setFileType(23);
                    }
                }
            }
            if (pageIndex == 1) {
                homeNews.clear();
                // Written under the same key that onCreate reads, tabId + columId + "1".
                CacheManager.getInstance().saveNewByPageFlag(tabId + columId + pageIndex, new Gson().toJson(rootNew).toString());
            }
            // Removes duplicates only within this page, keyed on id + createDate + title; rows
            // repeated across pages are both kept. This feed does not go through dealData, so it
            // has no headers.
            Set<String> _set = new LinkedHashSet<>();
            if (tmp != null && tmp.size() > 0) {
                for (int i = 0; i < tmp.size(); i++) {
                    Rows rows = (Rows) tmp.get(i);
                    if (_set.add(rows.getId() + rows.getCreateDate() + rows.getTitle())) {
                        homeNews.add(tmp.get(i));
                    }
                }
            }

            if (pageIndex == 1 && homeNews.size() <= 0) {
                if ("关注".equals(mParam1)) {
                    tv_refrash.setVisibility(View.GONE);
                }
            }

            adapter.notifyDataSetChanged();
            recyclerView.onRefreshComplete();
        } catch (Exception e) {

        }
    }

    @Override
    public void loadFollowNewsFail(int pageIndex) {
        // Rolls the page back on failure, so a failed page 3 leaves pageCount at 2 and the next
        // pull-up asks for page 3 again.
        cancel();
        if (pageIndex == 1 && (homeNews.size() == 0)) {
            tv_refrash.setVisibility(View.VISIBLE);
        }
        if (pageIndex > 1) {
            pageCount = pageIndex - 1;
        }
        recyclerView.onRefreshComplete();
    }

    @Override
    public void loadSmallServiceSuccess(SmallServiceEntity smallServiceEntity) {
        // Only the floating icons are drawn now; the in-list small-service item is placed on the
        // next page-one success through dealheadSmall.
        this.smallServiceEntity = smallServiceEntity;
        dealSmall();
    }

    @Override
    public void loadTagsListSuccess(TagEntity tagEntity) {
        // Stored for the next page-one rebuild in loadNewsSuccess, where it is inserted at the
        // top.
        this.tagEntity = tagEntity;
    }

    @Override
    public void loadNewsSuccess(int pageIndex, RootNew rootNew) {
        try {
            Log.i("tag", "loadNewsSuccess");
            tv_refrash.setVisibility(View.GONE);
            cancel();

            // A non-200 status only stops the spinner; pageCount is not rolled back.
            if (rootNew.getStatus() != 200) {
                recyclerView.onRefreshComplete();
                return;
            }
            Log.e("RootNew", rootNew.toString());
            // Only a hand-started refresh with a non-zero newCount broadcasts message "0", which
            // onReceiveNormal shows as the banner.
            if (isHandRefresh) {
                int count = rootNew.getData().getNewCount();
                if (count != 0) {
                    ListenerManager.getInstance().notifyNormalMsg("0", "您有" + count + "条更新");
                }
            }
            isHandRefresh = false;
            List<Rows> tmp = rootNew.getData().getRows();
            if (tmp.size() == 0) {
                lastPage = rootNew.getData().isLastPage();
            }
            pageTotal = rootNew.getData().getTotal();
            Log.i("deg", "pageIndex = " + pageIndex);
            Log.i("deg", "pageTotal = " + pageTotal);

            // Page one rebuilds the head in this order: small services, then tags above them, then
            // rows, and caches the raw response for onCreate.
            if (pageIndex == 1) {
                _set.clear();
                homeNews.clear();
                dealheadSmall();
                if (tagEntity != null && tagEntity.data.size() > 0) {
                    homeNews.add(0, tagEntity);
                }
                CacheManager.getInstance().saveNewByPageFlag(tabId + columId + pageIndex, new Gson().toJson(rootNew).toString());
            }

            homeNews.addAll(tmp);
            if (pageIndex == 1 && homeNews.size() <= 0) {
                if ("关注".equals(mParam1)) {
                    tv_refrash.setVisibility(View.GONE);
                }
            }
            dealData(pageIndex);
        } catch (Exception e) {
            // Any exception while building leaves an empty list; the notify and spinner stop below
            // still run.
            homeNews.clear();
        }
        adapter.notifyDataSetChanged();
        recyclerView.onRefreshComplete();
    }

    /**
     * Host callback used by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void loadNewsFail(int pageIndex, String s) {
        cancel();
        // A failure code of "1" keeps the retry view hidden even when the list is empty. Later
        // pages roll pageCount back by one, as for the follow feed.
        if (pageIndex == 1 && homeNews.size() == 0) {
            tv_refrash.setVisibility(View.VISIBLE);

            if ("1".equals(s)) {
                tv_refrash.setVisibility(View.GONE);
            }
        }
        if (pageIndex > 1) {
            pageCount = pageIndex - 1;
        }
        recyclerView.onRefreshComplete();
    }

    @Override
    public void loadWeather(WeatherBean weatherBean) {
        // Replaces a weather item already at the head. With an empty list, get(0) throws and is
        // caught, so the weather is only stored and dealData adds it on the next page one.
        this.weatherBean = weatherBean;
        try {
            if (homeNews.get(0) instanceof WeatherBean) {
                homeNews.remove(0);
            }
            homeNews.add(0, weatherBean);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void loadQuestionBannerSuccess(BannerEntity bannerEntity) {
        // Its presence moves the header to index 1 in getMsg and onResume.
        this.bannerEntity = bannerEntity;
    }

    @Override
    public void loadQuestionBannerFail(String s) {

    }
}
