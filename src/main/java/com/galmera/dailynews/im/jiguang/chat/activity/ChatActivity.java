/*
 * Chat screen for one conversation: a group chat keyed by the server's group id, or a one-to-one
 * chat keyed by a JMessage user name, with an optional news item to share. onCreate reads the
 * extras and wires the views. loginThenOpen then logs in to JMessage if needed, and
 * openConversation resolves or creates the Conversation; for a group it first fetches the JMessage
 * gid from the server. showConversation loads the history and sends any pending share. mMsgList
 * backs the adapter and grows through sendContent and incoming message events. The event receiver
 * is registered in onCreate and removed in onDestroy.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.ImageLoader;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.model.GroupInfor;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.im.jiguang.chat.utils.SimpleCommonUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 聊天：群聊（服务器群 id，extra groupId）或单聊（极光用户名，extra targetId）；可带一条要分享到群里的新闻
 */
public class ChatActivity extends BasicActivity {
    /**
     * Intent extra keys shared by the static starters and onCreate.
     */
    public static final String CONV_TITLE = "conv_title";
    public static final String TARGET_ID = "targetId";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String GROUP_ID = "groupId";
    /**
     * Request code for group settings; onActivityResult checks it together with RESULT_GROUP_NAME.
     */
    private static final int REQUEST_GROUP_SET = 0x10;
    // 群设置页改了群名时的结果码
    private static final int RESULT_GROUP_NAME = 0x2711;
    // 两条消息相隔 5 分钟以上时显示时间
    private static final long TIME_GAP = 5 * 60 * 1000;

    private TextView text_title;
    private RecyclerView lv_chat;
    private EditText et_chat;

    private String groupId;
    /**
     * JMessage group id taken from the server's group info; it stays 0 in single chat.
     */
    private long gid;
    private String targetId;
    private String targetAppKey;
    /**
     * Null until openConversation resolves it. The group settings button, sendContent and
     * onEventMainThread do nothing while it is null.
     */
    private Conversation mConv;
    /**
     * Adapter data in display order: the local history first, then sent and received messages
     * appended as they occur.
     */
    private final List<Message> mMsgList = new ArrayList<>();
    private MsgListAdapter mAdapter;

    /**
     * Opens a group chat; groupId is the server's group id, not the JMessage gid.
     */
    public static void getInstance(Context context, String title, String groupId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(CONV_TITLE, title);
        intent.putExtra(GROUP_ID, groupId);
        start(context, intent);
    }

    /**
     * 进群并把一条新闻分享到群里
     */
    public static void getShareInstance(Context context, String name, String groupId, String title, String desc,
                                        String imageUrl, String newId, int fileType) {
        // The news fields travel as extras, and showConversation sends them once the conversation
        // is open, as long as newId is not empty.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(CONV_TITLE, name);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra("shareTitle", title);
        intent.putExtra("desc", desc);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("newId", newId);
        intent.putExtra("fileType", fileType);
        start(context, intent);
    }

