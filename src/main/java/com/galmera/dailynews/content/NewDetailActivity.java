/*
 * Shows one news item as a single pull-to-refresh list. The list header is an inflated view
 * holding the article WebView, the author row, an optional video and the mini-program and reporter
 * strips. Below it, homeNews merges a like-bar row, ad rows, recommended items and paged comments,
 * and its sub-lists are tracked separately so each can be swapped out without duplicates. Any
 * cached detail JSON is drawn first and the presenters then replace it through the INewDetailView
 * callbacks. Text-to-speech messages come back through mainHandler. Audio playback state is shared
 * with a floating player through CacheManager flags and a broadcast.
 */
package com.galmera.dailynews.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.DensityUtils;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.SwitchVideoUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.ellalin.widget.popmenu.utils.DisLikePopupWindow;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.sendtion.xrichtext.GlideApp;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.RecommendSmallsBean;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.group.GroupChatActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.INewDetailView;
import com.galmera.dailynews.interfaces.MJavascriptInterface;
import com.galmera.dailynews.listener.UiMessageListener;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.presenter.NewDetailPresenter;
import com.galmera.dailynews.search.AdBaseBean;
import com.galmera.dailynews.search.AdBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.AddSmallLogUtil;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.galmera.dailynews.view.CommentPopWindow;
import com.galmera.dailynews.view.MarqueeTextView;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.galmera.dailynews.voice.InitConfig;
import com.galmera.dailynews.voice.MySyntherizer;
import com.galmera.dailynews.voice.NonBlockSyntherizer;
import com.galmera.floatingview.FloatingView;
import com.galmera.floatingview.utils.AudioNotification;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The listener interfaces connect this screen to its collaborators: pull down reloads and pull up
 * pages comments, presenter results arrive through INewDetailView, the WebView bridge calls the
 * ScanInterface methods, CommentPopWindow hands back the text and image to post, and taps in the
 * mini-program strip arrive as onItemClick.
 */
