/*
 * Shows the detail page for one relay (a forwarded post). onCreate builds the header, tabs, scroll
 * listener, WebViews and bottom bar, then initForwardData fetches the relay by its id. On success,
 * initBodyView fills the media area, the author header and two WebViews, while getCommentData and
 * initAgreeList fetch the counts shown on the tab labels. The fetched Rows is kept as a field and
 * as JSON in jsonData; the JSON is saved across recreation and handed to each tab fragment when it
 * is first created. switchAnswer shows one of three lazily created fragments and hides the others,
 * and onScrollChanged moves the tab body between scrolling and fixed containers so it sticks at
 * the top.
 */
package com.galmera.dailynews.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.like.SuperLikeLayout;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.AgreeEntity;
import com.galmera.dailynews.content.entity.ForwardDetailEntity;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ContentRelayEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.EditPicUtil;
import com.galmera.dailynews.util.GsonUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转发详情
 */
public class ForwardDetailActivity extends BasicActivity implements ForwardPresenter.OnClickListener, ViewTreeObserver.OnScrollChangedListener, WebViewIntent.ScanInterface {

    /**
     * These CLICK_ values are the tags set on the tabs in initTabLayout and the cases that
     * switchAnswer and setTabNumber handle. They are not tab positions: CLICK_AGREE (3) sits on
     * the tab at index 4.
     */
    public static final int CLICK_FORWARD = 1;
    public static final int CLICK_COMMENT = 2;
    public static final int CLICK_AGREE = 3;
    /**
     * Request code used by callCallBack when it opens CallUserActivity; onActivityResult passes
     * every result on to the presenter.
     */
    public static final int RESULT_CODE = 1100;

    /**
     * The presenter is bound to the inflated bottom bar view and is told the relay id, the content
     * behaviour, the author name and the counts.
     */
    private ForwardPresenter forwardPresenter;
    /**
     * The three fragments are created on first use in switchAnswer and then kept, so later tab
     * switches only hide and show them.
     */
    private ForwardFragment mFrowardF;
    private ForwardFragment mCommentF;
    private ForwardFragment1 mAgreeF;

    private FragmentManager manager;
    /**
     * JSON of the last fetched or restored Rows. It stays empty until a fetch succeeds, and any
     * fragment created before then receives the empty string.
     */
    private String jsonData = "";
    /**
     * Tab position rather than a CLICK_ tag (0 forwarding, 1 comments). It is written by
     * initBodyView from the intent and by sendMessage.
     */
    public int selectTab = 0;

    /**
     * Set only in initBodyView, so it is null until data arrives; click and clickShared return
     * early in that case.
     */
    private Rows rows;
    /**
     * Either the first image in titleFilePath or the video cover, whichever initBodyView set last;
     * clickShared uses it as the share image.
     */
    private String coverUrl = "";

    @BindView(R.id.mTopView)
    LinearLayout mTopView;//headView
    @BindView(R.id.mTitle)
    TextView mTitle;//HeadView  详情标题
    @BindView(R.id.mUserInfo)
    LinearLayout mUserInfo;
    @BindView(R.id.mUserHead)
    CircleImageView mUserHead;
    @BindView(R.id.mUserName)
    TextView mUserName;
    @BindView(R.id.mForwardDate)
    TextView mForwardDate;
    @BindView(R.id.mFansHint)
    TextView mFansHint;
    @BindView(R.id.mUserInfoVisiavle)
    RelativeLayout mUserInfoVisiavle;//可以在视野看到的
    @BindView(R.id.mUserInfoHint)
    RelativeLayout mUserInfoHint;//隐藏的
    @BindView(R.id.mUserHeadHint)
    CircleImageView mUserHeadHint;
    @BindView(R.id.mUserNameHint)
    TextView mUserNameHint;

