/*
 * Drives a video news detail screen: a player at the top, a scrolling list below it, and a bottom
 * bar for commenting, sharing, collecting and liking. onCreate takes the content id and header
 * fields from the saved bundle or the launching intent, wires the views, then starts the detail
 * and recommendation requests; onResume reloads the first comment page. The adapter's backing
 * list, homeNews, is rebuilt in place by the recommendation and comment callbacks so
 * recommendations come first and comments after them, with a placeholder row when there are no
 * comments. Like, follow and collect taps update the screen at once and send requests through
 * CommonPresenter.
 */
package com.galmera.dailynews.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.SwitchVideoUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.ellalin.widget.popmenu.utils.DisLikePopupWindow;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.CallUserActivity;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.LiveDetail;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.galmera.dailynews.view.CommentPopWindow;
import com.galmera.dailynews.view.MarqueeTextView;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页面
 */

public class NewsPlayerActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, CommentPopWindow.CommentCallBack {
    /**
     * Log tag passed to Logger.d when the like animation logs the coordinates it computed.
     */
    private String TAG = "NewsPlayerActivity";
    private uiStandardGSYVideoPlayer video_player;
    /**
     * tabId comes from the intent's "tabId" extra or the saved "FROM" key, and the value "3"
     * switches loadDetail to the activity-news request. taskId is read from the intent on every
     * creation and is passed to the share dialog. A non-empty chat makes each successful comment
     * load scroll to the comments.
     */
    private String tabId, newId, taskId, chat;
    private PullToRefreshRecyclerView recycler_view;
    private NewsDetailAdapter adapter;
    private View layout_comment;
    private TextView text_comment_volume, text_share_volume, btn_follow;
    private ImageView image_zan, image_right, image_portrait, zan;
    ImageView image_comment;
    private TextView txt_zhankai, text_zan, zan_count;
    private TextView introduce_text;
    private TextView text_source, text_fans_volume;
    private TextView txt_top_title;
    private ImageView img_v;
    /**
     * Set when the intent carries a "mySelf" extra. That hides the bottom bar and builds the
     * adapter with its extra true flag.
     */
    private boolean fromMySelf = false;
    private SuperLikeLayout super_like_layout_comment;
    private CommentPopWindow popWindow;
    /**
     * Comment rows gathered across the pages loaded so far. loadComments replaces them on page 1
     * and appends them on later pages.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * List handed to NewsDetailAdapter, so every change here must be followed by a notify call. It
     * holds recommends first, then commnets, then noCommet when there are no comments.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    /**
     * Recommended rows from the last findRecommend response. They are kept separately so they can
     * be removed from homeNews with removeAll before fresh ones are inserted.
     */
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();
    /**
     * Set when the intent has a "scroll" extra; only the key's presence counts. It is never
     * cleared, so every successful comment load scrolls the list to the comments after a delay.
     */
    private boolean isScrollToComment = false;
    private NewDetail newDetail;
    private TextView live_title;
    /**
     * Single placeholder row shown when there are no comments. It is removed and re-added on each
     * refresh so it stays the last data row.
     */
    private NewComents.NoCommet noCommet = new NewComents.NoCommet();
    private BottomDialog bottomDialog;
    /**
     * Label sent as the content type with every ReportActionUtils.reportNewDetail call on this
     * screen.
     */
    private String contentType = "视频";

    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private MarqueeTextView textview_comment_desc;
    private View bottom_bar_editable_ex;
    private View like_like, like_unlike;

    private OrientationUtils orientationUtils;
    private boolean isTransition;
    /**
     * Like toggles post a message with what 1000 to this handler only when it is non-null.
     */
    private BizListFragment.MyHandler mHandler = null;
    private BitmapProvider.Provider superLikeProvider;
    private CommonPresenter commonPresenter;

    /**
     * pageCount is the comment page most recently asked for or loaded, and pageTotal is the
     * "total" field of the last successful comment response. Before the first response pageTotal
     * is 0, so a pull-up shows the no-more-comments toast.
     */
    private int pageCount = 1, pageTotal;
    /**
     * Seeded from the intent or saved bundle so the header can show something before the detail
     * arrives. loadDetail and refreshUserInfo overwrite them, and onSaveInstanceState writes them
     * back out.
     */
    private String title = "", createUserName = "", userIcon = "", createDate = "";
    /**
     * 1 means the current user follows the author; any other value shows the unfollowed button
     * style.
     */
    private int isFoll = 0;
    /**
     * Video address from the "url" extra. When it is non-empty, initVideoPlayer starts it before
     * the detail request returns.
     */
    private String mvpUrl = "";

