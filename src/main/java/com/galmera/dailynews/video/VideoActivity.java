/*
 * Shows a vertically paged feed of short videos taken from the shared static homeRows list,
 * opening on the item whose id came in the intent extra. The pager layout manager's callbacks
 * drive playback. When a page settles, the first attached child is started. When a page is
 * released, a neighbouring child is paused. Each started video bumps its row's view count locally
 * and fetches the news detail to refresh the comment count on that page. Taps on share, like,
 * comment, avatar and follow update the tapped row in place and call the presenter, and the reused
 * comment dialog reports new counts back through RefreshComment.
 */
package com.galmera.dailynews.video;

import android.app.UiModeManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.ListShortVideoAdapter;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.dialog.CommentDialog;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.OnViewPagerListener;
import com.galmera.dailynews.manager.CustomManager;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.ViewPagerLayoutManager;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CommentDialog.RefreshComment so the dialog can push a new comment count back to the
 * view that opened it.
 */
public class VideoActivity extends BasicActivity implements CommentDialog.RefreshComment {

    private RecyclerView recycler_view;
    private ViewPagerLayoutManager mLayoutManager;
    private ListShortVideoAdapter adapter;
    /**
     * Intent extra key holding the id of the news item to open first.
     */
    public static final String ID = "ID";
    /**
     * Static and shared: the adapter is built over this same list instance, so the pages are
     * whatever the caller put here before launch. In-place edits to rows (counts, like and follow
     * flags) are visible to any other holder of the list. Elements are cast to Rows in several
     * places.
     */
    public static List<HomeMultiItemEntity> homeRows = new ArrayList<>();
    private String newId;
    private CommonPresenter commonPresenter;
    /**
     * Created on the first successful comment load and then reused for later taps.
     */
    private CommentDialog commentDialog;
    /**
     * Comment rows handed to the dialog: replaced when page 1 arrives, appended for later pages.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * Rebuilt on every comment load so it captures the view that was tapped.
     */
    private CommentDialog.IClose CloseLisener;
    /**
     * Last count reported by the dialog through RefreshComment; null until the first report.
     */
    String commentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        // Hides the status bar for full-screen playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // If the extra is absent this is null, no row id equals it, and the feed stays at position
        // 0.
        newId = getIntent().getStringExtra(ID);
        commonPresenter = new CommonPresenter(this);
        // The presenter must exist before initView, because the click handlers registered there
        // use it.
        initView();
        initViewEvent();
        //视频准备播放埋点
        ReportActionUtils.newsVideoPlayer(newId);
    }

    /**
     * 加载新闻详情
     */
    private void loadDetail(String newId, TextView txt_pinglun) {
        // Copies the fresh comment count into the matching homeRows row and into the given
        // TextView. This happens only when status is 200 and data is present; a failure leaves the
        // old text.
        ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(NewDetail newDetail) {
                if (newDetail.getStatus() == 200) {
                    if (newDetail != null) {
                        if (newDetail.getData() != null) {
                            String id = newDetail.getData().getId();
                            // Linear search stopping at the first id match. If the row has no
                            // ContentBehavior, neither the row nor the label changes.
                            for (int i = 0; i < homeRows.size(); i++) {
                                Rows row = (Rows) homeRows.get(i);
                                if (row.getId().equals(id)) {
                                    if (row.getContentBehavior() != null) {
                                        ContentBehavior contentBehavior = newDetail.getData().getContentBehavior();
                                        if (contentBehavior != null) {
                                            row.getContentBehavior().setCommentCount(contentBehavior.getCommentCount());
                                            // Appending "" makes a String; passing the int to
                                            // setText would treat it as a resource id.
                                            txt_pinglun.setText(contentBehavior.getCommentCount() + "");
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        // The request is asynchronous, so the count is applied later in the callback above.
        httpProxy.httpGetNews(newId, false, callback);
    }

    @Override
    protected void onResume() {
        // Resumes the GSY player manager before the activity itself resumes.
        GSYVideoManager.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses both the custom manager's players and the GSY default manager.
        CustomManager.onPauseAll();
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases every video held by the custom manager, then lets the presenter clean up its
        // share state.
        CustomManager.clearAllVideo();
        commonPresenter.concleShare();
        super.onDestroy();
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 显示评论弹框
    protected void showCommentDialog(View view, String nId, Rows row) {
        loadComments(view, nId, row);
    }

    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Pages vertically one item at a time and reports page changes through the listener below.
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        adapter = new ListShortVideoAdapter(homeRows);
        adapter.setActivity(this);
        recycler_view.setAdapter(adapter);
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // The position is ignored; playVideo always starts child 0, the page filling the
                // screen after a snap.
                playVideo(0);
            }

            public void onLayoutComplete() {
                playVideo(0);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Assumes every adapter item is a Rows.
                Rows row = (Rows) adapter.getItem(position);
                // Share image comes from the video cover, else the second entry of the
                // comma-separated titleFilePath, else no image. For example, "a.jpg,b.jpg" shares
                // b.jpg, while a lone "a.jpg" gives length 1 and shares without an image.
                if (view.getId() == R.id.txt_zhuanfa) {
                    if (!TextUtils.isEmpty(row.getVideoCover())) {
                        commonPresenter.initSharedDlg(VideoActivity.this, row.getId(), "1", row.getTitle(),
                                row.getTitle(),
                                UriUtil.checkUri(row.getVideoCover()),
                                String.format("http://share.news.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()));
                    } else if (!TextUtils.isEmpty(row.getTitleFilePath())) {
                        String[] urls = row.getTitleFilePath().split(",");
                        if (urls.length > 1){
                            commonPresenter.initSharedDlg(VideoActivity.this, row.getId(), "1", row.getTitle(),
                                    row.getTitle(),
                                    UriUtil.checkUri(urls[1]),
                                    String.format("http://share.news.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()));
                        } else {
                            commonPresenter.initSharedDlg(VideoActivity.this, row.getId(), "1", row.getTitle(),
                                    row.getTitle(),
                                    String.format("http://share.news.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()));
                        }
                    } else {
                        commonPresenter.initSharedDlg(VideoActivity.this, row.getId(), "1", row.getTitle(),
                                row.getTitle(),
                                String.format("http://share.news.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()));
                    }

                    // Runs after the share dialog is initialised in each branch above.
                    commonPresenter.showShareLocal(row);
                } else if (view.getId() == R.id.txt_zan) {//点赞
                    TextView txt_zan = (TextView) view;
                    // The same server call is sent for like and unlike, and the local state
                    // toggles. A value of 1 means liked; unliking stores 2. Example: count 5, not
                    // liked, becomes 6 with a red icon; tapping again returns it to 5 with a white
                    // icon.
                    commonPresenter.clickZan(row.getId(), "2");
                    if (row.getIsAgreeByMe() != 1) {
                        row.setIsAgreeByMe(1);
                        if (row.getContentBehavior() != null) {
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount() + 1);
                        }
                        Drawable drawableTopRed = getResources().getDrawable(R.mipmap.zan_red);
                        txt_zan.setCompoundDrawablesWithIntrinsicBounds(null, drawableTopRed, null, null);
                        txt_zan.setTextColor(Color.parseColor("#ed4040"));
                    } else {
                        row.setIsAgreeByMe(2);
                        if (row.getContentBehavior() != null) {
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount() - 1);
                        }
                        Drawable drawableTopWhite = getResources().getDrawable(R.mipmap.zan_white);
                        txt_zan.setCompoundDrawablesWithIntrinsicBounds(null, drawableTopWhite, null, null);
                        txt_zan.setTextColor(Color.parseColor("#ffffff"));
                    }
                    // Shows the like count, or a fallback label when the row has no
                    // ContentBehavior.
                    txt_zan.setText(row.getContentBehavior() != null ? row.getContentBehavior().getAgreeWithCount() + "" : "点赞");
                } else if (view.getId() == R.id.txt_write_pl) { //我要评论
                    // Both the write-comment and comment-count controls open the same dialog. Only
                    // the count control is later rewritten, by the id checks in RefreshComment and
                    // the close listener.
                    showCommentDialog(view, row.getId(), row);
                } else if (view.getId() == R.id.txt_pinglun) {
                    showCommentDialog(view, row.getId(), row);
                } else if (view.getId() == R.id.image_portrait) {//点击了头像
                    // Opens a profile page for the row's creator.
                    String createId = row.getCreateById();
                    row.setRegisterType("1");
                    if (row.getRegisterType().equals("8")) {
                        UiNavigateUtil.startCountryHomeActivity(VideoActivity.this, createId);
                    } else {
                        UiNavigateUtil.startAuthorActivity(VideoActivity.this, createId, row.getCreateUser());
                    }
                } else if (view.getId() == R.id.btn_follow) {//点击了关注按钮
                    // When logged out, shows a toast and opens the user center, leaving the row
                    // unchanged.
                    if (!LoginKeyUtil.isLogin()) {
                        ToastUtil.show("亲，请先登录哟~");
                        UiNavigateUtil.startUserCenterActivity(VideoActivity.this);
                    } else {
                        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
                        TextView btn_follow = (TextView) view;
                        // Night mode only swaps text colours. In night mode, follow text is black
                        // and followed text is white; day mode is the reverse, with matching
                        // backgrounds. The follow state flips locally at once, without waiting for
                        // the reply, whose success callbacks do nothing.
                        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                            if (row.getFollowedByMe() == 1) {
                                commonPresenter.unFollowMe(row.getCreateById(), row.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                                row.setFollowedByMe(2);
                                btn_follow.setText("关注");
                                btn_follow.setTextColor(getResources().getColor(R.color.black));
                                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                            } else {
                                commonPresenter.followMe(row.getCreateById(), row.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                                row.setFollowedByMe(1);
                                btn_follow.setText("已关注");
                                btn_follow.setTextColor(getResources().getColor(R.color.white));
                                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                            }
                        } else {
                            if (row.getFollowedByMe() == 1) {
                                commonPresenter.unFollowMe(row.getCreateById(), row.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                                row.setFollowedByMe(2);
                                btn_follow.setText("关注");
                                btn_follow.setTextColor(getResources().getColor(R.color.white));
                                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                            } else {
                                commonPresenter.followMe(row.getCreateById(), row.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                                row.setFollowedByMe(1);
                                btn_follow.setText("已关注");
                                btn_follow.setTextColor(getResources().getColor(R.color.black));
                                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                            }
                        }
                    }
                }
            }
        });
        // Jumps to the opening item, then waits 500 ms before playing so children are laid out.
        // Before layout, getChildAt(0) returns null and playVideo would do nothing.
        srcolltoCurrent();
        recycler_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo(0);
            }
        }, 500);
    }

    private void srcolltoCurrent() {
        // Only Rows items are compared; the first match wins, and no match keeps position 0.
        for (int i = 0; i < homeRows.size(); i++) {
            if (homeRows.get(i) instanceof Rows) {
                Rows row = (Rows) homeRows.get(i);
                if (row.getId().equals(newId)) {
                    recycler_view.scrollToPosition(i);
                    return;
                }
            }
        }
    }

    /**
     * Acts on child 0, the page shown after a snap, and does nothing if no child is attached yet.
     */
    private void playVideo(int position) {
        View itemView = recycler_view.getChildAt(0);
        if (itemView != null) {
            final uiStandardGSYVideoPlayer videoView = itemView.findViewById(R.id.video_player);
            final TextView txt_pinglun = itemView.findViewById(R.id.txt_pinglun);
            // Resumes the player, then starts playback logic on it.
            videoView.onVideoResume();
            videoView.startPlayLogic();
            // The player's tag is read as the row id; toString throws if no tag is set.
            String id = videoView.getTag().toString();
            for (HomeMultiItemEntity r : homeRows) {
                Rows rows = (Rows) r;
                if (rows.getId().equals(id)) {
                    if (rows.getContentBehavior() != null) {
                        // Pre-increment stores the new value, so a seeCount of 7 becomes 8. This
                        // count is local only.
                        int scounts = rows.getContentBehavior().getSeeCount();
                        rows.getContentBehavior().setSeeCount(++scounts);
                    }
                    break;
                }
            }
            // Fetches the detail so this page's comment count is refreshed.
            loadDetail(id, txt_pinglun);
        }

    }

    private void releaseVideo(int index) {
        // The index counts attached children, not adapter positions; a missing child is skipped.
        View itemView = recycler_view.getChildAt(index);
        if (itemView != null) {
            uiStandardGSYVideoPlayer videoView = itemView.findViewById(R.id.video_player);
            videoView.onVideoPause();
        }

    }

    /**
     * Always requests page "1", so a successful response replaces the whole comment list.
     */
    private void loadComments(final View view, String id, Rows row) {
        ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents newComents) {
                // The activity may have finished while the request was pending; showing a fragment
                // then would fail.
                if (isFinishing()) return;
                if (newComents.getStatus() == 200) {
                    // Page 1 replaces the list; any other page appends to it.
                    if (newComents.getData().getPage() == 1 ) {
                        commnets.clear();
                        commnets.addAll(newComents.getData().getRows());
                    } else {
                        commnets.addAll(newComents.getData().getRows());
                    }
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog();
                    }
                    // Tells the dialog which view to update through RefreshComment.
                    commentDialog.setRefreshComment(VideoActivity.this, view);
                    CloseLisener = new CommentDialog.IClose() {
                        @Override
                        public void RefreshData() {
                            // Runs on close and rewrites the count control with the last reported
                            // count, if one exists.
                            if (!StringUtils.isEmpty(commentNum) && view.getId() == R.id.txt_pinglun) {
                                TextView txt_zan = (TextView) view;
                                txt_zan.setText(commentNum);
                            }
                        }
                    };
                    Bundle argu = new Bundle();
                    // The list is an ArrayList, so the cast to Serializable holds.
                    argu.putSerializable("param1", (Serializable) commnets);
                    argu.putString("newId",id);
                    // If the dialog is already added, for instance after a quick second tap,
                    // nothing is shown. Its arguments are also left alone, since setArguments is
                    // not allowed on an active fragment.
                    if (!commentDialog.isAdded()) {
                        commentDialog.setArguments(argu);
                        commentDialog.show(getSupportFragmentManager(), "reply dialog");
                        // The close listener is attached only after the dialog is shown.
                        commentDialog.setClosListenser(CloseLisener);
                    }
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.httpGetNewsComments(id, "1", callback);
    }

    @Override
    public void RefreshComment(String mentNum, View view, String newId) {
        commentNum = mentNum;
        if (!StringUtils.isEmpty(commentNum)) {
            if (view.getId() == R.id.txt_pinglun) {
                TextView txt_zan = (TextView) view;
                txt_zan.setText(commentNum);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (commentDialog != null) {
            commentDialog.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