    /**
     * judgeTabView moves this body between mScrollLinear and mFixLinear depending on how far the
     * page is scrolled.
     */
    @BindView(R.id.mBodyLinear)
    LinearLayout mBodyLinear;
    @BindView(R.id.mForwardInfo)
    WebView mForwardInfo;
    @BindView(R.id.mForwardImage)
    ImageView mForwardImage;
    @BindView(R.id.mForwardTitle)
    WebView mForwardTitle;
    //-----------------视频播放
    @BindView(R.id.videoPlayer)
    uiStandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.mVideoLayout)
    ConstraintLayout mVideoLayout;

    @BindView(R.id.mFixLinear)
    LinearLayout mFixLinear;//固定的linear
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;//滚动界面
    @BindView(R.id.mScrollLinear)
    LinearLayout mScrollLinear;//linear
    @BindView(R.id.mBottomFrame)
    FrameLayout mBottomFrame;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mAnimationView)
    SuperLikeLayout mAnimationView;

    /**
     * 跳转详情
     *
     * @param context
     * @param selectTab
     */
    public static void getInstance(Context context, int selectTab, String relayId) {
        // onCreate reads relayId before starting the fetch, and initBodyView reads selectTab once
        // the data has arrived.
        Intent intent = new Intent(context, ForwardDetailActivity.class);
        intent.putExtra("selectTab", selectTab);
        intent.putExtra("relayId", relayId);
        context.startActivity(intent);
    }

    /**
     * Handles back, more (share), search and the tap on the forwarded original.
     */
    @OnClick({R.id.rl_back, R.id.mMoreActivon, R.id.mSearch, R.id.mForwardDetail})
    void click(View view) {
        switch (view.getId()) {
            case R.id.mForwardDetail:
                // Taps that arrive before the detail has loaded do nothing.
                if (rows == null) break;
                // A fileType of 6003 opens QuestionDetailActivity with the content id; every other
                // type goes through UiNavigateUtil.startDetailActivity.
                if (rows.getFileType() == 6003) {
                    QuestionDetailActivity.getInstance(this, rows.getId());
                    break;
                }
                UiNavigateUtil.startDetailActivity(this, rows, "");
                break;
            case R.id.mMoreActivon:
                clickShared();
                break;
            case R.id.mSearch:
                UiNavigateUtil.startSearchActivity(this, "搜你想搜的");
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_detail);
        ButterKnife.bind(this);
        // Converts the dimension to pixels and appends "px" so the value can be dropped into the
        // CSS of both generated pages; it must be set before initBodyView builds the HTML.
        fontSize = getResources().getDimensionPixelSize(R.dimen.textsiz_16px) + "px";

        manager = getSupportFragmentManager();
        // Tabs must exist before any data path reaches setTabSelect or setTabNumber, because both
        // index into them by position.
        initHeadView();
        initScrollView();
        initTabLayout();
        // Read before initForwardData, which puts this value into the request map.
        relayId = getIntent().getStringExtra("relayId");
        initForwardData();
        WebViewSettingUtil.WebViewSetting(this, mForwardInfo);
        mForwardInfo.setBackgroundColor(getResources().getColor(R.color.item_white));
        // Exposes WebViewIntent to page scripts under the name androidIntent; the onclick built in
        // initBodyView calls androidIntent.intentAuthorInfo through it.
        mForwardInfo.addJavascriptInterface(new WebViewIntent(this, this, ""), "androidIntent");

        mForwardTitle.setVerticalScrollBarEnabled(false);
        WebViewSettingUtil.WebViewSetting(this, mForwardTitle);
        mForwardTitle.setVerticalScrollBarEnabled(false);
        mForwardTitle.setBackgroundColor(getResources().getColor(R.color.item_white));
        mForwardTitle.addJavascriptInterface(new WebViewIntent(this, this, ""), "androidIntent");

        // With a non-null root, inflate attaches the bar to mBottomFrame and returns that frame,
        // and the presenter receives the frame.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_change, mBottomFrame);
        forwardPresenter = new ForwardPresenter(this, view, mAnimationView, this);
        forwardPresenter.setRelayId(relayId);
        // On recreation the saved JSON rebuilds the body at once. The initForwardData request
        // already started above still runs, and its result replaces this view later.
        if (savedInstanceState != null) {
            jsonData = savedInstanceState.getString("jsonData", "");
            if (!StringUtil.isEmpty(jsonData)) {
                rows = GsonUtils.josnToModule(jsonData, Rows.class);
                initBodyView(rows);
            }
        }
    }

    /**
     * 获取评论
     *
     * @param newId
     */
    private void getCommentData(String newId) {
        // Requests page 1 with a page size of 1000. The comment tab count is the size of that
        // single page, so it never exceeds 1000.
        httpProxy.httpGetNewsComments(newId, "1", "1000", new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents mNewComents) {
                if (mNewComents != null) {
                    NewComents.Data data = mNewComents.getData();
                    if (data != null) {
                        List<NewComents.Rows> mRows = data.getRows();
                        // A null or empty list leaves the label as it is, and a failure is
                        // ignored, so the tab keeps its plain text.
                        if (mRows != null && mRows.size() > 0) {
                            int number = mRows.size();
                            setTabNumber(CLICK_COMMENT, number);
                        }
                    }
                }
            }

            @Override
            public void failure(String message) {
            }
        });
    }

    /**
     * 点赞列表
     */
    public void initAgreeList(String newsId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", newsId);
        httpProxy.getAgreeList(param, new ResponsJsonObjectData<AgreeEntity>() {
            @Override
            public void success(AgreeEntity entity) {
                // Only status 200 updates the label; the count is the size of the returned list.
                if (entity.getStatus() == 200) {
                    List<AgreeEntity.AgreeBean> beans = entity.getData();
                    if (beans != null && beans.size() > 0) {
                        int number = beans.size();
                        setTabNumber(CLICK_AGREE, number);
                    }
                }
            }

            @Override
            public void failure(String message) {
            }
        });
    }

    /**
     * 获取转发详情数据
     */
    public void initForwardData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("relayId", relayId);
        httpProxy.frowardDetail(map, new ResponsJsonObjectData<ForwardDetailEntity>() {
            @Override
            public void success(ForwardDetailEntity entity) {
                // Any status other than 200, or null data, leaves the page empty without a
                // message; only a transport failure shows the toast.
                if (entity.getStatus() == 200) {
                    Rows rows = entity.getData();
                    if (rows != null) {
                        // Serialised before initBodyView because initBodyView calls switchAnswer,
                        // which creates fragments from jsonData.
                        jsonData = GsonUtils.ModuleTojosn(rows);
                        initBodyView(rows);
                        // Both follow-up requests use the content id from the response, not the
                        // relay id.
                        getCommentData(rows.getId());
                        initAgreeList(rows.getId());
                    }
                }
            }

            @Override
            public void failure(String message) {
                ToastUtil.show("网络不给力!");
            }
        });

    }

    private void initBodyView(Rows rows) {
        this.rows = rows;
        // A fileType of 6002 shows the video player and hides the image. Every other type shows
        // one image: the first entry of titleFilePath, otherwise the data source icon, otherwise
        // the logged-in user's photo.
        if (rows.getFileType() == 6002) {
            mVideoLayout.setVisibility(View.VISIBLE);
            mForwardImage.setVisibility(View.GONE);
            initVideoPlay(rows);
        } else {
            mVideoLayout.setVisibility(View.GONE);
            mForwardImage.setVisibility(View.VISIBLE);
            String titleFilePath = rows.getTitleFilePath();
            if (StringUtils.isEmpty(titleFilePath)) {
                //user_photo
                if (StringUtils.isEmpty(rows.getDataSourceIcon())) {
                    GlideUtil.with(LoginKeyUtil.getUserPhoto(), mForwardImage);
                } else {
                    GlideUtil.with(rows.getDataSourceIcon(), mForwardImage);
                }
            } else {
                // Only the first comma-separated entry is used. For example, "a.jpg,b.jpg" loads
                // and stores UriUtil.checkUri("a.jpg").
                String[] urls = titleFilePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), mForwardImage);
                    coverUrl = UriUtil.checkUri(urls[0]);
                }
            }
        }
        forwardPresenter.setContentBehavior(rows);

        List<RelayUserList> relayUserLists = rows.getRelayUserList();
        Common.setUser_list(6001, relayUserLists);
        ContentRelayEntity contentRelayEntity = rows.getContentRelay();
        initEditText(relayUserLists, contentRelayEntity);

        // On the first call selectTab is still 0 unless sendMessage has changed it, so the
        // forwarding fragment is added here. setTabSelect below then selects the tab from the
        // intent, and selecting a different tab fires onTabSelected, which switches to that tab's
        // fragment.
        if (selectTab == 1) {
            switchAnswer(CLICK_COMMENT);
        } else {
            switchAnswer(CLICK_FORWARD);
        }
        selectTab = getIntent().getIntExtra("selectTab", 0);
        setTabSelect(selectTab);
        // A single entry for the creator with an empty image, passed to EditPicUtil.clickWatchEdit
        // below.
        List<EditPicUtil.Entity> mWatchEntitys = new ArrayList<>();
        mWatchEntitys.add(new EditPicUtil.Entity("" + rows.getCreateUser(), "" + rows.getCreateById(), "", "" + rows.getTitle()));
        String _userName = "" + rows.getCreateUser();
        String _userId = "" + rows.getCreateById();
        String _comment = "" + rows.getTitle();

        //webview+js点击头像或创作者

        //转义后再拼入页面和脚本
        String userIdJs = TextUtils.htmlEncode(_userId.replace("\\", "\\\\").replace("'", "\\'"));
        // Backslashes are escaped first, so the backslash added in front of a quote is not
        // doubled. htmlEncode is applied because the value sits inside a double-quoted onclick
        // attribute. For example, O'Neil becomes O\'Neil and then O\&#39;Neil, which the HTML
        // parser turns back into O\'Neil for the JS string.
        String userNameJs = TextUtils.htmlEncode(_userName.replace("\\", "\\\\").replace("'", "\\'"));

        StringBuilder sb1 = new StringBuilder();
        sb1.append("<html><body>");
        sb1.append("<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}body{color:" + getResources().getString(R.string.webview_txt_color) + ";font-size:" + fontSize + " !important;color:" + getResources().getString(R.string.webview_color) + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}a{color:#406599}</style>");
        sb1.append("<p>");
        // The anchor carries the encoded user id as its id, shows "@" plus the encoded name, and
        // is followed by a colon and the encoded title; clicking it calls intentAuthorInfo(userId,
        // userName).
        sb1.append("<a id='").append(TextUtils.htmlEncode(_userId)).append("' onclick=\"androidIntent.intentAuthorInfo('").append(userIdJs).append("','").append(userNameJs).append("')\">").append("@" + TextUtils.htmlEncode(_userName)).append("</a>:").append(TextUtils.htmlEncode(_comment));
        sb1.append("</p>");
        sb1.append("</body></html>");
        String html1 = sb1.toString();
        Log.i("html", html1);
        // With a null base URL the page loads with no origin, so only the inline markup and styles
        // apply.
        mForwardTitle.loadDataWithBaseURL(null, html1, "text/html", "utf-8", null);

        // The relay chain page is built by BottomeUtil.getHtml from the same rows and relay user
        // list, using the same colours and font size as the title page.
        String html = BottomeUtil.getHtml(rows, rows.getRelayUserList(), getResources().getString(R.string.webview_txt_color), getResources().getString(R.string.webview_color), fontSize);
        Log.i("html", html);
        mForwardInfo.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // Picture taps open WatchPicActivity with a fade transition; user taps open the author
        // page.
        EditPicUtil.clickWatchEdit(this, mWatchEntitys, new EditPicUtil.ClickWatchPic() {

            @Override
            public void clickWatch(String imageUrl) {
                WatchPicActivity.getInstance(ForwardDetailActivity.this, imageUrl);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void clickUser(String userId, String userName) {
                UiNavigateUtil.startAuthorActivity(ForwardDetailActivity.this, userId, userName);
            }
        });
    }

    private void initVideoPlay(Rows row) {
        // The length is turned into a string so that timeMatch can reject anything empty,
        // non-integer or zero.
        setTimeLen(videoPlayer, row.getTimeLen() + "");

        videoPlayer.getBackButton().setVisibility(View.GONE);
        if (row.getContentBehavior() != null) {
            int counts = row.getContentBehavior().getSeeCount();
            // The see count is formatted by CountUtil.judge and suffixed with "人气"; without
            // behaviour data the label is cleared.
            videoPlayer.setPlayCounts(CountUtil.judge(counts) + "人气");
        } else {
            videoPlayer.setPlayCounts("");
        }

        if (!TextUtils.isEmpty(row.getVideoCover())) {
            videoPlayer.loadCoverImage(row.getVideoCover());
            coverUrl = row.getVideoCover();
        }
        //优良播放(配置拉流地址等)
        String url = row.getTitleFilePath();
        // Playback starts from the first comma-separated URL, while the whole unsplit string is
        // passed to setSwitchUrl.
        if (!TextUtils.isEmpty(url)) {
            String[] urls = url.split(",");
            int len = urls.length;
            if (len > 0) {
                videoPlayer.setUp(urls[0], true, "");
            }
        }
        videoPlayer.setSwitchUrl(url);
        videoPlayer.setSwitchCache(true);
        // The fullscreen button is hidden and playback loops, so the clip replays in place.
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setLooping(true);
    }

    /**
     * 设置时长
     *
     * @param videoPlayer
     * @param time
     */
    public void setTimeLen(uiStandardGSYVideoPlayer videoPlayer, String time) {
        // For example, "0" and "" are skipped, while "125" is parsed and shown as
        // DateUtil.formatTimeS(125).
        if (timeMatch(time)) {
            String finalTime = DateUtil.formatTimeS(Long.parseLong(time));
            videoPlayer.setTimeLen(finalTime, true);
        }
    }

    public boolean timeMatch(String time) {
        // isEmpty is checked first, so isInteger never sees an empty value, and "0" is excluded so
        // that clips without a duration show no length.
        return !StringUtils.isEmpty(time) && StringUtils.isInteger(time) && !"0".equals(time);
    }

    /**
     * Fills the relay author header and builds one entity per relay user for EditPicUtil.
     */
    private void initEditText(List<RelayUserList> relayUserLists, ContentRelayEntity contentRelayEntity) {

        List<EditPicUtil.Entity> mWatchEntitys = new ArrayList<>();

        if (contentRelayEntity != null) {
            // The in-page header and the hidden toolbar header get the same avatar and name, so
            // they match when judgeHeadView swaps them.
            GlideUtil.with(contentRelayEntity.getHeadPic(), mUserHead);
            GlideUtil.with(contentRelayEntity.getHeadPic(), mUserHeadHint);
            forwardPresenter.setUserName("" + contentRelayEntity.getNickName());
            mUserName.setText("" + contentRelayEntity.getNickName());
            mUserNameHint.setText("" + contentRelayEntity.getNickName());
            // An empty create date clears the field instead of leaving the previous text.
            if (!StringUtil.isEmpty(contentRelayEntity.getCreateDate())) {
                mForwardDate.setText("" + contentRelayEntity.getCreateDate());
            } else {
                mForwardDate.setText("");
            }
            mFansHint.setText(contentRelayEntity.getCountFans() + "粉丝");
        }

        if (relayUserLists != null && relayUserLists.size() > 0) {
            // Each relay user becomes an entity holding name, id, relay image path and comment, in
            // list order.
            for (int i = 0; i < relayUserLists.size(); i++) {
                String userName = relayUserLists.get(i).getNickName();
                String userId = relayUserLists.get(i).getId();
                String comment = relayUserLists.get(i).getRelayComment();
                String image = relayUserLists.get(i).getRelayFilePath();
                mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, image, comment));
            }
        }

        EditPicUtil.clickWatchEdit(this, mWatchEntitys, new EditPicUtil.ClickWatchPic() {

            @Override
            public void clickWatch(String imageUrl) {
                WatchPicActivity.getInstance(ForwardDetailActivity.this, imageUrl);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void clickUser(String userId, String userName) {
                UiNavigateUtil.startAuthorActivity(ForwardDetailActivity.this, userId, userName);
            }
        });
    }

    private void initHeadView() {
        mTitle.setText("详情");
    }

    /**
     * Takes a tab position from 0 to 4, not a CLICK_ tag; selecting a tab that is not already
     * selected runs the tab listener.
     */
    public void setTabSelect(int selectTab) {
        mTabLayout.getTabAt(selectTab).select();
    }

    private void initScrollView() {
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * type is a CLICK_ tag and is mapped to positions 0, 1 and 4. For example, 12 comments set tab
     * 1 to "评论(12)" and pass 12 to the presenter.
     */
    public void setTabNumber(int type, int number) {
        if (mTabLayout != null) {
            // Returns early while the TabLayout has no child views.
            if (mTabLayout.getChildCount() == 0) return;
            switch (type) {
                case CLICK_FORWARD:
                    mTabLayout.getTabAt(0).setText("转发(" + number + ")");
                    forwardPresenter.setCommentNumber(0);
                    break;
                case CLICK_COMMENT:
                    mTabLayout.getTabAt(1).setText("评论(" + number + ")");
                    forwardPresenter.setCommentNumber(number);
                    break;
                case CLICK_AGREE:
                    mTabLayout.getTabAt(4).setText("赞(" + number + ")");
                    forwardPresenter.setAgreeNumber(number);
                    break;
            }
        }
    }

    /**
     * Five tabs are added. Positions 0, 1 and 4 carry CLICK_ tags; positions 2 and 3 are blank
     * spacers tagged -1 and made unclickable. If a spacer were selected, switchAnswer(-1) would
     * hide every fragment and show none.
     */
    private void initTabLayout() {
        mTabLayout.addTab(mTabLayout.newTab().setText("转发").setTag(CLICK_FORWARD));
        mTabLayout.addTab(mTabLayout.newTab().setText("评论").setTag(CLICK_COMMENT));
        mTabLayout.addTab(mTabLayout.newTab().setText("").setTag(-1));
        mTabLayout.addTab(mTabLayout.newTab().setText("").setTag(-1));
        mTabLayout.addTab(mTabLayout.newTab().setText("赞").setTag(CLICK_AGREE));
        getTabView(2).setClickable(false);
        getTabView(3).setClickable(false);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tags are boxed Integers set above, so this cast unboxes them.
                switchAnswer((int) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Hides each fragment created so far in the caller's transaction; fragments not yet created
     * are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mFrowardF != null) {
            transaction.hide(mFrowardF);
        }
        if (mCommentF != null) {
            transaction.hide(mCommentF);
        }
        if (mAgreeF != null) {
            transaction.hide(mAgreeF);
        }
    }

    /**
     * On first use a fragment is created from jsonData as it is at that moment and added to
     * mFragmentContent; later calls only show it. A fragment therefore keeps the data it was
     * created with.
     */
    private void switchAnswer(int answerType) {
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (answerType) {
            case CLICK_FORWARD:
                if (mFrowardF == null) {
                    mFrowardF = ForwardFragment.getInstance(1, jsonData);
                    transaction.add(R.id.mFragmentContent, mFrowardF);
                } else {
                    transaction.show(mFrowardF);
                }
                break;
            case CLICK_COMMENT:
                if (mCommentF == null) {
                    mCommentF = ForwardFragment.getInstance(2, jsonData);
                    transaction.add(R.id.mFragmentContent, mCommentF);
                } else {
                    transaction.show(mCommentF);
                }
                break;
            case CLICK_AGREE:
                Log.e("555555", "44444");
                if (mAgreeF == null) {
                    mAgreeF = ForwardFragment1.getInstance(3, jsonData);
                    transaction.add(R.id.mFragmentContent, mAgreeF);
                } else {
                    transaction.show(mAgreeF);
                }
                break;
        }
        // Each call commits exactly one transaction that contains both the hides and the add or
        // show.
        transaction.commit();
    }

    /**
     * getLocalVisibleRect returns true when any part of the view is visible on screen.
     */
    private boolean isVisible(View v) {
        return v.getLocalVisibleRect(new Rect());
    }

    /**
     * Runs on every scroll of mScrollView, registered in initScrollView.
     */
    @Override
    public void onScrollChanged() {
        //吸顶部分
        judgeTabView();
        //吸顶标题
        judgeHeadView();
    }

    //头部标题吸顶原理
    private void judgeHeadView() {
        // While the in-page author row is visible, the toolbar shows the title; once it scrolls
        // away, the toolbar shows the compact author header instead.
        if (isVisible(mUserInfoVisiavle)) {
            mUserInfoHint.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mUserInfoHint.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        }
    }

    //tab吸顶原理
    private void judgeTabView() {
        // While mTopView is visible the tab body scrolls with the page; once mTopView is gone it
        // moves into mFixLinear and stays pinned. The parent checks avoid re-adding on every
        // scroll event, and adding a view that already has a parent would throw
        // IllegalStateException.
        if (isVisible(mTopView)) {
            if (mBodyLinear.getParent() != mScrollLinear) {
                mFixLinear.removeView(mBodyLinear);
                mScrollLinear.addView(mBodyLinear);
            }
        } else {
            if (mBodyLinear.getParent() != mFixLinear) {
                mScrollLinear.removeView(mBodyLinear);
                mFixLinear.addView(mBodyLinear);
            }
        }
    }

    /**
     * Reads the private "view" field of TabLayout.Tab by reflection to get the tab's view;
     * initTabLayout uses it to make the spacer tabs unclickable.
     */
    public View getTabView(int index) {
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        Field view = null;
        try {
            view = TabLayout.Tab.class.getDeclaredField("view");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        view.setAccessible(true);
        View tabView = null;
        try {
            tabView = (View) view.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return tabView;
    }

    /**
     * This page takes no action on these WebViewIntent.ScanInterface callbacks.
     */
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
     * 切换标签并把结果发给处理器
     *
     * @param selectTab
     * @param success
     */
    public void sendMessage(int selectTab, Success success) {
        // Stores the position, selects that tab and shows its fragment: 0 shows forwarding, 1
        // shows comments, and any other value shows agree.
        this.selectTab = selectTab;
        Rows rows = GsonUtils.josnToModule(jsonData, Rows.class);
        setTabSelect(selectTab);
        if (selectTab == 0) {
            switchAnswer(CLICK_FORWARD);
        } else if (selectTab == 1) {
            switchAnswer(CLICK_COMMENT);
        } else {
            switchAnswer(CLICK_AGREE);
        }
        // The Success is posted as Message.obj only when a handler has been registered through
        // setHandler; any exception during sending is only printed.
        if (mHandler != null) {
            try {
                Message message = new Message();
                message.obj = success;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //转发评论传递
    public static class Success {
        /**
         * Both flags default to false; the receiving handler reads them from the posted message.
         */
        private boolean successForward = false;
        private boolean successComment = false;

        public boolean isSuccessForward() {
            return successForward;
        }

        public void setSuccessForward(boolean successForward) {
            this.successForward = successForward;
        }

        public boolean isSuccessComment() {
            return successComment;
        }

        public void setSuccessComment(boolean successComment) {
            this.successComment = successComment;
        }
    }

    /**
     * Null until setHandler is called, and while null sendMessage posts nothing.
     */
    private ForwardFragment1.MHandler mHandler;

    public void setHandler(ForwardFragment1.MHandler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void clickShared() {
        // Nothing can be shared until the detail has loaded.
        if (rows == null) return;
        String videoCover = rows.getVideoCover();
        String operType;
        // operType is "2" when the content has a video cover and "1" otherwise.
        if (!StringUtil.isEmpty(videoCover)) {
            operType = "2";
        } else {
            operType = "1";
        }
        // Shares the content id, title, content and coverUrl, together with a link built from the
        // content id and the current business user id.
        initSharedDlg(rows.getId() + "", operType, rows.getTitle(), rows.getContent(), coverUrl,
                String.format("http://share.example/fushun/hotnews/code/details.html?id=%s&userId=%s", rows.getId(), LoginKeyUtil.getBizUserId()));
        showShareLocal();
    }

    @Override
    public void callCallBack() {
        // The result comes back through onActivityResult, which hands it to the presenter.
        Intent intent = new Intent(this, CallUserActivity.class);
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        forwardPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate to rebuild the body without waiting for the network.
        outState.putString("jsonData", jsonData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The persistable variant stores the same JSON, so both save paths restore the same way.
        outState.putString("jsonData", jsonData);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Assigned in onCreate and used as the CSS font size of both generated pages.
     */
    private String fontSize;

    @Override
    protected void onResume() {
        super.onResume();
        // Video playback follows the activity lifecycle: it resumes here and pauses in onPause.
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Clears the video manager's last listener before releasing this player.
            videoPlayer.getGSYVideoManager().setLastListener(null);
            videoPlayer.releaseVideos();
        }
    }

    /**
     * Read from the intent in onCreate, then sent in the detail request and passed to the
     * presenter.
     */
    private String relayId;
}