    /**
     * Builds the bottom input dialog once; a second call finds bottomDialog set and does nothing.
     * The hint comes from the cached "commentTips" page flag, and closing the dialog also hides
     * the keyboard. showBottomDialog and dismissBottomDialog rely on this having run first.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            bottom_bar_edit_text.setHint(CacheManager.getInstance().readNewByPageFlag("commentTips"));
            btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(v -> {
            });
            bottomDialog.setOnDismissListener(dialog -> TDevice.closeKeyboard(bottom_bar_edit_text));
        }
    }

    /**
     * Sets up the screen in a fixed order. State is restored first, the views and listeners are
     * wired next, then the asynchronous detail and recommendation requests start, and finally any
     * cached comment page is shown straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_player);
        // FLAG_FULLSCREEN hides the status bar so the player can use the whole top of the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

         // On re-creation the bundle written by onSaveInstanceState takes priority over the
         // intent. The keys match those written there, with tabId stored under "FROM".
         if (savedInstanceState != null) {
            newId = savedInstanceState.getString("ID");
            title = savedInstanceState.getString("title");
            createUserName = savedInstanceState.getString("createUserName");
            userIcon = savedInstanceState.getString("userIcon");
            createDate = savedInstanceState.getString("createDate");
            isFoll = savedInstanceState.getInt("isFoll", 0);
            mvpUrl = savedInstanceState.getString("url");
            tabId = savedInstanceState.getString("FROM");

        } else {
             chat = getIntent().getStringExtra("CHAT");
            newId = getIntent().getStringExtra("ID");

            title = getIntent().getStringExtra("title");
            createUserName = getIntent().getStringExtra("createUserName");
            userIcon = getIntent().getStringExtra("userIcon");
            createDate = getIntent().getStringExtra("createDate");
            isFoll = getIntent().getIntExtra("isFoll", 0);
            mvpUrl = getIntent().getStringExtra("url");

            if (getIntent().hasExtra("scroll")) {
                isScrollToComment = true;
            }

            tabId = getIntent().getStringExtra("tabId");

            // The bottom bar is hidden here, before initBottom looks it up, so the user's own
            // content shows no comment, share, collect or like controls.
            if (getIntent().hasExtra("mySelf")) {
                findViewById(R.id.bottom_bar).setVisibility(View.GONE);
                fromMySelf = true;
            }
        }
        taskId = getIntent().getStringExtra("taskId");

        commonPresenter = new CommonPresenter(this);

        text_zan = (TextView) findViewById(R.id.text_zan);

        super_like_layout_comment = findViewById(R.id.super_like_layout_comment);

        image_right = findViewById(R.id.image_right);
        image_right.setVisibility(View.VISIBLE);
        image_comment = findViewById(R.id.image_comment);
        // Sharing needs a loaded detail with isShare not equal to 1 and isPublish equal to 1.
        // Before the detail loads, the tap does nothing.
        image_right.setOnClickListener(v -> {
            if (newDetail == null || newDetail.getData() == null) return;
            if (newDetail.getData().getIsShare() == 1) {
                ToastUtil.show("抱歉，该视频不支持分享");
            } else {
                if (newDetail.getData().getIsPublish() == 1) {
                    showSharedDlg();
                } else {
                    ToastUtil.show("本文章不支持转发");
                }
            }
        });

        textview_comment_desc = findViewById(R.id.textview_comment_desc);
        textview_comment_desc.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));

        // The order matters. initCommentUI finds btn_follow, like_like, like_unlike, zan and
        // zan_count, which initFansTitle and the click handlers in initBottom use. initBottom
        // finds text_comment_volume, which the cached-comment code below writes to. Moving
        // initFansTitle above initCommentUI would hit null views.
        initLike();
        initVideoPlayer();
        initCommentUI();
        initFansTitle();
        initBottom();
        initDialog();
        // Both requests are asynchronous and fill the header and the recommendation rows when they
        // answer. Comments are not requested here; onResume calls loadComments(1) just after
        // creation.
        loadDetail(newId);
        findRecommend(newId);
        ReportActionUtils.newsVideoPlayer(newId);

        // loadComments stores each response under "details" + newId + "1" for every page, so this
        // holds whichever page arrived last. Its page field decides whether it replaces or extends
        // commnets, and the list shows comments before the network answers.
        String comment = CacheManager.getInstance().readNewByPageFlag("details" + newId + "1");
        if (!StringUtils.isEmpty(comment)) {
            try {
                Gson gson = new Gson();
                NewComents newComents = gson.fromJson(comment, NewComents.class);
                if (newComents.getStatus() == 200) {
                    int records = newComents.getData().getRecords();
                    if (records != 0) {
                        text_comment_volume.setText(records + "");
                        text_comment_volume.setVisibility(View.VISIBLE);
                    }

                    // Comments are taken out and then appended again so they always end up after
                    // any rows already in homeNews.
                    homeNews.removeAll(commnets);
                    if (newComents.getData().getPage() == 1) {
                        commnets.clear();
                        commnets.addAll(newComents.getData().getRows());
                    } else {
                        commnets.addAll(newComents.getData().getRows());
                    }
                    homeNews.addAll(commnets);
                }

                // Resets the list's scroll offset after the cached rows are added. A malformed
                // cache entry throws and is ignored by the empty catch, so the screen still opens.
                recycler_view.getRefreshableView().setScrollY(0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 显示分享对话框
     */
    private void showSharedDlg() {
        // Builds the share payload from the loaded detail and opens the share sheet. It returns
        // early until loadDetail has stored a detail with data.
        if (newDetail == null || newDetail.getData() == null) return;


        String shareContent = newDetail.getData().getContent();

        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "";
        } else {
            shareContent = StringUtils.Html2Text(shareContent);
            // The pattern matches runs of whitespace, including empty runs, so replaceAll strips
            // every space, tab and line break. For example, "a b\nc" becomes "abc". The result is
            // then cut to its first 50 characters.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(shareContent);
            shareContent = m.replaceAll("");
            if (shareContent.length() > 50) {
                shareContent = shareContent.substring(0, 50);
            }
        }

        // A file type of 0 is replaced by 3 on the detail object itself before it reaches
        // initSharedDlg, so later shares also see 3.
        if (newDetail.getData().getFileType() == 0) {
            newDetail.getData().setFileType(3);
        }

        // The share image is the video cover when there is one, and otherwise the author's photo.
        // The share link combines the content id with the current user's id.
        if (StringUtils.isEmpty(newDetail.getData().getVideoCover())) {
            initSharedDlg(newDetail.getData().getId(), "2", newDetail.getData().getTitle(), shareContent, newDetail.getData().getCreateUserPhoto(),
                    String.format("http://news.example/share/details.html?id=%s&userId=%s", newDetail.getData().getId(), LoginKeyUtil.getBizUserId()), taskId, newDetail.getData().getFileType());
        } else {
            initSharedDlg(newDetail.getData().getId(), "2", newDetail.getData().getTitle(), shareContent, newDetail.getData().getVideoCover(),
                    String.format("http://news.example/share/details.html?id=%s&userId=%s", newDetail.getData().getId(), LoginKeyUtil.getBizUserId()), taskId, newDetail.getData().getFileType());
        }

