/*
 * Shows one live broadcast: it loads the broadcast's detail by the ID extra, plays its stream,
 * fills the intro text, then logs into the chat service and enters the broadcast's chat room. Two
 * tabs switch between a paged, pull-to-refresh article list and a comment list, and the third tab
 * only shows a toast. Comments typed into a bottom dialog are sent to the chat room and appended
 * locally. Messages arriving in the room are appended by the event handler registered in onCreate.
 * The fields articles, comments, pageCount, pageTotal and roomID are shared between the network
 * callbacks, the refresh callbacks and the lifecycle methods.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CommentListAdapter;
import com.galmera.dailynews.adapter.VideoLiveAdapter;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.video.entity.LiveArticleEntity;
import com.galmera.dailynews.video.entity.LiveEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

/**
 * Acts as the refresh listener of both pull-to-refresh lists; the callbacks below always reload or
 * page the article list, whichever list raised them.
 */
public class VideoLiveActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private TextView txt_remark;
    private TextView txt_renqi;
    private TextView txt_date;
    private LinearLayout ll_remark;
    private TextView txt_zhankai;
    private RelativeLayout rl_program;
    private RelativeLayout rl_program_comment;
    private TextView text_program_frag;
    private TextView text_hudong_frag;
    private TextView text_huodong_frag;
    private View line_program;
    private View line_hudong;
    private View line_huodong;
    LinearLayout layout_comment;
    private RelativeLayout rl_no_content_hudong;

    private PullToRefreshRecyclerView recycle_program_comment;
    /**
     * Backs commentListAdapter; filled both by checkComment for the local user and by
     * onEventMainThread for room messages, and never cleared in this class.
     */
    List<HomeMultiItemEntity> comments;
    private String newId;
    private String url;
    private String title;
    /**
     * Chat room id; stays 0 until loadDetail parses it, so onDestroy leaves room 0 if the detail
     * never arrived.
     */
    private long roomID;
    private uiStandardGSYVideoPlayer video_player;
    private VideoLiveAdapter articleAdapter;
    DanmakuView danmakuView;
    private LiveEntity newDetail;
    private CommentListAdapter commentListAdapter;

    private BottomDialog bottomDialog;//底部评论框
    private EditText bottom_bar_edit_text;
    private View bottom_bar_editable_ex;
    private TextView btn_release;

    private PullToRefreshRecyclerView recyclerView_program_hour;
    /**
     * Last article page requested; starts at 1 because onCreate loads page 1.
     */
    private int pageCount=1;
    /**
     * Server total from the last article response, compared directly with pageCount in
     * onPullUpToRefresh; stays 0 until a response carries data.
     */
    private int pageTotal;
    private List<HomeMultiItemEntity> homeNews;
    /**
     * Backs articleAdapter, which keeps this same list, so it is cleared and appended in place
     * rather than replaced.
     */
    List<HomeMultiItemEntity> articles ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // The detail request and the chat room both depend on this id; a missing extra gives null,
        // which is passed on as is.
        newId = getIntent().getStringExtra("ID");
        // The lists must exist before initView, which hands them to the adapters.
        homeNews = new ArrayList<>();
        articles = new ArrayList<>();
        comments = new ArrayList<>();
        // initViewEvent attaches listeners to views looked up in initView, so initView has to run
        // first.
        initView();
        initDialog();
        initViewEvent();
        loadDetail(newId);
        // Loads the first article page; its success sets pageCount to 1 and records pageTotal.
        getLiveArticle(1);
        // Registering makes the client deliver chat room events to onEventMainThread.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onPause() {
        // Pausing and resuming the player follow the activity, so playback stops while the
        // activity is in the background.
        video_player.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        video_player.onVideoResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy the room is left with its result ignored, events are unregistered
        // so onEventMainThread no longer touches views, and the player resources are freed.
        super.onDestroy();
        //离开房间
        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
            }
        });
        //注销监听
        JMessageClient.unRegisterEventReceiver(this);
        // danmakuView is created in initView, so it is not null here.
        danmakuView.release();
        GSYVideoManager.releaseAllVideos();
    }

    private void initView(){
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        txt_zhankai = (TextView) findViewById(R.id.txt_zhankai);
        txt_renqi = (TextView) findViewById(R.id.txt_renqi);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_date = (TextView) findViewById(R.id.txt_date);
        rl_program = (RelativeLayout) findViewById(R.id.rl_program);
        rl_program_comment = (RelativeLayout) findViewById(R.id.rl_program_comment);
        text_program_frag = (TextView) findViewById(R.id.text_program_frag);
        text_hudong_frag = (TextView) findViewById(R.id.text_hudong_frag);
        text_huodong_frag = (TextView) findViewById(R.id.text_huodong_frag);
        line_program = findViewById(R.id.line_program);
        line_hudong = findViewById(R.id.line_hudong);
        line_huodong = findViewById(R.id.line_huodong);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        rl_no_content_hudong = (RelativeLayout) findViewById(R.id.rl_no_content_hudong);
        video_player = (uiStandardGSYVideoPlayer) findViewById(R.id.video_player);
        video_player.setIsTouchWiget(false);
        danmakuView = new DanmakuView(ContextUtil.getContext());
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 直接横屏
                video_player.startWindowFullscreen(VideoLiveActivity.this, true, true);
            }
        });
        video_player.hideProgress();
        //文章的adapter
        articleAdapter = new VideoLiveAdapter(articles);
        articleAdapter.setActivity(this);
        recyclerView_program_hour = (PullToRefreshRecyclerView) findViewById(R.id.recycle_program_hour);
        recyclerView_program_hour.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView_program_hour.getRefreshableView().setAdapter(articleAdapter);
        recyclerView_program_hour.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull down (reload page 1) and pull up (next page), handled by
        // onPullDownToRefresh and onPullUpToRefresh.
        recyclerView_program_hour.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView_program_hour.setOnRefreshListener(this);


        commentListAdapter = new CommentListAdapter(comments);
        recycle_program_comment = (PullToRefreshRecyclerView) findViewById(R.id.recycle_program_comment);
        recycle_program_comment.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));

        recycle_program_comment.setScrollingWhileRefreshingEnabled(true);
        // Pulling is disabled on the comment list, so although it shares this listener it does not
        // trigger the article reload or paging.
        recycle_program_comment.setMode(PullToRefreshBase.Mode.DISABLED);
        recycle_program_comment.setOnRefreshListener(this);
        recycle_program_comment.getRefreshableView().setAdapter(commentListAdapter);
        commentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to LiveVideoCommentBean since every entry this class adds to
                // comments is one; a null row is ignored.
                LiveVideoCommentBean row = (LiveVideoCommentBean) commentListAdapter.getItem(position);
                if(row!=null) {
                    UiNavigateUtil.startAuthorActivity(VideoLiveActivity.this,row.getUserId(),row.getTitle());
                }
            }
        });
    }

    private void initViewEvent(){
        txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same link toggles the intro: when the remark block is visible it is hidden
                // and the label and arrow icon switch, otherwise the reverse.
                if (ll_remark.getVisibility() == View.VISIBLE){
                    txt_zhankai.setText("展开简介");
                    Drawable drawable= getResources().getDrawable(R.mipmap.zhankai);
                    // setCompoundDrawables needs bounds set first; here the icon is drawn in a 44
                    // by 44 pixel box.
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null,drawable, null);
                    ll_remark.setVisibility(View.GONE);
                }else {
                    txt_zhankai.setText("收起简介");
                    Drawable drawable= getResources().getDrawable(R.mipmap.shouqi);;
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null,drawable, null);
                    ll_remark.setVisibility(View.VISIBLE);
                }

            }
        });
        // The program tab shows the article container and its underline and hides the comment
        // container; the interactive tab below does the opposite, and neither shows line_huodong.
        text_program_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_program_frag.setTextColor(getResources().getColor(R.color.color_living_renqi));
                text_hudong_frag.setTextColor(getResources().getColor(R.color.textTitle));
                rl_program.setVisibility(View.VISIBLE);
                rl_program_comment.setVisibility(View.GONE);
                line_program.setVisibility(View.VISIBLE);
                line_hudong.setVisibility(View.GONE);
                line_huodong.setVisibility(View.GONE);
            }
        });
        text_hudong_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_program_frag.setTextColor(getResources().getColor(R.color.textTitle));
                text_hudong_frag.setTextColor(getResources().getColor(R.color.color_living_renqi));
                rl_program.setVisibility(View.GONE);
                rl_program_comment.setVisibility(View.VISIBLE);
                line_program.setVisibility(View.GONE);
                line_hudong.setVisibility(View.VISIBLE);
                line_huodong.setVisibility(View.GONE);
            }
        });
        text_huodong_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("敬请期待");
            }
        });
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomDialog("跟大家聊聊");
            }
        });
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        // The null check makes repeated calls reuse the existing dialog and views.
        if (bottomDialog == null) {
            // Inflated without a parent, then set as the dialog's content; the edit text and send
            // button are looked up inside it.
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);

            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    public void showBottomDialog(String hint) {
        bottomDialog.show();
        // Every hint except that exact default string replaces the edit text's hint with a space
        // appended, e.g. the comment bar's prompt becomes that prompt followed by a space.
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        // The keyboard request is posted to run 50 ms after show(), on the content view's queue.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    private void checkComment() {
        // Three gates before sending: not logged in opens the user center, an empty or literal
        // "null" user name opens the profile, and empty text only shows a toast.
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        } else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else {
            if(bottom_bar_edit_text != null){
                String commentContent = bottom_bar_edit_text.getText().toString();
                if(TextUtils.isEmpty(commentContent)){
                    ToastUtil.show("说点什么呢？");
                }else{
                    // The message goes to the room only if a conversation exists for roomID, and
                    // its send result is ignored.
                    Conversation conv = JMessageClient.getChatRoomConversation(roomID);
                    if (conv != null) {
                        Message msg = conv.createSendTextMessage(commentContent);
                        msg.setOnSendCompleteCallback(new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                            }
                        });
                        JMessageClient.sendMessage(msg);
                    }
                    // The comment is appended locally whether or not it was sent, so the author
                    // sees it at once.
                    LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
                    liveVideoCommentBean.setTitle(LoginKeyUtil.getBizUserName());
                    // The text is stored via setStartTimeStr, the same field onEventMainThread
                    // fills with received text.
                    liveVideoCommentBean.setStartTimeStr(commentContent);
                    liveVideoCommentBean.setHeadUrl(LoginKeyUtil.getUserPhoto());
                    liveVideoCommentBean.setCreateDate(DateUtil.getMiddle());
                    liveVideoCommentBean.setUserId(LoginKeyUtil.getUserID());
                    liveVideoCommentBean.setFileType(1);
                    comments.add(liveVideoCommentBean);
                    rl_no_content_hudong.setVisibility(View.GONE);
                    commentListAdapter.notifyDataSetChanged();
                    // Scrolls to the item just appended; the list is not empty here because one
                    // was just added.
                    recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount()-1);
                    dismissBottomDialog();
                }
            }

        }
    }

    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * 加载详情
     * @param newId
     */
    private void loadDetail(final String newId) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // Any parse or conversion error below lands in the catch, which only prints it, so
                // the screen and the chat room stay unfilled.
                try {
                    JSONObject object = new JSONObject(jsonData);
                    // With org.json, getJSONObject throws rather than returning null when data is
                    // missing or not an object, so that case also ends in the catch.
                    if (object.getJSONObject("data") != null) {
                        Gson gson = new Gson();

                        LiveEntity tmp = gson.fromJson(object.getJSONObject("data").toString(),
                                new TypeToken<LiveEntity>() {
                                }
                                        .getType());
                        newDetail = tmp;
                        // imRoomId must be a decimal number; otherwise parseLong throws and
                        // nothing after this line runs, including playback.
                        roomID = Long.parseLong(tmp.getImRoomId());
                        title = tmp.getTitle();
                        url = tmp.getM3u8Url();
                        // Playback starts only with a non-empty stream URL and when the player is
                        // not already playing, so a stream in progress is not restarted.
                        if(!TextUtils.isEmpty(url)&&!video_player.isInPlayingState()) {
                            video_player.setUp(url, true,
                                    title);
                            video_player.startPlayLogic();
                        }
                        txt_remark.setText(tmp.getRemarks());
                        txt_date.setText(DateUtil.getTimestampString(tmp.getUpdateDate()));
                        txt_renqi.setText(CountUtil.judge(tmp.getOnlineNum()));
                        /**拿到房间号，拿到房间信息之后在登录im*/
                        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {

                            }
                        });

                        // In both branches room entry runs inside the login callback, so it starts
                        // only after login reports back; every callback here ignores its result
                        // code.
                        if (!LoginKeyUtil.isLogin()) {
                            // Guests get a chat account named after the device id, with the same
                            // string as password; login is attempted whatever register returns, so
                            // a device whose registration is rejected still tries to log in.
                            final String deviceId = MessageUtil.getDeviceId(VideoLiveActivity.this);
                            JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage) {
                                    JMessageClient.login(deviceId, deviceId, new BasicCallback() {
                                        @Override
                                        public void gotResult(int responseCode, String responseMessage) {
                                            ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                                @Override
                                                public void gotResult(int responseCode, String responseMessage, Conversation conversation) {

                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        } else {
                            // Logged-in users sign in with their business id, every hyphen
                            // removed, as both name and password, e.g. "ab-12-cd" becomes
                            // "ab12cd".
                            JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage) {
                                    ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                        @Override
                                        public void gotResult(int responseCode, String responseMessage, Conversation conversation) {

                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getLiveDetail(newId, callback);
    }

    private void getLiveArticle(final int pageIndex){
        // The only parameter is the 1-based page number as a string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo", pageIndex+"");
        ResponsJsonObjectData<LiveArticleEntity> callback = new ResponsJsonObjectData<LiveArticleEntity>() {
            @Override
            public void success(LiveArticleEntity rootNew) {
                // A status of 500 only shows the server message; pageCount and the list are left
                // as they were.
                if (rootNew.getStatus()==500) {
                    ToastUtil.show(rootNew.getMessage());
                }else {
                    // pageCount is set from the page actually loaded, so a page 1 reload resets
                    // paging.
                    pageCount = pageIndex;
                    if (rootNew.getData()!=null)
                        pageTotal =rootNew.getData().getTotal();
                    // Page 1 replaces the list contents, later pages append to them.
                    if (pageIndex==1)
                        articles.clear();
                    if (rootNew.getData()!=null&&rootNew.getData().getRows()!=null&&rootNew.getData().getRows().size()>0) {
                        for (LiveArticleEntity.LiveArticle r : rootNew.getData().getRows()) {
                            String filePath = r.getTitleFilePath();
                            // Each row gets a fileType from its comma separated image paths: empty
                            // gives 0, one path 1, several 2; e.g. "a.jpg,b.jpg" gives 2, while
                            // "a.jpg," gives 1 since split drops trailing empty strings.
                            if(TextUtils.isEmpty(filePath)){
                                r.setFileType(0);
                                continue;
                            }
                            String[] urls = filePath.split(",");
                            int len = urls.length;
                            r.setFileType(1);
                            if(len > 1){
                                r.setFileType(2);
                            }
                        }
                        articles.addAll(rootNew.getData().getRows());
                        articleAdapter.notifyDataSetChanged();

                    }
                    // Stops the pull indicator after a successful response, whether or not rows
                    // arrived.
                    recyclerView_program_hour.onRefreshComplete();
                }
            }

            @Override
            public void failure(String error) {
                // A failure only stops the indicator and leaves the list unchanged.
                recyclerView_program_hour.onRefreshComplete();
            }
        };
        httpProxy.getLiveArticleList(params, callback);
    }

    /**
     * Fetches the room id for this broadcast id, stores it in roomID and enters that room,
     * ignoring the entry result.
     */
    private void getRoomId(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("liveInfoId", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    // getString throws when data is missing, which the catch only prints; getLong
                    // then needs a numeric value.
                    if (object.getString("data") != null) {

                       roomID = object.getLong("data");
                        ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                            @Override
                            public void gotResult(int i, String s, Conversation conversation) {

                            }
                        });

                        JMessageClient.getChatRoomConversation(roomID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getLiveRoomID(params, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        /*******判断网络连接状态*******/
        if (NetWorkUtil.getNetStatus(this)== NetWorkUtil.NetworkType.NONE){
            // With no network the refresh is ended at once so the indicator does not stay on, and
            // no request is made.
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
            return;
        }
        // Pull down always reloads page 1 of the articles.
        getLiveArticle(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        /****判断网络连接状态****/
        if (NetWorkUtil.getNetStatus(this)== NetWorkUtil.NetworkType.NONE){
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
            return;
        }
        // Example: pageCount 2 and pageTotal 3 requests page 3; with pageCount 3, or pageTotal 0
        // from a response without data, it reports everything loaded.
        if (pageCount>=pageTotal) {
            ToastUtil.show("已加载全部内容");
            refreshView.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            // pageCount is raised before the request; the success callback then sets it to the
            // same value.
            pageCount++;
            getLiveArticle(pageCount);
        }
    }

    /**
     * Found by name through the receiver registered in onCreate, hence the suppressed unused
     * warning; it runs on the main thread, so views are updated directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ChatRoomMessageEvent event){
        List<Message> msgs = event.getMessages();
        // Each room message becomes a comment row with the sender's nickname, the sender extras
        // imgurl and userid, and its time formatted by getMiddleDateTime.
        for(Message msg:msgs){
            LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
            liveVideoCommentBean.setTitle(msg.getFromUser().getNickname());
            liveVideoCommentBean.setCreateDate(DateUtil.getMiddleDateTime(msg.getCreateTime()));
            liveVideoCommentBean.setHeadUrl(msg.getFromUser().getExtra("imgurl"));
            liveVideoCommentBean.setUserId(msg.getFromUser().getExtra("userid"));
            // The content is cast to TextContent, so a non-text message would throw
            // ClassCastException here.
            liveVideoCommentBean.setStartTimeStr(((TextContent)msg.getContent()).getText());
            liveVideoCommentBean.setFileType(1);
            comments.add(liveVideoCommentBean);
        }
        // The empty placeholder is hidden and the list scrolls to the newest row once, after the
        // whole batch is added.
        rl_no_content_hudong.setVisibility(View.GONE);
        commentListAdapter.notifyDataSetChanged();
        recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
    }

}
