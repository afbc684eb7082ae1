/*
 * Shows one village activity: a web-rendered body in a list header, then a like bar, optional
 * pictures, a sign-up block and comments, all in one RecyclerView backed by homeNews. onCreate
 * builds the adapter and header, then calls loadDetail. Its success handler fills the header and
 * adds the bar and pictures, then starts loadBaoMing. That request, whether it succeeds or fails,
 * calls loadComments, so comments are always appended last. Like taps, the comment dialog and the
 * scroll-to-comment buttons share the bar row, the commnets list and the adapter's header offset.
 */
package com.galmera.dailynews.author;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.BaoMingEntity;
import com.galmera.dailynews.author.entity.CountryNewsDetail;
import com.galmera.dailynews.author.entity.commentsEntity;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//乡村活动
public class CountryActDetailActivity extends BasicActivity {

    private TextView news_title, text_source, text_fans_volume, text_comment_volume, btn_follow, acty_start_date, acty_people, acty_address, acty_join;
    private ImageView image_right, image_portrait, image_comment, image_zan, image_collect;
    private SuperLikeLayout super_like_layout_comment;
    private RecyclerView recycler_view;
    private WebView webView;
    private View bottom_bar_editable_ex, item_news_webview, progress_view;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private BottomDialog bottomDialog;
    private CommonPresenter commonPresenter;
    private NewsDetailAdapter adapter;
    /**
     * Backing list handed to NewsDetailAdapter; every row change below edits this list and then
     * notifies the adapter, so the two must stay in step.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    /**
     * Comment rows kept apart from homeNews so they can be removed and re-added as one block that
     * always sits at the end of the list.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * Only ever passed to containsAll and addAll in this class and never filled, so it stays
     * empty.
     */
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();

    private List<HomeMultiItemEntity> baominglist = new ArrayList<>();
    private View bottom_bar;
    private BitmapProvider.Provider superLikeProvider;
    /**
     * bar holds the like count and the liked flag that both like controls change; pics carries the
     * title images and is added only when there are any.
     */
    private Rows bar, pics;
    private String newId;
    private CountryNewsDetail newDetail;
    private MaterialDialog joinDlg;
    MarqueeTextView textview_comment_desc;

    /**
     * Set once the list has been scrolled to its bottom; nothing in this class clears it.
     */
    Boolean isRead = false;//是否已读

    String fontSize;
    String color = "#000000";
    /**
     * True when the launching intent carries a "scroll" extra, whatever its value; loadComments
     * then jumps to the comments.
     */
    private boolean isScrollToComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_act_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        commonPresenter = new CommonPresenter(this);

        Intent intent = getIntent();
        newId = intent.getStringExtra("ID");

        // Only the presence of the extra is checked, so any value, even false, turns the scroll
        // on.
        if (intent.hasExtra("scroll")) {
            isScrollToComment = true;
        }

        initView();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given this same list instance next, so clearing it here keeps the adapter
        // and the activity on one list.
        homeNews.clear();
        bar = new Rows();
        // Type codes set on these rows are what the adapter reads for each item; comment rows get
        // 403 later.
        bar.setFileType(404);

        pics = new Rows();
        pics.setFileType(12);

