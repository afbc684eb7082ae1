/*
 * Shows one article as a pull-to-refresh list. The list header holds an inline video player and a
 * WebView that renders the article HTML. Below it come a like bar row, ad rows, a few
 * recommendations and paged comments. Detail, recommendations, ads, floating service icons and
 * comments arrive through NewDetailPresenter callbacks, and each callback rewrites only its own
 * slice of the shared homeNews list before notifying the adapter. Cached JSON keyed by the article
 * id lets the page draw before the network answers. Scrolling the header away hands playback to a
 * floating player, and a speech synthesizer reports back through mainHandler messages while it
 * reads the text aloud.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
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
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.galmera.dailynews.content.CallUserActivity;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.content.PhotoBrowserActivity;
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

import de.hdodenhof.circleimageview.CircleImageView;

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
 * 显示视频新闻的样式，播放；
 */
public class SpecialPlayerNewActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2, INewDetailView, WebViewIntent.ScanInterface, CommentPopWindow.CommentCallBack {
    private static final String TAG = "SpecialPlayerNewActivity";
    private WebView webView;
    /**
     * Request code for the mention picker started in callCallBack; the result is passed on to
     * popWindow in onActivityResult.
     */
    public static final int RESULT_CODE = 1100;
    private PopupWindow mPopupWindow;

    private ImageView image_player;
    private PullToRefreshRecyclerView recycler_view;
    private TextView news_title, text_time, text_dian, zan_count, text_comment_volume, text_zan, text_share_volume;
    private View progress_view;
    private CommonPresenter commonPresenter;
    private NewsDetailAdapter adapter;
    private List<Follow> follows;
    /**
     * Article id used as the key for every presenter call, cache entry and report in this class.
     */
    private String newId;
    private String imageUrl;
    /**
     * Set by refreshWebView when the content embeds a secret-ballot vote iframe. While it is
     * non-empty the WebView loads this address instead of built HTML, and share links gain
     * shareVote=1.
     */
    private String path_vote;
    private String tabId;
    private String columnId;
    private ImageView image_collect;
    private ImageView image_zan, image_share, image_left1;
    ImageView image_comment;
    private BottomDialog bottomDialog;
    private View bottom_bar_editable_ex, head_progress, item_news_webview;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    /**
     * Screen width less 50dp, e.g. a 1080px screen at density 3 gives 1080 - 150 = 930.
     */
    int pic_max_width;
    private NewDetail newDetail;
    private SuperLikeLayout super_like_layout_comment;
    private BitmapProvider.Provider superLikeProvider;
    /**
     * Synthetic list row with file type 401 that carries the article like state and count.
     * refreshUserOper puts it at index 0 of homeNews once, and refreshAdv inserts ad rows right
     * after it.
     */
    private Rows barRow;
    /**
     * Image sources read from the built HTML and handed to the MJavascriptInterface registered as
     * imagelistener.
     */
    private String[] imageUrls;
    /**
     * Randomly chosen ad from getAdInfoSuccess; findRecommendSuccess keeps it at the head of
     * recommends.
     */
    private AdBean beans;
    private String title = "", createUserName = "", userIcon = "", createDate = "";
    private int filetype;
    private int isFoll = 0, pageTotal;
    private String mvpUrl = "";
    /**
     * Backing list of the adapter. Each callback removes and re-adds only its own slice (advRows,
     * recommends, commnets, noCommet), so these side lists must hold the same objects that sit in
     * homeNews for removeAll to find them.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();
    private List<Rows> advRows = new ArrayList<>();
    /**
     * Latches on the first time the list can no longer scroll down, so the bottom report and
     * readCount fire once per activity instance.
     */
    Boolean isRead = false;
    private String contentType = "专题详情";
    /**
     * Replaced in onCreate by the stored font size preference before any HTML is built.
     */
    String fontSize = "20px";
    private boolean isScrollToComment = false;
    /**
     * Both colors are replaced in onCreate from string resources and written into the page CSS by
     * refreshWebView.
     */
    String color = "#000000";
    private BizListFragment.MyHandler mHandler = null;
    String txt_color = "#222222";
    /**
     * False until the first onResume has run, so the launch does not fetch the detail a second
     * time after onCreate already called loadDetail.
     */
    boolean isload = false;
    MarqueeTextView textview_comment_desc;
    /**
     * isSpeek is true while speech plays. isPause marks that the synthesizer holds a paused queue,
     * so the next tap resumes it instead of queueing the text again.
     */
    private boolean isSpeek = false;
    private boolean isPause = false;
    /**
     * Last loaded comment page, starting at 1; compared with pageTotal on pull-up.
     */
    private int pageCount = 1;
    private boolean fromMySelf = false;
    /**
     * Set when the article page finishes loading; until then reaching the bottom does not raise
     * the reading-task dialog.
     */
    private boolean webFinish = false;
    /**
     * Placeholder row added at the end of the list whenever there are no comments.
     */
    private NewComents.NoCommet noCommet = new NewComents.NoCommet();
    private LinearLayout layout_comment;
    private String taskId;
    protected TtsMode ttsMode = TtsMode.MIX;
    /**
     * Set when handle receives message 20000 from the synthesizer side; gates the speaker icon
     * together with getSpeekContent.
     */
    private boolean initTTS = false;
    private CommentPopWindow popWindow;
    /**
     * Created in initialTts, paused in onPause, and released by the back icons, onBackPressed and
     * onDestroy.
     */
    protected MySyntherizer synthesizer;
    protected Handler mainHandler;
    /**
     * In-memory copy of the dislike-reason response, so later taps on the dislike button skip the
     * network.
     */
    private String jsonDataStr = null;
    /**
     * Read only from the intent; when non-empty, loadCommentsSuccess scrolls to the comments.
     */
    private String chat;
    int screenWidth;

    /**
     * videoPlayer floats outside the list and video_player sits in the list header. Both get the
     * same source in setVideoUrl, so playback state can be cloned from one to the other while
     * scrolling.
     */
    private uiStandardGSYVideoPlayer videoPlayer;
    private uiStandardGSYVideoPlayer video_player;
    private ImageView img_laba;
    CircleImageView image_float_service;

    /**
     * istop and isbottom record which side of the header threshold the last scroll event was on,
     * so the player hand-off runs once per crossing instead of on every scroll event.
     */
    private boolean istop;

    private boolean isbottom;

    private ImageView image_small1;
    private ImageView image_small2;
    private ImageView image_small3;
    private ImageView image_small4;
    private NewDetailPresenter newDetailPresenter;

    private ImageView close1;
    private ImageView close2;
    private ImageView close3;
    private ImageView close4;

