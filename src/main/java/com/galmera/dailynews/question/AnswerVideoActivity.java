/*
 * Shows one video answer to a question: it plays the answer's video on loop, shows the author with
 * follow, like and comment controls, and offers sharing. The answer is kept in the static field
 * newDetail, which every handler reads and changes. On leaving, it is handed back as the
 * "videoDetail" extra with RESULT_VIDEO_OK and the field is then set to null. onCreate takes title
 * and questionId from saved state or the intent, then initView draws the screen from newDetail and
 * initViewEvent attaches the handlers. The comment dialog opens only after its comments are
 * fetched, and it reports new counts back through RefreshComment.
 */
package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.SwitchVideoUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.dialog.CommentDialog;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CommentDialog.RefreshComment so the comment dialog can push an updated comment count
 * back into this screen.
 */
public class AnswerVideoActivity extends BasicActivity implements CommentDialog.RefreshComment {
    public static void getInstance(Context mContext, String title, String questionId) {


    }


    @BindView(R.id.video_player)
    uiStandardGSYVideoPlayer video_player;


    @BindView(R.id.btn_follow)
    TextView btn_follow;
    @BindView(R.id.text_source)
    TextView text_source;
    @BindView(R.id.image_portrait)
    CircleImageView image_portrait;
    @BindView(R.id.txt_zan)
    TextView txt_zan;
    @BindView(R.id.txt_pinglun)
    TextView txt_pinglun;