    /**
     * 和好友单聊，friendId 为用户 id（极光用户名是去掉“-”的用户 id）
     */
    public static void getSingleInstance(Context context, String name, String friendId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(CONV_TITLE, name);
        // friendId must not be null, since replace is called on it.
        intent.putExtra(TARGET_ID, friendId.replace("-", ""));
        intent.putExtra(TARGET_APP_KEY, App.mTargetAppKey);
        start(context, intent);
    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // A null groupId selects single-chat mode everywhere below.
        groupId = getIntent().getStringExtra(GROUP_ID);
        targetId = getIntent().getStringExtra(TARGET_ID);
        targetAppKey = getIntent().getStringExtra(TARGET_APP_KEY);

        text_title = (TextView) findViewById(R.id.text_title);
        lv_chat = (RecyclerView) findViewById(R.id.lv_chat);
        et_chat = (EditText) findViewById(R.id.et_chat);
        TextView image_right = (TextView) findViewById(R.id.image_right);
        text_title.setText(getIntent().getStringExtra(CONV_TITLE));

        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The group settings entry exists only for group chats.
        if (groupId == null) {
            image_right.setVisibility(View.GONE);
        } else {
            image_right.setVisibility(View.VISIBLE);
            image_right.setText("群设置");
            image_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored until the conversation is open, because gid is only known after the
                    // group lookup.
                    if (mConv != null) {
                        Intent intent = new Intent(ChatActivity.this, GroupSetActivity.class);
                        intent.putExtra("id", groupId);
                        intent.putExtra("mGroupId", gid);
                        startActivityForResult(intent, REQUEST_GROUP_SET);
                    }
                }
            });
        }
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only whitespace counts as empty.
                String text = et_chat.getText().toString().trim();
                if (StringUtil.isEmpty(text)) {
                    ToastUtil.show("发送内容不能为空");
                } else {
                    // The field is cleared before sending, so a failed send does not bring the
                    // text back.
                    et_chat.setText("");
                    sendContent(new TextContent(text));
                }
            }
        });

        mAdapter = new MsgListAdapter();
        lv_chat.setLayoutManager(new LinearLayoutManager(this));
        lv_chat.setAdapter(mAdapter);
        // Enables onEventMainThread; paired with unRegisterEventReceiver in onDestroy.
        JMessageClient.registerEventReceiver(this);
        loginThenOpen();
    }

    // 极光没登录时先登录（用户名、密码都是去掉“-”的用户 id）
    private void loginThenOpen() {
        // Non-null user info means a JMessage session already exists, so login is skipped.
        if (JMessageClient.getMyInfo() != null) {
            openConversation();
            return;
        }
        String imUser = LoginKeyUtil.getBizUserId().replace("-", "");
        JMessageClient.login(imUser, imUser, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    openConversation();
                } else {
                    // Without a login no conversation can be opened, so the screen closes.
                    ToastUtil.show("用户im系统登录失败");
                    finish();
                }
            }
        });
    }

    private void openConversation() {
        // Single chat reuses the local conversation or creates one, with no network call.
        if (groupId == null) {
            mConv = JMessageClient.getSingleConversation(targetId, targetAppKey);
            if (mConv == null) {
                mConv = Conversation.createSingleConversation(targetId, targetAppKey);
            }
            showConversation();
            return;
        }
        // A group chat needs a server round-trip first; the loading dialog is dismissed in both
        // callbacks.
        initPopDialog("加载中...");
        // 服务器的群 id 换成极光的群 id
        httpProxy.groupInfo(groupId, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // Only status 200 sets gid and mConv. Any other status, a JSON error or a
                    // network failure leaves mConv null, and showConversation then closes the
                    // screen.
                    if (json.optInt("status") == 200) {
                        GroupInfor info = new Gson().fromJson(json.getJSONObject("data").toString(), GroupInfor.class);
                        gid = info.getGid();
                        // The server's name is used only when no title was passed in the intent.
                        if (StringUtil.isEmpty(text_title.getText())) {
                            text_title.setText(info.getName());
                        }
                        mConv = JMessageClient.getGroupConversation(gid);
                        if (mConv == null) {
                            mConv = Conversation.createGroupConversation(gid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try block so that a parse error still reaches the null check in
                // showConversation.
                showConversation();
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                showConversation();
            }
        });
    }

    /**
     * Loads the whole local history into mMsgList, jumps to the end and marks the conversation as
     * read, then sends the shared news if there is any.
     */
    private void showConversation() {
        if (mConv == null) {
            ToastUtil.show("会话打开失败");
            finish();
            return;
        }
        mMsgList.clear();
        mMsgList.addAll(mConv.getAllMessage());
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
        mConv.setUnReadMessageCnt(0);

        String newId = getIntent().getStringExtra("newId");
        if (!StringUtil.isEmpty(newId)) {
            // 分享的新闻：标题为消息文字，其余放在附加字段里
            TextContent share = new TextContent(getIntent().getStringExtra("shareTitle"));
            share.setStringExtra("newId", newId);
            share.setStringExtra("desc", getIntent().getStringExtra("desc"));
            share.setStringExtra("imageUrl", getIntent().getStringExtra("imageUrl"));
            // fileType is sent as text; an intent without it gives "0".
            share.setStringExtra("fileType", String.valueOf(getIntent().getIntExtra("fileType", 0)));
            sendContent(share);
            // Removing newId means a later call will not send the share again.
            getIntent().removeExtra("newId");
        }
    }

    /**
     * Builds and sends a message and shows it at once by appending it to mMsgList. The list
     * refreshes again when the send callback reports the outcome. Does nothing before the
     * conversation is open.
     */
    private void sendContent(MessageContent content) {
        if (mConv == null) {
            return;
        }
        if (groupId != null) {
            // 点通知栏时据此打开群聊
            content.setStringExtra("gid", groupId);
        }
        Message msg = mConv.createSendMessage(content);
        // If no message is created, a toast reports it and nothing is sent or listed.
        if (msg == null) {
            ToastUtil.show("消息发送失败");
            return;
        }
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // A non-zero code is a failure and is shown in the toast; the message stays in the
                // list either way.
                if (responseCode != 0) {
                    ToastUtil.show(responseCode + "消息发送失败");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        JMessageClient.sendMessage(msg);
        mMsgList.add(msg);
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * 收到本会话的新消息
     */
    public void onEventMainThread(MessageEvent event) {
        // Called on the main thread, so the adapter can be updated directly.
        Message message = event.getMessage();
        // Events that arrive before mConv exists are dropped, as are events whose conversation
        // type or target id differs from this conversation.
        if (mConv == null || message.getTargetType() != mConv.getType()
                || !message.getTargetID().equals(mConv.getTargetId())) {
            return;
        }
        mMsgList.add(message);
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
        // Keeps the unread count at 0 while this screen shows the conversation.
        mConv.setUnReadMessageCnt(0);
    }

    /**
     * Posted so the scroll runs after the RecyclerView has taken in the data change; an empty list
     * does not scroll.
     */
    private void scrollToBottom() {
        lv_chat.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgList.size() > 0) {
                    lv_chat.scrollToPosition(mMsgList.size() - 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a name change from group settings updates the title; other results and
        // cancellations are ignored.
        if (requestCode == REQUEST_GROUP_SET && resultCode == RESULT_GROUP_NAME && data != null) {
            text_title.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    // 消息的文字：文字消息取原文，其他类型显示类别
    private String contentText(Message message) {
        // Text and prompt messages show their own text; every other type shows a localized label,
        // and unknown types fall back to the custom label.
        switch (message.getContentType()) {
            case text:
                return ((TextContent) message.getContent()).getText();
            case prompt:
                return ((PromptContent) message.getContent()).getPromptText();
            case image:
                return getString(R.string.type_picture);
            case voice:
                return getString(R.string.type_voice);
            case location:
                return getString(R.string.type_location);
            case video:
                return getString(R.string.type_video);
            case file:
                return getString(R.string.type_file);
            case eventNotification:
                return getString(R.string.group_notification);
            default:
                return getString(R.string.type_custom);
        }
    }

    private class MsgListAdapter extends RecyclerView.Adapter<MsgHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 1 is an outgoing message and type 2 an incoming one; onCreateViewHolder maps
            // each type to its layout.
            return mMsgList.get(position).getDirect() == MessageDirect.send ? 1 : 2;
        }

        @Override
        public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 1 ? R.layout.jmui_chat_item_send_text : R.layout.jmui_chat_item_receive_text;
            return new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(MsgHolder holder, int position) {
            final Message message = mMsgList.get(position);
            long time = message.getCreateTime();
            // The header shows for the first message and whenever the gap to the previous one is
            // over TIME_GAP. For example, messages at 10:00 and 10:06 both get a header, while
            // messages at 10:00 and 10:04 show it only on the first.
            if (position == 0 || time - mMsgList.get(position - 1).getCreateTime() > TIME_GAP) {
                holder.jmui_send_time_txt.setVisibility(View.VISIBLE);
                holder.jmui_send_time_txt.setText(DateUtil.getTimestampString(new Date(time)));
            } else {
                holder.jmui_send_time_txt.setVisibility(View.GONE);
            }

            // The avatar URL comes from the sender's "imgurl" extra; if it is empty, the default
            // head icon is used.
            String photo = message.getFromUser().getExtra("imgurl");
            if (StringUtil.isEmpty(photo)) {
                holder.jmui_avatar_iv.setImageResource(R.drawable.jmui_head_icon);
            } else {
                ImageLoader.getInstance().disPlayImage(holder.jmui_avatar_iv, photo);
            }
            // Null when the layout has no name view; the sender's name shows only in group chats.
            if (holder.jmui_display_name != null) {
                if (message.getTargetType() == ConversationType.group) {
                    holder.jmui_display_name.setVisibility(View.VISIBLE);
                    holder.jmui_display_name.setText(message.getFromUser().getDisplayName());
                } else {
                    holder.jmui_display_name.setVisibility(View.GONE);
                }
            }

            // A newId extra marks shared news, shown with a "[分享] " prefix that opens the detail
            // screen on tap. Other messages get emoticon rendering, and their click listener is
            // cleared because holders are reused.
            final String newId = message.getContent().getStringExtra("newId");
            if (StringUtil.isEmpty(newId)) {
                SimpleCommonUtils.spannableEmoticonFilter(holder.jmui_msg_content, contentText(message));
                holder.jmui_msg_content.setOnClickListener(null);
            } else {
                holder.jmui_msg_content.setText("[分享] " + contentText(message));
                holder.jmui_msg_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiNavigateUtil.startDetailActivity(ChatActivity.this,
                                message.getContent().getStringExtra("fileType"), "", newId);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mMsgList.size();
        }
    }

    private static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView jmui_send_time_txt;
        final SimpleDraweeView jmui_avatar_iv;
        final TextView jmui_msg_content;
        // 对方的昵称，只有收到的消息有
        final TextView jmui_display_name;

        MsgHolder(View view) {
            super(view);
            jmui_send_time_txt = (TextView) view.findViewById(R.id.jmui_send_time_txt);
            jmui_avatar_iv = (SimpleDraweeView) view.findViewById(R.id.jmui_avatar_iv);
            jmui_msg_content = (TextView) view.findViewById(R.id.jmui_msg_content);
            // findViewById gives null when the inflated layout lacks the id, which is why binding
            // checks this field for null.
            jmui_display_name = (TextView) view.findViewById(R.id.jmui_display_name);
        }
    }
}
