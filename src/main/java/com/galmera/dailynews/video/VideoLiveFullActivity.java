/*
 * Full-screen player screen for either a live stream or a recorded playback, chosen by the
 * "liveType" extra, with a chat-style comment list under the video. onCreate reads the "ID" extra,
 * builds the comment input dialog and the views, then starts one of two detail requests. Each
 * response fills the title, portrait and popularity text, starts the player if it is not already
 * playing and, when the detail carries an IM room id, logs into JMessage and joins that chat room.
 * Incoming chat-room messages and the user's own comments both become LiveVideoCommentBean rows
 * appended to the shared comments list, which the adapter displays. roomID, the detail fields,
 * title and url are filled only by the asynchronous responses, so sharing and sending chat
 * messages depend on a response having arrived; onDestroy leaves the room and unregisters the
 * event receiver.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.SuperLikeLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CommentListAdapter;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.entity.LiveEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Activity state is held in the fields declared further down; views are looked up once in
 * initView, and network callbacks write the detail fields that later clicks read.
 */
public class VideoLiveFullActivity extends BasicActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        // Hides the status bar so the video fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content id is used for the detail request, the click count, posted comments and the
        // share link; liveType defaults to 1 (live) when the extra is absent.
        newId = getIntent().getStringExtra("ID");
        liveType = getIntent().getIntExtra("liveType", 1);
        initDialog();
        initView();
        initViewEvent();
        // The presenter is created after initView has started the detail request; it is only used
        // later, by comment sending, so it exists before any comment can be posted.
        commonPresenter = new CommonPresenter(this);
        commonPresenter.liveClickCount(newId);
        // Registering makes JMessage deliver chat-room events to onEventMainThread below; it is
        // paired with the unregister call in onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onResume() {
        // The player is assigned in initView, so the null check only matters if the lifecycle runs
        // before that has happened.
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // roomID is set only when a detail response carried a room id, so the room is left only if
        // it may have been entered; the result is ignored.
        if (roomID != null) {
            ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        }
        JMessageClient.unRegisterEventReceiver(this);
    }


    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        videoPlayer = (uiStandardGSYVideoPlayer) findViewById(R.id.video_player);
        videoPlayer.hideBottomProgress();
        image_portrait = (CircleImageView) findViewById(R.id.image_portrait);
        text_source = (TextView) findViewById(R.id.text_source);
        recycle_program_comment = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview_comments);
        live_title = (TextView) findViewById(R.id.live_title);
        image_zan = (ImageView) findViewById(R.id.image_zan);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        image_share = (ImageView) findViewById(R.id.image_share);
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);
        image_zan.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        image_share.setOnClickListener(this);
        // The adapter is given the same list object the activity appends to, so adding to comments
        // and calling notifyDataSetChanged is enough to show new rows.
        commentListAdapter = new CommentListAdapter(comments);
        recycle_program_comment.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_program_comment.setScrollingWhileRefreshingEnabled(true);
        // Pull-to-refresh is disabled; the list is filled only by local comments and chat-room
        // events, never by a reload gesture.
        recycle_program_comment.setMode(PullToRefreshBase.Mode.DISABLED);
        recycle_program_comment.getRefreshableView().setAdapter(commentListAdapter);
        // Tapping a comment row opens that commenter's author page using the user id and the title
        // field, which holds the commenter's name.
        commentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveVideoCommentBean row = (LiveVideoCommentBean)commentListAdapter.getItem(position);
                if (row != null) {
                    UiNavigateUtil.startAuthorActivity(VideoLiveFullActivity.this, row.getUserId(), row.getTitle());
                }
            }
        });

        // liveType 1 is a live stream, anything else is a playback
        if (liveType == 1) {
            loadDetail(newId);
        } else {
            loadPlayBackDetail(newId);
        }
    }
    @Override
    public void onClick(View view) {
        // Only the share icon and the comment bar are handled here; the comment bar opens the
        // input dialog with a prompt as its hint.
        switch (view.getId()) {
            case R.id.image_share:
                showSharedDlg();
                break;
            case R.id.layout_comment:
                showBottomDialog("请输入您的评论!");
                break;
        }
    }

    /**
     * Loads a live stream's detail. The raw JSON is parsed by hand: the "data" object is converted
     * with Gson into a LiveEntity, and any exception in this block, such as a non-numeric room id,
     * is printed and stops the remaining setup.
     */
    private void loadDetail(String newId) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    // When there is no data object, the server's "message" text is shown as a
                    // toast and nothing else is set up.
                    if (object.getJSONObject("data") == null) {
                        ToastUtil.show(object.getString("message"));
                        return;
                    }
                    Gson gson = new Gson();
                    LiveEntity tmp = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<LiveEntity>() {
                    }.getType());

                    // A status other than 1 shows a non-cancelable alert whose only button closes
                    // the screen; setup below still continues while the alert is shown.
                    if (tmp.getStatus() != 1) {
                        new AlertDialog.Builder(VideoLiveFullActivity.this).setMessage("抱歉，直播已结束！")
                                .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }}
                        ).show();
                    }
                    newDetail = tmp;
                    // An empty room id leaves roomID null, which ends setup at the roomID check
                    // below, so no chat room is joined.
                    if (!StringUtils.isEmpty(tmp.getImRoomId())) {
                        roomID = Long.parseLong(tmp.getImRoomId());
                    }
                    title = tmp.getTitle();
                    url = tmp.getM3u8Url();
                    // Skipping setUp while already playing keeps a running stream from being
                    // restarted if this response is handled more than once.
                    if (!TextUtils.isEmpty(url) && !videoPlayer.isInPlayingState()) {
                        videoPlayer.setUp(url, true, "");
                        videoPlayer.startPlayLogic();
                    }

                    live_title.setText(title);
                    Glide.with((image_portrait.getContext()))
                            .load(UriUtil.checkUri(tmp.getHeadImageUrl()))
                            .into(image_portrait);

                    // The online count is formatted by CountUtil.judge and followed by a
                    // popularity suffix.
                    text_source.setText(CountUtil.judge(tmp.getOnlineNum()) + "人气");
                    if (roomID == null) {
                        return;
                    }
                    if (!LoginKeyUtil.isLogin()) {
                        // Guests get a JMessage account whose user name and password are both the
                        // device id; the register result is ignored, so login is tried even when
                        // that account already exists.
                        final String deviceId = MessageUtil.getDeviceId(VideoLiveFullActivity.this);
                        JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                JMessageClient.login(deviceId, deviceId, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        // Leaving before entering resets any earlier membership in
                                        // the same room; both callbacks ignore their results, so a
                                        // failed join only means no chat messages arrive.
                                        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {

                                            }
                                        });
                                        //进入聊天
                                        ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                            @Override
                                            public void gotResult(int i, String s, Conversation conversation) {

                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        // Logged-in users log into JMessage with their business user id stripped
                        // of hyphens as both name and password, e.g. "ab-12-cd" becomes "ab12cd".
                        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {

                                    }
                                });
                                //进入聊天
                                ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                    @Override
                                    public void gotResult(int i, String s, Conversation conversation) {

                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String ex) {

            }
        };
        httpProxy.getLiveDetail(newId, callback);
    }

    /**
     * Loads a recorded playback's detail, already parsed into NewDetail; it mirrors loadDetail but
     * reads the title, file path, creator photo and click count from getData().
     */
    private void loadPlayBackDetail(String newId) {
        ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(NewDetail newDetail) {
                try {
                    playBackDetail = newDetail;
                    // With no data the response is only stored in playBackDetail, which
                    // showSharedDlg then treats as having nothing to share.
                    if (newDetail.getData() != null) {
                        if (!StringUtils.isEmpty(newDetail.getData().getImRoomId())) {
                            roomID = Long.parseLong(newDetail.getData().getImRoomId());
                        }
                        title = newDetail.getData().getTitle();
                        // The playback file path is used as the stream url, with the same
                        // already-playing guard as the live path.
                        url = newDetail.getData().getTitleFilePath();

                        if (!TextUtils.isEmpty(url) && !videoPlayer.isInPlayingState()) {
                            videoPlayer.setUp(url, true, "");
                            videoPlayer.startPlayLogic();
                        }

                        live_title.setText(title);
                        // The creator's photo is loaded through GlideUtil here, while the live
                        // path calls Glide directly after normalizing the url with
                        // UriUtil.checkUri.
                        GlideUtil.with(newDetail.getData().getCreateUserPhoto(), image_portrait);
                        text_source.setText(CountUtil.judge(newDetail.getData().getLiveClickCount()) + "人气");
                        if (roomID == null) {
                            return;
                        }
                        if (!LoginKeyUtil.isLogin()) {
                            final String deviceId = MessageUtil.getDeviceId(VideoLiveFullActivity.this);
                            JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    JMessageClient.login(deviceId, deviceId, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {

                                                }
                                            });
                                            //进入聊天
                                            ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                                @Override
                                                public void gotResult(int i, String s, Conversation conversation) {

                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        } else {
                            JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {

                                        }
                                    });
                                    //进入聊天
                                    ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                        @Override
                                        public void gotResult(int i, String s, Conversation conversation) {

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
            public void failure(String ex) {

            }
        };
        httpProxy.httpGetNews(newId, false, callback);
    }

    /**
     * Sends the text from the input dialog as a comment. Three gates must pass in order: login
     * (otherwise a login prompt), a set user name, and non-empty text.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        // A user name that is empty or the literal text "null" counts as unset; the user is sent
        // to the profile screen to set one.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
            return;
        }
        if (bottom_bar_edit_text != null) {
            final String commentContent = bottom_bar_edit_text.getText().toString();
            if (TextUtils.isEmpty(commentContent)) {
                ToastUtil.show("说点什么呢？");
                return;
            }
            // With no room id, or no chat-room conversation for it, the message is not sent to the
            // room but the comment is still shown locally and posted to the server below.
            Conversation conv = roomID != null ? JMessageClient.getChatRoomConversation(roomID) : null;
            if (conv != null) {
                Message msg = conv.createSendTextMessage(commentContent);
                msg.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                    }
                });
                JMessageClient.sendMessage(msg);
            }
            // The local row uses the same fields the event handler fills for incoming messages;
            // the comment text goes into setStartTimeStr, matching what onEventMainThread does.
            LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
            liveVideoCommentBean.setTitle(LoginKeyUtil.getBizUserName());
            liveVideoCommentBean.setStartTimeStr(commentContent);
            liveVideoCommentBean.setHeadUrl(LoginKeyUtil.getUserPhoto());
            liveVideoCommentBean.setCreateDate(DateUtil.getMiddle());
            liveVideoCommentBean.setUserId(LoginKeyUtil.getUserID());
            liveVideoCommentBean.setFullLiving(true);
            liveVideoCommentBean.setFileType(0);
            // The row is added before the server post and before the list refresh, so it appears
            // immediately, whatever the server result.
            comments.add(liveVideoCommentBean);
            commonPresenter.liveComment(newId, commentContent);
            commentListAdapter.notifyDataSetChanged();
            // Scrolls to the last row; with a single comment, getItemCount() is 1, so position 0
            // is shown.
            recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
            dismissBottomDialog();
        }

    }

    /**
     * Builds the comment input dialog once; the null check makes repeated calls reuse the same
     * dialog, EditText and release button.
     */
    private void initDialog() {
        if (bottomDialog == null) {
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

    /**
     * Opens the input dialog, sets its hint and raises the keyboard.
     */
    public void showBottomDialog(String hint) {
        bottomDialog.show();
        // The hint is replaced unless the caller passes that exact literal; a replaced hint gets a
        // trailing space appended.
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        // The keyboard is requested 50 ms after show() so the dialog's EditText is on screen when
        // focus is asked for.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Clearing the text here means each opening of the dialog starts with an empty field.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottom_bar_edit_text.setText("");
        bottomDialog.dismiss();
    }

    private BottomDialog bottomDialog;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private View bottom_bar_editable_ex;
    LiveEntity newDetail;
    private NewDetail playBackDetail;

    /**
     * Called by JMessage for chat-room messages after registration in onCreate; each message in
     * the batch becomes one comment row, and the list is refreshed and scrolled once per batch.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<Message> msgs = event.getMessages();
        // Sender name, avatar url and user id come from the sender's nickname and its "imgurl" and
        // "userid" extras; the creation time is formatted by DateUtil.
        for (Message msg : msgs) {
            LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
            liveVideoCommentBean.setTitle(msg.getFromUser().getNickname());
            liveVideoCommentBean.setCreateDate(DateUtil.getMiddleDateTime(msg.getCreateTime()));
            liveVideoCommentBean.setHeadUrl(msg.getFromUser().getExtra("imgurl"));
            liveVideoCommentBean.setUserId(msg.getFromUser().getExtra("userid"));
            // Message content is read as TextContent, the type checkComment sends.
            liveVideoCommentBean.setStartTimeStr(((TextContent) msg.getContent()).getText());
            liveVideoCommentBean.setFullLiving(true);
            liveVideoCommentBean.setFileType(0);
            comments.add(liveVideoCommentBean);
        }
        commentListAdapter.notifyDataSetChanged();
        recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Umeng share SDK so share flows started from this screen
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds share text from whichever detail has loaded and opens the share dialog; it returns
     * early when neither detail is set, or when only playback is set and it has no data.
     */
    private void showSharedDlg() {
        if (newDetail == null && playBackDetail == null)
            return;
        if (newDetail == null && playBackDetail.getData() == null)
            return;
        // The live detail wins when both exist: its stream name is used, otherwise the playback
        // content.
        String content = newDetail != null ? newDetail.getStreamName() : playBackDetail.getData().getContent();
        if( TextUtils.isEmpty(content)) {
            content = "";
        } else {
            content = StringUtils.Html2Text(content);
            // HTML is converted to text, then every whitespace run, including tabs and line
            // breaks, is removed; e.g. "Live news\n today" becomes "Livenewstoday".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
            // The text is cut to its first 50 characters, so an 80-character summary keeps
            // characters 0 to 49.
            if( content.length() > 50) {
                content = content.substring(0, 50);
            }
        }
        // Passes the content id, the fixed type "1", the title, the summary and an empty string,
        // plus a share url built from the content id, the business user id and modality "0".
        initSharedDlg(newId, "1", title, content, "",
                String.format("http://share.example/fushun/hotnews/code/shareVideo.html?id=%s&userId=%s&modality=%s", newId, LoginKeyUtil.getBizUserId(), "0"));
    }

    /**
     * Rows shown by commentListAdapter; appended to by checkComment and onEventMainThread, never
     * cleared in this class.
     */
    List<HomeMultiItemEntity> comments = new ArrayList<>();
    private CommentListAdapter commentListAdapter;

    private int liveType;
    private CommonPresenter commonPresenter;

    String url, title;
    /**
     * Null until a detail response carries a parseable room id; it gates chat-room joining,
     * message sending and leaving the room in onDestroy.
     */
    Long roomID;
    CircleImageView image_portrait;
    TextView text_source, live_title;
    SuperLikeLayout super_like_layout_comment;
    ImageView image_zan;
    LinearLayout layout_comment;
    ImageView image_share;
    uiStandardGSYVideoPlayer videoPlayer;
    private PullToRefreshRecyclerView recycle_program_comment;
    /**
     * Set once in onCreate from the "ID" extra and reused for every request and the share link.
     */
    String newId;

}
