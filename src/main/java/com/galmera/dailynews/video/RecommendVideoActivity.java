/*
 * Shows a paged list of rows for one column and picks the list layout and each row's display type
 * from the column's manner id. onCreate reads the column id and video type from the intent, then
 * getColums fetches the column; only its success callback sets mannerId and calls initView.
 * initView builds the adapter, wires pull-to-refresh and the click handlers, and asks the
 * presenter for page 1. Results come back through loadNewsSuccess or loadNewsFail, which fill the
 * shared homeNews list, restyle rows in dealData and redraw the adapter. The pull handlers, the
 * adapter's lazy load and the success callback all share pageCount, lastPage and pageTotal.
 */
package com.galmera.dailynews.video;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.SwitchVideoUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.popmenu.utils.FitPopupUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareListener;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.ForwardDetailActivity;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.entity.showLimitBean;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.BizListFragmentInterface;
import com.galmera.dailynews.interfaces.HttpBackInterface;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.manager.CustomManager;
import com.galmera.dailynews.presenter.BizListFragmentPresenter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.question.AnswerDetailsActivity;
import com.galmera.dailynews.question.AnswerQuesActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.AdvetiseContent;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.TypeUtil;
import com.galmera.dailynews.view.RecycleViewDivider;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 精彩小视频更多
 */
