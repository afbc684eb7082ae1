/*
 * Shows one country news item: it reads the item id, source tab and newType from the launching
 * intent, then fetches the detail from the endpoint that newType picks. The article HTML goes into
 * a WebView placed as the RecyclerView header. The like bar, an optional picture row and the
 * comments are then appended to homeNews, the list the adapter was built on. commnets and
 * recommends are staging lists spliced into homeNews so the comment block stays last. Like,
 * comment and follow controls update local state and the screen at once and hand the server call
 * to CommonPresenter. Viewing, reaching the bottom, liking and commenting are each reported
 * through ReportActionUtils.
 */
package com.galmera.dailynews.author;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.CountryNewsDetail;
import com.galmera.dailynews.author.entity.commentsEntity;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.MJavascriptInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryNewDetailActivity extends BasicActivity {

    /**
     * Log tag passed to Logger.d in anaimateZan.
     */
    private static final String TAG = "NewDetailActivity";
    private View progress_view;
    private ImageView image_portrait;
    private ImageView image_portrait_2;
    private TextView text_source_2;
    private TextView text_source;
    private TextView btn_follow;
    private TextView btn_follow_2;
    private ImageView image_share;
    private ImageView image_collect;
    private RecyclerView recycler_view;
    private ImageView image_zan;
    private ImageView image_right;
    /**
     * Besides its scroll click, this view is also the handler used in loadComments to post the
     * delayed scroll to the comments.
     */
    ImageView image_comment;
    private TextView text_fans_volume;
    private TextView text_fans_volume_2;
    private TextView news_title;
    private NewsDetailAdapter adapter;
    /**
     * Null until loadDetail receives a status-200 response, so the share and portrait handlers
     * check it before use.
     */
    private CountryNewsDetail newDetail;
    private TextView zan_count;
    // 评论
    private TextView text_comment_volume;
    /**
     * Built once by initDialog; the edit text and release button below live inside its inflated
     * content view.
     */
    private BottomDialog bottomDialog;
    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private BitmapProvider.Provider superLikeProvider;
    /**
     * From the "ID" extra; used as the article id in every request and report.
     */
    private String newId;
    private String tabId;
    /**
     * From the "newType" extra; loadDetail calls equals on it to choose "1", "2" or "3", so the
     * launching intent is expected to carry it.
     */
    private String newType;

    private ConstraintLayout newsInfoLayout;

    /**
     * The adapter's own backing list: every add or remove here followed by a notify call changes
     * what the RecyclerView shows.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    /**
     * Comment rows kept apart from homeNews so they can be removed and re-added as one block after
     * the recommendations.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();

    private CountryNewsDetail.NewSocial newSocial;
    /**
     * Makes the "读到底部" report fire at most once for this activity instance.
     */
    Boolean isRead = false;
    /**
     * Passed as the content type to every reportNewDetail call in this class.
     */
    private String contentType = "新闻";
    /**
     * Replaced in onCreate by the saved font size cut to an int and turned to text, e.g. 18.7
     * becomes "18"; loadDetail puts it into the body font-size CSS rule.
     */
    String fontSize="20px";

    // 数据实体对象
    private Rows bar;    private Rows pics;

    /**
     * Plays the like animation; hasAnimation() is checked so taps during a running animation only
     * replay it instead of toggling the like again.
     */
    private SuperLikeLayout super_like_layout_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent pixel format for the window that will host the WebView content.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_country_new_detail);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
        // Created before initView and loadDetail because click handlers and load callbacks call
        // into it.
        commonPresenter = new CommonPresenter(this);

        Intent intent = getIntent();

        newId = intent.getStringExtra("ID");
        tabId = intent.getStringExtra("FROM");
        newType=intent.getStringExtra("newType");

        // Only the presence of the "scroll" extra matters; its value is never read.
        if (intent.hasExtra("scroll")) {
            isScrollToComment = true;
        }


        // initView must run first: it finds the views initViewEvent attaches listeners to, and it
        // inflates item_news_webview and webView used a few lines below.
        initView();

        initViewEvent();

        homeNews.clear();

        bar = new Rows();
        bar.setFileType(404);

        pics=new Rows();
        pics.setFileType(12);

        // The adapter holds homeNews itself, which is why later code mutates homeNews and then
        // calls notify.
        adapter = new NewsDetailAdapter(homeNews);

        WebViewSettingUtil.WebViewSetting(getApplicationContext(),webView);


        fontSize=( (int) PreferenceHelper.getFontSize(getApplicationContext()))+"";
        recycler_view.setNestedScrollingEnabled(false);
        // Adding the WebView layout as a header shifts every data position by the header count,
        // which the click handlers below add back when notifying.
        adapter.addHeaderView(item_news_webview);
        recycler_view.setAdapter(adapter);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down.
                if (!recyclerView.canScrollVertically(1)) {
                    //1表示能否向下滚动,false表示已经滚动到底部

                    if (!isRead) {
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "读到底部");
                        isRead = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // One listener serves three child ids: the article like button, the dislike button and a
        // comment's like button.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();

                if (id == R.id.like_like) {

                    // While an animation is running the tap only relaunches it, without a report,
                    // server call or state change.
                    if (super_like_layout_comment.hasAnimation()) {
                        anaimateZan(view);
                    } else {
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");

                        // 刷新item

                        if (bar.getIsAgreeByMe() == 0) {
                            commonPresenter.countryclickZan(newId,null);
                            bar.setAgreeCount(bar.getAgreeCount() + 1);
                            bar.setIsAgreeByMe(1);
                            image_zan.setSelected(true);
                            anaimateZan(view);
                        } else {
                            commonPresenter.countryclickUnZan(newId);
                            bar.setAgreeCount(bar.getAgreeCount() - 1);
                            bar.setIsAgreeByMe(0);
                            image_zan.setSelected(false);
                        }
                        // Adds one for the single header: a bar at data position 0 is adapter
                        // position 1.
                        adapter.notifyItemChanged(position + 1);
                    }
                }

                // Sends the same un-like request as the toggle but does not change bar or
                // image_zan.
                if (id == R.id.like_unlike) {
                    commonPresenter.countryclickUnZan(newId);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "不喜欢");
                }

                // Only acts on NewComents.Rows items; the comment's like flag flips 1 to 0 or 0 to
                // 1 locally, then zanAndcai is sent with the article id and the comment id.
                if (id == R.id.like_click) {
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows rows = (NewComents.Rows) item;

                        rows.setLike(rows.getLike() == 1 ? 0 : 1);

                        commonPresenter.zanAndcai(newId, 1, rows.getId());

                        anaimateZan(view);

                        // Uses the adapter's header count so the refreshed row matches the data
                        // position.
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Recommended items open another detail screen, cast to Rows; comment rows open
                // the reply dialog instead.
                if (adapter.getItem(position) instanceof HomeMultiItemEntity) {
                    UiNavigateUtil.startDetailActivityFromDetail(CountryNewDetailActivity.this, (Rows) adapter.getItem(position), "");
                } else if (adapter.getItem(position) instanceof NewComents.Rows) {
                    NewComents.Rows rows = (NewComents.Rows) adapter.getItem(position);
                    showReplyDialog(rows, adapter);
                }

            }
        });

        // Starts the only fetch; the WebView content and every list row are filled from its
        // callback.
        loadDetail(newId);
    }
    private void followOper() {
    }
    /**
     * Applies the followed or not-followed text, color and background to both follow buttons, the
     * toolbar one and the header one, so they always look the same.
     */
    private void setFollowView(boolean isFollowed) {
        if (isFollowed) {
            btn_follow.setText("已关注");
            btn_follow_2.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.black));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            btn_follow_2.setTextColor(getResources().getColor(R.color.black));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));

        } else {
            btn_follow.setText("关注");
            btn_follow_2.setText("关注");
            btn_follow.setTextColor(getResources().getColor(R.color.white));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            btn_follow_2.setTextColor(getResources().getColor(R.color.white));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));

        }
    }


    /**
     * 执行动画点赞
     */
    private void anaimateZan(View zan){
        // Launch point is the view's horizontal center plus its parent's offset, at the view's
        // top: parent x 100, view x 20, width 40 gives x = 100 + 20 + 20 = 140.
        View par=(View)zan.getParent();
        Logger.d(TAG,"X === "+(par.getX()+zan.getX())+"==== Y = "+(par.getY()+zan.getY()));
        super_like_layout_comment.launch((int) (par.getX()+zan.getX()+zan.getWidth()*0.5f), (int) (par.getY()+zan.getY()));
    }

    /**
     * Adds the picture row only when the title file list is non-null and non-empty; it lands after
     * bar because loadDetail adds bar first.
     */
    private void loadPics() {
        if (null != newDetail.getData().getTitlefilepathJson() && newDetail.getData().getTitlefilepathJson().size() > 0) {
            pics.setTitlefilepathJson(newDetail.getData().getTitlefilepathJson());
            homeNews.add(pics);
        }
    }

    /**
     * The count picks the prompt text: 0 gives the first-comment text and leaves the count badge
     * as it was, 12 shows "12" and the first text, 30 or more shows the second text.
     */
    private void loadComments() {
        int records = newDetail.getData().getComments().size();
        if (records != 0) {
            text_comment_volume.setText(records + "");
            text_comment_volume.setVisibility(View.VISIBLE);
            if (records <30){
                textview_comment_desc.setText("一大波评论已到，你的评论在哪里？");
            }else{
                textview_comment_desc.setText("评论太热闹，有很多评论可供你怼了");
            }

        }else{
            textview_comment_desc.setText("你抢到了沙发，快来发表你的观点");
        }

        // commnets is only appended to here, and the cast expects every element to be a
        // commentsEntity; fileType 403 is the same value checkComment gives a new comment.
        commnets.addAll(newDetail.getData().getComments());
        for (int i = 0; i < commnets.size(); i++) {
            ((commentsEntity) commnets.get(i)).setFileType(403);
        }

        // containsAll on an empty recommends list is true, so with no recommendations the else
        // branch runs and just appends the comments; either way comments end up after any
        // recommendations.
        if (!homeNews.containsAll(recommends)) {
            homeNews.addAll(commnets);
        } else {
            homeNews.removeAll(commnets);
            homeNews.removeAll(recommends);
            homeNews.addAll(recommends);
            homeNews.addAll(commnets);
        }
        adapter.notifyDataSetChanged();
        // The scroll runs 500 ms later through image_comment's handler, after the
        // notifyDataSetChanged above.
        if (isScrollToComment) {
            image_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    srcolltoComment();
                }
            }, 500);
        }
    }

    /**
     * Wires the toolbar and bottom-bar controls; the views must already be found by initView.
     */
    private void initViewEvent() {
        btn_follow_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followOper();
            }
        });
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followOper();
            }
        });
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // "添加评论" is the default hint that showBottomDialog leaves untouched.
        findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog("添加评论");
            }
        });

        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectNews(newId);
            }
        });

        // Same toggle as the list's like button, but with no row position to hand it refreshes the
        // whole list.
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (super_like_layout_comment.hasAnimation()) {
                    anaimateZan(v);
                } else {

                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                    if (bar.getIsAgreeByMe() == 0) {

                        commonPresenter.countryclickZan(newId,null);
                        anaimateZan(v);

                        bar.setAgreeCount(bar.getAgreeCount() + 1);
                        bar.setIsAgreeByMe(1);
                        image_zan.setSelected(true);
                    } else {

                        commonPresenter.countryclickUnZan(newId);

                        bar.setAgreeCount(bar.getAgreeCount() - 1);
                        bar.setIsAgreeByMe(0);
                        image_zan.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        });
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });

        // Same scroll target as srcolltoComment.
        text_comment_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commnets.size() > 0) {
                    recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
                } else {
                    recycler_view.scrollToPosition(adapter.getItemCount() - 1);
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
                // newDetail is only set after a successful load, so taps before that do nothing.
                if (newDetail != null) {
                    String createId = newDetail.getData().getPublishUserId();
                    UiNavigateUtil.startCountryHomeActivity(CountryNewDetailActivity.this, createId);

                }

            }
        });
    }

    /**
     * Order matters: the like layout must be found before initLike uses it, and item_news_webview
     * is inflated with no parent so its header views are looked up on it rather than on the
     * activity.
     */
    private void initView() {
        // 底部评论弹出框
        initDialog();

        image_right = (ImageView) findViewById(R.id.image_right);
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);


        initLike();

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        text_comment_volume = (TextView) findViewById(R.id.text_comment_volume);
        image_comment = (ImageView) findViewById(R.id.image_comment);


        bottom_bar = findViewById(R.id.bottom_bar);

        progress_view = findViewById(R.id.progress_view);
        text_source = (TextView) findViewById(R.id.text_source);
        text_fans_volume = (TextView) findViewById(R.id.text_fans_volume);
        btn_follow = (TextView) findViewById(R.id.btn_follow);
        image_collect = (ImageView) findViewById(R.id.image_collect);
        image_zan = (ImageView) findViewById(R.id.image_zan);

        image_share = (ImageView) findViewById(R.id.image_share);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        // Becomes the adapter header in onCreate; zan_count, the second portrait row, the title
        // and the WebView all come from this layout.
        item_news_webview = LayoutInflater.from(this).inflate(R.layout.item_news_webview, null);

        zan_count = (TextView)item_news_webview.findViewById(R.id.zan_count);

        image_portrait = (ImageView) findViewById(R.id.image_portrait);

        //解析HeadItem布局
        newsInfoLayout = (ConstraintLayout) item_news_webview.findViewById(R.id.newsInfoLayout);

        image_portrait_2 = (ImageView) item_news_webview.findViewById(R.id.image_portrait_2);
        text_source_2 = (TextView) item_news_webview.findViewById(R.id.text_source_2);
        text_fans_volume_2 = (TextView) item_news_webview.findViewById(R.id.text_fans_volume_2);
        btn_follow_2 = (TextView) item_news_webview.findViewById(R.id.btn_follow_2);
        news_title = (TextView) item_news_webview.findViewById(R.id.news_title);
        webView = (WebView) item_news_webview.findViewById(R.id.webView);

        textview_comment_desc=(MarqueeTextView)findViewById(R.id.textview_comment_desc);
        newsInfoLayout.setVisibility(View.GONE);
    }

    /**
     * getItemCount includes the header, and comments are the last rows: header, bar and 3 comments
     * give 5 - 3 = 2, the first comment; with no comments it goes to the last row.
     */
    private void srcolltoComment() {
        if (commnets.size() > 0) {
            recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
        } else {
            recycler_view.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Builds the like animation's image source from three arrays (emoji images, digit images 0 to
     * 9, and three level word images) and attaches it to the like layout.
     */
    private void initLike() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        builder.setDrawableArray(new int[]{R.mipmap.emoji_1,
                R.mipmap.emoji_2,
                R.mipmap.emoji_8,
                R.mipmap.emoji_10,
                R.mipmap.emoji_11,
                R.mipmap.emoji_18,
                R.mipmap.emoji_21,
                R.mipmap.emoji_24,
                R.mipmap.emoji_28});

        builder.setNumberDrawableArray(new int[]{R.mipmap.multi_digg_num_0,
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

        builder.setLevelDrawableArray(new int[]{R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2, R.mipmap.multi_digg_word_level_3});
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    /**
     * Does nothing until the detail has loaded; the share link takes the article id and the
     * current user's biz id, e.g. id abc and user u1 give ...details.html?id=abc&userId=u1.
     */
    private void showSharedDlg() {
        if (newDetail != null && newDetail.getData()!=null) {

            initSharedDlg(newDetail.getData().getId(),"1",
                    newDetail.getData().getTitle(),
                    newDetail.getData().getTitle(),String.format("http://share.example/fushun/hotnews/code/details.html?id=%s&userId=%s",
                            newDetail.getData().getId(), LoginKeyUtil.getBizUserId()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the UMeng share SDK so it can finish share flows started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Users who are not logged in get a toast and the user center instead of a request.
     */
    private void collectNews(String newId) {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        } else {
            commonPresenter.collectNews(newId);
        }
    }


    /**
     * The null check makes repeat calls keep the first dialog; closing it by any route also closes
     * the keyboard.
     */
    private void initDialog() {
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
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }

    }

    /**
     * 提交评论
     */
    private void checkComment() {
        // Checks run in order: logged in, then a user name that is non-empty and not the literal
        // text "null", then non-empty comment text.
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }

        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else if (bottom_bar_edit_text != null) {
            String commentContent = bottom_bar_edit_text.getText().toString();

            if (TextUtils.isEmpty(commentContent)) {
                ToastUtil.show("评论点什么呢？");
            } else {

                // The new comment is shown before the server replies, built from the logged-in
                // user's stored name, photo and id.
                commentsEntity rows = new commentsEntity();
                rows.setUserName(LoginKeyUtil.getBizUserName());
                rows.setHeadImgUrl(LoginKeyUtil.getUserPhoto());
                rows.setUserId(LoginKeyUtil.getBizUserId());
                rows.setContent(commentContent);
                rows.setFileType(403);
                // Removing the whole block and adding it back keeps homeNews in step with
                // commnets, with the new comment first and the block still last.
                homeNews.removeAll(commnets);
                commnets.add(0, rows);
                homeNews.addAll(commnets);
                adapter.notifyDataSetChanged();

                // The badge counts local comments, including ones whose send has not been
                // confirmed.
                text_comment_volume.setText(commnets.size() + "");
                text_comment_volume.setVisibility(View.VISIBLE);

                // 发送
                commonPresenter.sendCountryComment(newId, commentContent, new HttpResponeInterface() {
                    @Override
                    public void success() {
                        dismissBottomDialog();
                    }
                });
                // Reported with the comment text as soon as the send starts, not after it
                // succeeds.
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", commentContent);
            }
        }
    }

    /**
     * 查找推荐新闻
     */
    private void findRecommend(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    Gson gson = new Gson();
                    JSONArray jsonArray = json.optJSONArray("data");
                    if (jsonArray == null) {
                        return;
                    }
                    ArrayList<Rows> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<List<Rows>>() {
                    }.getType());
                    recommends.clear();
                    recommends.addAll(tmp);
                    // With no comments containsAll is true, so the else branch runs; both branches
                    // leave recommendations before comments.
                    if (!homeNews.containsAll(commnets)) {
                        homeNews.addAll(recommends);
                    } else {
                        homeNews.removeAll(commnets);
                        homeNews.addAll(recommends);
                        homeNews.addAll(commnets);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.findRecommend(params, callback);
    }

    /**
     * 底部弹出框
     */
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
     * 底部弹出框
     */
    public void dismissBottomDialog() {
        // Keyboard first, then dismiss, while the edit text still belongs to a showing window.
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * 按类型加载详情
     */
    private void loadDetail(final String type, String newId) {
        if (!type.equals("2")) {
            loadDetail(newId);
        }
    }

    /**
     * 获取新闻详情
     */
    private void loadDetail(final String  newId) {
        ResponsJsonObjectData<CountryNewsDetail> callback = new ResponsJsonObjectData<CountryNewsDetail>() {
            @Override
            public void success(CountryNewsDetail newDetail) {

                // Any other status leaves the screen as it is, with the progress view still
                // visible.
                if (newDetail.getStatus() == 200) {
                    CountryNewDetailActivity.this.newDetail = newDetail;
                    if (webView != null ) {
                        StringBuilder sb = new StringBuilder();
                        String value = newDetail.getData().getContent();
                        if (!StringUtils.isEmpty(value)) {
                            // When the content has inline font sizes, each opening p tag that has
                            // attributes becomes a line break, so `<p
                            // style="font-size:12px">Hi</p>` turns into "\r\nHi</p>"; a bare `<p>`
                            // is not matched because the pattern needs a space.
                            if (value.contains("font-size:")){
                                value=value.replaceAll("<p .*?>","\r\n");
                            }

                            // Wraps the content in a page whose CSS fits images, video and audio
                            // to the width and forces the body font size; empty content leaves
                            // html as an empty string.
                            sb.append(
                                    "<html><body>" + "<meta http-equiv=\\\"Content-Type\\\" content=\\\"text/html; charset=\\\">");
                            sb.append(
                                    "<style type='text/css'>img {max-width: 100%; }body{font-size:" + fontSize + " !important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                            sb.append(value);
                            sb.append("</body></html>");
                        }
                        String html = sb.toString();

                        newSocial = new CountryNewsDetail.NewSocial();
                        if (newDetail.getData() != null) {
                            zan_count.setText(newDetail.getData().getLikeNo()+"");
                        }


                        // After each page load, JavaScript sets an onclick on every img that calls
                        // window.imagelistener.openImage with that image's src.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                addImageClickListener(view);
                            }

                            private void addImageClickListener(WebView webView) {
                                webView.loadUrl("javascript:(function(){" +
                                        "var objs = document.getElementsByTagName(\"img\"); " +
                                        "for(var i=0;i<objs.length;i++)  " +
                                        "{    objs[i].onclick=function()  " +
                                        "    {          window.imagelistener.openImage(this.src);  " +
                                        "    }  }" +
                                        "})()");
                            }
                        });

                        // The image URL list is taken from the same html string that is loaded,
                        // and the bridge registered under "imagelistener" receives it.
                        imageUrls = StringUtils.returnImageUrlsFromHtml(html);
                        webView.addJavascriptInterface(new MJavascriptInterface(CountryNewDetailActivity.this, imageUrls), "imagelistener");

                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        progress_view.setVisibility(View.GONE);
                    }

                    if (news_title != null) {
                        news_title.setText(newDetail.getData().getTitle());
                    }
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "进入观看");

                    // 添加item
                    refreshTitleInfo(CountryNewDetailActivity.this.newDetail);
                    homeNews.add(bar);
                    adapter.notifyDataSetChanged();

                    loadPics();
                    loadComments();
                    aniamteToolbar();

                }
            }

            @Override
            public void failure(String s) {
                // On failure only the spinner is hidden; no rows are added.
                progress_view.setVisibility(View.GONE);
                aniamteToolbar();
            }
        };

        if (newType.equals("2")){
            httpProxy.getCountryXishiDetail(newId, callback);
        }else if (newType.equals("1")){
            httpProxy.getCountryGoodDetail(newId,callback);
        }else if (newType.equals("3")){
            httpProxy.getCountryCunZhiDetail(newId, callback);
        }
    }

    private WebView webView;
    private String[] imageUrls;
    private View item_news_webview;
    private View bottom_bar;

    private CommonPresenter commonPresenter;
    MarqueeTextView textview_comment_desc;

    private boolean isScrollToComment = false;

    /**
     * Returns early once the activity is finishing, so no Glide load or view update starts then.
     */
    private void refreshTitleInfo(final CountryNewsDetail newDetail) {
        if (isFinishing()) {
            return;
        }
        String createById = newDetail.getData().getPublishUserId();
        String crateUser = newDetail.getData().getUserName();
        String userPhoto=newDetail.getData().getHeadImgUrl();

        // With both publisher id and name present, the follow buttons are hidden only when the
        // publisher is the logged-in user; otherwise they are hidden in all cases, and both
        // branches load the same avatar and name into both rows.
        if (!TextUtils.isEmpty(createById) && !TextUtils.isEmpty(crateUser)) {

            image_portrait.setVisibility(View.VISIBLE);
            image_portrait_2.setVisibility(View.VISIBLE);
            if (createById.equals(LoginKeyUtil.getBizUserId())) {
                btn_follow.setVisibility(View.INVISIBLE);
                btn_follow_2.setVisibility(View.INVISIBLE);
            } else {
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow_2.setVisibility(View.VISIBLE);
            }

            if ("null".equals(newDetail.getData().getUserName())) {
                newDetail.getData().setUserName("");
            }
            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(userPhoto)).into(image_portrait);
            text_source.setText(crateUser);

            Glide.with(image_portrait_2.getContext()).load(UriUtil.checkUri(userPhoto)).into(image_portrait_2);
            text_source_2.setText(crateUser);

        } else {
            btn_follow.setVisibility(View.INVISIBLE);
            image_portrait.setVisibility(View.VISIBLE);
            btn_follow_2.setVisibility(View.INVISIBLE);
            image_portrait_2.setVisibility(View.VISIBLE);

            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(userPhoto)).into(image_portrait);
            text_source.setText(crateUser);

            Glide.with(image_portrait_2.getContext()).load(UriUtil.checkUri(userPhoto)).into(image_portrait_2);
            text_source_2.setText(crateUser);
        }

        // Both the toolbar and header rows show the creation date as formatted by DateUtil.
        text_fans_volume_2.setText(DateUtil.getTimestampString(newDetail.getData().getCreateDate()));
        text_fans_volume.setText(DateUtil.getTimestampString(newDetail.getData().getCreateDate()));

        // bar and image_zan take the server's liked flag and count, so later toggles start from
        // the server values.
        bar.setIsAgreeByMe(newDetail.getData().getHasLiked());
        bar.setAgreeCount(newDetail.getData().getLikeNo());

        if (bar.getIsAgreeByMe() == 1) {
            image_zan.setSelected(true);
        } else {
            image_zan.setSelected(false);
        }
        adapter.notifyItemChanged(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the activity goes away.
        if (webView != null) {
            webView.destroy();
        }
    }

}