        adapter = new NewsDetailAdapter(homeNews);
        // The header view is inflated without a parent, and its children are looked up on it
        // rather than on the activity, because it lives inside the RecyclerView.
        item_news_webview = LayoutInflater.from(this).inflate(R.layout.item_country_webview_acty, null);
        acty_start_date = item_news_webview.findViewById(R.id.acty_start_date);
        acty_people = item_news_webview.findViewById(R.id.acty_people);
        acty_address = item_news_webview.findViewById(R.id.acty_address);
        acty_join = item_news_webview.findViewById(R.id.acty_join);
        image_portrait = findViewById(R.id.image_portrait);
        news_title = item_news_webview.findViewById(R.id.news_title);
        webView = item_news_webview.findViewById(R.id.webView);
        textview_comment_desc = findViewById(R.id.textview_comment_desc);
        WebViewSettingUtil.WebViewSetting(getApplicationContext(), webView);
        // Font size is stored as a float; the int cast drops the fraction, so 16.8 becomes "16" in
        // the page CSS.
        fontSize = (int) PreferenceHelper.getFontSize(getApplicationContext()) + "";
        webView.setBackgroundColor(getResources().getColor(R.color.item_white));
        color = getResources().getString(R.string.webview_color);
        // Nested scrolling is turned off so the list scrolls as one surface together with the web
        // header.
        recycler_view.setNestedScrollingEnabled(false);
        // With this header every adapter position is one greater than its index in homeNews, which
        // is why the click handlers add 1 or the header count.
        adapter.addHeaderView(item_news_webview);
        recycler_view.setAdapter(adapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once no more content lies below, so reaching the
                // end of the list marks the item as read.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isRead) {
                        isRead = true;
                    }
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
                final int viewId = view.getId();
                if (viewId == R.id.like_like) {
                    // While the burst animation is still running, a tap only starts another burst
                    // and leaves the count and the server state alone, so quick repeated taps
                    // count as one like.
                    if (super_like_layout_comment.hasAnimation()) {
                        anaimateZan(view);
                        return;
                    } else if (bar.getIsAgreeByMe() == 0) {
                        bar.setAgreeCount(bar.getAgreeCount() + 1);
                        bar.setIsAgreeByMe(1);

                        image_zan.setSelected(true);
                        anaimateZan(view);
                        commonPresenter.countryclickZan(newId, null);
                    } else {
                        bar.setAgreeCount(bar.getAgreeCount() - 1);
                        bar.setIsAgreeByMe(0);
                        image_zan.setSelected(false);
                        commonPresenter.countryclickUnZan(newId);
                    }
                    // Adds one for the header view, so the row redraws at its adapter position.
                    adapter.notifyItemChanged(position + 1);
                }

                if (viewId == R.id.like_unlike) {
                    commonPresenter.clickZan(newId, "3");
                }

