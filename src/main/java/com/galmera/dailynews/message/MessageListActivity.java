/*
 * Shows the signed-in user's saved push messages as a list and opens the right screen when one is
 * tapped. Messages come from a per-user preference list of JSON strings, keyed "pushmsg" plus the
 * business user id; loadMsg parses them into HbbMessage objects, puts unread ones first, and sorts
 * each group newest first. The shared msgs list backs the adapter, and every change to it is
 * followed by notifyDataSetChanged. Edit mode lets the user pick items through the adapter's
 * chosedList; the delete actions then rewrite the stored list from msgs. Friend-request replies go
 * through httpProxy and drop the message on success, and a "com.ellalin.refersh.msg" broadcast
 * reloads the list while the activity is alive.
 */
package com.galmera.dailynews.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.baoliao.KnockDetialActivity;
import com.galmera.dailynews.content.ForwardDetailActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.PrivateChatActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MsgAdapter.CallBackSize so the adapter can report how many items are selected, which
 * drives the label on the bottom delete button.
 */
public class MessageListActivity extends BasicActivity  implements MsgAdapter.CallBackSize{

    private RecyclerView recycler_view;
    private MsgAdapter adapter;
    private RelativeLayout rl_no_data;
    /**
     * Backing list shared by reference with the adapter: unread messages first, then read ones.
     * Deletions and reloads change this list in place, so the adapter sees the changes without
     * being rebuilt.
     */
    private ArrayList<HbbMessage> msgs = new ArrayList<>();
    /**
     * The friend-request message whose dialog button was last pressed. The HTTP callbacks return
     * later and use this field to know which message to remove from msgs.
     */
    private HbbMessage Opreate_item = null;
    private TextView textview_editer;
    private MaterialDialog keyDeleteDialog;
    LinearLayout ll_bottom_delete;
    TextView onekey_delete,delete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setBackClick();
        initProgressDialog();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        textview_editer = (TextView) findViewById(R.id.textview_editer);
        ll_bottom_delete= (LinearLayout) findViewById(R.id.ll_bottom_delete);
        onekey_delete= (TextView) findViewById(R.id.onekey_delete);
        delete= (TextView) findViewById(R.id.delete);
        initViewEvent();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same msgs instance, so later clear/addAll/remove calls on msgs show
        // up after notifyDataSetChanged.
        adapter = new MsgAdapter(R.layout.item_push_message, msgs, 0);
        adapter.setCallBackSize(this);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new MsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final HbbMessage item) {
                // Marks the item read in memory at once, then stores a read flag under chatTime +
                // "_xx". This is the same key loadMsg checks with isDetailRead, so the item stays
                // read after a reload.
                item.setReadState(1);
                adapter.notifyDataSetChanged();

                CacheManager.getInstance().saveNewDetail(item.getChatTime() + "_xx");

                String type = "";
                String subtype = "";
                // A message without a type or subtype is only marked read and opens nothing.
                if(StringUtils.isEmpty(item.getMsgType()) || StringUtils.isEmpty(item.getMsgSubType())){
                    return;
                }else {
                    type = item.getMsgType();
                    subtype = item.getMsgSubType();
                }

                if(type.equals("CHAT")){//聊天
                    switch (subtype){
                        case "PRIVATE"://私信

                            // Private chat needs a signed-in user. Otherwise a prompt is shown and
                            // the user center opens instead of the chat.
                            if (!LoginKeyUtil.isLogin())
                            {
                                ToastUtil.show("亲，请先登录哟~");
                                UiNavigateUtil.startUserCenterActivity(MessageListActivity.this);
                                return;
                            }

                            PrivateChatActivity.getInstance(MessageListActivity.this, item.getUserName(), item.getUserId());
                            break;
                        case "COMMENT_AT_MSG"://@我的评论
                            // A fileType in the range 3001 to 3101 inclusive opens the question
                            // detail. For example "3050" opens the question screen, while "3000"
                            // and "3102" fall through to the normal detail routing below.
                            if(!StringUtils.isEmpty(item.getFileType())) {
                                if(Integer.parseInt(item.getFileType())>3000 && Integer.parseInt(item.getFileType())<3102) {
                                    QuestionDetailActivity.getInstance(MessageListActivity.this, item.getNewid());
                                    return;
                                }
                            }
                            // fileType "3" opens the video player without a FROM extra. Any other
                            // value opens the news detail with the column id as FROM. Only this
                            // @-comment path adds the CHAT extra.
                            Intent intent=null;
                            if (item.getFileType().equals("3")) {
                                intent = new Intent(MessageListActivity.this, NewsPlayerActivity.class);
                            } else {
                                intent = new Intent(MessageListActivity.this, NewDetailActivity.class);
                                intent.putExtra("FROM", item.getColumnId());
                            }
                            intent.putExtra("ID", item.getNewid());
                            intent.putExtra("CHAT", "CHAT");
                            startActivity(intent);
                            break;
                        case "FOLLOW"://关注我的
                            Intent intent1 = new Intent(MessageListActivity.this, AuthorHomeActivity.class);
                            intent1.putExtra("userId", item.getUserId());
                            intent1.putExtra("userName", item.getUserName());
                            startActivity(intent1);
                            break;
                        case "RELAY_AT_MSG":
                            // Opens the forward detail with mode 1 and the message's content id.
                            ForwardDetailActivity.getInstance(MessageListActivity.this, 1, item.getNewid());
                            break;
                        case "COMMENT_REPLY_MSG"://回复评论我的
                        case "COMMENT_LIKE"://点赞我的
                        case "CONTENT_LIKE"://点赞我的
                        case "COMMENT"://评论我的
                        case "ACTIVITY_COMMENT_REPLY"://评论我的
                        case "ACTIVITY_COMMENT"://活动评论我的
                            // For these like, comment and reply messages, question content
                            // (fileType 3001 to 3101) opens nothing. Other content opens the video
                            // player or the news detail, using the same fileType "3" rule as the
                            // @-comment case.
                            if(!StringUtils.isEmpty(item.getFileType())) {
                                if(Integer.parseInt(item.getFileType())>3000 && Integer.parseInt(item.getFileType())<3102) {
                                    return;
                                }
                            }
                            Intent intent2=null;
                            if (item.getFileType().equals("3")) {
                                intent2 = new Intent(MessageListActivity.this, NewsPlayerActivity.class);
                            } else {
                                intent2 = new Intent(MessageListActivity.this, NewDetailActivity.class);
                                intent2.putExtra("FROM", item.getColumnId());
                            }
                            intent2.putExtra("ID", item.getNewid());
                            startActivity(intent2);
                            break;
                    }
                }else if(type.equals("URGENCY")){//紧急事件
                    // Of the URGENCY subtypes, only TOPIC goes anywhere, to the special home
                    // screen with empty arguments. The update and detail subtypes do nothing when
                    // tapped.
                    switch (subtype){
                        case "TOPIC"://话题推送
                            UiNavigateUtil.startSpecialHomeActivity(MessageListActivity.this, "", "","");
                            break;
                        case "FORCE_SYSTEM_UPDATE"://强制性版本更新
                            break;
                        case "SYSTEM_UPDATE"://提示性版本更新
                            break;
                        case "DETAIL"://新闻详情
                            break;
                    }
                }else if(type.equals("ACTIVITY")){//活动事件
                    switch (subtype){
                        case "BAOLIAO_PUBLISH"://爆料发布
                            try {
                                // The label comes from the "remarks" field of the raw stored JSON.
                                // The "问政" remark opens the detail with that label, and any other
                                // value, including a missing one, opens it as "爆料". If the JSON
                                // does not parse, the error is logged and nothing opens.
                                JSONObject jobj=new JSONObject(item.getJsonStr());
                                String remark=jobj.optString("remarks");
                                if(remark.equals("问政")){
                                    KnockDetialActivity.getInstance(MessageListActivity.this, "", item.getNewid(), "问政",0);
                                 }else{
                                    KnockDetialActivity.getInstance(MessageListActivity.this, "", item.getNewid(), "爆料",0);
                                     }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "DIALOG_BOX"://弹框
                            break;
                        case "FLOAT_BUTTON"://浮动按钮
                            break;
                        case "ACTIVITY_HTML_MSG"://活动
                            // Opens the activity page in the web screen using the message's
                            // activity name, HTML address and activity id, with mode "3".
                            UiNavigateUtil.startWebActivity(MessageListActivity.this,item.getActivity_name(),item.getActivity_html(),"3",item.getActivity_id(),"");
                            break;
                    }
                }else if(type.equals("FRIENDSUBTYPE")) {
                    switch (subtype) {
                        case "ADDFRIEND"://添加好友
                            // A friend request asks the user to accept or refuse. Each button
                            // stores this item in Opreate_item before sending the request, so the
                            // response handler can remove the right message.
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(MessageListActivity.this);
                            builder.title("提示");
                            builder.content(item.getUserName() + "请求添加您为好友,是否同意?");
                            builder.positiveText("同意");
                            builder.negativeText("拒绝");
                            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Opreate_item = item;
                                    http_agreeAddFriend(item.getUserId());
                                    dialog.dismiss();
                                }
                            });
                            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Opreate_item = item;
                                    http_refuseAddFriend(item.getUserId());
                                    dialog.dismiss();
                                }
                            });
                            MaterialDialog dialog = builder.build();
                            dialog.show();
                            break;
                        case "AGREEFRIEND"://他人同意添加我为好友
                            break;
                        case "ANAGREEFRIEND"://他人拒绝添加我为好友
                            break;
                    }
                }else {
                    // Any other message type is routed by subtype alone.
                    switch (subtype) {
                        case "CONTENT_PUBLISH"://内容发布
                            try {
                                // Question content (fileType 3001 to 3101) opens nothing here. The
                                // catch logs any exception thrown while reading or parsing
                                // fileType, and in that case nothing opens.
                                if (!StringUtils.isEmpty(item.getFileType()) && Integer.parseInt(item.getFileType()) > 3000 && Integer.parseInt(item.getFileType()) < 3102) {
                                    // question content is not opened from here
                                } else {
                                    Intent intent = null;
                                    if (item.getFileType().equals("3")) {
                                        intent = new Intent(MessageListActivity.this, NewsPlayerActivity.class);
                                    } else {
                                        intent = new Intent(MessageListActivity.this, NewDetailActivity.class);
                                        intent.putExtra("FROM", item.getColumnId());
                                    }
                                    intent.putExtra("ID", item.getNewid());
                                    startActivity(intent);
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            break;
                        case "NEWSEDUCATION":
                            // Opens the message URL in the simple web screen, with the message
                            // title. loadMsg has already added the logId query parameter to this
                            // URL. Nothing opens when the URL is empty.
                            if(!StringUtils.isEmpty(item.getUrl())){
                                Intent intent = new Intent(MessageListActivity.this, SimpleWebActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("title", item.getMsg_title());
                                startActivity(intent);
                            }

                            break;

                    }
                }
            }
        });
        // The list is loaded first, then the receiver is registered so that later refresh
        // broadcasts reload it. Unregistering happens in onDestroy.
        loadMsg();
        IntentFilter filter = new IntentFilter("com.ellalin.refersh.msg");
        registerReceiver(receiver, filter);
    }


    /**
     * Switches the adapter's selection mode and rebinds every row so the selection controls appear
     * or disappear.
     */
    public void showEditor(boolean b){
         if(b){
             adapter.setShowState(true);
         }else{
             adapter.setShowState(false);
         }
         adapter.notifyDataSetChanged();
    }
    private void initViewEvent(){
        findViewById(R.id.ll_top_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the edit state: "编辑" means not editing. Tapping
                // swaps the label and switches the mode to match.
                if(textview_editer.getText().toString().equals("编辑")){
                    textview_editer.setText("取消");
                    showEditor(true);
                }else{
                    textview_editer.setText("编辑");
                    showEditor(false);
                }
            }
        });

        onekey_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is cleared before the confirm dialog opens, so clearing
                // everything never mixes with a partial selection.
                adapter.chosedList.clear();
                MaterialDialog.Builder mBuilder=new MaterialDialog.Builder(MessageListActivity.this);
                mBuilder.title("请问您确认要清除所有的消息通知吗？");
                mBuilder.titleGravity(GravityEnum.START);
                mBuilder.titleColor(Color.parseColor("#000000"));
                // With auto-dismiss off, the dialog closes only through the dismiss calls in each
                // button callback.
                mBuilder.autoDismiss(false);
                mBuilder.widgetColor(0xffff0000);
                mBuilder.positiveText("是的");
                mBuilder.negativeText("取消");
                mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
                mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Clears every message, writes an empty list under the same preference key
                    // that loadMsg reads, shows the empty view, greys the edit label and resets
                    // the delete button label. With no messages it only shows a toast.
                    if (msgs.size()  > 0) {
                        msgs.clear();
                        adapter.notifyDataSetChanged();
                        rl_no_data.setVisibility(View.VISIBLE);
                        textview_editer.setTextColor(getResources().getColor(R.color.gray));
                        List<String> list = new ArrayList<>();
                        PreferenceHelper.setList("pushmsg" + LoginKeyUtil.getBizUserId(), list);
                        ToastUtil.show("删除成功");
                        delete.setText("删除");
                        delete.setTextColor(getResources().getColor(R.color.textHint));
                    } else {
                        ToastUtil.show("还没数据!");
                    }
                    dialog.dismiss();
                    }
                });
                keyDeleteDialog =mBuilder.build();
                if(!keyDeleteDialog.isShowing()){
                    keyDeleteDialog.show();
                }

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages are matched to the selection by their raw JSON string, not by object
                // identity, so every message whose JSON equals a selected one is removed. After a
                // removal, i-- makes up for the left shift of the elements after it, and break
                // moves on to the next message. For example, with msgs [A,B,C] and B selected: at
                // i=1 B is removed, giving [A,C]; i drops to 0, then the loop raises it to 1,
                // which now checks C.
                if(adapter.chosedList.size()>0){
                    for(int i = 0; i< msgs.size(); i++){
                        for(int j = 0; j<adapter.chosedList.size(); j++){
                            if(msgs.get(i).getJsonStr().equals(adapter.chosedList.get(j).getJsonStr())){
                                msgs.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                    // Saves the remaining messages before the selection is cleared and the rows
                    // are rebound.
                    deleteMsg();
                    adapter.chosedList.clear();
                    adapter.notifyDataSetChanged();
                    if (msgs.size() > 0) {
                        rl_no_data.setVisibility(View.GONE);
                        textview_editer.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        rl_no_data.setVisibility(View.VISIBLE);
                        textview_editer.setTextColor(getResources().getColor(R.color.gray));
                    }
                    ToastUtil.show("删除成功");
                    delete.setText("删除");
                    delete.setTextColor(getResources().getColor(R.color.textHint));
                }else{
                    ToastUtil.show("还没选择!");
                    return;
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Created when the activity object is constructed, so it already exists when onCreate
     * registers it. Any refresh broadcast rebuilds msgs from storage.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMsg();
        }
    };

    /**
     * Rewrites the whole stored list from msgs in display order (unread first, newest first). The
     * stored order is therefore the display order, not the arrival order. An empty msgs writes an
     * empty list.
     */
    private void deleteMsg(){
        List<String> list = new ArrayList<String>();
        for (HbbMessage item : msgs) {
            list.add(item.getJsonStr());
        }
        PreferenceHelper.setList("pushmsg" + LoginKeyUtil.getBizUserId(), list);
    }
    private void loadMsg(){
        // Each user has their own list because the key ends with the business user id.
        List<String> list = PreferenceHelper.getList("pushmsg" + LoginKeyUtil.getBizUserId());
        ArrayList<HbbMessage> tmp = new ArrayList<>();
        ArrayList<HbbMessage> unReadTmp = new ArrayList<>();
        for (String s : list) {
            try {
                // Each stored string is an outer JSON object with "title" and "time", and its
                // "newid" field holds a second JSON string with the payload. If either parse
                // fails, that entry is logged and left out of the list, but it stays in storage
                // until deleteMsg next rewrites the list.
                JSONObject obj = new JSONObject(s);
                String newCont=obj.optString("newid");
                try {
                    JSONObject jsonv = new JSONObject(newCont);
                    // The content id is "serviceId" when present and falls back to "id" when it is
                    // empty.
                    String id = jsonv.optString("serviceId");
                    if(TextUtils.isEmpty(id))
                        id=jsonv.optString("id");
                    String columnId = jsonv.optString("columnId");

                    String title = obj.optString("title");
                    String time = obj.optString("time");
                    String type = jsonv.optString("serviceType");
                    String specialId = jsonv.optString("userId");
                    String name = jsonv.optString("userName");
                    // Type and subtype each accept two key spellings: "msgType" or "MsgType", and
                    // "msgSubType" or "SubMsgType". The second spelling is used only when the
                    // first is empty.
                    String Type = jsonv.optString("msgType");
                    if(StringUtils.isEmpty(Type)){
                        Type = jsonv.optString("MsgType");
                    }
                    String subType = jsonv.optString("msgSubType");
                    if(StringUtils.isEmpty(subType)){
                        subType = jsonv.optString("SubMsgType");
                    }
                    String fileType = jsonv.optString("fileType");
                    String url = jsonv.optString("url");
                    String filePath = jsonv.optString("filePath");
                    String logId = jsonv.optString("logId");
                    // Adds logId as a query parameter, using & if the URL already has a query. For
                    // example "a?x=1" with logId "7" becomes "a?x=1&logId=7", and "a" becomes
                    // "a?logId=7". An empty logId still adds "logId=".
                    if(!StringUtils.isEmpty(url)){
                        if(url.contains("?")){
                            url = url + "&logId="+logId;
                        }else{
                            url = url +"?logId="+logId;
                        }
                    }

                    // Read state is looked up with the same time + "_xx" key that a tap writes. It
                    // decides the list an entry joins and whether it is built with read flag 1 or
                    // 0. The raw stored string s is passed first so it can be written back
                    // unchanged.
                    boolean isRead = CacheManager.getInstance().isDetailRead(time + "_xx");
                    if (isRead) {
                        tmp.add(new HbbMessage(s, title, time, id, columnId, 1, type, specialId, null, name, Type, subType,fileType,url,filePath));
                    } else {
                        unReadTmp.add(new HbbMessage(s, title, time, id, columnId, 0, type, specialId, null, name, Type, subType,fileType,url,filePath));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each group is sorted on its own and then joined, so every unread message comes before
        // every read one, whatever their times.
        ListSort(unReadTmp);
        ListSort(tmp);
        msgs.clear();
        msgs.addAll(unReadTmp);
        msgs.addAll(tmp);
        adapter.notifyDataSetChanged();
        // With messages present, the empty view is hidden and the edit label turns white. With
        // none, only the label turns grey.
        if(msgs.size() > 0){
            rl_no_data.setVisibility(View.GONE);
            textview_editer.setTextColor(getResources().getColor(R.color.white));
        }else {
            textview_editer.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * 新到旧
     * @param list
     */
    private void ListSort(ArrayList<HbbMessage> list) {
        // Orders newest first by parsing chatTime as "yyyy-MM-dd HH:mm:ss". For example, two times
        // an hour apart give -1 for the later one, so it sorts first. Equal times, or times that
        // fail to parse, compare as 0 and keep their relative order. A new formatter is made for
        // each comparison.
        Collections.sort(list, new Comparator<HbbMessage>() {
            @Override
            public int compare(HbbMessage o1, HbbMessage o2) {
                int ret = 0;

                SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1= sdf.parse(o1.getChatTime());
                    Date dt2= sdf.parse(o2.getChatTime());
                    if (dt1.getTime() > dt2.getTime()) {
                        ret = -1;
                    } else if (dt1.getTime() < dt2.getTime()){
                        ret = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return ret;
            }
        });
    }

    private void http_agreeAddFriend(String friendid)
    {
        // Shows a progress dialog. Both the success and failure callbacks dismiss it.
        initPopDialog("处理中");
        HashMap<String, String> params = new HashMap<>();
        // The request sends the requester's id as friendId and the current user id from getUserID,
        // not the business user id used for the storage key.
        params.put("friendId", friendid);
        params.put("userId", LoginKeyUtil.getUserID());
        ResponsStringData responsData = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    cancleDialog();
                    Logger.d("addFriend", jsonData);
                    JSONObject json = new JSONObject(jsonData);

                    // Status 200 means the request was accepted. The stored friend-request message
                    // is then removed from msgs by equality and the remaining list is saved. Any
                    // other status shows the server's "message" text.
                    if(json.optInt("status") == 200) {
                        ToastUtil.show("已同意");
                        if(Opreate_item != null){
                            msgs.remove(Opreate_item);
                            deleteMsg();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(json.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void failure(String errMsg) {
                cancleDialog();
                ToastUtil.show("操作失败");
            }
        };
        // The response comes back later through the success or failure callback above.
        httpProxy.agreeFriendrequest(params, responsData);
    }

    private void http_refuseAddFriend(String friendid)
    {
        // Same flow as accepting, but the refuse endpoint is called.
        initPopDialog("处理中");
        HashMap<String,String> params = new HashMap<>();
        params.put("friendId",friendid);
        params.put("userId", LoginKeyUtil.getUserID());
        ResponsStringData call = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {

                    cancleDialog();
                    Logger.d("addFriend", jsonData);
                    JSONObject json = new JSONObject(jsonData);

                    // On status 200 the message is removed and the list is saved, as in the accept
                    // path. Any other status shows a generic failure toast instead of the server's
                    // message.
                    if(json.optInt("status") == 200){
                        ToastUtil.show("已拒绝");
                        if(Opreate_item != null){
                            msgs.remove(Opreate_item);
                            deleteMsg();
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtil.show("操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String errMsg) {
                ToastUtil.show("操作失败");
                cancleDialog();
            }
        };
        httpProxy.refuseFriendrequest(params, call);
    }

    @Override
    public void CallBackSize(int size) {
        if(size>0){
            delete.setText("删除("+size+")");
            delete.setTextColor(getResources().getColor(R.color.red));
        }else {
            delete.setText("删除");
            delete.setTextColor(getResources().getColor(R.color.textHint));
        }
    }
}
