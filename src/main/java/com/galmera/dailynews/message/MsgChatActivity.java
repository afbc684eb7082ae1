/*
 * Runs a one-to-one JMessage text chat with a target taken from intent extras. onCreate wires the
 * list and buttons, then loadMessage fills mDataArrays from the stored conversation and the
 * activity registers for IM events, so onEventMainThread can append incoming texts. sendMessage
 * logs in with the biz user id, with dashes removed, as both name and password, then sends. On
 * response 871300 it repeats the login and send once through JpushMessage. Each send from the
 * input box ends in saveData, which appends a local row marked as sent or failed. mConv is shared
 * and reassigned by loadMessage and by both send paths.
 */
package com.galmera.dailynews.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.DirectMsgViewAdapter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgChatActivity extends BasicActivity {


    private String friendName;
    private String friendId;
    private String friendPhoto;
    /**
     * When not empty, each send from the input box is also passed to commonPresenter.rmhPriMsg
     * with this id, whatever the IM result.
     */
    private String yidahaoId;

    private RecyclerView mListView;
    private EditText info;
    private DirectMsgViewAdapter mAdapter;
    /**
     * Rows shown by mAdapter. Every item is a DirectMessageBean, and the click handler below
     * relies on that cast.
     */
    private List<HomeMultiItemEntity> mDataArrays = new ArrayList<>();
    private boolean isLive = true;

    private Conversation mConv;
    private String mTargetId;    //接收用户名
    private List<Message> mMsgList = new ArrayList<>();    //消息
    private int mOffset = 18;
    private CommonPresenter commonPresenter;
    private TextView text_title;
    /**
     * Indeterminate, cancelable progress dialog, shown before a send and dismissed when the send
     * path ends.
     */
    protected MaterialDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        commonPresenter = new CommonPresenter(this);
        friendName = getIntent().getStringExtra("friendName");
        friendId = getIntent().getStringExtra("friendId");
        friendPhoto = getIntent().getStringExtra("friendPhoto");
        mTargetId = friendId;
        yidahaoId = getIntent().getStringExtra("yidahaoId");
        // If the friendId extra is missing or empty, the chat falls back to a fixed default
        // target.
        if (TextUtils.isEmpty(mTargetId)) {
            mTargetId = "25E4E37639736E9226791BBF79DD2104";
        }

        info = (EditText) findViewById(R.id.info);
        mListView = (RecyclerView) findViewById(R.id.listview);
        text_title = (TextView) findViewById(R.id.text_title);
        mAdapter = new DirectMsgViewAdapter(mDataArrays);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DirectMessageBean row = (DirectMessageBean) adapter.getItem(position);
                if (view.getId() == R.id.img_fail) {
                    // The fail icon is hidden during the resend. It reappears if no message can be
                    // created or the send returns a nonzero code.
                    view.setVisibility(View.GONE);
                    showProgress1();
                    TextContent content = new TextContent(row.getRemarks());
                    // A resend builds a new message from the row's text but adds no new row. On
                    // success it only sets the existing row's success flag.
                    final Message msg = mConv.createSendMessage(content);
                    if (msg == null) {
                        dismissProgress1();
                        view.setVisibility(View.VISIBLE);
                    } else {
                        msg.setOnSendCompleteCallback(new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                                if (responseCode == 0) {
                                    row.setIssuccess(true);
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                }
                                dismissProgress1();
                            }
                        });
                        JMessageClient.sendMessage(msg);
                    }
                }
            }
        });
        pdialog = new MaterialDialog.Builder(this)
                .content("请稍后")
                .progress(true, 100)
                .cancelable(true)
                .build();
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        text_title.setText(friendName);
        // 初始化最底部
        scrollMyListViewToBottom();
        loadMessage();
        // Registering makes JMessage deliver MessageEvent to onEventMainThread; onDestroy undoes
        // it.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * Looks up the single conversation for mTargetId under App.mTargetAppKey and creates it if
     * absent. If both fail, it shows a toast and closes the activity, so later code can treat
     * mConv as set. It then rebuilds mDataArrays from scratch, so calling it twice does not
     * duplicate rows.
     */
    private void loadMessage() {
        mConv = JMessageClient.getSingleConversation(mTargetId, App.mTargetAppKey);
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(mTargetId, App.mTargetAppKey);
            if (mConv == null) {
                ToastUtil.show("用户im系统登录失败，联系客服修改密码");
                finish();
                return;
            }
        }

        mMsgList = mConv.getAllMessage();
        mDataArrays.clear();
        if (mMsgList.size() > 0) {
            for (Message message : mMsgList) {
                // Non-text messages such as images are skipped and never shown.
                if (!(message.getContent() instanceof TextContent)) continue;
                DirectMessageBean msg = new DirectMessageBean();
                msg.setUpdateDate(DateUtil.date2yyyyMMddHHmmss(new Date(message.getCreateTime())));
                msg.setRemarks(((TextContent) message.getContent()).getText());
                msg.setUserPhoto(message.getFromUser().getExtra("imgurl"));
                msg.setComMeg(true);
                // A message counts as outgoing only when its sender's user name equals the biz
                // user id with dashes removed, e.g. id "ab-cd" matches sender "abcd".
                if (message.getFromUser().getUserName().equals(LoginKeyUtil.getBizUserId().replace("-", ""))) {
                    msg.setComMeg(false);
                }
                // Only a send_fail status clears the success flag; any other status keeps the
                // bean's default.
                if (message.getStatus() == MessageStatus.send_fail) {
                    msg.setIssuccess(false);
                }
                mDataArrays.add(msg);
            }
        } else {
            // An empty history shows one notice row with the friend's photo and the current time
            // in place of real messages.
            DirectMessageBean msg = new DirectMessageBean();
            msg.setUpdateDate(DateUtil.date2yyyyMMddHHmmss(new Date()));
            msg.setRemarks("现在我们可以开始聊天了");
            msg.setUserPhoto(friendPhoto);
            msg.setComMeg(true);
            msg.setNotice(true);
            mDataArrays.add(msg);
        }
        mAdapter.notifyDataSetChanged();
        scrollMyListViewToBottom();
        // Unread count is reset because the whole history has just been shown.
        mConv.setUnReadMessageCnt(0);
    }

    protected void showProgress1() {
        // The isShowing guards make repeated show or dismiss calls harmless, which matters because
        // several callback paths dismiss.
        if (pdialog != null && !pdialog.isShowing()) {
            pdialog.show();
        }
    }

    protected void dismissProgress1() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }


    private void sendMessage() {
        // Sending requires a user name; without one the user is sent to the profile screen and
        // nothing is sent.
        if (StringUtils.isEmpty(LoginKeyUtil.getUserName())) {
            ToastUtil.show("请先设置您的用户名及头像！");
            UiNavigateUtil.startProfileActivity(this);
        } else {
            final String text = info.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show("写点吧！");
            } else {
                showProgress1();
                if (!StringUtils.isEmpty(yidahaoId))
                    commonPresenter.rmhPriMsg(yidahaoId, LoginKeyUtil.getBizUserId(), text);

                TextContent content = new TextContent(text);
                // The login result is ignored. The callback always goes on to fetch the
                // conversation, without creating it, and send.
                JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        mConv = JMessageClient.getSingleConversation(mTargetId, App.mTargetAppKey);
                        if (mConv == null) {
                            ToastUtil.show("消息发送失败");
                            saveData(text, false);
                            dismissProgress1();
                        } else {
                            final Message msg = mConv.createSendMessage(content);
                            if (msg == null) {
                                ToastUtil.show("消息发送失败");
                                saveData(text, false);
                                dismissProgress1();
                            } else {
                                msg.setOnSendCompleteCallback(new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        if (responseCode == 0) {
                                            // The input is cleared only on success, so failed text
                                            // stays in the box for another try.
                                            info.setText("");
                                            saveData(text, true);
                                            dismissProgress1();
                                        } else {
                                            // Code 871300 hands the text to JpushMessage, which
                                            // logs in again, sends once more and dismisses the
                                            // dialog itself. A second failure there is not
                                            // retried.
                                            if (871300 == responseCode) {
                                                JpushMessage(text);
                                            } else {
                                                ToastUtil.show(responseCode + "消息发送失败");
                                                saveData(text, false);
                                                dismissProgress1();
                                            }
                                        }
                                    }
                                });
                                JMessageClient.sendMessage(msg);
                            }
                        }
                    }
                });

            }
        }


    }

    private void JpushMessage(final String text) {
        TextContent content = new TextContent(text);
        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                mConv = JMessageClient.getSingleConversation(mTargetId, App.mTargetAppKey);
                if (mConv == null) {
                    ToastUtil.show("消息发送失败");
                    saveData(text, false);
                    dismissProgress1();
                } else {
                    final Message msg = mConv.createSendMessage(content);
                    if (msg == null) {
                        ToastUtil.show("消息发送失败");
                        saveData(text, false);
                        dismissProgress1();
                    } else {
                        msg.setOnSendCompleteCallback(new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                                if (responseCode == 0) {
                                    info.setText("");
                                    saveData(text, true);
                                } else {
                                    ToastUtil.show(responseCode + "消息发送失败");
                                    saveData(text, false);
                                }
                                dismissProgress1();
                            }
                        });
                        JMessageClient.sendMessage(msg);
                    }
                }
            }
        });

    }

    //定位到最底部
    private void scrollMyListViewToBottom() {
        // The 50 ms delay lets the adapter lay out new rows before scrolling to the last index,
        // mDataArrays.size() - 1.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                mListView.scrollToPosition(mDataArrays.size() - 1);
            }
        }, 50);
    }

    //添加数据
    public void saveData(String Msg, boolean success) {
        // Appends an outgoing row stamped with the current time and the user's photo. Both send
        // paths call this for every outcome, so each attempt from the input box leaves exactly one
        // row.
        DirectMessageBean msg = new DirectMessageBean();
        msg.setUserName("我");
        msg.setUpdateDate(DateUtil.getCurrent2());
        msg.setRemarks(Msg);
        msg.setComMeg(false);
        msg.setIssuccess(success);
        msg.setUserPhoto(LoginKeyUtil.getUserPhoto());
        mDataArrays.add(msg);
        mAdapter.notifyDataSetChanged();
        scrollMyListViewToBottom();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
        isLive = false;
    }

    /**
     * Called on the main thread for each incoming message event. Only single-chat text messages
     * whose target user name and app key match this chat are appended. Rows use the same sender
     * rule as loadMessage, and no success flag is set.
     */
    public void onEventMainThread(MessageEvent event) {
        final Message message = event.getMessage();
        if (message.getTargetType() == ConversationType.single) {
            UserInfo userInfo = (UserInfo) message.getTargetInfo();
            String targetId = userInfo.getUserName();
            String appKey = userInfo.getAppKey();
            if (targetId.equals(mTargetId) && appKey.equals(App.mTargetAppKey)) {
                if (!(message.getContent() instanceof TextContent)) return;
                DirectMessageBean msg = new DirectMessageBean();
                msg.setUpdateDate(DateUtil.date2yyyyMMddHHmmss(new Date(message.getCreateTime())));
                msg.setRemarks(((TextContent) message.getContent()).getText());
                msg.setUserPhoto(message.getFromUser().getExtra("imgurl"));
                msg.setComMeg(true);
                if (message.getFromUser().getUserName().equals(LoginKeyUtil.getBizUserId().replace("-", ""))) {
                    msg.setComMeg(false);
                }
                mDataArrays.add(msg);
                mAdapter.notifyDataSetChanged();
                scrollMyListViewToBottom();
            }
        }
    }


}
