/*
 * Shows a special-topic content page with three parts: a header video player or cover image, an
 * HTML body in a WebView, and a RecyclerView listing recommended items followed by user comments.
 * onCreate reads the Intent extras, wires the views through the init methods and calls loadDetail.
 * When loadDetail succeeds it stores newDetail, starts playback, renders the WebView, sets the
 * like and collect state, then fires findRecommend and loadComments. Those two callbacks share
 * homeNews, the list behind the adapter, and rebuild it from recommends and commnets so that, for
 * one response of each, recommendations come before comments in either arrival order. Like,
 * collect and comment actions update local state and the UI at once and send requests through
 * commonPresenter or httpProxy. Orientation changes and back presses work with OrientationUtils
 * and GSYVideoManager so that fullscreen is left before the player is released.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.interfaces.MJavascriptInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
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
 * 专题内容页面
 */
public class SpecialPlayerActivity extends BasicActivity {

    /**
     * Log tag used by anaimateZan when it logs the launch coordinates of the like burst.
     */
    private String TAG = "SpecialPlayerActivity";

    /**
     * Sends the like toggle, comment like and unlike requests. It is built in onCreate before any
     * click handler can run.
     */
    private CommonPresenter commonPresenter;

    private uiStandardGSYVideoPlayer video_player;
    ImageView image_player;
    private TextView text_time;
    private TextView text_zan;
    private TextView special_title;


    private View like_like;//赞
    private View like_unlike;//不点赞

    /**
     * Built in initCommentUI over homeNews, so changes to that list show up after a notify call.
     */
    private NewsDetailAdapter adapter;

    private RecyclerView recycler_view;

    private BottomDialog bottomDialog;
    private EditText bottom_bar_edit_text;
    private View bottom_bar_editable_ex;
    private TextView btn_release;

    ImageView image_comment;//跳转评论

    ConstraintLayout bottom_bar;//bottom工具按钮布局
    ConstraintLayout icon_tilte;//头部标题布局

    private ImageView image_collect;//收藏按钮

    private OrientationUtils orientationUtils;
    /**
     * Read only in onBackPressed, where it chooses between the default back handling and a delayed
     * finish with a fade.
     */
    private boolean isTransition;


    /**
     * 以下是从其他地方传递过来的数据
     * ------------------------------------------------------------------
     */

    private String newId;// id
    /**
     * Checked in initVideoPlayer to choose player or image, and in showSharedDlg to choose the
     * share cover.
     */
    private int filetype;//3为视频
    private String title = "";// title
    private String createUserName = "";//作者
    private String userIcon = "";
    private String createDate = "";//创建时间

    private int isFoll = 0;//是否关注


    private ImageView zan;//赞图标
    private TextView zan_count;//赞数量

