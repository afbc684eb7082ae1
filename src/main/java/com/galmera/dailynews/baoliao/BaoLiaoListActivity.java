/*
 * Shows one column's news as a paged pull-to-refresh list, with floating shortcut icons and header
 * items, and handles the actions on each row. loadData fetches the column config in getColums,
 * which then asks the presenter for the news page; loadNewsSuccess merges the result into
 * homeNews, the list the adapter displays. On page 1 the presenter also fetches shortcut entries
 * and tags, which arrive through the interface callbacks and are kept in fields so loadNewsSuccess
 * can place them at the top. pageCount, lastPage and pageTotal are shared by pull-up, the
 * adapter's lazy refresh and the failure rollback. Row clicks open detail screens, follow or like
 * through CommonPresenter, share, or open the dislike popup.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DensityUtils;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.ellalin.widget.popmenu.utils.FitPopupUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.sendtion.xrichtext.GlideApp;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.ForwardDetailActivity;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.group.GroupChatActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.BizListFragmentInterface;
import com.galmera.dailynews.interfaces.HttpBackInterface;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.BizListFragmentPresenter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.question.AnswerDetailsActivity;
import com.galmera.dailynews.question.AnswerQuesActivity;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizEntity.ColumBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.AdvetiseContent;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.TypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives presenter results through BizListFragmentInterface and pull gestures through
 * OnRefreshListener2. Every list change goes through homeNews followed by
 * adapter.notifyDataSetChanged.
 */
