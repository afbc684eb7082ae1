/*
 * Shows one answer's content as a header of a comment list: the header holds a WebView for the
 * body and an author row with a follow button, and the rows below are a summary item (noCommet)
 * followed by the loaded comments. Loading starts when checkNextData receives true, which calls
 * setAdapter; that asks AnswerDetailPresenter for the detail. loadAnswerDetailSuccess stores
 * newDetail, requests comment page 1, renders the WebView and fills the author row, and
 * loadCommentsSuccess rebuilds homeNews. homeNews is the adapter's own backing list, so every
 * change to it is followed by a notify call. The inherited mScrollTabHolder receives scroll,
 * follow, comment-count and next-item updates, and newDetail stays null until the first successful
 * detail load, which several click handlers check or rely on.
 */
package com.galmera.dailynews.question.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.dialog.ReplyDialog;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.IAnswerDetailView;
import com.galmera.dailynews.interfaces.MJavascriptInterface;
import com.galmera.dailynews.presenter.AnswerDetailPresenter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.question.adapter.AnswerDetailsAdapter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 即时咨询内容详情Fragment
 */

public class AnswerDetailsFragment extends ScrollTabHolderFragment implements PullToRefreshBase.OnRefreshListener2
        , IAnswerDetailView {
    /**
     * Bundle keys that newInstance writes and onCreateView reads back.
     */
    private static final String ARG_POSITION = "position";
    private static final String HEIGHT = "height";
    private PullToRefreshRecyclerView mListView;
    /**
     * Height in pixels of the header placeholder; the default is replaced by the HEIGHT argument,
     * and adjustScroll subtracts the same value from the scroll height.
     */
    private int viewHeight = 200;
    private int mPosition;
    public static final String TAG = AnswerDetailsFragment.class.getSimpleName();
    private View placeHolderView;
    private View answerWebView;
    private TextView text_source_2;
    private TextView btn_follow_2;
    private ImageView img_v2;
    private TextView text_fans_volume_2;
    private CircleImageView image_portrait_2;
    private WebView webView;
    private String answerId;
    /**
     * Image URLs found in the generated HTML, given to the JavaScript bridge so a tapped picture
     * can be opened together with the others.
     */
    String[] imageUrls;
    private AnswerDetailsAdapter answerDetailsAdapter;
    private RelativeLayout tv_refrash;
    private AnswerDetailPresenter presenter;
    private CommonPresenter commonPresenter;
    /**
     * Id taken from the loaded detail and used to page comments; answerId is the id that was
     * requested, this is the one the server returned.
     */
    private String anId;//即时咨询内容id
    private NewDetail newDetail;
    /**
     * URL taken from a vote iframe in the content; when it is non-empty, refreshWebView loads that
     * URL instead of the built HTML.
     */
    String path_vote = "";
    /**
     * Style defaults for the generated HTML; initView replaces all four with resource and
     * preference values before any HTML is built.
     */
    String color = "#000000";
    String txt_color = "#222222";
    String fontSize = "20px";
    String videoHeight = "250px";
    /**
     * Backing list of the adapter: the summary item first, then the comments. After any change the
     * adapter must be notified before the list shows it.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<NewDetailMultiItemEntity>();
    /**
     * Comments loaded so far, kept as the tail of homeNews; a comment posted here is inserted at
     * index 0.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * Current comment page, starting at 1; loadCommentsSuccess sets it from the response and
     * onPullUpToRefresh raises it before asking for the next page.
     */
    private int pageCount = 1;
    /**
     * Summary row holding comment and like counts; setAdapter creates it, so setZanNum and
     * setPinlun need setAdapter to have run first.
     */
    private NewComents.NoCommet noCommet;
    private int zanNum = 0;
    /**
     * Total comment count, taken from the detail's commentCount; the comments response supplies it
     * only while it is still 0.
     */
    private int records = 0;
    /**
     * Total page count from the comments response; it is 0 until the first page arrives, so an
     * early pull-up takes the all-loaded branch (1 >= 0).
     */
    private int pageTotal;
    /**
     * Paging cursor sent with loadAnswerDetail; empty after creation and replaced each time
     * checkNextData runs.
     */
    private String offset;
    private Boolean isNext;

    /**
     * Packs the position, header height, answer id and next flag into the arguments, which the
     * system hands back on recreation through getArguments.
     */
    public static AnswerDetailsFragment newInstance(int position, int height, String answer, boolean isNext) {
        AnswerDetailsFragment f = new AnswerDetailsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putInt(HEIGHT, height);
        b.putString("answerId", answer);
        b.putBoolean("isNext", isNext);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four arguments are read before the views are built; newInstance is the code here
        // that writes all of them.
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        viewHeight = getArguments().getInt(HEIGHT);
        mPosition = getArguments().getInt(ARG_POSITION);
        answerId = getArguments().getString("answerId");
        isNext = getArguments().getBoolean("isNext");
        // No request is made here; loading begins only when checkNextData gets true and calls
        // setAdapter.
        offset = "";
        // CommonPresenter carries the follow, like and view-count requests; the answer-specific
        // presenter is created in initView.
        commonPresenter = new CommonPresenter(getActivity());
        // Starts the no_data_style animation on the top-left image of the layout as the view is
        // created.
        Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.no_data_style);
        ImageView animationTopLeftView = (ImageView) view.findViewById(R.id.animation_top_left);
        animationTopLeftView.startAnimation(anim2);
        initView(view, inflater);
        return view;
    }

    /**
     * Builds the list header, wires the adapter and all click handlers; runs once per view
     * creation, before any data arrives, so each handler must cope with newDetail still being null
     * or check it.
     */
    private void initView(View view, LayoutInflater inflater) {
        // The presenter gets this fragment as IAnswerDetailView, so its results come back through
        // the load success and fail callbacks below.
        presenter = new AnswerDetailPresenter(this);
        mListView = (PullToRefreshRecyclerView) view.findViewById(R.id.listview);
        tv_refrash = (RelativeLayout) view.findViewById(R.id.tv_refrash);
        // The loading view stays shown until refreshWebView has run.
        tv_refrash.setVisibility(View.VISIBLE);
        //Setup header view
        answerWebView = inflater.inflate(R.layout.item_answer_webview, mListView, false);
        placeHolderView = answerWebView.findViewById(R.id.mFrameLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeHolderView.getLayoutParams();
        // Reserves viewHeight pixels at the top of the header; adjustScroll relies on the same
        // height when it positions the list.
        layoutParams.height = viewHeight;
        placeHolderView.setLayoutParams(layoutParams);
        //webview
        webView = (WebView) answerWebView.findViewById(R.id.webView);
        image_portrait_2 = (CircleImageView) answerWebView.findViewById(R.id.image_portrait_2);
        img_v2 = (ImageView) answerWebView.findViewById(R.id.img_v2);
        text_source_2 = (TextView) answerWebView.findViewById(R.id.text_source_2);
        text_fans_volume_2 = (TextView) answerWebView.findViewById(R.id.text_fans_volume_2);
        btn_follow_2 = (TextView) answerWebView.findViewById(R.id.btn_follow_2);

        //webview属性设置
        color = getResources().getString(R.string.webview_color);
        txt_color = getResources().getString(R.string.webview_txt_color);
        // Font size from preferences, cut to an int and given a px suffix, e.g. 18.5 becomes
        // "18px" in the CSS.
        fontSize = (int) PreferenceHelper.getFontSize(getContext().getApplicationContext()) + "px";
        videoHeight = getResources().getDimensionPixelSize(R.dimen.width_200dp) + "px";
        WebViewSettingUtil.WebViewSetting(getContext(), webView);
        webView.getSettings().setSavePassword(false);
        // Kept invisible until refreshWebView has content to show.
        webView.setVisibility(View.INVISIBLE);
        webView.setBackgroundColor(getResources().getColor(R.color.item_white));
        // The adapter works on the homeNews list itself, so the later add and remove calls change
        // what it shows once notified.
        answerDetailsAdapter = new AnswerDetailsAdapter(homeNews);
        answerDetailsAdapter.setActivity(getActivity());
        answerDetailsAdapter.addHeaderView(answerWebView);
        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.getRefreshableView().setAdapter(answerDetailsAdapter);
        // Only pull-up is enabled; onPullUpToRefresh below fetches the next comment page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        // Passes every scroll, with this page's position, to the holder; the null check covers the
        // time before a holder is set.
        mListView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(recyclerView, mPosition);
            }
        });
        mListView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //为图片添加点击事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                addImageClickListener(webView);//待网页加载完全后设置图片点击的监听方法
            }

            private void addImageClickListener(WebView webView) {
                // Gives every img an onclick that calls openImage with its src on the object
                // registered as "imagelistener" in refreshWebView.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "    objs[i].onclick=function()  " +
                        "    {  " +
                        "        window.imagelistener.openImage(this.src);" +
                        "      }  " +
                        "}" +
                        "})()");
            }
        });

        btn_follow_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // followOper handles the login check and the follow or unfollow request.
                followOper();
            }
        });

        image_portrait_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a detail has been loaded into newDetail.
                if (newDetail != null) {

                    String createId = newDetail.getData().getCreateById();
                    newDetail.getData().setRegisterType("1");

                    if ("8".equals(newDetail.getData().getRegisterType())) {
                        UiNavigateUtil.startCountryHomeActivity(getActivity(), createId);
                    } else {
                        // Opens the author page with the name shown in the header; an empty
                        // creator id only shows a toast.
                        if (!StringUtils.isEmpty(createId)) {
                            UiNavigateUtil.startAuthorActivity(getActivity(), createId, text_source_2.getText().toString());
                        } else {
                            ToastUtil.show("createId is null");
                        }
                    }
                }
            }
        });

        answerDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each id check below is separate, so one click runs only the branch for the view
                // that was tapped.
                int id = view.getId();
                Object itemObj = adapter.getItem(position);
                if (id == R.id.like_click && itemObj instanceof NewComents.Rows) {
                    NewComents.Rows data = (NewComents.Rows) itemObj;
                    // Flips the like state between 1 and 2, sends it, then changes the count
                    // locally without waiting: 2 to 1 adds one, 1 to 2 takes one away.
                    data.setIsAgreeByme(data.getIsAgreeByme() == 1 ? 2 : 1);
                    commonPresenter.zanAndcai(newDetail.getData().getId(), data.getIsAgreeByme(), data.getId());
                    if (data.getIsAgreeByme() == 1) {
                        data.setAgreeWithCount(data.getAgreeWithCount() + 1);
                    } else {
                        data.setAgreeWithCount(data.getAgreeWithCount() - 1);
                    }
                    // Adapter positions leave out header views, so the header count is added, e.g.
                    // one header and item 3 gives RecyclerView position 4.
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                }
                if (id == R.id.tv_send_pinglun) {
                    // The send-comment view asks the holder to open its comment input.
                    mScrollTabHolder.showComment();
                }
                //头像
                if (id == R.id.image_portrait) {
                    NewComents.Rows rows = (NewComents.Rows) itemObj;
                    UiNavigateUtil.startAuthorActivity(getActivity(), rows.getCommentUserId(), rows.getUserName());
                }

                if (id == R.id.img_comment && itemObj instanceof NewComents.Rows) {
                    NewComents.Rows data = (NewComents.Rows) itemObj;
                    // The comment's single image goes to PhotoBrowserActivity as a one-element
                    // array with an empty current URL.
                    String[] imgUrls = {data.getTitleFilePath()};
                    Intent intent = new Intent();
                    intent.putExtra("imageUrls", imgUrls);
                    intent.putExtra("curImageUrl", "");
                    intent.setClass(getActivity(), PhotoBrowserActivity.class);
                    startActivity(intent);
                }

            }
        });

        answerDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A related news item reports a view count for the content shown here, then opens
                // its own detail; a comment row opens the reply dialog.
                if (adapter.getItem(position) instanceof HomeMultiItemEntity) {
                    commonPresenter.downSeeCount(newDetail.getData().getId());
                    UiNavigateUtil.startDetailActivityFromDetail(getActivity(), (Rows) adapter.getItem(position), "");
                } else if (adapter.getItem(position) instanceof NewComents.Rows) {
                    NewComents.Rows rows = (NewComents.Rows) adapter.getItem(position);
                    showReplyDialog(rows, adapter);
                }
            }
        });
    }

    /**
     * Not logged in leads to the login screen; otherwise followedByMe == 1 chooses unfollow and
     * any other value follow. The button changes at once, while the stored followedByMe changes
     * only when the success callback runs.
     */
    private void followOper() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(getActivity());
        } else {

            if (newDetail != null) {
                if (newDetail.getData().getFollowedByMe() == 1) {
                    commonPresenter.unFollowMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                        @Override
                        public void success() {
                            newDetail.getData().setFollowedByMe(2);
                        }
                    });
                    setFollowView(false);
                } else {
                    commonPresenter.followMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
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

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears both lists and makes a new summary row, then requests the detail with the current
     * offset; the getActivity check skips everything once the fragment is detached.
     */
    private void setAdapter() {
        if (getActivity() != null) {
            homeNews.clear();
            commnets.clear();
            commnets.clear();
            noCommet = new NewComents.NoCommet();
            presenter.loadAnswerDetail(answerId, offset, false);
        }
    }


    /**
     * Builds the body HTML along one of three paths: content with a vote iframe loads the iframe
     * URL; other content with no filePath is wrapped in a styled page; with a filePath the text is
     * followed by a video (fileType 3011, first URL only) or one image per comma-separated URL.
     */
    private void refreshWebView(String filePath, String value, int fileType, String videoImg) {
        try {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                StringBuilder htmlData = new StringBuilder();
                // Cleared first so a vote URL from an earlier call does not carry over.
                path_vote = "";
                if (TextUtils.isEmpty(filePath)) {
                    if (!StringUtils.isEmpty(value)) {
                        if (value.contains("font-size:")) {
                            // When inline font sizes are present, each p or span opening tag with
                            // attributes becomes a line break, so the stylesheet font size
                            // applies; e.g. <p style="font-size:12px">Hi</p> becomes "\r\nHi</p>".
                            value = value.replaceAll("<p .*?>", "\r\n").replaceAll("<span .*?>", "\r\n");
                        }
                        if (value.contains("line-height:2em")) {
                            value = value.replaceAll("line-height:2em", "line-height:2px");
                        }
                        if (value.contains("iframe-vote-secretballot")) {
                            // Looks only at the text from the last "src=" onward and keeps the
                            // first web URL found there; with no match path_vote stays empty and
                            // the empty HTML is loaded.
                            String qq = value.substring(value.lastIndexOf("src="));
                            Pattern pattern = Patterns.WEB_URL;
                            Matcher matcher = pattern.matcher(qq);
                            if (matcher.find()) {
                                path_vote = matcher.group(0);
                            }
                        } else {
                            // The page style sets margin, text colour and font size, scales images
                            // to full width with auto height, and fixes iframes at 150px.
                            htmlData.append("<html><head>" +
                                    "<style type='text/css'> body {margin:10;color:" + txt_color + ";" +
                                    "font-size:" + fontSize + " !important; word-wrap: break-word;text-align: justify;} " +
                                    ".content img{ height:auto !important;width:100% !important;} " +
                                    "video{max-width: 100%;}" +
                                    "audio{clear:both;display:block;margin:auto;max-width: 100%;}" +
                                    "iframe{height: 150px !important; }" +
                                    "</style> " +
                                    "</head>");

                            htmlData.append("<body><div class='content'>");
                            htmlData.append(value);
                            htmlData.append("</div></body></html>");
                        }

                        Log.i("html", htmlData.toString());
                    }
                } else {

                    htmlData.append("<html><body>");
                    htmlData.append("<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}" +
                            "body{color:" + txt_color + ";font-size:" + fontSize + " !important;" +
                            "color:" + color + "!important;word-wrap:break-word;font-family:Arial}" +
                            "video::-webkit-media-controls-enclosure {overflow:hidden;}" +
                            "video::-webkit-media-controls-panel {width: calc(100% + 32px);}" +
                            "video{max-width: 100%;}" +
                            "audio{clear:both;display:block;margin:auto;max-width: 100%;}" +
                            "</style>");
                    htmlData.append("<p>");
                    htmlData.append(value);
                    htmlData.append("</p>");
                    // e.g. "a.jpg,b.jpg" gives two entries and, in the image branch, two
                    // paragraphs.
                    String[] urls = filePath.split(",");
                    if (fileType == 3011) {
                        if (urls.length > 0) {
                            htmlData.append("<p>");
                            // The video uses videoImg as its poster and videoHeight as its height,
                            // with browser controls.
                            htmlData.append("<video src='" + urls[0] + "' poster='" + videoImg + "' style='width:100%;height:" + videoHeight + "' " +
                                    "controls='controls' />");
                            htmlData.append("</p>");
                        }
                    } else {
                        for (int i = 0; i < urls.length; i++) {
                            htmlData.append("<p>");
                            htmlData.append("<img alt='' src='" + urls[i] + "' style='width:100%' />");
                            htmlData.append("</p>");
                        }
                    }
                    htmlData.append("</body></html>");
                }
                String html = htmlData.toString();

                // Image URLs are taken from the final HTML and a new bridge is registered on each
                // call under the name the injected script calls.
                imageUrls = StringUtils.returnImageUrlsFromHtml(html);
                webView.addJavascriptInterface(new MJavascriptInterface(getContext(), imageUrls), "imagelistener");
                //根据是否联网，设置缓存方式
                if (StringUtils.isEmpty(path_vote)) {
                    // When getNetworkState returns 0 the cache is used before the network;
                    // otherwise the default cache mode applies. The vote URL path skips this
                    // choice.
                    if (NetWorkUtil.getNetworkState(getContext()) == 0) {
                        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    } else {
                        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    }
                    // Loaded with a null base URL as utf-8 text/html.
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                } else {
                    webView.loadUrl(path_vote);
                }
            }
            // Hides the loading view after rendering, also when webView is null.
            tv_refrash.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mListView != null) {
            RecyclerView.LayoutManager layoutManager = mListView.getRefreshableView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                linearManager.findFirstVisibleItemPosition();
                linearManager.scrollToPositionWithOffset(0, scrollHeight - viewHeight);
            }
        }
    }

    @Override
    public void onListViewScroll(RecyclerView view, int pagePosition) {

    }

    @Override
    public void onHeaderView(int flag) {

    }

    @Override
    public void setZanNum(int num) {
        this.zanNum = num;
        noCommet.setZan(zanNum);
        answerDetailsAdapter.notifyItemChanged(1);
    }

    @Override
    public void setPinlunNum(int num) {
        if (mListView != null) {
            RecyclerView.LayoutManager layoutManager = mListView.getRefreshableView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                linearManager.scrollToPositionWithOffset(1, 0);
            }
        }
    }


    @Override
    public void setPinlun(NewComents.Rows commentsRows) {
        commnets.add(0, commentsRows);
        homeNews.removeAll(commnets);
        homeNews.addAll(commnets);
        noCommet.setPinlun(commnets.size());
        answerDetailsAdapter.notifyDataSetChanged();
        mScrollTabHolder.setPinlunNum(commnets.size());

    }

    @Override
    public void checkNext(boolean checkData, String id, NewDetail data) {

    }

    @Override
    public void checkNextData(boolean checkData, String offset) {
        this.isNext = checkData;
        this.offset = offset;
        if (checkData)
            setAdapter();
    }

    @Override
    public void showComment() {

    }

    @Override
    public void isFollow(int isFollow) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            mListView.onRefreshComplete();
        } else {
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部内容");
                mListView.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                pageCount++;
                presenter.loadComments(anId, pageCount);
            }
        }
    }

    @Override
    public void loadAnswerDetailSuccess(boolean isCached, NewDetail data) {
        int status = data.getStatus();
        if (status == 200) {
            newDetail = data;
            // Tells the holder whether a next item exists, with this detail's id and data.
            mScrollTabHolder.checkNext(data.getData().isHasNext(), data.getData().getId(), data);
            anId = data.getData().getId();
            zanNum = data.getData().getContentBehavior().getAgreeWithCount();
            // Set before comments load so that loadCommentsSuccess keeps it and reads the
            // response's records only when this is 0.
            records = data.getData().getContentBehavior().getCommentCount();//总评论数

            presenter.loadComments(data.getData().getId(), 1);
            // The points text must be a decimal integer, since parseInt throws
            // NumberFormatException on anything else.
            Common.task_number_read = Integer.parseInt(data.getData().getPoints());

            // Cached as JSON under the answer id plus a suffix, e.g. "42" gives "42_AnswerDetail".
            CacheManager.getInstance().saveNewByPageFlag(answerId + "_AnswerDetail", new Gson().toJson(data));
            // With cached data the WebView is not rebuilt; the author row is still refreshed
            // below.
            if (!isCached) {
                //如果有缓存，不进行加载数据
                refreshWebView(data.getData().getTitleFilePath(), data.getData().getContent(), data.getData().getFileType(), data.getData().getVideoCover());
            }
            refreshUserOper(data);
        } else if (status == 500) {
            // Shows the server message and drops the header so no empty body remains.
            showUpdateDlg(data.getMessage());
            answerDetailsAdapter.removeAllHeaderView();//移除头布局
        }
    }

    @Override
    public void loadAnswerDetailFail(String result) {
        // Only the result "1" is handled; other failures change nothing.
        if ("1".equals(result)) {
            Toast.makeText(getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
            answerDetailsAdapter.removeAllHeaderView();//移除头布局
        }
    }

    @Override
    public void loadCommentsSuccess(int page, NewComents comnet) {
        if (comnet.getStatus() == 200) {
            pageCount = page;
            pageTotal = comnet.getData().getTotal();
            if (records == 0) {
                records = comnet.getData().getRecords();
            }
            mScrollTabHolder.setPinlunNum(records);
            homeNews.remove(noCommet);
            noCommet.setPinlun(records);
            noCommet.setZan(zanNum);
            homeNews.add(noCommet);
            homeNews.removeAll(commnets);
            if (comnet.getData().getPage() == 1) {
                commnets.clear();
                commnets.addAll(comnet.getData().getRows());
            } else {
                commnets.addAll(comnet.getData().getRows());
            }
            homeNews.addAll(commnets);
            answerDetailsAdapter.notifyDataSetChanged();
        }
        // Ends the refresh spinner whatever the status.
        mListView.onRefreshComplete();
    }

    @Override
    public void loadCommentsFail() {
        mListView.onRefreshComplete();
    }


    //刷新用户和关注数据
    private void refreshUserOper(NewDetail newDetail) {
        refreshView(newDetail);
    }

    /**
     * getActivity must be non-null here; the whole update is skipped while the activity is
     * finishing.
     */
    private void refreshView(NewDetail newDetail) {
        if (!getActivity().isFinishing()) {
            String createById = newDetail.getData().getCreateById();
            String crateUser = newDetail.getData().getCreateUser();
            String userPhoto = newDetail.getData().getCreateUserPhoto();
            //没有头像时使用来源图标
            if (TextUtils.isEmpty(userPhoto)) {
                // With no user photo, the data source icon is loaded instead.
                userPhoto = newDetail.getData().getDataSourceIcon();
            }
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.aag)
                    .error(R.mipmap.aag);
            // With a creator id and name, the follow button shows unless the creator is the
            // logged-in user; otherwise the data source is shown and the follow button is hidden.
            if (!TextUtils.isEmpty(createById) && !TextUtils.isEmpty(crateUser)) {
                image_portrait_2.setVisibility(View.VISIBLE);
                //如果是自己则隐藏关注按钮
                if (createById.equals(LoginKeyUtil.getBizUserId())) {
                    btn_follow_2.setVisibility(View.INVISIBLE);
                } else {
                    btn_follow_2.setVisibility(View.VISIBLE);
                }
                // The text "null" is treated like an empty name and replaced.
                if ("null".equals(newDetail.getData().getCreateUser()) || StringUtils.isEmpty(newDetail.getData().getCreateUser())) {
                    newDetail.getData().setCreateUser("未知");
                }
                Glide.with(image_portrait_2.getContext())
                        .load(UriUtil.checkUri(userPhoto))
                        .apply(requestOptions)
                        .into(image_portrait_2);
                text_source_2.setText(newDetail.getData().getCreateUser());
            } else {
                btn_follow_2.setVisibility(View.INVISIBLE);
                image_portrait_2.setVisibility(View.VISIBLE);
                if ("null".equals(newDetail.getData().getDataSource())) {
                    newDetail.getData().setDataSource("");
                }
                Glide.with(image_portrait_2.getContext())
                        .load(UriUtil.checkUri(userPhoto))
                        .apply(requestOptions)
                        .into(image_portrait_2);
                text_source_2.setText(newDetail.getData().getDataSource());
            }
            if (StringUtils.isEmpty(newDetail.getData().getIdentifyInfo())) {
                // The subtitle is the publish time, plus " · " and the identify info when that is
                // non-empty.
                text_fans_volume_2.setText(DateUtil.getTimestampString(newDetail.getData().getPublishTime()));
            } else {
                text_fans_volume_2.setText(DateUtil.getTimestampString(newDetail.getData().getPublishTime()) + " · " + newDetail.getData().getIdentifyInfo());
            }
            // The badge shows only when identify info is neither empty nor the text "null".
            if ("null".equals(newDetail.getData().getIdentifyInfo()) || TextUtils.isEmpty(newDetail.getData().getIdentifyInfo())) {
                img_v2.setVisibility(View.GONE);
            } else {
                img_v2.setVisibility(View.VISIBLE);
            }
            /*是否关注了该用户*/
            int followedByMe = newDetail.getData().getFollowedByMe();
            // Only 1 shows the followed state; any other value shows the follow button.
            if (followedByMe == 1) {
                setFollowView(true);
            } else {
                setFollowView(false);
            }
        }
    }

    /**
     * Also reports 1 or 2 to the holder, the same values followedByMe uses.
     */
    private void setFollowView(boolean isFollow) {
        if (isFollow) {
            mScrollTabHolder.isFollow(1);
            btn_follow_2.setText("已关注");
            btn_follow_2.setTextColor(getResources().getColor(R.color.black));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            mScrollTabHolder.isFollow(2);
            btn_follow_2.setText("关注");
            btn_follow_2.setTextColor(getResources().getColor(R.color.item_white));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
        }
    }


    /**
     * 提示dlg
     */
    private void showUpdateDlg(String result) {
        // The dialog cannot be closed by tapping outside; its confirm button finishes the host
        // activity, and a fixed suffix is added to the message.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content(result + ",请刷新页面")
                .positiveText("确定")
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getActivity().finish();
                        dialog.dismiss();
                    }
                });

        MaterialDialog versionDialog = builder.build();
        versionDialog.show();
    }

    /**
     * One dialog instance is kept and reused for every reply.
     */
    private ReplyDialog replyDialog;

    /**
     * Created on the first reply and kept, so it holds the adapter passed on that first call.
     */
    private ReplyDialog.IClose CloseLisener;

    /**
     * Shows the reply dialog for one comment; while the dialog is already added, the call changes
     * nothing, so arguments are set only for a dialog not on screen.
     */
    protected void showReplyDialog(NewComents.Rows rows, BaseQuickAdapter adapter) {

        if (replyDialog == null) {
            replyDialog = new ReplyDialog();
        }

        if (CloseLisener == null) {
            CloseLisener = new ReplyDialog.IClose() {

                @Override
                public void RefreshData() {
                    adapter.notifyDataSetChanged();
                }
            };
        }

        Bundle argu = new Bundle();
        argu.putSerializable("param1", rows);
        if (!replyDialog.isAdded()) {
            replyDialog.setArguments(argu);
            replyDialog.show(getActivity().getSupportFragmentManager(), "reply dialog");
            // The close listener is attached after show; its RefreshData redraws the whole list.
            replyDialog.setClosListenser(CloseLisener);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the WebView and clears its state when the fragment is destroyed.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            //释放cookie缓存
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();

            //webView取消WebChromeClient绑定
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            // Removes three named interfaces; the imagelistener bridge added in refreshWebView is
            // not among them.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }
}
