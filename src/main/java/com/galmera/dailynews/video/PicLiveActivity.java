/*
 * Runs a live broadcast page that pairs a video stream or a blurred cover image with a paged feed
 * of live posts and a comment tab that doubles as scrolling danmaku over the header. onCreate
 * wires the views and dialog, then loadDetail fetches the broadcast details and getLiveArticle
 * fetches page 1 of the feed at the same time. The detail response supplies the stream URL and two
 * chat room IDs, after which the messaging client logs in and enters both rooms. Messages from the
 * article room trigger a feed reload; messages from any other room become comment rows and, when
 * recent, danmaku. pageCount and pageTotal are shared between getLiveArticle and the pull-up
 * handler to page through posts.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.popmenu.utils.DensityUtils;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CommentListAdapter;
import com.galmera.dailynews.adapter.VideoLiveAdapter;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.entity.LiveArticleEntity;
import com.galmera.dailynews.video.entity.LiveEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.BlurTransformation;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

// 图文直播页面
public class PicLiveActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Sends the click count, like, follow and comment requests; its callbacks are empty or absent,
     * so no UI state here depends on their results.
     */
    private CommonPresenter commonPresenter;
    /**
     * Broadcast ID from the "ID" intent extra; it keys the detail request, the feed request,
     * likes, comments and the share link.
     */
    private String newId;
    /**
     * 0 shows the video player and live badge; any other value, including the default 1 when the
     * extra is absent, shows the cover image instead.
     */
    private int modality;
    private LinearLayout ll_living;
    private uiStandardGSYVideoPlayer video_player;
    /**
     * url starts as the cover image address from the intent and is overwritten with the stream URL
     * once loadDetail succeeds.
     */
    private String title, url;
    private TextView text_title, txt_zhankai, txt_renqi, txt_remark, txt_date;
    private View line_program, line_hudong, line_huodong;
    private TextView text_program_frag, text_hudong_frag, text_huodong_frag;
    private RelativeLayout rl_program, rl_program_comment;
    private LinearLayout layout_comment, ll_remark;
    private RelativeLayout ll_head;
    private ImageView img_cover, img_cover_bg;
    /**
     * Stays null until loadDetail parses a response, so zanClick and showSharedDlg do nothing
     * before then.
     */
    private LiveEntity newDetail;
    private ImageView image_zan, image_share;
    private RelativeLayout rl_no_content_hudong;
    private PullToRefreshRecyclerView recyclerView_program_hour, recycle_program_comment;

    private VideoLiveAdapter articleAdapter;
    private CommentListAdapter commentListAdapter;
    /**
     * Backing lists handed to the two adapters; every change must be followed by a notify call on
     * the matching adapter to show up.
     */
    List<HomeMultiItemEntity> articles, comments;
    /**
     * Last page requested for the feed; set to the loaded page on a 200 response and incremented
     * by the pull-up handler before it requests the next page.
     */
    private int pageCount = 1;
    /**
     * Total taken from the feed response and compared directly with pageCount to decide whether
     * another page can be loaded.
     */
    private int pageTotal;
    /**
     * Holds the comma-split image list of the post whose thumbnail was last tapped; it is the full
     * gallery passed to the photo browser.
     */
    private String[] imageUrls;

    DanmakuView danmakuView;
    DanmakuContext danmakuContext;
    /**
     * Set to true once the danmaku view reports it is prepared.
     */
    boolean showDanmaku;
    /**
     * Returns an empty collection so the danmaku view starts with nothing preloaded; every item on
     * screen comes from addDanmaku.
     */
    private BaseDanmakuParser parser =  new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }

    };
    /**
     * Both stay 0 until loadDetail parses them; roomID is the live room comments are sent to,
     * while messages from articleImRoomId only signal that the feed changed.
     */
    private long roomID, articleImRoomId;;
    /**
     * Built once by initDialog; showBottomDialog, checkComment and dismissBottomDialog all assume
     * initDialog has already run.
     */
    private BottomDialog bottomDialog;
    private EditText bottom_bar_edit_text;
    private View bottom_bar_editable_ex;
    private TextView btn_release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_live);
        newId = getIntent().getStringExtra("ID");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // Intent extras are read before initView because initView uses title, url and modality to
        // set up the header.
        modality = getIntent().getIntExtra("modality", 1);
        commonPresenter = new CommonPresenter(this);
        // The lists must exist before initView, since the adapters are created around these same
        // instances.
        articles = new ArrayList<>();
        comments = new ArrayList<>();
        initView();
        // initDialog runs before initViewEvent so the comment bar click finds the dialog ready.
        initDialog();
        initViewEvent();
        // Detail and feed requests are started together; neither waits for the other.
        loadDetail(newId);
        getLiveArticle(1);
        commonPresenter.liveClickCount(newId);
        // Registering is what lets the messaging client deliver ChatRoomMessageEvent to
        // onEventMainThread below.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onPause() {
        // The player manager is global, so the stream is paused and resumed together with this
        // activity.
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        GSYVideoManager.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Leaves both chat rooms, stops event delivery and releases the danmaku view and every
        // video player; the leave callbacks ignore their results.
        super.onDestroy();
        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
            }
        });
        ChatRoomManager.leaveChatRoom(articleImRoomId, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
            }
        });
        JMessageClient.unRegisterEventReceiver(this);
        danmakuView.release();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Finds the views, sets up the player, danmaku layer and both lists, then chooses video or
     * cover display from modality.
     */
    private void initView() {
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_living = (LinearLayout) findViewById(R.id.ll_living);
        video_player = (uiStandardGSYVideoPlayer) findViewById(R.id.video_player);
        // The player's touch gestures are turned off and its progress bar is hidden below.
        video_player.setIsTouchWiget(false);
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fullscreen is opened on this activity; onBackPressed brings it back to the
                // window before the activity itself can close.
                video_player.startWindowFullscreen(PicLiveActivity.this, true, true);
            }
        });
        video_player.hideProgress();
        text_title = (TextView) findViewById(R.id.text_title);
        ll_head = (RelativeLayout) findViewById(R.id.ll_head);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        txt_zhankai = (TextView) findViewById(R.id.txt_zhankai);
        txt_renqi = (TextView) findViewById(R.id.txt_renqi);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_date = (TextView) findViewById(R.id.txt_date);
        rl_program = (RelativeLayout) findViewById(R.id.rl_program);
        rl_program_comment = (RelativeLayout) findViewById(R.id.rl_program_comment);
        text_program_frag = (TextView) findViewById(R.id.text_program_frag);
        text_hudong_frag = (TextView) findViewById(R.id.text_hudong_frag);
        text_huodong_frag = (TextView) findViewById(R.id.text_huodong_frag);
        line_program = findViewById(R.id.line_program);
        line_hudong = findViewById(R.id.line_hudong);
        line_huodong = findViewById(R.id.line_huodong);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        rl_no_content_hudong = (RelativeLayout) findViewById(R.id.rl_no_content_hudong);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        img_cover_bg = (ImageView) findViewById(R.id.img_cover_bg);
        image_zan = (ImageView) findViewById(R.id.image_zan);
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zanClick(v);
            }
        });
        image_share = (ImageView) findViewById(R.id.image_share);
        image_share.setVisibility(View.VISIBLE);
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharedDlg();
            }
        });

        // The danmaku view is created in code rather than in the layout and is attached to the
        // header later in this method.
        danmakuView = new DanmakuView(ContextUtil.getContext());
        danmakuView.setVisibility(View.VISIBLE);
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            // Starts drawing as soon as preparation finishes; addDanmaku callers check isPrepared
            // first so no item is added before this point.
            @Override
            public void prepared() {
                showDanmaku = true;
                danmakuView.start();
            }
        });
        danmakuContext = DanmakuContext.create();
        // Preparation uses the empty parser, so the view is ready with no items and waits for live
        // ones.
        danmakuView.prepare(parser, danmakuContext);
        articleAdapter = new VideoLiveAdapter(articles);
        articleAdapter.setActivity(this);
        recyclerView_program_hour = (PullToRefreshRecyclerView) findViewById(R.id.recycle_program_hour);
        recyclerView_program_hour.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView_program_hour.getRefreshableView().setAdapter(articleAdapter);
        recyclerView_program_hour.setScrollingWhileRefreshingEnabled(true);
        // BOTH lets pull-down reload page 1 and pull-up load the next page, both routed to this
        // activity's refresh listener.
        recyclerView_program_hour.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView_program_hour.setOnRefreshListener(this);
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because every item in articles comes from the LiveArticle rows
                // added in getLiveArticle.
                LiveArticleEntity.LiveArticle row = (LiveArticleEntity.LiveArticle) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.btn_follow:
                        // Follow state is flipped locally right away without waiting for the
                        // request; every post by the same author is updated, so with three posts
                        // by one author and one by another, tapping follow on any of the three
                        // marks all three as followed.
                        if (row.getFollowedByMe() == 1) {
                            commonPresenter.unFollowMe(row.getCreateById(), row.getCreateById(), new HttpResponeInterface() {
                                @Override
                                public void success() {
                                }
                            });
                            for (HomeMultiItemEntity item : articles) {
                                LiveArticleEntity.LiveArticle liveArticle = (LiveArticleEntity.LiveArticle) item;
                                if (liveArticle.getCreateById().equals(row.getCreateById())) {
                                    liveArticle.setFollowedByMe(0);
                                }
                            }
                            articleAdapter.notifyDataSetChanged();
                        } else {
                            commonPresenter.followMe(row.getCreateById(), row.getCreateById(), new HttpResponeInterface() {
                                @Override
                                public void success() {
                                }
                            });
                            for (HomeMultiItemEntity item : articles) {
                                LiveArticleEntity.LiveArticle liveArticle = (LiveArticleEntity.LiveArticle) item;
                                if (liveArticle.getCreateById().equals(row.getCreateById())) {
                                    liveArticle.setFollowedByMe(1);
                                }
                            }
                            articleAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.img1:
                        // Each thumbnail opens the browser at its own slot of the comma-split path
                        // list: img1 uses index 0, img2 index 1, img3 index 2, so
                        // "a.jpg,b.jpg,c.jpg" tapped on img2 starts at b.jpg.
                        String filePath1 = row.getTitleFilePath();
                        if (!TextUtils.isEmpty(filePath1)) {
                            imageUrls = filePath1.split(",");
                            UiNavigateUtil.startPhotoBrowserActivity(PicLiveActivity.this, imageUrls,  imageUrls[0]);
                        }
                        break;
                    case R.id.img2:
                        String filePath2 = row.getTitleFilePath();
                        if (!TextUtils.isEmpty(filePath2)) {
                            imageUrls = filePath2.split(",");
                            UiNavigateUtil.startPhotoBrowserActivity(PicLiveActivity.this, imageUrls, imageUrls[1]);
                        }
                        break;
                    case R.id.img3:
                        String filePath3 = row.getTitleFilePath();
                        if (!TextUtils.isEmpty(filePath3)) {
                            imageUrls = filePath3.split(",");
                            UiNavigateUtil.startPhotoBrowserActivity(PicLiveActivity.this, imageUrls,  imageUrls[2]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The comment list gets no pull-to-refresh (mode is disabled below); rows arrive only from
        // checkComment and onEventMainThread.
        commentListAdapter = new CommentListAdapter(comments);
        recycle_program_comment = (PullToRefreshRecyclerView) findViewById(R.id.recycle_program_comment);
        recycle_program_comment.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_program_comment.setScrollingWhileRefreshingEnabled(true);
        recycle_program_comment.setMode(PullToRefreshBase.Mode.DISABLED);
        recycle_program_comment.setOnRefreshListener(this);
        recycle_program_comment.getRefreshableView().setAdapter(commentListAdapter);
        commentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a comment opens its author's page using the user ID and the name stored
                // in the title field.
                LiveVideoCommentBean row = (LiveVideoCommentBean) commentListAdapter.getItem(position);
                if (row != null) {
                    UiNavigateUtil.startAuthorActivity(PicLiveActivity.this, row.getUserId(), row.getTitle());
                }
            }
        });
        text_title.setText(title);
        // With modality 0 the cover images are hidden and the player waits for loadDetail to
        // supply the stream URL.
        if (modality == 0) {
            img_cover.setVisibility(View.GONE);
            img_cover_bg.setVisibility(View.GONE);
            video_player.setVisibility(View.VISIBLE);
            ll_living.setVisibility(View.VISIBLE);
        } else {
            img_cover.setVisibility(View.VISIBLE);
            img_cover_bg.setVisibility(View.VISIBLE);
            // The same image is shown sharp in front and blurred behind it through Glide's blur
            // transformation.
            GlideUtil.with(url, img_cover);
            Glide.with(img_cover_bg.getContext())
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .into(img_cover_bg);
            video_player.setVisibility(View.GONE);
            ll_living.setVisibility(View.GONE);
        }
        // The danmaku layer is attached to the header after a 100 ms delay instead of immediately.
        ll_head.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_head.addView(danmakuView);
            }
        }, 100);
    }

    /**
     * Sends the like request with type "1" and flips the local flag and icon at once; an
     * isAgreeByMe of 0 becomes 1 with the icon selected, and a second tap turns both back.
     */
    private void zanClick(View v) {
        if (newDetail == null) {
            return;
        }
        commonPresenter.clickZan(newId, "1");
        if (newDetail.getIsAgreeByMe() == 0) {
            newDetail.setIsAgreeByMe(1);
            image_zan.setSelected(true);
        } else {
            newDetail.setIsAgreeByMe(0);
            image_zan.setSelected(false);
        }
    }

    // 分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a share summary from the stream name: HTML is stripped, all whitespace is removed and
     * the text is cut to 50 characters, then the share dialog gets the title and a share page link
     * carrying the broadcast ID and the user ID.
     */
    private void showSharedDlg() {
        if (newDetail == null || newDetail == null) {
            return;
        }
        String content = newDetail.getStreamName();
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            content = StringUtils.Html2Text(content);
            // The pattern matches any run of whitespace, so spaces between words are removed too;
            // "<p>Morning news live</p>" becomes "Morningnewslive" before the length check.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
            // Only the first 50 characters are kept; an 80-character text is cut to characters 0
            // to 49.
            if (content.length() > 50) {
                content = content.substring(0, 50);
            }
        }

        initSharedDlg(newId, "1", newDetail.getTitle(), content, "",
                String.format("http://share.example/fushun/hotnews/code/shareVideo.html?id=%s&userId=%s&modality=%s",
                        newId, LoginKeyUtil.getBizUserId(), "1"));
    }

    /**
     * Hooks up the description toggle, the tab switches and the comment bar.
     */
    private void initViewEvent() {
        txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the description and swaps the label and arrow icon; bounds must be set
                // by hand because setCompoundDrawables draws with the drawable's own bounds, here
                // a 44 by 44 pixel square.
                if (ll_remark.getVisibility() == View.VISIBLE) {
                    txt_zhankai.setText("展开简介");
                    Drawable drawable = getResources().getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                    ll_remark.setVisibility(View.GONE);
                } else {
                    txt_zhankai.setText("收起简介");
                    Drawable drawable = getResources().getDrawable(R.mipmap.shouqi);
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                    ll_remark.setVisibility(View.VISIBLE);
                }
            }
        });
        text_program_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tab shows the post list and hides the comment list, underline
                // included.
                text_program_frag.setTextColor(getResources().getColor(R.color.color_living_renqi));
                text_hudong_frag.setTextColor(getResources().getColor(R.color.textTitle));
                rl_program.setVisibility(View.VISIBLE);
                rl_program_comment.setVisibility(View.GONE);
                line_program.setVisibility(View.VISIBLE);
                line_hudong.setVisibility(View.GONE);
                line_huodong.setVisibility(View.GONE);
            }
        });
        text_hudong_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second tab shows the comment list and hides the post list.
                text_program_frag.setTextColor(getResources().getColor(R.color.textTitle));
                text_hudong_frag.setTextColor(getResources().getColor(R.color.color_living_renqi));
                rl_program.setVisibility(View.GONE);
                rl_program_comment.setVisibility(View.VISIBLE);
                line_program.setVisibility(View.GONE);
                line_hudong.setVisibility(View.VISIBLE);
                line_huodong.setVisibility(View.GONE);
            }
        });
        text_huodong_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The third tab only shows a notice; it never switches content.
                ToastUtil.show("敬请期待");
            }
        });
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment bar opens the input dialog with a custom hint.
                showBottomDialog("跟大家聊聊");
            }
        });
    }

    /**
     * The null check keeps the dialog and its inflated view to one instance, reused on every open.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(PicLiveActivity.this, true);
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
                }
            });
        }
    }

    public void showBottomDialog(String hint) {
        bottomDialog.show();
        // The hint "添加评论" leaves the layout's own hint in place; any other hint replaces it with a
        // trailing space added.
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        //延迟弹起软键盘
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Rejects the comment unless the user is logged in, has a user name and typed non-blank text;
     * otherwise sends it to the live chat room, adds it to the comment list and posts it to the
     * server.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(PicLiveActivity.this);
            return;
        }
        // An empty name or the literal text "null" both count as unset and send the user to the
        // profile screen.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(PicLiveActivity.this);
            return;
        }
        if (null == bottom_bar_edit_text) {
            return;
        }
        final String commentContent = bottom_bar_edit_text.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtil.show("说点什么呢？");
            return;
        }
        // When the conversation lookup returns null, no chat message is sent, yet the comment is
        // still added locally and posted to the server below.
        Conversation conv = JMessageClient.getChatRoomConversation(roomID);
        if (conv != null) {
            final Message msg = conv.createSendTextMessage(commentContent);
            msg.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    // A danmaku is added only after the send reports code 0, so failed sends never
                    // scroll across the header.
                    if (responseCode == 0) {
                        if (danmakuView.isPrepared()) {
                            addDanmaku(commentContent, false);
                        }
                    }
                }
            });
            JMessageClient.sendMessage(msg);


        }

        // The comment text goes into the start time string field, the same field onEventMainThread
        // fills for incoming messages, and file type 1 matches those rows as well.
        LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
        liveVideoCommentBean.setTitle(LoginKeyUtil.getBizUserName());
        liveVideoCommentBean.setStartTimeStr(commentContent);
        liveVideoCommentBean.setHeadUrl(LoginKeyUtil.getUserPhoto());
        liveVideoCommentBean.setCreateDate(DateUtil.getMiddle());
        liveVideoCommentBean.setUserId(LoginKeyUtil.getUserID());
        liveVideoCommentBean.setFileType(1);
        comments.add(liveVideoCommentBean);
        rl_no_content_hudong.setVisibility(View.GONE);
        commonPresenter.liveComment(newId, commentContent);
        commentListAdapter.notifyDataSetChanged();
        ((RecyclerView) recycle_program_comment.getRefreshableView()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RecyclerView) recycle_program_comment.getRefreshableView()).scrollToPosition(comments.size() - 1);
            }
        }, 50);
        // Closing also clears the input, so the next open starts empty.
        dismissBottomDialog();
    }

    /**
     * Hides the keyboard before clearing the text and closing the dialog.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottom_bar_edit_text.setText("");
        bottomDialog.dismiss();
    }

    /**
     * Parses the "data" object with Gson into newDetail, fills the header text and like state,
     * starts the stream, stores the room IDs and then logs into the messaging client and enters
     * both rooms; any exception is printed and the rest of the steps are skipped.
     */
    private void loadDetail(String newId) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if (object.getJSONObject("data") == null) {
                        ToastUtil.show(object.getString("message"));
                    } else {
                        Gson gson = new Gson();
                        LiveEntity tmp = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<LiveEntity>() {
                        }.getType());
                        newDetail = tmp;
                        txt_remark.setText(tmp.getRemarks());
                        txt_date.setText(DateUtil.getTimestampString(tmp.getUpdateDate()));
                        txt_renqi.setText(CountUtil.judge(tmp.getClickCount()));
                        if (newDetail.getIsAgreeByMe() == 1) {
                            image_zan.setSelected(true);
                        } else {
                            image_zan.setSelected(false);
                        }
                        // Playback starts only with a non-empty URL and an idle player, so a later
                        // success does not restart a running stream.
                        url = tmp.getM3u8Url();
                        if (!TextUtils.isEmpty(url) && !video_player.isInPlayingState()) {
                            video_player.setUp(url, true, "");
                            video_player.startPlayLogic();
                        }
                        // Room IDs arrive as strings; a non-numeric value throws, and the catch
                        // below then skips the messaging login.
                        if (!StringUtils.isEmpty(tmp.getImRoomId())) {
                            roomID = Long.parseLong(tmp.getImRoomId());
                        }
                        if (!StringUtils.isEmpty(tmp.getArticleImRoomId())) {
                            articleImRoomId = Long.parseLong(tmp.getArticleImRoomId());
                        }
                        // 注册
                        if (!LoginKeyUtil.isLogin()) {
                            final String deviceId = MessageUtil.getDeviceId(PicLiveActivity.this);
                            JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    JMessageClient.login(deviceId, deviceId, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            // Each room is left before it is entered again; all
                                            // four leave and enter results are ignored.
                                            ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {
                                                }
                                            });
                                            ChatRoomManager.leaveChatRoom(articleImRoomId, new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {
                                                }
                                            });
                                            ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                                @Override
                                                public void gotResult(int i, String s, Conversation conversation) {
                                                }
                                            });
                                            ChatRoomManager.enterChatRoom(articleImRoomId, new RequestCallback<Conversation>() {
                                                @Override
                                                public void gotResult(int i, String s, Conversation conversation) {
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        } else {
                            // Logged-in users log in with their business user ID, hyphens removed,
                            // as both name and password; "ab-12-cd" becomes "ab12cd".
                            JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                        }
                                    });
                                    // 加入直播聊天室
                                    ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                        @Override
                                        public void gotResult(int i, String s, Conversation conversation) {
                                        }
                                    });
                                    ChatRoomManager.leaveChatRoom(articleImRoomId, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                        }
                                    });
                                    ChatRoomManager.enterChatRoom(articleImRoomId, new RequestCallback<Conversation>() {
                                        @Override
                                        public void gotResult(int i, String s, Conversation conversation) {
                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed detail request changes nothing; the page keeps whatever the intent extras
            // provided.
            @Override
            public void failure(String errorEvent) {

            }
        };
        httpProxy.getLiveDetail(newId, callback);
    }

    /**
     * Requests one feed page by pageNo and liveInfoId; on status 200 it records the page and
     * total, clears the list for page 1, tags each row's display type and appends the rows.
     */
    private void getLiveArticle(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageIndex);
        params.put("liveInfoId", newId);
        final ResponsJsonObjectData<LiveArticleEntity> callback = new ResponsJsonObjectData<LiveArticleEntity>() {
            @Override
            public void success(LiveArticleEntity rootNew) {
                if (rootNew.getStatus() == 200) {
                    pageCount = pageIndex;
                    if (rootNew.getData() != null) {
                        pageTotal = rootNew.getData().getTotal();
                    }
                    if (pageIndex == 1) {
                        articles.clear();
                    }
                    if (rootNew.getData() != null && rootNew.getData().getRows() != null
                            && rootNew.getData().getRows().size() > 0) {
                        for (LiveArticleEntity.LiveArticle r : rootNew.getData().getRows()) {
                            // The display type follows the post's images: a file count of 3 gives
                            // type 3 first, otherwise an empty path gives 0, one URL gives 1 and
                            // two or more give 2, so "a.jpg,b.jpg" becomes type 2.
                            if (r.getFileNum() == 3) {
                                r.setFileType(3);
                            } else {
                                String filePath = r.getTitleFilePath();
                                if (TextUtils.isEmpty(filePath)) {
                                    r.setFileType(0);
                                } else {
                                    String[] urls = filePath.split(",");
                                    int len = urls.length;
                                    r.setFileType(1);
                                    if (len > 1) {
                                        r.setFileType(2);
                                    }
                                }
                            }
                        }
                        articles.addAll(rootNew.getData().getRows());
                        articleAdapter.notifyDataSetChanged();
                    }
                    // Ends the pull indicator after a 200 response; the failure callback ends it
                    // too.
                    recyclerView_program_hour.onRefreshComplete();
                }
            }

            @Override
            public void failure(String errorEvent) {
                recyclerView_program_hour.onRefreshComplete();
            }
        };
        httpProxy.getLiveArticleList(params, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else {
            getLiveArticle(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else {
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部内容");
                refreshView.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                pageCount++;
                getLiveArticle(pageCount);
            }
        }
    }

    /**
     * Creates a right-to-left scrolling item with white text, 5 padding and a 30 sp size in
     * pixels, timed to the view's current time so it shows at once; withBorder adds a green
     * border, and every caller here passes false.
     */
    private void addDanmaku(String content, boolean withBorder) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.textSize = DensityUtils.sp2px(30.0F);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());
        if (withBorder) {
            danmaku.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Called on the main thread by the messaging client for chat room messages; article room
     * messages only reload page 1 of the feed and are skipped, and every other message is treated
     * as a text comment.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<Message> msgs = event.getMessages();
        for (Message msg : msgs) {
            if (msg.getTargetInfo() instanceof ChatRoomInfo) {
                ChatRoomInfo info = (ChatRoomInfo)msg.getTargetInfo();
                if (info.getRoomID() == articleImRoomId) {
                    getLiveArticle(1);
                    continue;
                }
            }
            // Only messages that DateUtil.getIsOneMinite accepts by creation time become danmaku;
            // all of them still become comment rows.
            if (DateUtil.getIsOneMinite(msg.getCreateTime())) {
                if (danmakuView.isPrepared()) {
                    addDanmaku(((TextContent)msg.getContent()).getText(), false);
                }
            }
            LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
            liveVideoCommentBean.setTitle(msg.getFromUser().getNickname());
            liveVideoCommentBean.setCreateDate(DateUtil.getMiddleDateTime(msg.getCreateTime()));
            // The sender's avatar and user ID come from the "imgurl" and "userid" extras on their
            // messaging profile, which the comment click uses to open the author page.
            liveVideoCommentBean.setHeadUrl(msg.getFromUser().getExtra("imgurl"));
            liveVideoCommentBean.setUserId(msg.getFromUser().getExtra("userid"));
            liveVideoCommentBean.setStartTimeStr(((TextContent)msg.getContent()).getText());
            liveVideoCommentBean.setFileType(1);
            comments.add(liveVideoCommentBean);
        }
        // The empty-state view is hidden and the list scrolls to the newest row after the batch is
        // added, using the same 50 ms delay as checkComment.
        rl_no_content_hudong.setVisibility(View.GONE);
        commentListAdapter.notifyDataSetChanged();
        ((RecyclerView) recycle_program_comment.getRefreshableView()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RecyclerView) recycle_program_comment.getRefreshableView()).scrollToPosition(comments.size() - 1);
            }
        }, 50);
    }

    @Override
    public void onBackPressed() {
        // Back first exits fullscreen video if it is showing; only a second back finishes the
        // activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