public class NewDetailActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2,
        INewDetailView, WebViewIntent.ScanInterface, CommentPopWindow.CommentCallBack, DetailsSmallAdapter.OnItemClickListener {
    private static final String TAG = "NewDetailActivity";
    /**
     * Key for every cache entry and presenter request on this screen; it comes from the intent or,
     * after recreation, from the saved state written in onSaveInstanceState.
     */
    private String newId;
    private String tabId;
    /**
     * Taken from the launching intent and only passed through to the share dialog.
     */
    private String taskId;
    /**
     * Becomes true only after a tap on the header player's start button reports a successful
     * start, and it turns on the scroll-driven swap between the header video and the small
     * floating player.
     */
    private boolean isVideo;
    /**
     * Edge flags for that swap. istop is set once the header video has scrolled away and isbottom
     * once it is back, so the play-state hand-off runs once per crossing rather than on every
     * scroll event.
     */
    private boolean isbottom, istop;
    private String columnId;
    /**
     * Read from the intent only. When it is non-empty, each comment load scrolls the list to the
     * comments half a second later.
     */
    private String chat;
    private NewDetailPresenter newDetailPresenter;
    private PullToRefreshRecyclerView recycler_view;
    private NewsDetailAdapter adapter;
    /**
     * Backing list of the adapter. The lists below hold the comment, recommendation and ad rows
     * currently inside it, so each group can be removed with removeAll and added again in its
     * slot.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();
    private List<Rows> advRows = new ArrayList<>();
    /**
     * Request code used when CallUserActivity is started for a result.
     */
    public static final int RESULT_CODE = 1100;
    private ConstraintLayout newsInfoLayout;
    private CommonPresenter commonPresenter;
    /**
     * Ensures the read-to-bottom report and the read-count request go out once per activity
     * instance.
     */
    Boolean isRead = false;
    private String contentType = "新闻";
    private ImageView img_v2, img_v;
    private TextView text_source, text_fans_volume, btn_follow, btn_follow_2;
    private TextView text_source_2, text_fans_volume_2;
    private ImageView image_portrait_2;
    private SuperLikeLayout super_like_layout_comment;
    private uiStandardGSYVideoPlayer video_player, videoPlayer;
    private View bottom_bar_editable_ex;
    private TextView btn_release;
    private EditText edit_text;
    private EditText bottom_bar_edit_text;
    /**
     * Set by refreshWebView when the content embeds a vote iframe. While it is non-empty the
     * WebView loads that address directly, and the share link gets the shareVote flag.
     */
    private String path_vote;
    /**
     * Default only. onCreate replaces it with the stored preference size plus a "px" suffix before
     * any HTML is built.
     */
    String fontSize = "20px";
    /**
     * Null until the cache or the network supplies a detail, so most tap handlers check it and
     * getData() before reading flags.
     */
    private NewDetail newDetail;
    private WebView webView;
    private DetailsSmallAdapter smallAdapter;
    private RecyclerView recycler_small;
    private RelativeLayout rl_small;
    private List<RecommendSmallsBean.RecommendSmalls> smallsList;
    private RecyclerView recycler_reporter;
    private RelativeLayout rl_reporter;
    private java.util.List<NewDetail.ReporterBean> reporterList;
    private DetailsReporterAdapter reporterAdapter;
    private ImageView more_small;
    private ImageView image_small1;
    private ImageView image_small2;
    private ImageView image_small3;
    private ImageView image_small4;
    private ImageView img_laba;
    private BottomDialog bottomDialog;
    /**
     * Set when the intent merely contains a "scroll" extra; its value is ignored.
     */
    private boolean isScrollToComment = false;
    /**
     * Application-wide handler that receives the like message built in zanClick, so other screens
     * can follow the new like state.
     */
    private BizListFragment.MyHandler mHandler = null;
    private ImageView image_collect;
    private ImageView image_zan;
    private TextView text_zan;
    private TextView zan_count;
    private TextView text_comment_volume;
    private TextView text_share_volume;
    private ImageView image_portrait;
    ImageView image_comment;
    private ImageView image_share;
    private ImageView image_right;
    private TextView news_title;
    private View item_news_webview;
    private ConstraintLayout title_contain;
    private ConstraintLayout title_contain1;
    /**
     * Stays false through the first onResume, because onCreate has already requested the detail;
     * later resumes reload it with hasCache set.
     */
    boolean isload = false;
    private ImageView img_audio, img_hear;
    private View progress_view;
    /**
     * Text-to-speech toggle state. isSpeek means reading is in progress. isPause means a pause
     * happened, so the next tap resumes instead of queueing the text again.
     */
    private boolean isSpeek = false;
    private boolean isPause = false;
    /**
     * Comment paging cursor, updated from each successful comment load and compared with pageTotal
     * before requesting the next page.
     */
    private int pageCount = 1;
    private int pageTotal;
    private LinearLayout layout_comment;
    private PopupWindow mPopupWindow;
    private CommentPopWindow popWindow;
    MarqueeTextView textview_comment_desc;
    CircleImageView image_float_service;
    private boolean fromMySelf = false;
    protected Handler mainHandler;
    /**
     * Set once the article page finishes loading; the bonus-points dialog on reaching the bottom
     * waits for it.
     */
    private boolean webFinish;
    /**
     * Placeholder row that stands in for the comment block when there are no comments; it is
     * removed before every re-layout so at most one copy exists.
     */
    private NewComents.NoCommet noCommet = new NewComents.NoCommet();
    /**
     * Keeps this page's audio animation in step with playback started elsewhere. The broadcast
     * only turns the animation on when the article recorded under "newId1" is this one and
     * "audio1" reads "1".
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (newId.equals(CacheManager.getInstance().readNewByPageFlag("newId1"))) {//判断是否是同一个页面
                if ("1".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {  //若广播是在播放中
                    startHear();
                } else {
                    stopHear();   //否则是暂停中
                }
            } else {
                stopHear();
            }
        }
    };
    /**
     * Mixed online and offline synthesis mode handed to InitConfig.
     */
    protected TtsMode ttsMode = TtsMode.MIX;
    protected MySyntherizer synthesizer;
    /**
     * Set when the synthesizer reports message 20000. The speaker icon appears only when this flag
     * is set and speakable text exists.
     */
    private boolean initTTS = false;
    /**
     * Raw response of the dislike-reason request, kept so later taps rebuild the popup without
     * another network call.
     */
    private String jsonDataStr = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a translucent pixel format on the window before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_new_detail);
        setSwipeBackEnable(false);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        commonPresenter = new CommonPresenter(this);
        newDetailPresenter = new NewDetailPresenter(this);
        // Screen width in pixels; showSmall caps each floating mini-program icon at a quarter of
        // it.
        screenWidth = CommonUtil.getScreenWidth(this);
        pic_max_width = CommonUtil.getScreenWidth(this) - DensityUtils.dip2px(this, 50);
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        // A restored state wins only when it carries a non-empty ID. chat is read from the intent
        // alone, so it stays null after a recreation.
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("ID"))) { // 判断当前数据是不是空
            newId = savedInstanceState.getString("ID");
            tabId = savedInstanceState.getString("FROM");
            columnId = savedInstanceState.getString("COLUMNID");
        } else {
            chat = intent.getStringExtra("CHAT");
            newId = intent.getStringExtra("ID");
            tabId = intent.getStringExtra("FROM");
            columnId = intent.getStringExtra("COLUMNID");
        }


        if (intent.hasExtra("scroll")) {
            isScrollToComment = true;
        }
        // Opened from the user's own content: the bottom action bar is hidden and the adapter is
        // built in its alternate mode.
        if (intent.hasExtra("mySelf")) {
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            fromMySelf = true;
        }
        // initView must run before the adapter is created and before initViewEvent, because it
        // inflates the header and footer views and finds every view those steps use.
        follows = new ArrayList<>();
        initView();

        initViewEvent();
        // Registered here and unregistered in onDestroy, so the audio broadcast only reaches a
        // live page.
        IntentFilter filter = new IntentFilter("com.ellalin.push.audio");
        registerReceiver(receiver, filter);
        mHandler = App.getInstance().getMyHandler();
        homeNews.clear();
        // Synthetic like-bar row of type 401. refreshUserOper puts it at index 0 of homeNews, and
        // zanClick and refreshTitleInfo keep its count and state.
        barRow = new Rows();
        barRow.setFileType(401);
        if (fromMySelf) {
            adapter = new NewsDetailAdapter(homeNews, true);
        } else {
            adapter = new NewsDetailAdapter(homeNews);

        }
        adapter.setActivity(this);

        // Shared WebView settings are applied first, then password saving is turned off and the
        // view takes focus.
        WebViewSettingUtil.WebViewSetting(getApplicationContext(), webView);
        webView.getSettings().setSavePassword(false);
        webView.setBackgroundColor(getResources().getColor(R.color.item_white));
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.requestFocus(View.FOCUS_DOWN);

        // Colors and font size must be set before refreshWebView runs further down, because they
        // are written into the inline CSS of the generated HTML.
        color = getResources().getString(R.string.webview_color);
        txt_color = getResources().getString(R.string.webview_txt_color);
        fontSize = (int) PreferenceHelper.getFontSize(getApplicationContext()) + "px";

        // The WebView header shifts adapter positions. Child-click positions are data positions,
        // so code that refreshes a row adds the header count.
        adapter.addHeaderView(item_news_webview);
        adapter.addFooterView(head_progress);
        recycler_view.getRefreshableView().setAdapter(adapter);
        // BOTH enables the two gestures: pull down reloads everything, and pull up fetches the
        // next comment page.
        recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycler_view.setOnRefreshListener(this);
        recycler_view.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // layoutPos is the bottom edge of the author row inside the header, and top is the
                // header's own top, which goes negative as the list scrolls. For example, with the
                // row at 40 and 120 tall, layoutPos is 160, so once the header top passes -160 the
                // compact title bar replaces the full one.
                int layoutPos = newsInfoLayout.getTop() + newsInfoLayout.getHeight();
                int top = adapter.getHeaderLayout().getTop();
                if (-layoutPos > top) {  //顶部拼接布局高度
                    title_contain.setVisibility(View.VISIBLE);
                    title_contain1.setVisibility(View.GONE);
                } else {
                    title_contain.setVisibility(View.GONE);
                    title_contain1.setVisibility(View.VISIBLE);
                }
                if (isVideo) { //若当前为视频页面
                    // The extra 14dp margin makes the video hand-off happen slightly after the
                    // title bar swap. The play state is cloned into the other player so playback
                    // continues on whichever surface is visible.
                    int h = getResources().getDimensionPixelSize(R.dimen.margin_14dp);
                    if (-layoutPos > top + h) {  //当顶部拼接布局移除屏幕时，拼接布局中的视频是看不见的，需要显示一个静音播放的小窗口视频
                        isbottom = false;
                        if (!istop) {
                            videoPlayer.setVisibility(View.VISIBLE);
                            if (video_player != null && video_player.isInPlayingState()) {
                                SwitchVideoUtil.savePlayState(video_player);
                                GSYVideoManager.instance().setLastListener(video_player);
                                SwitchVideoUtil.clonePlayState(videoPlayer);
                                videoPlayer.setSurfaceToPlay();
                                videoPlayer.clickStart();//开始静音播放
                                videoPlayer.clickStart();//将大窗口视频开启的声音关闭
                            }
                        }
                        istop = true;

                    } else {
                        istop = false;
                        if (!isbottom) {//顶部视频控件不可见且小窗口视频不可见
                            videoPlayer.setVisibility(View.GONE);

                            if (videoPlayer != null && videoPlayer.isInPlayingState()) {
                                SwitchVideoUtil.savePlayState(videoPlayer);//存放正在播放的SurfaceView。
                                GSYVideoManager.instance().setLastListener(videoPlayer);//关闭静音播放，如果有声音
                                SwitchVideoUtil.clonePlayState(video_player);//将最后的播放对象传入全局，以便开启播放
                                video_player.setSurfaceToPlay();//将SurfaceView切换到播放控件中
                                video_player.clickStart();//停止静音播放，恢复正常状态
                                video_player.clickStart();//点击播放
                            }
                        }
                        isbottom = true;
                    }
                }
                // Once the article page has loaded, reaching the bottom of the list asks Common to
                // show the reading-task points dialog.
                if (webFinish && Common.isSlideToBottom(recyclerView)) {
                    Log.i("tag", "-----------------");
                    Common.integralDialog(NewDetailActivity.this, "TASK_READ");
                }
                //是否读到底部了
                if (!recyclerView.canScrollVertically(1) && !isRead) {
                    // canScrollVertically(1) returning false means the list cannot move further
                    // down; isRead stops the report and readCount from repeating on later scroll
                    // events.
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "读到底部");
                    isRead = true;
                    commonPresenter.readCount(newId);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Likes the article from the like-bar row. Articles whose isAgree flag is 1 refuse
                // likes. The row is refreshed at position + 1 to step over the single WebView
                // header.
                if (id == R.id.like_like) { // 喜欢
                    if (newDetail == null) {
                        return;
                    }
                    if (newDetail.getData() == null) {
                        return;
                    }
                    if (newDetail.getData().getIsAgree() == 1) {
                        ToastUtil.show("抱歉，该文章不支持点赞");
                        return;
                    }
                    zanClick(view);
                    adapter.notifyItemChanged(position + 1);
                }
                // Opens the dislike-reason popup anchored on the tapped view.
                if (id == R.id.like_unlike) { //不喜欢
                    initPopup(view, newId, tabId, position);
                }
                if (id == R.id.like_click) { //评论
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows row = (NewComents.Rows) item;
                        // Toggles the comment's own like between 1 and 2, sends the new state, and
                        // adjusts the count to match. For example, a count of 5 with state 2
                        // becomes state 1 with a count of 6.
                        row.setIsAgreeByme(row.getIsAgreeByme() == 1 ? 2 : 1);
                        commonPresenter.zanAndcai(newId, row.getIsAgreeByme(), row.getId());
                        if (row.getIsAgreeByme() == 1) {
                            row.setAgreeWithCount(row.getAgreeWithCount() + 1);
                        } else {
                            row.setAgreeWithCount(row.getAgreeWithCount() - 1);
                        }
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                    }
                }
                // Comment avatars open the commenter's author page.
                if (id == R.id.image_portrait) { //跳转到个人/自媒体
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows row = (NewComents.Rows) item;
                        UiNavigateUtil.startAuthorActivity(NewDetailActivity.this, row.getCommentUserId(), row.getUserName());
                    }
                }
                if (id == R.id.img_comment) {//打开图片
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows row = (NewComents.Rows) item;
                        // A comment image opens alone in the photo browser, with an empty current
                        // URL.
                        String[] imgUrls = {row.getTitleFilePath()};
                        Intent intent = new Intent();
                        intent.putExtra("imageUrls", imgUrls);
                        intent.putExtra("curImageUrl", "");
                        intent.setClass(NewDetailActivity.this, PhotoBrowserActivity.class);
                        NewDetailActivity.this.startActivity(intent);
                    }
                }
                // Opens the comment popup unless the article's isComment flag is 1. Its hint is
                // the tip text shown in the bottom bar.
                if (id == R.id.tv_send_pinglun) { //发表评论
                    if (newDetail == null) {
                        return;
                    }
                    if (newDetail.getData() == null) {
                        return;
                    }
                    if (newDetail.getData().getIsComment() == 1) {
                        ToastUtil.show("抱歉，该文章不支持评论");
                    } else {
                        popWindow = new CommentPopWindow(NewDetailActivity.this, textview_comment_desc.getText().toString(), layout_comment);
                        popWindow.setCommentCallBack(NewDetailActivity.this);
                        popWindow.showPop(layout_comment);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recommended rows and ad rows share HomeMultiItemEntity. Tapping one counts a
                // down-list view and opens it. Tapping a comment row opens the reply dialog
                // instead.
                if (adapter.getItem(position) instanceof HomeMultiItemEntity) {
                    commonPresenter.downSeeCount(newId);
                    if (adapter.getItem(position) instanceof Rows) {//详情页面的相关新闻
                        UiNavigateUtil.startDetailActivityFromDetail(NewDetailActivity.this, (Rows) adapter.getItem(position), "");
                    } else if (adapter.getItem(position) instanceof AdBean) {
                        UiNavigateUtil.startAdActivity(NewDetailActivity.this, (AdBean) adapter.getItem(position));
                    }
                } else if (adapter.getItem(position) instanceof NewComents.Rows) {
                    NewComents.Rows row = (NewComents.Rows) adapter.getItem(position);
                    showReplyDialog(row, adapter);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("shouldOverrideUrl", url);
                        Intent intent = new Intent(NewDetailActivity.this, SimpleWebActivity.class);
                        intent.putExtra("title", newDetail.getData().getTitle());
                        intent.putExtra("url", url);
                        intent.putExtra("shareUrl", url);
                        intent.putExtra("shareTitle", newDetail.getData().getTitle());
                        intent.putExtra("isShareClose", 0);
                        intent.putExtra("shareImgUrl", newDetail.getData().getTitleFilePath());
                        intent.putExtra("type", "1");
                        intent.putExtra("contentId", newDetail.getData().getId());
                        startActivity(intent);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView webView, String s) {
                progress_view.setVisibility(View.GONE);

                webView.getSettings().setJavaScriptEnabled(true);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(webView, s);
                addImageClickListener(webView);
                webFinish = true;
                String comment = CacheManager.getInstance().readNewByPageFlag("details" + newId + "1");
                boolean empty = StringUtils.isEmpty(comment);
                try {
                    if (!empty) {
                        Gson gson = new Gson();
                        NewComents newComents = gson.fromJson(comment, NewComents.class);
                        if (newComents.getStatus() == 200) {
                            int records = newComents.getData().getRecords();
                            if (records != 0) {
                                text_comment_volume.setText(records + "");
                                text_comment_volume.setVisibility(View.VISIBLE);
                            }
                            homeNews.removeAll(commnets);
                            if (newComents.getData().getPage() == 1) {
                                commnets.clear();
                                commnets.addAll(newComents.getData().getRows());
                            } else {
                                commnets.addAll(newComents.getData().getRows());
                            }
                            homeNews.addAll(commnets);
                        }
                        ((RecyclerView) recycler_view.getRefreshableView()).scrollToPosition(0);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }

            // The first script undoes the placeholder step in refreshWebView by copying each
            // def_loading.gif image's alt back into its src. The second script sends every image
            // tap to the "imagelistener" bridge registered there.
            private void addImageClickListener(WebView webView) {
                // 先把占位图换回原图，再遍历所有的img节点并添加onclick函数，图片点击时调用本地java接口并传递url过去
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{     if(objs[i].src.indexOf(\"def_loading.gif\")<0) {     } else {         objs[i].src = objs[i].alt;     }" +
                        "}" +
                        "})()");
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "    objs[i].onclick=function()  " +
                        "    {  " +
                        "        window.imagelistener.openImage(this.src);  " +
                        "    }  " +
                        "}" +
                        "})()");
            }
        });
        /**
         * 先加载缓存
         */
        String info = CacheManager.getInstance().readNewByPageFlag(newId + "_NewDetail");
        // Draws the cached copy first, stored under newId + "_NewDetail" by loadDetailSuccess.
        // When nothing is cached, newDetail stays null and the page waits for the network.
        newDetail = new Gson().fromJson(info, NewDetail.class);
        if (newDetail != null) {
            refreshWebView();
            refreshUserOper();
        }

        // These four requests run in parallel, and their results arrive through the INewDetailView
        // callbacks in any order.
        loadDetail(newId, false);
        newDetailPresenter.findRecommend(newId);
        newDetailPresenter.getAdInfo();
        newDetailPresenter.getRecommendSmalls(newId);

        // Created before initialTts because both the synthesizer and its listener post their
        // messages to this handler.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                NewDetailActivity.this.handle(msg);
            }

        };
        initialTts(); // 初始化语音合成
        // The four floating mini-program slots and their close buttons are filled later by
        // getRecommendSmallsSuccess through showSmall.
        image_small1 = findViewById(R.id.image_small1);
        image_small2 = findViewById(R.id.image_small2);
        image_small3 = findViewById(R.id.image_small3);
        image_small4 = findViewById(R.id.image_small4);
        close1 = findViewById(R.id.close1);
        close2 = findViewById(R.id.close2);
        close3 = findViewById(R.id.close3);
        close4 = findViewById(R.id.close4);

        // Each close button hides itself and its icon; nothing brings them back during this visit.
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close1.setVisibility(View.GONE);
                image_small1.setVisibility(View.GONE);
            }
        });
        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close2.setVisibility(View.GONE);
                image_small2.setVisibility(View.GONE);
            }
        });
        close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close3.setVisibility(View.GONE);
                image_small3.setVisibility(View.GONE);
            }
        });
        close4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close4.setVisibility(View.GONE);
                image_small4.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Receives synthesizer messages on the main thread. Code 20000 sets initTTS and may reveal the
     * speaker icon; loadDetailSuccess checks the same pair, so whichever of the two arrives last
     * shows it. Code 50000 resets both speech flags and the icon. Any other code is logged, and
     * its obj must be a String.
     */
    protected void handle(Message msg) {
        switch (msg.what) {
            case 20000:
                initTTS = true;
                if (getSpeekContent()) {
                    findViewById(R.id.img_laba).setVisibility(View.VISIBLE);
                }
                msg.what = 0;
                break;
            case 50000:
                isSpeek = false;
                isPause = false;

                // 播放停止,更新UI

                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(img_laba.getContext())
                        .load(R.mipmap.laba)
                        .apply(options)
                        .into(img_laba);
                msg.what = 0;
                break;
            default:
                String message = (String) msg.obj;
                if (!StringUtils.isEmpty(message)) {
                    Log.d("baidu_tts", message);
                }
                break;
        }
    }

    /**
     * Builds the synthesizer from the credentials held by App, the presenter's parameters and a
     * listener that forwards events to mainHandler, wrapped in NonBlockSyntherizer.
     */
    protected void initialTts() {
        LoggerProxy.printable(true); // 日志打印在logcat中
        // 设置初始化参数
        SpeechSynthesizerListener listener = new UiMessageListener(mainHandler);
        // Parameters come from commonPresenter.getParams().
        Map<String, String> params = commonPresenter.getParams();

        // appId appKey secretKey 网站上您申请的应用获取。注意使用离线合成功能的话，需要应用中填写您app的包名。包名在build.gradle中获取。
        InitConfig initConfig = new InitConfig(App.tts_appId, App.tts_appKey, App.tts_secretKey, ttsMode, params, listener);

        synthesizer = new NonBlockSyntherizer(this, initConfig, mainHandler);
    }

    /**
     * True only when the presenter extracts non-empty speakable text from the article HTML. A
     * missing detail or any exception gives false.
     */
    private boolean getSpeekContent() {
        boolean z = false;
        try {
            if (newDetail != null && newDetail.getData() != null && newDetail.getData().getContent() != null) {
                String content = commonPresenter.getSpeakContent(newDetail.getData().getContent());
                if (!StringUtils.isEmpty(content)) {
                    z = true;
                }
            }
        } catch (Exception e) {

        }
        return z;


    }

    /**
     * One tap toggles reading. The first start queues the whole text, a start after a pause
     * resumes, and a stop pauses. It is reachable only from the speaker icon, which appears once
     * getSpeekContent is true, so newDetail is loaded by then.
     */
    private void speak() {

        // 需要合成的文本按512个字符分段合成
        String content = commonPresenter.getSpeakContent(newDetail.getData().getContent());
        Log.d("readcontent", content);
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("没有播放内容");
            return;
        }

        if (!isSpeek) {
            isSpeek = true;
            // 播放
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(img_laba.getContext())
                    .load(R.drawable.bf)
                    .apply(options)
                    .into(img_laba);
            //暂停后的继续播放
            if (isPause) {
                // Resuming continues from the paused position instead of queueing all chunks
                // again.
                int result = synthesizer.resume();

                checkResult(result, "resume");
            } else {
                // The text is sent in slices of at most 512 characters. For example, a length of
                // 1100 gives 1100 % 512 = 76, so count is 3 and the slices are 0–512, 512–1024 and
                // 1024–1100. A length of exactly 1024 gives count 2. The icon is not clickable
                // while the slices are queued.
                img_laba.setClickable(false);
                int result;
                int length = content.length();
                int count;
                if (length % 512 == 0) {
                    count = length / 512;
                } else {
                    count = (length / 512) + 1;
                }
                String subContent;
                for (int i = 0; i < count; i++) {
                    if (i == (count - 1)) {
                        subContent = content.substring(i * 512, length);
                    } else {
                        subContent = content.substring(i * 512, (i + 1) * 512);
                    }
                    result = synthesizer.speak(subContent);
                    checkResult(result, "speak");
                }
                img_laba.setClickable(true);
            }

        } else {
            // Stopping only pauses and sets isPause, so the next tap resumes where reading
            // stopped.
            isSpeek = false;
            isPause = true;
            // 停止朗读
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(img_laba.getContext())
                    .load(R.mipmap.laba)
                    .apply(options)
                    .into(img_laba);
            int result = synthesizer.pause();

            checkResult(result, "pause");
        }
    }

    private void checkResult(int result, String method) {
        // Non-zero results are logged only; no error reaches the user.
        if (result != 0) {
            Log.d("baidu_tts", "error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");

        }
    }

    private ImageView close1;
    private ImageView close2;
    private ImageView close3;
    private ImageView close4;
    /**
     * Width in pixels of the screen, filled once in onCreate.
     */
    int screenWidth;
    int pic_max_width;

    // 缺省的小程序
    private void showSmall(ImageView imageView, final RecommendSmallsBean.RecommendSmalls small, ImageView close) {
        // The icon shows at once, and two optional timers, set in seconds, control its close
        // button. For example, a show-close value of 5 reveals the button after 5000 ms; otherwise
        // isClose == 1 shows it immediately. A non-zero auto-close time hides both views when it
        // ends. The 10 ms tick does nothing.
        imageView.setVisibility(View.VISIBLE);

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

        // The bitmap is loaded only to size the view. Icons wider than a quarter screen are scaled
        // down keeping their ratio; for example, on a 1080 px screen a 540×200 icon gives multiple
        // 2160/1080 = 2.0 and becomes 270×100. GlideUtil then loads the same URL into the view for
        // display.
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
                        if (widht > screenWidth / 4) {
                            float multiple = (float) (widht * 4) / (float) screenWidth;
                            widht = screenWidth / 4;
                            height = (int) (height / multiple);
                        }


                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                        params.width = widht;
                        params.height = height;
                        imageView.setLayoutParams(params);
                    }
                });

        GlideUtil.with(UriUtil.checkUri(small.getIconUrl()), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only authority type "2" opens anything. URLs containing the group-chat marker
                // open the group chat screen. Other URLs get the app, user, version, column,
                // location and contact parameters appended, starting with "&" when a query already
                // exists and with "?" otherwise.
                if (small.getAuthorityType().equals("2")) { // h5地址
                    String url = small.getH5Url();
                    if (url.contains("群组")) {
                        GroupChatActivity.getInstance(NewDetailActivity.this, small.getId(), small.getTitle());
                    } else {

                        if (!StringUtils.isEmpty(url)) {
                            if (url.contains("?")) {
                                url = url + "&open=app&userId=" + LoginKeyUtil.getBizUserId()
                                        + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                        + "&columId=" + columnId
                                        + "&deviceType=1"
                                        + "&contentId=" + small.getId()
                                        + "&longitude=" + String.valueOf(LocationUtils.longitudeValue)
                                        + "&latitude=" + String.valueOf(LocationUtils.latitudeValue)
                                        + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                        + "&nickname=" + LoginKeyUtil.getUserName()
                                        + "&userPhone=" + LoginKeyUtil.getUserMobile();
                            } else {
                                url = url + "?open=app&userId=" + LoginKeyUtil.getBizUserId()
                                        + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                        + "&columId=" + columnId
                                        + "&deviceType=1"
                                        + "&contentId=" + small.getId()
                                        + "&longitude=" + String.valueOf(LocationUtils.longitudeValue)
                                        + "&latitude=" + String.valueOf(LocationUtils.latitudeValue)
                                        + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                        + "&nickname=" + LoginKeyUtil.getUserName()
                                        + "&userPhone=" + LoginKeyUtil.getUserMobile();
                            }
                        }

                        // The share URL gets the same parameters under the same "?"/"&" rule, so
                        // the shared page sees the same context.
                        String shareUrl = small.getShareUrl();
                        if (!StringUtils.isEmpty(shareUrl)) {
                            if (shareUrl.contains("?")) {
                                shareUrl = shareUrl + "&open=app&userId=" + LoginKeyUtil.getBizUserId()
                                        + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                        + "&columId=" + columnId
                                        + "&deviceType=1"
                                        + "&contentId=" + small.getId()
                                        + "&longitude=" + String.valueOf(LocationUtils.longitudeValue)
                                        + "&latitude=" + String.valueOf(LocationUtils.latitudeValue)
                                        + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                        + "&nickname=" + LoginKeyUtil.getUserName()
                                        + "&userPhone=" + LoginKeyUtil.getUserMobile();
                            } else {
                                shareUrl = shareUrl + "?open=app&userId=" + LoginKeyUtil.getBizUserId()
                                        + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                        + "&columId=" + columnId
                                        + "&deviceType=1"
                                        + "&contentId=" + small.getId()
                                        + "&longitude=" + String.valueOf(LocationUtils.longitudeValue)
                                        + "&latitude=" + String.valueOf(LocationUtils.latitudeValue)
                                        + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                        + "&nickname=" + LoginKeyUtil.getUserName()
                                        + "&userPhone=" + LoginKeyUtil.getUserMobile();
                            }
                        }
                        // The visit is logged and the page opens in SimpleWebActivity as type "4"
                        // with the item's share settings; the keywords and raw H5 URL are then
                        // reported.
                        new AddSmallLogUtil().addSmallLog(small.getId(), small.getTitle(), columnId, newId, "3", "1");

                        Intent intent = new Intent(NewDetailActivity.this, SimpleWebActivity.class);
                        intent.putExtra("title", small.getTitle());
                        intent.putExtra("url", url);
                        intent.putExtra("shareUrl", shareUrl);
                        intent.putExtra("shareTitle", small.getShareTitle());
                        intent.putExtra("isShareClose", small.getIsShareClose());
                        intent.putExtra("shareImgUrl", small.getShareImgUrl());
                        intent.putExtra("type", "4");
                        intent.putExtra("contentId", small.getId());
                        startActivity(intent);
                        ReportActionUtils.gotoService(small.getKeyWords(), small.getH5Url());
                    }
                }
            }
        });
    }


    private void initPopup(final View anchorView, final String id, final String tabId, int position) {

        // The dislike reasons come from the cached response when one exists. Otherwise they are
        // fetched once; on success they are stored in jsonDataStr and in the "dislike" cache
        // entry, and on network failure the cached entry is used. Whichever reason is picked, the
        // same unlike request and report are sent.
        if (!TextUtils.isEmpty(jsonDataStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = jsonObject == null ? null : jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                CacheManager.getInstance().saveNewByPageFlag("dislike", jsonDataStr);

                Gson gson = new Gson();
                java.util.ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<java.util.ArrayList<DislikeRow>>() {
                }.getType());

                DisLikePopupWindow fitPopupUtil = new DisLikePopupWindow(this, tmp);
                fitPopupUtil.setCallback(new DisLikePopupWindow.DialogCallback() {
                    @Override
                    public void callBack(int reason) {
                        commonPresenter.sendUnlike(newId, "1", "3");
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "不喜欢");
                    }
                });
                fitPopupUtil.showPop(anchorView);
            }
        } else {

            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        jsonDataStr = jsonData;
                        JSONObject jsonObject = new JSONObject(jsonData);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            CacheManager.getInstance().saveNewByPageFlag("dislike", jsonData);

                            Gson gson = new Gson();
                            java.util.ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<java.util.ArrayList<DislikeRow>>() {
                            }.getType());
                            int height = tmp.size() * 65;
                            if (height < 0) {
                                return;
                            }

                            DisLikePopupWindow fitPopupUtil = new DisLikePopupWindow(NewDetailActivity.this, tmp);
                            fitPopupUtil.setCallback(new DisLikePopupWindow.DialogCallback() {
                                @Override
                                public void callBack(int reason) {
                                    commonPresenter.sendUnlike(newId, "1", "3");
                                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "不喜欢");
                                }
                            });
                            fitPopupUtil.showPop(anchorView);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    String jsonData = CacheManager.getInstance().readNewByPageFlag("dislike");
                    if (TextUtils.isEmpty(jsonData)) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = jsonObject == null ? null : jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        CacheManager.getInstance().saveNewByPageFlag("dislike", jsonData);
                        Gson gson = new Gson();
                        java.util.ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<java.util.ArrayList<DislikeRow>>() {
                        }.getType());
                        int height = tmp.size() * 65;
                        if (height < 0) {
                            return;
                        }
                        DisLikePopupWindow fitPopupUtil = new DisLikePopupWindow(NewDetailActivity.this, tmp);
                        fitPopupUtil.setCallback(new DisLikePopupWindow.DialogCallback() {
                            @Override
                            public void callBack(int reason) {
                                commonPresenter.sendUnlike(newId, "1", "3");
                                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "不喜欢");
                            }
                        });
                        fitPopupUtil.showPop(anchorView);
                    }
                }
            };
            // The request is asynchronous; the popup appears only once a response or the cached
            // fallback produces a reason list.
            httpProxy.loadDislikeList(callback);
        }
    }

    /**
     * Defaults only; onCreate overwrites both from string resources before any HTML is built.
     */
    String color = "#000000";
    String txt_color = "#222222";




    /**
     * Injects a script that visits every img element in the page and rewrites its inline maxWidth
     * and height styles.
     */
    private void imgReset() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];" +
                "   " +
                " var maxWidth=img.style.maxWidth;" +
                " var maxHeight=img.style.maxHeight;" +
                " img.style.maxWidth = 'auto'; img.style.height = 'maxHeight';" +
                " " +
                " " +
                " " +
                " " +
                "}" +
                "})()");
    }


    /**
     * Requires login. The button text changes at once, while the model's followedByMe flag (1
     * followed, 2 not) changes only after the server confirms, so the next tap is decided by the
     * confirmed state.
     */
    private void followOper() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else {
            if (newDetail != null) {
                if (newDetail.getData().getFollowedByMe() == 1) {
                    commonPresenter.unFollowMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                        @Override
                        public void success() {
                            newDetail.getData().setFollowedByMe(2);
                        }
                    });
                    setFollowView(false);
                } else {
                    commonPresenter.followMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                        @Override
                        public void success() {
                            newDetail.getData().setFollowedByMe(1);
                        }
                    });
                    setFollowView(true);
                }
            }
        }
    }

    /**
     * Keeps the follow button in the author row and the one in the pinned title bar showing the
     * same state.
     */
    private void setFollowView(boolean isFollowed) {
        if (isFollowed) {
            btn_follow.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.black));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            btn_follow_2.setText("已关注");
            btn_follow_2.setTextColor(getResources().getColor(R.color.black));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn_follow.setText("关注");
            btn_follow.setTextColor(getResources().getColor(R.color.item_white));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            btn_follow_2.setText("关注");
            btn_follow_2.setTextColor(getResources().getColor(R.color.item_white));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
        }
    }


    /**
     * Launch point for the like burst: the parent's offset plus the view's offset, centered
     * horizontally. For example, a parent x of 100, a view x of 20 and a width of 40 give 140.
     */
    private void anaimateZan(View zan) {
        View parent = (View) zan.getParent();
        Logger.d(TAG, "X === " + (parent.getX() + zan.getX()) + "==== Y = " + (parent.getY() + zan.getY()));
        super_like_layout_comment.launch((int) (parent.getX() + zan.getX() + zan.getWidth() * 0.5f), (int) (parent.getY() + zan.getY()));
    }


    /**
     * Full-screen input popup with a touchable outer area that dismisses it. Posting goes through
     * checkComment with an empty image path, and the mention button starts CallUserActivity for
     * RESULT_CODE.
     */
    private void showInputPop(String comment) {
        TDevice.showSoftKeyboard(layout_comment);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_input, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        View view = contentView.findViewById(R.id.update_view);
        edit_text = (EditText) contentView.findViewById(R.id.edit_text);
        final CheckBox mIsForward = (CheckBox) contentView.findViewById(R.id.mIsForward);
        ImageView mSelectPic = (ImageView) contentView.findViewById(R.id.mSelectPic);
        ImageView mCall = (ImageView) contentView.findViewById(R.id.mCall);
        ImageView mEmoji = (ImageView) contentView.findViewById(R.id.mEmoji);
        edit_text.setHint(comment);
        TextView btn_release = (TextView) contentView.findViewById(R.id.btn_release);
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TDevice.showSoftKeyboard(layout_comment);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // setOnClickListener keeps only the last listener, so a tap on release posts the text and
        // closes the popup.
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewDetailActivity.this.checkComment("", edit_text.getText().toString());
                mPopupWindow.dismiss();
            }
        });
        mSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDetailActivity.this, CallUserActivity.class);
                startActivityForResult(intent, RESULT_CODE);
            }
        });
        mEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mPopupWindow.showAtLocation(layout_comment, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Confirmation bubble under the collect icon that dismisses itself after 2000 ms.
     */
    private void showCollectPop(boolean col) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_collection, null);
        PopupWindow popCol = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popCol.setContentView(contentView);
        TextView tv_collection = (TextView) contentView.findViewById(R.id.tv_collection);
        if (col) {
            tv_collection.setText("收藏成功");
        } else {
            tv_collection.setText("取消收藏");
        }
        popCol.showAsDropDown(image_collect);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popCol.dismiss();
            }
        }, 2000);
    }

    /**
     * Wires the bottom bar, the title bars, the header author row and the audio icons; all of them
     * were found in initView.
     */
    private void initViewEvent() {
        findViewById(R.id.img_laba).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak();
            }
        });
        btn_follow_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followOper();
            }
        });
        // Sharing needs a loaded detail whose isShare flag is not 1 and whose isPublish flag is 1;
        // every other case only shows a toast.
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null || newDetail.getData() == null) {
                    ToastUtil.show("本文章不支持转发");
                    return;
                }
                if (newDetail.getData().getIsShare() == 1) {
                    ToastUtil.show("抱歉，该文章不支持分享");
                } else {
                    if (newDetail.getData().getIsPublish() == 1) {
                        showSharedDlg();
                    } else {
                        ToastUtil.show("本文章不支持转发");
                    }

                }
            }
        });
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followOper();
            }
        });
        // The synthesizer is released before finishing so reading does not continue after the
        // screen closes.
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (synthesizer != null) {
                    synthesizer.release();
                }
                finish();
            }
        });
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null || newDetail.getData() == null) {
                    return;
                }
                if (newDetail.getData().getIsComment() == 1) {
                    ToastUtil.show("抱歉，该文章不支持评论");
                } else {
                    popWindow = new CommentPopWindow(NewDetailActivity.this, textview_comment_desc.getText().toString(), layout_comment);
                    popWindow.setCommentCallBack(NewDetailActivity.this);
                    popWindow.showPop(layout_comment);
                }
            }
        });
        // An isConnection value of 1 refuses collecting. Otherwise the toggle is applied to the
        // local model, icon and bubble at once, while the request runs in the background.
        image_collect.setOnClickListener(new View.OnClickListener() { // 收藏
            @Override
            public void onClick(View v) {
                if (newDetail != null && newDetail.getData() != null && newDetail.getData().getIsConnection() == 1) {
                    ToastUtil.show("抱歉，该文章不支持收藏");
                } else {
                    if (newDetail == null || newDetail.getData() == null) {
                        return;
                    }
                    if (newDetail.getData().getIsCollection() == 0) {
                        collectNews(newId);
                        newDetail.getData().setIsCollection(1);
                        image_collect.setSelected(true);
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "收藏");
                        showCollectPop(true);
                    } else {
                        unCollectNews(newId);
                        newDetail.getData().setIsCollection(0);
                        image_collect.setSelected(false);
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "取消收藏");
                        showCollectPop(false);
                    }
                }

            }
        });
        // Likes through zanClick, using the comment icon as the burst anchor. Then every row of
        // type 401, which is the barRow given that type in onCreate, is refreshed at its
        // header-adjusted position.
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null || newDetail.getData() == null) {
                    return;
                }
                if (newDetail.getData().getIsAgree() == 1) {
                    ToastUtil.show("抱歉，该文章不支持点赞");
                } else {
                    zanClick(image_comment);
                    for (int i = 0; i < homeNews.size(); i++) {
                        if (homeNews.get(i) instanceof Rows && ((Rows) homeNews.get(i)).getFileType() == 401) {
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                        }

                    }
                }
            }
        });
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail != null && newDetail.getData() != null) {
                    if (newDetail.getData().getIsShare() == 1) {
                        ToastUtil.show("抱歉，该文章不支持分享");
                    } else {
                        if (newDetail.getData().getIsPublish() == 1) {
                            showSharedDlg();
                        } else {
                            ToastUtil.show("本文章不支持转发");
                        }
                    }
                } else {
                    ToastUtil.show("本文章不支持转发");
                }
            }
        });
        // Scrolls to the first comment, which sits at item count minus the number of comments. For
        // example, 12 items with 5 comments scroll to position 7; with no comments the list goes
        // to the last item.
        text_comment_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commnets.size() > 0) {
                    ((RecyclerView) recycler_view.getRefreshableView()).scrollToPosition(adapter.getItemCount() - commnets.size());
                } else {
                    ((RecyclerView) recycler_view.getRefreshableView()).scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        image_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                srcolltoComment();
            }
        });

        image_portrait_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null) {
                    return;
                }
                // The register type is set to "1" before the check, so the country-home branch is
                // not taken and the author page opens when a creator id exists.
                String createId = newDetail.getData().getCreateById();
                newDetail.getData().setRegisterType("1");
                if ("8".equals(newDetail.getData().getRegisterType())) {
                    UiNavigateUtil.startCountryHomeActivity(NewDetailActivity.this, createId);
                } else {
                    if (!StringUtils.isEmpty(createId)) {
                        UiNavigateUtil.startAuthorActivity(NewDetailActivity.this, createId, text_source_2.getText().toString());
                    } else {
                        ToastUtil.show("createId is null");
                    }
                }
            }
        });
        // isVideo turns on only when the header player reports that playback started, which
        // enables the floating-player swap in the scroll listener.
        video_player.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video_player.clickStart()) {
                    isVideo = true;
                }
            }
        });

        rl_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        more_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        img_hear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this article's first audio track in the floating player. "newId1"
                // records which article owns the player, and "audio1" is "1" when playing, "0"
                // when paused and empty for a new track. The flag is cleared when the player last
                // served another article, so the tap falls into the start-new-track branch.
                if (!StringUtils.isEmpty(newDetail.getData().getAudioInfo().get(0))) {
                    FloatingView.get().add();
                    String userPhoto = newDetail.getData().getCreateUserPhoto();
                    if (TextUtils.isEmpty(userPhoto)) {
                        userPhoto = newDetail.getData().getDataSourceIcon();
                    }
                    FloatingView.get().photo(userPhoto);
                    AudioNotification audioNotification = new AudioNotification(NewDetailActivity.this);
                    audioNotification.sendNotify(userPhoto, newDetail.getData().getTitle());
                    if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("newId1"))) {  //播放过其他音频
                        CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                    } else {
                        if (!newId.equals(CacheManager.getInstance().readNewByPageFlag("newId1"))) {  //播放过其他音频
                            CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                        }
                    }
                    CacheManager.getInstance().saveNewByPageFlag("newId1", newId);
                    // The audio URL is stored for the floating player before the state branches
                    // below read "audio1".
                    CacheManager.getInstance().saveNewByPageFlag("audiourl1", newDetail.getData().getAudioInfo().get(0));  //0暂停，1播放

                    if ("1".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {  //判断是否播放中，播放中则暂停
                        CacheManager.getInstance().saveNewByPageFlag("audio1", "0");  //0暂停，1播放
                        FloatingView.get().icon(R.mipmap.icon_start);
                        FloatingView.get().getView().getImgCancal().setVisibility(View.VISIBLE);
                        FloatingView.get().getView().stopHear();
                        FloatingView.get().getView().playerPause();
                        stopHear();
                    } else if ("0".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {  //判断是否暂停中，暂停中则播放
                        CacheManager.getInstance().saveNewByPageFlag("audio1", "1");  //0暂停，1播放
                        FloatingView.get().icon(R.mipmap.icon_stop);
                        FloatingView.get().getView().getImgCancal().setVisibility(View.GONE);
                        FloatingView.get().getView().startHear();
                        FloatingView.get().getView().playerStart();
                        startHear();
                    } else {   //播放另一个音频切换
                        CacheManager.getInstance().saveNewByPageFlag("audio1", "1");  //0暂停，1播放
                        Animation anim2 = AnimationUtils.loadAnimation(NewDetailActivity.this, R.anim.trans_in);
                        FloatingView.get().getView().startAnimation(anim2);
                        FloatingView.get().icon(R.mipmap.icon_stop);
                        FloatingView.get().getView().getImgCancal().setVisibility(View.GONE);
                        FloatingView.get().getView().startHear();
                        FloatingView.get().getView().playerStart();
                        startHear();
                    }
                }
            }
        });
        img_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same state machine as the listening icon, but it first checks that audio exists
                // and tells the floating view whether it is switching from another article's track
                // before playing.
                if (newDetail.getData().getAudioInfo() != null && newDetail.getData().getAudioInfo().size() != 0) {
                    if (!StringUtils.isEmpty(newDetail.getData().getAudioInfo().get(0))) {
                        FloatingView.get().add();
                        String userPhoto = newDetail.getData().getCreateUserPhoto();
                        if (TextUtils.isEmpty(userPhoto)) {
                            userPhoto = newDetail.getData().getDataSourceIcon();
                        }
                        FloatingView.get().photo(userPhoto);
                        AudioNotification audioNotification = new AudioNotification(NewDetailActivity.this);
                        audioNotification.sendNotify(userPhoto, newDetail.getData().getTitle());
                        CacheManager.getInstance().saveNewByPageFlag("audiourl1", newDetail.getData().getAudioInfo().get(0));
                        if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("newId1"))) {  //播放过其他音频
                            CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                            FloatingView.get().getView().setPlayerUrl(false);
                        } else {
                            if (!newId.equals(CacheManager.getInstance().readNewByPageFlag("newId1"))) {  //播放过其他音频
                                CacheManager.getInstance().saveNewByPageFlag("audio1", "");
                                FloatingView.get().getView().setPlayerUrl(true);
                            }
                        }
                        CacheManager.getInstance().saveNewByPageFlag("newId1", newId);
                        if ("1".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {  //判断是否播放中，播放中则暂停
                            CacheManager.getInstance().saveNewByPageFlag("audio1", "0");
                            FloatingView.get().icon(R.mipmap.icon_start);
                            FloatingView.get().getView().getImgCancal().setVisibility(View.VISIBLE);
                            FloatingView.get().getView().stopHear();
                            FloatingView.get().getView().playerPause();
                            stopHear();
                        } else if ("0".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {  //判断是否暂停中，暂停中则播放
                            CacheManager.getInstance().saveNewByPageFlag("audio1", "1");
                            FloatingView.get().icon(R.mipmap.icon_stop);
                            FloatingView.get().getView().getImgCancal().setVisibility(View.GONE);
                            FloatingView.get().getView().startHear();
                            FloatingView.get().getView().playerStart();
                            startHear();
                        } else {   //播放另一个音频切换
                            CacheManager.getInstance().saveNewByPageFlag("audio1", "1");
                            Animation anim2 = AnimationUtils.loadAnimation(NewDetailActivity.this, R.anim.trans_in);
                            FloatingView.get().getView().startAnimation(anim2);
                            FloatingView.get().icon(R.mipmap.icon_stop);
                            FloatingView.get().getView().getImgCancal().setVisibility(View.GONE);
                            FloatingView.get().getView().startHear();
                            FloatingView.get().getView().playerStart();
                            startHear();
                        }
                    }
                }

            }

        });
    }

    /**
     * Opens the randomly chosen ad bean in SimpleWebActivity as type "6"; beans is set by
     * getAdInfoSuccess.
     */
    private void startIntentToWeb() {
        Intent intent = new Intent(this, SimpleWebActivity.class);
        intent.putExtra("title", beans.getTitle());
        intent.putExtra("url", beans.getLinkUrl());
        intent.putExtra("type", "6");
        intent.putExtra("contentId", beans.getId());
        startActivity(intent);
    }

    /**
     * While a like burst is still animating, another tap only adds a burst and does not toggle.
     * Otherwise the like state in barRow flips and the count moves by one, never below 0; for
     * example, a liked count of 0 drops to -1 and is clamped to 0. The request always sends "1",
     * and message 10000 carries state, count and id to the application handler.
     */
    private void zanClick(View v) {
        if (super_like_layout_comment.hasAnimation()) {
            anaimateZan(v);
        } else {
            Message msg = Message.obtain();
            msg.what = 10000;
            ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
            commonPresenter.clickZan(newId, "1");
            int zCount;
            if (barRow.getIsAgreeByMe() == 1) {
                zCount = (barRow.getAgreeCount() - 1) == -1 ? 0 : barRow.getAgreeCount() - 1;
                barRow.setAgreeCount(zCount);
                barRow.setIsAgreeByMe(0);
                image_zan.setSelected(false);
                if (zCount == 0) {
                    text_zan.setVisibility(View.GONE);
                } else {
                    text_zan.setVisibility(View.VISIBLE);
                }
                text_zan.setText(zCount + "");
                msg.arg2 = zCount;
            } else {
                anaimateZan(v);
                barRow.setAgreeCount(barRow.getAgreeCount() + 1);
                barRow.setIsAgreeByMe(1);
                image_zan.setSelected(true);
                if (barRow.getAgreeCount() > 0) {
                    text_zan.setVisibility(View.VISIBLE);
                }
                text_zan.setText(barRow.getAgreeCount() + "");
                msg.arg2 = barRow.getAgreeCount();
            }
            if (mHandler != null) {
                msg.arg1 = barRow.getIsAgreeByMe();
                msg.obj = newId;
                mHandler.sendMessage(msg);
            }

        }
    }

    /**
     * Uses only the first entry of the video list; refreshUserOper calls this only when that list
     * is non-empty.
     */
    private void setVideoUrl(uiStandardGSYVideoPlayer video) {
        video.getBackButton().setVisibility(View.GONE);
        video.loadCoverImage(newDetail.getData().getContentVideoInfo().get(0).getCoverUrl());
        video.setUp(newDetail.getData().getContentVideoInfo().get(0).getSrc(), true, "");
        video.setAutoFullWithSize(true);
        video.getFullscreenButton().setVisibility(View.GONE);
        video.setPlayCounts("");
        if (!StringUtils.isEmpty(newDetail.getData().getContentVideoInfo().get(0).getTimeLen())) {
            video.setTimeLen(newDetail.getData().getContentVideoInfo().get(0).getTimeLen(), true);
        }
    }


    private BitmapProvider.Provider superLikeProvider;


    /**
     * Shows the animated listening icon in place of the audio icon. img_hear's drawable must be an
     * AnimationDrawable, or the cast fails.
     */
    public void startHear() {
        if (img_hear != null) {
            img_hear.setVisibility(View.VISIBLE);
            ((AnimationDrawable) img_hear.getDrawable()).start();
        }

        if (img_audio != null) {
            img_audio.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses startHear: stops the animation and shows the audio icon again.
     */
    public void stopHear() {
        if (img_hear != null) {
            img_hear.setVisibility(View.GONE);
            ((AnimationDrawable) img_hear.getDrawable()).stop();
        }
        if (img_audio != null) {
            img_audio.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        initDialog();
        // Both players are sized to half the screen width, a 2:1 box; for example, a 1080 px wide
        // screen gives 540 px.
        img_audio = (ImageView) findViewById(R.id.img_audio);
        img_hear = (ImageView) findViewById(R.id.img_hear);
        videoPlayer = (uiStandardGSYVideoPlayer) findViewById(R.id.videoPlayer);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        params1.height = getResources().getDisplayMetrics().widthPixels / 2;
        videoPlayer.setLayoutParams(params1);
        img_laba = (ImageView) findViewById(R.id.img_laba);
        image_right = (ImageView) findViewById(R.id.image_right);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        super_like_layout_comment = findViewById(R.id.super_like_layout_comment);
        initLike();
        recycler_view = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        text_comment_volume = findViewById(R.id.text_comment_volume);
        text_zan = (TextView) findViewById(R.id.text_zan);
        text_share_volume = findViewById(R.id.text_share_volume);
        image_comment = findViewById(R.id.image_comment);
        progress_view = findViewById(R.id.progress_view);

        text_source = findViewById(R.id.text_source);
        text_fans_volume = findViewById(R.id.text_fans_volume);
        btn_follow = findViewById(R.id.btn_follow);
        // The follow buttons' backgrounds must be GradientDrawables so they can be tinted with the
        // current theme color.
        GradientDrawable drawable = (GradientDrawable) btn_follow.getBackground();
        drawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));

        image_collect = (ImageView) findViewById(R.id.image_collect);
        image_zan = (ImageView) findViewById(R.id.image_zan);
        image_share = (ImageView) findViewById(R.id.image_share);
        img_v = (ImageView) findViewById(R.id.img_v);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // Footer spinner shown until the recommendations or the first comment page arrive, which
        // remove it.
        head_progress = LayoutInflater.from(this).inflate(R.layout.head_progress_view, null);
        // The inflated header that holds the WebView and the author row; the views below are
        // looked up inside it rather than in the activity layout.
        item_news_webview = LayoutInflater.from(this).inflate(R.layout.item_news_webview, null);

        video_player = (uiStandardGSYVideoPlayer) item_news_webview.findViewById(R.id.video_player);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video_player.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels / 2;
        video_player.setLayoutParams(params);
        cl_2001 = item_news_webview.findViewById(R.id.cl_2001);
        cl_2004 = item_news_webview.findViewById(R.id.cl_2004);
        zan_count = item_news_webview.findViewById(R.id.zan_count);

        title_contain = findViewById(R.id.title_contain);
        title_contain1 = findViewById(R.id.title_contain1);
        title_contain.setVisibility(View.GONE);
        title_contain1.setVisibility(View.VISIBLE);
        image_portrait = findViewById(R.id.image_portrait);
        newsInfoLayout = item_news_webview.findViewById(R.id.newsInfoLayout);
        image_portrait_2 = item_news_webview.findViewById(R.id.image_portrait_2);
        text_source_2 = item_news_webview.findViewById(R.id.text_source_2);
        text_fans_volume_2 = item_news_webview.findViewById(R.id.text_fans_volume_2);
        btn_follow_2 = item_news_webview.findViewById(R.id.btn_follow_2);
        img_v2 = item_news_webview.findViewById(R.id.img_v2);
        GradientDrawable drawable2 = (GradientDrawable) btn_follow_2.getBackground();
        drawable2.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        news_title = (TextView) item_news_webview.findViewById(R.id.news_title);
        webView = (WebView) item_news_webview.findViewById(R.id.webView);
        textview_comment_desc = findViewById(R.id.textview_comment_desc);
        // The comment box hint comes from the cached "commentTips" text.
        textview_comment_desc.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));

        rl_small = item_news_webview.findViewById(R.id.rl_small);
        recycler_small = item_news_webview.findViewById(R.id.recycler_small);
        more_small = item_news_webview.findViewById(R.id.more_small);
        smallsList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_small.setLayoutManager(layoutManager);
        smallAdapter = new DetailsSmallAdapter(smallsList);
        recycler_small.setAdapter(smallAdapter);
        smallAdapter.setOnItemClickListener(this);

        rl_reporter = item_news_webview.findViewById(R.id.rl_reporter);
        recycler_reporter = item_news_webview.findViewById(R.id.recycler_reporter);
        reporterList = new ArrayList<>();
        LinearLayoutManager layoutManager_reporter = new LinearLayoutManager(this);
        layoutManager_reporter.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_reporter.setLayoutManager(layoutManager_reporter);
        reporterAdapter = new DetailsReporterAdapter(reporterList);
        recycler_reporter.setAdapter(reporterAdapter);
        smallAdapter.setOnItemClickListener(this);

    }


    /**
     * Shared by the comment icon and the delayed scroll after comment loads, with the same
     * position rule as the comment-count tap.
     */
    private void srcolltoComment() {
        if (commnets.size() > 0) {
            ((RecyclerView) recycler_view.getRefreshableView()).scrollToPosition(adapter.getItemCount() - commnets.size());
        } else {
            ((RecyclerView) recycler_view.getRefreshableView()).scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Supplies the like burst's emoji images, digit images for the counter and word images for the
     * levels.
     */
    private void initLike() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        builder.setDrawableArray(new int[]{
                R.mipmap.emoji_1,
                R.mipmap.emoji_2,
                R.mipmap.emoji_8,
                R.mipmap.emoji_10,
                R.mipmap.emoji_11,
                R.mipmap.emoji_18,
                R.mipmap.emoji_21,
                R.mipmap.emoji_24,
                R.mipmap.emoji_28
        });
        builder.setNumberDrawableArray(new int[]{
                R.mipmap.multi_digg_num_0,
                R.mipmap.multi_digg_num_1,
                R.mipmap.multi_digg_num_2,
                R.mipmap.multi_digg_num_3,
                R.mipmap.multi_digg_num_4,
                R.mipmap.multi_digg_num_5,
                R.mipmap.multi_digg_num_6,
                R.mipmap.multi_digg_num_7,
                R.mipmap.multi_digg_num_8,
                R.mipmap.multi_digg_num_9});
        builder.setLevelDrawableArray(new int[]{
                R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2,
                R.mipmap.multi_digg_word_level_3});
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    private Rows barRow;
    private java.util.List<Follow> follows;
    private View head_progress;
    private AdBean beans;

    /**
     * The share summary is the article text with tags and all whitespace removed, cut to 50
     * characters; for example, 120 characters of text keep the first 50. A file type of 0 is sent
     * as 1, and the picture falls back to the author photo when there is no title image.
     */
    private void showSharedDlg() {
        if (newDetail == null || newDetail.getData() == null) {
            return;
        }

        String content = newDetail.getData().getContent();
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            content = StringUtils.Html2Text(content);
            //去除字符串中的空格,回车,换行符,制表符
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            // The pattern also matches empty runs, and replacing those with an empty string
            // changes nothing, so only whitespace characters are dropped.
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
            if (content.length() > 50) {
                content = content.substring(0, 50);
            }
        }
        String url = String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s", newDetail.getData().getId(), LoginKeyUtil.getBizUserId());
        if (!StringUtils.isEmpty(path_vote)) {
            url += "&shareVote=1";
        }

        if (newDetail.getData().getFileType() == 0) {
            newDetail.getData().setFileType(1);
        }

        if (StringUtils.isEmpty(newDetail.getData().getTitleFilePath())) {
            initSharedDlg(newDetail.getData().getId(), "1", newDetail.getData().getTitle(), content, newDetail.getData().getCreateUserPhoto(), url,
                    taskId, newDetail.getData().getFileType());
        } else {
            initSharedDlg(newDetail.getData().getId(), "1", newDetail.getData().getTitle(), content, newDetail.getData().getTitleFilePath(), url,
                    taskId, newDetail.getData().getFileType());
        }

        Common.setUser_list(6001, new ArrayList<>());
        showShareLocal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK and, when one exists, to the comment popup, which receives
        // the picked contact or image.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (popWindow != null) {
            popWindow.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void collectNews(String newId) {
        commonPresenter.collectNews(newId);
    }

    private void unCollectNews(String newId) {
        commonPresenter.unCollectNews(newId);
    }

    /**
     * Builds the bottom comment dialog once and reuses it, closing the keyboard whenever it is
     * dismissed.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.
                    layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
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

    /**
     * Posting from the bottom dialog requires login and a user name that is neither empty nor the
     * literal "null"; otherwise the profile screen opens. Trimmed blank text is refused. The
     * dialog closes only when the server call succeeds, but the report is sent in any case.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else {
            if (bottom_bar_edit_text != null) {
                String commentContent = bottom_bar_edit_text.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtil.show("评论点什么呢？");
                    return;
                }

                commonPresenter.sendComment(newId, commentContent, "", new HttpResponeInterface() {
                    @Override
                    public void success() {
                        dismissBottomDialog();
                    }
                });
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", commentContent);
            }
        }
    }


    /**
     * Variant used by the popups: either text or an uploaded image path is enough, and the text is
     * not trimmed.
     */
    private void checkComment(String path, String commentContent) {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else {
            {
                if (TextUtils.isEmpty(commentContent) && StringUtils.isEmpty(path)) {
                    ToastUtil.show("评论点什么呢？");
                    return;
                }

                commonPresenter.sendComment(newId, commentContent, path, new HttpResponeInterface() {
                    @Override
                    public void success() {
                        dismissBottomDialog();
                    }
                });
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", commentContent);
            }
        }
    }


    /**
     * The default hint "添加评论" is left unchanged; any other hint replaces it. The keyboard opens 50
     * ms later, after the dialog has shown.
     */
    public void showBottomDialog(String hint) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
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

    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * A blocking notice whose only button closes the whole screen; touching outside it does
     * nothing.
     */
    private void showUpdateDlg(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title("提示").
                content(message + ",请刷新页面").positiveText("确定").canceledOnTouchOutside(false).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        dialog.dismiss();
                    }
                });

        MaterialDialog versionDialog = builder.build();
        versionDialog.show();
    }

    /**
     * With nothing drawn yet, the WebView is prepared before the request. hasCache travels to
     * loadDetailSuccess, where true keeps the current page instead of rebuilding it.
     */
    private void loadDetail(String newId, boolean hasCache) {
        if (newDetail == null) {
            refreshWebView();
        }
        newDetailPresenter.loadDetail(newId, hasCache);
    }


    /**
     * Builds the article page. Content with a title file on device type "1" is wrapped as a
     * paragraph with its own styles. Otherwise inline font styling is stripped, a vote iframe
     * redirects the WebView to the vote URL, and video tags get the first title image as a poster.
     * Any exception leaves the WebView as it was.
     */
    private void refreshWebView() {
        try {
            if (webView != null) {
                StringBuilder sb = new StringBuilder();
                String filePath = null;
                if (newDetail != null && newDetail.getData().getDeviceType() != null && newDetail.getData().getDeviceType().equals("1")) {
                    filePath = newDetail.getData().getTitleFilePath();
                }

                String url = "";
                if (!StringUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    if (TextUtils.isEmpty(filePath)) {
                        if (newDetail != null) {
                            String value = newDetail.getData().getContent();
                            if (!StringUtils.isEmpty(value)) {
                                // Opening p and span tags that carry inline font sizes become line
                                // breaks, so the size set in the page CSS applies.
                                if (value.contains("font-size:")) {
                                    value = value.replaceAll("<p .*?>", "\r\n");
                                    value = value.replaceAll("<span .*?>", "\r\n");
                                }

                                if (value.contains("line-height:2em")) {
                                    value = value.replaceAll("line-height:2em", "line-height:2px");
                                }

                                if (value.contains("iframe-vote-secretballot")) {
                                    // Only the text after the last "src=" is searched, and its
                                    // first web URL becomes the vote page; no HTML is built in
                                    // this case.
                                    String qq = value.substring(value.lastIndexOf("src="));
                                    Pattern pattern = Patterns.WEB_URL;
                                    Matcher matcher = pattern.matcher(qq);
                                    if (matcher.find()) {
                                        path_vote = matcher.group(0);
                                    }
                                } else {
                                    if (!StringUtils.isEmpty(newDetail.getData().getTitleFilePath())) { // 视频
                                        String[] urls = newDetail.getData().getTitleFilePath().split(",");
                                        if (urls.length > 0 && value.contains("<video")) {
                                            value = value.replaceAll("<video", "<video poster='" + urls[0] + "'");  // 截图
                                        }
                                    }
                                    sb.append("<html><head><style type='text/css'> body {margin:10;color:"
                                            + txt_color + ";font-size:" + fontSize
                                            + " !important; word-wrap: break-word;text-align: justify;} .content img{ height:auto !important;width:100% !important;} video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}iframe{height: 180px !important; }</style> </head>");
                                    sb.append("<body><div class='content'>");
                                    sb.append(value);
                                    sb.append("</div></body></html>");
                                }
                            }
                        }
                    } else {
                        if (newDetail != null) {
                            String[] urls = filePath.split(",");
                            sb.append("<html><body>");
                            sb.append("<style type='text/css'>img {height:auto !important;width:100% !important;}" +
                                    "body{color:" + txt_color + ";font-size:" + fontSize + " !important;color:" + color + "!important;" +
                                    "word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                            sb.append("<p>");
                            sb.append(newDetail.getData().getContent());
                            sb.append("</p>");
                            sb.append("</body></html>");
                        }
                    }
                    Log.i("html", sb.toString());
                    String html = sb.toString();
                    // The image list extracted here feeds the "imagelistener" bridge that the
                    // injected click script calls, and "androidIntent" exposes the WebViewIntent
                    // callbacks to the page.
                    imageUrls = StringUtils.returnImageUrlsFromHtml(html);
                    /*给js函数指定一个java函数对象*/
                    webView.addJavascriptInterface(new MJavascriptInterface(NewDetailActivity.this, imageUrls), "imagelistener");
                    /*给js函数指定一个java函数对象*/
                    webView.addJavascriptInterface(new WebViewIntent(NewDetailActivity.this, NewDetailActivity.this, newId), "androidIntent");

                    if (StringUtils.isEmpty(path_vote)) {
                        // 除第一张外的图片先显示占位图，原地址存入alt
                        Document doc = Jsoup.parse(html);
                        // Every image after the first is given the bundled loading GIF, with its
                        // real address kept in alt. For example, three images keep the first src
                        // while the second and third show the GIF until onPageFinished restores
                        // them.
                        Elements elements = doc.getElementsByTag("img");
                        int num = 0;
                        for (Element element : elements) {

                            if (num > 0) {
                                element.attr("width", "100%").attr("height", "auto");
                                element.attr("alt", element.attr("src"));
                                element.attr("src", "file:///android_asset/def_loading.gif");
                            }
                            num ++;

                        }
                        // With a network state of 0 the cached copy is preferred; otherwise the
                        // default cache policy applies.
                        if (NetWorkUtil.getNetworkState(NewDetailActivity.this) == 0) {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        } else {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        }
                        webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "utf-8", null);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(path_vote);
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills the header and bottom bar from newDetail, and returns early once the activity is
     * finishing. The audio icon appears only when the first audio entry is non-empty, and its
     * animation follows the shared "newId1"/"audio1" flags.
     */
    private void refreshView() {
        if (isFinishing()) {
            return;
        }
        if (newDetail.getData().getAudioInfo() != null && newDetail.getData().getAudioInfo().size() != 0) {
            if (!StringUtils.isEmpty(newDetail.getData().getAudioInfo().get(0))) {
                img_audio.setVisibility(View.VISIBLE);
                if (newId.equals(CacheManager.getInstance().readNewByPageFlag("newId1"))) {//判断是否是同一个页面
                    if ("1".equals(CacheManager.getInstance().readNewByPageFlag("audio1"))) {  //若广播是在播放中
                        startHear();
                    } else {
                        stopHear();   //否则是暂停中
                    }
                } else {
                    stopHear();
                }
            } else {
                img_audio.setVisibility(View.GONE);
            }
        } else {
            img_audio.setVisibility(View.GONE);
        }

        // Like and share counts are shown only when above zero; the header like count is shown
        // even when it is zero.
        if (newDetail.getData().getContentBehavior() != null) {
            zan_count.setText(newDetail.getData().getContentBehavior().getAgreeWithCount() + "");
            if (newDetail.getData().getContentBehavior().getAgreeWithCount() > 0) {
                text_zan.setText(newDetail.getData().getContentBehavior().getAgreeWithCount() + "");
                text_zan.setVisibility(View.VISIBLE);
            } else {
                text_zan.setVisibility(View.GONE);
            }
            if (newDetail.getData().getContentBehavior().getShareCount() > 0) {
                text_share_volume.setText(newDetail.getData().getContentBehavior().getShareCount() + "");
                text_share_volume.setVisibility(View.VISIBLE);
            }
        }
        if (news_title != null) news_title.setText(newDetail.getData().getTitle());
        final String createById = newDetail.getData().getCreateById();
        final String crateUser = newDetail.getData().getCreateUser();
        String userPhoto = newDetail.getData().getCreateUserPhoto();
        if (TextUtils.isEmpty(userPhoto)) {
            userPhoto = newDetail.getData().getDataSourceIcon();
        }

        // Without a creator id or name, the data source is shown and both follow buttons are
        // hidden. The literal "null" is turned into an empty name in both branches.
        if (TextUtils.isEmpty(createById) || TextUtils.isEmpty(crateUser)) {
            btn_follow.setVisibility(View.INVISIBLE);
            image_portrait.setVisibility(View.VISIBLE);
            btn_follow_2.setVisibility(View.INVISIBLE);
            image_portrait_2.setVisibility(View.VISIBLE);
            Glide.with(image_portrait.getContext())
                    .load(UriUtil.checkUri(userPhoto))
                    .into(image_portrait);
            if ("null".equals(newDetail.getData().getDataSource())) {
                newDetail.getData().setDataSource("");
            }
            text_source.setText(newDetail.getData().getDataSource());
            Glide.with(image_portrait_2.getContext())
                    .load(UriUtil.checkUri(userPhoto))
                    .into(image_portrait_2);
            text_source_2.setText(newDetail.getData().getDataSource());
        } else {
            image_portrait.setVisibility(View.VISIBLE);
            image_portrait_2.setVisibility(View.VISIBLE);
            // Follow buttons are hidden on the user's own articles.
            if (createById.equals(LoginKeyUtil.getBizUserId())) {
                btn_follow.setVisibility(View.INVISIBLE);
                btn_follow_2.setVisibility(View.INVISIBLE);
            } else {
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow_2.setVisibility(View.VISIBLE);
            }
            if ("null".equals(newDetail.getData().getCreateUser())) {
                newDetail.getData().setCreateUser("");
            }
            Glide.with(image_portrait.getContext())
                    .load(UriUtil.checkUri(userPhoto))
                    .into(image_portrait);
            text_source.setText(newDetail.getData().getCreateUser());
            Glide.with(image_portrait_2.getContext())
                    .load(UriUtil.checkUri(userPhoto))
                    .into(image_portrait_2);
            text_source_2.setText(newDetail.getData().getCreateUser());
        }
        text_fans_volume_2.setText(DateUtil.getTimestampString(newDetail.getData().getPublishTime()));

        if ("null".equals(newDetail.getData().getIdentifyInfo())
                || TextUtils.isEmpty(newDetail.getData().getIdentifyInfo())) {
            img_v2.setVisibility(View.GONE);
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
            img_v2.setVisibility(View.VISIBLE);
        }
        // Requests the creator's fan count; loadCreaterSuccess writes it under the author name.
        newDetailPresenter.loadCreater(newDetail);
        int follow = newDetail.getData().getFollowedByMe();
        if (follow == 1) {
            setFollowView(true);
        } else {
            setFollowView(false);
        }

        int isCollected = newDetail.getData().getIsCollection();
        if (isCollected == 0) {
            image_collect.setSelected(false);
        } else {
            image_collect.setSelected(true);
        }
    }

    /**
     * The order matters: refreshAdv positions ads relative to barRow, which is then inserted at
     * index 0 only when absent. On the first call the ads go to 0 and barRow is placed ahead of
     * them.
     */
    private void refreshUserOper() {
        findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
        refreshView();
        refreshTitleInfo(newDetail);
        refreshAdv(newDetail);
        if (!homeNews.contains(barRow)) {
            homeNews.add(0, barRow);
            adapter.notifyDataSetChanged();
        }

        if (newDetail.getData().getContentVideoInfo() != null && newDetail.getData().getContentVideoInfo().size() > 0) {
            video_player.setVisibility(View.VISIBLE);
            setVideoUrl(video_player);
            setVideoUrl(videoPlayer);
        } else video_player.setVisibility(View.GONE);
        if (newDetail.getData().getReporterList() != null && newDetail.getData().getReporterList().size() > 0) {
            rl_reporter.setVisibility(View.VISIBLE);
            reporterList.clear();
            reporterList.addAll(newDetail.getData().getReporterList());
            reporterAdapter.notifyDataSetChanged();
        } else rl_reporter.setVisibility(View.GONE);
    }

    /**
     * Each ad becomes a Rows of type 10. The previous ad rows are removed first, so repeated
     * refreshes do not stack them, and the new ones go right after barRow when it is present.
     */
    private void refreshAdv(NewDetail newDetail) {
        java.util.List<NewDetail.Contents> advs = newDetail.getData().getAdvertisements();
        if (advs != null) {
            homeNews.removeAll(advRows);
            advRows.clear();
            java.util.List<Rows> tmpadv = new ArrayList<>();
            for (NewDetail.Contents cc : advs) {
                Rows rows = new Rows();
                rows.setTitleFilePath(cc.getTitleFilePath());
                rows.setFileType(10);
                rows.setUrl(cc.getUrl());
                rows.setTitle(cc.getTitle());
                tmpadv.add(rows);
            }
            advRows.addAll(tmpadv);
            homeNews.addAll(homeNews.contains(barRow) ? 1 : 0, tmpadv);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Syncs barRow and the like icon with the server's like state, using a count of 0 when no
     * behavior block exists.
     */
    private void refreshTitleInfo(NewDetail newDetail) {
        barRow.setIsAgreeByMe(newDetail.getData().getIsAgreeByMe());
        ContentBehavior contentBehavior = newDetail.getData().getContentBehavior();
        if (contentBehavior != null) {
            barRow.setAgreeCount(contentBehavior.getAgreeWithCount());
        } else {
            barRow.setAgreeCount(0);
        }
        if (barRow.getIsAgreeByMe() == 1) {
            image_zan.setSelected(true);
        } else {
            image_zan.setSelected(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (synthesizer != null) {
            //继续显示
            if (isSpeek) {
                // Resumes reading only if it was in progress when the screen left; otherwise the
                // synthesizer is kept paused.
                synthesizer.resume();
            } else {
                synthesizer.pause();
            }
        }
        // Later resumes reload the detail without rebuilding the WebView, and every resume reloads
        // comment page 1, which resets the paging cursor.
        if (isload) {
            loadDetail(newId, true);
        }

        isload = true;
        newDetailPresenter.loadComments(newId, 1);
        aniamteToolbar();

    }

    private ConstraintLayout cl_2001, cl_2004;

    /**
     * Releases the receiver, the floating audio player, both video players, the synthesizer and
     * the upload dialog, then tears down the WebView and clears all cookies. Exceptions are
     * swallowed so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(receiver);
            if (FloatingView.get().getView() != null) {
                FloatingView.get().getView().playerStop();
            }
            if (video_player != null) {
                // The video manager's last listener is restored as its current one before both are
                // cleared and the videos released.
                video_player.getGSYVideoManager().setListener(video_player.getGSYVideoManager().lastListener());
                video_player.getGSYVideoManager().setLastListener(null);
                video_player.releaseVideos();
                SwitchVideoUtil.release();
            }
            if (videoPlayer != null) {
                videoPlayer.getGSYVideoManager().setListener(videoPlayer.getGSYVideoManager().lastListener());
                videoPlayer.getGSYVideoManager().setLastListener(null);
                videoPlayer.releaseVideos();
                SwitchVideoUtil.release();
            }
            if (synthesizer != null) {
                synthesizer.release();
            }
            new UploadUtil(this).dismissDialog();

            if (webView != null) {
                webView.destroy();
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearCache(true);
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }

        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * Without a network, the spinner is stopped at once; otherwise the detail, recommendations and
     * first comment page are all requested again.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else {
            loadDetail(newId, false);
            newDetailPresenter.findRecommend(newId);
            newDetailPresenter.loadComments(newId, 1);
            aniamteToolbar();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else {
            // The next page is requested only below the total. For example, with pageCount 2 and
            // pageTotal 3 page 3 loads, and a further pull at 3 shows the no-more toast.
            if (pageCount >= pageTotal) {
                ToastUtil.show("暂无更多评论数据");
                recycler_view.onRefreshComplete();
            } else {
                if (pageCount < pageTotal) {
                    pageCount++;
                    newDetailPresenter.loadComments(newId, pageCount);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Pauses reading and both players; onResume decides whether reading resumes.
        super.onPause();
        if (synthesizer != null) {
            synthesizer.pause();
        }
        video_player.onVideoPause();
        videoPlayer.onVideoPause();

    }

    private String[] imageUrls;

    @Override
    public void onBackPressed() {
        // Releases the synthesizer before the default back handling closes the screen.
        if (synthesizer != null) {
            synthesizer.release();
        }
        super.onBackPressed();
    }

    @Override
    public void loadCreaterSuccess(int fans) {
        // With no fans, the publish time is shown in place of the fan count.
        if (fans == 0) {
            text_fans_volume.setText(DateUtil.getTimestampString(newDetail.getData().getPublishTime()));
        } else {
            text_fans_volume.setText(CountUtil.judge(fans) + "粉丝");
        }
    }

    @Override
    public void loadDetailSuccess(boolean hasCache, NewDetail newDetail) {
        // Only status 200 replaces the model. The points value must be numeric text for parseInt.
        // The detail is cached for the next visit, and the page is rebuilt unless hasCache is set.
        // Status 500 shows the blocking dialog and removes the header.
        int status = newDetail.getStatus();
        if (status == 200) {
            this.newDetail = newDetail;
            Common.task_number_read = Integer.parseInt(newDetail.getData().getPoints());
            CacheManager.getInstance().saveNewByPageFlag(newId + "_NewDetail", new Gson().toJson(newDetail));
            if (!hasCache) {
                refreshWebView();
            }
            refreshUserOper();
            ReportActionUtils.reportNewDetail(tabId, contentType, newId, "进入观看");
        } else if (status == 500) {
            showUpdateDlg("服务器错误");
            adapter.removeAllHeaderView();
        }

        if (getSpeekContent() && initTTS) {
            findViewById(R.id.img_laba).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadDetailFail(String s) {
        // "1" marks a parse failure, which removes the header; any failure hides the loading view.
        if ("1".equals(s)) {
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
            adapter.removeAllHeaderView();
        }
        progress_view.setVisibility(View.GONE);
        aniamteToolbar();
    }

    @Override
    public void findRecommendSuccess(java.util.ArrayList<Rows> tmp) {
        // At most three recommendations are kept; for example, five results keep the first three.
        // The ad bean is moved to the front without duplicates.
        homeNews.removeAll(recommends);
        recommends.clear();
        if (tmp.size() > 3) {
            recommends.add(tmp.get(0));
            recommends.add(tmp.get(1));
            recommends.add(tmp.get(2));
        } else {
            recommends.addAll(tmp);
        }
        if (beans != null) {
            recommends.remove(beans);
            recommends.add(0, beans);
        }
        // containsAll is true when the comments are already in the list, and also when there are
        // none. In that case the comments are taken out and added back after the recommendations,
        // so comments stay last.
        if (!homeNews.containsAll(commnets)) {
            homeNews.addAll(recommends);
        } else {
            homeNews.removeAll(commnets);
            homeNews.addAll(recommends);
            homeNews.addAll(commnets);
        }
        // 没有评论时显示空评论占位
        int size = commnets.size();
        // With no comments, the placeholder is appended at the end, since size minus zero is the
        // list size.
        homeNews.remove(noCommet);
        if (size == 0) {
            homeNews.add(homeNews.size() - size, noCommet);
        }
        adapter.notifyDataSetChanged();
        adapter.removeFooterView(head_progress);
    }

    @Override
    public void loadCommentsSuccess(int pageIndex, NewComents newComents) {
        if (newComents.getStatus() == 200) {
            pageCount = pageIndex;
            pageTotal = newComents.getData().getTotal();
            int records = newComents.getData().getRecords();

            if (records != 0) {
                text_comment_volume.setText(records + "");
                text_comment_volume.setVisibility(View.VISIBLE);
            }
            homeNews.removeAll(commnets);

            if (newComents.getData().getPage() == 1) {
                commnets.clear();
                commnets.addAll(newComents.getData().getRows());
            } else {
                commnets.addAll(newComents.getData().getRows());
            }
            homeNews.addAll(commnets);

            // 没有评论时显示空评论占位
            int size = commnets.size();
            homeNews.remove(noCommet);
            if (size == 0) {
                homeNews.add(homeNews.size() - size, noCommet);
            }
            adapter.notifyDataSetChanged();
            adapter.removeFooterView(head_progress);
        }
        // The spinner stops whatever the status, and the delayed scroll to the comments runs on
        // every load while the "scroll" extra or chat applies.
        recycler_view.onRefreshComplete();
        if (isScrollToComment) {
            image_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    srcolltoComment();
                }
            }, 500);
        }
        if (!StringUtils.isEmpty(chat)) {
            image_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    srcolltoComment();
                }
            }, 500);
        }
    }

    @Override
    public void loadCommentsFail() {
        recycler_view.onRefreshComplete();
    }

    @Override
    public void getAdInfoSuccess(AdBaseBean baseBean) {
        // One ad is picked at random; nextInt(size) with four ads gives an index from 0 to 3. It
        // is placed at the front of recommends, and findRecommendSuccess keeps it there.
        if (baseBean.getData() != null) {
            if (baseBean.getData().size() > 0) {
                List<AdBean> list = new ArrayList<>();
                for (int i = 0; i < baseBean.getData().size(); i++) {
                    AdBean bean = baseBean.getData().get(i);
                    list.add(bean);
                }
                if (list.size() > 0) {
                    Random random = new Random();
                    int index = random.nextInt(list.size());  //随机出来的下标
                    beans = list.get(index);
                    recommends.add(0, beans);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getRecommendSmallsSuccess(RecommendSmallsBean smallServiceEntity) {
        try {
            // One to three items fill the floating icon slots in order and hide the strip. More
            // than three fill the horizontal strip. None hides it. Exceptions are ignored.
            if (smallServiceEntity.getData() != null && smallServiceEntity.getData().size() > 0 && smallServiceEntity.getData().size() < 4) {
                int num = 0;
                for (RecommendSmallsBean.RecommendSmalls n : smallServiceEntity.getData()) {
                    n.getPosition();
                    num++;
                    if (num == 1) {
                        showSmall(image_small1, n, close1);
                    } else if (num == 2) {
                        showSmall(image_small2, n, close2);
                    } else if (num == 3) {
                        showSmall(image_small3, n, close3);

                    } else if (num == 4) {
                        showSmall(image_small4, n, close4);
                    }
                }
                rl_small.setVisibility(View.GONE);
            } else if (smallServiceEntity.getData() != null && smallServiceEntity.getData().size() > 3) {

                smallsList.clear();
                smallsList.addAll(smallServiceEntity.getData());
                smallAdapter.notifyDataSetChanged();
                rl_small.setVisibility(View.VISIBLE);
            } else if (smallServiceEntity.getData() == null || smallServiceEntity.getData().size() == 0) {
                rl_small.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /*
     * 保存当前页面状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads back when the activity is recreated.
        outState.putString("FROM", tabId);
        outState.putString("ID", newId);
        outState.putString("COLUMNID", columnId);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void scanCallBack() {

    }

    @Override
    public void smallVideoCallBack() {

    }

    @Override
    public void createVoteCallBack() {

    }

    @Override
    public void cancleActivity() {

    }

    @Override
    public void setTitle(String title) {

    }


    /**
     * CommentPopWindow hands back the text, the forward checkbox and an optional image.
     */
    @Override
    public void sendCallBack(String comment, boolean isSelect, Uri mImageUri) {
        commitForwardFinal(comment, mImageUri, isSelect);
    }

    @Override
    public void emojiCallBack() {

    }

    /**
     * The picked user comes back through onActivityResult, which passes it to the comment popup.
     */
    @Override
    public void callCallBack() {
        Intent intent = new Intent(this, CallUserActivity.class);
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    public void picCallBack() {

    }

    /**
     * With an image, the file is uploaded first and its returned path is used both for the
     * optional forward and for the comment; an upload failure only shows a toast. Without an
     * image, both use an empty path.
     */
    public void commitForwardFinal(final String comment, Uri mImageUri, final boolean isSelect) {
        if (mImageUri != null) {
            HashMap<String, File> filesParams = new HashMap<>();
            String path = FileUtil.getRealPathFromUri(this, mImageUri);
            File file = new File(path);
            if (file.exists()) {
                filesParams.put("file", file);
            }
            UploadUtil uploadUtil = new UploadUtil(this);
            uploadUtil.getPicPath(filesParams, new UploadUtil.PathCallBack() {
                @Override
                public void success(String path) {
                    if (isSelect) {
                        commitForward(path, comment);
                    }
                    NewDetailActivity.this.checkComment(path, comment);

                }

                @Override
                public void failure(String message) {
                    ToastUtil.show("失败!");
                }
            });
        } else {
            if (isSelect) {
                commitForward("", comment);
            }
            NewDetailActivity.this.checkComment("", comment);
        }
    }

    /**
     * Forwards the article to the user's feed with content style 6001, adding the image path only
     * when one exists; a status other than 200 shows the server's message.
     */
    private void commitForward(String filePath, String comment) {
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", newId + "");
        param.put("comment", comment);
        if (!StringUtil.isEmpty(filePath)) {
            param.put("filePath", filePath);
        }
        param.put("contentStyle", "6001");
        Log.i("follow", "contentId = " + newId);
        Log.i("follow", "comment = " + comment);
        Log.i("follow", "filePath = " + filePath);
        Log.i("follow", "contentStyle = 6001");
        HttpProxy httpProxy = new HttpProxy();
        httpProxy.commitForward(param, new ResponsJsonObjectData<BaseNullEntity>() {
            @Override
            public void success(BaseNullEntity baseNullEntity) {
                if (baseNullEntity.getStatus() == 200) {
                    ToastUtil.show("转发成功!");
                } else {
                    ToastUtil.show(baseNullEntity.getMessage());
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力!");
            }
        });
    }

    /**
     * Taps in the mini-program strip follow the same rules as the floating icons in showSmall:
     * authority type "2" only, the group-chat marker opens the chat, and other URLs get the
     * context parameters before opening.
     */
    @Override
    public void onItemClick(int position) {
        RecommendSmallsBean.RecommendSmalls small = smallsList.get(position);
        if (small != null && small.getAuthorityType().equals("2")) { // h5地址
            String url = small.getH5Url();
            if (url.contains("群组")) {
                GroupChatActivity.getInstance(this, small.getId(), small.getTitle());
            } else {
                if (!StringUtils.isEmpty(url)) {
                    if (url.contains("?")) {
                        url = url + "&open=app&userId=" + LoginKeyUtil.getBizUserId()
                                + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                + "&columId=" + columnId
                                + "&deviceType=1"
                                + "&contentId=" + small.getId()
                                + "&longitude=" + String.valueOf(LocationUtils.longitudeValue)
                                + "&latitude=" + String.valueOf(LocationUtils.latitudeValue)
                                + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                + "&nickname=" + LoginKeyUtil.getUserName()
                                + "&userPhone=" + LoginKeyUtil.getUserMobile();
                    } else {
                        url = url + "?open=app&userId=" + LoginKeyUtil.getBizUserId()
                                + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                + "&columId=" + columnId
                                + "&deviceType=1"
                                + "&contentId=" + small.getId()
                                + "&longitude=" + String.valueOf(LocationUtils.longitudeValue)
                                + "&latitude=" + String.valueOf(LocationUtils.latitudeValue)
                                + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                + "&nickname=" + LoginKeyUtil.getUserName()
                                + "&userPhone=" + LoginKeyUtil.getUserMobile();
                    }
                }

                String shareUrl = small.getShareUrl();
                if (!StringUtils.isEmpty(shareUrl)) {
                    if (shareUrl.contains("?")) {
                        shareUrl = shareUrl + "&open=app&userId=" + LoginKeyUtil.getBizUserId()
                                + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                + "&columId=" + columnId
                                + "&deviceType=1"
                                + "&contentId=" + small.getId()
                                + "&longitude=" + String.valueOf(LocationUtils.longitudeValue)
                                + "&latitude=" + String.valueOf(LocationUtils.latitudeValue)
                                + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                + "&nickname=" + LoginKeyUtil.getUserName()
                                + "&userPhone=" + LoginKeyUtil.getUserMobile();
                    } else {
                        shareUrl = shareUrl + "?open=app&userId=" + LoginKeyUtil.getBizUserId()
                                + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                + "&columId=" + columnId
                                + "&deviceType=1"
                                + "&contentId=" + small.getId()
                                + "&longitude=" + String.valueOf(LocationUtils.longitudeValue)
                                + "&latitude=" + String.valueOf(LocationUtils.latitudeValue)
                                + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                + "&nickname=" + LoginKeyUtil.getUserName()
                                + "&userPhone=" + LoginKeyUtil.getUserMobile();
                    }
                }
                new AddSmallLogUtil().addSmallLog(small.getId(), small.getTitle(), columnId, newId, "3", "1");

                Intent intent = new Intent(this, SimpleWebActivity.class);
                intent.putExtra("title", small.getTitle());
                intent.putExtra("url", url);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("shareTitle", small.getShareTitle());
                intent.putExtra("isShareClose", small.getIsShareClose());
                intent.putExtra("shareImgUrl", small.getShareImgUrl());
                intent.putExtra("type", "4");
                intent.putExtra("contentId", small.getId());
                startActivity(intent);
                ReportActionUtils.gotoService(small.getKeyWords(), small.getH5Url());
            }
        }

    }


}
