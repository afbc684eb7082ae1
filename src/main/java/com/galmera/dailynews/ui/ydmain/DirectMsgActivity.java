/*
 * Shows the signed-in user's private-chat list. On every resume it asks the server for chat
 * partners, turns each PrivateChatBean into a DirectMessageBean in the shared msgs list, and lets
 * the inner DirectAdapter draw the rows. Tapping a row checks login, marks that row's time key as
 * read in CacheManager, and opens a private chat. tv_bj toggles an edit mode that shows per-row
 * checkboxes; each checkbox change rebuilds ids from the checked rows, delete removes those rows
 * and their IM conversations, and one-key delete clears them all. Leaving edit mode rebuilds msgs
 * from the local IM conversation list instead of from the server.
 */
package com.galmera.dailynews.ui.ydmain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.activity.PrivateChatActivity;
import com.galmera.dailynews.message.DirectMessageBean;
import com.galmera.dailynews.message.SortConvList;
import com.galmera.dailynews.ui.ydmain.BizEntity.PrivateChatBean;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DirectMsgActivity extends BasicActivity {

    private RecyclerView recycler_view;
    private RelativeLayout rl_no_data;
    private TextView tv_bj;
    private DirectAdapter adapter;
    private TextView delete,onekey_delete;

    /**
     * The adapter is built on this list, and the code only mutates it in place (clear, add,
     * remove) before notifying the adapter, so both loaders and both delete buttons see the same
     * rows.
     */
    private ArrayList<DirectMessageBean> msgs= new ArrayList<>();
    /**
     * User ids of the rows checked in edit mode. CallBackSize rebuilds it on every checkbox
     * change, the delete button consumes it, and leaving edit mode clears it.
     */
    private List<String> ids=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_direct_msg);

        setBackClick();

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        tv_bj = findViewById(R.id.tv_bj);
        delete = findViewById(R.id.delete);
        onekey_delete = findViewById(R.id.onekey_delete);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DirectAdapter(R.layout.item_direct_message,msgs,0);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a chat needs a login, so a logged-out user is sent to the user center
                // and the click stops here.
                if(!LoginKeyUtil.isLogin()){
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(DirectMsgActivity.this);
                    return;
                }

                // The key is the row's formatted createDate plus "_xx". loadConver(list) tests the
                // same key with isDetailRead to decide the unread dot, so both places must build
                // it the same way.
                CacheManager.getInstance().saveNewDetail(msgs.get(position).getCreateDate()+"_xx");
                PrivateChatActivity.getInstance(DirectMsgActivity.this, msgs.get(position).getUserName(), msgs.get(position).getUserId());
            }
        });

        tv_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself is the mode flag. "编辑" means not editing, so this branch
                // enters edit mode and relabels the button "取消"; the other branch leaves it.
                if (tv_bj.getText().toString().equals("编辑")){
                    tv_bj.setText("取消");
                    showEditor(true);
                }else {
                    tv_bj.setText("编辑");
                    showEditor(false);
                    // On leaving edit mode the list is refilled from the local IM conversations
                    // through the no-argument loadConver, not from the server, and every row
                    // becomes a new bean. ids and the grey idle delete label are reset to match.
                    loadConver();
                    delete.setText("删除");
                    delete.setTextColor(getResources().getColor(R.color.textHint));
                    ids.clear();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no row is checked.
                if (ids.size() > 0){
                    for (int i = 0; i < ids.size(); i++) {
                        // walk backwards so removals don't shift unvisited entries
                        for (int n = msgs.size() - 1; n >= 0; n--) {
                            // Each checked id removes every row with that userId and calls
                            // deleteSingleConversation once per removed row.
                            if (ids.get(i).equals(msgs.get(n).getUserId())){
                                msgs.remove(n);
                                JMessageClient.deleteSingleConversation(ids.get(i));
                            }
                        }
                    }
                    ids.clear();
                    // If rows remain, the edit button stays clickable. If none remain, it is
                    // disabled.
                    if (msgs.size() > 0){
                        rl_no_data.setVisibility(View.GONE);
                        tv_bj.setClickable(true);
                    }else {
                        tv_bj.setClickable(false);
                    }
                    delete.setText("删除");
                    delete.setTextColor(getResources().getColor(R.color.textHint));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        onekey_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the IM conversation of every listed row by its userId, then empties the
                // list and shows the empty view.
                if (msgs.size() > 0){
                    for (int i = 0; i < msgs.size(); i++) {
                        JMessageClient.deleteSingleConversation(msgs.get(i).getUserId());
                    }
                    msgs.clear();
                    rl_no_data.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Hidden at start; the loaders set its visibility once data arrives.
        rl_no_data.setVisibility(View.GONE);
    }

    /**
     * 点击编辑按钮,显示多选按钮
     */
    public void showEditor(boolean b){
        // Sets the adapter's edit flag, then notifies it so every visible row re-runs convert and
        // shows or hides its checkbox area.
        if (b)
            adapter.setShowState(true);
        else
            adapter.setShowState(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from a chat rebuilds the rows and re-evaluates
        // the unread dots against CacheManager.
        loadPrivate();
    }

    private void loadPrivate(){
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {

                Log.e("jsonData",jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String status = object.getString("status");
                    String data = object.getString("data");
                    // Only status "200" is parsed, with data read as a JSON array of
                    // PrivateChatBean. A parse error is printed, and cancleDialog still runs after
                    // the try.
                    if (status.equals("200")) {
                        Gson gson = new Gson();
                        List<PrivateChatBean> list = gson.fromJson(data, new TypeToken<List<PrivateChatBean>>() {
                        }.getType());
                        loadConver(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cancleDialog();
            }

            @Override
            public void failure(String s) {
                cancleDialog();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        // The request is keyed by the business user id from LoginKeyUtil; the callback above fills
        // the list.
        httpProxy.loadPrivateChat(params,callback);
    }

    /**
     * Rebuilds msgs from server data. create_date is read as milliseconds, and an empty value
     * falls back to System.currentTimeMillis(). A non-numeric value makes Long.parseLong throw,
     * and the catch skips just that row.
     */
    private void loadConver(List<PrivateChatBean> mDatas){
        msgs.clear();
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                PrivateChatBean user=mDatas.get(i);
                try {
                    DirectMessageBean bean = new DirectMessageBean();
                    bean.setUserPhoto(user.getPhoto());
                    bean.setCreateDate(DateUtil.getyyyyMMddHHmmDateTime(
                            Long.parseLong(
                                    StringUtils.isEmpty(user.getCreate_date())?String.valueOf(System.currentTimeMillis())
                                            :user.getCreate_date())));
                    // On this path both id and userId hold the server user id, while the IM path
                    // stores the server message id in id.
                    bean.setId(user.getUserId());
                    bean.setRemarks(user.getRemarks());
                    bean.setUserName(user.getNick_name());
                    bean.setUserId(user.getUserId());
                    // The unread dot is set only when this row's time key has not been saved as
                    // read by a row tap.
                    if(!CacheManager.getInstance().isDetailRead(bean.getCreateDate()+"_xx")){
                        bean.setNotice(true);
                    }
                    msgs.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adapter.notifyDataSetChanged();
        // This path shows the empty view when nothing loaded and disables editing.
        if (msgs.size() > 0){
            rl_no_data.setVisibility(View.GONE);
            tv_bj.setClickable(true);
        }else {
            tv_bj.setClickable(false);
            rl_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds msgs from the local IM conversation list, sorted with SortConvList, keeping only
     * one-to-one (single) conversations.
     */
    private void loadConver(){
        msgs.clear();
        List<Conversation> mDatas = JMessageClient.getConversationList();
        if (mDatas != null && mDatas.size() > 0) {
            SortConvList sortConvList = new SortConvList();
            Collections.sort(mDatas, sortConvList);

            for (int i = 0; i < mDatas.size(); i++) {

                if (mDatas.get(i).getType() == ConversationType.single) {
                    // Skips the conversation whose target id equals the value cached under the
                    // "direct_edition" page flag.
                    if(!mDatas.get(i).getTargetId().equals(CacheManager.getInstance().readNewByPageFlag("direct_edition"))){
                        Message msg=mDatas.get(i).getLatestMessage();
                        UserInfo user= (UserInfo) mDatas.get(i).getTargetInfo();
                        // Conversations without a latest message or target UserInfo are skipped
                        // rather than shown half-filled.
                        if(msg==null||user==null){
                            continue;
                        }
                        try {
                            DirectMessageBean bean = new DirectMessageBean();
                            // The avatar URL comes from the user's "imgurl" extra field.
                            bean.setUserPhoto(user.getExtra("imgurl"));
                            bean.setCreateDate(DateUtil.date2yyyyMMddHHmmss(new Date(msg.getCreateTime())));
                            bean.setId(""+msg.getServerMessageId());
                            // Text messages show their text and images show "[图片]"; any other
                            // content type leaves remarks unset.
                            if(msg.getContent() instanceof TextContent){
                                bean.setRemarks(((TextContent) msg.getContent()).getText());
                            }else if(msg.getContent() instanceof ImageContent){
                                bean.setRemarks("[图片]");
                            }
                            bean.setUserName(user.getNickname());
                            // userId takes the IM user name, which is the value the delete buttons
                            // later pass to deleteSingleConversation.
                            bean.setUserId(user.getUserName());
                            // Here the unread dot comes from the conversation's unread count, not
                            // from the CacheManager read key.
                            if(mDatas.get(i).getUnReadMsgCnt()>0){
                                bean.setNotice(true);
                            }
                            msgs.add(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
        if (msgs.size() > 0){
            rl_no_data.setVisibility(View.GONE);
            tv_bj.setClickable(true);
        }else {
            tv_bj.setClickable(false);
        }
    }

    public class DirectAdapter extends BaseQuickAdapter<DirectMessageBean, BaseViewHolder> {

        int tag;
        /**
         * Read by convert on every bind and set through setShowState; it only takes effect after a
         * notify.
         */
        boolean isShowEditor;
        public DirectAdapter(int layoutResId, @Nullable List<DirectMessageBean> data,int tag) {
            super(layoutResId, data);
            this.tag = tag;
        }

        public void setShowState(boolean state) {
            isShowEditor = state;
        }

        @Override
        protected void convert(BaseViewHolder helper, DirectMessageBean item) {

            TextView txt_name = (TextView) helper.getView(R.id.txt_name);
            TextView txt_message = (TextView) helper.getView(R.id.txt_message);
            TextView text_new = (TextView) helper.getView(R.id.text_new);
            CircleImageView icon =  (CircleImageView) helper.getView(R.id.icon_head);
            RelativeLayout rl_editor = (RelativeLayout) helper.getView(R.id.rl_editor);
            CheckBox view = (CheckBox) helper.getView(R.id.checkbox_editor);

            // rl_editor wraps the row's checkbox, so this shows or hides selection per row.
            if (isShowEditor) {
                rl_editor.setVisibility(View.VISIBLE);
            } else {
                rl_editor.setVisibility(View.GONE);
            }

            // Run on every bind so a recycled row's checkbox matches the bean it now shows.
            initCheckBox(helper,item);

            // One drawable serves as both the loading placeholder and the error image, so a
            // missing photo looks the same as one still loading.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.aag).error(R.mipmap.aag);
            Glide.with(icon.getContext()).load(item.getUserPhoto())
                    .apply(requestOptions)
                    .into(icon);
            txt_name.setText(item.getUserName());
            txt_message.setText(item.getRemarks());

            TextView txt_time = (TextView) helper.getView(R.id.txt_time);
            txt_time.setText(item.getCreateDate());

            // Explicitly hidden when false, because the row view may be recycled from a row that
            // showed the dot.
            if(item.isNotice()){
                text_new.setVisibility(View.VISIBLE);
            }else {
                text_new.setVisibility(View.GONE);
            }
        }

        /**
         * Mirrors the bean's isCheckCollection on the checkbox. The listener reports
         * helper.getAdapterPosition() at click time, not the bind-time position, so CallBackSize
         * updates the row the view currently shows.
         */
        public void initCheckBox(BaseViewHolder helper, DirectMessageBean item) {
            CheckBox checkbox_editor = (CheckBox) helper.getView(R.id.checkbox_editor);

            //设置状态
            if (item.isCheckCollection()) {
                checkbox_editor.setChecked(true);
            } else {
                checkbox_editor.setChecked(false);
            }

            checkbox_editor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CallBackSize(helper.getAdapterPosition(), isChecked);
                }
            });
        }

    }

    /**
     * Stores the new state on the row at position, then rescans all rows so ids ends up holding
     * exactly the checked user ids in list order. Example: with rows A, B, C and A checked,
     * checking C gives ids [A, C], and the button reads "删除(2)" in red.
     */
    private void CallBackSize(int position, boolean flag) {
        ids.clear();
        msgs.get(position).setCheckCollection(flag);
        for (int i = 0; i < msgs.size(); i++) {
            DirectMessageBean rows = msgs.get(i);
            if (rows.isCheckCollection()) {
                ids.add(rows.getUserId());
            }
        }
        if (ids.size() > 0){
            delete.setText("删除("+ids.size()+")");
            delete.setTextColor(getResources().getColor(R.color.red));
        }else {
            delete.setText("删除");
            delete.setTextColor(getResources().getColor(R.color.textHint));
        }
    }
}
