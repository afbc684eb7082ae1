/*
 * Plays a live stream for one column and builds the tabs around it: an 11-day program schedule
 * centred on today, a comment feed, and a popularity count. The server data arrives through
 * HttpProxy requests started in onViewCreated and again on date taps and resumes. Each response
 * fills a shared list that its adapter was built on, then notifies that adapter. The stream
 * response also supplies the chat room ID, which the fragment enters, leaves and re-enters as it
 * becomes visible, hidden or destroyed. Incoming room events reload the comment list, and messages
 * pushed through onReceive appear both as scrolling danmaku over the player and as comment rows.
 */
package com.galmera.dailynews.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.popmenu.utils.DensityUtils;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CommentListAdapter;
import com.galmera.dailynews.adapter.DateListAdapter;
import com.galmera.dailynews.adapter.HourListAdapter;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.live.entity.LiveVideoProgramBean;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.LivingDateEntity;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.view.MarqueeTextView;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.youth.banner.Banner;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 定义电视，广播等类型 */
public class VideoProgramFragment extends BizListFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener, MessageInterface {

    /**
     * Raw first argument; stored but not read anywhere in this class.
     */
    private String mParam1;

    /**
     * Filled from the arguments bundle. columId keys every server request. mannerId picks the
     * media layout ("9" or "10"). index decides whether loadLiveURL starts playback on its own.
     */
    private String columId, tabId, mannerId,index;

    /**
     * Bundle keys for newInstance. ARG_PARAM2 to ARG_PARAM5 map in order to columId, tabId,
     * mannerId and index in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private MarqueeTextView marquee;
    ImageView image_bg_play;
    RelativeLayout ll_diantai;
    Banner banner;
    uiStandardGSYVideoPlayer video_player;
    TextView txt_renqi;
    TextView text_program_frag;
    TextView text_hudong_frag;
    TextView text_huodong_frag;

    View line_program;
    View line_hudong;
    View line_huodong;

    LinearLayout layout_comment;

    RelativeLayout rl_program;
    RelativeLayout rl_program_comment;

    private RelativeLayout rl_no_content_hudong;


    /**
     * Sends the user's comment in checkComment.
     */
    private CommonPresenter commonPresenter;

    PullToRefreshRecyclerView recycle_program_comment;
    private PullToRefreshRecyclerView recyclerView_program_date, recyclerView_program_hour;
    private DateListAdapter dateAdapter;
    private HourListAdapter hourAdapter;
    /**
     * Backing lists shared by reference with their adapters, so they must be cleared and refilled
     * in place, never reassigned. dates holds the 11 day entries. allHours holds the whole
     * schedule response. hours holds only the entries whose date matches the selected day, and it
     * is what hourAdapter shows.
     */
    List<HomeMultiItemEntity> dates = new ArrayList<>();
    List<HomeMultiItemEntity> hours = new ArrayList<>();
    List<HomeMultiItemEntity> allHours = new ArrayList<>();
    private RelativeLayout rl_no_content;
    int chosePosition; // 选中的日期
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0.
     */
    String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private CommentListAdapter commentListAdapter;
    /**
     * Comment rows for commentListAdapter. loadComment replaces the whole list, while onReceive
     * appends to it.
     */
    List<HomeMultiItemEntity> comments = new ArrayList<>();

    private OnFragmentInteractionListener mListener;
    private HttpProxy httpProxy;

    private PopupWindow popupWindow;

    /**
     * danmaku
     */
    private long roomID = 17549871L;
    DanmakuView danmakuView;
    DanmakuContext danmakuContext;
    /**
     * Returns an empty collection, so the danmaku view starts with nothing preloaded and only
     * shows items added later through addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * True once danmakuView has been attached to a parent. It keeps the delayed attach in
     * onViewCreated from adding the same view twice.
     */
    boolean isAdd;

    /**
     * 电视播放地址
     */
    String playUrl;
    boolean showDanmaku;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private View bottom_bar_editable_ex;
    private BottomDialog bottomDialog;