        // Clears the user list kept under key 6002, the same value commitForward sends as
        // contentStyle, before the local share UI is shown.
        Common.setUser_list(6002, new ArrayList<>());
        showShareLocal();
    }

    /**
     * 获取推荐新闻
     */
    private void findRecommend(String id) {
        // Asks for items related to this id and splices them into homeNews ahead of the comments.
        // Failures and JSON errors leave the list unchanged.
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (isFinishing()) return;
                try {

                    JSONObject json = new JSONObject(jsonData);
                    Gson gson = new Gson();
                    JSONArray jsonArray = json.optJSONArray("data");
                    if (jsonArray == null) return;
                    ArrayList<Rows> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<List<Rows>>() {
                    }.getType());

                    // Only logs each row's file type; the rows are not changed.
                    for (Rows r : tmp) {
                        Log.i("newdetailadtype=======", r.getFileType() + "");
                    }

                    // Removes the previous batch first so a pull-down refresh does not leave
                    // duplicate recommendations.
                    homeNews.removeAll(recommends);

                    recommends.clear();
                    recommends.addAll(tmp);

                    // containsAll is true when every comment is already listed, including when
                    // there are none. Then the comments are taken out, the new recommendations
                    // appended, and the comments put back after them. For example, [c1, c2]
                    // becomes [r1, r2, c1, c2].
                    if (!homeNews.containsAll(commnets)) {
                        homeNews.addAll(recommends);
                    } else {
                        homeNews.removeAll(commnets);
                        homeNews.addAll(recommends);
                        homeNews.addAll(commnets);
                    }

                    int size = commnets.size();

                    // With size 0 the insert index is homeNews.size() - 0, which is the end of the
                    // list, so the placeholder follows the recommendations.
                    homeNews.remove(noCommet);
                    if (size == 0) {
                        homeNews.add(homeNews.size() - size, noCommet);
                    }
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.findRecommend(param, callback);
    }

    /**
     * 在底部点赞按钮处播放点赞动画
     */
    private void anaimateZan(View zan) {
        // Starts the like animation above the bottom-bar button. x is the button's centre in its
        // parent's coordinate space; for example, parent x 100, button x 20 and width 40 give 140.
        // y is the top of the button.
        View parent = (View) zan.getParent();
        Logger.d(TAG, "X === " + (parent.getX() + zan.getX()) + "==== Y = " + (parent.getY() + zan.getY()));
        super_like_layout_comment.launch((int) (parent.getX() + zan.getX() + zan.getWidth() * 0.5f), (int) (parent.getY() + zan.getY()));
    }

    /**
     * 在头部点赞按钮处播放点赞动画，纵向加上播放器高度
     */
    private void anaimateZan1(View zan) {
        // Works like anaimateZan but adds the player's height to y. For example, a player height
        // of 600, parent y 200 and button y 10 give 810, which moves the start point below the
        // player onto the header button.
        View parent = (View) zan.getParent();
        Logger.d(TAG, "X === " + (parent.getX() + zan.getX()) + "==== Y = " + (parent.getY() + zan.getY()));
        super_like_layout_comment.launch((int) (parent.getX() + zan.getX() + zan.getWidth() * 0.5f), (int) (video_player.getHeight() + parent.getY() + zan.getY()));
    }

    ConstraintLayout bottom_bar;
    ConstraintLayout icon_tilte;
    private ImageView image_collect, image_share;

    /**
     * Finds the bottom bar and header views and attaches the share, collect, comment,
     * jump-to-comments and like handlers. text_comment_volume and image_zan are only available
     * after this runs.
     */
    private void initBottom() {
        bottom_bar = findViewById(R.id.bottom_bar);
        icon_tilte = findViewById(R.id.icon_tilte);

        layout_comment = findViewById(R.id.layout_comment);
        text_comment_volume = findViewById(R.id.text_comment_volume);
        text_share_volume = findViewById(R.id.text_share_volume);

        image_share = findViewById(R.id.image_share);
        image_collect = findViewById(R.id.image_collect);

        image_share.setOnClickListener(v -> {
            if (newDetail == null || newDetail.getData() == null) return;

            if (newDetail.getData().getIsShare() == 1) {
                ToastUtil.show("抱歉，该视频不支持分享");
            } else {
                if (newDetail.getData().getIsPublish() == 1) {
                    showSharedDlg();
                } else {
                    ToastUtil.show("本文章不支持转发");
                }
            }
        });

        // Collecting is blocked when isConnection is 1. Otherwise the local isCollection flag and
        // the icon flip at once, before any server answer, and the matching collect or uncollect
        // request and report are sent.
        image_collect.setOnClickListener(v -> {
            if (newDetail == null || newDetail.getData() == null) return;

            if (newDetail.getData().getIsConnection() == 1) {
                ToastUtil.show("抱歉，该视频不支持收藏");
            } else {
                if (newDetail.getData().getIsCollection() == 0) {
                    collectNews(newId);
                    newDetail.getData().setIsCollection(1);
                    image_collect.setSelected(true);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "收藏");
                } else {
                    unCollectNews(newId);
                    newDetail.getData().setIsCollection(0);
                    image_collect.setSelected(false);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "取消收藏");
                }
            }
        });

        // The comment popup is refused only when a loaded detail has isComment equal to 1, so it
        // can still open before the detail arrives. Text entered there comes back through
        // sendCallBack.
        layout_comment.setOnClickListener(v -> {
            if (newDetail != null && newDetail.getData() != null && newDetail.getData().getIsComment() == 1) {
                ToastUtil.show("抱歉，该视频不支持评论");
            } else {
                popWindow = new CommentPopWindow(this,
                        textview_comment_desc.getText().toString(), layout_comment);
                popWindow.setCommentCallBack(this);
                popWindow.showPop(layout_comment);
            }
        });
        // Scrolls to the first comment. The adapter count includes the header row; for example, 1
        // header, 5 recommendations and 3 comments give 9 items, and 9 - 3 = 6 is the first
        // comment. With no comments it scrolls to the last item.
        image_comment.setOnClickListener(v -> {
            if (commnets.size() > 0) {
                recycler_view.getRefreshableView().scrollToPosition(adapter.getItemCount() - commnets.size());
            } else {
                recycler_view.getRefreshableView().scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        image_zan = findViewById(R.id.image_zan);
        // Toggles the user's like on the content. While a like animation is still running, a tap
        // only launches another burst and does not toggle. Otherwise the like request is sent and
        // the displayed count, icons and local flag are updated straight away.
        image_zan.setOnClickListener((View v) -> {
            if (newDetail == null || newDetail.getStatus() == 500) return;

            if (newDetail.getData().getIsAgree() == 1) {
                ToastUtil.show("抱歉，该视频不支持点赞");
            } else {
                if (super_like_layout_comment.hasAnimation()) {
                    anaimateZan(image_zan);
                } else {
                    // The message carries what 1000, the new like state in arg1, the new count in
                    // arg2 and the content id in obj.
                    Message msg = Message.obtain();
                    msg.what = 1000;

                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                    commonPresenter.clickZan(newId, "2");
                    if (newDetail != null && newDetail.getData().getIsAgreeByMe() == 1) {
                        // Unliking lowers the count shown in zan_count but keeps it at 0 or above.
                        // "7" becomes 6, and "0" gives -1, which is clamped to 0 and hides
                        // text_zan.
                        String count = zan_count.getText().toString();
                        int zCount = 0;
                        if (Integer.valueOf(count) - 1 == -1) {
                            zCount = 0;
                        } else {
                            zCount = Integer.valueOf(count) - 1;
                        }
                        if (zCount == 0) {
                            text_zan.setVisibility(View.GONE);
                        } else
                            text_zan.setVisibility(View.VISIBLE);

                        refreshAgree(zCount + "");
                        newDetail.getData().setIsAgreeByMe(0);
                        image_zan.setSelected(false);
                        zan.setImageResource(R.mipmap.a_g);
                        image_zan.setImageResource(R.mipmap.a_g);
                        msg.arg2 = zCount;
                    } else {
                        zan.setImageResource(R.mipmap.a_j);
                        image_zan.setImageResource(R.mipmap.a_j);
                        // Liking adds one to the shown count when the text is all digits, so "7"
                        // becomes 8. Otherwise the count restarts at "1".
                        String count = zan_count.getText().toString();
                        newDetail.getData().setIsAgreeByMe(1);
                        if (TextUtils.isDigitsOnly(count)) {
                            refreshAgree(Integer.valueOf(count) + 1 + "");
                            msg.arg2 = Integer.valueOf(count) + 1;
                        } else {
                            refreshAgree("1");
                            msg.arg2 = 1;
                        }
                        text_zan.setVisibility(View.VISIBLE);
                        anaimateZan(image_zan);
                    }
                    msg.arg1 = newDetail.getData().getIsAgreeByMe();
                    msg.obj = newId;
                    if (mHandler != null)
                        mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Opens the input dialog with empty text. Any hint other than the default "添加评论" replaces the
     * hint with a trailing space added. The keyboard request is posted 50 ms later so the dialog
     * window is showing first.
     */
    public void showBottomDialog(String hint) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        bottom_bar_editable_ex.postDelayed(() -> TDevice.showSoftKeyboard(bottom_bar_edit_text), 50);
    }

    /**
     * Hides the keyboard before dismissing the dialog, while the edit text still belongs to a
     * showing window.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * 新闻收藏
     */
    private void collectNews(String newId) {
        // Sends the collect request only for a logged-in user. Otherwise it shows a login prompt
        // and opens the user centre.
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        } else {
            commonPresenter.collectNews(newId);
        }
    }

    /**
     * 取消收藏
     */
    private void unCollectNews(String newId) {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        } else {
            commonPresenter.unCollectNews(newId);
        }
    }

    /**
     * Wires the list: the pull-to-refresh mode, the adapter over homeNews, and a header view
     * holding the title, intro toggle and like and dislike controls. The author row views come
     * from the activity layout itself.
     */
    private void initCommentUI() {
        findViewById(R.id.image_left).setOnClickListener((View v) -> {
            finish();
        });

        txt_top_title = findViewById(R.id.txt_top_title);
        txt_top_title.setText(title);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // Only pull-up at the end of the list is enabled, so comment paging runs through
        // onPullUpToRefresh.
        recycler_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recycler_view.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll callback that finds the list at the bottom asks Common to show the
                // reading-task dialog.
                if (Common.isSlideToBottom(recyclerView)) {
                    Log.i("tag", "-----------------");
                    Common.integralDialog(NewsPlayerActivity.this, "TASK_READ");
                }
            }
        });
        recycler_view.setOnRefreshListener(this);

        if (fromMySelf) {
            adapter = new NewsDetailAdapter(homeNews, true);
        } else {
            adapter = new NewsDetailAdapter(homeNews);
        }
        adapter.setActivity(this);

        View view = LayoutInflater.from(this).inflate(R.layout.recyclerview_head, null);
        image_portrait = findViewById(R.id.image_portrait);
        img_v = findViewById(R.id.img_v);
        image_portrait.setOnClickListener(v -> {
            // Opening the author page needs a detail with status 200 and a non-empty creator id.
            if (newDetail == null || newDetail.getStatus() != 200) {
                return;
            }
            String createId = newDetail.getData().getCreateById();
            if (TextUtils.isEmpty(createId)) {
                ToastUtil.show("未获取到创建者id");
                return;
            }
            newDetail.getData().setRegisterType("1");
            if ("8".equals(newDetail.getData().getRegisterType())) {
                UiNavigateUtil.startCountryHomeActivity(this, createId);
            } else {
                UiNavigateUtil.startAuthorActivity(this, createId, this.text_source.getText().toString());
            }
        });

        if (!StringUtils.isEmpty(userIcon)) {
            Glide.with(image_portrait.getContext())
                    .load(UriUtil.checkUri(userIcon))
                    .into(image_portrait);
        }
        text_source = findViewById(R.id.text_source);
        text_source.setText(createUserName);
        text_fans_volume = findViewById(R.id.text_fans_volume);
        text_fans_volume.setText(createDate);
        btn_follow = findViewById(R.id.btn_follow);

        // 设置shape形状动态改变其颜色
        GradientDrawable drawable = (GradientDrawable) btn_follow.getBackground();
        drawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        // The initial follow style comes from isFoll, taken from the intent or bundle. loadDetail
        // sets it again from followedByMe.
        if (1 == isFoll) {
            btn_follow.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.black));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn_follow.setText("关注");
            btn_follow.setTextColor(getResources().getColor(R.color.item_white));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
        }

        live_title = view.findViewById(R.id.live_title);
        live_title.setText(title);
        txt_zhankai = view.findViewById(R.id.txt_zhankai);
        introduce_text = view.findViewById(R.id.introduce_text);
        // Toggles the intro text and swaps the arrow icon. setCompoundDrawables draws with the
        // drawable's own bounds, so they are set to 44 by 44 pixels first.
        txt_zhankai.setOnClickListener(v -> {
            if (introduce_text.getVisibility() == View.VISIBLE) {
                txt_zhankai.setText("展开简介");
                Drawable drawableOpen = getResources().getDrawable(R.mipmap.zhankai);
                drawableOpen.setBounds(0, 0, 44, 44);
                txt_zhankai.setCompoundDrawables(null, null, drawableOpen, null);
                introduce_text.setVisibility(View.GONE);
            } else {
                txt_zhankai.setText("收起简介");
                Drawable drawableClose = getResources().getDrawable(R.mipmap.shouqi);
                drawableClose.setBounds(0, 0, 44, 44);
                txt_zhankai.setCompoundDrawables(null, null, drawableClose, null);
                introduce_text.setVisibility(View.VISIBLE);
            }
        });

        like_like = view.findViewById(R.id.like_like);
        zan = view.findViewById(R.id.zan_img);
        zan_count = view.findViewById(R.id.zan_count);
        like_unlike = view.findViewById(R.id.like_unlike);
        // The header occupies adapter position 0, which is why item counts used for scrolling
        // include it.
        adapter.addHeaderView(view);
        recycler_view.getRefreshableView().setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Toggles the like on one comment between 1 (liked) and 2 (not liked), then moves
                // its count by one. For example, state 2 with count 4 becomes state 1 with count
                // 5.
                if (id == R.id.like_click) {
                    if (newDetail != null && newDetail.getData() != null && newDetail.getData().getIsAgree() == 1) {
                        ToastUtil.show("抱歉，该视频不支持点赞");
                    } else {
                        Object item = adapter.getItem(position);
                        if (item instanceof NewComents.Rows) {
                            NewComents.Rows row = ((NewComents.Rows) item);
                            row.setIsAgreeByme(row.getIsAgreeByme() == 1 ? 2 : 1);
                            commonPresenter.zanAndcai(newId, row.getIsAgreeByme(), row.getId());
                            if (row.getIsAgreeByme() == 1) {
                                row.setAgreeWithCount(row.getAgreeWithCount() + 1);
                            } else {
                                row.setAgreeWithCount(row.getAgreeWithCount() - 1);
                            }
                            // position is an index into the data list, so the header count is
                            // added to reach the adapter position.
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                        }
                    }
                } else if (id == R.id.img_comment) {
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows row = ((NewComents.Rows) item);
                        String[] imgUrls = {row.getTitleFilePath()};
                        Intent intent = new Intent();
                        intent.putExtra("imageUrls", imgUrls);
                        intent.putExtra("curImageUrl", "");
                        intent.setClass(NewsPlayerActivity.this, PhotoBrowserActivity.class);
                        startActivity(intent);
                    }
                }
                // Checked on its own rather than as another else branch, so it runs for any child
                // id. It opens the same comment popup as the bottom bar, guarded by isComment.
                if (id == R.id.tv_send_pinglun) {
                    if (newDetail == null || newDetail.getData() == null)
                        return;
                    if (newDetail.getData().getIsComment() == 1) {
                        ToastUtil.show("抱歉，该文章不支持评论");
                    } else {
                        popWindow = new CommentPopWindow(NewsPlayerActivity.this,
                                textview_comment_desc.getText().toString(), layout_comment);
                        popWindow.setCommentCallBack(NewsPlayerActivity.this);
                        popWindow.showPop(layout_comment);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A recommendation tap marks the row as read, records its id in CacheManager and
                // opens its detail screen with this tabId. A comment tap opens the reply dialog
                // for that comment.
                if (homeNews.get(position) instanceof Rows) {
                    Rows row = (Rows) homeNews.get(position);
                    CacheManager.getInstance().saveNewDetail(row.getId());
                    row.setReaded(true);
                    UiNavigateUtil.startDetailActivityFromDetail(NewsPlayerActivity.this, row, tabId);
                }
                if (adapter.getItem(position) instanceof NewComents.Rows) {
                    NewComents.Rows row = (NewComents.Rows) adapter.getItem(position);
                    showReplyDialog(row, adapter);
                }
            }
        });
    }

    /**
     * Requests one page of comments and merges it into homeNews. The response is cached before the
     * isFinishing check, so it is stored even after the screen starts closing.
     */
    private void loadComments(int pageIndex) {
        ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents newComents) {
                Gson gs = new Gson();
                String objectStr = gs.toJson(newComents);
                CacheManager.getInstance().saveNewByPageFlag("details" + newId + "1", objectStr);
                if (isFinishing()) return;
                if (newComents.getStatus() == 200) {
                    // pageCount and pageTotal change only on a status-200 response. A failed page
                    // leaves pageCount at the value onPullUpToRefresh already raised.
                    pageCount = pageIndex;
                    pageTotal = newComents.getData().getTotal();

                    int records = newComents.getData().getRecords();
                    if (records > 0) {
                        text_comment_volume.setText(records + "");
                        text_comment_volume.setVisibility(View.VISIBLE);
                    }

                    // Page 1 replaces the comments, as after onResume or a pull-down, and later
                    // pages add to them. Both paths take the comments out of homeNews first, so
                    // appending them again keeps them after the recommendations.
                    if (newComents.getData().getPage() == 1) {
                        homeNews.removeAll(commnets);
                        commnets.clear();
                        commnets.addAll(newComents.getData().getRows());
                    } else {
                        homeNews.removeAll(commnets);
                        commnets.addAll(newComents.getData().getRows());
                    }
                    homeNews.addAll(commnets);

                    int size = commnets.size();

                    homeNews.remove(noCommet);
                    if (size == 0) {
                        homeNews.add(homeNews.size() - size, noCommet);
                    }

                    adapter.notifyItemRangeChanged(homeNews.size() - size, size);
                    adapter.notifyDataSetChanged();

                    // The 500 ms delay lets the list lay out the new rows before srcolltoComment
                    // computes a position from the item count.
                    if (isScrollToComment) {
                        image_comment.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                srcolltoComment();
                            }
                        }, 500);
                    }
                    if (!StringUtils.isEmpty(chat)){
                        image_comment.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                srcolltoComment();
                            }
                        }, 500);
                    }
                }
                // Stops the refresh indicator whether the status was 200 or not. The early return
                // for a finishing activity skips it.
                recycler_view.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recycler_view.onRefreshComplete();
            }
        };

        httpProxy.httpGetNewsComments(newId, pageIndex + "", callback);
    }

    /**
     * Scrolls to the first comment row, item count minus the comment count, or to the last row
     * when there are none. This is the same calculation as the comment icon's handler.
     */
    private void srcolltoComment() {
        if (commnets.size() > 0) {
            recycler_view.getRefreshableView().scrollToPosition(adapter.getItemCount() - commnets.size());
        } else {
            recycler_view.getRefreshableView().scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts back the listener the video manager had before this player, clears the saved one,
        // and releases the player. The orientation listener and switch-video state are released
        // too.
        video_player.getGSYVideoManager().setListener(video_player.getGSYVideoManager().lastListener());
        video_player.getGSYVideoManager().setLastListener(null);
        video_player.releaseVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        new UploadUtil(this).dismissDialog();
        SwitchVideoUtil.release();
    }

    /**
     * Starts playback in one of three ways. A non-empty url plays at once on Wi-Fi, and on other
     * networks the Wi-Fi prompt is shown instead. A "Progress" extra resumes playback cloned from
     * SwitchVideoUtil. Otherwise loadDetail starts the video once the detail arrives.
     */
    private void initVideoPlayer() {
        video_player = findViewById(R.id.video_player);
        orientationUtils = new OrientationUtils(this, video_player);

        if (!TextUtils.isEmpty(mvpUrl)) {
            Log.e("initVideoPlayer", "initVideoPlayer0");
            if (NetWorkUtil.getNetStatus(this) != NetWorkUtil.NetworkType.WIFI) {
                Log.e("initVideoPlayer", "initVideoPlayer2");
                video_player.showWifiDialog();
            } else {
                video_player.startPlayLogic();
                video_player.setUp(mvpUrl, true, "");
            }
        }
        else if (getIntent().hasExtra("Progress")) {

            if (video_player != null) {
                Log.e("initVideoPlayer", "initVideoPlayer1");
                video_player.startPlayLogic();
                SwitchVideoUtil.clonePlayState(video_player);
                video_player.setSurfaceToPlay();
                video_player.clickStart();
                video_player.clickStart();
            }
        }
        // The player sizes its fullscreen mode to the video, accepts touch gestures and loops. The
        // fullscreen and back buttons are routed to this activity.
        video_player.setAutoFullWithSize(true);
        video_player.setIsTouchWiget(true);
        video_player.getFullscreenButton().setOnClickListener(v -> {
            video_player.startWindowFullscreen(NewsPlayerActivity.this, true, true);
        });
        video_player.getBackButton().setOnClickListener(view -> {
            onBackPressed();
        });
        video_player.setLooping(true);
    }

    /**
     * Checks in turn that the user is logged in, has a user name that is neither empty nor the
     * text "null", and has typed a comment. The first failed check shows a prompt. The comment
     * then goes out with the image path, empty when there is none, and the report is sent without
     * waiting for the reply.
     */
    private void checkComment(String path, String comment) {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        } else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else if (TextUtils.isEmpty(comment)) {
            ToastUtil.show("评论点什么呢？");
        } else {
            commonPresenter.sendComment(newId, comment, path, new HttpResponeInterface() {
                @Override
                public void success() {
                    dismissBottomDialog();
                }
            });
            ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", comment);
        }

    }

    /**
     * 初始化粉丝详情
     */
    private void initFansTitle() {
        // Follow toggling updates the button at once. followedByMe is set to 1 after a successful
        // follow and to 2 after a successful unfollow; any value other than 1 counts as not
        // followed. A missing detail stops the tap after the login check.
        btn_follow.setOnClickListener((View v) -> {
            if (!LoginKeyUtil.isLogin()) {
                ToastUtil.show("亲，请先登录哟~");
                UiNavigateUtil.startUserCenterActivity(NewsPlayerActivity.this);
            } else {
                if (newDetail == null)
                    return;

                if (newDetail.getData().getFollowedByMe() == 1) {
                    commonPresenter.unFollowMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                        @Override
                        public void success() {
                            newDetail.getData().setFollowedByMe(2);
                        }
                    });
                    btn_follow.setText("关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.item_white));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                } else {
                    btn_follow.setText("已关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.black));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                    commonPresenter.followMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                        @Override
                        public void success() {
                            newDetail.getData().setFollowedByMe(1);
                        }
                    });
                }
            }
        });

        // Opens the dislike-reason popup anchored to the header's dislike control.
        like_unlike.setOnClickListener((View v) -> {
            initPopup(like_unlike, newId, tabId,0);
        });
        // Does the same like toggle as the bottom-bar button, but the animation starts at the
        // header control. This path does not change text_zan's visibility.
        like_like.setOnClickListener((View v) -> {
            if (newDetail == null || newDetail.getStatus() == 500) return;

            if (super_like_layout_comment.hasAnimation()) {
                anaimateZan1(like_like);
            } else {
                Message msg = Message.obtain();
                msg.what = 1000;
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                commonPresenter.clickZan(newId, "2");

                if (newDetail != null && newDetail.getData().getIsAgreeByMe() == 1) {
                    String count = zan_count.getText().toString();
                    int i = 0;
                    if (Integer.valueOf(count) - 1 == -1) {
                        i = 0;
                    } else {
                        i = Integer.valueOf(count) - 1;
                    }
                    refreshAgree(i + "");
                    newDetail.getData().setIsAgreeByMe(0);
                    image_zan.setSelected(false);
                    zan.setImageResource(R.mipmap.a_g);
                    image_zan.setImageResource(R.mipmap.a_g);
                    msg.arg2 = i;

                } else {
                    zan.setImageResource(R.mipmap.a_j);
                    image_zan.setImageResource(R.mipmap.a_j);
                    String count = zan_count.getText().toString();
                    newDetail.getData().setIsAgreeByMe(1);
                    if (TextUtils.isDigitsOnly(count)) {
                        refreshAgree(Integer.valueOf(count) + 1 + "");
                        msg.arg2 = Integer.valueOf(count) + 1;
                    } else {
                        refreshAgree("1");
                        msg.arg2 = 1;
                    }

                    anaimateZan1(like_like);
                }
                msg.arg1 = newDetail.getData().getIsAgreeByMe();
                msg.obj = newId;
                if (mHandler != null)
                    mHandler.sendMessage(msg);
            }
        });
    }
    /**
     * Holds the raw dislike-reason response after the first successful request, so later popups
     * are built without another network call.
     */
    private String jsonDataStr = null;
    /**
     * Shows the dislike-reason popup from the remembered response. Without one, it fetches the
     * reasons and falls back to the copy cached under "dislike" if the request fails. Choosing a
     * reason sends the unlike request and a report.
     */
    private void initPopup(View anchorView,String id,String tabId,int position) {

        if(!TextUtils.isEmpty(jsonDataStr)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if(null != jsonArray) {
                CacheManager.getInstance().saveNewByPageFlag("dislike",jsonDataStr);
                Gson gson = new Gson();
                ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                }.getType());
                DisLikePopupWindow fitPopupUtil = new DisLikePopupWindow(this,tmp);
                fitPopupUtil.setCallback(new DisLikePopupWindow.DialogCallback() {
                    @Override
                    public void callBack(int reason) {
                        commonPresenter.sendUnlike(newId, "2", "3");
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
                        // The raw response is kept before it is parsed, so the next tap takes the
                        // cached branch above.
                        jsonDataStr = jsonData;
                        JSONArray jsonArray = new JSONObject(jsonData).optJSONArray("data");
                        if(null != jsonArray) {
                            CacheManager.getInstance().saveNewByPageFlag("dislike",jsonData);
                            Gson gson = new Gson();
                            ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                            }.getType());
                            int height = 65*tmp.size();

                            if(height >= 0) {
                DisLikePopupWindow fitPopupUtil = new DisLikePopupWindow(NewsPlayerActivity.this,tmp);
                fitPopupUtil.setCallback(new DisLikePopupWindow.DialogCallback() {
                    @Override
                    public void callBack(int reason) {
                        commonPresenter.sendUnlike(newId, "2", "3");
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
                    // On failure the last copy stored under "dislike" is used. If it does not
                    // parse, the method returns without a popup.
                    String jsonData = CacheManager.getInstance().readNewByPageFlag("dislike");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if(null != jsonArray) {
                        CacheManager.getInstance().saveNewByPageFlag("dislike",jsonData);
                        Gson gson = new Gson();
                        ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                        }.getType());
                        int height = 65*tmp.size();

                        if(height >= 0) {
                            DisLikePopupWindow fitPopupUtil = new DisLikePopupWindow(NewsPlayerActivity.this,tmp);
                            fitPopupUtil.setCallback(new DisLikePopupWindow.DialogCallback() {
                                @Override
                                public void callBack(int reason) {
                                    commonPresenter.sendUnlike(newId, "2", "3");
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
     * Fetches the full detail, stores it in newDetail for every handler that checks it, then fills
     * the header, author row, counters and icons and may start the video.
     */
    private void loadDetail(String newId) {
        ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {

            @Override
            public void success(NewDetail newDetail) {
                if (isFinishing()) return;
                // Status 500 shows the server message and finishes the activity.
                if (newDetail.getStatus() == 500) {
                    ToastUtil.show(newDetail.getMessage());
                    finish();
                }
                try {
                    NewsPlayerActivity.this.newDetail = newDetail;

                    try {
                        // The detail's points value becomes the reading-task count in Common. A
                        // non-numeric value leaves the previous count in place.
                        Common.task_number_read = Integer.parseInt(newDetail.getData().getPoints());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // The title goes to both title views, but the list header shows the remarks
                    // instead when they are present.
                    if (newDetail.getData() != null) {
                        title = newDetail.getData().getTitle();
                        live_title.setText(newDetail.getData().getTitle());
                        if (!StringUtils.isEmpty(newDetail.getData().getRemarks())) {
                            live_title.setText(newDetail.getData().getRemarks());
                        }
                        txt_top_title.setText(title);
                    }
                    String url = null;
                    if (newDetail.getData() != null){
                        url = newDetail.getData().getTitleFilePath();
                    }
                    // Playback starts from titleFilePath only if the player is not already
                    // playing, so a video started from the url extra or a cloned state keeps
                    // running. On networks other than Wi-Fi the prompt is shown instead.
                    if (!TextUtils.isEmpty(url) && !video_player.isInPlayingState()) {
                        Log.e("怎么还在","怎么还在");

                        if (NetWorkUtil.getNetStatus(NewsPlayerActivity.this) != NetWorkUtil.NetworkType.WIFI) {
                            Log.e("initVideoPlayer", "initVideoPlayer3");
                            video_player.showWifiDialog();
                        } else {
                            video_player.setUp(url, true, "");
                            video_player.startPlayLogic();
                        }
                    }

                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "进入观看");

                    String createById = newDetail.getData().getCreateById();
                    // The follow button is shown only when the author is someone other than the
                    // current user. INVISIBLE keeps its space so the row layout does not shift.
                    if (!TextUtils.isEmpty(createById) && !createById.equals(LoginKeyUtil.getBizUserId())) {
                        btn_follow.setVisibility(View.VISIBLE);
                        text_source.setText(newDetail.getData().getCreateUser());
                        createUserName = newDetail.getData().getCreateUser();
                    } else {
                        btn_follow.setVisibility(View.INVISIBLE);
                        text_source.setText(newDetail.getData().getCreateUser());
                        createUserName = newDetail.getData().getCreateUser();
                    }
                    // 时间戳转换
                    createDate = DateUtil.getTimestampString(newDetail.getData().getPublishTime());
                    text_fans_volume.setText(DateUtil.getTimestampString(newDetail.getData().getPublishTime()));
                    if (1 == newDetail.getData().getFollowedByMe()) {
                        btn_follow.setText("已关注");
                        btn_follow.setTextColor(getResources().getColor(R.color.black));
                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                        isFoll = 1;
                    } else {
                        isFoll = 0;
                        btn_follow.setText("关注");
                        btn_follow.setTextColor(getResources().getColor(R.color.item_white));
                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                    }

                    if (newDetail.getData().getIsAgreeByMe() == 1) {
                        zan.setImageResource(R.mipmap.a_j);
                        image_zan.setImageResource(R.mipmap.a_j);
                    } else {
                        zan.setImageResource(R.mipmap.a_g);
                        image_zan.setImageResource(R.mipmap.a_g);
                    }

                    int elooent = newDetail.getData().getIsCollection();
                    if (elooent == 0) {
                        image_collect.setSelected(false);
                    } else {
                        image_collect.setSelected(true);
                    }

                    // The verified badge is hidden when identifyInfo is empty or the text "null".
                    if ("null".equals(newDetail.getData().getIdentifyInfo()) || TextUtils.isEmpty(newDetail.getData().getIdentifyInfo())) {
                        img_v.setVisibility(View.GONE);
                    } else {
                        img_v.setVisibility(View.VISIBLE);
                    }

                    if (StringUtils.isEmpty(newDetail.getData().getRemarks())) {
                        txt_zhankai.setVisibility(View.GONE);
                    } else {
                        txt_zhankai.setVisibility(View.VISIBLE);
                        introduce_text.setText(newDetail.getData().getRemarks());
                    }

                    // The like and share counters appear only when they are above zero. A zero
                    // share count leaves text_share_volume as the layout had it.
                    if (newDetail.getData().getContentBehavior() != null) {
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

                    // Both like counters get the server count, or "0" without behaviour data.
                    // Local like toggles then count from this text.
                    refreshAgree(newDetail.getData().getContentBehavior() != null ? newDetail.getData().getContentBehavior().getAgreeWithCount()+"":"0");
                    refreshUserInfo(newDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String s) {

            }
        };

        // The comparison ignores case; tabId "3" uses the activity-news request and any other
        // value, including null, uses the normal one.
        if ("3".equalsIgnoreCase(tabId)) {
            httpProxy.httpGetActyNews(newId, callback);
        } else {
            httpProxy.httpGetNews(newId, false, callback);
        }
    }

    /**
     * Loads the author avatar and falls back to the data source icon when the creator has no
     * photo. The chosen address is kept in userIcon so it survives a saved-state round trip.
     */
    private void refreshUserInfo(NewDetail newDetail) {
        String userPhoto = newDetail.getData().getCreateUserPhoto();
        if (TextUtils.isEmpty(userPhoto)) {
            userPhoto = newDetail.getData().getDataSourceIcon();
        }
        this.userIcon = userPhoto;
        Glide.with(image_portrait.getContext())
                .load(UriUtil.checkUri(userPhoto))
                .into(image_portrait);
    }

    /**
     * Gives the like burst animation its images: the emoji that fly out, the digit images for the
     * combo counter and the level word images.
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
                R.mipmap.emoji_28,
        });
        // Listed in digit order so the array index equals the digit drawn, from 0 through 9.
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
                R.mipmap.multi_digg_num_9,
        });

        builder.setLevelDrawableArray(new int[]{
                R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2,
                R.mipmap.multi_digg_word_level_3,
        });

        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    /**
     * Shows a live unit name as the source. It reads newDetail's publish time, so it needs a
     * loaded detail.
     */
    private void refreshFansTitle(LiveDetail liveDetail) {
        text_source.setText(liveDetail.getLiveUnit());
        text_fans_volume = findViewById(R.id.text_fans_volume);
        btn_follow = findViewById(R.id.btn_follow);
        // 时间戳转化
        text_fans_volume.setText(com.ellalin.BaseUtils.DateUtil.getTimestampString(newDetail.getData().getPublishTime()));
    }

    /**
     * Keeps the header and bottom-bar like counters showing the same text.
     */
    private void refreshAgree(String count) {
        zan_count.setText(count + "");
        text_zan.setText(count + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video whenever the screen leaves the foreground; onResume resumes it.
        video_player.onVideoPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom bar and title bar and lets the player fill the screen.
        // Portrait restores them with a 16:9 player, so a 1080-pixel-wide screen gets 1080 * 9 /
        // 16 = 607 pixels of height with integer division.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottom_bar.setVisibility(View.GONE);
            icon_tilte.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            video_player.setLayoutParams(params);
        } else {
            bottom_bar.setVisibility(View.VISIBLE);
            icon_tilte.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getScreenWidth(this) * 9 / 16);
            video_player.setLayoutParams(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player.onVideoResume();
        // Reloading page 1 on each resume replaces any later pages that were loaded, so after
        // returning from another screen the list shows only the first comment page.
        loadComments(1);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first leaves fullscreen by clicking the fullscreen button, and the
        // activity stays open.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            video_player.getFullscreenButton().performClick();
            return;
        }
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            super.onBackPressed();
        } else {
            // Otherwise the activity finishes after 500 ms with a fade transition instead of the
            // default one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-down refresh reloads both the recommendations and the first comment page. Without
        // a network it only shows a toast and stops the indicator.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else {
            findRecommend(newId);
            loadComments(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("暂无更多评论数据");
            recycler_view.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            pageCount++;
            loadComments(pageCount);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones onCreate reads back; tabId is written under "FROM".
        outState.putString("FROM", tabId);
        outState.putString("ID", newId);
        outState.putString("title", title);
        outState.putString("createUserName", createUserName);
        outState.putString("userIcon", userIcon);
        outState.putString("createDate", createDate);

        outState.putString("url", mvpUrl);

        outState.putInt("isFoll", isFoll);

        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the comment popup with the text, whether it should also be forwarded, and an
     * optional image.
     */
    @Override
    public void sendCallBack(String comment, boolean isSelect,Uri mImageUri) {
        commitForwardFinal(comment,mImageUri,isSelect);
    }

    @Override
    public void emojiCallBack() {

    }

    @Override
    public void callCallBack() {
        // Opens the user picker with request code 1100. onActivityResult passes its result on to
        // the comment popup.
        Intent intent = new Intent(this, CallUserActivity.class);
        startActivityForResult(intent,1100);
    }

    @Override
    public void picCallBack() {

    }

    /**
     * With an image, the local file is uploaded first, and the uploaded path is then used for the
     * forward (when isSelect is true) and the comment. A failed upload only shows a toast. Without
     * an image, both go out at once with an empty path.
     */
    public void commitForwardFinal(final String comment, Uri mImageUri, final boolean isSelect){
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
                    if(isSelect){
                        commitForward(path, comment);
                    }
                    checkComment(path,comment);
                }

                @Override
                public void failure(String message) {
                    ToastUtil.show("失败!");
                }
            });
        } else {
            if(isSelect){
                commitForward("", comment);
            }
            checkComment("", comment);
        }
    }

    /**
     * Forwards this content with the comment text and, when one was uploaded, the image path. The
     * outcome is shown as a toast: success, the server message, or a network error.
     */
    private void commitForward(String filePath, String comment) {
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", "" + newId);
        param.put("comment", comment);
        if (!StringUtil.isEmpty(filePath)) {
            param.put("filePath", filePath);
        }

        param.put("contentStyle", "6002");
        Log.i("follow", "contentId = " + newId);
        Log.i("follow", "comment = " + comment);
        Log.i("follow", "filePath = " + filePath);
        Log.i("follow", "contentStyle = " + 6002);

        // A fresh HttpProxy is created for this request, and the local name hides the httpProxy
        // used by the other requests.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the open comment popup, such as the one from the
        // user picker started in callCallBack.
        if(popWindow!=null){
            popWindow.onActivityResult(requestCode,resultCode,data);
        }
    }
}