public class RecommendVideoActivity extends BasicActivity
        implements BizListFragmentInterface,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Loads pages of rows for the column and reports them back through the
     * BizListFragmentInterface callbacks this activity implements.
     */
    private BizListFragmentPresenter bizPresenter;
    /**
     * Handles follow and unfollow, likes, the dislike-reason list and unlike reports for row
     * actions.
     */
    private CommonPresenter commonPresenter;

    /**
     * Handed to ListAdapter in initView and changed in place: cleared on page 1, appended on later
     * pages and restyled by dealData. The adapter sees these changes only after a notify call.
     */
    private List<HomeMultiItemEntity> homeNews;//上下布局数据

    private TextView mTitleTv;
    private LinearLayout back_can;
    private PullToRefreshRecyclerView recycle_view;
    private ListAdapter adapter;
    /**
     * Set only when a page comes back empty, from the response's isLastPage flag. It blocks the
     * adapter's lazy load and is checked again, and possibly cleared, in onPullUpToRefresh.
     */
    private boolean lastPage = false;
    /**
     * 1-based index of the page most recently requested. It is raised before each next-page
     * request and reset to 1 on pull-down.
     */
    private int pageCount = 1;
    /**
     * Replaced with the response's total on every successful load and compared with pageCount in
     * onPullUpToRefresh. The value 10 holds only until the first response arrives.
     */
    private int pageTotal = 10;
    private String title;
    private String columnId;
    /**
     * Set in the getColums callback, either from the column or as "5". initView and dealData read
     * it to choose the layout and the row file types.
     */
    private String mannerId;
    /**
     * Read from the intent with a default of 0. Only the value 1 makes the column's own manner id
     * take effect.
     */
    private int videoType;
    /**
     * Raw dislike-reason JSON read from the cache. Once it is non-empty, later popups skip the
     * network load.
     */
    private String jsonDataStr = null;
    /**
     * Replaced on every initSharedDlg call, so it always belongs to the most recent share.
     */
    public UMShareListener mShareListener;
    /**
     * Created on the first share and reused after that. showLocal depends on it already existing.
     */
    ShareDialog shareDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_video);
        mTitleTv = findViewById(R.id.tv_name);
        // A missing or empty title extra falls back to the default heading.
        title = getIntent().getStringExtra("title");
        mTitleTv.setText(TextUtils.isEmpty(title) ? "精彩小视频" : title);
        columnId = getIntent().getStringExtra("columnId");
        videoType= getIntent().getIntExtra("videoType",0);
        homeNews = new ArrayList<>();
        bizPresenter = new BizListFragmentPresenter(this);
        commonPresenter = new CommonPresenter(this);
        // Prepares the waiting dialog. The load paths below close it again through cancleDialog.
        initPopDialog("请稍等...");
        // No list view is wired yet. recycle_view and adapter stay null until the column request
        // succeeds and its callback runs initView.
        getColums();

    }

    /**
     * Fetches the column for columnId and settles the manner id before the list is built. An empty
     * response shows a toast and closes the screen. A parse error, an error in initView, or a
     * failed request closes the dialog and the screen.
     */
    private void getColums() {
        ResponsStringData callback = new ResponsStringData(){
            @Override
            public void success(String jsonData) {
                try {
                    if(!StringUtils.isEmpty(jsonData)){
                        Gson gson = new Gson();
                        Colum colum = gson.fromJson(jsonData, Colum.class);
                        // Any videoType other than 1 forces manner id "5". For example, videoType
                        // 0 gives "5", which means a two-column grid in initView and file type 22
                        // for every row in dealData.
                        if(videoType==1){
                            RecommendVideoActivity.this.mannerId=colum.getMannerId();
                            initView(colum.getMannerId());
                        }else{
                            RecommendVideoActivity.this.mannerId="5";
                            initView("5");
                        }
                    }else{
                        ToastUtil.show("当前无小视频栏目");
                        finish();
                    }
                }catch (Exception e){
                    cancleDialog();
                    finish();
                }
            }

            @Override
            public void failure(String responseString) {
                cancleDialog();
                finish();
            }
        };
        // The request is keyed only by "id", which carries the column id taken from the intent.
        HashMap<String,String> params = new HashMap<>();
        params.put("id", columnId);
        httpProxy.getColums(params,callback);
    }

    /**
     * Every page request uses the same columnId. The result arrives asynchronously in
     * loadNewsSuccess or loadNewsFail with the same page index.
     */
    private void loadData(int pageIndex) {
        bizPresenter.loadNews(pageIndex,columnId);
    }

    private void initView(String mannerId) {
        back_can = findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recycle_view = findViewById(R.id.recycle_view);
        // The adapter's lazyRefresh hook requests the next page unless lastPage is set. It shares
        // pageCount with the pull-up handler, so both advance the same counter.
        adapter = new ListAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if(!lastPage) {
                    pageCount += 1;
                    loadData(pageCount);
                }
            }
        };
        // Gives the adapter this activity as its host.
        adapter.setActivity(this);
        //布局
        if (!TextUtils.isEmpty(mannerId)) {
            // Manner ids "5" and "11" get a two-column grid with white dividers of size 1 in both
            // directions. Any other manner id, or an empty one, gets a single-column list.
            if ("5".equalsIgnoreCase(mannerId) || "11".equalsIgnoreCase(mannerId)) {
                recycle_view.getRefreshableView().setLayoutManager(new GridLayoutManager(this, 2));
                recycle_view.getRefreshableView().addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.white)));
                recycle_view.getRefreshableView().addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.white)));
            } else {
                recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
            }
        } else {
            recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        }
        recycle_view.getRefreshableView().setAdapter(adapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page). This activity handles
        // both as the OnRefreshListener2.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);
        // Requests the first page. Because its index is 1, loadNewsSuccess replaces homeNews
        // rather than appending to it.
        loadData(1);
        // 监听条目点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only Rows items react to a tap. The branch is chosen by the mannerId parameter
                // captured by this listener.
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row == null) return;
                    try {
                        // Manner ids "11" and "12" open the special home screen with the column id
                        // and the row's id and title.
                        if ("11".equals(mannerId) || "12".equals(mannerId)) {
                            UiNavigateUtil.startSpecialHomeActivity(RecommendVideoActivity.this, columnId, row.getId(), row.getTitle());
                        } else if("5".equals(mannerId)){
                            // For "5", the static VideoActivity.homeRows is refilled with the
                            // whole loaded list, so the video screen can page through the same
                            // rows. Every entry is cast to Rows.
                            VideoActivity.homeRows.clear();
                            VideoActivity.homeRows.clear();
                            for (int i = 0; i < homeNews.size(); i++) {
                                Rows rs = (Rows) homeNews.get(i);
                                VideoActivity.homeRows.add(rs);
                            }
                            VideoActivity.homeRows = VideoActivity.homeRows;
                            UiNavigateUtil.startVideoActivity(RecommendVideoActivity.this, row.getId());
                        }else if("6".equals(mannerId)){
                            // Under manner "6", rows with file type 3102 do nothing on tap. Any
                            // other row opens the question detail.
                            if(row.getFileType()!=3102) {
                                QuestionDetailActivity.getInstance(RecommendVideoActivity.this, row.getId());
                            }
                        }
                        else {
                            // Live types 0, 1 and 2 open the live screen before any item-type
                            // check is made. This matches dealData, which turns rows with live
                            // type up to 2 into file type 16.
                            if (row.getLiveType() == 1||row.getLiveType() == 2||row.getLiveType() == 0) {
                                UiNavigateUtil.startScrollingPicLiveActivity(RecommendVideoActivity.this, row.getId(), row.getTitle(), row.getVideoCover(), row.getModality(), row.getImRoomId(), row.getArticleImRoomId(), row.getLiveType());
                            } else if (row.getItemType() == 3||row.getItemType() == 14||row.getItemType() == 15||row.getItemType() == 18) {
                                uiStandardGSYVideoPlayer videoPlayer = (uiStandardGSYVideoPlayer) view.findViewById(R.id.video_player);
                                // If this row's inline player is playing, its state is saved and
                                // playback is handed to NewsPlayerActivity with "Progress" 1. One
                                // second later the row is rebound, after the new screen has
                                // started.
                                if (videoPlayer != null && videoPlayer.isInPlayingState()) {
                                    //保存播放的位置和状态
                                    SwitchVideoUtil.savePlayState(videoPlayer);
                                    //设置全屏按键功能
                                    GSYVideoManager.instance().setLastListener(videoPlayer);
                                    Intent intent = new Intent(RecommendVideoActivity.this, NewsPlayerActivity.class);
                                    intent.putExtra("Progress", 1);
                                    intent.putExtra("ID", row.getId());
                                    startActivity(intent);
                                    ((RecyclerView)recycle_view.getRefreshableView()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemChanged(position);
                                        }
                                    }, 1000);
                                } else {
                                    // If the player is not playing, or the row has none, the
                                    // detail screen opens. The row is then marked read both in the
                                    // cache and on the row, and redrawn.
                                    UiNavigateUtil.startDetailActivity(RecommendVideoActivity.this, row, "");
                                    CacheManager.getInstance().saveNewDetail(row.getId());
                                    row.setReaded(true);
                                    adapter.notifyItemChanged(position);
                                }
                            } else {
                                // All other rows are marked read, tagged with this column id, and
                                // opened in the detail screen. The row at position 0 is marked
                                // read but not redrawn here.
                                CacheManager.getInstance().saveNewDetail(row.getId());
                                row.setReaded(true);
                                if (position > 0) {
                                    adapter.notifyItemChanged(position);
                                }
                                row.setColumnId(columnId);
                                UiNavigateUtil.startDetailActivity(RecommendVideoActivity.this, row, "");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // 监听条目中特定控件的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped child is taken to belong to a Rows item. Unlike the item click, there
                // is no instanceof check.
                Rows row = (Rows) adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.mBodyInfo) {
                    UiNavigateUtil.startDetailActivity(RecommendVideoActivity.this, row, "");
                } else if (row.getItemType() == 14
                        || row.getItemType() == 15
                        || row.getItemType() == 3
                        || row.getItemType() == 16
                        || row.getItemType() == 3007) {
                    if (id == R.id.text_source || id == R.id.image_source) {
                        String userId = row.getCreateById();
                        String userName = row.getCreateUser();
                        // The author page opens only when the creator id is present.
                        if (userId != null) {
                            UiNavigateUtil.startAuthorActivity(RecommendVideoActivity.this, userId, userName);
                            return;
                        }
                    } else if (id == R.id.fllowView) {
                        // Following needs a login. Without one, the login prompt is shown and
                        // nothing is sent.
                        if (!LoginKeyUtil.isLogin()) {
                            UiNavigateUtil.toastLoginActivity(RecommendVideoActivity.this);
                            return;
                        }
                        final String userId = row.getCreateById();
                        final String userName = row.getCreateUser();
                        // followedByMe 1 means the creator is already followed, so the tap
                        // unfollows; any other value follows. On success the new state is copied
                        // to every loaded Rows by the same creator, so all their buttons agree,
                        // and then the whole list is redrawn.
                        if (row.getFollowedByMe() == 1) {
                            commonPresenter.unFollowMe(userId, userName, new HttpResponeInterface() {
                                @Override
                                public void success() {
                                    row.setFollowedByMe(0);
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        if (adapter.getItem(i) instanceof Rows) {
                                            Rows rows = (Rows) adapter.getItem(i);
                                            if (userId.equals(((Rows) adapter.getItem(i)).getCreateById())) {
                                                rows.setFollowedByMe(0);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            commonPresenter.followMe(userId, userName, new HttpResponeInterface() {
                                @Override
                                public void success() {
                                    row.setFollowedByMe(1);
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        if (adapter.getItem(i) instanceof Rows) {
                                            Rows rows = (Rows) adapter.getItem(i);
                                            if (userId.equals(((Rows) adapter.getItem(i)).getCreateById())) {
                                                rows.setFollowedByMe(1);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // Returns so that a follow tap never reaches the shared chain below.
                        return;
                    }
                }
                if (id == R.id.text_zhuanfa || id == R.id.mFollow) {
                    // isShare 1 blocks sharing and shows a toast instead.
                    if (row.getIsShare() == 1) {
                        ToastUtil.show("抱歉，该内容不支持转发");
                        return;
                    } else {
                        showSharedDlg(row);
                        return;
                    }
                } else if (id == R.id.mComment) {//点击的评转条目
                    // Opens the forwarded content only when the relay exists and has a non-empty
                    // id. The return follows either way.
                    if (row.getContentRelay() != null && !StringUtil.isEmpty(row.getContentRelay().getId())) {
                        ForwardDetailActivity.getInstance(RecommendVideoActivity.this, 1, "" + row.getContentRelay().getId());
                    }
                    return;
                } else if (id == R.id.text_dianzan || id == R.id.mAgree) {
                    // isAgree 1 blocks liking for this row.
                    if (row.getIsAgree() == 1) {
                        ToastUtil.show("抱歉，该内容不支持点赞");
                        return;
                    } else {
                        TextView tv = (TextView) view;
                        int itemType = row.getItemType();
                        String contentType = "1";
                        // Item type 26 is reported as content type "2". Every other type is
                        // reported as "1".
                        if (itemType == 26) {
                            contentType = "2";
                        } else {
                            contentType = "1";
                        }
                        // The like request is sent first, and then the label, icon and count
                        // change at once without waiting for the response.
                        commonPresenter.clickZan(row.getId(), contentType);
                        // Liking: a label ending in the placeholder word becomes "1", and a
                        // numeric label goes up by one, e.g. "7" becomes "8". Unliking: a numeric
                        // label goes down by one, e.g. "8" becomes "7". The stored count moves the
                        // same way.
                        if (row.getIsAgreeByMe() != 1) {
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.dianzan_red);
                            tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            tv.setText(tv.getText().toString().endsWith("点赞")
                                    ? "1" : (Integer.valueOf(tv.getText().toString()) + 1) + "");
                            row.setIsAgreeByMe(1);
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount() + 1);
                        } else {
                            Drawable drawableLeftRed = getResources().getDrawable(R.mipmap.dianzan);
                            tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
                            tv.setText(tv.getText().toString().endsWith("1") ? "点赞"
                                    : "" + (Integer.valueOf(tv.getText().toString()) - 1));
                            // The unliked state is stored as 2, not 0. Only the value 1 counts as
                            // liked in the check above.
                            row.setIsAgreeByMe(2);
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount() - 1);
                        }
                        return;
                    }
                } else if (id == R.id.text_pinglun) {//跳转到评论页面
                    // Rows whose contentType is "wenda" open the answer screen with the title,
                    // answer count, question id, like count, id and a comment flag. Other rows
                    // open the detail screen through its boolean overload.
                    if (row.getContentType() != null && row.getContentType().equals("wenda")) {
                        Intent intent = new Intent(RecommendVideoActivity.this, AnswerDetailsActivity.class);
                        intent.putExtra("title", row.getTitle());
                        intent.putExtra("answer", row.getSubContentCount());
                        intent.putExtra("questionId", row.getParentContentId());
                        intent.putExtra("zanNum", row.getContentBehavior().getAgreeWithCount());
                        intent.putExtra("id", row.getId());
                        intent.putExtra("pinlun", "pinlun");
                        startActivity(intent);
                    } else {
                        UiNavigateUtil.startDetailActivity(RecommendVideoActivity.this, row, true);
                    }
                } else if (id == R.id.image_share) {
                    showSharedDlg(row);
                } else if (id == R.id.text_download) {
                    // Opens the ad's external value as a URI with a VIEW intent.
                    AdvetiseContent content = row.getAdvetiseContent();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(content.getExternal());
                    intent.setData(contentUrl);
                    startActivity(intent);
                } else if (id == R.id.text_callTel) {
                    AdvetiseContent content = row.getAdvetiseContent();
                    // ACTION_DIAL opens the dialer with the number filled in from the ad's
                    // external value. It does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + content.getExternal());
                    intent.setData(data);
                    startActivity(intent);
                } else if (id == R.id.rl_answer) {
                    // Answering needs a login, and isPublish must be 1.
                    if (!LoginKeyUtil.isLogin()) {
                        UiNavigateUtil.toastLoginActivity(RecommendVideoActivity.this);
                        return;
                    }
                    if (row.getIsPublish() == 1) {
                        AnswerQuesActivity.getInstance(RecommendVideoActivity.this, row.getId());
                    } else {
                        ToastUtil.show("抱歉，该文章不支持回答");
                    }

                } else {
                    // Any other child view opens the dislike popup for this row, with an empty tab
                    // id.
                    showPopupMenu(view, row.getId(), "", position);
                }
            }
        });
    }

    /**
     * Picks the share type, image and link in a fixed order. Item types 2001–2008 use the row's
     * advertise content. Live types 0–2 come next, then item type 26, then any type other than
     * 23–25. Types 23, 24 and 25 are handled last.
     */
    private void showSharedDlg(Rows row) {
        if (row == null || row == null) return;

        if (row.getItemType() >= 2001 && row.getItemType() <= 2008) {
            // Uses the advertise content's first image if there is one, otherwise the data source
            // icon. The share type is "6".
            if (row.getAdvetiseContent().getTitleFilepath().size() > 0) {
                initSharedDlg(row.getAdvetiseContent().getId(), "6", row.getAdvetiseContent().getTitle(), row.getAdvetiseContent().getTitle(), row.getAdvetiseContent().getTitleFilepath().get(0), row.getAdvetiseContent().getLinkUrl());
            } else {
                initSharedDlg(row.getAdvetiseContent().getId(), "6", row.getAdvetiseContent().getTitle(), row.getAdvetiseContent().getTitle(), row.getDataSourceIcon(), row.getAdvetiseContent().getLinkUrl());
            }
        } else if (row.getLiveType()==1 || row.getLiveType()==2 || row.getLiveType()==0) {
            // Each branch builds the description the same way. HTML is turned into text, the regex
            // removes every whitespace run, and the result is cut to 50 characters. For example,
            // 120 characters of text become their first 50.
            String desp = row.getContent();
            if (TextUtils.isEmpty(desp)) {
                desp = "";
            } else {
                desp = StringUtils.Html2Text(desp);
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(desp);
                desp = m.replaceAll("");
                if (desp.length() > 50) {
                    desp = desp.substring(0, 50);
                }
            }
            // Live rows share as type "1" with the video share page. The link carries the row id,
            // the current user id and the modality.
            initSharedDlg(row.getId(), "1", row.getTitle(), desp, row.getVideoCover(), String.format("http://share.example/fushun/hotnews/code/shareVideo.html?id=%s&userId=%s&modality=%s", row.getId(), LoginKeyUtil.getBizUserId(), row.getModality() + ""));
        } else if (row.getItemType() == 26) {
            String desp = row.getContent();
            if (TextUtils.isEmpty(desp)) {
                desp = "";
            } else {
                desp = StringUtils.Html2Text(desp);
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(desp);
                desp = m.replaceAll("");
                if (desp.length() > 50) {
                    desp = desp.substring(0, 50);
                }
            }
            // Item type 26 shares as type "2", linking to the detail page with the row id and user
            // id.
            initSharedDlg(row.getId(), "2", row.getTitle(), desp, row.getVideoCover(), String.format("http://share.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()));
        } else if (row.getItemType() != 23 && row.getItemType() != 24 && row.getItemType() != 25) {
            String desp = row.getContent();
            if (TextUtils.isEmpty(desp)) {
                desp = "";
            } else {
                desp = StringUtils.Html2Text(desp);
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(desp);
                desp = m.replaceAll("");
                if (desp.length() > 50) {
                    desp = desp.substring(0, 50);
                }
            }
            // Only this branch calls the seven-argument initSharedDlg directly, passing file type
            // 3.
            initSharedDlg(row.getId(), "2", row.getTitle(), desp, row.getVideoCover(), String.format("http://share.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()), 3);
        } else {
            String desp = row.getContent();
            if (TextUtils.isEmpty(desp)) {
                desp = "";
            } else {
                desp = StringUtils.Html2Text(desp);
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(desp);
                desp = m.replaceAll("");
                if (desp.length() > 50) {
                    desp = desp.substring(0, 50);
                }
            }
            // For types 23–25 the image is the first comma-separated entry of the title file path,
            // or the data source icon. A path made only of commas, such as ",,", splits to an
            // empty array and falls back to the icon.
            if (StringUtils.isEmpty(row.getTitleFilePath())) {
                initSharedDlg(row.getId(), "1", row.getTitle(), desp, row.getDataSourceIcon(), String.format("http://share.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()));
            } else {
                String[] imgShare = row.getTitleFilePath().split(",");
                if (imgShare.length > 0) {
                    initSharedDlg(row.getId(), "1", row.getTitle(), desp, imgShare[0], String.format("http://share.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()));
                } else {
                    initSharedDlg(row.getId(), "1", row.getTitle(), desp, row.getDataSourceIcon(), String.format("http://share.example/fushun/hotnews/code/details.html?id=%s&userId=%s", row.getId(), LoginKeyUtil.getBizUserId()));
                }
            }
        }
        // Rows with live type 1 do not get the local share options.
        if(row.getLiveType()!=1) {
            showLocal(row);
        }
    }

    @Override
    public void initSharedDlg(String nid, final String type, String title, String desp, String imageUrl, final String url, int fileType) {
        mShareListener = new CustomShareListener(this, nid, type, url);
        if(shareDialog==null){
            shareDialog=new ShareDialog(this);
        }
        shareDialog.setShareData(nid,title,desp,url,imageUrl,type,fileType,mShareListener);
        shareDialog.show();
    }

    /**
     * Applies TypeUtil's content style to the row and then shows the local options on the existing
     * share dialog. It must run after a share dialog has been created.
     */
    public void showLocal(Rows row) {
        TypeUtil.getContentStyle(row);
        shareDialog.showShareLocal();
    }

    /**
     * The first call loads the dislike list through the presenter. Its callback reads the result
     * from the cache under "dislike", not from its own argument, and keeps it in jsonDataStr.
     * Later taps build the popup straight away.
     */
    private void showPopupMenu(View view, String id, String tabId, int position) {
        if (!TextUtils.isEmpty(jsonDataStr)) {
            initPopup(view, id, tabId, position);
        }else{
            commonPresenter.loadDislikeList(new HttpBackInterface() {
                @Override
                public void getResponsStringData(String ResponsStringData) {
                    String jsonData = CacheManager.getInstance().readNewByPageFlag("dislike");
                    jsonDataStr = jsonData;
                    initPopup(view, id, tabId, position);
                }
            });
        }
    }

    /**
     * Parses the "data" array into DislikeRow items only to size the popup: 65 per reason plus 9.
     * For example, 3 reasons give 3 × 65 + 9 = 204. The raw JSON is passed to FitPopupUtil, which
     * builds the choices.
     */
    private void initPopup(View anchorView, String id, String tabId, int position) {
        if (!TextUtils.isEmpty(jsonDataStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                Gson gson = new Gson();
                ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                }.getType());
                int height = tmp.size() * 65;
                if (height < 0) return;
                height += 9;
                FitPopupUtil fitPopupUtil = new FitPopupUtil(this, jsonDataStr);
                fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(int reason) {
                        //移除item
                        adapter.remove(position);
                        commonPresenter.sendUnlike(id, tabId, reason + "");
                    }
                });
                fitPopupUtil.showPopup(anchorView, height);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        lastPage = false;
        pageCount = 1;
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else {
            loadData(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Example: with lastPage set, pageCount 3 and pageTotal 10, lastPage is cleared and page 4
        // is requested. With pageCount 10 and pageTotal 10, a toast is shown and nothing is
        // requested. Without lastPage, the next page is always requested.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else {
            if (lastPage) {
                if (pageCount >= pageTotal) {
                    ToastUtil.show("暂无更多新闻数据");
                    recycle_view.onRefreshComplete();
                } else {
                    lastPage = false;
                }
            }
            if (!lastPage) {
                pageCount += 1;
                loadData(pageCount);
            }
        }
    }

    /**
     * This screen takes no action on the follow-feed, service, tag, weather or banner callbacks of
     * the shared interface.
     */
    @Override
    public void loadFollowSuccess(List<Follow> follows) {
    }

    @Override
    public void loadFollowFail() {

    }

    @Override
    public void loadFollowNewsSuccess(int pageIndex, RootNew rootNew) {
    }

    @Override
    public void loadFollowNewsFail(int pageIndex) {
    }

    @Override
    public void loadSmallServiceSuccess(SmallServiceEntity smallServiceEntity) {
    }

    @Override
    public void loadTagsListSuccess(TagEntity tagEntity) {
    }

    @Override
    public void loadNewsSuccess(int pageIndex, RootNew rootNew) {
        try {
            Log.i("tag", "loadNewsSuccess");
            cancel();
            // lastPage changes only when a page comes back empty. A non-empty page leaves the
            // earlier value in place.
            List<Rows> tmp = rootNew.getData().getRows();
            if (tmp.size() == 0) {
                lastPage = rootNew.getData().isLastPage();
            }
            pageTotal = rootNew.getData().getTotal();
            Log.i("deg", "pageIndex = " + pageIndex);
            Log.i("deg", "pageTotal = " + pageTotal);
            // Page 1 replaces the list and later pages are appended, so a pull-down refresh does
            // not duplicate rows.
            if (pageIndex == 1) {
                //新闻类型数据
                homeNews.clear();
            }
            //新闻
            homeNews.addAll(tmp);

            // dealData runs over the whole list each time, so rows from earlier pages are restyled
            // again.
            dealData();
        } catch (Exception ex) {
            //新闻类型数据
            homeNews.clear();
        }
        // Reached after both the success path and the exception path, so the dialog and refresh
        // spinner always end.
        cancleDialog();
        adapter.notifyDataSetChanged();
        recycle_view.onRefreshComplete();
    }

    /**
     * 修改底图样式
     */

    private void dealData() {
        try {
            Log.e("mannerId--mannerId", mannerId+"");
            // Limit thresholds are read from the cache under the column id followed by
            // "##showLimit".
            String jsoninfor = CacheManager.getInstance().readNewByPageFlag(columnId + "##showLimit");
            showLimitBean limitBean = new Gson().fromJson(jsoninfor, showLimitBean.class);
            if (limitBean != null) {
                for (int i = 0; i < homeNews.size(); i++) {
                    if (homeNews.get(i) instanceof Rows) {
                        Rows n = (Rows) homeNews.get(i);
                        String info = DateUtil.getTimestampString(n.getPublishTime());
                        // For rows with behavior data that pass the publish-minute check, the info
                        // line shows the first metric that meets its threshold: comments, then
                        // likes, then any non-zero view count, each followed by the publish time.
                        // Otherwise it shows only the time. For example, with thresholds of 10
                        // comments and 50 likes, a row with 3 comments and 80 likes shows
                        // CountUtil.judge(80), the like label, and the time.
                        if (n.getContentBehavior()!=null&&!DateUtil.isLess(n.getPublishTime(), limitBean.getData().getPublishMinute())) {
                            if(n.getContentBehavior().getCommentCount()>=limitBean.getData().getCommentNumber()){
                                info = CountUtil.judge(n.getContentBehavior().getCommentCount())+"评论" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                            }else if(n.getContentBehavior().getAgreeWithCount()>=limitBean.getData().getLikeNumber()){
                                info = CountUtil.judge(n.getContentBehavior().getAgreeWithCount())+"点赞" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                            }else if(n.getContentBehavior().getBrowseCount()!=0){
                                info = CountUtil.judge(n.getContentBehavior().getBrowseCount())+"浏览" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                            }
                        }
                        n.setShowLimit(info);
                    }
                }
            }
            // Each manner id rewrites the file types. For "4", only type 3 rows become 14. For "7"
            // every row becomes 21, for "5" 22, for "8" 16, for "11" 34, for "12" 4 and for "13"
            // 39.
            if(!TextUtils.isEmpty(mannerId)&& "4".equalsIgnoreCase(mannerId)){
                for (int i = 0; i < homeNews.size(); i++) {
                    if(homeNews.get(i) instanceof Rows) {
                        if (((Rows) homeNews.get(i)).getFileType() == 3) {
                            ((Rows) homeNews.get(i)).setFileType(14);
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(mannerId)&& "7".equalsIgnoreCase(mannerId)){
                for (int i = 0; i < homeNews.size(); i++) {
                    if(homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(21);
                    }
                }
            }
            if(!TextUtils.isEmpty(mannerId)&& "5".equalsIgnoreCase(mannerId)){
                for (int i = 0; i < homeNews.size(); i++) {
                    if(homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(22);
                    }
                }
            }
            if(!TextUtils.isEmpty(mannerId)&& "8".equalsIgnoreCase(mannerId)){
                for (int i = 0; i < homeNews.size(); i++) {
                    if(homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(16);
                    }
                }
            }
            // Runs for every manner id after the passes above. Any row with live type up to 2
            // becomes 16, so under "5" such a row ends as 16, not 22. The "11", "12" and "13"
            // passes that follow overwrite it again.
            for (int i = 0; i < homeNews.size(); i++){
                if(homeNews.get(i) instanceof Rows) {
                    if (((Rows) homeNews.get(i)).getLiveType()<=2){
                        ((Rows) homeNews.get(i)).setFileType(16);
                    }
                }
            }
            if(!TextUtils.isEmpty(mannerId)&& "11".equalsIgnoreCase(mannerId)){
                for (int i = 0; i < homeNews.size(); i++) {
                    if(homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(34);
                    }
                }
            }
            if(!TextUtils.isEmpty(mannerId)&& "12".equalsIgnoreCase(mannerId)){
                for (int i = 0; i < homeNews.size(); i++) {
                    if(homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(4);
                    }
                }
            }
            if(!TextUtils.isEmpty(mannerId)&& "13".equalsIgnoreCase(mannerId)){
                for (int i = 0; i < homeNews.size(); i++) {
                    if(homeNews.get(i) instanceof Rows) {
                        ((Rows) homeNews.get(i)).setFileType(39);
                    }
                }
            }
            //加个关注头像
            for (int i = 0; i < homeNews.size(); i++){
                if(homeNews.get(i) instanceof Rows) {
                    Rows n = (Rows) homeNews.get(i);
                    if (n.getShowUserList()!=null&&n.getShowUserList().size()>0){
                        ((Rows) homeNews.get(i)).setFileType(1001);
                    }
                }
            }
        }catch (Exception ex){
        }
    }

    @Override
    public void loadNewsFail(int pageIndex, String s) {
        cancel();
        cancleDialog();
        recycle_view.onRefreshComplete();
    }

    @Override
    public void loadWeather(WeatherBean weatherBean) {

    }

    @Override
    public void loadQuestionBannerSuccess(BannerEntity bannerEntity) {

    }

    @Override
    public void loadQuestionBannerFail(String s) {

    }

    @Override
    protected void onDestroy() {
        // Clears all video kept by CustomManager before the base class teardown runs.
        CustomManager.clearAllVideo();
        super.onDestroy();
    }
}
