/*
 * Shows the answers to one question as pages in a ViewPager, starting with one page and adding
 * another each time the last page reports through checkNext that more answers exist. Pages call
 * back into this activity through ScrollTabListener, and the activity reaches each page through
 * the adapter's holder array indexed by pagePosition. A header slides up with the visible page's
 * list, and the title bar swaps once the list scrolls past it. For each page a Rows record in
 * barRow tracks like count, comment count, follow state and content id; records of pages left
 * behind go into listRows, which is returned as the activity result on back. The bottom bar
 * handles sharing, collecting, liking with an animation, and commenting, which can first upload an
 * image and then also forward the answer.
 */
package com.galmera.dailynews.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.CallUserActivity;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.question.adapter.SlidingAnswerAdapter;
import com.galmera.dailynews.question.fragment.AnswerDetailsFragment;
import com.galmera.dailynews.question.listener.ScrollTabListener;
import com.galmera.dailynews.question.widget.ViewPagerSlide;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.galmera.dailynews.view.CommentPopWindow;
import com.galmera.dailynews.view.MarqueeTextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the pages' ScrollTabListener, the click handler for the header and bottom bar, and the
 * comment popup's callback target, so several of its interface methods are intentionally empty.
 */
public class AnswerDetailsActivity extends BasicActivity implements ScrollTabListener, View.OnClickListener, CommentPopWindow.CommentCallBack {

    /**
     * Title, id, questionId, pinlun and answer come from the launching intent or, after
     * recreation, from the saved state bundle, under the same keys.
     */
    private String title;
    /**
     * Answer id passed in by the caller; it builds the first page and is the content id used for
     * sharing, collecting and forwarding, and it is never reassigned when the pager moves.
     */
    private String id;
    private String questionId;
    /**
     * When non-empty, every setPinlunNum callback also asks the current page to open its comments.
     */
    private String pinlun;

    private ImageView image_left;
    private ImageView image_right;
    private ImageView image_share;
    private ImageView image_collect;
    private ImageView image_comment;
    private ImageView image_zan;

    private ViewPagerSlide mViewPager;
    private LinearLayout layout_comment;


    /**
     * Measured header height in pixels, handed to every page so its list can leave room for the
     * header above it.
     */
    private int mHeaderHeight;
    private int mMinHeaderHeight;
    /**
     * Always the negative of the header height, so the header can slide fully out of view but no
     * further.
     */
    private int mMinHeaderTranslation;

    private LinearLayout mHeader;
    private TextView tv_question;
    private TextView tv_reply;
    private TextView tv_next;
    private TextView text_source;
    private TextView text_fans_volume;
    private TextView btn_follow;
    private TextView text_comment_volume;
    private MarqueeTextView textview_comment_desc;

    private List<Fragment> mFragments;
    private SlidingAnswerAdapter mAdapter;
    /**
     * Number of pages created up front; initValues sets it to 1, and later pages are added one at
     * a time in checkNext.
     */
    private int mNumFragments;

    private CommonPresenter commonPresenter;

    private BottomDialog bottomDialog;

    /**
     * Created with file type 401 and counts of -1; refreshZan and setPinlunNum fill in real values
     * once the page reports.
     */
    private Rows barRow;// 评论或者点赞主体

    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private ConstraintLayout title_contain;
    private ConstraintLayout title_contain1;
    /**
     * Changed only at the end of onPageSelected, so while a swipe is in progress it still names
     * the page being left.
     */
    private int pagePosition = 0;//当前列表位置
    private PopupWindow mPopupWindow;//输入弹出框
    private CommentPopWindow popWindow;

    private BitmapProvider.Provider superLikeProvider;
    private SuperLikeLayout super_like_layout_comment;

    private View bottom_bar_editable_ex;