public class BaoLiaoListActivity extends BasicActivity implements BizListFragmentInterface, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private LinearLayout back_can;
    private ListAdapter adapter;
    private BizListFragmentPresenter bizPresenter;
    /**
     * Set only from the server's last-page flag, and only when a page comes back with no rows;
     * cleared by pull-down and by pull-up when more pages remain.
     */
    private boolean lastPage = false;
    private List<HomeMultiItemEntity> homeNews;
    /**
     * 1-based number of the page being requested. getColums reads this field, not the argument
     * passed to loadData, so callers set it before loading.
     */
    private int pageCount = 1;
    /**
     * Replaced by the total reported with each news response; pull-up compares it with pageCount
     * once lastPage is set.
     */
    private int pageTotal = 10;
    private PullToRefreshRecyclerView recycle_view;
    private SmallServiceEntity smallServiceEntity;
    private TagEntity tagEntity;

    /**
     * Measured in dealSmall; onResourceReady in showSmall uses it to cap icon widths, so dealSmall
     * must run before any icon bitmap arrives.
     */
    int screenWidth;
    int pic_max_width;
    private ImageView image_small_top, image_small_right, image_small_bottom, top_close, right_close, bottom_close, image_small_center, center_close;
    private TextView tv_name;
    /**
     * Cached dislike-reason JSON. Once it is filled, later popups skip the network request.
     */
    private String jsonDataStr = null;
    private CommonPresenter commonPresenter;
    private String smallProgramId, name, columId;
    private String tabId;
    /**
     * Column config lists re-serialized to JSON strings, or "" when absent. loadNewsSuccess turns
     * them back into ColumBean lists for the header row.
     */
    private String banner, infoButton, serviceButton;

    /**
     * Launches the activity rather than returning an instance. The four extra keys must match the
     * ones onCreate reads.
     */
    public static void getInstance(Context context, String smallProgramId, String name, String columId, String tabId) {
        Intent intent = new Intent(context, BaoLiaoListActivity.class);
        intent.putExtra("smallProgramId", smallProgramId);
        intent.putExtra("name", name);
        intent.putExtra("columId", columId);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_liao_list);
        // Extras are read before initView because initView already calls loadData, which needs
        // columId and tabId.
        name = getIntent().getStringExtra("name");
        smallProgramId = getIntent().getStringExtra("smallProgramId");
        columId = getIntent().getStringExtra("columId");
        tabId = getIntent().getStringExtra("tabId");
        initView();
        // Runs after initView because it sets text on tv_name, which initView looks up.
        initData();
    }

    private void initData() {
        commonPresenter = new CommonPresenter(this);
        tv_name.setText(name);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        back_can = (LinearLayout) findViewById(R.id.back_can);
        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        homeNews = new ArrayList<>();
        bizPresenter = new BizListFragmentPresenter(this);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list adapter shares homeNews. lazyRefresh is the adapter's hook for loading more,
        // and it advances pageCount the same way pull-up does, unless the last page has been
        // reached.
        adapter = new ListAdapter(homeNews) {
            @Override
            public void lazyRefresh() {
                if (!lastPage) {
                    pageCount++;
                    loadData(pageCount);
                }
            }
        };
        adapter.setActivity(this);
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_view.getRefreshableView().setAdapter(adapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page), handled by the two
        // OnRefreshListener2 methods at the end.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);
        // Shortcut views must exist before loadData, because dealSmall runs when the shortcut
        // request returns.
        initSmallView();
        // Opens the loading dialog; cancleDialog in loadNewsSuccess or loadNewsFail closes it.
        initPopDialog("加载中");
        loadData(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header items such as tags or shortcut entries are not Rows and ignore whole-item
                // clicks.
                if (adapter.getItem(position) instanceof Rows) {
                    Rows row = (Rows) adapter.getItem(position);
                    if (row != null) {
                        try {
                            // fileType 100 opens the row URL in a web page with type "5". Any
                            // other Rows opens the normal detail screen. Exceptions thrown while
                            // navigating are discarded.
                            if (row.getFileType() == 100) { //广告
                                UiNavigateUtil.startWebActivity(BaoLiaoListActivity.this, row.getTitle(),
                                        row.getUrl(), "5", row.getId(), "");
                            } else { //普通新闻
                                UiNavigateUtil.startDetailActivity(BaoLiaoListActivity.this, row, "");
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks cast straight to Rows. The body-info area is checked first so it
                // opens details whatever the item type.
                Rows row = (Rows) adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.mBodyInfo) { // 新闻信息
                    UiNavigateUtil.startDetailActivity(BaoLiaoListActivity.this, row, "");
                    return;
                }
                // Author and follow controls are only handled for these item types. For other
                // types the same view ids fall through to the later branches.
                if (row.getItemType() == 14 || row.getItemType() == 15 || row.getItemType() == 3 ||
                        row.getItemType() == 16 || row.getItemType() == 3007) {
                    if (id == R.id.text_source || id == R.id.image_source) { //作者主页
                        String userId = row.getCreateById();
                        String userName = row.getCreateUser();
                        if (userId != null) {
                            UiNavigateUtil.startAuthorActivity(BaoLiaoListActivity.this, userId, userName);
                            return;
                        }
                    } else if (id == R.id.fllowView) {
                        if (!LoginKeyUtil.isLogin()) {
                            UiNavigateUtil.toastLoginActivity(BaoLiaoListActivity.this);
                            return;
                        }
                        final String userId = row.getCreateById();
                        String userName = row.getCreateUser();
                        // The follow state is toggled from the row's flag; 1 means already
                        // followed.
                        if (row.getFollowedByMe() != 1) { // 关注
                            commonPresenter.followMe(userId, userName, new HttpResponeInterface() {
                                @Override
                                public void success() {
                                    // After the server confirms, every Rows in the adapter whose
                                    // creator id matches is updated, so other posts by the same
                                    // author show the same follow state before the single refresh.
                                    row.setFollowedByMe(1);
                                    for (int j = 0; j < adapter.getItemCount(); j++) { // 同步数据更新
                                        if (adapter.getItem(j) instanceof Rows) {
                                            Rows p = (Rows) adapter.getItem(j);
                                            if (userId.equals(((Rows) adapter.getItem(j)).getCreateById())) {
                                                p.setFollowedByMe(1);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            commonPresenter.unFollowMe(userId, userName, new HttpResponeInterface() {
                                @Override
                                public void success() {
                                    row.setFollowedByMe(0);
                                    for (int j = 0; j < adapter.getItemCount(); j++) { // 同步数据更新
                                        if (adapter.getItem(j) instanceof Rows) {
                                            Rows p = (Rows) adapter.getItem(j);
                                            if (userId.equals(((Rows) adapter.getItem(j)).getCreateById())) {
                                                p.setFollowedByMe(0);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // Ends here so a follow click never reaches the share, like or popup
                        // branches below.
                        return;
                    }
                }
                if (id == R.id.text_zhuanfa || id == R.id.mFollow) {
                    // isShare == 1 marks content that cannot be forwarded; any other value opens
                    // the share dialog.
                    if (row.getIsShare() == 1) {
                        ToastUtil.show("抱歉，该内容不支持转发");
                    } else {
                        showSharedDlg(row);
                    }
                } else if (id == R.id.mComment) {
                    // Opens the forward detail only when the row carries a relayed content with a
                    // non-empty id; otherwise the click does nothing.
                    if (row.getContentRelay() != null && !StringUtil.isEmpty(row.getContentRelay().getId())) {
                        ForwardDetailActivity.getInstance(BaoLiaoListActivity.this, 1, row.getContentRelay().getId() + "");
                    }
                } else if (id == R.id.text_dianzan || id == R.id.mAgree) { //点赞
                    // isAgree == 1 marks content that cannot be liked.
                    if (row.getIsAgree() == 1) {
                        ToastUtil.show("抱歉，该内容不支持点赞");
                    } else {
                        TextView tv = (TextView) view;
                        // 类型 1资讯  2视频
                        String type = "1";
                        if (row.getItemType() == 26) {
                            type = "2";
                        }
                        // The like request is sent without a callback, and the count and icon are
                        // updated locally at once, so the view does not wait for the server.
                        commonPresenter.clickZan(row.getId(), type);
                        if (row.getIsAgreeByMe() != 1) { // 点亮
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.dianzan_red);
                            tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            // The label text stands for zero likes. Liking "7" shows "8"; liking
                            // the label shows "1". The row's stored count is raised as well so a
                            // rebind shows the same number.
                            tv.setText(tv.getText().toString().endsWith("点赞") ? "1" : "" + (Integer.valueOf(tv.getText().toString()) + 1));
                            row.setIsAgreeByMe(1);
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount() + 1);
                        } else { // 点灭
                            Drawable drawableLeftRed = getResources().getDrawable(R.mipmap.dianzan);
                            tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
                            // Unliking "1" goes back to the label, and any other number drops by
                            // one. The row's flag is set to 2, not 0, and only the value 1 counts
                            // as liked.
                            tv.setText(tv.getText().toString().equals("1") ? "点赞" : "" + (Integer.valueOf(tv.getText().toString()) - 1));
                            row.setIsAgreeByMe(2);
                            row.getContentBehavior().setAgreeWithCount(row.getContentBehavior().getAgreeWithCount() - 1);
                        }
                    }
                } else if (id == R.id.text_pinglun) { //评论
                    // Question-and-answer rows open the answer details with the comment extra.
                    // Other rows open the detail screen with the comment flag set.
                    if (row.getContentType() != null && row.getContentType().equals("wenda")) {
                        Intent intent = new Intent(BaoLiaoListActivity.this, AnswerDetailsActivity.class);
                        intent.putExtra("title", row.getTitle());
                        intent.putExtra("answer", row.getSubContentCount());
                        intent.putExtra("questionId", row.getParentContentId());
                        intent.putExtra("zanNum", row.getContentBehavior().getAgreeWithCount());
                        intent.putExtra("id", row.getId());
                        intent.putExtra("pinlun", "pinlun");
                        startActivity(intent);
                    } else {
                        UiNavigateUtil.startDetailActivity(BaoLiaoListActivity.this, row, true);
                    }
                } else if (id == R.id.image_share) { //分享
                    showSharedDlg(row);
                } else if (id == R.id.text_download) { //下载
                    // Ad rows keep their external target in AdvetiseContent. Download opens it
                    // with a VIEW intent, and the phone button prefixes "tel:" for the dialer.
                    AdvetiseContent content = row.getAdvetiseContent();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(content.getExternal());
                    intent.setData(content_url);
                    startActivity(intent);
                } else if (id == R.id.text_callTel) { //电话
                    AdvetiseContent content = row.getAdvetiseContent();
                    Intent intent = new Intent("android.intent.action.DIAL");
                    Uri data = Uri.parse("tel:" + content.getExternal());
                    intent.setData(data);
                    startActivity(intent);
                } else if (id == R.id.rl_answer) { //问答回答
                    if (!LoginKeyUtil.isLogin()) {
                        UiNavigateUtil.toastLoginActivity(BaoLiaoListActivity.this);
                    } else {
                        // Answering needs a logged-in user and isPublish == 1; anything else shows
                        // the not-supported toast.
                        if (row.getIsPublish() == 1) {
                            AnswerQuesActivity.getInstance(BaoLiaoListActivity.this, row.getId());
                        } else {
                            ToastUtil.show("抱歉，该文章不支持回答");
                        }
                    }
                } else {
                    // Any child view not matched above, such as a dislike control, opens the
                    // dislike popup anchored to that view.
                    showPopupMenu(view, row.getId(), tabId, position);
                }
            }
        });
    }

    /**
     * Uses the cached reasons when they exist. Otherwise it loads them once and, in the callback,
     * reads them from CacheManager under "dislike" instead of using the response argument, so the
     * presenter's load must have written that cache entry.
     */
    private void showPopupMenu(final View view, final String id, final String tabId, final int position) {
        // 这里的view代表popupMenu需要依附的view
        if (!TextUtils.isEmpty(jsonDataStr)) {
            initPopup(view, id, tabId, position);
        } else {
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
     * Parses the "data" array only to count the reasons. The popup itself gets the raw JSON.
     */
    private void initPopup(View anchorView, final String id, final String tabId, final int position) {
        if (!TextUtils.isEmpty(jsonDataStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                Gson gson = new Gson();
                ArrayList<DislikeRow> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                }.getType());
                // Height is 65 per reason plus 9. For example, 4 reasons give 4*65+9 = 269, passed
                // to showPopup.
                int height = tmp.size() * 65;
                if (height < 0) return;
                height += 9;
                FitPopupUtil fitPopupUtil = new FitPopupUtil(this, jsonDataStr);
                fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(int reason) {
                        // Uses the adapter position captured when the popup opened to remove the
                        // row locally, then reports the chosen reason index as a string with the
                        // content id and tab id.
                        adapter.remove(position);
                        commonPresenter.sendUnlike(id, tabId, reason + "");

                    }
                });
                fitPopupUtil.showPopup(anchorView, height);
            }
        }
    }

    /**
     * Picks the share id, type code, title, summary, image and link by row kind. The branches are
     * tested in order, so a row with liveType 0, 1 or 2 is shared as live even if its itemType is
     * 26 or 23 to 25.
     */
    private void showSharedDlg(final Rows row) {
        if (row == null) {
            return;
        }
        if (row != null) {
            if (row.getItemType() == 2001 || row.getItemType() == 2002 ||
                    row.getItemType() == 2003 || row.getItemType() == 2004 ||
                    row.getItemType() == 2005 || row.getItemType() == 2006 ||
                    row.getItemType() == 2007 || row.getItemType() == 2008) {// 广告

                // Ad rows share the ad's own id and title, with the title also used as the
                // summary. The image is the ad's first title image, or the source icon when that
                // list is empty.
                if (row.getAdvetiseContent().getTitleFilepath().size() > 0) {
                    initSharedDlg(row.getAdvetiseContent().getId(), "6", row.getAdvetiseContent().getTitle(),
                            row.getAdvetiseContent().getTitle(), row.getAdvetiseContent().getTitleFilepath().get(0),
                            row.getAdvetiseContent().getLinkUrl());
                } else {
                    initSharedDlg(row.getAdvetiseContent().getId(), "6", row.getAdvetiseContent().getTitle(),
                            row.getAdvetiseContent().getTitle(), row.getDataSourceIcon(),
                            row.getAdvetiseContent().getLinkUrl());
                }
            } else if (row.getLiveType() == 1 || row.getLiveType() == 2 || row.getLiveType() == 0) { //直播
                // The summary is the HTML converted to text, with every whitespace character
                // removed, then cut to 50 characters; an 80-character text keeps its first 50.
                // Null or empty content gives "".
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                // Live rows share with type "1", the video cover and a share-video page carrying
                // the row id, current user id and modality.
                initSharedDlg(row.getId(), "1", row.getTitle(), content, row.getVideoCover(),
                        String.format("http://news.example/hotnews/code/shareVideo.html?id=%s&userId=%s&modality=%s", row.getId(),
                                LoginKeyUtil.getBizUserId(), row.getModality() + ""));
            } else if (row.getItemType() == 26) { //视频
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                initSharedDlg(row.getId(), "2", row.getTitle(), content, row.getVideoCover(),
                        String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s", row.getId(),
                                LoginKeyUtil.getBizUserId()));
            } else if (row.getItemType() == 23 || row.getItemType() == 24 || row.getItemType() == 25) { //图文
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                // Image-text rows use the first comma-separated title image, or the source icon
                // when there is no title image path.
                if (StringUtils.isEmpty(row.getTitleFilePath())) {
                    initSharedDlg(row.getId(), "1", row.getTitle(), content, row.getDataSourceIcon(),
                            String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s", row.getId(),
                                    LoginKeyUtil.getBizUserId()));
                } else {
                    String imgShare[] = row.getTitleFilePath().split(",");
                    if (imgShare.length > 0) {
                        initSharedDlg(row.getId(), "1", row.getTitle(), content, imgShare[0],
                                String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s", row.getId(),
                                        LoginKeyUtil.getBizUserId()));
                    } else {
                        initSharedDlg(row.getId(), "1", row.getTitle(), content, row.getDataSourceIcon(),
                                String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s", row.getId(),
                                        LoginKeyUtil.getBizUserId()));
                    }
                }
            } else { //普通新闻
                String content = row.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                } else {
                    content = StringUtils.Html2Text(content);
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                    }
                }
                // Ordinary news goes through the initSharedDlg overload with an extra int
                // argument, here 3.
                initSharedDlg(row.getId(), "2", row.getTitle(), content, row.getVideoCover(),
                        String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s", row.getId(),
                                LoginKeyUtil.getBizUserId()),
                        3);
            }
            // Rows with liveType 1 get only the share dialog. Every other row also gets the local
            // share options through showLocal.
            if (row.getLiveType() != 1) {
                showLocal(row);
            }
        }
    }
    /**
     * TypeUtil.getContentStyle is given the row before showShareLocal is called.
     */
    public void showLocal(Rows row){
        TypeUtil.getContentStyle(row);
        showShareLocal();
    }
    private void loadData(int pageCount) {
        // An empty column id falls back to "33". The field itself is changed, so later pages and
        // the shortcut links use the same id.
        if (StringUtils.isEmpty(columId)) {
            columId = "33";
        }
        // Shortcut entries, tags and the show limit are requested only for the first page. Their
        // results arrive through the interface callbacks, independently of the news request.
        if (pageCount == 1) {
            bizPresenter.loadProgramSmallService(columId,tabId);
            bizPresenter.loadTagsList(columId);
            bizPresenter.loadShowLimit(columId);
        }
        getColums();

    }

    /**
     * Fetches the column config before each news page. A config failure or a parse error is
     * reported through loadNewsFail, so pageCount is rolled back and the refresh spinner stops.
     */
    private void getColums() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Gson gson = new Gson();
                    Colum colum = gson.fromJson(jsonData, Colum.class);
                    // The banner and button lists are kept as JSON strings. Null becomes "", which
                    // loadNewsSuccess treats as no header data.
                    banner = colum.getBanner() == null ? "" : new Gson().toJson(colum.getBanner());
                    infoButton = colum.getInfoButton() == null ? "" : new Gson().toJson(colum.getInfoButton());
                    serviceButton = colum.getServiceButton() == null ? "" : new Gson().toJson(colum.getServiceButton());
                    // Requests news with the pageCount value at the time the config arrives, not
                    // the value when loadData was called.
                    bizPresenter.loadNews(pageCount, columId);
                } catch (Exception e) {
                    loadNewsFail(pageCount, e.getMessage());
                }
            }

            @Override
            public void failure(String s) {
                loadNewsFail(pageCount, s);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("id", columId);
        httpProxy.getColums(params, callback);
    }

    /**
     * Each icon opens its tagged entry through gotoSmall. Each close button hides both its icon
     * and itself; hidden icons stay hidden until showSmall makes them visible again.
     */
    private void initSmallView() {
        image_small_top = (ImageView) findViewById(R.id.image_small_top);
        image_small_right = (ImageView) findViewById(R.id.image_small_right);
        image_small_bottom = (ImageView) findViewById(R.id.image_small_bottom);
        top_close = (ImageView) findViewById(R.id.top_close);
        right_close = (ImageView) findViewById(R.id.right_close);
        bottom_close = (ImageView) findViewById(R.id.bottom_close);
        image_small_center = (ImageView) findViewById(R.id.image_small_center);
        center_close = (ImageView) findViewById(R.id.center_close);
        image_small_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSmall(view);
            }
        });
        image_small_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSmall(view);
            }
        });
        image_small_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSmall(view);
            }
        });
        image_small_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSmall(view);
            }
        });
        center_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_small_center.setVisibility(View.GONE);
                center_close.setVisibility(View.GONE);
            }
        });
        top_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_small_top.setVisibility(View.GONE);
                top_close.setVisibility(View.GONE);

            }
        });
        right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_small_right.setVisibility(View.GONE);
                right_close.setVisibility(View.GONE);
            }
        });
        bottom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_small_bottom.setVisibility(View.GONE);
                bottom_close.setVisibility(View.GONE);
            }
        });
    }

    private void gotoSmall(View view) {
        // Works only on icons that showSmall has tagged with an entry. An entry whose
        // authorityType is "1" is ignored.
        if (view.getTag(R.id.imageid) instanceof SmallServiceEntity.SmallEntiry) {
            final SmallServiceEntity.SmallEntiry small = (SmallServiceEntity.SmallEntiry) view.getTag(R.id.imageid);
            if (!small.getAuthorityType().equals("1")) {
                StringBuilder sbUrl = new StringBuilder();
                String url = small.getH5Url();

                // An H5 url containing this fixed marker opens the group chat for the entry; the
                // user must be logged in.
                if (url.contains("群组")) {
                    if (!LoginKeyUtil.isLogin()) {
                        ToastUtil.show("请先登录");
                    } else {
                        GroupChatActivity.getInstance(this, small.getId(), small.getTitle());
                    }
                } else {
                    // getServiceNameIntent gets the first chance to handle the entry. The web page
                    // is built only when it returns false.
                    if (!UiNavigateUtil.getServiceNameIntent(this, small.getShareUrl(), small.getId() + "", small.getTitle(), small.getRedirectColumnId())) {
                        // A separator is added only when the url is non-empty: "&" if it already
                        // has a query, otherwise "?". For an empty url the result starts with
                        // "open=app".
                        sbUrl.append(url);
                        if (!StringUtils.isEmpty(url)) {
                            if (url.contains("?")) {
                                sbUrl.append("&");
                            } else {
                                sbUrl.append("?");
                            }
                        }
                        // Appends the user, app version, column, device type 1, content id, last
                        // known coordinates, user type ("0" when empty), name and phone.
                        sbUrl.append("open=app").append("&userId=").append(LoginKeyUtil.getBizUserId())
                                .append("&version=").append(VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()))
                                .append("&columId=").append(columId).append("&deviceType=1")
                                .append("&contentId=").append(small.getId())
                                .append("&longitude=").append(String.valueOf(LocationUtils.longitudeValue))
                                .append("&latitude=").append(String.valueOf(LocationUtils.latitudeValue))
                                .append("&userType=").append(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                .append("&nickname=").append(LoginKeyUtil.getUserName()).append("&userPhone=").append(LoginKeyUtil.getUserMobile());

                        // The share url gets the same query parameters, built the same way.
                        StringBuilder sbShareUrl = new StringBuilder();
                        String shareUrl = small.getShareUrl();
                        sbShareUrl.append(shareUrl);
                        if (!StringUtils.isEmpty(shareUrl)) {
                            if (shareUrl.contains("?")) {
                                sbShareUrl.append("&");
                            } else {
                                sbShareUrl.append("?");
                            }
                        }
                        sbShareUrl.append("open=app").append("&userId=").append(LoginKeyUtil.getBizUserId())
                                .append("&version=").append(VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()))
                                .append("&columId=").append(columId).append("&deviceType=1")
                                .append("&contentId=").append(small.getId())
                                .append("&longitude=").append(String.valueOf(LocationUtils.longitudeValue))
                                .append("&latitude=").append(String.valueOf(LocationUtils.latitudeValue))
                                .append("&userType=").append(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                .append("&nickname=").append(LoginKeyUtil.getUserName()).append("&userPhone=").append(LoginKeyUtil.getUserMobile());


                        // This one title opens the web page only for logged-in users. Every other
                        // entry opens it without that check, with the same extras.
                        if ("古蔺中小学报名".equals(small.getTitle())) {
                            if (LoginKeyUtil.isLogin()) {
                                Intent intent = new Intent(this, SimpleWebActivity.class);
                                intent.putExtra("title", small.getTitle());
                                intent.putExtra("url", sbUrl.toString());
                                intent.putExtra("shareUrl", sbShareUrl.toString());
                                intent.putExtra("shareTitle", small.getShareTitle());
                                intent.putExtra("isShareClose", small.getIsShareClose());
                                intent.putExtra("shareImgUrl", small.getShareUrl());
                                intent.putExtra("type", "4");
                                intent.putExtra("contentId", small.getId());
                                startActivity(intent);
                            } else {
                                ToastUtil.show("请先登录");
                            }
                        } else {
                            Intent intent = new Intent(this, SimpleWebActivity.class);
                            intent.putExtra("title", small.getTitle());
                            intent.putExtra("url", sbUrl.toString());
                            intent.putExtra("shareUrl", sbShareUrl.toString());
                            intent.putExtra("shareTitle", small.getShareTitle());
                            intent.putExtra("isShareClose", small.getIsShareClose());
                            intent.putExtra("shareImgUrl", small.getShareUrl());
                            intent.putExtra("type", "4");
                            intent.putExtra("contentId", small.getId());
                            startActivity(intent);
                        }
                        // Reports the opened service after either web branch, including when the
                        // login toast was shown instead.
                        ReportActionUtils.gotoService(small.getTitle(), small.getH5Url());
                    }
                }
            }
        }
    }

    /**
     * Places the floating shortcut entries. Position-1 entries are handled separately by
     * dealheadSmall as a list header.
     */
    private void dealSmall() {
        Log.i("tag", "dealSmall");
        if (smallServiceEntity.data.size() < 1) return;
        screenWidth = CommonUtil.getScreenWidth(this);
        // 50 dp less than the screen width, measured here with screenWidth.
        pic_max_width = screenWidth - DensityUtils.dip2px(this, 50);
        int bottomNum = 0;
        // Entries at positions 2, 3 and 4 fill the side slots in the order they arrive, whatever
        // their position value: the first goes to the bottom slot, the second to the right, the
        // third to the top, and any further ones are dropped. Position 9 takes the center slot.
        for (SmallServiceEntity.SmallEntiry n : smallServiceEntity.data) {
            if (n.getPosition() == 4) {
                bottomNum++;
                showBottomSmall(bottomNum, n);
            } else if (n.getPosition() == 3) {
                bottomNum++;
                showBottomSmall(bottomNum, n);
            } else if (n.getPosition() == 2) {
                bottomNum++;
                showBottomSmall(bottomNum, n);
            } else if (n.getPosition() == 9) {
                showSmall(true, n, image_small_center, center_close);
            }
        }
    }

    /**
     * bottomNum is the 1-based arrival count from dealSmall; values above 3 match no slot.
     */
    private void showBottomSmall(int bottomNum, SmallServiceEntity.SmallEntiry n) {
        if (bottomNum == 1) {
            showSmall(false, n, image_small_bottom, bottom_close);
        } else if (bottomNum == 2) {
            showSmall(false, n, image_small_right, right_close);
        } else if (bottomNum == 3) {
            showSmall(false, n, image_small_top, top_close);
        }
    }

    /**
     * Shows the icon immediately. The close button appears either after a delay of
     * getTimingShowCloseBtn seconds or at once when isClose is 1, and the delay takes priority.
     */
    private void showSmall(final boolean isCenter, SmallServiceEntity.SmallEntiry small, final ImageView imageView, final ImageView close) {
        imageView.setVisibility(View.VISIBLE);
        if (small.getTimingShowCloseBtn() != 0) {
            // Seconds are converted to milliseconds, so 3 gives 3000. Only onFinish matters; the
            // 10 ms ticks do nothing.
            CountDownTimer timer = new CountDownTimer(small.getTimingShowCloseBtn()*1000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    close.setVisibility(View.VISIBLE);
                }
            };
            timer.start();
        } else if (small.getIsClose() == 1) {
            close.setVisibility(View.VISIBLE);
        }
        // A non-zero getTimingSmallProgramClose hides the icon and its close button after that
        // many seconds, separately from the close-button timer.
        if (small.getTimingSmallProgramClose() != 0) {
            CountDownTimer timer = new CountDownTimer(small.getTimingSmallProgramClose()*1000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    close.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            };
            timer.start();
        }
        GlideApp.with(imageView.getContext())
                .asBitmap().load(UriUtil.checkUri(small.getIconUrl())).error(R.mipmap.def_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int widht = resource.getWidth();
                        int height = resource.getHeight();
                        // Side icons are resized to the bitmap. Width is capped at a quarter of
                        // the screen. With screenWidth 1080 and a 540x300 bitmap: 540 > 270,
                        // multiple = 2160/1080 = 2.0, width becomes 270 and height becomes
                        // (int)(300/1.4) = 214. The center icon keeps its layout size.
                        if (!isCenter) {
                            if (widht > screenWidth/4) {
                                float multiple = (widht * 4) / (float) screenWidth;
                                widht = screenWidth/4;
                                height = (int) (height / (multiple - 0.6f));
                            }
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = widht;
                            params.height = height;
                            imageView.setLayoutParams(params);
                        }
                    }
                });
        GlideUtil.with(UriUtil.checkUri(small.getIconUrl()), imageView);
        // The tag is what gotoSmall reads to decide where the click goes.
        imageView.setTag(R.id.imageid, small);
    }

    /**
     * On page 1 the shortcut entity is added at index 0 as one list item if any entry has position
     * 1, with its type set to 0. Nothing is added when no data has arrived yet.
     */
    private void dealheadSmall() {
        if (smallServiceEntity == null || smallServiceEntity.data == null || smallServiceEntity.data.size() <= 0) {
            return;
        }
        smallServiceEntity.setType(0);
        for (SmallServiceEntity.SmallEntiry n : smallServiceEntity.data) {
            if (n.getPosition() == 1) {
                homeNews.add(0,smallServiceEntity);
                break;
            }
        }
    }

    /**
     * The follow-feed, weather and question-banner callbacks are not needed on this screen and are
     * left empty.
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

    /**
     * Stores the entity so the page-1 header can use it later, and places the floating icons right
     * away.
     */
    @Override
    public void loadSmallServiceSuccess(SmallServiceEntity smallServiceEntity) {
        this.smallServiceEntity = smallServiceEntity;
        dealSmall();
    }

    /**
     * Kept only for the page-1 header. If tags arrive after the first news page, they are not
     * shown until the next page-1 load.
     */
    @Override
    public void loadTagsListSuccess(TagEntity tagEntity) {
        this.tagEntity = tagEntity;
    }

    @Override
    public void loadNewsSuccess(int pageIndex, RootNew rootNew) {
        // Closes the loading dialog on every response, including later pages.
        cancleDialog();
        try {
            List<Rows> tmp = rootNew.getData().getRows();
            // lastPage is taken from the server only when a page returns no rows, so a short final
            // page leaves it false until the next, empty request.
            if (tmp.size() == 0) {
                lastPage = rootNew.getData().isLastPage();
            }
            pageTotal = rootNew.getData().getTotal();

            // Page 1 rebuilds the list. Each insertion goes to index 0, so the final order is
            // header row, tags, shortcut entity, then the news rows.
            if (pageIndex == 1) {
                homeNews.clear();
                dealheadSmall();
                if (tagEntity != null && tagEntity.data.size() > 0) {
                    homeNews.add(0, tagEntity);
                }
                // The header row is marked with fileType 10000 and carries the small program id.
                // It is added only if at least one of banner, info buttons or service buttons is
                // non-empty.
                Rows rowsTitle1 = new Rows();
                rowsTitle1.setSmallProgramId(smallProgramId);
                rowsTitle1.setFileType(10000);
                Gson gson = new Gson();
                if (!StringUtils.isEmpty(banner)) {
                    ArrayList<ColumBean> columList = gson.fromJson(banner, new TypeToken<ArrayList<ColumBean>>() {
                    }.getType());
                    rowsTitle1.setBanner(columList);
                }
                if (!StringUtils.isEmpty(infoButton)) {
                    ArrayList<ColumBean> columList = gson.fromJson(infoButton, new TypeToken<ArrayList<ColumBean>>() {
                    }.getType());
                    rowsTitle1.setInfoButton(columList);
                }
                if (!StringUtils.isEmpty(serviceButton)) {
                    ArrayList<ColumBean> columList = gson.fromJson(serviceButton, new TypeToken<ArrayList<ColumBean>>() {
                    }.getType());
                    rowsTitle1.setServiceButton(columList);
                }
                if ((rowsTitle1.getBanner() != null && rowsTitle1.getBanner().size() > 0) || (rowsTitle1.getInfoButton() != null && rowsTitle1.getInfoButton().size() > 0) || (rowsTitle1.getServiceButton() != null && rowsTitle1.getServiceButton().size() > 0)) {
                    homeNews.add(0, rowsTitle1);
                }
            }
            if (tmp != null && tmp.size() > 0) {
                homeNews.addAll(tmp);
            }
        } catch (Exception e) {
            homeNews.clear();
        }
        adapter.notifyDataSetChanged();
        recycle_view.onRefreshComplete();
    }

    @Override
    public void loadNewsFail(int pageIndex, String message) {
        cancleDialog();
        // Rolls back a failed later page so the next pull-up asks for the same page again: if page
        // 3 fails, pageCount becomes 2 and the next pull-up requests 3. A failed page 1 leaves it
        // at 1.
        if (pageIndex > 1) {
            pageCount = pageIndex - 1;
        }
        recycle_view.onRefreshComplete();
    }

    @Override
    public void loadWeather(WeatherBean weatherBean) {

    }

    @Override
    public void loadQuestionBannerSuccess(BannerEntity bannerEntity) {

    }

    @Override
    public void loadQuestionBannerFail(String message) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // 刷新动作
        lastPage = false;
        // The paging state is reset even when offline, so the next pull-up starts again from page
        // 2.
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
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else {
            // Once lastPage is set, loading continues only while pageCount is below pageTotal. For
            // example, pageCount 2 with pageTotal 10 clears lastPage and loads page 3, while
            // pageCount 5 with pageTotal 3 shows the all-loaded toast.
            if (lastPage) {
                if (pageCount >= pageTotal) {
                    ToastUtil.show("已加载全部新闻内容");
                    recycle_view.onRefreshComplete();
                } else {
                    lastPage = false;
                }
            }
            // Advances pageCount before loadData because getColums reads the field for the news
            // request.
            if (!lastPage) {
                pageCount++;
                loadData(pageCount);
            }
        }
    }

}