    /**
     * Becomes true only after the user successfully starts the inline player; the scroll listener
     * skips the hand-off until then.
     */
    private boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_special_player_new);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));

        commonPresenter = new CommonPresenter(this);
        newDetailPresenter = new NewDetailPresenter(this);
        // Used by showSmall to cap floating icon widths at a quarter of the screen.
        screenWidth = CommonUtil.getScreenWidth(this);
        pic_max_width = CommonUtil.getScreenWidth(this) - DensityUtils.dip2px(this, 50);
        Intent intent = this.getIntent();
        taskId = intent.getStringExtra("taskId");
        // Saved state is used only when it carries a non-empty ID; otherwise every field,
        // including chat, comes from the launching intent. The keys match onSaveInstanceState,
        // which does not save chat.
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("ID"))) {
            newId = savedInstanceState.getString("ID");
            tabId = savedInstanceState.getString("FROM");
            columnId = savedInstanceState.getString("COLUMNID");
            filetype = savedInstanceState.getInt("filetype", 0);
            title = savedInstanceState.getString("title");
            createUserName = savedInstanceState.getString("createUserName");
            userIcon = savedInstanceState.getString("userIcon");
            createDate = savedInstanceState.getString("createDate");
            isFoll = savedInstanceState.getInt("isFoll", 0);
            mvpUrl = savedInstanceState.getString("url");
            imageUrl = savedInstanceState.getString("imageUrl");
        } else {
            chat = intent.getStringExtra("CHAT");
            newId = intent.getStringExtra("ID");
            tabId = intent.getStringExtra("FROM");
            columnId = intent.getStringExtra("COLUMNID");
            filetype = getIntent().getIntExtra("filetype", 0);
            title = getIntent().getStringExtra("title");
            createUserName = getIntent().getStringExtra("createUserName");
            userIcon = getIntent().getStringExtra("userIcon");
            createDate = getIntent().getStringExtra("createDate");
            isFoll = getIntent().getIntExtra("isFoll", 0);
            mvpUrl = getIntent().getStringExtra("url");
            imageUrl = getIntent().getStringExtra("imageUrl");
        }
        // Only the presence of the scroll extra matters, whatever its value; it makes
        // loadCommentsSuccess scroll to the comments.
        if (intent.hasExtra("scroll")) {
            isScrollToComment = true;
        }
        // mySelf hides the bottom bar and builds the adapter in its alternate mode;
        // refreshUserOper shows the bar again after each detail load.
        if (intent.hasExtra("mySelf")) {
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            fromMySelf = true;
        }
        follows = new ArrayList<>();
        // initView must run before initViewEvent and the adapter setup, because both use the views
        // it finds and inflates, including item_news_webview and head_progress.
        initView();
        initViewEvent();
        mHandler = App.getInstance().getMyHandler();
        homeNews.clear();
        barRow = new Rows();
        barRow.setFileType(401);

        if (fromMySelf) {
            adapter = new NewsDetailAdapter(homeNews, true);
        } else {
            adapter = new NewsDetailAdapter(homeNews);
        }
        adapter.setActivity(this);
        WebViewSettingUtil.WebViewSetting(getApplicationContext(), webView);
        webView.setBackgroundColor(getResources().getColor(R.color.item_white));
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.requestFocus(View.FOCUS_DOWN);
        color = getResources().getString(R.string.webview_color);
        txt_color = getResources().getString(R.string.webview_txt_color);

        //字体
        fontSize = (int) PreferenceHelper.getFontSize(getApplicationContext()) + "px";
        // The header carries the players and the WebView. The footer progress view is removed by
        // findRecommendSuccess and loadCommentsSuccess once data arrives.
        adapter.addHeaderView(item_news_webview);
        adapter.addFooterView(head_progress);
        recycler_view.getRefreshableView().setAdapter(adapter);
        // Mode BOTH routes pull-down to onPullDownToRefresh and pull-up to onPullUpToRefresh on
        // this activity.
        recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycler_view.setOnRefreshListener(this);
        recycler_view.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                video_player.getHeight();
                //获取headerview的顶部位置
                int top = adapter.getHeaderLayout().getTop();
                // The hand-off only matters once the user has started the inline player.
                if (isVideo) {
                    // A top below -1 means the header has moved up by more than a pixel. For
                    // example, top = -40 brings in the floating player, while a top of 0 or -1
                    // counts as the header resting in place.
                    if (-1 > top) {
                        //子view可以移动的位置
                        isbottom = false;
//由于后面需要执行切换的代码,所以使用标志位来减少无用代码的执行
                        if (!istop) {
                            // On the first scroll past the threshold, this shows the floating
                            // player and its back icon. If the inline player is playing, it saves
                            // that state, registers the inline player as the last listener, clones
                            // the state into the floating player and restarts it on its own
                            // surface.
                            videoPlayer.setVisibility(View.VISIBLE);
                            image_left1.setVisibility(View.VISIBLE);
                            if (null != video_player && video_player.isInPlayingState()) {
                                SwitchVideoUtil.savePlayState(video_player);
                                GSYVideoManager.instance().setLastListener(video_player);
                                SwitchVideoUtil.clonePlayState(videoPlayer);
                                videoPlayer.setSurfaceToPlay();
                                videoPlayer.clickStart();
                                videoPlayer.clickStart();
                            }
                        }
                        istop = true;
                    } else {
                        //子view在初始位置
                        istop = false;
                        if (!isbottom) {
                            // The mirror case for scrolling back: it hides the floating player and
                            // moves a playing session back into the inline player the same way.
                            videoPlayer.setVisibility(View.GONE);
                            image_left1.setVisibility(View.GONE);
                            if (null != videoPlayer && videoPlayer.isInPlayingState()) {
                                SwitchVideoUtil.savePlayState(videoPlayer);
                                GSYVideoManager.instance().setLastListener(videoPlayer);
                                SwitchVideoUtil.clonePlayState(video_player);
                                video_player.setSurfaceToPlay();
                                video_player.clickStart();
                                video_player.clickStart();
                            }
                        }
                        isbottom = true;
                    }
                }
                // Reaching the bottom after the page has loaded asks Common for the reading-task
                // dialog. This check runs on every scroll event at the bottom, unlike the one-shot
                // report below.
                if (webFinish && Common.isSlideToBottom(recyclerView)) {
                    Log.i("tag", "-----------------");
                    Common.integralDialog(SpecialPlayerNewActivity.this, "TASK_READ");//浏览资讯到底部
                }

                // canScrollVertically(1) is false at the bottom of the list, and isRead limits the
                // report and readCount to one call.
                if (!recyclerView.canScrollVertically(1) && !isRead) {
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "读到底部");
                    //到达底部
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
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                // Liking from the like bar row goes through zanClick unless isAgree is 1. The row
                // is refreshed at position + 1 to step over the single header.
                if (id == R.id.like_like) {
                    if (newDetail == null || newDetail.getData() == null) {
                        return;
                    }
                    if (newDetail.getData().getIsAgree() == 1) {
                        ToastUtil.show("抱歉，该文章不支持点赞");
                        return;
                    }
                    zanClick(view);
                    adapter.notifyItemChanged(position + 1);
                }
                // Opens the dislike-reason popup for this article.
                if (id == R.id.like_unlike) {
                    initPopup(view, newId, tabId, position);
                }
                if (id == R.id.like_click) {
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows row = (NewComents.Rows) item;
                        // A comment like toggles between 1 and 2, sends the new state, and moves
                        // the count by one, e.g. 5 becomes 6 on liking and back to 5 on unliking.
                        // The refreshed row is offset by the header count.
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
                // Opens the comment's attached image in PhotoBrowserActivity as a one-element
                // list.
                if (id == R.id.img_comment) {
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows row = (NewComents.Rows) item;
                        String[] imgUrls = {row.getTitleFilePath()};
                        Intent intent = new Intent();
                        intent.putExtra("imageUrls", imgUrls);
                        intent.putExtra("curImageUrl", "");
                        intent.setClass(SpecialPlayerNewActivity.this, PhotoBrowserActivity.class);
                        startActivity(intent);
                    }
                }
                // The comment popup reports back through the CommentCallBack methods of this
                // activity, ending in sendCallBack.
                if (id == R.id.tv_send_pinglun) {
                    if (newDetail == null || newDetail.getData() == null) {
                        return;
                    }
                    if (newDetail.getData().getIsComment() == 1) {
                        ToastUtil.show("抱歉，该文章不支持评论");
                        return;
                    }
                    popWindow = new CommentPopWindow(SpecialPlayerNewActivity.this, textview_comment_desc.getText().toString(), layout_comment);
                    popWindow.setCommentCallBack(SpecialPlayerNewActivity.this);
                    popWindow.showPop(layout_comment);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Content rows and ads count as a downstream view and open their own page; comment
                // rows open the reply dialog instead.
                if (adapter.getItem(position) instanceof HomeMultiItemEntity) {
                    commonPresenter.downSeeCount(newId);
                    if (adapter.getItem(position) instanceof Rows) {
                        UiNavigateUtil.startDetailActivityFromDetail(SpecialPlayerNewActivity.this, ((Rows) adapter.getItem(position)), "");
                    } else if (adapter.getItem(position) instanceof AdBean) {
                        UiNavigateUtil.startAdActivity(SpecialPlayerNewActivity.this, (AdBean) adapter.getItem(position));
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
                        Intent intent = new Intent(SpecialPlayerNewActivity.this, SimpleWebActivity.class);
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
                // Passing the new WebView back through the transport message and returning true
                // completes the window request.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // JavaScript and automatic image loading are switched on only after the page has
                // loaded. The image scripts then run, and webFinish unlocks the bottom-of-page
                // task dialog.
                progress_view.setVisibility(View.GONE);
                webView.getSettings().setJavaScriptEnabled(true);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(webView, s);
                addImageClickListener(webView);//待网页加载完全后设置图片点击的监听方法
                webFinish = true;
                // Comments cached under details + id + 1 are merged the same way
                // loadCommentsSuccess merges them, so cached comments appear as soon as the
                // article renders. Any exception during parsing is swallowed.
                String comment = CacheManager.getInstance().readNewByPageFlag("details" + newId + "1");
                boolean empty = StringUtils.isEmpty(comment);
                try {
                    if (!empty) {
                        Gson gson2 = new Gson();
                        NewComents newComents = gson2.fromJson(comment, NewComents.class);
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

            // 注入js函数监听
            private void addImageClickListener(WebView webView) {

                // The first script undoes the lazy-image rewrite from refreshWebView: any img
                // whose src still contains def_loading.gif gets its real address back from alt.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{     if(objs[i].src.indexOf(\"def_loading.gif\")<0) {     } else {         objs[i].src = objs[i].alt;     }" + "}})()");

                // The second script makes every image tappable by calling openImage, with the
                // image's current src, on the Java object registered as imagelistener in
                // refreshWebView.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{    objs[i].onclick=function()   " +
                        "   {          window.imagelistener.openImage(this.src);    " +
                        "  }  " +
                        "}})()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // Detail JSON cached by loadDetailSuccess lets the page draw at once. Gson returns null
        // when nothing is cached, and the page then waits for the network.
        String info = CacheManager.getInstance().readNewByPageFlag(newId + "_NewDetail");
        newDetail = new Gson().fromJson(info, NewDetail.class);
        if (newDetail != null) {
            refreshWebView();
            refreshUserOper();

        }

        // hasCache is false here, so loadDetailSuccess rebuilds the WebView even if the cached
        // copy already drew it.
        loadDetail(newId, false);
        newDetailPresenter.findRecommend(newId);
        newDetailPresenter.getRecommendSmalls(newId);
        newDetailPresenter.getAdInfo();
        // mainHandler must exist before initialTts, which hands it to both the listener and the
        // synthesizer; their messages arrive in handle.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handle(msg);
            }

        };
        initialTts(); // 初始化TTS引擎
        // Four floating icon slots, each with a close button that hides both the button and its
        // icon.
        image_small1 = (ImageView) findViewById(R.id.image_small1);
        image_small2 = (ImageView) findViewById(R.id.image_small2);
        image_small3 = (ImageView) findViewById(R.id.image_small3);
        image_small4 = (ImageView) findViewById(R.id.image_small4);
        close1 = (ImageView) findViewById(R.id.close1);
        close2 = (ImageView) findViewById(R.id.close2);
        close3 = (ImageView) findViewById(R.id.close3);
        close4 = (ImageView) findViewById(R.id.close4);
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
     * Message 20000 sets initTTS and shows the speaker icon if the article has readable text.
     * loadDetailSuccess checks the same pair, so whichever of the two arrives second reveals the
     * icon. Message 50000 clears the play and pause flags and restores the idle speaker image.
     * Other messages only log their text.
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
                final RequestOptions options2 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(img_laba.getContext()).load(R.mipmap.laba).apply(options2).into(img_laba);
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
     * Builds the synthesizer config from the app's credentials, mode MIX and presenter-supplied
     * params. Both the listener and NonBlockSyntherizer receive mainHandler, so status messages
     * end up in handle.
     */
    protected void initialTts() {
        LoggerProxy.printable(true); // 日志打印在logcat中
        // 设置初始化参数
        SpeechSynthesizerListener listener = new UiMessageListener(mainHandler);
        Map<String, String> params = commonPresenter.getParams();

        final InitConfig initConfig = new InitConfig(App.tts_appId, App.tts_appKey, App.tts_secretKey, ttsMode, params, listener);
        synthesizer = new NonBlockSyntherizer(this, initConfig, mainHandler);
    }

    // 判断是否有可朗读的内容
    private boolean getSpeekContent() {
        // Returns true only when the presenter extracts non-empty speakable text from the content;
        // missing data or any exception gives false.
        try {
            if (newDetail != null && newDetail.getData() != null && newDetail.getData().getContent() != null) {
                String content = commonPresenter.getSpeakContent(newDetail.getData().getContent());
                return !StringUtils.isEmpty(content);
            }
        } catch (Exception e) {

        }
        return false;
    }

    // 合成 & 播放
    private void speak() {
        // The first tap queues the text, a tap while speaking pauses, and the following tap
        // resumes the paused queue instead of queueing it again. newDetail and its data must be
        // present when this runs.
        String content = commonPresenter.getSpeakContent(newDetail.getData().getContent());
        Log.d("readcontent", content);
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("没有播放内容");
            return;
        }
        if (!isSpeek) {
            isSpeek = true;
            final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(img_laba.getContext()).load(R.drawable.bf).apply(options).into(img_laba);
            if (isPause) {
                int result = synthesizer.resume();
                checkResult(result, "resume");
            } else {
                // The icon stays unclickable while the pieces are being queued.
                img_laba.setClickable(false);
                int length = content.length();
                int count;
                // Text goes to the synthesizer in pieces of at most 512 characters. For example,
                // 1100 characters give count 3 with pieces 0–512, 512–1024 and 1024–1100, while
                // exactly 1024 characters give two full pieces.
                if (length % 512 == 0) {
                    count = length / 512;
                } else {
                    count = (length / 512) + 1;
                }
                for (int i = 0; i < count; i++) {
                    String subContent;
                    if (i == count - 1) {
                        subContent = content.substring(i * 512, length);
                    } else {
                        subContent = content.substring(i * 512, (i + 1) * 512);
                    }
                    int result = synthesizer.speak(subContent);
                    checkResult(result, "speak");
                }
                img_laba.setClickable(true);
            }
        } else {
            isSpeek = false;
            isPause = true;
            final RequestOptions options2 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(img_laba.getContext()).load(R.mipmap.laba).apply(options2).into(img_laba);
            int result = synthesizer.pause();
            checkResult(result, "pause");
        }
    }

    /**
     * Non-zero return codes are only logged; the play and pause flags are not rolled back.
     */
    private void checkResult(int result, String method) {
        if (result != 0) {
            Log.d("baidu_tts", "error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    /**
     * Shows one floating service icon. A close button appears after getTimingShowCloseBtn seconds
     * (e.g. 5 gives a 5000 ms timer), or at once when no timer is set and isClose is 1. A second
     * timer hides both icon and button after getTimingSmallProgramClose seconds, and the 10 ms
     * ticks do nothing.
     */
    private void showSmall(final ImageView imageView, final RecommendSmallsBean.RecommendSmalls small, final ImageView close) {
        imageView.setVisibility(View.VISIBLE);
        if (small.getTimingShowCloseBtn() != 0) {
            CountDownTimer countDownTimer = new CountDownTimer(small.getTimingShowCloseBtn() * 1000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    close.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        } else if (small.getIsClose() == 1) {
            close.setVisibility(View.VISIBLE);
        }
        if (small.getTimingSmallProgramClose() != 0) {
            CountDownTimer countDownTimer2 = new CountDownTimer(small.getTimingSmallProgramClose() * 1000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    close.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            };
            countDownTimer2.start();
        }
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(UriUtil.checkUri(small.getIconUrl()))
                .error(R.mipmap.def_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // Wide icons are capped at a quarter of the screen width with the aspect
                        // ratio kept. On a 1080px screen, a 540×300 bitmap gives ratio 540*4/1080
                        // = 2.0, so the view becomes 270×150; narrower bitmaps keep their own
                        // size.
                        int widht = resource.getWidth();
                        int height = resource.getHeight();
                        if (widht > screenWidth / 4) {
                            float i = (float) (widht * 4) / screenWidth;
                            widht = screenWidth / 4;
                            height = (int) (height / i);
                        }

                        // 得到图片宽度，设置Imageview的宽度
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                        params.width = widht;
                        params.height = height;
                        imageView.setLayoutParams(params);
                    }
                });
        // GlideUtil loads the same address into the view, while the target above only sizes it.
        GlideUtil.with(UriUtil.checkUri(small.getIconUrl()), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only authority type 2 reacts to taps, and equals is called on it directly, so it
                // must be non-null. An H5 URL containing 群组 opens the group chat for the icon's
                // id. Other URLs and share URLs get app, user, version, column, device, content,
                // location and contact parameters appended, joined with & when a ? is already
                // present and with ? otherwise.
                if (small.getAuthorityType().equals("2")) {
                    String url = small.getH5Url();
                    if (url != null && url.contains("群组")) {//群组入口直接进入聊天页面
                        GroupChatActivity.getInstance(SpecialPlayerNewActivity.this, small.getId(), small.getTitle());
                    } else {
                        if (!StringUtils.isEmpty(url)) {
                            if (url.contains("?")) {
                                url += "&open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()) + "&columId=" + columnId
                                        + "&deviceType=" + 1 + "&contentId=" + small.getId() + "&longitude=" + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType()) + "&nickname=" + LoginKeyUtil.getUserName() + "&userPhone=" + LoginKeyUtil.getUserMobile();
                            } else {
                                url += "?open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()) + "&columId=" + columnId
                                        + "&deviceType=" + 1 + "&contentId=" + small.getId() + "&longitude=" + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType()) + "&nickname=" + LoginKeyUtil.getUserName() + "&userPhone=" + LoginKeyUtil.getUserMobile();
                            }
                        }
                        String shareUrl = small.getShareUrl();
                        if (!StringUtils.isEmpty(shareUrl)) {
                            if (shareUrl.contains("?")) {
                                shareUrl += "&open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()) + "&columId=" + columnId
                                        + "&deviceType=" + 1 + "&contentId=" + small.getId() + "&longitude=" + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType()) + "&nickname=" + LoginKeyUtil.getUserName() + "&userPhone=" + LoginKeyUtil.getUserMobile();
                            } else {
                                shareUrl += "?open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()) + "&columId=" + columnId
                                        + "&deviceType=" + 1 + "&contentId=" + small.getId() + "&longitude=" + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType()) + "&nickname=" + LoginKeyUtil.getUserName() + "&userPhone=" + LoginKeyUtil.getUserMobile();
                            }
                        }
                        // Opens SimpleWebActivity as type 4, then reports the visit with the
                        // icon's keywords and its unmodified H5 URL.
                        Intent intent = new Intent(SpecialPlayerNewActivity.this, SimpleWebActivity.class);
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

    /**
     * Dislike reasons come from three places in turn: the in-memory jsonDataStr, the network, and,
     * on network failure, the copy saved under the dislike cache key. Every successful parse
     * refreshes that cache. Choosing any reason sends the same fixed unlike request for this
     * article and a report; the chosen reason is not passed on.
     */
    private void initPopup(final View anchorView, final String id, final String tabId, final int position) {
        if (!TextUtils.isEmpty(jsonDataStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A malformed string leaves jsonObject null, so no popup appears.
            JSONArray jsonArray = jsonObject == null ? null : jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                CacheManager.getInstance().saveNewByPageFlag("dislike", jsonDataStr);
                Gson gson = new Gson();
                ArrayList<DislikeRow> tmp = (ArrayList<DislikeRow>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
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
                        // The response is stored before parsing, so later taps take the memory
                        // path even if this response lacks a data array.
                        jsonDataStr = jsonData;
                        JSONObject jsonObject = new JSONObject(jsonData);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            CacheManager.getInstance().saveNewByPageFlag("dislike", jsonData);
                            Gson gson = new Gson();
                            ArrayList<DislikeRow> tmp = (ArrayList<DislikeRow>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                            }.getType());
                            int height = tmp.size() * 65;
                            if (height >= 0) {
                                DisLikePopupWindow fitPopupUtil = new DisLikePopupWindow(SpecialPlayerNewActivity.this, tmp);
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    String jsonData = CacheManager.getInstance().readNewByPageFlag("dislike");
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
                        ArrayList<DislikeRow> tmp = (ArrayList<DislikeRow>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                        }.getType());
                        int height = tmp.size() * 65;
                        if (height >= 0) {
                            DisLikePopupWindow fitPopupUtil = new DisLikePopupWindow(SpecialPlayerNewActivity.this, tmp);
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
                }
            };
            httpProxy.loadDislikeList(callback);
        }
    }

    /**
     * Only sends a logged-out user to the login screen; nothing happens when the user is logged
     * in.
     */
    private void followOper() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        }
    }

    // 点赞动画
    private void anaimateZan(View zan) {
        // The like animation launches horizontally centered on the tapped view at its top edge,
        // using coordinates summed with its parent's. For example, parent x 100, view x 20 and
        // width 40 give launch x 140.
        View parent = (View) zan.getParent();
        Logger.d(TAG, "X === " + (parent.getX() + zan.getX()) + "==== Y = "
                + (parent.getY() + zan.getY()));
        super_like_layout_comment.launch(
                (int) (parent.getX() + zan.getX() + zan.getWidth() * 0.5f),
                (int) (parent.getY() + zan.getY()));
    }

    /**
     * Full-screen popup anchored below the collect icon that dismisses itself after 2000 ms.
     */
    private void showCollectPop(boolean col) {
        // 收藏结果提示
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_collection, null);
        final PopupWindow popCol = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popCol.setContentView(contentView);
        TextView tv_collection = (TextView) contentView.findViewById(R.id.tv_collection);
        if (col) {
            tv_collection.setText("收藏成功");
        } else {
            tv_collection.setText("取消收藏");
        }

        popCol.showAsDropDown(image_collect);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popCol.dismiss();
            }
        }, 2000);
    }

    private void initViewEvent() {
        findViewById(R.id.img_laba).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak();
            }
        });
        // Sharing is refused when the detail is missing or isShare is 1, and is allowed only when
        // isPublish is 1. The bottom share icon applies the same rules.
        item_news_webview.findViewById(R.id.image_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null || newDetail.getData() == null) {
                    ToastUtil.show("本文章不支持转发");
                    return;
                }
                if (newDetail.getData().getIsShare() == 1) {
                    ToastUtil.show("抱歉，该文章不支持分享");
                    return;
                }
                if (newDetail.getData().getIsPublish() == 1) {
                    showSharedDlg();
                } else {
                    ToastUtil.show("本文章不支持转发");
                }
            }
        });
        // Both back icons release the synthesizer before finishing, so reading stops with the
        // page.
        item_news_webview.findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (synthesizer != null) {
                    synthesizer.release();
                }
                finish();
            }
        });
        image_left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (synthesizer != null) {
                    synthesizer.release();
                }
                finish();
            }
        });

        // 底部
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newDetail == null || newDetail.getData() == null) {
                    return;
                }
                if (newDetail.getData().getIsComment() == 1) {
                    ToastUtil.show("抱歉，该文章不支持评论");
                    return;
                }
                popWindow = new CommentPopWindow(SpecialPlayerNewActivity.this, textview_comment_desc.getText().toString(), layout_comment);
                popWindow.setCommentCallBack(SpecialPlayerNewActivity.this);
                popWindow.showPop(layout_comment);
            }
        });
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isConnection 1 blocks collecting. Otherwise the local isCollection flag flips at
                // once, without waiting for the server, and the icon, report and popup follow the
                // new value.
                if (newDetail != null && newDetail.getData() != null && newDetail.getData().getIsConnection() == 1) {
                    ToastUtil.show("抱歉，该文章不支持收藏");
                    return;
                }
                if (newDetail != null && newDetail.getData() != null) {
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
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newDetail == null || newDetail.getData() == null) {
                    return;
                }
                if (newDetail.getData().getIsAgree() == 1) {
                    ToastUtil.show("抱歉，该文章不支持点赞");
                    return;
                }
                // The bottom like button animates from image_comment and refreshes the whole list,
                // because the like bar row shows the same count.
                zanClick(image_comment);
                adapter.notifyDataSetChanged();
            }
        });
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null || newDetail.getData() == null) {
                    ToastUtil.show("本文章不支持转发");
                    return;
                }
                if (newDetail.getData().getIsShare() == 1) {
                    ToastUtil.show("抱歉，该文章不支持分享");
                    return;
                }
                if (newDetail.getData().getIsPublish() == 1) {
                    showSharedDlg();
                } else {
                    ToastUtil.show("本文章不支持转发");
                }
            }
        });

        text_comment_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is where comments begin, computed as item count minus comment count,
                // e.g. 20 items with 6 comments scroll to position 14; with no comments it goes to
                // the last item.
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

        // Replaces the start button handler so that a successful start sets isVideo, which enables
        // the player hand-off in the scroll listener.
        video_player.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video_player.clickStart()) {
                    isVideo = true;
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void zanClick(View v) {
        // While the like animation is already running, a tap only adds another burst and leaves
        // the like state alone. Otherwise the tap is reported and sent, then barRow flips:
        // unliking lowers the count, and liking animates and raises it. The result goes to the
        // app-wide handler as message 10000, with arg1 the new state, arg2 the count and obj the
        // article id.
        if (super_like_layout_comment.hasAnimation()) {// 判断是否执行了动画
            anaimateZan(v);
        } else {
            Message msg = Message.obtain();
            msg.what = 10000;
            // 点赞
            ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
            commonPresenter.clickZan(newId, "2");
            if (barRow.getIsAgreeByMe() == 1) {
                int zCount;
                // A count of 0 while isAgreeByMe is 1 would become -1, so it is clamped to 0 and
                // the number is hidden.
                if (barRow.getAgreeCount() - 1 == -1) {
                    zCount = 0;
                } else {
                    zCount = barRow.getAgreeCount() - 1;
                }
                barRow.setAgreeCount(zCount);
                barRow.setIsAgreeByMe(0);
                image_zan.setSelected(false);
                if (zCount == 0) {
                    text_zan.setVisibility(View.GONE);
                } else {
                    text_zan.setVisibility(View.VISIBLE);
                }
                text_zan.setText("" + zCount);
                msg.arg2 = zCount;
            } else {
                anaimateZan(v);
                barRow.setAgreeCount(barRow.getAgreeCount() + 1);
                barRow.setIsAgreeByMe(1);
                image_zan.setSelected(true);
                if (barRow.getAgreeCount() > 0) {
                    text_zan.setVisibility(View.VISIBLE);
                }
                text_zan.setText("" + barRow.getAgreeCount());
                msg.arg2 = barRow.getAgreeCount();
            }
            msg.arg1 = barRow.getIsAgreeByMe();
            msg.obj = newId;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Sets up a player from the current detail: cover image, the title file path as the cached
     * video source, no back or fullscreen buttons, and the duration from the first video info
     * entry when one exists. Both players get this same setup so state can be cloned between them.
     */
    private void setVideoUrl(uiStandardGSYVideoPlayer video) {
        video.getBackButton().setVisibility(View.GONE);
        video.loadCoverImage(newDetail.getData().getVideoCover());
        video.setUp(newDetail.getData().getTitleFilePath(), true, "");
        video.setAutoFullWithSize(true);
        video.getFullscreenButton().setVisibility(View.GONE);
        video.setPlayCounts("");
        if (newDetail.getData().getContentVideoInfo() != null && newDetail.getData().getContentVideoInfo().size() > 0) {
            DateUtil.setTimeLen(video, newDetail.getData().getContentVideoInfo().get(0).getTimeLen());
        }
    }

    private void initView() {
        // The comment dialog is built first; its views are separate from the activity layout.
        initDialog();
        videoPlayer = findViewById(R.id.videoPlayer);
        image_left1 = findViewById(R.id.image_left1);
        //悬浮播放器高度为屏幕宽度的一半
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        // The floating player's height is half the screen width, e.g. 540px on a 1080px screen;
        // the inline player and its cover image below get the same height.
        params1.height = getResources().getDisplayMetrics().widthPixels / 2;
        videoPlayer.setLayoutParams(params1);
        img_laba = (ImageView) findViewById(R.id.img_laba);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);
        initLike();
        recycler_view = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        text_comment_volume = (TextView) findViewById(R.id.text_comment_volume);
        text_zan = (TextView) findViewById(R.id.text_zan);
        text_share_volume = (TextView) findViewById(R.id.text_share_volume);
        image_comment = (ImageView) findViewById(R.id.image_comment);
        progress_view = findViewById(R.id.progress_view);
        image_collect = (ImageView) findViewById(R.id.image_collect);
        image_zan = (ImageView) findViewById(R.id.image_zan);
        image_share = (ImageView) findViewById(R.id.image_share);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // Header and footer are inflated without a parent because the adapter attaches them in
        // onCreate.
        head_progress = LayoutInflater.from(this).inflate(R.layout.head_progress_view, null);
        item_news_webview = LayoutInflater.from(this).inflate(R.layout.item_special_player_webview, null);
        video_player = item_news_webview.findViewById(R.id.video_player);
        image_player = item_news_webview.findViewById(R.id.image_player);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_player.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels / 2;
        video_player.setLayoutParams(params);
        image_player.setLayoutParams(params);
        GlideUtil.with(imageUrl, image_player);
        zan_count = (TextView) item_news_webview.findViewById(R.id.zan_count);
        news_title = (TextView) item_news_webview.findViewById(R.id.news_title);
        text_time = (TextView) item_news_webview.findViewById(R.id.text_time);
        text_dian = (TextView) item_news_webview.findViewById(R.id.text_dian);
        webView = (WebView) item_news_webview.findViewById(R.id.webView);
        textview_comment_desc = (MarqueeTextView) findViewById(R.id.textview_comment_desc);
        // The comment box hint text comes from the commentTips cache entry.
        textview_comment_desc.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));
    }

    //滚动到评论处
    private void srcolltoComment() {
        // Uses the same target rule as the comment-count tap: the first comment's position, or the
        // last item when there are no comments.
        if (commnets.size() > 0) {
            ((RecyclerView) recycler_view.getRefreshableView()).scrollToPosition(adapter.getItemCount() - commnets.size());
        } else {
            ((RecyclerView) recycler_view.getRefreshableView()).scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void initLike() {
        // Gives the like animation its emoji images, digit images for the combo count and three
        // level-word images.
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        builder.setDrawableArray(new int[]{R.mipmap.emoji_1, R.mipmap.emoji_2,
                R.mipmap.emoji_8, R.mipmap.emoji_10, R.mipmap.emoji_11,
                R.mipmap.emoji_18, R.mipmap.emoji_21, R.mipmap.emoji_24,
                R.mipmap.emoji_28});
        builder.setNumberDrawableArray(new int[]{R.mipmap.multi_digg_num_0,
                R.mipmap.multi_digg_num_1, R.mipmap.multi_digg_num_2,
                R.mipmap.multi_digg_num_3, R.mipmap.multi_digg_num_4,
                R.mipmap.multi_digg_num_5, R.mipmap.multi_digg_num_6,
                R.mipmap.multi_digg_num_7, R.mipmap.multi_digg_num_8,
                R.mipmap.multi_digg_num_9});
        builder.setLevelDrawableArray(new int[]{R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2,
                R.mipmap.multi_digg_word_level_3});
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    // 分享窗口调用
    private void showSharedDlg() {
        // The summary is the content converted to plain text with all whitespace removed and cut
        // to 50 characters, so 80 characters keep the first 50; empty content gives an empty
        // summary.
        if (newDetail == null || newDetail.getData() == null) return;

        String content = newDetail.getData().getContent();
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

        // The share link carries the article id and the current user id, plus shareVote=1 when the
        // article contains a vote.
        String url = String.format("http://share.example/news/details.html?" +
                "id=%s&userId=%s", newDetail.getData().getId(), LoginKeyUtil.getBizUserId());
        if (!StringUtils.isEmpty(path_vote)) {
            url += "&shareVote=1";
        }

        // A file type of 0 is stored on the detail as 1 before sharing.
        if (newDetail.getData().getFileType() == 0) {
            newDetail.getData().setFileType(1);
        }

        // The share image is the title file path, or the creator photo when that is empty; both
        // branches pass the same other arguments to initSharedDlg.
        String image = "";
        if (StringUtils.isEmpty(newDetail.getData().getTitleFilePath())) {
            image = newDetail.getData().getCreateUserPhoto();
            initSharedDlg(newDetail.getData().getId(), "2", newDetail.getData().getTitle(),
                    content, image, url, taskId, newDetail.getData().getFileType());
        } else {
            image = newDetail.getData().getTitleFilePath();
            initSharedDlg(newDetail.getData().getId(), "2", newDetail.getData().getTitle(),
                    content, image, url, taskId, newDetail.getData().getFileType());
        }
        // Sets an empty user list for style 6001, the same style commitForward sends, before
        // showShareLocal.
        Common.setUser_list(6001, new ArrayList<>());
        showShareLocal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share SDK first, then to the open comment popup, which also receives
        // the mention-picker result requested with RESULT_CODE.
        super.onActivityResult(requestCode, resultCode, data);
        // 处理活动结果分享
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

    private void initDialog() {
        // Built only once. The release button posts the typed comment, and any dismissal hides the
        // keyboard.
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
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
                    TDevice.closeKeyboard((bottom_bar_edit_text));
                }
            });
        }
    }

    private void checkComment() {
        // Requires login and a user name (the literal string null counts as missing) before
        // sending non-empty trimmed text; a successful send closes the bottom dialog. The report
        // goes out as soon as the request is made, not after success.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else {
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {
                if (bottom_bar_edit_text != null) {
                    String commentContent = bottom_bar_edit_text.getText().toString().trim();
                    if (TextUtils.isEmpty(commentContent)) {
                        ToastUtil.show("评论点什么呢？");
                    } else {
                        commonPresenter.sendComment(newId, commentContent, "", new HttpResponeInterface() {
                            @Override
                            public void success() {
                                dismissBottomDialog();
                            }
                        });
                        // 用户提交评论统计
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", commentContent);
                    }
                }
            } else {
                ToastUtil.show("亲，请先设置您的用户名哟~");
                UiNavigateUtil.startProfileActivity(this);
            }
        }
    }

    /**
     * Used by the comment popup path: the text may be empty when an image path is present, but if
     * both are empty the prompt toast is shown.
     */
    private void checkComment(String path, String commentContent) {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else {
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {

                if (TextUtils.isEmpty(commentContent) && StringUtils.isEmpty(path)) {
                    ToastUtil.show("评论点什么呢？");
                } else {
                    commonPresenter.sendComment(newId, commentContent,path, new HttpResponeInterface() {
                        @Override
                        public void success() {
                            dismissBottomDialog();
                        }
                    });
                    // 用户提交评论统计
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", commentContent);
                }
            } else {
                ToastUtil.show("亲，请先设置您的用户名哟~");
                UiNavigateUtil.startProfileActivity(this);
            }
        }
    }


    public void showBottomDialog(String hint) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        // The stock hint 添加评论 keeps the layout's own hint; any other hint is shown with a trailing
        // space. The keyboard request is posted 50 ms after the dialog shows.
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }

        // 解决dialog无法弹出键盘的情况
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    public void dismissBottomDialog() {
        TDevice.closeKeyboard((bottom_bar_edit_text));
        bottomDialog.dismiss();
    }

    private void showUpdateDlg(String message) {
        // The only button finishes the activity, and touching outside does not dismiss the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title("提示")
                .content(message + ",请刷新页面")
                .positiveText("确定")
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        dialog.dismiss();
                    }
                });
        MaterialDialog versionDialog = builder.build();
        versionDialog.show();
    }

    private void loadDetail(String newId, boolean hasCache) {
        // Draws with whatever is available only when no detail exists yet, then asks the
        // presenter. hasCache travels to loadDetailSuccess, which skips the WebView rebuild when
        // it is true.
        if (newDetail == null) {
            refreshWebView();
        }
        newDetailPresenter.loadDetail(newId, hasCache);
    }


    @SuppressWarnings("deprecation")
    private void refreshWebView() {
        // Builds HTML from the detail and loads it, or loads the vote page instead. Device type 1
        // wraps the raw content in a simpler page, while other content is cleaned first. Any
        // exception, such as missing detail data, is swallowed and leaves the WebView as it was.
        try {
            if (webView != null) {
                StringBuilder sb = new StringBuilder();
                String urlsStr = null;
                if (newDetail != null && newDetail.getData().getDeviceType() != null && newDetail.getData().getDeviceType().equals("1")) {
                    urlsStr = newDetail.getData().getTitleFilePath();
                }
                String url = "";
                if (!StringUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    if (TextUtils.isEmpty(urlsStr)) {
                        if (newDetail != null) {
                            String value = newDetail.getData().getContent();
                            if (!StringUtils.isEmpty(value)) {
                                // Content with inline font sizes has its attributed opening p and
                                // span tags replaced by line breaks, so the page CSS size takes
                                // effect.
                                if (value.contains("font-size:")) {
                                    value = value.replaceAll("<p .*?>", "\r\n");
                                    value = value.replaceAll("<span .*?>", "\r\n");
                                }
                                // A 2em line height in vote content is rewritten to 2px.
                                if (value.contains("line-height:2em")) {//投票内容行高处理
                                    value = value.replaceAll("line-height:2em", "line-height:2px");
                                }
                                // For a secret-ballot vote iframe, the first web address after the
                                // last src= becomes path_vote. No HTML is built in this case, and
                                // the vote URL is loaded further down.
                                if (value.contains("iframe-vote-secretballot")) {
                                    String qq = value.substring(value.lastIndexOf("src="));
                                    Pattern pattern = Patterns.WEB_URL;//网址判断截取
                                    Matcher matcher = pattern.matcher(qq);
                                    if (matcher.find()) {
                                        path_vote = matcher.group(0);
                                    }
                                } else {
                                    // The first comma-separated title file path becomes the poster
                                    // of every video tag.
                                    if (!StringUtils.isEmpty(newDetail.getData().getTitleFilePath())) {
                                        String[] urls = null;
                                        urls = newDetail.getData().getTitleFilePath().split(",");
                                        if ((urls != null && urls.length > 0) && value.contains("<video")) {
                                            value = value.replaceAll("<video", "<video poster='" + urls[0] + "'");
                                        }
                                    }
                                    // Page CSS uses txt_color and fontSize, which is the stored
                                    // preference cut to an int plus px (e.g. 18.6 gives 18px). It
                                    // makes images full width and caps video, audio and iframe
                                    // sizes.
                                    sb.append("<html><head><style type='text/css'> body {margin:10;color:" + txt_color + ";font-size:" + fontSize + " !important; word-wrap: break-word;text-align: justify;} .content img{ height:auto !important;width:100% !important;} video{max-width: 100%;}" +
                                            "audio{clear:both;display:block;margin:auto;max-width: 100%;}iframe{height: 180px !important; }</style> </head>");
                                    sb.append("<body><div class='content'>");
                                    sb.append(value);
                                    sb.append("</div></body></html>");
                                }
                            }
                        }
                    } else {
                        if (newDetail != null) {
                            urlsStr.split(",");
                            sb.append("<html><body>");
                            sb.append("<style type='text/css'>img {height:auto !important;width:100% !important;}body{color:" + txt_color + ";font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}" +
                                    "video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {" +
                                    "width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                            sb.append("<p>");
                            sb.append(newDetail.getData().getContent());
                            sb.append("</p>");
                            sb.append("</body></html>");

                        }
                    }
                    Log.i("html", sb.toString());
                    String html = sb.toString();
                    // Image URLs are read before the lazy-image rewrite below, so they hold the
                    // real addresses.
                    imageUrls = StringUtils.returnImageUrlsFromHtml(html);
                    //为js设置交互接口
                    webView.addJavascriptInterface(new MJavascriptInterface(this, imageUrls), "imagelistener");
                    webView.addJavascriptInterface(new WebViewIntent(this, this, newId), "androidIntent");
                    if (StringUtils.isEmpty(path_vote)) {//投票不处理
                        Document doc = Jsoup.parse(html);
                        //获取html里面的所有img节点
                        Elements elements = doc.getElementsByTag("img");
                        // Every image after the first is set to full width, its real src is kept
                        // in alt, and its src is replaced by the bundled loading gif; the first
                        // image loads directly. The script run in onPageFinished swaps them back.
                        int num = 0;
                        for (Element element : elements) {
                            if (num > 0) {
                                element.attr("width", "100%").attr("height", "auto");
                                element.attr("alt", element.attr("src"));
                                element.attr("src", "file:///android_asset/def_loading.gif");
                            }
                            num++;
                        }
                        // 无网络时采用缓存进行加载
                        if (NetWorkUtil.getNetworkState(this) == 0) {
                            // Cache-first loading is used only when getNetworkState reports 0;
                            // otherwise default caching applies.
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

    private void refreshView() {
        // Fills the header and bottom bar from the detail. It sets the like count in both places
        // (the bottom one hidden at 0), the share count only when positive, the title, the
        // createDate passed in by the caller, the click count and the collect icon state. Nothing
        // happens once the activity is finishing.
        if (!isFinishing()) {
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
            if (news_title != null) {
                news_title.setText(newDetail.getData().getTitle());
                text_time.setText(createDate);
                if (newDetail.getData().getContentBehavior() != null) {
                    text_dian.setText("点击量:" + newDetail.getData().getContentBehavior().getSeeCount());
                }
            }
            String createById = newDetail.getData().getCreateById();
            String userName = newDetail.getData().getCreateUser();
            String userPhoto = newDetail.getData().getCreateUserPhoto();
            if (TextUtils.isEmpty(userPhoto)) {
                userPhoto = newDetail.getData().getDataSourceIcon();
            }

            newDetailPresenter.loadCreater(newDetail);
            int isCollection = newDetail.getData().getIsCollection();
            if (isCollection == 0) {
                image_collect.setSelected(false);
            } else {
                image_collect.setSelected(true);
            }
        }

    }

    private void refreshUserOper() {
        // Runs after every detail load. It shows the bottom bar (undoing the mySelf hiding),
        // refreshes counts, like state and ads, and inserts barRow at the top only once. It picks
        // the inline video player when a video cover exists and the static image otherwise.
        findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
        refreshView();
        refreshTitleInfo(newDetail);
        refreshAdv(newDetail);
        if (!homeNews.contains(barRow)) {
            homeNews.add(0, barRow);//判断不重复添加
            adapter.notifyDataSetChanged();
        }

        if (!StringUtils.isEmpty(newDetail.getData().getVideoCover())) {
            video_player.setVisibility(View.VISIBLE);
            image_player.setVisibility(View.GONE);
            setVideoUrl(video_player);
            setVideoUrl(videoPlayer);
        } else {
            video_player.setVisibility(View.GONE);
            image_player.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAdv(NewDetail newDetail) {
        // Replaces the previous ad rows with new file type 10 rows placed right after barRow. On
        // the first detail load barRow is not yet in the list, so indexOf gives -1 and the ads go
        // to index 0; refreshUserOper then puts barRow in front of them.
        List<NewDetail.Contents> advs = newDetail.getData().getAdvertisements();
        if (advs != null) {
            homeNews.removeAll(advRows);
            advRows.clear();
            List<Rows> tmpadv = new ArrayList<Rows>();
            for (NewDetail.Contents cc : advs) {
                Rows rows = new Rows();
                rows.setTitleFilePath(cc.getTitleFilePath());
                rows.setFileType(10);
                rows.setUrl(cc.getUrl());
                rows.setTitle(cc.getTitle());
                tmpadv.add(rows);
            }
            homeNews.addAll(homeNews.indexOf(barRow) + 1, tmpadv);
            advRows.addAll(tmpadv);
        }
    }

    // 信息处理
    private void refreshTitleInfo(NewDetail newDetail) {
        // Copies the server's like state and count into barRow, using a count of 0 when there is
        // no behavior data.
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
        // Resumes speech only if it was playing, and otherwise keeps the synthesizer paused. Every
        // resume after the first re-fetches the detail with hasCache true, which keeps the WebView
        // as it is, and comment page 1 is reloaded on each resume.
        if (synthesizer != null) {
            if (isSpeek) {
                synthesizer.resume();
            } else {
                synthesizer.pause();
            }
        }
        if (isload) {
            loadDetail(newId, true);
        }
        isload = true;
        newDetailPresenter.loadComments(newId, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each player restores the manager's previous listener, clears the stored one and releases
        // its videos.
        if (video_player != null) {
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
        if (synthesizer != null) // 活动销毁时同时销毁合成和播放
        {
            synthesizer.release();
        }
        try {
            // The WebView is destroyed, cookies are cleared through the shared CookieManager, and
            // then its clients, JavaScript, cache and script bridges are switched off or removed;
            // errors here are ignored.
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
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Without a network the spinner stops at once. Otherwise detail, recommendations and
        // comment page 1 are reloaded, and the spinner stops when loadCommentsSuccess or
        // loadCommentsFail arrives.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else {
            loadDetail(newId, false);
            newDetailPresenter.findRecommend(newId);
            newDetailPresenter.loadComments(newId, 1);//下拉刷新加载第一页
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loads the next comment page while pageCount is below pageTotal (taken from getTotal).
        // With pageTotal 3, pulls load pages 2 and 3 and the next pull shows the no-more toast.
        // pageCount advances before the request, and loadCommentsSuccess sets it again from the
        // page index.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("暂无更多评论数据");
            recycler_view.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            pageCount = pageCount + 1;
            newDetailPresenter.loadComments(newId, pageCount);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses reading and both players; onResume resumes reading only when isSpeek is still
        // set.
        if (synthesizer != null) {
            synthesizer.pause();
        }
        video_player.onVideoPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onBackPressed() {
        // Releases the synthesizer, detaches both players' callbacks and releases every video
        // before the default back handling finishes the activity.
        if (synthesizer != null) {
            synthesizer.release();
        }
        video_player.setVideoAllCallBack(null);
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        super.onBackPressed();
    }

    @Override
    public void loadCreaterSuccess(int fans) {

    }

    @Override
    public void loadDetailSuccess(boolean hasCache, NewDetail newDetail) {
        // Status 200 stores the detail and takes the reading-task points (getPoints must parse as
        // an int, or parseInt throws). It caches the JSON under the id plus _NewDetail for the
        // next launch, rebuilds the WebView unless hasCache, refreshes the rest of the page and
        // reports the view. Status 500 shows the error dialog and removes the header.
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
        // 处理需要加载语音的数据
        if (getSpeekContent()) {
            // The speaker icon needs both readable text and an initialized synthesizer; handle
            // checks the same pair from the other side.
            if (initTTS) {
                findViewById(R.id.img_laba).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadDetailFail(String s) {
        // Only failure code 1 shows the parse toast and removes the header; every failure hides
        // the loading view.
        if ("1".equals(s)) {
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
            adapter.removeAllHeaderView();
        }
        progress_view.setVisibility(View.GONE);
    }

    @Override
    public void findRecommendSuccess(ArrayList<Rows> tmp) {
        // Keeps at most three recommendations (a longer list is cut to its first three) with the
        // chosen ad in front. The ad is removed first so it is not listed twice.
        homeNews.removeAll(recommends);
        recommends.clear();
        if (tmp.size() > 3) {
            recommends.add(tmp.get(0));
            recommends.add(tmp.get(1));
            recommends.add(tmp.get(2));
        } else {
            recommends.addAll(tmp);
        }
        if (beans != null) {//判断是否广告为空
            recommends.remove(beans);
            recommends.add(0, beans);
        }

        // 推荐内容放在评论之前
        if (!homeNews.containsAll(commnets)) {
            homeNews.addAll(recommends);
        } else {
            homeNews.removeAll(commnets);
            homeNews.addAll(recommends);
            homeNews.addAll(commnets);
        }
        int size = commnets.size();
        homeNews.remove(noCommet);
        if (size == 0) {//没有评论时展示空评论布局
            // With size 0, the index homeNews.size() - size is just the end of the list.
            homeNews.add(homeNews.size() - size, noCommet);
        }
        adapter.notifyDataSetChanged();
        adapter.removeFooterView(head_progress);
    }

    @Override
    public void loadCommentsSuccess(int pageIndex, NewComents newComents) {
        // On status 200, page 1 replaces the comment list and later pages append to it; the count
        // badge appears only for a non-zero record total. Whatever the status, the spinner stops.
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
            int size = commnets.size();
            homeNews.remove(noCommet);
            if (size == 0) {//没有评论时展示空评论布局
                homeNews.add(homeNews.size() - size, noCommet);
            }
            adapter.notifyDataSetChanged();
            adapter.removeFooterView(head_progress);
        }
        recycler_view.onRefreshComplete();
        // A scroll extra or a non-empty chat value scrolls to the comments 500 ms after every
        // successful load callback.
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
        if (baseBean.getData() != null) {
            if (baseBean.getData().size() > 0) {
                List<AdBean> list = new ArrayList<>();
                for (int i = 0; i < baseBean.getData().size(); i++) {
                    AdBean bean = baseBean.getData().get(i);
                    list.add(bean);
                }

                // 随机展示一条广告
                if (list.size() > 0) {
                    Random random = new Random();
                    int index = random.nextInt(list.size());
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
            // Icons are shown only when the list has one to three entries. They fill the slots in
            // list order, with the first entry going to image_small1; any error is ignored.
            if (smallServiceEntity.getData() != null && smallServiceEntity.getData().size() > 0 && smallServiceEntity.getData().size() < 4) {
                int num = 0;
                for (RecommendSmallsBean.RecommendSmalls n : smallServiceEntity.getData()) {
                    n.getPosition();
                    num += 1;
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
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onCreate; chat and the scroll and mySelf flags live only in the
        // intent.
        outState.putString("FROM", tabId);
        outState.putString("ID", newId);
        outState.putString("COLUMNID", columnId);
        outState.putInt("filetype", filetype);
        outState.putString("title", title);
        outState.putString("createUserName", createUserName);
        outState.putString("userIcon", userIcon);
        outState.putString("createDate", createDate);
        outState.putInt("isFoll", isFoll);
        outState.putString("url", mvpUrl);
        outState.putString("imageUrl", imageUrl);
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
     * 表情
     */
    @Override
    public void emojiCallBack() {

    }

    /**
     * 发送
     */
    @Override
    public void sendCallBack(String comment, boolean isSelect, Uri mImageUri) {
        // The comment popup passes its text, whether to forward, and an optional image.
        commitForwardFinal(comment, mImageUri, isSelect);
    }

    /**
     * at
     */
    @Override
    public void callCallBack() {
        // Opens the user picker for mentions; its result comes back through onActivityResult to
        // the popup.
        Intent intent = new Intent(this, CallUserActivity.class);
        startActivityForResult(intent, SpecialPlayerNewActivity.RESULT_CODE);
    }

    /**
     * 拍照
     */
    @Override
    public void picCallBack() {

    }

    /**
     * 发送 拿到内容
     *
     * @param comment
     * @param mImageUri
     * @param isSelect  是否转发
     */
    public void commitForwardFinal(final String comment, Uri mImageUri, final boolean isSelect) {
        // With an image, it uploads first; on success it forwards (when isSelect) and comments
        // with the returned path, and on upload failure neither happens. If the picked file does
        // not exist, the upload is still called with an empty file map. Without an image, both go
        // out with an empty path.
        if (mImageUri != null) {
            HashMap<String, File> filesParams = new HashMap<>();
            String path = FileUtil.getRealPathFromUri(this, mImageUri);
            File file = new File(path);
            if (file.exists()) {
                filesParams.put("file", file);
            }
            new UploadUtil(SpecialPlayerNewActivity.this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
                @Override
                public void success(String path) {
                    if (isSelect) {
                        commitForward(path, comment);
                    }
                    checkComment(path, comment);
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
            checkComment("", comment);
        }
    }

    private void commitForward(String filePath, String comment) {
        // Forwards this article as style 6001 with the comment, adding filePath only when an
        // upload produced one. Status 200 shows a success toast, any other status shows the server
        // message, and a transport failure shows a network toast.
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", "" + newId);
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
}
