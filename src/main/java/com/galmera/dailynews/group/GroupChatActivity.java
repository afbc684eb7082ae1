/*
 * Lists chat groups and takes a tapped group into its chat, asking the server to join first when
 * needed. The launching intent picks one of two modes. With a news id from getShareInstance, it
 * fetches only the user's joined groups so that an article can be shared into one. Otherwise the
 * mini-program id from getInstance drives a paged fetch of all groups, 30 per page. Every load
 * goes through initRecycleViewData, which attaches the local IM conversation to each row, sorts
 * the batch by latest message and refreshes the adapter; incoming group messages later move the
 * matching row to the top.
 */
package com.galmera.dailynews.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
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
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pull-to-refresh listener; only pulling from the end is enabled, so paging is
 * driven by onPullUpToRefresh.
 */
public class GroupChatActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {


    @BindView(R.id.progress_view)
    View progress_view;

    @BindView(R.id.mNullView)
    TextView mNullView;

    @BindView(R.id.text_title)
    TextView    text_title;
    @BindView(R.id.image_left)
    ImageView image_left;

    @BindView(R.id.mRecycleView)
    PullToRefreshRecyclerView mRecycleView;

    private GroupChatAdapter       mGroupAdapter;
    /**
     * Backing list shared by reference with mGroupAdapter, so every change here needs a
     * notifyDataSetChanged. Rows are cast back to GroupInfoEntity.GroupData on click and on
     * message events, so only GroupData items may be added.
     */
    private List<HomeMultiItemEntity> mJoinEntitys = new ArrayList<>();

    /**
     * Set only by getShareInstance; a non-empty value switches the screen into share mode for both
     * loading and tapping.
     */
    String newId;
    String smallProgramId;
    String smallProgramName;
    int fileType;

    /**
     * The last page requested successfully and the server's total, which onPullUpToRefresh
     * compares to stop paging. In share mode both stay 0, so each joined-groups load clears the
     * list first.
     */
    private int  pageIndex;
    private int  pageTotal;
    /**
     * Makes the automatic jump into a single group happen at most once, so later resumes and
     * refreshes don't reopen it.
     */
    private boolean autoEntered;