    private LinearLayout rl_progress;
    private String tabId;
    private String mvpUrl = "";
    /**
     * Sent as the content category label with every ReportActionUtils.reportNewDetail call from
     * this page.
     */
    private String contentType = "专题详情";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_player);
        // Fullscreen window flag hides the status bar so the header player can use the full
        // height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        commonPresenter = new CommonPresenter(this);

        // Extras are read before the init methods because initVideoPlayer uses filetype and
        // imageUrl, and initCommentUI shows title and createDate straight away.
        newId = getIntent().getStringExtra("ID");
        filetype = getIntent().getIntExtra("filetype", 0);

        title = getIntent().getStringExtra("title");
        createUserName = getIntent().getStringExtra("createUserName");
        userIcon = getIntent().getStringExtra("userIcon");
        createDate = getIntent().getStringExtra("createDate");
        isFoll = getIntent().getIntExtra("isFoll", 0);
        mvpUrl = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // Must be looked up before initLike runs, because initLike sets its bitmap provider.
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);
        rl_progress = (LinearLayout) findViewById(R.id.rl_progress);
        tabId = getIntent().getStringExtra("tabId");

        image_right = (ImageView) findViewById(R.id.image_right);
        image_comment = (ImageView) findViewById(R.id.image_comment);
        webView = (WebView) findViewById(R.id.webView);
        // Shared WebView settings are applied before refreshWebView loads any HTML into this view.
        WebViewSettingUtil.WebViewSetting(getApplicationContext(),webView);
        webView.setBackgroundColor(getResources().getColor(R.color.item_white));
        // The stored preference is cast to int and turned into text for the CSS font-size in
        // refreshWebView. For example, a stored 18.5 becomes "18". This replaces the "20px"
        // default.
        fontSize = (int) PreferenceHelper.getFontSize(getApplicationContext()) + "";
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharedDlg();
            }
        });
        // Text colour for the body CSS comes from a string resource and replaces the "#000000"
        // default.
        color = getResources().getString(R.string.webview_color);


        // Order matters. initLike needs super_like_layout_comment. initCommentUI finds like_like
        // and like_unlike, which initFansTitle then wires. loadDetail runs last because its
        // callback touches views from every init step.
        initLike();
        initVideoPlayer();
        initCommentUI();
        initFansTitle();
        initBottom();
        initDialog();
        loadDetail(newId);
        ReportActionUtils.newsVideoPlayer(newId);

        // After each page load, JavaScript is injected that gives every img an onclick calling
        // window.imagelistener.openImage with its src. "imagelistener" is the name under which
        // refreshWebView registers MJavascriptInterface, so the listener must be added before the
        // page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                addImageClickListener(webView); //待网页加载完全后设置图片点击的监听方法
            }
            private void addImageClickListener(WebView webView) {
                webView.loadUrl("javascript:(function(){"
                        +"var objs = document.getElementsByTagName(\"img\"); "
                        +"for(var i=0;i<objs.length;i++)  "
                        +"{"
                        + "    objs[i].onclick=function()  "
                        + "    {  "
                        + "        window.imagelistener.openImage(this.src);  "
                        + "    }  "
                        + "}"
                        +"})()");
            }
        });



    }


    /**
     * color and fontSize are defaults that onCreate overwrites before refreshWebView can use them.
     */
    String color = "#000000";
    String fontSize = "20px";
    WebView webView;
    private ImageView image_right;
    private String imageUrl;

    /**
     * Builds the comment input dialog only once; the null check turns later calls into no-ops. The
     * layout is inflated with no parent because BottomDialog hosts it.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);

            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            // Release runs checkComment, which checks login and user name before any text is sent.
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkComment();
                }
            });

            // Closes the soft keyboard however the dialog is dismissed, whether after sending or
            // by a tap outside.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }


    /**
     * 分享
     */
    private void showSharedDlg() {
        // Sharing needs the loaded detail, so taps before loadDetail succeeds do nothing.
        if (newDetail == null || newDetail.getData() == null) {
            return;
        }
        String url = "";
        // Video content shares its video cover; other content shares titleFilePath.
        if (filetype == 3) {
            url = newDetail.getData().getVideoCover();
        } else {
            url = newDetail.getData().getTitleFilePath();
        }

        String content = newDetail.getData().getContent();
        if(TextUtils.isEmpty(content)){
            content = "";
        }else {
            // Builds a plain-text excerpt: HTML is converted to text, then all whitespace is
            // removed, then the text is cut to 50 characters. For example, "<p>Hello  world</p>\n"
            // becomes "Helloworld", and a 120-character text keeps its first 50.
            content = StringUtils.Html2Text(content);
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");  //去除所有的换行
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
            if(content.length() > 50){
                content = content.substring(0,50);
            }
        }

        // Passes the content id, type "2", the title, the excerpt, the cover and a detail page
        // address built from the content id and the current business user id.
        initSharedDlg(newDetail.getData().getId(), "2",newDetail.getData().getTitle(),content,url,
                String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s",  newDetail.getData().getId(), LoginKeyUtil.getBizUserId()));

    }



    /**
     * Fetches recommended items for the content id, parses the "data" array with Gson into Rows,
     * and merges them into homeNews ahead of any comments already there.
     */
    private void findRecommend(String newId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // The progress bar is hidden before parsing, so a malformed reply still clears it.
                rl_progress.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(jsonData);
                    Gson gson = new Gson();
                    JSONArray jsonArray = json.optJSONArray("data");
                    // With no "data" array, the lists and adapter are left unchanged.
                    if (jsonArray == null) {
                        return;
                    }
                    ArrayList<Rows> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<List<Rows>>() {
                    }.getType());
                    // Clearing and then refilling replaces recommends instead of appending to it.
                    recommends.clear();

                    recommends.addAll(tmp);
                    // If comments are already in homeNews, they are taken out and appended again
                    // after the new recommendations, keeping recommendations first. containsAll on
                    // an empty commnets is true, which takes the else branch and adds only
                    // recommendations.
                    if (!homeNews.containsAll(commnets)) {
                        homeNews.addAll(recommends);
                    } else {
                        homeNews.removeAll(commnets);
                        homeNews.addAll(recommends);
                        homeNews.addAll(commnets);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    //不处理
                }
            }

            @Override
            public void failure(String message) {
                rl_progress.setVisibility(View.GONE);
            }
        };
        httpProxy.findRecommend(param, callback);

    }

    //超级点赞
    private SuperLikeLayout super_like_layout_comment;
    /**
     * Built in initLike from the emoji, digit and level images that the burst animation draws.
     */
    private BitmapProvider.Provider superLikeProvider;

    /**
     * Starts the like burst at the horizontal centre and top edge of the tapped view, in the
     * coordinates of the view's parent's parent. For example, with a parent at (100, 800) and a
     * 60-wide view at (40, 10) inside it, the burst starts at (170, 810).
     */
    private void anaimateZan(View view) {

        View parent = (View) view.getParent();

        Logger.d(TAG, "X === " + (view.getX() + parent.getX()) + "==== Y = " + (view.getY() + parent.getY()));
        super_like_layout_comment.launch((int) (view.getX() + parent.getX() + (view.getWidth() * 0.5f)), (int) (parent.getY() + view.getY()));
    }

    /**
     * Wires the bottom bar: collect, open the comment dialog, jump to comments, and like. It finds
     * layout_comment and text_comment_volume, which loadComments later updates.
     */
    private void initBottom() {
        bottom_bar = (ConstraintLayout) findViewById(R.id.bottom_bar);
        icon_tilte = (ConstraintLayout) findViewById(R.id.icon_tilte);
        layout_comment = findViewById(R.id.layout_comment);
        text_comment_volume = (TextView) findViewById(R.id.text_comment_volume);
        image_collect = (ImageView) findViewById(R.id.image_collect);
        // The collect request goes out first. The local isCollection flag and the selected icon
        // then flip between 0 and 1, and the empty callback in collectNews ignores the reply.
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收藏内容
                collectNews(newId);
                if (newDetail == null) {
                    return;
                }
                if (newDetail.getData() == null) {
                    return;
                }
                if (newDetail.getData().getIsCollection() == 0) {
                    newDetail.getData().setIsCollection(1);
                    image_collect.setSelected(true);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "收藏");
                } else {
                    newDetail.getData().setIsCollection(0);
                    image_collect.setSelected(false);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "取消收藏");

                }
            }
        });

        // Opens the comment dialog with the default hint, which leaves the EditText's hint as it
        // is.
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog("添加评论");
            }
        });
        // Scrolls to the first comment, found as item count minus comment count. For example, 5
        // recommendations and 3 comments give 8 items, so the list scrolls to position 5. With no
        // comments it goes to the last item.
        image_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commnets.size() > 0) {
                    recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
                } else {
                    recycler_view.scrollToPosition(adapter.getItemCount() - 1);
                }

            }
        });

        image_zan = (ImageView) findViewById(R.id.image_zan);
        image_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newDetail != null) {


                    // While a burst is still playing, a tap counts as a combo and only relaunches
                    // the animation: no request is sent and the counter is unchanged.
                    if (super_like_layout_comment.hasAnimation()) {
                        //连击了
                        anaimateZan(image_zan);
                    } else {
                        //点赞或取消点赞
                        commonPresenter.clickZan(newId, "2");
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                        // The displayed counter is the source for the new count. Unliking
                        // subtracts one and sets the grey icons; liking sets the liked icons, adds
                        // one (for example "12" becomes "13"), falls back to "1" for non-digit
                        // text, and launches the burst.
                        if (newDetail != null && newDetail.getData().getIsAgreeByMe() == 1) {

                            String zanMob = zan_count.getText().toString();
                            refreshAgree(((Integer.valueOf(zanMob)) - 1) + "");
                            newDetail.getData().setIsAgreeByMe(0);
                            image_zan.setSelected(false);
                            zan.setImageResource(R.mipmap.a_g);
                            image_zan.setImageResource(R.mipmap.a_g);
                        } else {

                            zan.setImageResource(R.mipmap.a_j);
                            image_zan.setImageResource(R.mipmap.a_j);
                            String zanMob = zan_count.getText().toString();
                            newDetail.getData().setIsAgreeByMe(1);
                            if (TextUtils.isDigitsOnly(zanMob)) {
                                refreshAgree((Integer.valueOf((zanMob)) + 1) + "");
                            } else {
                                refreshAgree("1");
                            }
                            anaimateZan(image_zan);

                        }
                    }

                }


            }
        });
    }

    /**
     * 显示底部弹框
     *
     * @param hintMsg
     */
    public void showBottomDialog(String hintMsg) {
        // Shows the dialog, clears old text, and applies a custom hint only for values other than
        // the default one.
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(hintMsg)) {
            bottom_bar_edit_text.setHint(hintMsg + " ");
        }
        // The keyboard request waits 50 ms so the EditText in the newly shown dialog can take
        // focus first.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * 关闭底部弹框
     */
    public void dismissBottomDialog() {
        // The keyboard is closed before dismissing, so it is hidden while the EditText still has
        // its window.
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * 收藏内容
     *
     * @param newId
     */
    private void collectNews(String newId) {
        // Sends the content id as coreContentId. The success and failure callbacks are empty, so
        // the page state depends only on the local toggle in the collect click handler.
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {


            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.collectNews(params, callback);


    }


    //发表评论
    private void sendComment(final String commentContent) {
        // Posts the comment text for this content, shows the server result, and reloads comments
        // on any reply.
        HashMap<String, String> param = new HashMap<>();
        param.put("coreContentId", newId);
        param.put("commentContent", commentContent);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int status = jsonObject.optInt("status");
                    // Success is the status field in the JSON body, not the HTTP result. Any other
                    // status shows the server's message.
                    if (200 == status) {
                        ToastUtil.show("评论成功");
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", commentContent);


                    } else {
                        ToastUtil.show(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // 不处理
                }
                // Page 1 is reloaded whatever the status or parse result. Because page 1 clears
                // commnets, the row checkComment inserted there is replaced by server data.
                loadComments(newId);
                dismissBottomDialog();
            }

            @Override
            public void failure(String message) {
                // On network failure the dialog is closed and a network toast is shown; commnets
                // keeps the locally inserted row.
                dismissBottomDialog();
                ToastUtil.show("网络不给例!");
            }
        };
        httpProxy.sendCommentForNews(param, callback);
    }







    /**
     * 显示评论回复布局
     */
    private View layout_comment;

    /**
     * 显示评论的数量
     */
    private TextView text_comment_volume;
    /**
     * Null until loadDetail succeeds. The share, collect and like handlers check it before reading
     * data.
     */
    private NewDetail newDetail;


    /**
     * Sets up the list, the title row, the like views and the item listeners. The adapter holds
     * the same homeNews instance that the callbacks change, so notifyDataSetChanged is enough to
     * refresh it.
     */
    private void initCommentUI(){
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        adapter = new NewsDetailAdapter(homeNews);
        special_title = (TextView) findViewById(R.id.special_title);
        text_time = (TextView) findViewById(R.id.text_time);
        text_zan = (TextView) findViewById(R.id.text_zan);

        special_title.setText(title);
        text_time.setText(createDate);

        like_like = findViewById(R.id.like_like);
        zan = (ImageView) findViewById(R.id.zan_img);
        zan_count = (TextView) findViewById(R.id.zan_count);
        like_unlike = findViewById(R.id.like_unlike);

        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only comment rows react to the like child. The flag flips between 0 and 1,
                // zanAndcai gets the content id, type 1 and the comment id, and the changed row is
                // refreshed.
                if (view.getId() == R.id.like_click) {
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows row = (NewComents.Rows) item;
                        row.setLike(row.getLike() == 1 ? 0 : 1);
                        commonPresenter.zanAndcai(newId, 1, row.getId());
                        // The header count is added to turn the data position into an adapter
                        // position. For example, one header and position 3 refresh item 4.
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                    }
                }

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only recommendation Rows open on tap; comment rows are ignored. The id is saved
                // to the read cache, the row is marked read and redrawn, and its detail page opens
                // with the same tabId.
                if (homeNews.get(position) instanceof Rows) {
                    Rows row = (Rows) homeNews.get(position);
                    CacheManager.getInstance().saveNewDetail(row.getId());
                    row.setReaded(true);
                    adapter.notifyItemChanged(position);
                    UiNavigateUtil.startDetailActivity(SpecialPlayerActivity.this, row,tabId);
                }
            }
        });

    }

    /**
     * 专题的评论列表
     *
     * @param newId
     */
    private void loadComments(final String newId) {
        // Loads the first page of comments. commnets is replaced for page 1 and appended
        // otherwise, then merged after recommendations in homeNews.
        ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents rb) {
                int status = rb.getStatus();
                rl_progress.setVisibility(View.GONE);
                if (status == 200) {
                    int totalCount = rb.getData().getRecords();
                    // The counter is shown only for a positive total; zero leaves its previous
                    // text and visibility.
                    if (totalCount > 0) {
                        text_comment_volume.setText(totalCount + "");
                        text_comment_volume.setVisibility(View.VISIBLE);
                    }
                    if (rb.getData().getPage() == 1) {
                        commnets.clear();
                        commnets.addAll(rb.getData().getRows());
                    } else {
                        commnets.addAll(rb.getData().getRows());
                    }
                    // If recommendations are already present, both groups are removed and added
                    // again, recommendations first then comments, so earlier comments are not
                    // duplicated. With recommends empty, containsAll is true and this branch runs.
                    if (!homeNews.containsAll(recommends)) { // 尚不包含情况下
                        homeNews.addAll(commnets);

                    } else {
                        homeNews.removeAll(commnets);
                        homeNews.removeAll(recommends);
                        homeNews.addAll(recommends);
                        homeNews.addAll(commnets);
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(String message) {
                rl_progress.setVisibility(View.GONE);
            }
        };
        // Only page "1" is requested, so the append branch above is not used by this call.
        httpProxy.httpGetNewsComments(newId, 1 + "", callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the header: fullscreen and back buttons on the player, then either plays a video or
     * shows a cover image, depending on filetype.
     */
    private void initVideoPlayer() {
        image_player = (ImageView) findViewById(R.id.image_player);
        video_player = (uiStandardGSYVideoPlayer) findViewById(R.id.video_player);
        orientationUtils = new OrientationUtils(this, video_player);

        video_player.setIsTouchWiget(true);
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates between portrait and landscape; onConfigurationChanged then resizes the
                // player and hides or shows the bars.
                orientationUtils.resolveByClick();
            }
        });

        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // For video, the imageUrl extra is the playback source and is started at once, with the
        // cache flag true and an empty title.
        if (filetype == 3){
            image_player.setVisibility(View.GONE);
            video_player.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imageUrl)) {
                video_player.setUp(imageUrl, true, "");
                video_player.startPlayLogic();
            }
        }else {
            image_player.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the player's layout space, unlike GONE. Only the first entry of a
            // comma-separated imageUrl is loaded, so "a.jpg,b.jpg" shows "a.jpg".
            video_player.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(imageUrl)) {
                if ( imageUrl.contains(",")) {
                    String[] imageUrls = imageUrl.split(",");
                    GlideUtil.with(imageUrls[0],image_player);
                }else{
                    GlideUtil.with(imageUrl,image_player);
                }

            }
        }
    }

    //鉴权
    private void checkComment() {
        //进行授权检查
        if(!LoginKeyUtil.isLogin()){
            // Not logged in: a toast is shown and the user centre opens; no comment is sent.
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        }else if(TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())){
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        }else{
            if (bottom_bar_edit_text != null) {
                String commentContent = bottom_bar_edit_text.getText().toString();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtil.show("评论点什么呢？");
                } else {
                    // A local row with the user's name, id and text is put at the head of commnets
                    // and the adapter is notified before the request, so the list updates without
                    // waiting for the server.
                    NewComents.Rows row = new NewComents.Rows();
                    row.setUserName(LoginKeyUtil.getUserName());
                    row.setUserId(LoginKeyUtil.getUserID());
                    row.setCommentContent(commentContent);
                    commnets.add(0,row);
                    adapter.notifyDataSetChanged();
                    sendComment(commentContent);
                }
            }
        }

    }


    /**
     * Wires the unlike and like buttons in the title area. Unlike sends sendUnlike with the
     * content id, "1" and "3", greys its background and shows a success toast without waiting for
     * a reply. Like repeats the bottom-bar like logic with the burst anchored on like_like.
     */
    private void initFansTitle() {
        like_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like_unlike.setBackgroundResource(R.drawable.shape_20_gray_border_gray);
                commonPresenter.sendUnlike(newId, 1 + "", "3");
                ToastUtil.show("提交成功!");

            }
        });
        like_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail != null) {
                    if (super_like_layout_comment.hasAnimation()) {
                        //连击了
                        anaimateZan(like_like);
                    } else {
                        //点赞或取消点赞
                        commonPresenter.clickZan(newId, "2");
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                        if (newDetail != null && (newDetail.getData().getIsAgreeByMe() == 1)) {

                            String zanMob = zan_count.getText().toString();
                            refreshAgree(((Integer.valueOf(zanMob)) - 1) + "");
                            newDetail.getData().setIsAgreeByMe(0);
                            image_zan.setSelected(false);
                            zan.setImageResource(R.mipmap.a_g);
                            image_zan.setImageResource(R.mipmap.a_g);
                        } else {

                            zan.setImageResource(R.mipmap.a_j);
                            image_zan.setImageResource(R.mipmap.a_j);
                            String zanMob = zan_count.getText().toString();
                            newDetail.getData().setIsAgreeByMe(1);
                            if (TextUtils.isDigitsOnly(zanMob)) {
                                refreshAgree((Integer.valueOf(zanMob) + 1) + "");
                            } else {
                                refreshAgree("1");
                            }
                            anaimateZan(like_like);

                        }
                    }
                }

            }
        });

    }

    /**
     * Fetches the content detail and fills the page from it. Every later step (WebView, like and
     * collect state, recommendations, comments) runs from this callback.
     */
    private void loadDetail(final String newId) {
        ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(NewDetail rb) {

                // A reply that arrives after finish() is dropped so that no views are touched.
                if (SpecialPlayerActivity.this.isFinishing()) {
                    return;
                }
                try {

                    newDetail = rb;
                    if (rb.getData() != null) {
                        title = rb.getData().getTitle();
                    }

                    String url = null;
                    if (rb.getData() != null) {
                        url = rb.getData().getTitleFilePath();
                    }
                    // The detail's titleFilePath is played only if nothing is playing yet, so a
                    // video already started from the imageUrl extra in initVideoPlayer keeps
                    // going.
                    if (!TextUtils.isEmpty(url)) {
                        if (!video_player.isInPlayingState()) {
                            video_player.setUp(url, true, "");
                            video_player.startPlayLogic();
                        }
                    }


                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "进入观看");
                    String userId = rb.getData().getCreateById();
                    if (!TextUtils.isEmpty(userId) && !userId.equals(LoginKeyUtil.getBizUserId())) {
                        createUserName = rb.getData().getCreateUser();
                    } else {
                        createUserName = rb.getData().getCreateUser();

                    }

                    // The publish time is formatted into createDate, which replaces the Intent
                    // value.
                    createDate = DateUtil.getTimestampString(rb.getData().getPublishTime());
                    if (rb.getData().getContentBehavior() != null) {
                        // The hit count is shown only when behaviour data is present; otherwise
                        // text_zan keeps its layout text.
                        text_zan.setText("点击量:" + rb.getData().getContentBehavior().getSeeCount());
                    }

                    // Runs after newDetail is set, because refreshWebView reads its content and
                    // deviceType.
                    refreshWebView();


                    /**
                     * 是否赞过
                     */
                    if (rb.getData().getIsAgreeByMe() == 1) {
                        zan.setImageResource(R.mipmap.a_j);
                        image_zan.setImageResource(R.mipmap.a_j);
                    } else {
                        zan.setImageResource(R.mipmap.a_g);
                        image_zan.setImageResource(R.mipmap.a_g);
                    }

                    int elooent = rb.getData().getIsCollection();
                    if (elooent == 0) {
                        image_collect.setSelected(false);
                    } else {
                        image_collect.setSelected(true);
                    }
                    // The count falls back to "0" when there is no behaviour data, so the like
                    // handlers then start from that text.
                    refreshAgree(rb.getData().getContentBehavior() != null ? (rb.getData().getContentBehavior().getAgreeWithCount() + "") : 0 + "");
                    refreshUserInfo(rb);
                    // Both follow-up loads start only after the detail arrives, and may finish in
                    // either order.
                    findRecommend(newId);
                    loadComments(newId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.httpGetNews(newId, false, callback);
    }

    /**
     * Builds the body HTML in one of two modes and loads it. With deviceType "1" and a
     * titleFilePath, the content is one paragraph followed by each comma-separated path as a
     * full-width image. Otherwise the content HTML is wrapped with the page CSS.
     */
    private void refreshWebView() {
        StringBuilder sb = null;
        if (webView != null) {

            sb = new StringBuilder();
            String url = null;
            if (newDetail != null) {
                if(newDetail.getData().getDeviceType()!=null) {
                    if (newDetail.getData().getDeviceType().equals("1")) {
                        url = newDetail.getData().getTitleFilePath();
                    }
                }
            }
            // With no image list, the rich-text content is used. If that content is empty, sb
            // stays empty and a blank page is loaded.
            if (TextUtils.isEmpty(url)){
                //普通的H5官网数据更新
                String value = newDetail.getData().getContent();
                if (!StringUtils.isEmpty(value)) {
                    if (value.contains("font-size:")) {
                        // When inline font sizes are present, every opening p tag that has
                        // attributes becomes a line break, so the body CSS size wins. For example,
                        // "<p style=\"font-size:12px\">Hi</p>" becomes "\r\nHi</p>". A bare "<p>"
                        // has no space and is kept.
                        value = value.replaceAll("<p .*?>", "\r\n");
                    }
                    sb.append("<html><body><meta http-equiv=\\\"Content-Type\\\" content=\\\"text/html; charset=\\\">");
                    // The CSS limits images, video and audio to the page width, forces the body
                    // font size and colour with !important, breaks long words, hides overflow of
                    // the media control enclosure, and widens the control panel by 32px.
                    sb.append("<style type='text/css'>img {max-width: 100%; }body{font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                    sb.append(value);
                    sb.append("</body></html>");
                }
            }else{
                    String[] urls = url.split(",");
                    sb.append("<html><body>");
                    sb.append("<style type='text/css'>img {max-width: 100%; }body{font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                    sb.append("<p>");
                    sb.append(newDetail.getData().getContent());
                    sb.append("</p>");

                    for (String imgPath : urls) {
                        sb.append("<p>");
                        sb.append("<img src='");
                        sb.append(imgPath);
                        sb.append("' style='height:auto; margin:0px auto; width:100%' />");
                        sb.append("</p>");
                    }
                    sb.append("</body></html>");
            }
            String html = sb.toString();
            // Image URLs are taken from the final HTML and handed to MJavascriptInterface under
            // "imagelistener", the name the injected onclick script calls.
            imageUrls = StringUtils.returnImageUrlsFromHtml(html);
            webView.addJavascriptInterface(new MJavascriptInterface(this, imageUrls), "imagelistener");
            // A null base URL loads the HTML as data, so image sources are used exactly as written
            // in the markup.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        }
        adapter.notifyDataSetChanged();
    }
    private String[] imageUrls;

    /**
     * Uses the creator's photo and falls back to the data source icon when the photo is empty.
     */
    private void refreshUserInfo(NewDetail rb) {
        String userIcon = rb.getData().getCreateUserPhoto();
        if (TextUtils.isEmpty(userIcon)) {
            userIcon = rb.getData().getDataSourceIcon();
        }

        this.userIcon = userIcon;
    }


    /**
     * Gives the burst animation three image sets: emoji pictures for the burst, digit images 0 to
     * 9 in order for the combo count, and three level word images.
     */
    private void initLike() {
        BitmapProvider.Builder providerBuilder = new BitmapProvider.Builder(this);

        providerBuilder.setDrawableArray(
                new int[]{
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

        providerBuilder.setNumberDrawableArray(
                new int[]{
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


        providerBuilder.setLevelDrawableArray(
                new int[]{
                        R.mipmap.multi_digg_word_level_1,
                        R.mipmap.multi_digg_word_level_2,
                        R.mipmap.multi_digg_word_level_3
                });

        superLikeProvider = providerBuilder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    /**
     * Every like count change goes through here; the like handlers read this text back to work out
     * the next value.
     */
    private void refreshAgree(String str) {
        zan_count.setText(str + "");
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity so the video does not keep running in the
        // background.
        video_player.onVideoPause();
    }

    /**
     * recommends and commnets hold the latest results from their loads. homeNews backs the adapter
     * and holds recommendations followed by comments.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();


    /**
     * 横竖屏切换时调整布局
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横屏
        if (newConfig.orientation == 2) {
            bottom_bar.setVisibility(View.GONE);
            icon_tilte.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams linearParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            video_player.setLayoutParams(linearParams);
        } else { // 竖屏
            bottom_bar.setVisibility(View.VISIBLE);
            icon_tilte.setVisibility(View.VISIBLE);
            // In portrait the player returns to a 16:9 box across the full width. For example, a
            // width of 1080 gives a height of 1080 * 9 / 16 = 607 in integer maths.
            ConstraintLayout.LayoutParams linearParams =new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, CommonUtil.getScreenWidth(this) * 9 / 16);
            video_player.setLayoutParams(linearParams);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            video_player.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        video_player.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            // Without a transition, finish runs after 500 ms with a fade animation in place of the
            // default exit.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    /**
     * Bottom-bar like icon. It is found in initBottom, but both like handlers and loadDetail also
     * set its image.
     */
    private ImageView image_zan;


}