    /**
     * Answer count shown in the header, for example 5 becomes "5个回答".
     */
    private int answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_details);
        // The saved bundle wins over the intent, so a recreated activity keeps its values; both
        // sources default answer to 0.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            id = savedInstanceState.getString("id");
            questionId = savedInstanceState.getString("questionId");
            pinlun = savedInstanceState.getString("pinlun");
            answer = savedInstanceState.getInt("answer", 0);
        } else {
            title = getIntent().getStringExtra("title");
            id = getIntent().getStringExtra("id");
            questionId = getIntent().getStringExtra("questionId");
            pinlun = getIntent().getStringExtra("pinlun");
            answer = getIntent().getIntExtra("answer", 0);
        }
        commonPresenter = new CommonPresenter(this);

        // Must exist before initView, because the click handlers and page listeners set up there
        // add records to it.
        listRows = new ArrayList<>();

        initView();
        setSwipeBackEnable(false);
    }

    /**
     * Finds the views and wires the handlers; the like layout is looked up before initLike because
     * initLike hands it the bitmap provider.
     */
    private void initView() {
        super_like_layout_comment = findViewById(R.id.super_like_layout_comment);
        initLike();
        initDialog();
        image_left = findViewById(R.id.image_left);
        image_right = findViewById(R.id.image_right);
        image_share = findViewById(R.id.image_share);
        image_collect = findViewById(R.id.image_collect);
        image_comment = findViewById(R.id.image_comment);
        image_zan = findViewById(R.id.image_zan);

        mViewPager = findViewById(R.id.view_pager);
        layout_comment = findViewById(R.id.layout_comment);

        mHeader = findViewById(R.id.header);

        tv_question = findViewById(R.id.tv_question);
        tv_reply = findViewById(R.id.tv_reply);
        tv_next = findViewById(R.id.tv_next);

        text_source = findViewById(R.id.text_source);
        text_fans_volume = findViewById(R.id.text_fans_volume);
        btn_follow = findViewById(R.id.btn_follow);
        text_comment_volume = findViewById(R.id.text_comment_volume);
        textview_comment_desc = findViewById(R.id.textview_comment_desc);
        // The cached tip text under "commentTips" is also used as the hint in both comment popups.
        textview_comment_desc.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));
        title_contain1 = findViewById(R.id.title_contain1);
        title_contain = findViewById(R.id.title_contain);

        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the top-left arrow saves the current page's record like
                // onBackPressed does: it is appended to listRows and the whole list is returned
                // under "barRow"; when barRow is null no result is set.
                if (barRow != null) {
                    listRows.add(barRow);
                    barRow = null;
                    Intent intent = new Intent();
                    intent.putExtra("barRow", (Serializable) listRows);
                    setResult(QuestionDetailActivity.RESULT_OK, intent);
                }
                finish();
            }
        });

        // measure(0, 0) uses unspecified specs, and the posted runnable runs after layout, so
        // getHeight returns the real height before any page is built; mFragments and mAdapter stay
        // null until it runs.
        mHeader.measure(0, 0);
        mHeader.post(new Runnable() {
            @Override
            public void run() {
                mMinHeaderHeight = mHeader.getHeight();
                initValues();
                setupAdapter();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNext is true while the current page's detail is still loading, so the next
                // button only asks the user to wait.
                if (isNext) {
                    ToastUtil.show("请稍等...");
                } else {
                    // Advancing triggers onPageSelected, which swaps barRow and asks the new page
                    // to load.
                    if (pagePosition == mFragments.size() - 1) {
                        ToastUtil.show("已经是最后一个回答");
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                }
            }
        });

        text_source.setText(title);
        text_fans_volume.setText(answer + "个回答");
        tv_question.setText(title);
        tv_reply.setText(answer + "个回答");

        btn_follow.setOnClickListener(this);
        image_right.setOnClickListener(this);
        image_share.setOnClickListener(this);
        image_collect.setOnClickListener(this);
        image_comment.setOnClickListener(this);
        image_zan.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
    }

    // 初始化底部评论弹出框
    private void initDialog() {
        // Builds the bottom comment dialog once; later calls reuse it and its edit text.
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });
            // Closing the keyboard on every dismiss keeps it from staying open after the dialog
            // goes away, whether by a successful send or by the user.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    /**
     * Collects the drawables the like burst animation draws from; the digit array is listed 0
     * through 9 and the level array 1 through 3, so keep that order when editing.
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
                R.mipmap.multi_digg_num_9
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
     * Worked example: a 300 px header gives mHeaderHeight 300, mMinHeaderTranslation -300 and one
     * starting page.
     */
    private void initValues() {
        mHeaderHeight = mMinHeaderHeight;
        mMinHeaderTranslation = -mMinHeaderHeight;
        mNumFragments = 1;
    }

    /**
     * Creates the starting pages (index, header height, answer id, flag true) and attaches the
     * adapter; it runs from the header's post callback, after the header has a real height.
     */
    private void setupAdapter() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mNumFragments; i++) {
            mFragments.add(AnswerDetailsFragment.newInstance(i, mHeaderHeight, id, true));
        }

        mAdapter = new SlidingAnswerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);

        SparseArrayCompat<ScrollTabListener> scrollTabHolders = mAdapter.getScrollTabHolders();
        // valueAt reads the holder array by index, which matches page order only while every
        // earlier page has registered; if the first page has registered, it is asked to load and a
        // fresh record for the starting answer id is made.
        ScrollTabListener fragmentContent = scrollTabHolders.valueAt(pagePosition);
        if (fragmentContent != null) {
            fragmentContent.checkNextData(true, "");
            //生成新的评论主体
            barRow = new Rows();
            barRow.setFileType(401);
            barRow.setId(id);
            barRow.setAgreeCount(-1);
            barRow.setCommentNumber(-1);
        }
        // Keeps one page on each side alive, so adjacent holders normally stay registered while
        // the user swipes.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // A positive pixel offset means a drag between position and position + 1; the
                // incoming page is position when moving back and position + 1 when moving forward,
                // and it is given the visible header height, e.g. height 300 and translation -120
                // give 180.
                int currentItem = mViewPager.getCurrentItem();
                if (positionOffsetPixels > 0) {
                    SparseArrayCompat<ScrollTabListener> scrollTabHolders = mAdapter.getScrollTabHolders();
                    ScrollTabListener fragmentContent;
                    if (position < currentItem) {
                        fragmentContent = scrollTabHolders.valueAt(position);
                    } else {
                        fragmentContent = scrollTabHolders.valueAt(position + 1);
                    }

                    if (fragmentContent != null) {
                        fragmentContent.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Forward moves rotate barRow through listRows; backward moves leave it alone.
            @Override
            public void onPageSelected(int position) {
                // 储存一份barRow
                SparseArrayCompat<ScrollTabListener> scrollTabHolders = mAdapter.getScrollTabHolders();
                if (scrollTabHolders != null) {
                    ScrollTabListener currentHolder = scrollTabHolders.valueAt(position);
                    if (currentHolder != null) {
                        currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                        // Example: on page 0 with an empty listRows, swiping to 1 finds size 0 not
                        // above 1, pushes page 0's record and starts a new one with no id, which
                        // checkNext stamps later; when listRows already holds more than position
                        // entries, the record at that index is taken back out instead.
                        if (position > pagePosition) {
                            isNext = true;
                            if (listRows.size() > position) {
                                barRow = null;
                                barRow = listRows.get(position);
                                listRows.remove(position);
                            } else {
                                if (barRow != null) {
                                    listRows.add(barRow);
                                    barRow = null;
                                }
                                //生成新的评论主体
                                barRow = new Rows();
                                barRow.setFileType(401);
                                barRow.setAgreeCount(-1);
                                barRow.setCommentNumber(-1);
                            }
                        } else {
                            isNext = false;
                        }
                        // The first page asks for data with an empty offset and every later page
                        // with "1".
                        if (position < 1) {
                            currentHolder.checkNextData(true, "");
                        } else {
                            currentHolder.checkNextData(true, "1");
                        }
                    }
                    // Updated last so the comparison above still sees the page that was left.
                    pagePosition = position;
                }
            }
        });
    }

    /**
     * Pages need this call to line up with the header; the activity itself has nothing to adjust.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListViewScroll(RecyclerView view, int pagePosition) {
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(getScrollY(view));
        }
    }

    @Override
    public void onHeaderView(int flag) {

    }

    /**
     * Records of pages the user has moved forward from, in the order they were pushed; returned
     * under "barRow" when the activity closes.
     */
    private List<Rows> listRows;

    @Override
    public void setZanNum(int num) {
    }

    /**
     * barRow must already exist here; a positive count is shown on the badge (12 shows "12") and
     * zero or a negative count hides it.
     */
    @Override
    public void setPinlunNum(int num) {
        barRow.setCommentNumber(num);
        if (num > 0) {
            text_comment_volume.setText("" + num);
            text_comment_volume.setVisibility(View.VISIBLE);
        } else {
            text_comment_volume.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pinlun)) {
            SparseArrayCompat<ScrollTabListener> scrollTabHolders = mAdapter.getScrollTabHolders();
            ScrollTabListener currentHolder = scrollTabHolders.valueAt(pagePosition);
            currentHolder.setPinlunNum(0);
        }
    }

    @Override
    public void setPinlun(NewComents.Rows rows) {
    }

    /**
     * Latest detail reported by a page through checkNext; null until the first page loads, in
     * which case share shows a toast and collect and like skip their checks.
     */
    private NewDetail newDetail;
    /**
     * Starts true so the next button waits until the first page has reported.
     */
    private boolean isNext = true;

    /**
     * Called by a page after its detail loads; the id parameter shadows the field, so barRow and
     * any new page get the id the page supplied.
     */
    @Override
    public void checkNext(boolean next, String id, NewDetail newDetail) {
        this.newDetail = newDetail;
        isNext = false;
        refreshZan(newDetail);
        barRow.setId(id);
        // 0 means not collected; every other value marks the collect icon as selected.
        int isCollection = newDetail.getData().getIsCollection();
        if (isCollection == 0) {
            image_collect.setSelected(false);
        } else {
            image_collect.setSelected(true);
        }
        // A new page is added only when the user is on the last one, so repeated callbacks from
        // earlier pages never add pages.
        if (pagePosition == mFragments.size() - 1) {
            if (next) {
                // The new page's index equals the current list size, and its flag is false, unlike
                // the starting pages.
                mFragments.add(AnswerDetailsFragment.newInstance(mFragments.size(), mHeaderHeight, id, false));
                mAdapter.notifyDataSetChanged();
                SparseArrayCompat<ScrollTabListener> scrollTabHolders = mAdapter.getScrollTabHolders();
                ScrollTabListener fragmentContent = scrollTabHolders.valueAt(pagePosition);
                if (fragmentContent != null) {
                    fragmentContent.checkNextData(false, "");
                }
            } else {
                ToastUtil.show("已经是最后一个回答");
            }
        }
    }

    @Override
    public void checkNextData(boolean checkData, String offset) {

    }

    /**
     * Refused when the detail marks comments as disabled (isComment 1); with no detail yet the
     * popup still opens.
     */
    @Override
    public void showComment() {
        if (newDetail != null && newDetail.getData() != null && newDetail.getData().getIsComment() == 1) {
            ToastUtil.show("抱歉，该文章不支持评论");
            return;
        }
        showInputPop(textview_comment_desc.getText().toString());
    }

    @Override
    public void isFollow(int follow) {
        barRow.setFollowedByMe(follow);
    }

    /**
     * Uses the header's bottom edge as the threshold: once the list scrolls past it, title_contain
     * shows and title_contain1 hides, using INVISIBLE so the bars keep their layout space.
     */
    private void scrollHeader(int scrollY) {
        int h = mHeader.getTop() + mHeader.getHeight();
        if (scrollY >= h) {
            title_contain.setVisibility(View.VISIBLE);
            title_contain1.setVisibility(View.INVISIBLE);
        } else {
            title_contain.setVisibility(View.INVISIBLE);
            title_contain1.setVisibility(View.VISIBLE);
        }
        // Example with a 300 px header: scrollY 100 gives -100, while scrollY 500 is clamped to
        // -300.
        float translationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(translationY);
    }

    /**
     * Estimates scroll distance from the first attached child and assumes later rows share that
     * child's height; returns 0 for an empty list or a layout manager that is not linear.
     */
    private int getScrollY(RecyclerView view) {
        //Current vertical scroll position
        int scrollY = 0;
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = 0;
        //Distance of the top of the row from the top of the visible area of the list
        int top = c.getTop();
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
            //all non-visible rows above us
            scrollY = -top + (firstVisiblePosition >= 1 ? mHeaderHeight : 0) + (c.getHeight() * firstVisiblePosition);
        }
        return scrollY;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requires login before handing questionId to AnswerQuesActivity.getInstance.
            case R.id.btn_follow:
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.toastLoginActivity(this);
                    return;
                }
                AnswerQuesActivity.getInstance(this, questionId);
                break;
            // Sharing needs a loaded detail, isShare not 1 and isPublish 1; the image comes from,
            // in order, the video cover, the first titleFilePath entry, the creator photo, or
            // none.
            case R.id.image_right:
                if (newDetail != null) {
                    if (newDetail.getData().getIsShare() == 1) {//1：不支持 0：支持
                        ToastUtil.show("抱歉，该内容不支持转发");
                    } else {
                        if (newDetail.getData().getIsPublish() == 1) {
                            String newsContent = newDetail.getData().getContent();
                            if (TextUtils.isEmpty(newsContent)) {
                                newsContent = "";
                            } else {
                                newsContent = StringUtils.Html2Text(newsContent);
                                // The pattern removes every whitespace character, so "a b\nc"
                                // becomes "abc"; the text is then cut to 50 characters, so 80
                                // characters become the first 50.
                                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                                Matcher m = p.matcher(newsContent);
                                newsContent = m.replaceAll("");
                                if (newsContent.length() > 50) {
                                    newsContent = newsContent.substring(0, 50);
                                }
                            }
                            // The video-cover branch returns early and uses the detail's own title
                            // and raw content, while the other branches use the question title and
                            // the trimmed text.
                            if (!TextUtils.isEmpty(newDetail.getData().getVideoCover())) {
                                String newsTitle = newDetail.getData().getCreateUser() + "回答了" + newDetail.getData().getTitle();
                                commonPresenter.initSharedDlg(this, id, "1", newsTitle,
                                        newDetail.getData().getContent(), UriUtil.checkUri(newDetail.getData().getVideoCover()), String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                return;
                            }
                            if (!TextUtils.isEmpty(newDetail.getData().getTitleFilePath())) {
                                String iconUrl = newDetail.getData().getTitleFilePath();
                                // A value of only commas such as "," splits to an empty array,
                                // which takes the share without an image.
                                String[] urls = iconUrl.split(",");
                                int len = urls.length;
                                if (len > 0) {
                                    String newsTitle = newDetail.getData().getCreateUser() + "回答了" + title;
                                    commonPresenter.initSharedDlg(this, id, "1", newsTitle, newsContent,
                                            UriUtil.checkUri(urls[0]), String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                } else {
                                    String newsTitle = newDetail.getData().getCreateUser() + "回答了" + title;
                                    commonPresenter.initSharedDlg(this, id, "1", newsTitle, newsContent,
                                            String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                }
                            } else {
                                if (StringUtils.isEmpty(newDetail.getData().getCreateUserPhoto())) {
                                    String newsTitle = newDetail.getData().getCreateUser() + "回答了" + title;
                                    commonPresenter.initSharedDlg(this, id, "1", newsTitle, newsContent,
                                            String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                } else {
                                    String newsTitle = newDetail.getData().getCreateUser() + "回答了" + title;
                                    commonPresenter.initSharedDlg(this, id, "1", newsTitle, newsContent,
                                            newDetail.getData().getCreateUserPhoto(),
                                            String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                }

                            }
                        } else {
                            ToastUtil.show("本文章不支持转发");
                        }
                    }
                } else {
                    ToastUtil.show("抱歉，该内容不支持转发");
                }
                break;
            // Runs the same share flow as image_right step for step; keep the two branches
            // matching when changing either.
            case R.id.image_share:
                if (newDetail != null) {
                    if (newDetail.getData().getIsShare() == 1) {//1：不支持 0：支持
                        ToastUtil.show("抱歉，该内容不支持转发");
                    } else {
                        if (newDetail.getData().getIsPublish() == 1) {
                            String newsContent = newDetail.getData().getContent();
                            if (TextUtils.isEmpty(newsContent)) {
                                newsContent = "";
                            } else {
                                newsContent = StringUtils.Html2Text(newsContent);
                                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                                Matcher m = p.matcher(newsContent);
                                newsContent = m.replaceAll("");
                                if (newsContent.length() > 50) {
                                    newsContent = newsContent.substring(0, 50);
                                }
                            }
                            if (!TextUtils.isEmpty(newDetail.getData().getVideoCover())) {
                                String newsTitle = newDetail.getData().getCreateUser() + "回答了" + newDetail.getData().getTitle();
                                commonPresenter.initSharedDlg(this, id, "1", newsTitle,
                                        newDetail.getData().getContent(), UriUtil.checkUri(newDetail.getData().getVideoCover()), String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                return;
                            }
                            if (!TextUtils.isEmpty(newDetail.getData().getTitleFilePath())) {
                                String iconUrl = newDetail.getData().getTitleFilePath();
                                String[] urls = iconUrl.split(",");
                                int len = urls.length;
                                if (len > 0) {
                                    String newsTitle = newDetail.getData().getCreateUser() + "回答了" + title;
                                    commonPresenter.initSharedDlg(this, id, "1", newsTitle, newsContent,
                                            UriUtil.checkUri(urls[0]), String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                } else {
                                    String newsTitle = newDetail.getData().getCreateUser() + "回答了" + title;
                                    commonPresenter.initSharedDlg(this, id, "1", newsTitle, newsContent,
                                            String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                }
                            } else {
                                if (StringUtils.isEmpty(newDetail.getData().getCreateUserPhoto())) {
                                    String newsTitle = newDetail.getData().getCreateUser() + "回答了" + title;
                                    commonPresenter.initSharedDlg(this, id, "1", newsTitle, newsContent,
                                            String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                } else {
                                    String newsTitle = newDetail.getData().getCreateUser() + "回答了" + title;
                                    commonPresenter.initSharedDlg(this, id, "1", newsTitle, newsContent,
                                            newDetail.getData().getCreateUserPhoto(),
                                            String.format("http://share.example/code/QA.html?id=%s&answerId=%s", questionId, id, LoginKeyUtil.getBizUserId()));
                                }

                            }
                        } else {
                            ToastUtil.show("本文章不支持转发");
                        }
                    }
                } else {
                    ToastUtil.show("抱歉，该内容不支持转发");
                }
                break;
            case R.id.image_collect:
                // isConnection is a separate flag from isCollection; 1 means collecting is not
                // offered for this content.
                if (newDetail != null && newDetail.getData() != null && newDetail.getData().getIsConnection() == 1) {
                    ToastUtil.show("抱歉，该文章不支持收藏");
                    return;
                }
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.toastLoginActivity(this);
                    return;
                }
                // The toggle is applied locally right away: the flag and icon flip, the request is
                // sent, the action is reported and a popup shows, without waiting for the server
                // reply.
                if (newDetail != null && newDetail.getData() != null) {
                    if (newDetail.getData().getIsCollection() == 0) {
                        collectNews(id);
                        newDetail.getData().setIsCollection(1);
                        image_collect.setSelected(true);
                        ReportActionUtils.reportNewDetail("", questionId, id, "收藏");
                        showCollectPop(true);
                    } else {
                        unCollectNews(id);
                        newDetail.getData().setIsCollection(0);
                        image_collect.setSelected(false);
                        ReportActionUtils.reportNewDetail("", questionId, id, "取消收藏");
                        showCollectPop(false);
                    }
                }
                break;
            case R.id.image_comment:
                // Assumes the current page's holder has registered; the page itself decides what
                // setPinlunNum(0) shows.
                SparseArrayCompat<ScrollTabListener> scrollTabHolders = mAdapter.getScrollTabHolders();
                ScrollTabListener currentHolder = scrollTabHolders.valueAt(pagePosition);
                currentHolder.setPinlunNum(0);
                break;
            case R.id.image_zan:
                // isAgree 1 disables liking; login is checked afterwards.
                if (newDetail != null && newDetail.getData() != null && newDetail.getData().getIsAgree() == 1) {
                    ToastUtil.show("抱歉，该文章不支持点赞");
                    return;
                }
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.toastLoginActivity(this);
                    return;
                }
                // The burst is launched at the comment icon's position, because image_comment is
                // what is passed in.
                zanClick(image_comment);
                break;
            case R.id.layout_comment:
                if (newDetail != null && newDetail.getData() != null && newDetail.getData().getIsComment() == 1) {
                    ToastUtil.show("抱歉，该文章不支持评论");
                    return;
                }
                // Kept in popWindow so onActivityResult can forward picker results to it; sends
                // return through sendCallBack.
                popWindow = new CommentPopWindow(this, textview_comment_desc.getText().toString(), layout_comment);
                popWindow.setCommentCallBack(this);
                popWindow.showPop(layout_comment);
                break;
        }
    }

    /**
     * Opens a full-screen focusable popup at the bottom with the comment tips as hint; tapping its
     * background view or its release button closes it.
     */
    private void showInputPop(String comment) {
        TDevice.showSoftKeyboard(findViewById(R.id.layout_comment));
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_input, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的View
        mPopupWindow.setContentView(contentView);
        View view = contentView.findViewById(R.id.update_view);
        EditText edit_text = contentView.findViewById(R.id.edit_text);
        edit_text.setHint(comment);
        TextView btn_release = contentView.findViewById(R.id.btn_release);
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TDevice.showSoftKeyboard(findViewById(R.id.layout_comment));
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // A view holds only one click listener, so this replaces the one set just above and the
        // release button closes the popup.
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation((View) findViewById(R.id.layout_comment), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Path for the bottom dialog: needs login, a user name that is neither empty nor the literal
     * "null", and non-blank trimmed text; newDetail must be loaded, because it is read here
     * without a check.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else {
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {
                if (bottom_bar_edit_text != null) {
                    final String commentContent = bottom_bar_edit_text.getText().toString().trim();
                    if (TextUtils.isEmpty(commentContent)) {
                        ToastUtil.show("评论点什么呢？");
                    } else {
                        commonPresenter.sendComment(newDetail.getData().getId(), commentContent, "", new HttpResponeInterface() {
                            @Override
                            public void success() {
                                dismissBottomDialog();
                            }
                        });
                    }
                }
            } else {
                ToastUtil.show("亲，请先设置您的用户名哟~");
                UiNavigateUtil.startProfileActivity(this);
            }
        }
    }

    /**
     * Path for the comment popup: same login and user name rules, but sending also requires a
     * loaded detail and uses the uploaded image path, which may be empty.
     */
    private void checkComment(final String path, final String commentContent) {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else {
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtil.show("评论点什么呢？");
                } else if (newDetail != null && newDetail.getData() != null) {
                    commonPresenter.sendComment(newDetail.getData().getId(), commentContent, path, new HttpResponeInterface() {
                        @Override
                        public void success() {
                            dismissBottomDialog();
                            // 构建一个平论数据
                            NewComents.Rows rows = new NewComents.Rows();
                            rows.setUserName(LoginKeyUtil.getUserName());
                            rows.setUserIdentifyInfo(LoginKeyUtil.getLoginUserIdentifyInfo());
                            rows.setUserPortrait(LoginKeyUtil.getUserPhoto());
                            rows.setCommentContent(commentContent);
                            rows.setCommentDate(DateUtil.getCurrent2());
                            rows.setTitleFilePath(path);
                            SparseArrayCompat<ScrollTabListener> scrollTabHolders = mAdapter.getScrollTabHolders();
                            ScrollTabListener currentHolder = scrollTabHolders.valueAt(pagePosition);
                            currentHolder.setPinlun(rows);
                        }
                    });
                }
            } else {
                ToastUtil.show("亲，请先设置您的用户名哟~");
                UiNavigateUtil.startProfileActivity(this);
            }
        }
    }

    /**
     * bottomDialog is created in initDialog during onCreate, so it exists whenever this runs.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * Copies the detail's like state into barRow; a missing ContentBehavior counts as 0 likes, and
     * the like icon is selected only when isAgreeByMe is 1.
     */
    private void refreshZan(NewDetail newDetail) {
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

    /**
     * Last like count pushed to the current page through setZanNum.
     */
    private int zanNum;

    //点赞接口
    private void zanClick(View v) {
        if (super_like_layout_comment.hasAnimation()) {
            anaimateZan(v);
        } else if (newDetail != null && newDetail.getData() != null) {
            commonPresenter.clickZan(newDetail.getData().getId(), "1");
            if (barRow.getIsAgreeByMe() == 1) {//取消点赞
                // The count never goes below zero on unlike: 5 becomes 4, and 0 would become -1,
                // so it is set to 0.
                int r = barRow.getAgreeCount() - 1 == -1 ? 0 : barRow.getAgreeCount() - 1;
                barRow.setAgreeCount(r);
                barRow.setIsAgreeByMe(0);
                image_zan.setSelected(false);
                zanNum = r;
            } else {
                // 点赞
                anaimateZan(v);
                barRow.setAgreeCount(barRow.getAgreeCount() + 1);
                barRow.setIsAgreeByMe(1);
                image_zan.setSelected(true);
                zanNum = barRow.getAgreeCount();
            }
            SparseArrayCompat<ScrollTabListener> scrollTabHolders = mAdapter.getScrollTabHolders();
            ScrollTabListener currentHolder = scrollTabHolders.valueAt(pagePosition);
            currentHolder.setZanNum(zanNum);
        }
    }

    /**
     * 点赞动画
     *
     * @param zan
     */
    private void anaimateZan(View zan) {
        // Launches at the view's horizontal centre and top edge in the grandparent's coordinates,
        // e.g. parent x 0, view x 600 and width 80 give x 640.
        View parent = (View) zan.getParent();
        super_like_layout_comment.launch((int) (parent.getX() + zan.getX() + zan.getWidth() * 0.5f), (int) (parent.getY() + zan.getY()));
    }

    //收藏
    private void collectNews(String newId) {
        // Repeats the login check, so this method also works from callers that did not check
        // first.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else {
            commonPresenter.collectNews(newId);
        }
    }

    //取消收藏
    private void unCollectNews(String newId) {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else {
            commonPresenter.unCollectNews(newId);
        }
    }

    /**
     * Shows the result text under the collect icon in a full-screen popup and dismisses it after
     * 2000 ms through a Handler created on the main thread.
     */
    private void showCollectPop(boolean col) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_collection, null);
        final PopupWindow popCol = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的View
        popCol.setContentView(contentView);
        final TextView tv_collection = contentView.findViewById(R.id.tv_collection);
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Same hand-off as the top-left arrow: the current record joins listRows and the list is
        // returned before the normal back handling finishes the activity.
        if (barRow != null) {
            listRows.add(barRow);
            barRow = null;
            Intent intent = new Intent();
            intent.putExtra("barRow", (Serializable) listRows);
            setResult(QuestionDetailActivity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new UploadUtil(this).dismissDialog();
    }

    /**
     * Stores the same five keys onCreate reads; page records and the pager position are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        outState.putString("id", id);
        outState.putString("questionId", questionId);
        outState.putString("pinlun", pinlun);
        outState.putInt("answer", answer);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void sendCallBack(String comment, boolean isSelect, Uri mImageUri) {
        commitForwardFinal(comment, mImageUri, isSelect);
    }

    @Override
    public void emojiCallBack() {

    }

    @Override
    public void callCallBack() {
        // The contact picker's result under request code 1100 comes back through onActivityResult
        // to the popup.
        Intent intent = new Intent(this, CallUserActivity.class);
        startActivityForResult(intent, 1100);
    }

    @Override
    public void picCallBack() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the comment popup when one has been created.
        if (popWindow != null) {
            popWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With an image, it resolves the file path, uploads the file under the key "file" only if it
     * exists, and then uses the returned path; without an image, the path is empty.
     */
    public void commitForwardFinal(final String comment, Uri mImageUri, boolean isSelect) {
        if (mImageUri != null) {
            HashMap<String, File> filesParams = new HashMap<>();
            String path = FileUtil.getRealPathFromUri(AnswerDetailsActivity.this, mImageUri);
            File file = new File(path);
            if (file.exists()) {
                filesParams.put("file", file);
            }
            new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
                @Override
                public void success(String path) {
                    // When forwarding is selected, the forward request is sent first and the
                    // comment request right after it, without waiting in between.
                    if (isSelect) {
                        commitForward(path, comment);
                        checkComment(path, comment);
                    } else {
                        checkComment(path, comment);
                    }
                }

                @Override
                public void failure(String message) {
                    ToastUtil.show("失败!");
                }
            });
        } else {
            if (isSelect) {
                commitForward("", comment);
                checkComment("", comment);
            } else {
                checkComment("", comment);
            }
        }
    }

    /**
     * Posts a forward for the answer id with the comment, the file path only when non-empty, and
     * content style "6003".
     */
    private void commitForward(String filePath, String comment) {
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", id + "");
        param.put("comment", comment);
        if (!StringUtil.isEmpty(filePath)) {
            param.put("filePath", filePath);
        }
        param.put("contentStyle", "6003");

        Log.i("follow", "contentId = " + id);
        Log.i("follow", "comment = " + comment);
        Log.i("follow", "filePath = " + filePath);
        Log.i("follow", "contentStyle = 6003");

        HttpProxy httpProxy = new HttpProxy();
        httpProxy.commitForward(param, new ResponsJsonObjectData<BaseNullEntity>() {
            @Override
            public void success(BaseNullEntity baseNullEntity) {
                // Only status 200 counts as success; any other status shows the server's message,
                // and a transport failure shows a generic network toast.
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