    /**
     * Opens the all-groups mode; smallProgramName becomes the screen title.
     */
    public static void getInstance(Context context, String smallProgramId, String smallProgramName) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("smallProgramId", smallProgramId);
        intent.putExtra("smallProgramName", smallProgramName);
        context.startActivity(intent);
    }

    /**
     * Opens share mode; title, desc and imageUrl aren't used here but are read back from the
     * intent and passed to ChatActivity.getShareInstance when a joined group is tapped.
     */
    public static void getShareInstance(Context context,String newId,String title,String desc,String imageUrl,int  fileType) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("newId", newId);
        intent.putExtra("desc", desc);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("title", title);
        intent.putExtra("fileType",fileType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_group);
        ButterKnife.bind(this);
        // Receives IM events in onEventMainThread and onEvent; it is paired with
        // unRegisterEventReceiver in onDestroy.
        JMessageClient.registerEventReceiver(this);

        newId=getIntent().getStringExtra("newId");
        fileType=getIntent().getIntExtra("fileType",0);

        smallProgramId=getIntent().getStringExtra("smallProgramId");
        smallProgramName=getIntent().getStringExtra("smallProgramName");
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_title.setText(smallProgramName);

        initRecycleView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null local user means no IM session. The login runs asynchronously, so the list reload
        // below doesn't wait for it, and every resume reloads from page 1.
        UserInfo info=JMessageClient.getMyInfo();
        if(info==null)
        {
            loginJG();
        }
        initDataInfo(1);
    }

    private void initRecycleView() {

        mGroupAdapter = new GroupChatAdapter(mJoinEntitys);
        mGroupAdapter.setContext(this);
        mRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecycleView.setScrollingWhileRefreshingEnabled(true);
        mRecycleView.setOnRefreshListener(this);
        mRecycleView.getRefreshableView().setAdapter(mGroupAdapter);
        mGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mJoinEntitys directly, which works because the adapter was
                // built on that same list.
                GroupInfoEntity.GroupData row = (GroupInfoEntity.GroupData) mJoinEntitys
                        .get(position);
                // A hasJoined of 1 opens the chat directly; any other value goes through joinGroup
                // first.
                if (row.getHasJoined() == 1) {
                    if(StringUtils.isEmpty(newId)) {
                        ChatActivity.getInstance(GroupChatActivity.this, row.getName(),
                                row.getId());
                    }
                    else
                    {
                        ChatActivity.getShareInstance(GroupChatActivity.this, row.getName(),
                                row.getId(),getIntent().getStringExtra("title"),getIntent().getStringExtra("desc"),getIntent().getStringExtra("imageUrl"),getIntent().getStringExtra("newId"),fileType);
                    }
                } else {
                    joinGroup(row.getId());
                }
            }
        });
    }

    /**
     * pageNo is used only in the all-groups branch; share mode asks for the joined groups without
     * paging.
     */
    private void initDataInfo(final int pageNo) {

        if(!StringUtils.isEmpty(newId))
        {
            httpProxy.findJoinedGroups(new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    progress_view.setVisibility(View.GONE);

                    // Only a string status of "200" updates the list; any other status leaves it
                    // as it was but still ends the refresh.
                    try { JSONObject ret = new JSONObject(jsonData);
                        String status=ret.optString( "status");
                        if("200".equalsIgnoreCase(status))
                        {
                            GroupInfoEntity  groupInfoEntity=GsonUtils.josnToModule(jsonData, GroupInfoEntity.class);
                            initRecycleViewData(groupInfoEntity.getData());
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mRecycleView.onRefreshComplete();
                }

                @Override
                public void failure(String s) {
                    progress_view.setVisibility(View.GONE);
                    mRecycleView.onRefreshComplete();
                }
            });

        }
        else {

        // Fixed page size of 30; pageNo comes from the caller, 1 on resume and refresh, or the
        // advanced pageIndex when loading more.
        HashMap<String, String> params = new HashMap<>();
        params.put("smallProgramId", smallProgramId);
        params.put("pageSize", "30");
        params.put("pageNo", "" + pageNo);
        httpProxy.findAllGroups(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                progress_view.setVisibility(View.GONE);

                try {
                    JSONObject ret = new JSONObject(jsonData);
                    String status = ret.optString("status");
                    if ("200".equalsIgnoreCase(status)) {
                        JSONObject json = ret.optJSONObject("data");
                        // A successful response overwrites pageTotal with the server's total and
                        // pageIndex with the page actually requested.
                        pageTotal = json.getInt("total");
                        pageIndex = pageNo;
                        JSONArray array = json.getJSONArray("rows");
                        if (array != null) {
                            Gson gson = new Gson();
                            // Gson turns rows into GroupData items. getJSONArray throws rather
                            // than returning null when rows is missing, and the catch below
                            // handles that.
                            List<GroupInfoEntity.GroupData> tmp = (List<GroupInfoEntity.GroupData>) gson
                                    .fromJson(array.toString(),
                                            new TypeToken<List<GroupInfoEntity.GroupData>>() {
                                            }.getType());
                            initRecycleViewData(tmp);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after a parsed or an unparsable response alike, so the pull indicator is
                // released either way.
                mRecycleView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                progress_view.setVisibility(View.GONE);
                mRecycleView.onRefreshComplete();
            }
        });
       }
    }

    /**
     * Looks up the local group conversation by numeric gid. Groups with no local history keep a
     * null conversation, no subtitle and their default sort time.
     */
    private void getGroupConver(GroupInfoEntity.GroupData item) {
        Conversation conver = JMessageClient.getGroupConversation(item.getGid());
        if (conver != null) {
            item.setConversation(conver);
            item.setSortTime(conver.getLastMsgDate());
            getConver(item);
        }
    }

    /**
     * Builds the row's time label and one-line preview from the latest message. Media types map to
     * fixed string resources. A file with a video extra counts as a small video, and a custom
     * message flagged blackList shows the blacklist text. Prompt messages use their prompt text,
     * and every other type is read as text content.
     */
    private void getConver(GroupInfoEntity.GroupData item) {
        Conversation conver = item.getConversation();
        if (conver != null) {
            Message lastMsg = conver.getLatestMessage();
            if (lastMsg != null) {
                TimeFormat timeFormat = new TimeFormat(this, lastMsg.getCreateTime());
                item.setLastTime(timeFormat.getTime());
                String contentStr = "";
                switch (lastMsg.getContentType()) {
                    case image:
                        contentStr = getString(R.string.type_picture);
                        break;
                    case voice:
                        contentStr = getString(R.string.type_voice);
                        break;
                    case location:
                        contentStr = getString(R.string.type_location);
                        break;
                    case file:
                        String extra = lastMsg.getContent().getStringExtra("video");
                        if (!TextUtils.isEmpty(extra)) {
                            contentStr = getString(R.string.type_smallvideo);
                        } else {
                            contentStr = getString(R.string.type_file);
                        }
                        break;
                    case video:
                        contentStr = getString(R.string.type_video);
                        break;
                    case eventNotification:
                        contentStr = getString(R.string.group_notification);
                        break;
                    case custom:
                        Boolean isBlackListHint = ((CustomContent) lastMsg.getContent()).getBooleanValue("blackList");
                        if (isBlackListHint != null && isBlackListHint) {
                            contentStr = getString(R.string.jmui_server_803008);
                        } else {
                            contentStr = getString(R.string.type_custom);
                        }
                        break;
                    case prompt:
                        contentStr = ((PromptContent) lastMsg.getContent()).getPromptText();
                        break;
                    default:
                        contentStr = ((TextContent) lastMsg.getContent()).getText();

                }
                // The bracketed literal compared here gets no sender prefix. Example: a text "hi"
                // from another user with display name N becomes "N: hi"; the same message
                // mentioning everyone gets the @-all tag in front of "N: hi"; your own plain
                // message stays "hi".
                if (!contentStr.equals("[群成员变动]")) {
                    UserInfo info = lastMsg.getFromUser();
                    String fromName = info.getDisplayName();
                    if (lastMsg.isAtMe()) {
                        contentStr = "[有人@我] " + fromName + ": " + contentStr;
                    } else if (lastMsg.isAtAll()) {
                        contentStr = "[@所有人] " + fromName + ": " + contentStr;
                    } else {
                        if (!info.getUserName().equals(JMessageClient.getMyInfo().getUserName())) {
                            contentStr = fromName + ": " + contentStr;
                        }
                    }
                }
                item.setSubTitle(contentStr);
            }
        }

    }

    /**
     * Merges a fetched batch into the shown list: page 1 or lower replaces it, later pages append.
     * Each batch is sorted on its own before it is appended, so the newest-first order holds
     * within a page but not across pages. Example: page 1 with 30 rows, then page 2 with 12, gives
     * 42 rows.
     */
    private void initRecycleViewData(List<GroupInfoEntity.GroupData> _list) {
        if (pageIndex <= 1) {
            mJoinEntitys.clear();
        }
        if (_list != null && _list.size() > 0) {
            for (GroupInfoEntity.GroupData item : _list) {
                getGroupConver(item);
            }
            ListSort(_list);
            mJoinEntitys.addAll(_list);
        }

        // The empty-state text depends on the whole list, not only on this batch.
        if (mJoinEntitys.size() > 0) {
            mNullView.setVisibility(View.GONE);
        } else {
            mNullView.setVisibility(View.VISIBLE);
        }
        mGroupAdapter.notifyDataSetChanged();

        // When a load returns exactly one group and nothing was opened automatically yet, the user
        // is taken straight in. A joined group opens its chat, but only outside share mode; a
        // group not yet joined goes through joinGroup.
        if (!autoEntered && _list != null && _list.size() == 1) {
            autoEntered = true;
            if (_list.get(0).getHasJoined() == 1) {
                if(StringUtils.isEmpty(newId))
                ChatActivity.getInstance(this, _list.get(0).getName(),
                        _list.get(0).getId());
            } else {
                joinGroup(_list.get(0).getId());
            }
        }
    }


    /**
     * Orders newest conversation first by last message date; a pair where either side has no
     * conversation compares as equal.
     */
    private void ListSort(List<GroupInfoEntity.GroupData> list) {
        Collections.sort(list, new Comparator<GroupInfoEntity.GroupData>() {
            @Override
            public int compare(GroupInfoEntity.GroupData o1, GroupInfoEntity.GroupData o2) {
                if (o1.getConversation() != null && o2.getConversation() != null) {
                    if (o1.getConversation().getLastMsgDate() > o2.getConversation().getLastMsgDate()) {
                        return -1;
                    } else if (o1.getConversation().getLastMsgDate() < o2.getConversation().getLastMsgDate()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
                return 0;
            }
        });

    }


    // 加入群聊
    public void joinGroup(final String groupId) {
        // The chat opens, with an empty title, only for status 200 with data "joined". A 200 with
        // any other data shows the private-group toast, and other statuses show the server's
        // message. Network failures and parse errors are ignored.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.optInt("status") == 200) {
                        if (json.getString("data").equals("joined")) {
                            ChatActivity.getInstance(GroupChatActivity.this, "", groupId);
                        } else {
                            ToastUtil.show("对不起，该群为私有群");
                        }
                    } else {
                        ToastUtil.show(json.getString("message"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.joinGroup(groupId,callback);
    }

    /**
     * The IM client calls this on the main thread for each incoming message. Only group messages
     * matter: the row of type 2 with the same gid gets a fresh preview and moves to index 0.
     */
    public void onEventMainThread(MessageEvent event) {
        Message msg = event.getMessage();
        ConversationType type = msg.getTargetType();
        if (type == ConversationType.group) {
            //刷新群消息
            long groupId = ((GroupInfo) msg.getTargetInfo()).getGroupID();
            for (HomeMultiItemEntity home : mJoinEntitys) {
                GroupInfoEntity.GroupData item = (GroupInfoEntity.GroupData) home;
                if (item.getType() == 2 && item.getGid() == groupId) {
                    getConver(item);
                    mJoinEntitys.remove(item);
                    mJoinEntitys.add(0, item);
                    mGroupAdapter.notifyDataSetChanged();
                    // The break is required because the list was just changed; continuing the
                    // for-each would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * A login state change that leaves no local user starts a new login.
     */
    @Subscribe
    public void onEvent(LoginStateChangeEvent event) {
        UserInfo info=event.getMyInfo();
        if(info==null)
        {
            loginJG();
        }

    }

    private void   loginJG()
    {
        // Uses the business user id with hyphens removed as both user name and password; the
        // result is only logged.
        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-",""), LoginKeyUtil.getBizUserId().replace("-",""), new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.e("login","登录极光"+i + "  : "+s);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Stops event delivery before teardown so that no callback reaches the destroyed activity.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, the refresh is closed right away instead of being left spinning.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE)
        {
            ToastUtil.show("暂无网络访问，请检查网络");
            mRecycleView.onRefreshComplete();
        }
        else
          initDataInfo(1);
    }

    //加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE)
        {
            ToastUtil.show("暂无网络访问，请检查网络");
            mRecycleView.onRefreshComplete();
        }
        else if (pageIndex >= pageTotal) {
            ToastUtil.show("已加载全部内容");
            mRecycleView.onRefreshComplete();
        } else {
            pageIndex += 1;
            initDataInfo(pageIndex);
        }
    }
}
