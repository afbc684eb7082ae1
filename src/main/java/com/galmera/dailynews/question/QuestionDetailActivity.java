/*
 * Shows one question with its answers: a header with the asker, title, body text and up to three
 * images, then a paged answer list that loads more on pull-up. onCreate reads the question id,
 * builds the header and adapter, wires every click, and asks QuestionDetailPresenter for the
 * detail and the first answer page. The presenter reports back through loadDetailSuccess,
 * loadQuestionAnswerSuccess and their failure methods. Handlers read and change the loaded
 * NewDetail and the shared homeNews list in place before redrawing, so most actions show their
 * effect before the server replies. Answer screens are opened for a result, and onActivityResult
 * copies their like, follow and comment values back into the matching rows.
 */
package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.IQuestionDetailView;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.presenter.QuestionDetailPresenter;
import com.galmera.dailynews.question.adapter.QuestionAnswerListAdapter;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.RecycleViewDivider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the pull-to-refresh callbacks that drive paging, and IQuestionDetailView so the
 * presenter can deliver its results here.
 */
public class QuestionDetailActivity extends BasicActivity implements PullToRefreshBase
        .OnRefreshListener2, IQuestionDetailView {
    private final static int PHONE_LOGIN_CODE = 1000;
    /**
     * Request code for the text answer screen. Inside this class the name hides Activity's own
     * RESULT_OK, so here it means 1100 and is compared with requestCode, not resultCode.
     */
    public static int RESULT_OK = 1100;
    /**
     * Request code for the video answer screen, checked in onActivityResult.
     */
    public static int RESULT_VIDEO_OK = 1200;
    /**
     * The two title bars swap while scrolling: title_contain1 shows while the header's question
     * title is on screen, and title_contain2 shows once it scrolls away.
     */
    @BindView(R.id.title_contain1)
    ConstraintLayout title_contain1;
    @BindView(R.id.title_contain2)
    ConstraintLayout title_contain2;
    @BindView(R.id.progress_view)
    View progress_view;
    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView recycler_view;
    @BindView(R.id.image_right)
    ImageView image_right;
    @BindView(R.id.text_shoucang)
    TextView text_shoucang;
    @BindView(R.id.text_write)
    TextView text_write;
    @BindView(R.id.text_ask)
    TextView text_ask;
    @BindView(R.id.text_title)
    TextView text_title;

    /**
     * These views live in the inflated list header, not in the activity layout, so initView looks
     * them up by hand instead of through ButterKnife.
     */
    CircleImageView image_source;//头像
    ImageView img_v;
    TextView txt_author;//作者
    TextView txt_follow;//关注
    TextView text_tag;//标签
    TextView txt_que_title;//问题标题
    LinearLayout layout_img;//问题图片布局
    TextView txt_remark;
    TextView txt_remark_short;//问题内容，折叠显示
    TextView txt_zhankai;//展开问题内容和图片
    ImageView image_view1;//问题图片
    ImageView image_view2;//问题图片
    ImageView image_view3;//问题图片

    TextView txt_num;//回答数，收藏数

    //邀请回答
    TextView txt_yaoqing;
    /**
     * Every image path of the question, split from its comma-separated field. It stays null when
     * the question has no images, and openImage indexes into it.
     */
    private String[] imageUrls;
    private View item_news_Header;
    private QuestionAnswerListAdapter adapter;
    /**
     * Backing list given to the adapter. It is cleared and appended in place, so the adapter
     * always works on this same instance.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    private String newId;
    /**
     * Last answer page loaded, counting from 1. loadQuestionAnswerSuccess overwrites it with the
     * page index the response reports.
     */
    private int pageCount = 1;
    /**
     * Total answer pages from the last response. It is 0 until the first page arrives, so an early
     * pull-up reports that everything is loaded.
     */
    private int pageTotal;
    private QuestionDetailPresenter presenter;
    private CommonPresenter commonPresenter;
    /**
     * Null until loadDetailSuccess receives status 200, which is why most header handlers check it
     * before use.
     */
    private NewDetail newDetail;


    /**
     * Opens the screen for one question; the newId extra is the only value onCreate reads from the
     * intent.
     */
    public static void getInstance(Context context, String newId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("newId", newId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // When the activity is recreated, the id comes from the bundle written in
        // onSaveInstanceState rather than from the intent.
        if (savedInstanceState != null) {
            newId = savedInstanceState.getString("newId");
        } else {
            newId = intent.getStringExtra("newId");
        }
        presenter = new QuestionDetailPresenter(this, this);
        commonPresenter = new CommonPresenter(this);
        // initView must run first, because initViewEvent attaches listeners to the header views
        // and the adapter that initView creates.
        initView();
        initViewEvent();
        // The detail and the first answer page are requested together. Their callbacks fill the
        // header and the list separately, so they may arrive in either order.
        presenter.loadDetail(newId);
        presenter.loadQuestionAnswer(1, newId);
    }

    private void initView() {
        // Inflated with no parent and later attached as the adapter header, so it scrolls together
        // with the answers.
        item_news_Header = LayoutInflater.from(this).inflate(R.layout.question_head, null);
        image_source = (CircleImageView) item_news_Header.findViewById(R.id.image_source);
        img_v = (ImageView) item_news_Header.findViewById(R.id.img_v);
        txt_author = (TextView) item_news_Header.findViewById(R.id.txt_author);
        txt_follow = (TextView) item_news_Header.findViewById(R.id.follow);
        text_tag = (TextView) item_news_Header.findViewById(R.id.text_tag);
        txt_que_title = (TextView) item_news_Header.findViewById(R.id.txt_que_title);
        txt_remark_short = (TextView) item_news_Header.findViewById(R.id.txt_remark_short);
        txt_zhankai = (TextView) item_news_Header.findViewById(R.id.txt_zhankai);
        txt_remark = (TextView) item_news_Header.findViewById(R.id.txt_remark);
        layout_img = (LinearLayout) item_news_Header.findViewById(R.id.layout_img);
        image_view1 = (ImageView) item_news_Header.findViewById(R.id.image_view1);
        image_view2 = (ImageView) item_news_Header.findViewById(R.id.image_view2);
        image_view3 = (ImageView) item_news_Header.findViewById(R.id.image_view3);
        txt_num = (TextView) item_news_Header.findViewById(R.id.txt_num);
        txt_yaoqing = (TextView) item_news_Header.findViewById(R.id.txt_yaoqing);


        adapter = new QuestionAnswerListAdapter(homeNews);
        // With a header in place, each adapter view position is one higher than the item's index
        // in homeNews.
        adapter.addHeaderView(item_news_Header);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycler_view.getRefreshableView().addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.color_r_line)));
        recycler_view.getRefreshableView().setAdapter(adapter);
        // Only pull from the end is enabled, which drives paging; onPullDownToRefresh is never
        // triggered.
        recycler_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recycler_view.setOnRefreshListener(this);
    }

    private void initViewEvent() {
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is refused when isShare is 1. Otherwise it needs isPublish to be 1, and
                // any other value shows the not-forwardable message.
                if (newDetail != null && newDetail.getData() != null) {
                    if (newDetail.getData().getIsShare() == 1) {
                        ToastUtil.show("抱歉，该文章不支持分享");
                    } else if (newDetail.getData().getIsPublish() == 1) {
                        showSharedDlg();
                    } else {
                        ToastUtil.show("本文章不支持转发");
                    }
                }
            }
        });
        // The avatar and the author name both open the asker's profile, but only once the detail
        // has loaded.
        image_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail != null && newDetail.getData() != null) {
                    UiNavigateUtil.startAuthorActivity(QuestionDetailActivity.this, newDetail
                            .getData().getCreateById(), newDetail.getData().getCreateUser());
                }
            }
        });

        txt_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail != null && newDetail.getData() != null) {
                    UiNavigateUtil.startAuthorActivity(QuestionDetailActivity.this, newDetail.getData()
                            .getCreateById(), newDetail.getData().getCreateUser());
                }
            }
        });
        txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding swaps the collapsed text for the full text and shows the image row
                // only if the question has images. After this the expand link stays hidden.
                if (!StringUtils.isEmpty(newDetail.getData().getTitleFilePath())) {
                    layout_img.setVisibility(View.VISIBLE);
                }
                txt_zhankai.setVisibility(View.GONE);
                txt_remark_short.setVisibility(View.GONE);
                txt_remark.setVisibility(View.VISIBLE);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter passes a position that excludes the header, so getItem returns
                // the tapped answer directly.
                NewDetail.Data row = (NewDetail.Data) adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.text_dianzan) {
                    // An isAgree value of 1 blocks likes on this answer, and liking also needs a
                    // logged-in user.
                    if (row.getIsAgree() == 1) {
                        ToastUtil.show("抱歉，该内容不支持点赞");
                    } else if (!LoginKeyUtil.isLogin()) {
                        UiNavigateUtil.toastLoginActivity(QuestionDetailActivity.this);
                    } else {
                        //点赞
                        presenter.clickZan(row.getId(), "1");
                        // The same request is sent for both like and unlike. The local state flips
                        // on isAgreeByMe, where 1 means liked and 2 not liked. Example: a liked
                        // answer with 8 likes becomes 2 with 7, and an unliked one with 8 becomes
                        // 1 with 9.
                        if (row.getIsAgreeByMe() != 1) {
                            row.setIsAgreeByMe(1);
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior()
                                    .getAgreeWithCount() + 1);
                        } else {
                            row.setIsAgreeByMe(2);
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior()
                                    .getAgreeWithCount() - 1);
                        }
                        // Adds one for the header row so the matching list item is redrawn.
                        adapter.notifyItemChanged(position + 1);
                    }
                } else if (id == R.id.text_zhuanfa || id == R.id.image_right) {
                    //转发
                    if (row.getIsShare() == 1) {
                        ToastUtil.show("抱歉，该内容不支持转发");
                    } else {
                        // The share image is chosen in this order: the video cover, then the first
                        // path in titleFilePath, then the data source icon when the author has no
                        // photo, and otherwise the author photo. Every branch links to the same
                        // page, built from the question id and the answer id.
                        if (!TextUtils.isEmpty(row.getVideoCover())) {
                            //视频封面分享
                            commonPresenter.initSharedDlg(
                                    QuestionDetailActivity.this,
                                    row.getId(),
                                    "1",
                                    (row.getCreateUser() + "回答了" + newDetail.getData()
                                            .getTitle()),
                                    row.getContent(),
                                    UriUtil.checkUri(row.getVideoCover()),
                                    String.format("http://news.example/hotnews/code/QA.html?id=%s&answerId=%s",
                                            newId, row.getId()));
                        } else if (!TextUtils.isEmpty(row.getTitleFilePath())) {
                            // Splitting a non-empty string can still give no elements; for example
                            // ",".split(",") has length 0. In that case the overload without an
                            // image argument is used.
                            String[] urls = row.getTitleFilePath().split(",");
                            int len = urls.length;
                            if (len > 0) {
                                commonPresenter.initSharedDlg(
                                        QuestionDetailActivity.this,
                                        row.getId(),
                                        "1",
                                        (row.getCreateUser() + "回答了" + newDetail.getData()
                                                .getTitle()),
                                        row.getContent(),
                                        UriUtil.checkUri(urls[0]),
                                        String.format("http://news.example/hotnews/code/QA.html?id=%s&answerId=%s",
                                                newId, row.getId()));
                            } else {
                                commonPresenter.initSharedDlg(
                                        QuestionDetailActivity.this,
                                        row.getId(),
                                        "1",
                                        (row.getCreateUser() + "回答了" + newDetail.getData()
                                                .getTitle()),
                                        row.getContent(),
                                        String.format("http://news.example/hotnews/code/QA.html?id=%s&answerId=%s",
                                                newId, row.getId()));
                            }
                        } else if (StringUtils.isEmpty(row.getCreateUserPhoto())) {

                            commonPresenter.initSharedDlg(
                                    QuestionDetailActivity.this,
                                    row.getId(),
                                    "1",
                                    (row.getCreateUser() + "回答了" + newDetail.getData()
                                            .getTitle()),
                                    row.getContent(),
                                    row.getDataSourceIcon(),
                                    String.format("http://news.example/hotnews/code/QA.html?id=%s&answerId=%s",
                                            newId, row.getId()));
                        } else {
                            commonPresenter.initSharedDlg(
                                    QuestionDetailActivity.this,
                                    row.getId(),
                                    "1",
                                    (row.getCreateUser() + "回答了" + newDetail.getData()
                                            .getTitle()),
                                    row.getContent(),
                                    row.getCreateUserPhoto(),
                                    String.format("http://news.example/hotnews/code/QA.html?id=%s&answerId=%s",
                                            newId, row.getId()));
                        }
                    }
                } else if (id == R.id.image_portrait) {
                    //头像
                    UiNavigateUtil.startAuthorActivity(QuestionDetailActivity.this, row
                            .getCreateById(), row.getCreateUser());
                } else if (id == R.id.follow) {
                    //关注作者
                    if (!LoginKeyUtil.isLogin()) {
                        UiNavigateUtil.toastLoginActivity(QuestionDetailActivity.this);
                    } else if (row != null) {
                        // The row's follow flag is flipped before the request is sent, and the
                        // callbacks do nothing, so the list shows the new state at once. A value
                        // of 1 means followed and 2 not followed.
                        if (row.getFollowedByMe() == 1) {
                            row.setFollowedByMe(2);
                            commonPresenter.unFollowMe(row.getCreateById(), row.getCreateUser(),
                                    new HttpResponeInterface() {
                                @Override
                                public void success() {                               }
                            });
                        } else {
                            row.setFollowedByMe(1);
                            commonPresenter.followMe(row.getCreateById(), row.getCreateUser(), new
                                    HttpResponeInterface() {
                                        @Override
                                        public void success() {
                                        }
                                    });
                        }
                        adapter.notifyItemChanged(position + 1);
                    }
                } else if (id == R.id.txt_zanfirst || id == R.id.txt_zansecend) {
                    // The tapped liker's user id is read from the view's tag and passed to the
                    // author screen with an empty name.
                    String createid = view.getTag().toString();
                    UiNavigateUtil.startAuthorActivity(QuestionDetailActivity.this, createid, "");
                } else if (id == R.id.text_pinglun) {
                    //点击回答，跳转到回答详情
                    //回答详情，回答评论
                    if (row.getFileType() == 3011) {
                        // File type 3011 opens the video screen. The answer row itself is handed
                        // over through a static field, while the title and question id go in the
                        // intent.
                        AnswerVideoActivity.newDetail = row;
                        Intent intent = new Intent(QuestionDetailActivity.this,
                                AnswerVideoActivity.class);
                        intent.putExtra("title", newDetail.getData().getTitle());
                        intent.putExtra("questionId", newDetail.getData().getId());
                        startActivityForResult(intent, RESULT_VIDEO_OK);
                    } else {
                        // Text answers open AnswerDetailsActivity with the like count. The extra
                        // pinlun marks that the comment action was tapped; the whole-row tap below
                        // leaves it out.
                        Intent intent = new Intent(QuestionDetailActivity.this,
                                AnswerDetailsActivity.class);
                        intent.putExtra("title", newDetail.getData().getTitle());
                        intent.putExtra("answer", newDetail.getData().getSubContentCount());
                        intent.putExtra("questionId", newDetail.getData().getId());
                        // 赞数
                        intent.putExtra("zanNum",
                                row.getContentBehavior().getAgreeWithCount());
                        intent.putExtra("id", row.getId());
                        intent.putExtra("pinlun", "pinlun");
                        startActivityForResult(intent, RESULT_OK);
                    }
                }
            }
        });

        // Tapping elsewhere on an answer opens the same screens as the comment action, with the
        // same request codes, so onActivityResult handles both.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击跳转
                NewDetail.Data item = (NewDetail.Data) adapter.getItem(position);
                //回答详情，回答评论
                if (item.getFileType() == 3011) {
                    AnswerVideoActivity.newDetail = item;
                    Intent intent = new Intent(QuestionDetailActivity.this, AnswerVideoActivity.class);
                    intent.putExtra("title", newDetail.getData().getTitle());
                    intent.putExtra("questionId", newDetail.getData().getId());
                    startActivityForResult(intent, RESULT_VIDEO_OK);
                } else {
                    Intent intent = new Intent(QuestionDetailActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("title", newDetail.getData().getTitle());
                    intent.putExtra("answer", newDetail.getData().getSubContentCount());
                    intent.putExtra("questionId", newDetail.getData().getId());
                    // 赞数
                    intent.putExtra("zanNum", item.getContentBehavior().getAgreeWithCount());
                    intent.putExtra("id", item.getId());
                    startActivityForResult(intent, RESULT_OK);
                }
            }
        });

        text_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.toastLoginActivity(QuestionDetailActivity.this);
                } else {
                    if (newDetail != null && newDetail.getData() != null) {
                        // An isCollection of 0 means not collected. The icon, label and count
                        // change locally right after the request is sent. Example: 12 answers and
                        // 5 collections becomes the text 12个回答.6人收藏.
                        if (newDetail.getData().getIsCollection() == 0) {
                            commonPresenter.collectNews(newId);
                            newDetail.getData().setIsCollection(1);
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.que_guanzhu_yellow);
                            text_shoucang.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            text_shoucang.setText("已关注");
                            int cnum = 0;
                            if (newDetail.getData().getContentBehavior() != null) {
                                cnum = newDetail.getData().getContentBehavior().getCollectionCount();
                                newDetail.getData().getContentBehavior().setCollectionCount(cnum + 1);
                            }
                            String numStr = newDetail.getData().getSubContentCount() + "个回答." + (cnum + 1) + "人收藏";
                            txt_num.setText(numStr);
                        } else {
                            commonPresenter.unCollectNews(newId);
                            newDetail.getData().setIsCollection(0);
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.que_guanzhu);
                            text_shoucang.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            text_shoucang.setText("关注");
                            // When uncollecting, the count never drops below zero: 0 stays 0, and
                            // 5 is stored and shown as 4. With no behavior data the text shows 0.
                            int cnum = 0;
                            if (newDetail.getData().getContentBehavior() != null) {
                                cnum = newDetail.getData().getContentBehavior().getCollectionCount();
                                if (cnum > 0) {
                                    newDetail.getData().getContentBehavior().setCollectionCount(cnum - 1);
                                }
                            }
                            if (cnum > 0) {
                                cnum--;
                            }
                            String numStr = newDetail.getData().getSubContentCount() + "个回答." + cnum + "人收藏";
                            txt_num.setText(numStr);
                        }
                    }
                }
            }
        });

        recycler_view.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Bottom edge of the question title, measured within the header.
                int layoutPos = txt_que_title.getTop() + txt_que_title.getHeight();
                // The header's top goes negative as it scrolls up. Example: a title bottom of 300
                // and a header top of -320 gives -300 > -320, so the title is off screen and the
                // compact bar title_contain2 is shown.
                int top = adapter.getHeaderLayout().getTop();
                if (-layoutPos > top) {
                    title_contain2.setVisibility(View.VISIBLE);
                    title_contain1.setVisibility(View.GONE);
                } else {
                    title_contain2.setVisibility(View.GONE);
                    title_contain1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        txt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following the asker from the header goes through followOper, which also handles
                // the login check.
                followOper();
            }
        });
        txt_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inviting others to answer needs a login; without one, the login prompt opens
                // instead.
                if (LoginKeyUtil.isLogin()) {
                    //邀请回答界面
                    RecommdAnswerActivity.getInstance(QuestionDetailActivity.this, newId);
                } else {
                    UiNavigateUtil.toastLoginActivity(QuestionDetailActivity.this);
                }
            }
        });

        // Each thumbnail opens the photo browser over all the question's images, starting at that
        // thumbnail's own index.
        image_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看所有图片
                openImage(0);
            }
        });

        image_view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看所有图片
                openImage(1);
            }
        });

        image_view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看所有图片
                openImage(2);
            }
        });

        text_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing an answer and asking a new question both require a login.
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.toastLoginActivity(QuestionDetailActivity.this);
                } else {
                    //回答问题页面
                    AnswerQuesActivity.getInstance(QuestionDetailActivity.this, newId);
                }
            }
        });

        text_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.toastLoginActivity(QuestionDetailActivity.this);
                } else {
                    CreateQuestionActivity.getInstance(QuestionDetailActivity.this);
                }
            }
        });
    }

    /**
     * Passes the full path array plus the tapped path as the starting image. Indexes 0 to 2 match
     * the three thumbnails.
     */
    private void openImage(int index) {
        UiNavigateUtil.startPhotoBrowserActivity(this, imageUrls, imageUrls[index]);
    }

    /**
     * Toggles following of the question's author. The button text changes at once through
     * setFollowView, but followedByMe is only updated inside the success callback, so the
     * direction of the next tap depends on whether that callback has run.
     */
    private void followOper() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(QuestionDetailActivity.this);
        } else {
            if (newDetail != null) {
                if (newDetail.getData().getFollowedByMe() == 1) {
                    //取消关注
                    commonPresenter.unFollowMe(newDetail.getData().getCreateById(), newDetail.getData()
                            .getCreateUser(), new HttpResponeInterface() {
                        @Override
                        public void success() {
                            newDetail.getData().setFollowedByMe(2);
                        }
                    });
                    setFollowView(false);
                } else {
                    commonPresenter.followMe(newDetail.getData().getCreateById(), newDetail.getData()
                            .getCreateUser(), new HttpResponeInterface() {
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
     * Shows a full-screen, focusable popup with the collect or uncollect message, anchored under
     * the collect button. A Handler on the calling thread's looper dismisses it after 2000 ms.
     */
    private void showCollectPop(boolean col) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_collection, null);
        final PopupWindow popCol = new PopupWindow(contentView,
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT, true);
        popCol.setContentView(contentView);
        TextView tv_collection = (TextView) contentView.findViewById(R.id.tv_collection);
        if (col) {
            tv_collection.setText("收藏成功");
        } else {
            tv_collection.setText("取消收藏");
        }
        popCol.showAsDropDown(text_shoucang);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popCol.dismiss();
            }
        }, 2000);

    }

    /**
     * 显示分享dialog
     */
    private void showSharedDlg() {
        String content;
        // Builds the share summary from the question body: HTML is turned into text, every
        // whitespace character is removed, and the result is cut to its first 50 characters.
        if (newDetail != null && newDetail.getData() != null) {
            content = newDetail.getData().getContent();
            if (TextUtils.isEmpty(content)) {
                content = "";
            } else {
                content = StringUtils.Html2Text(content);
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                content = p.matcher(content).replaceAll("");
                int num = 50;
                if (content.length() > num) {
                    content = content.substring(0, num);
                }
            }

            // The question link leaves answerId empty because the whole question is shared, not a
            // single answer.
            String url = String.format("http://news.example/hotnews/code/QA.html?id=%s&answerId=%s",
                    newDetail.getData().getId(), "");
            // An empty summary, from a missing body or one that was only whitespace, falls back to
            // the question title.
            if (StringUtils.isEmpty(content)) {
                content = newDetail.getData().getTitle();
            }
            // Without question images, the data source icon is the share image; otherwise the
            // titleFilePath string is passed unsplit.
            if (StringUtils.isEmpty(newDetail.getData().getTitleFilePath())) {
                initSharedDlg(newDetail.getData().getId(), "1", newDetail.getData().getTitle(),
                        content, newDetail.getData().getDataSourceIcon(), url);
            } else {
                initSharedDlg(newDetail.getData().getId(), "1", newDetail.getData()
                        .getTitle(), content, newDetail.getData().getTitleFilePath(), url);
            }
            Common.setUser_list(6003, new ArrayList<>());
            showShareLocal();
        }
    }

    /**
     * Left empty because the mode set in initView allows only pull from the end.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Paging guard: with no network, or no further page, the refresh only ends with a toast.
     * Example: with pageTotal 3 and pageCount 1, page 2 is loaded; at pageCount 3 the all-loaded
     * message shows.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        NetWorkUtil.NetworkType netType = NetWorkUtil.getNetStatus(this);
        if (netType == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            // onRefreshComplete is needed on every path that does not start a load, or the footer
            // spinner stays on screen.
            recycler_view.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部内容");
            recycler_view.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            pageCount++;
            presenter.loadQuestionAnswer(pageCount, newId);
        }
    }

    @Override
    public void loadDetailSuccess(NewDetail newDetail) {
        progress_view.setVisibility(View.GONE);
        // Any status other than 200 shows the server message and closes the screen, so newDetail
        // is never set from a failed response.
        if (newDetail.getStatus() == 200) {
            this.newDetail = newDetail;
            refreshHead();
        } else {
            ToastUtil.show(newDetail.getMessage());
            finish();
        }
    }

    @Override
    public void loadDetailFail() {
        // Only hides the loading view; the header stays unfilled and newDetail stays null.
        progress_view.setVisibility(View.GONE);
    }

    @Override
    public void loadQuestionAnswerSuccess(int pageIndex, int totalPage, List<NewDetail.Data> answerList) {
        // Page 1, as requested from onCreate, replaces the list, while later pages append.
        // pageCount and pageTotal are taken from the response so the next pull-up continues from
        // there.
        if (pageIndex == 1) {
            homeNews.clear();
        }
        homeNews.addAll(answerList);
        pageCount = pageIndex;
        pageTotal = totalPage;
        adapter.notifyDataSetChanged();
        recycler_view.onRefreshComplete();
    }

    @Override
    public void loadQuestionAnswerFail() {
        // Stops the pull-up spinner; the list keeps the rows it already had.
        recycler_view.onRefreshComplete();
    }

    /**
     * Fills the header from newDetail and does nothing when the detail carries no data.
     */
    private void refreshHead() {
        if (newDetail.getData() != null) {
            String createById = newDetail.getData().getCreateById();
            String crateUser = newDetail.getData().getCreateUser();
            String userPhoto = newDetail.getData().getCreateUserPhoto();
            // The author avatar falls back to the data source icon when the user photo is empty.
            if (TextUtils.isEmpty(userPhoto)) {
                userPhoto = newDetail.getData().getDataSourceIcon();
            }
            GlideUtil.with(UriUtil.checkUri(userPhoto), image_source);
            txt_author.setText(crateUser);

            int follow = newDetail.getData().getFollowedByMe();
            if (follow == 1) {
                setFollowView(true);
            } else {
                setFollowView(false);
            }
            // identifyInfo controls both the verified badge img_v and the tag text set below.
            if (StringUtils.isEmpty(newDetail.getData().getIdentifyInfo())) {
                img_v.setVisibility(View.GONE);
            } else {
                img_v.setVisibility(View.VISIBLE);
            }
            // The follow button is made INVISIBLE, keeping its space in the layout, when the
            // logged-in user is the one who asked the question.
            if (!StringUtils.isEmpty(createById) && LoginKeyUtil.isLogin() &&
                    createById.equals(LoginKeyUtil.getUserID())) {
                txt_follow.setVisibility(View.INVISIBLE);
            }
            if (StringUtils.isEmpty(newDetail.getData().getIdentifyInfo())) {
                text_tag.setVisibility(View.GONE);
            } else {
                text_tag.setText(newDetail.getData().getIdentifyInfo());
                text_tag.setVisibility(View.VISIBLE);
            }
            txt_que_title.setText(newDetail.getData().getTitle());
            text_title.setText(newDetail.getData().getTitle());
            // The collect button mirrors isCollection, with 0 meaning not collected, the same rule
            // the click handler uses.
            int isCollection = newDetail.getData().getIsCollection();
            if (isCollection == 0) {
                Drawable drawableLeft = getResources().getDrawable(R.mipmap.que_guanzhu);
                text_shoucang.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                text_shoucang.setText("关注");
            } else {
                text_shoucang.setText("已关注");
                Drawable drawableLeft = getResources().getDrawable(R.mipmap.que_guanzhu_yellow);
                text_shoucang.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }

            int cnum = 0;
            if (newDetail.getData().getContentBehavior() != null) {
                cnum = newDetail.getData().getContentBehavior().getCollectionCount();
            }
            String numStr = newDetail.getData().getSubContentCount() + "个回答." + cnum + "人收藏";
            txt_num.setText(numStr);

            // With neither text nor images, the whole body area is hidden; otherwise the text is
            // shown collapsed together with the expand link.
            if (StringUtils.isEmpty(newDetail.getData().getTitleFilePath()) &&
                    StringUtils.isEmpty(newDetail.getData().getContent())) {
                txt_remark_short.setVisibility(View.GONE);
                txt_remark.setVisibility(View.GONE);
                txt_zhankai.setVisibility(View.GONE);
                layout_img.setVisibility(View.GONE);

            } else {
                String content = newDetail.getData().getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    // Same cleanup as the share summary, removing all whitespace but without the
                    // 50-character cut.
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                }

                txt_remark_short.setText(content);
                txt_remark.setText(content);
                txt_remark_short.setVisibility(View.VISIBLE);
                txt_zhankai.setVisibility(View.VISIBLE);

                if (!StringUtils.isEmpty(newDetail.getData().getTitleFilePath())) {
                    // imageUrls keeps every path for the photo browser, but only the first three
                    // get thumbnails.
                    String[] urls = newDetail.getData().getTitleFilePath().split(",");
                    int len = urls.length;
                    imageUrls = urls;

                    if (len != 0) {
                        // Each slot shows the def_bg placeholder until Glide delivers its image.
                        image_view1.setImageResource(R.mipmap.def_bg);
                        image_view2.setImageResource(R.mipmap.def_bg);
                        image_view3.setImageResource(R.mipmap.def_bg);
                        // Example: two paths make image_view1 and image_view2 visible and load
                        // them, and leave image_view3 unchanged.
                        if (len > 0) {
                            image_view1.setVisibility(View.VISIBLE);
                            GlideUtil.with(UriUtil.checkUri(urls[0]), image_view1);
                        }
                        if (len > 1) {
                            image_view2.setVisibility(View.VISIBLE);
                            GlideUtil.with(UriUtil.checkUri(urls[1]), image_view2);
                        }
                        if (len > 2) {
                            image_view3.setVisibility(View.VISIBLE);
                            GlideUtil.with(UriUtil.checkUri(urls[2]), image_view3);
                        }
                    }

                } else {
                    // Without images, the expand link is kept only when the last line of the
                    // collapsed text is ellipsized, that is, when the text was cut off.
                    int ellipsisCount = txt_remark_short.getLayout().
                            getEllipsisCount(txt_remark_short.getLineCount() - 1);
                    if (ellipsisCount > 0) {
                        txt_zhankai.setVisibility(View.VISIBLE);
                    } else {
                        txt_zhankai.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Only changes the follow button's label and colour; it does not touch followedByMe.
     */
    private void setFollowView(boolean isFollowed) {
        if (isFollowed) {
            txt_follow.setText("已关注");
            txt_follow.setTextColor(getResources().getColor(R.color.gray));
        } else {
            txt_follow.setText("关注");
            txt_follow.setTextColor(getResources().getColor(R.color.tab_font_color_select));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // This requestCode is the class's own RESULT_OK, 1100, used by the text answer screen. Its
        // barRow extra lists changed answers, which are matched to rows by id.
        if (requestCode == RESULT_OK) {
            if (data != null) {
                List<Rows> listRows = (List<Rows>) data.getSerializableExtra("barRow");
                if (listRows != null && listRows.size() > 0) {
                    for (Rows Arows : listRows) {
                        if (!"".equals(Arows.getId()) && adapter != null) {
                            for (int i = 0; i < homeNews.size(); i++) {
                                NewDetail.Data rows = (NewDetail.Data) homeNews.get(i);
                                if (rows.getId().equals(Arows.getId())) {
                                    int agree = Arows.getIsAgreeByMe();
                                    int zan = Arows.getAgreeCount();
                                    int follow = Arows.getFollowedByMe();
                                    int comment = Arows.getCommentNumber();
                                    // A negative like count skips the follow flag, the like flag
                                    // and the count together; the comment count is checked on its
                                    // own.
                                    if (zan >= 0) {
                                        ((NewDetail.Data) homeNews.get(i)).setFollowedByMe(follow);
                                        ((NewDetail.Data) homeNews.get(i)).setIsAgreeByMe(agree);
                                        ((NewDetail.Data) homeNews.get(i)).getContentBehavior().setAgreeWithCount(zan);
                                    }
                                    if (comment >= 0) {
                                        ((NewDetail.Data) homeNews.get(i)).getContentBehavior()
                                                .setCommentCount(comment);
                                    }
                                    // The whole list is redrawn after each matching row.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == RESULT_VIDEO_OK) {
            if (data != null) {
                // The video screen returns the single updated answer under videoDetail. The same
                // copy rules apply, with the counts read from its contentBehavior.
                NewDetail.Data videoDetail = (NewDetail.Data) data.getSerializableExtra("videoDetail");
                if (videoDetail != null && !"".equals(videoDetail.getId()) && adapter != null) {
                    for (int i = 0; i < homeNews.size(); i++) {
                        NewDetail.Data rows = (NewDetail.Data) homeNews.get(i);
                        if (rows.getId().equals(videoDetail.getId())) {
                            int agree = videoDetail.getIsAgreeByMe();
                            int zan = videoDetail.getContentBehavior().getAgreeWithCount();
                            int follow = videoDetail.getFollowedByMe();
                            int comment = videoDetail.getContentBehavior().getCommentCount();
                            if (zan >= 0) {
                                ((NewDetail.Data) homeNews.get(i)).setFollowedByMe(follow);
                                ((NewDetail.Data) homeNews.get(i)).setIsAgreeByMe(agree);
                                ((NewDetail.Data) homeNews.get(i)).getContentBehavior().setAgreeWithCount(zan);
                            }
                            if (comment >= 0) {
                                ((NewDetail.Data) homeNews.get(i)).getContentBehavior()
                                        .setCommentCount(comment);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves newId so onCreate can restore it when the activity is recreated.
        outState.putString("newId", newId);
        super.onSaveInstanceState(outState);
    }

}