                if (viewId == R.id.like_click) {
                    // The like toggle only applies to comment rows; it flips like between 1 and 0
                    // locally and then reports it with the comment id.
                    if (adapter.getItem(position) instanceof NewComents.Rows) {
                        NewComents.Rows row = (NewComents.Rows) adapter.getItem(position);
                        row.setLike(row.getLike() == 1 ? 0 : 1);
                        commonPresenter.zanAndcai(newId, 1, row.getId());
                        // The header count is added for the same reason as above, turning a data
                        // index into an adapter position.
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
                if (viewId == R.id.ll_rightmore) {//报名
                    UiNavigateUtil.startBaoMingActivity(CountryActDetailActivity.this, newId);
                }
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items of this type are cast to Rows for navigation, so the cast succeeds only
                // while such items are Rows; comment rows instead open the reply dialog.
                if (adapter.getItem(position) instanceof HomeMultiItemEntity) {
                    UiNavigateUtil.startDetailActivityFromDetail(CountryActDetailActivity.this, (Rows) adapter.getItem(position), "");
                } else if (adapter.getItem(position) instanceof NewComents.Rows) {
                    NewComents.Rows row = (NewComents.Rows) adapter.getItem(position);
                    showReplyDialog(row, adapter);
                }
            }
        });

        // All content is loaded from here; the later steps chain from each other's callbacks.
        loadDetail(newId);
    }

    /**
     * The burst is centred horizontally on the tapped view and starts at its top edge, using the
     * parent's offset plus the view's offset inside that parent, so the view is assumed to sit one
     * level below a container that shares coordinates with the like layout.
     */
    private void anaimateZan(View view) {
        View parent = (View) view.getParent();
        super_like_layout_comment.launch((int) (parent.getX() + view.getX() + view.getWidth() * 0.5f), (int) (parent.getY() + view.getY()));
    }

    /**
     * Adds the pictures row only when the detail has a non-null, non-empty image list, so a
     * text-only activity has no empty gallery row.
     */
    private void loadPics() {
        if (newDetail.getData().getTitlefilepathJson() != null && newDetail.getData().getTitlefilepathJson().size() > 0) {
            pics.setTitlefilepathJson(newDetail.getData().getTitlefilepathJson());
            homeNews.add(pics);
        }
    }

    /**
     * Expects newDetail to be set already; it is called only from loadBaoMing's callbacks, which
     * in turn run only after a successful detail load.
     */
    private void loadComments(String newId) {
        int records = newDetail.getData().getComments().size();
        // Three prompts by count: 0 comments keeps the counter hidden and shows the first-comment
        // prompt, 1 to 29 shows one prompt, 30 or more shows the other.
        if (records != 0) {
            text_comment_volume.setText(records + "");
            text_comment_volume.setVisibility(View.VISIBLE);
            if (records < 30) {
                textview_comment_desc.setText("一大波评论已到，你的评论在哪里？");
            } else {
                textview_comment_desc.setText("评论太热闹，有很多评论可供你怼了");
            }
        } else {
            textview_comment_desc.setText("你抢到了沙发，快来发表你的观点");
        }
        commnets.addAll(newDetail.getData().getComments());
        for (int i = 0; i < commnets.size(); i++) {
            ((commentsEntity) commnets.get(i)).setFileType(403);
        }
        // containsAll on an empty list is always true, so with recommends empty the else branch
        // runs: the comments are removed and appended again, which leaves them as the last block.
        if (!homeNews.containsAll(recommends)) {
            homeNews.addAll(commnets);
        } else {
            homeNews.removeAll(commnets);
            homeNews.addAll(recommends);
            homeNews.addAll(commnets);
        }
        adapter.notifyDataSetChanged();
        if (isScrollToComment) {
            // A 500 ms delay lets the list lay out the new rows before scrolling; scrolling
            // straight after notifyDataSetChanged could use stale positions.
            image_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    srcolltoComment();
                }
            }, 500);
        }
    }

    /**
     * Comments are the last rows, so the item count minus their number is the first comment:
     * header 1, bar, pictures, sign-up block and 5 comments give 9 items, and 9 minus 5 is
     * position 4, the first comment. With no comments it goes to the last row.
     */
    private void srcolltoComment() {
        if (commnets.size() > 0) {
            recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
        } else {
            recycler_view.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void initView() {

        // The comment dialog is built first so its edit text and release button exist before any
        // click can open it.
        initDialog();

        super_like_layout_comment = findViewById(R.id.super_like_layout_comment);
        // initLike needs super_like_layout_comment, so the lookup must come before the call.
        initLike();
        recycler_view = findViewById(R.id.recycler_view);
        text_comment_volume = findViewById(R.id.text_comment_volume);
        image_comment = findViewById(R.id.image_comment);
        bottom_bar = findViewById(R.id.bottom_bar);
        progress_view = findViewById(R.id.progress_view);
        text_source = findViewById(R.id.text_source);
        text_fans_volume = findViewById(R.id.text_fans_volume);
        btn_follow = findViewById(R.id.btn_follow);
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomDialog("添加评论");
            }
        });
        image_collect = findViewById(R.id.image_collect);
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectNews(newId);
            }
        });
        image_right = findViewById(R.id.image_right);
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharedDlg();
            }
        });

        image_zan = findViewById(R.id.image_zan);
        // Same toggle as the list's like button, but it only updates the bar object and this icon
        // and does not refresh the list row.
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (super_like_layout_comment.hasAnimation()) {
                    anaimateZan(view);
                } else if (bar.getIsAgreeByMe() == 0) {
                    anaimateZan(view);
                    bar.setAgreeCount(bar.getAgreeCount() + 1);
                    bar.setIsAgreeByMe(1);
                    image_zan.setSelected(true);

                    commonPresenter.countryclickZan(newId, null);
                } else {
                    bar.setAgreeCount(bar.getAgreeCount() - 1);
                    bar.setIsAgreeByMe(0);

                    image_zan.setSelected(false);

                    commonPresenter.countryclickUnZan(newId);
                }
            }
        });

        // Uses the same position rule as srcolltoComment to jump to the first comment or to the
        // last row.
        text_comment_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commnets.size() > 0) {
                    recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
                } else {
                    recycler_view.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });

        image_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commnets.size() > 0) {
                    recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
                } else {
                    recycler_view.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }

    private void initLike() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        // These three arrays set the burst animation's emoji images, digit images 0 to 9 and level
        // word images; the provider built from them is given to the like layout.
        builder.setDrawableArray(new int[]{
                R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_8,
                R.mipmap.emoji_10, R.mipmap.emoji_11, R.mipmap.emoji_18,
                R.mipmap.emoji_21, R.mipmap.emoji_24, R.mipmap.emoji_28
        });
        builder.setNumberDrawableArray(new int[]{
                R.mipmap.multi_digg_num_0, R.mipmap.multi_digg_num_1,
                R.mipmap.multi_digg_num_2, R.mipmap.multi_digg_num_3,
                R.mipmap.multi_digg_num_4, R.mipmap.multi_digg_num_5,
                R.mipmap.multi_digg_num_6, R.mipmap.multi_digg_num_7,
                R.mipmap.multi_digg_num_8, R.mipmap.multi_digg_num_9
        });
        builder.setLevelDrawableArray(new int[]{
                R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2,
                R.mipmap.multi_digg_word_level_3
        });
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    /**
     * Saving requires login; without it the user sees a toast and is sent to the user centre
     * instead of the request being sent.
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
     * Guarded by a null check, so the dialog and its views are built only once per activity and
     * later calls reuse them.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkComment();
                }
            });
            // Closing the keyboard on any dismissal, including back or an outside tap, stops it
            // staying open after the dialog is gone.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    /**
     * Checks in order: logged in, then a user name that is neither empty nor the literal text
     * "null", then non-empty text; each failed check shows a toast and stops.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        } else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else {
            if (bottom_bar_edit_text != null) {
                String commentContent = bottom_bar_edit_text.getText().toString();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtil.show("评论点什么呢？");
                } else {
                    commentsEntity row = new commentsEntity();
                    row.setUserName(LoginKeyUtil.getBizUserName());
                    row.setHeadImgUrl(LoginKeyUtil.getUserPhoto());
                    row.setUserId(LoginKeyUtil.getBizUserId());
                    row.setContent(commentContent);
                    row.setFileType(403);
                    // The new comment is put first and the whole block is re-appended, so it
                    // appears at the top of the comments while the block stays at the end of the
                    // list. It is shown before the server replies, and the counter uses the list
                    // size.
                    homeNews.removeAll(commnets);
                    commnets.add(0, row);
                    homeNews.addAll(commnets);

                    adapter.notifyDataSetChanged();
                    text_comment_volume.setText(commnets.size() + "");
                    text_comment_volume.setVisibility(View.VISIBLE);
                    // The dialog closes only in the success callback, so if sending fails the
                    // dialog and the typed text stay open.
                    commonPresenter.sendCountryComment(newId, commentContent, new HttpResponeInterface() {
                        @Override
                        public void success() {
                            dismissBottomDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sharing does nothing until the detail has loaded, because the id and title come from
     * newDetail.
     */
    private void showSharedDlg() {
        if (newDetail != null && newDetail.getData() != null) {
            initSharedDlg(newDetail.getData().getId(), "1", newDetail.getData().getTitle(), newDetail.getData().getTitle(), String.format("http://news.example/share/details.html?id=%s&userId=%s", newDetail.getData().getId(), LoginKeyUtil.getBizUserId()));
        }
    }

    /**
     * The edit text is cleared each time. The hint changes only for a custom hint, which gets a
     * trailing space, so the default "add a comment" text leaves the hint as it was.
     */
    public void showBottomDialog(String hint) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        // The 50 ms delay gives the dialog time to attach its view before the soft keyboard is
        // requested.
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

    private void loadDetail(String newId) {

        ResponsJsonObjectData<CountryNewsDetail> callback = new ResponsJsonObjectData<CountryNewsDetail>() {
            @Override
            public void success(CountryNewsDetail newDetail) {
                // Only status 200 fills the screen; other statuses hide the spinner and show a
                // load-failed toast, and no bar, pictures or comments are added.
                if (newDetail.getStatus() == 200) {
                    CountryActDetailActivity.this.newDetail = newDetail;
                    refreshFanUI(newDetail);
                    if (webView != null) {
                        // The body is wrapped in CSS that sets the saved font size and theme
                        // colour, caps images, video and audio at the page width, and widens the
                        // video control panel.
                        String html = "<html><body><style type='text/css'>img {max-width: 100%; }body{font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>" + newDetail.getData().getContent() + "</body></html>";
                        new NewDetail.NewSocial();
                        text_source.setText(newDetail.getData().getUserName());
                        text_fans_volume.setVisibility(View.INVISIBLE);
                        btn_follow.setVisibility(View.INVISIBLE);
                        image_portrait.setVisibility(View.VISIBLE);
                        Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(newDetail.getData().getHeadImgUrl())).into(image_portrait);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                            }
                        });
                        acty_start_date.setText(DateUtil.getShortDateTime(newDetail.getData().getEventDate()));
                        acty_people.setText(newDetail.getData().getUserName());
                        acty_address.setText(newDetail.getData().getAddress());
                        // A null base URL loads the HTML as inline data.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        progress_view.setVisibility(View.GONE);
                    }
                    // Adding the bar before loadPics and loadBaoMing fixes the row order: bar,
                    // pictures, then the sign-up block from the callback.
                    homeNews.add(bar);
                    loadPics();
                    loadBaoMing(1);
                    if (news_title != null) {
                        news_title.setText(newDetail.getData().getTitle());
                    }

                    // Runs on every outcome, success, bad status or failure, so the toolbar
                    // animation is not tied to the content loading.
                    aniamteToolbar();
                } else {
                    progress_view.setVisibility(View.GONE);
                    aniamteToolbar();
                    ToastUtil.show("加载失败，请稍后重试");
                }
            }

            @Override
            public void failure(String message) {
                // On a network failure only the spinner and toolbar are handled, so the sign-up
                // and comment loads never start.
                progress_view.setVisibility(View.GONE);
                aniamteToolbar();
            }
        };
        httpProxy.getCountryXishiDetail(newId, callback);
    }

    /**
     * Asks for one page of 15 sign-ups for this event; only pageIndex 1 is requested here.
     */
    private void loadBaoMing(int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", pageIndex + "");
        params.put("pageSize", "15");
        params.put("eventId", newId);
        ResponsJsonObjectData<BaoMingEntity> callback = new ResponsJsonObjectData<BaoMingEntity>() {
            @Override
            public void success(BaoMingEntity rootNew) {

                // The whole data object is added as a single list row, and only when it holds at
                // least one sign-up row.
                if (rootNew.getData() != null && rootNew.getData().getRows() != null && rootNew.getData().getRows().size() > 0) {
                    homeNews.add(rootNew.getData());

                    adapter.notifyDataSetChanged();
                }

                // Comments load on both success and failure, so a failed sign-up request still
                // leaves the comments shown.
                loadComments(newId);
            }

            @Override
            public void failure(String message) {
                loadComments(newId);
            }
        };
        httpProxy.countryBaoMingList(params, callback);
    }

    /**
     * Copies the server's liked flag and count into bar and sets the like icon's selected state to
     * match, so later toggles start from the server's values.
     */
    private void refreshFanUI(CountryNewsDetail newDetail) {

        bar.setIsAgreeByMe(newDetail.getData().getHasLiked());
        bar.setAgreeCount(newDetail.getData().getLikeNo());


        if (bar.getIsAgreeByMe() == 1) {
            image_zan.setSelected(true);
        } else {
            image_zan.setSelected(false);
        }

        // Notifies adapter position 2; this runs before bar is added to homeNews in the success
        // handler.
        adapter.notifyItemChanged(2);
    }
}