    /**
     * Packs all five strings into the arguments bundle instead of fields, so the framework
     * restores them when it recreates the fragment and onCreate can read them again.
     */
    public static VideoProgramFragment newInstance(String param1, String param2, String param3, String param4,
                                                   String param5) {
        VideoProgramFragment fragment = new VideoProgramFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments, creates the request helpers, and registers for JMessage events. The
     * registration is undone in onDestroy, and it routes ChatRoomMessageEvent deliveries to
     * onEventMainThread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            columId = getArguments().getString(ARG_PARAM2);
            tabId = getArguments().getString(ARG_PARAM3);
            mannerId = getArguments().getString(ARG_PARAM4);
            index = getArguments().getString(ARG_PARAM5);
        }
        httpProxy = new HttpProxy();
        commonPresenter = new CommonPresenter(getActivity());

        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_main_home_videoplayer, container, false);
    }

    /**
     * Wires all views, builds the date strip, sets up the danmaku overlay, and then fires four
     * independent requests: schedule, stream URL, popularity and comments. Their callbacks may
     * complete in any order. The date strip must be filled before loadLiveProgram is called,
     * because that call reads dates.get(chosePosition).
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        marquee = (MarqueeTextView) view.findViewById(R.id.marquee);
        image_bg_play = (ImageView) view.findViewById(R.id.image_bg_play);
        ll_diantai = (RelativeLayout) view.findViewById(R.id.ll_diantai);
        banner = (Banner) view.findViewById(R.id.banner);
        video_player = (uiStandardGSYVideoPlayer) view.findViewById(R.id.video_player);
        // The shared layout has a back button that is hidden here.
        view.findViewById(R.id.back).setVisibility(View.GONE);

        video_player.setIsTouchWiget(false);
        video_player.setShowFullAnimation(true);
        video_player.setAutoFullWithSize(true);
        // Created here but attached to a parent only later, after the delayed post below, because
        // its parent depends on mannerId and on orientation.
        danmakuView = new DanmakuView(getContext());
        // Replaces the player's own fullscreen handling. It first sets the activity window to
        // fullscreen and then asks the player to open its full-window copy. onConfigurationChanged
        // later moves the danmaku view into that copy.
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 横屏
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                video_player.startWindowFullscreen(getActivity(), true, true);

            }
        });
        video_player.hideProgress();
        video_player.setPlayTag("dianshi");
        // With mannerId "9" the video surface is left visible. With "10" a static image covers it.
        // Any other value leaves image_bg_play as the layout defines it.
        if ("9".equals(mannerId)) {
            image_bg_play.setVisibility(View.GONE);
        } else if ("10".equals(mannerId)) {
            // 电台操作
            Glide.with(image_bg_play.getContext())
                    .load(R.mipmap.timg)
                    .into(image_bg_play);
            image_bg_play.setVisibility(View.VISIBLE);
        }

        text_program_frag = (TextView) view.findViewById(R.id.text_program_frag);
        text_hudong_frag = (TextView) view.findViewById(R.id.text_hudong_frag);
        text_huodong_frag = (TextView) view.findViewById(R.id.text_huodong_frag);

        line_program = (View) view.findViewById(R.id.line_program);
        line_hudong = (View) view.findViewById(R.id.line_hudong);
        line_huodong = (View) view.findViewById(R.id.line_huodong);
        // Must run after the three tab titles and underline views are found, because it colors
        // them. It also sets the starting state with the program tab highlighted.
        updateTheme();
        txt_renqi = (TextView) view.findViewById(R.id.txt_renqi);

        layout_comment = (LinearLayout) view.findViewById(R.id.layout_comment);
        layout_comment.setOnClickListener(this);

        rl_program = (RelativeLayout) view.findViewById(R.id.rl_program);
        rl_program_comment = (RelativeLayout) view.findViewById(R.id.rl_program_comment);

        rl_no_content_hudong = (RelativeLayout) view.findViewById(R.id.rl_no_content_hudong);
        recycle_program_comment = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_program_comment);
        recycle_program_comment.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_program_comment.setScrollingWhileRefreshingEnabled(true);
        // Pull-to-refresh is turned off for all three lists, so the refresh listener methods below
        // only close an indicator if one is ever shown.
        recycle_program_comment.setMode(PullToRefreshBase.Mode.DISABLED);
        recycle_program_comment.setOnRefreshListener(this);

        text_program_frag.setOnClickListener(this);
        text_hudong_frag.setOnClickListener(this);
        text_huodong_frag.setOnClickListener(this);

        // Each adapter keeps the list passed in here. Later code changes these lists and calls
        // notifyDataSetChanged instead of handing the adapter new data.
        dateAdapter = new DateListAdapter(dates);
        dateAdapter.setActivity(getActivity());
        hourAdapter = new HourListAdapter(hours);
        hourAdapter.setActivity(getActivity());

        commentListAdapter = new CommentListAdapter(comments);
        recycle_program_comment.getRefreshableView().setAdapter(commentListAdapter);

        // 日期
        Calendar cal = Calendar.getInstance();

        // Formatting today and parsing it back drops the time of day, so cal sits at midnight.
        // Stepping back six days sets up the loop, which adds one day before reading each entry.
        // If the parse fails, the six-day step is skipped as well, and the strip starts one day
        // after the current moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String now = sdf.format(new Date());
        try {
            cal.setTime(sdf.parse(now));
            cal.add(Calendar.DAY_OF_MONTH, -6);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Builds 11 consecutive days. i = 0 is today minus 5, i = 5 is today (marked chosen), and
        // i = 10 is today plus 5.
        for (int i = 0; i < 11; i++) {
            LivingDateEntity livingDateEntity = new LivingDateEntity();
            if (i == 5) {
                //证明是当天,进行定位,让当前这条数据居中显示
                livingDateEntity.setChose(true);
                chosePosition = i;
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives an index into
            // weekDays from 0 to 6, so Saturday gives 6 and "星期六".
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            livingDateEntity.setWeekday(weekDays[w]);
            Date minDate = cal.getTime();
            String minDateStr = sdf.format(minDate);
            livingDateEntity.setDate(minDateStr);
            dates.add(livingDateEntity);
        }

        recyclerView_program_date = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_program_date);
        recyclerView_program_hour = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_program_hour);
        rl_no_content = (RelativeLayout) view.findViewById(R.id.rl_no_content);

        recyclerView_program_date.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_program_date.getRefreshableView().setAdapter(dateAdapter);
        recyclerView_program_date.setScrollingWhileRefreshingEnabled(true);
        recyclerView_program_date.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView_program_date.setOnRefreshListener(this);

        recyclerView_program_hour.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_program_hour.getRefreshableView().setAdapter(hourAdapter);
        recyclerView_program_hour.setScrollingWhileRefreshingEnabled(true);
        recyclerView_program_hour.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView_program_hour.setOnRefreshListener(this);

        // Tapping the already selected day does nothing. Otherwise only the old and new entries
        // have their chosen flag swapped, and the schedule is requested for the new date.
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (chosePosition != position) {
                    ((LivingDateEntity) dates.get(chosePosition)).setChose(false);
                    ((LivingDateEntity) dates.get((position))).setChose(true);
                    dateAdapter.notifyDataSetChanged();
                    chosePosition = position;
                    // 拉取新的数据
                    loadLiveProgram((LivingDateEntity) dates.get(chosePosition));
                }
            }
        });

        danmakuView.setVisibility(View.VISIBLE);
        danmakuView.enableDanmakuDrawingCache(true);
        // The view cannot take items until it has been prepared. prepared() starts drawing, and
        // addDanmaku is only called when isPrepared() is true.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                showDanmaku = true;
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }

        });

        danmakuContext = DanmakuContext.create();
        // Preparation runs asynchronously and ends in the prepared() callback above.
        danmakuView.prepare(parser, danmakuContext);

        // The first schedule load uses index 5, which is today.
        loadLiveProgram((LivingDateEntity) dates.get(chosePosition));

        loadLiveURL();

        loadRenqi();

        loadComment(1);

        // Waits 500 ms so the date list has laid out its children before the visible positions are
        // read for scrolling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothMoveToPosition((RecyclerView) recyclerView_program_date.getRefreshableView(), chosePosition);
            }
        }, 500);

        // Attaches the danmaku layer 100 ms later so the parent has been laid out first. With "9"
        // it goes over the video player, and with "10" over ll_diantai. With any other mannerId it
        // is never attached, and isAdd stays false.
        if ("9".equals(mannerId)) {
            video_player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdd) {
                        video_player.addView(danmakuView);
                        isAdd = true;
                    }
                }
            }, 100);
        } else if ("10".equals(mannerId)) {
            ll_diantai.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdd) {
                        ll_diantai.addView(danmakuView);
                        isAdd = true;
                    }
                }
            }, 100);
        }
    }

    /**
     * Set when the target lies below the visible range. No code in this class reads these two
     * fields.
     */
    private int mToPosition;

    private boolean mShouldScroll;

    /**
     * Scrolls the list so that position becomes visible, picking one of three ways by where it
     * lies now. Example: firstItem = 3, lastItem = 7, position = 5. Then movePosition is 2, and
     * the list scrolls by child 2's top offset, which brings item 5 to the top edge. A target
     * above or below the visible range uses smoothScrollToPosition instead.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smooth滚动到指定位置
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 和lastItem 之间(显示在当前屏幕)，smooth滚动
            int movePosition = position - firstItem;
            // Guards getChildAt. The visible range from the layout manager can briefly disagree
            // with the number of attached child views.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition 将要跳转的位置滚动到可见区域
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            // 标记需要滑动
            mShouldScroll = true;
        }
    }

    /**
     * Moves the danmaku layer between the inline player and the fullscreen player, only when
     * mannerId is "9". A view can have only one parent, so it is always removed from its current
     * parent before addView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //转屏事件
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && "9".equals(mannerId)) {
            //横屏
            video_player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (danmakuView.getParent() != null) {
                        ((ViewGroup) danmakuView.getParent()).removeView(danmakuView);
                    }
                    video_player.getCurrentPlayer().getFullWindowPlayer().addView(danmakuView);
                    isAdd = true;
                }
            }, 100);
        } else if (isAdd && "9".equals(mannerId) && danmakuView.getParent() != video_player) {
            if (danmakuView.getParent() != null) {
                ((ViewGroup) danmakuView.getParent()).removeView(danmakuView);
            }
            video_player.addView(danmakuView);
        }
    }

    /**
     * Builds a right-to-left scrolling item in white 30 sp text with 5 px padding. Its time is set
     * to the view's current time, so it appears at once instead of waiting for a timestamp.
     * withBorder adds a green border. Every caller in this class passes false.
     */
    private void addDanmaku(String content, boolean withBorder) {
        BaseDanmaku danmu = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmu.text = content;
        danmu.padding = 5;
        danmu.textSize = DensityUtils.sp2px(30.0F);
        danmu.textColor = Color.WHITE;
        danmu.setTime(danmakuView.getCurrentTime());
        if (withBorder) {
            danmu.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmu);
    }

    /**
     * Requests the schedule for one date and only when mannerId is set. On success it replaces
     * allHours and filters it through dealDate. The filter uses the date chosen when the response
     * arrives, not the date passed in. A missing or malformed "data" array throws, the catch only
     * logs it, and the lists stay as they were. A failed request changes nothing.
     */
    private void loadLiveProgram(LivingDateEntity livingDateEntity) {
        if (!TextUtils.isEmpty(mannerId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("comulnId", columId);
            params.put("date", livingDateEntity.getDate());
            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        // An empty array still clears the old schedule, so the "no content" view
                        // shows for a date with no programs.
                        if (object.getJSONArray("data") == null || object.getJSONArray("data").length() == 0) {
                            allHours.clear();
                            dealDate(((LivingDateEntity) dates.get(chosePosition)).getDate());
                        } else {
                            allHours.clear();
                            Gson gson = new Gson();
                            List<LiveVideoProgramBean> tmp = gson.fromJson(object.getJSONArray("data").toString(), new TypeToken<List<LiveVideoProgramBean>>() {
                            }.getType());
                            allHours.addAll(tmp);
                            dealDate(((LivingDateEntity) dates.get(chosePosition)).getDate());
                            hourAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String message) {
                }
            };
            httpProxy.getLivingProgramList(params, callback);
        }
    }

    /**
     * Fetches the stream address and chat room for the column. A non-empty liveUrl is loaded into
     * the player. It plays straight away only when index is "open". Otherwise playback waits for
     * setUserVisibleHint, onResume or beginPlay.
     */
    private void loadLiveURL() {
        if (!TextUtils.isEmpty(mannerId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("comulnId", columId);
            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        JSONObject dataJson = new JSONObject(jsonData).getJSONObject("data");
                        playUrl = dataJson.getString("liveUrl");
                        if (!TextUtils.isEmpty(playUrl)) {
                            video_player.setUp(playUrl, false, "");

                            if ("1".equals(index)) {
                            }
                            if ("open".equals(index)) {
                                video_player.startPlayLogic();
                            }
                        }
                        // Until this response arrives, roomID keeps its starting value, and the
                        // visibility and destroy handlers use that value. The room is left first
                        // and then entered, so repeated loads end with a single membership. If
                        // liveUrl or roomId is missing, getString throws before this point, and no
                        // room is joined.
                        roomID = Long.parseLong(dataJson.getString("roomId"));
                        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                            @Override
                            public void gotResult(int i, final String s) {

                            }
                        });
                        ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                            @Override
                            public void gotResult(int i, String s, Conversation conversation) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String message) {
                }
            };
            httpProxy.getLivingProgramUrl_S(params, callback);
        }
    }

    /**
     * Shows the popularity count. The request passes columId under the key "tabId". Values above
     * 10000 are shown in units of 万 using double division, so 25000 becomes "人气2.5万" and 12345
     * becomes "人气1.2345万". A value of exactly 10000 stays "人气10000".
     */
    private void loadRenqi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tabId", columId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    int renqi = new JSONObject(jsonData).getInt("data");
                    String tRenqi = "人气";
                    if (renqi > 10000) {
                        tRenqi += renqi / 10000.0 + "万";
                    } else
                        tRenqi += renqi;
                    txt_renqi.setText(tRenqi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
            }
        };
        httpProxy.getLivingProgramRenqi(params, callback);
    }

    /**
     * Loads one page of up to 200 comments and replaces the whole list. The list is cleared before
     * the status check, so a response whose status is not "200" leaves the feed empty. Each row's
     * comment text goes into the bean through setStartTimeStr, and the date goes through
     * DateUtil.getTimestampString.
     */
    private void loadComment(int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "200");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    comments.clear();
                    JSONObject object = new JSONObject(jsonData);
                    String status = object.getString("status"); //200
                    if ("200".equals(status)) {
                        String data = object.getString("data");
                        String row = new JSONObject(data).getString("rows");

                        JSONArray arr = new JSONArray(row);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject com = (JSONObject) arr.get(i);
                            LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
                            liveVideoCommentBean.setStartTimeStr(com.getString("commentContent"));
                            liveVideoCommentBean.setCreateDate(DateUtil.getTimestampString(com.getString("commentDate")));
                            liveVideoCommentBean.setHeadUrl(com.getString("userPortrait"));
                            liveVideoCommentBean.setUserId(com.getString("commentUserId"));
                            liveVideoCommentBean.setTitle(com.getString("userName"));
                            liveVideoCommentBean.setFileType(1); // 仅仅是为了让其显示带为；过的Item
                            comments.add(liveVideoCommentBean);
                        }
                    }
                    // The empty-state view is hidden once comments exist. This method never shows
                    // it again.
                    if (comments.size() > 0) {
                        rl_no_content_hudong.setVisibility(View.GONE);
                    }
                    commentListAdapter.notifyDataSetChanged();
                    // Jumps to the newest comment, which is the last row.
                    recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
            }
        };
        httpProxy.getTvComment(params, columId, callback);
    }

    /**
     * Fills hours with the schedule entries whose date string contains the given "yyyy-MM-dd"
     * text. A full timestamp on that day therefore matches. Entries with a null date are skipped.
     * The empty-state view is shown exactly when nothing matches.
     */
    public void dealDate(String date) {
        hours.clear();
        for (int i = 0; i < allHours.size(); i++) {
            if (((LiveVideoProgramBean) allHours.get(i)).getDate() != null
                    && ((LiveVideoProgramBean) allHours.get(i)).getDate().contains(date)) {
                LiveVideoProgramBean bean = (LiveVideoProgramBean) allHours.get(i);
                hours.add(bean);
            }
        }
        if (hours.size() > 0) {
            rl_no_content.setVisibility(View.GONE);
        } else {
            rl_no_content.setVisibility(View.VISIBLE);
        }
        hourAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Pull modes are disabled on every list, so both callbacks just end the refresh without
     * loading anything.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * The first two tab titles switch between the schedule panel and the comment panel by swapping
     * text color, panel visibility and underline. The third tab only shows a toast. Opening the
     * comment tab also scrolls to the newest comment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_program_frag:
                text_program_frag.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));
                text_hudong_frag.setTextColor(getResources().getColor(R.color.textTitle));

                rl_program.setVisibility(View.VISIBLE);
                rl_program_comment.setVisibility(View.GONE);

                line_program.setVisibility(View.VISIBLE);
                line_hudong.setVisibility(View.GONE);
                line_huodong.setVisibility(View.GONE);
                break;
            case R.id.text_hudong_frag:
                recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
                text_program_frag.setTextColor(getResources().getColor(R.color.textTitle));
                text_hudong_frag.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));

                rl_program.setVisibility(View.GONE);
                rl_program_comment.setVisibility(View.VISIBLE);

                line_program.setVisibility(View.GONE);
                line_hudong.setVisibility(View.VISIBLE);
                line_huodong.setVisibility(View.GONE);
                break;
            case R.id.text_huodong_frag:
                ToastUtil.show("敬请期待");
                break;
            case R.id.layout_comment:
                showBottomPopWin("跟大家聊聊");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-screen popup on each tap. It is focusable so its EditText can take
     * keyboard input. The keyboard is requested 50 ms later because the popup's window must be
     * showing first. Tapping send passes the text to checkComment and clears the field whatever
     * the check decides, and the popup stays open.
     */
    private void showBottomPopWin(String hint) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_content_bottom_editable_pop,
                null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        View close = (View) contentView.findViewById(R.id.close_view);
        EditText edit_text = (EditText) contentView.findViewById(R.id.edit_text);
        TextView btn_release = (TextView) contentView.findViewById(R.id.btn_release);
        edit_text.setHint(hint);
        edit_text.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(edit_text);
            }
        }, 50);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkComment(edit_text.getText().toString());
                edit_text.setText("");
            }
        });

        popupWindow.showAtLocation(layout_comment, Gravity.BOTTOM, 0, 0);
    }


    /**
     * The selected tab title takes the current theme color, and the other takes the plain title
     * color. All three underlines get the theme color, and their visibility decides which one
     * shows.
     */
    public void updateTheme() {
        text_program_frag.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));
        text_hudong_frag.setTextColor(getResources().getColor(R.color.textTitle));
        line_program.setBackgroundColor(getResources().getColor(ColorUiUtil.currThemeColor));
        line_hudong.setBackgroundColor(getResources().getColor(ColorUiUtil.currThemeColor));
        line_huodong.setBackgroundColor(getResources().getColor(ColorUiUtil.currThemeColor));
    }

    /**
     * Handles a pushed chat message. msg is JSON carrying "nickName", and content is the text. The
     * text becomes a danmaku item if the overlay is ready, and it is always appended as a comment
     * row. A msg without nickName throws, and the message is dropped.
     */
    @Override
    public void onReceive(String msg, String content) {
        try {
            JSONObject object = new JSONObject(msg);
            String nickName = object.getString("nickName");
            LiveVideoCommentBean bean = new LiveVideoCommentBean();
            bean.setStartTimeStr(content);
            bean.setTitle(nickName);
            if (danmakuView.isPrepared()) {
                addDanmaku(bean.getStartTimeStr(), false);
            }
            // Once the list holds more than 100 entries, each new message drops the oldest before
            // adding. A list that starts at 101 therefore stays at 101, and a page of 200 from
            // loadComment stays at 200.
            if (comments.size() > 100) {
                comments.remove(0);
            }
            comments.add(bean); //消息的显示
            if (comments.size() > 0) {
                rl_no_content_hudong.setVisibility(View.GONE);
            } else {
                rl_no_content_hudong.setVisibility(View.VISIBLE);
            }
            commentListAdapter.notifyDataSetChanged();
            recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_content_bottom_editable, null,
                    false);
            bottomDialog = new BottomDialog(getActivity(), true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    public void showBottomDialog(String hint) {
        bottomDialog.show();
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Runs the checks in order: logged in, then a username set (an empty value and the literal
     * text "null" both count as unset), then non-empty text. Each failure shows a toast and stops
     * there, and the first two also open the screen where the user can fix it. Only input that
     * passes every check is sent through the presenter.
     */
    private void checkComment(String commentContent) {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(getActivity());
        } else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(getActivity());
        } else if (TextUtils.isEmpty(commentContent)) {
            ToastUtil.show("评论点什么呢？");
        } else {
            commonPresenter.tvComment(columId, commentContent);
            // the bottom dialog may never have been created
            if (bottom_bar_edit_text != null) {
                bottom_bar_edit_text.setText("");
            }
        }
    }

    private void jpushSend(Conversation conv, final String commentContent) {
        cn.jpush.im.android.api.model.Message msg =
                conv.createSendTextMessage(commentContent);
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    if (danmakuView.isPrepared()) {
                        final EditText et = bottom_bar_edit_text;
                        et.setText("");
                        addDanmaku(commentContent, false);
                        LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
                        liveVideoCommentBean.setTitle(LoginKeyUtil.getBizUserName());
                        liveVideoCommentBean.setStartTimeStr(commentContent);
                        liveVideoCommentBean.setHeadUrl(LoginKeyUtil.getUserPhoto());
                        liveVideoCommentBean.setCreateDate(DateUtil.getMiddle());
                        liveVideoCommentBean.setUserId(LoginKeyUtil.getUserID());
                        liveVideoCommentBean.setFileType(1); // 仅仅是为了让其显示带为；过的Item
                        comments.add(liveVideoCommentBean);
                        rl_no_content_hudong.setVisibility(View.GONE); //进入,新建评论的消息提醒
                        commentListAdapter.notifyDataSetChanged();
                        recycle_program_comment.getRefreshableView()
                                .scrollToPosition(commentListAdapter.getItemCount() - 1);  //改变滚动的位置
                    }
                } else {
                    ToastUtil.show(responseCode + "消息发送失败");
                }
            }
        });
        JMessageClient.sendMessage(msg);
    }

    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }


    /**
     * May be called before onViewCreated, which is why video_player is null-checked. Hiding pauses
     * playback, drops the ListenerManager registration and leaves the chat room. Showing resumes
     * and restarts playback, enters the room with the current roomID, and registers again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            if (video_player != null) {
                video_player.onVideoPause();
            }

            ListenerManager.getInstance().unRegisterDanmuListener(this);
            ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                @Override
                public void gotResult(int i, final String s) {

                }
            });
        } else {
            //resume the player
            if (video_player != null) {
                video_player.onVideoResume();
                video_player.startPlayLogic();
            }
            ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                @Override
                public void gotResult(int i, String s, Conversation conversation) {

                }
            });
            ListenerManager.getInstance().registerDanmuListener(this);
        }
    }

    /**
     * Only pauses. Becoming shown again does not resume playback here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden && video_player != null) {
            video_player.onVideoPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (video_player != null) {
            video_player.onVideoPause();
        }

        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * Inside MainActivity, playback resumes only when this fragment is user-visible and
     * getLastShowFragment() returns 1. In any other host, user visibility alone decides. The
     * danmaku view resumes only if it had been paused, and the popularity count is fetched again
     * on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof MainActivity) {
            if (video_player != null && getUserVisibleHint() && ((MainActivity) getActivity()).getLastShowFragment() == 1) {
                video_player.onVideoResume();
                video_player.startPlayLogic();
            }
        } else {
            if (video_player != null && getUserVisibleHint()) {
                video_player.onVideoResume();
                video_player.startPlayLogic();
            }
        }

        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
        loadRenqi();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (video_player != null) {
            video_player.onVideoPause();
        }
    }

    /**
     * Leaves the chat room and unregisters the event receiver added in onCreate before the
     * fragment is torn down.
     */
    @Override
    public void onDestroy() {
        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
            @Override
            public void gotResult(int i, final String s) {

            }
        });
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    Handler timehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            }
        }
    };

    /**
     * 启动播放器
     */
    public void beginPlay() {
        if (video_player != null) {
            video_player.startPlayLogic();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Called with each chat room event delivered through the registration made in onCreate.
     * Messages from another room are skipped. Every other message, including one whose target is
     * not a chat room, triggers a full comment reload, so a batch of three matching messages sends
     * three requests.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<cn.jpush.im.android.api.model.Message> msgs = event.getMessages();
        for (cn.jpush.im.android.api.model.Message msg : msgs) {
            if (msg.getTargetInfo() instanceof ChatRoomInfo) {
                ChatRoomInfo info = (ChatRoomInfo) msg.getTargetInfo();
                if (info.getRoomID() != roomID) {
                    continue;
                }
            }
            loadComment(1);
        }
    }
}
