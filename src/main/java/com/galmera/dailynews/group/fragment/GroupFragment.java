/*
 * Shows the groups the user has joined, ordered by newest message first, and opens a chat on tap.
 * Each load calls findJoinedGroups, refills the shared mGroups list in place and then runs
 * refreshConversations. refreshConversations attaches each group's JMessage conversation, sets the
 * time and summary, re-sorts, and toggles the empty text. Loads run on every resume, each time the
 * fragment is shown again, and on pull-down. The fragment is registered as a JMessage event
 * receiver from onCreateView to onDestroyView, so incoming group messages re-sort the list without
 * a server call.
 */
package com.galmera.dailynews.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.adapter.GroupChatAdapter;
import com.galmera.dailynews.group.entity.GroupInfoEntity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.galmera.dailynews.im.jiguang.chat.utils.TimeFormat;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.GsonUtils;
import com.galmera.dailynews.util.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 群聊：我加入的群，按最后一条消息的时间排，点开进群聊天
 */
public class GroupFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView mRecycleView;
    private TextView mNullView;
    private View progress_view;
    private HttpProxy httpProxy;
    private GroupChatAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced, with
     * notifyDataSetChanged after each change.
     */
    private final List<HomeMultiItemEntity> mGroups = new ArrayList<>();

    public static GroupFragment getInstance() {
        return new GroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        mRecycleView = (PullToRefreshRecyclerView) view.findViewById(R.id.mRecycleView);
        mNullView = (TextView) view.findViewById(R.id.mNullView);
        progress_view = view.findViewById(R.id.progress_view);
        httpProxy = new HttpProxy();
        mAdapter = new GroupChatAdapter(mGroups);
        mAdapter.setContext(getActivity());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because mGroups is filled only from GroupInfoEntity data.
                GroupInfoEntity.GroupData group = (GroupInfoEntity.GroupData) mGroups.get(position);
                // Opens the chat with the server group id, not the gid.
                ChatActivity.getInstance(getActivity(), group.getName(), group.getId());
            }
        });
        mRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.getRefreshableView().setAdapter(mAdapter);
        // Only pull-down is enabled; pull-up just ends the refresh in onPullUpToRefresh.
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecycleView.setScrollingWhileRefreshingEnabled(true);
        mRecycleView.setOnRefreshListener(this);
        // Registering lets JMessage deliver events to onEventMainThread; it is undone in
        // onDestroyView.
        JMessageClient.registerEventReceiver(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
    }

    /**
     * When a fragment is shown again with show/hide, onResume is not called, so the reload happens
     * here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadGroups();
        }
    }

    @Override
    public void onDestroyView() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroyView();
    }

    private void loadGroups() {
        // Logged out: the list is emptied and a login prompt is shown, with no network call made.
        if (!LoginKeyUtil.isLogin()) {
            progress_view.setVisibility(View.GONE);
            mGroups.clear();
            mAdapter.notifyDataSetChanged();
            mNullView.setText("登录后查看群聊");
            mNullView.setVisibility(View.VISIBLE);
            return;
        }
        // If there is no JMessage session, it logs in with the business user id minus dashes, used
        // as both username and password. This runs in parallel with the HTTP request, so
        // refreshConversations may run twice, and the run after login fills in the conversations.
        if (JMessageClient.getMyInfo() == null) {
            String imUser = LoginKeyUtil.getBizUserId().replace("-", "");
            JMessageClient.login(imUser, imUser, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    Log.e("login", "登录极光" + responseCode + "  : " + responseMessage);
                    // isAdded skips the UI work if the fragment was detached before the login
                    // callback arrived.
                    if (responseCode == 0 && isAdded()) {
                        refreshConversations();
                    }
                }
            });
        }
        httpProxy.findJoinedGroups(new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                progress_view.setVisibility(View.GONE);
                mRecycleView.onRefreshComplete();
                try {
                    // The status is compared as the string "200". Any other status, or a
                    // JSONException, leaves the current list as it was, though the spinners still
                    // stop.
                    if ("200".equals(new JSONObject(jsonData).optString("status"))) {
                        GroupInfoEntity entity = GsonUtils.josnToModule(jsonData, GroupInfoEntity.class);
                        mGroups.clear();
                        // Missing data gives an empty list, and refreshConversations then shows
                        // the not-joined text.
                        if (entity.getData() != null) {
                            mGroups.addAll(entity.getData());
                        }
                        refreshConversations();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                progress_view.setVisibility(View.GONE);
                mRecycleView.onRefreshComplete();
            }
        });
    }

    /**
     * 取各群的会话和最后一条消息，有新消息的群排在前面
     */
    private void refreshConversations() {
        for (HomeMultiItemEntity item : mGroups) {
            GroupInfoEntity.GroupData group = (GroupInfoEntity.GroupData) item;
            // Returns null when this device has no conversation for the gid yet.
            Conversation conversation = JMessageClient.getGroupConversation(group.getGid());
            group.setConversation(conversation);
            Message last = conversation == null ? null : conversation.getLatestMessage();
            // Groups without a latest message keep whatever time and subtitle they already had.
            if (last != null) {
                group.setSortTime(last.getCreateTime());
                group.setLastTime(new TimeFormat(getActivity(), last.getCreateTime()).getTime());
                group.setSubTitle(summary(last));
            }
        }
        // Sorts by the conversation's last message date, newest first, and groups without a
        // conversation count as 0. Example: A at 1000, B with none, C at 3000 gives C, A, B.
        // Collections.sort is stable, so equal dates keep the server order.
        Collections.sort(mGroups, new Comparator<HomeMultiItemEntity>() {
            @Override
            public int compare(HomeMultiItemEntity o1, HomeMultiItemEntity o2) {
                return Long.compare(lastMsgDate(o2), lastMsgDate(o1));
            }
        });
        mAdapter.notifyDataSetChanged();
        if (mGroups.isEmpty()) {
            mNullView.setText("还没有加入群聊");
            mNullView.setVisibility(View.VISIBLE);
        } else {
            mNullView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so the comparator reads only the stored conversation, with 0 for none.
     */
    private static long lastMsgDate(HomeMultiItemEntity item) {
        Conversation conversation = ((GroupInfoEntity.GroupData) item).getConversation();
        return conversation == null ? 0 : conversation.getLastMsgDate();
    }

    // 会话列表里最后一条消息的摘要：“昵称: 内容”
    private String summary(Message message) {
        // Text messages show their own text. Other media show a localized type label, and unknown
        // types use the custom label.
        String content;
        switch (message.getContentType()) {
            case text:
                content = ((TextContent) message.getContent()).getText();
                break;
            case prompt:
                // Prompts and event notifications return early, without the sender name.
                return ((PromptContent) message.getContent()).getPromptText();
            case image:
                content = getString(R.string.type_picture);
                break;
            case voice:
                content = getString(R.string.type_voice);
                break;
            case location:
                content = getString(R.string.type_location);
                break;
            case video:
                content = getString(R.string.type_video);
                break;
            case file:
                content = getString(R.string.type_file);
                break;
            case eventNotification:
                return getString(R.string.group_notification);
            default:
                content = getString(R.string.type_custom);
                break;
        }
        // Example: a sender displayed as Li with text "hi" gives "Li: hi".
        return message.getFromUser().getDisplayName() + ": " + content;
    }

    /**
     * 群里来了新消息：刷新列表
     */
    public void onEventMainThread(MessageEvent event) {
        // Messages from single chats are ignored. isAdded stops refreshes after the fragment is
        // detached.
        if (event.getMessage().getTargetType() == ConversationType.group && isAdded()) {
            refreshConversations();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, it shows a toast and stops the spinner instead of requesting.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            mRecycleView.onRefreshComplete();
        } else {
            loadGroups();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mRecycleView.onRefreshComplete();
    }
}