    @BindView(R.id.txt_zhuanfa)
    TextView txt_zhuanfa;
    @BindView(R.id.txt_content)
    TextView txt_content;
    @BindView(R.id.txt_write_pl)
    TextView txt_write_pl;
    private CommentDialog commentDialog;
    /**
     * Holds the comment rows passed to the dialog. A page-1 response replaces the list, and any
     * later page is appended to it.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and is not read from the intent. It is nulled on
     * exit, so it must be assigned again before the next launch, or initView throws a
     * NullPointerException at getContent.
     */
    public static NewDetail.Data newDetail = new NewDetail.Data();
    /**
     * Created once on the first successful comment fetch and reused for every later dialog.
     */
    private CommentDialog.IClose CloseLisener;
    /**
     * Latest comment count text reported by the dialog. RefreshComment writes it and the close
     * listener reads it.
     */
    String commentNum;
    private CommonPresenter commonPresenter;
    private String questionId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_video);
        // Must run before initView and initViewEvent, because the @BindView fields are null until
        // they are bound.
        ButterKnife.bind(this);
        commonPresenter = new CommonPresenter(this);
        // After the activity is recreated, the answer comes from the bundle and not from the
        // static field. On a fresh start only title and questionId come from the intent, and
        // newDetail is used as it stands.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            questionId = savedInstanceState.getString("questionId");
            newDetail = (NewDetail.Data) savedInstanceState.getSerializable("videoDetail");


        } else {
            title = getIntent().getStringExtra("title");
            questionId = getIntent().getStringExtra("questionId");


        }
        initView();
        initViewEvent();

    }


    public void initView() {
        video_player.hideBottomProgress();

        //设置参数
        txt_content.setText(Html.fromHtml(newDetail.getContent()));
        newDetail.getTitleFilePath();
        // titleFilePath is a comma-separated list: entry 0 is the video URL and entry 1, if
        // present, is the cover. For example, "v.mp4,c.jpg" plays v.mp4 and stores c.jpg as
        // videoCover, replacing any cover already there. If a cover exists but the path is empty,
        // the player is not set up.
        if (!TextUtils.isEmpty(newDetail.getVideoCover())) {
            if (!TextUtils.isEmpty(newDetail.getTitleFilePath())) {
                String[] dps = newDetail.getTitleFilePath().split(",");
                int url_cout = dps.length;
                if (url_cout > 1) {
                    newDetail.setVideoCover(UriUtil.checkUri(dps[1]));
                    video_player.loadCoverImage(newDetail.getVideoCover());
                    video_player.setUp(UriUtil.checkUri(dps[0]), true, "");
                } else {
                    video_player.setUp(UriUtil.checkUri(dps[0]), true, "");
                }

            }
        } else if (!TextUtils.isEmpty(newDetail.getTitleFilePath())) {
            String[] dps = newDetail.getTitleFilePath().split(",");
            int url_cout = dps.length;
            if (url_cout > 1) {
                newDetail.setVideoCover(UriUtil.checkUri(dps[1]));
                video_player.loadCoverImage(newDetail.getVideoCover());
                video_player.setUp(UriUtil.checkUri(dps[0]), true, "");
            } else {
                video_player.setUp(UriUtil.checkUri(dps[0]), true, "");
            }
        }

        // Looping is set before startPlayLogic so that playback starts immediately and repeats.
        video_player.setLooping(true);

        video_player.startPlayLogic();

        // The follow button is shown only when the author id is known and differs from the
        // logged-in user's id. INVISIBLE keeps the button's layout space.
        String createById = newDetail.getCreateById();
        if (!TextUtils.isEmpty(createById) &&
                !createById.equals(LoginKeyUtil.getBizUserId())) {
            btn_follow.setVisibility(View.VISIBLE);
        } else {
            btn_follow.setVisibility(View.INVISIBLE);
        }
        text_source.setText(newDetail.getCreateUser());
        // A value of 1 means already followed. Any other value shows the red "关注" follow style.
        if (1 == newDetail.getFollowedByMe()) {

            btn_follow.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.black));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn_follow.setText("关注");
            btn_follow.setTextColor(getResources().getColor(R.color.item_white));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
        }

        // A value of 1 means liked by this user, which shows the red icon and red text. Any other
        // value shows the white style.
        if (newDetail.getIsAgreeByMe() == 1) {
            Drawable drawableTopRed = getResources().getDrawable(R.mipmap.zan_r);
            txt_zan.setCompoundDrawablesWithIntrinsicBounds(drawableTopRed, null, null, null);
            txt_zan.setTextColor(Color.parseColor("#ed4040"));
        } else {
            Drawable drawableTopWhite = getResources().getDrawable(R.mipmap.zan_w);
            txt_zan.setCompoundDrawablesWithIntrinsicBounds(drawableTopWhite, null, null, null);
            txt_zan.setTextColor(Color.parseColor("#ffffff"));
        }

        // Shows the numeric count when contentBehavior exists, so a count of 12 becomes "12".
        // Otherwise the placeholder label is shown.
        txt_zan.setText(null != newDetail.getContentBehavior() ? (newDetail.getContentBehavior().getAgreeWithCount()) + "" : "点赞");
        String createUserPhoto = newDetail.getCreateUserPhoto();
        String url = "";
        // The avatar falls back to the data source icon when the user photo is empty.
        if (TextUtils.isEmpty(createUserPhoto)) {
            url = newDetail.getDataSourceIcon();
        } else {
            url = createUserPhoto;
        }
        Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(url)).into(image_portrait);
        txt_pinglun.setText(null != newDetail.getContentBehavior() ? (newDetail.getContentBehavior().getCommentCount()) + "" : "评论");


    }

    private void initViewEvent() {

        // Does the same as onBackPressed: it sets the result with the answer before clearing the
        // static field and finishing.
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("videoDetail", newDetail);
                setResult(QuestionDetailActivity.RESULT_VIDEO_OK, intent);
                newDetail = null;
                AnswerVideoActivity.this.finish();
            }


        });
        txt_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share image is chosen in this order: the cover, then the first path entry,
                // then none. In the third branch, the answer's own title and its details page are
                // used, with the avatar when one exists.
                if (!TextUtils.isEmpty(newDetail.getVideoCover())) {
                    commonPresenter.initSharedDlg(AnswerVideoActivity.this, newDetail.getId(), "1", newDetail.getCreateUser()
                                    + "回答了" + title, newDetail.getContent(),
                            UriUtil.checkUri(newDetail.getVideoCover()), String.format("http://share.example/hotnews/code/QA.html?id=%s&answerId=%s", questionId, newDetail.getId()));
                } else if (!TextUtils.isEmpty(newDetail.getTitleFilePath())) {//fileList
                    String[] dps = newDetail.getTitleFilePath().split(",");
                    // String.split drops trailing empty strings, so only a path made of commas
                    // alone, such as ",", gives length 0 and reaches the imageless share.
                    if (dps.length > 0) {
                        commonPresenter.initSharedDlg(AnswerVideoActivity.this, newDetail.getId(), "1", newDetail.getCreateUser()
                                        + "回答了" + title, newDetail.getContent(),
                                UriUtil.checkUri(dps[0]), String.format("http://share.example/hotnews/code/QA.html?id=%s&answerId=%s", questionId, newDetail.getId()));
                    } else {
                        commonPresenter.initSharedDlg(AnswerVideoActivity.this, newDetail.getId(), "1", newDetail.getCreateUser()
                                        + "回答了" + title, newDetail.getContent(),
                                String.format("http://share.example/hotnews/code/QA.html?id=%s&answerId=%s", questionId, newDetail.getId()));
                    }
                } else {
                    if (StringUtils.isEmpty(newDetail.getCreateUserPhoto())) {
                        commonPresenter.initSharedDlg(AnswerVideoActivity.this, newDetail.getId(), "1", newDetail.getCreateUser()
                                        + "回答了" + newDetail.getTitle(), newDetail.getContent(),
                                String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s", questionId, newDetail.getId()));
                    } else {
                        commonPresenter.initSharedDlg(AnswerVideoActivity.this, newDetail.getId(), "1", newDetail.getCreateUser()
                                        + "回答了" + newDetail.getTitle(), newDetail.getContent(),
                                newDetail.getCreateUserPhoto(), String.format("http://share.example/hotnews/code/details.html?id=%s&userId=%s", questionId, newDetail.getId()));
                    }
                }
                // Opens the share panel after initSharedDlg has set up its content, so the calls
                // above must come first.
                commonPresenter.showShareLocal(6002, new ArrayList());

            }
        });
        txt_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request is sent and the local state is toggled at once, without waiting
                // for a response. For example, a count of 5 becomes 6 on a like, and 6 becomes 5
                // on an unlike, which is stored as 2.
                commonPresenter.clickZan(newDetail.getId(), "2");

                if (newDetail.getIsAgreeByMe() != 1) {
                    newDetail.setIsAgreeByMe(1);
                    if (null != newDetail.getContentBehavior())
                        newDetail.getContentBehavior()
                                .setAgreeWithCount(newDetail.getContentBehavior().getAgreeWithCount() + 1);
                    Drawable drawableTopRed = getResources().getDrawable(R.mipmap.zan_r);
                    txt_zan.setCompoundDrawablesWithIntrinsicBounds(drawableTopRed, null, null, null);
                    txt_zan.setTextColor(Color.parseColor("#ed4040"));
                } else {
                    newDetail.setIsAgreeByMe(2);
                    if (null != newDetail.getContentBehavior())
                        newDetail.getContentBehavior()
                                .setAgreeWithCount(newDetail.getContentBehavior().getAgreeWithCount() - 1);
                    Drawable drawableTopWhite = getResources().getDrawable(R.mipmap.zan_w);
                    txt_zan.setCompoundDrawablesWithIntrinsicBounds(drawableTopWhite, null, null, null);
                    txt_zan.setTextColor(Color.parseColor("#ffffff"));
                }
                txt_zan.setText(null != newDetail.getContentBehavior() ? (newDetail.getContentBehavior().getAgreeWithCount()) + "" : "点赞");
            }
        });

        // Both the "write comment" label and the comment count open the same dialog. Only a dialog
        // opened from txt_pinglun later updates the visible count.
        txt_write_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(txt_write_pl, newDetail.getId(), newDetail);
            }
        });
        txt_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(txt_pinglun, newDetail.getId(), newDetail);
            }
        });

        image_portrait.setOnClickListener(new View.OnClickListener() {//点击头像进入作者详情
            @Override
            public void onClick(View v) {
                String bizUserId = newDetail.getCreateById();
                UiNavigateUtil.startAuthorActivity(AnswerVideoActivity.this, bizUserId, newDetail.getCreateUser());

            }
        });
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following requires a logged-in user. A guest gets a toast and is sent to the
                // user center instead.
                if (!LoginKeyUtil.isLogin()) {
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(AnswerVideoActivity.this);
                } else {
                    if (newDetail.getFollowedByMe() == 1) {
                        // The empty success callbacks mean the button and followedByMe change
                        // immediately, whatever the server returns.
                        commonPresenter.unFollowMe(newDetail.getCreateById(),
                                newDetail.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                        newDetail.setFollowedByMe(2);
                        btn_follow.setText("关注");
                        btn_follow.setTextColor(getResources().getColor(R.color.white));
                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                    } else {
                        commonPresenter.followMe(newDetail.getCreateById(),
                                newDetail.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                        newDetail.setFollowedByMe(1);
                        btn_follow.setText("已关注");
                        btn_follow.setTextColor(getResources().getColor(R.color.black));
                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                    }
                }
            }


        });
    }

    /**
     * Opening the dialog first fetches comments. The dialog appears only from the success callback
     * in loadComments.
     */
    protected void showCommentDialog(final View view, String nId, NewDetail.Data row) {
        loadComments(view, nId, row);

    }

    /**
     * 获取评论
     */
    private void loadComments(final View view, final String newId, NewDetail.Data row) {

        ResponsJsonObjectData<NewComents> jsonObjectData = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents object) {
                // Responses that arrive after the activity has started finishing are ignored, so
                // no dialog is shown on a closing screen. Only status 200 continues.
                if (!isFinishing()) {
                    if (object.getStatus() == 200) {
                        if (object.getData().getPage() == 1) {
                            commnets.clear();
                            commnets.addAll(object.getData().getRows());
                        } else {
                            commnets.addAll(object.getData().getRows());
                        }
                        if (commentDialog == null) {
                            commentDialog = new CommentDialog();
                        }
                        commentDialog.setRefreshComment(AnswerVideoActivity.this, view);
                        // The close listener is built once and keeps the view from the first call.
                        // Its count update therefore applies only when that first view was
                        // txt_pinglun.
                        if (CloseLisener == null) {
                            CloseLisener = new CommentDialog.IClose() {
                                @Override
                                public void RefreshData() {//关闭弹出层

                                    if (!StringUtils.isEmpty(commentNum) && view.getId() == R.id.txt_pinglun) {
                                        TextView txt_zan = (TextView) view;
                                        txt_zan.setText(commentNum);
                                    }
                                }
                            };
                        }
                        Bundle argu = new Bundle();
                        argu.putSerializable("param1", (Serializable) commnets);
                        argu.putString("newId", newId);
                        // While the dialog is attached, arguments are not replaced and show is
                        // skipped. A second tap during display does nothing, although the list
                        // above has already been refreshed.
                        if (!commentDialog.isAdded()) {
                            commentDialog.setArguments(argu);
                        } else {
                            return;
                        }
                        commentDialog.show(getSupportFragmentManager(), "reply dialog");
                        // The close listener is attached after show, on the same reused dialog
                        // instance.
                        commentDialog.setClosListenser(CloseLisener);
                    }
                }
            }

            // On failure nothing is shown and the dialog does not open.
            @Override
            public void failure(String message) {

            }

        };
        // Always requests page "1", so each opening replaces commnets instead of appending to it.
        httpProxy.httpGetNewsComments(newId, "1", jsonObjectData);
    }

    /**
     * Called by the dialog with the new count text. The count is stored and shown only when the
     * originating view is txt_pinglun; that id is bound as a TextView, which makes the cast valid.
     */
    @Override
    public void RefreshComment(String detail, View view, String newId) {
        commentNum = detail;

        if (!StringUtils.isEmpty(commentNum) && view.getId() == R.id.txt_pinglun) {
            TextView txt_zan = (TextView) view;
            txt_zan.setText(commentNum);
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, which finishes the activity; a result
        // set after finishing may not reach the caller.
        Intent intent = new Intent();
        intent.putExtra("videoDetail", newDetail);
        setResult(QuestionDetailActivity.RESULT_VIDEO_OK, intent);
        super.onBackPressed();
        newDetail = null;
        AnswerVideoActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the previous listener on the shared GSY video manager and clears the stored one
        // before releasing the videos.
        video_player.getGSYVideoManager().setListener(video_player.getGSYVideoManager().lastListener());
        video_player.getGSYVideoManager().setLastListener(null);
        video_player.releaseVideos();
        SwitchVideoUtil.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the answer together with title and questionId, because the static field alone is
        // not restored when the activity is recreated.
        outState.putString("title", title);
        outState.putString("questionId", questionId);
        outState.putSerializable("videoDetail", newDetail);
        super.onSaveInstanceState(outState);
    }
}
