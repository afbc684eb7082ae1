/*
 * Shows and edits a chat group's settings: a five-column member grid with add and remove entries,
 * the group name, description, up to three tags, a file/album tab bar, a do-not-disturb switch and
 * an exit or disband button. Two identifiers arrive by intent. The string id is passed to the
 * server member request and to the presenter calls. The numeric mGroupId is used for the local
 * JMessage conversation, the disturb cache key, and exit/disband. onCreate derives creator status
 * from the local conversation first, because it fixes the member page size, then loads members,
 * tags and group info. Results come back from GroupSetPresenter through the IGroupSetView
 * callbacks, and edits made in child screens return through onActivityResult.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SpaceItemDecoration;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.group.GroupFileActivity;
import com.galmera.dailynews.group.GroupTagActivity;
import com.galmera.dailynews.im.jiguang.chat.Interface.IGroupSetView;
import com.galmera.dailynews.im.jiguang.chat.adapter.GroupSetAdapter;
import com.galmera.dailynews.im.jiguang.chat.model.GroupInfor;
import com.galmera.dailynews.im.jiguang.chat.model.GroupTag;
import com.galmera.dailynews.im.jiguang.chat.model.Member;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.im.jiguang.chat.presenter.GroupSetPresenter;
import com.galmera.dailynews.im.jiguang.chat.utils.ToastUtil;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSetActivity extends BasicActivity implements IGroupSetView{

    @BindView(R.id.back_can)
    LinearLayout back_can;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.recycle_view)
    RecyclerView recycler_view;
    @BindView(R.id.lineView2)
    View lineview2;
    @BindView(R.id.chat_detail_del_group)
    Button chat_detail_del_group;
    @BindView(R.id.group_name_ll)
    LinearLayout group_name_ll;
    @BindView(R.id.chat_detail_group_name)
    TextView chat_detail_group_name;
    @BindView(R.id.group_desc_ll)
    LinearLayout group_desc_ll;
    @BindView(R.id.chat_detail_group_desc)
    TextView chat_detail_group_desc;
    @BindView(R.id.tv_moreGroup)
    LinearLayout tv_moreGroup;
    @BindView(R.id.group_file_ll)
    BottomLayout group_file_ll;
    @BindView(R.id.progress_view)
    View progress_view;
    @BindView(R.id.group_tag)
    LinearLayout group_tag;
    @BindView(R.id.txt_tag3)
    TextView txt_tag3;
    @BindView(R.id.txt_tag2)
    TextView txt_tag2;
    @BindView(R.id.txt_tag1)
    TextView txt_tag1;
    @BindView(R.id.tv_noset)
    TextView tv_noset;
    /**
     * Backing list of the member grid; besides parsed members it holds sentinel Member entries
     * whose id is "add" or "del", which the item click listener dispatches on.
     */
    private List<HomeMultiItemEntity> data;
    private GroupSetAdapter adapter;
    private static final int ADD_FRIEND_REQUEST_CODE = 3;
    private static final String TAG = "GroupSetActivity";
    protected LadingDialog ldialog;
    private CheckBox box_disturb;
    /**
     * Total member count from the server's "records" field, shown in the title; pageTotal holds
     * the "total" field, and a value above 1 reveals the "more members" row.
     */
    private int dataTotal;
    /**
     * Current group description, passed to the description editor; set only from non-empty server
     * remarks or a successful description update.
     */
    private String remarks;

    private GroupInfor groupInfor;
    private Context mContext;
    private ProgressDialog mDialog;
    private GroupInfo mGroupInfo;
    private String mMyUsername;


    private int pageCount = 1;
    private int pageTotal;
    private boolean mIsCreator = false;
    private boolean mIsAdmin = false;
    /**
     * Replaced in onCreate by the "mGroupId" intent extra, which defaults to 0 when absent.
     */
    private long mGroupId = 35247457L;
    /**
     * GROUP_DESC and GROUP_NAME are matched against the result code in onActivityResult, while the
     * FLAGS_ values are written into the editor intent's flags or used as the tag screen's request
     * code.
     */
    public static final int GROUP_DESC = 0x46;
    public static final int GROUP_NAME = 0x48;
    public static final int FLAGS_GROUP_DESC = 0x47;
    public static final int FLAGS_GROUP_NAME = 0x49;
    public static final int FLAGS_GROUP_TAG = 0x4A;
    public static final String GROUP_NAME_KEY = "group_name_key";
    public static final String GROUP_DESC_KEY = "group_desc_key";
    private String id = "";
    private String adminCheck = "";
    private GroupSetPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_set);
        ButterKnife.bind(this);
        mContext = this;
        // id is the server-side group key and mGroupId the JMessage numeric group id; both must be
        // read before the init calls below use them.
        id = getIntent().getStringExtra("id");
        mGroupId = getIntent().getLongExtra("mGroupId", 0);
        presenter = new GroupSetPresenter(this);
        // Must run before initDataEvent, which attaches listeners to the adapter and checkbox
        // created here, and before loadMember, whose page size depends on mIsCreator.
        initData();
        initDataEvent();
        initFileManager();
        loadMember(id, 1);
        presenter.findTags(id);
        presenter.getGroupInfo(id);
    }

    /**
     * Adds two tabs and routes a tap to GroupFileActivity with the file or image type plus a role
     * string chosen from mIsCreator and mIsAdmin, checked in that order.
     */
    private void initFileManager() {
        group_file_ll.setVisibility(View.VISIBLE);
        lineview2.setVisibility(View.VISIBLE);
        // The labels here double as the switch keys in onTabSelected, so renaming one without the
        // matching case makes its tab do nothing.
        String name[] = {"文件","相册"};
        int img[] = {R.drawable.icon_group_file_wj_gray,R.drawable.icon_group_file_img_gray};
        for (int i = 0, size = name.length; i < size; i++) {
            group_file_ll.addTab(new BottomLayout.Tab(name[i], img[i]));
        }

        int count_tab = group_file_ll.getTabsCount();
        for (int i = 0; i < count_tab; i++) {
            group_file_ll.getTabView(i).showBig(false);
            group_file_ll.getTabView(i).setView11(false);
            group_file_ll.getTabView(i).setTextColor(getResources().getColor(R.color.textTitle));
        }
        group_file_ll.setOnTabSelectListener(new BottomLayout.OnTabSelectListener() {
            @Override
            public void onTabSelected(BottomLayout.Tab tab) {
                switch (tab.getText()) {
                    case "文件":
                        if (mIsCreator) {
                            GroupFileActivity.getInstance(GroupSetActivity.this, GroupFileActivity.Type.File, id, "creater");
                        } else if (mIsAdmin) {
                            GroupFileActivity.getInstance(GroupSetActivity.this, GroupFileActivity.Type.File, id, "admin");
                        } else {
                            GroupFileActivity.getInstance(GroupSetActivity.this, GroupFileActivity.Type.File, id, "member");
                        }
                        break;
                    case "相册":
                        if (mIsCreator) {
                            GroupFileActivity.getInstance(GroupSetActivity.this, GroupFileActivity.Type.Img, id, "creater");
                        } else if (mIsAdmin) {
                            GroupFileActivity.getInstance(GroupSetActivity.this, GroupFileActivity.Type.Img, id, "admin");
                        } else {
                            GroupFileActivity.getInstance(GroupSetActivity.this, GroupFileActivity.Type.Img, id, "member");
                        }
                        break;
                    case "日历":
                        break;
                }
            }
        });
    }

    /**
     * Creator status comes only from the locally cached conversation; if none exists for mGroupId,
     * mGroupInfo stays null and mIsCreator stays false.
     */
    private void initData() {
        Conversation conv = JMessageClient.getGroupConversation(mGroupId);
        if (conv != null) {
            mGroupInfo = (GroupInfo) conv.getTargetInfo();
            String groupOwnerId = mGroupInfo.getGroupOwner();
            UserInfo myInfo = JMessageClient.getMyInfo();
            mMyUsername = myInfo.getUserName();
            if(groupOwnerId != null){
                if(groupOwnerId.equals(mMyUsername)) {
                    mIsCreator = true;
                }
            }
        }
        // Five columns, so a full first page of 20 entries (members plus add/remove sentinels)
        // fills four rows.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 5));
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.space_10px);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.space_10px);
        recycler_view.addItemDecoration(new SpaceItemDecoration(verticalSpacing, horizontalSpacing));
        data = new ArrayList<HomeMultiItemEntity>();
        adapter = new GroupSetAdapter(data);
        recycler_view.setAdapter(adapter);
        box_disturb = (CheckBox) findViewById(R.id.ck_box_disturb);
        // Do-not-disturb state is read from a local cache key, "disturb" plus the numeric group
        // id; any non-empty stored value means checked.
        if(StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("disturb" + mGroupId))){
            box_disturb.setChecked(false);
        }else{
            box_disturb.setChecked(true);
        }
    }


    private void initDataEvent() {
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_moreGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMembersActivity.getInstance(GroupSetActivity.this, id);
            }
        });
        // Sentinel ids pick the action: "add" opens friend selection, "del" opens member removal,
        // both with request code 0x15 so a successful result reloads the first page; real members
        // open a role-specific profile for creators and admins, and the author page for everyone
        // else.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Member te = (Member) adapter.getItem(position);
                if (te.getId().equals("add")) {
                    showContacts();
                } else if (te.getId().equals("del")) {
                    Intent intent = new Intent(GroupSetActivity.this, RemoveMemberActivity.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, 0x15);
                } else {
                    if (mIsCreator) {
                        SearchFriendInfoActivity.getInstance(GroupSetActivity.this, id, te.getId(), "creater");
                    } else if (mIsAdmin) {
                        SearchFriendInfoActivity.getInstance(GroupSetActivity.this, id, te.getId(), "admin");
                    } else {
                        UiNavigateUtil.startAuthorActivity(GroupSetActivity.this, te.getId(), te.getNickName());
                    }

                }
            }
        });
        // A creator must confirm through showDialog, which disbands the group; any other member
        // exits immediately without a prompt.
        chat_detail_del_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsCreator){
                    showDialog();
                }else {
                    presenter.exitGroup(id,mGroupId);
                }

            }
        });
        // Ignored until getGroupInfoSuccess has stored groupInfor; the boolean tells the editor
        // whether editing is allowed, true for creator or admin and false otherwise.
        group_desc_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupInfor != null){
                    if (mIsCreator) {
                        updateGroupNameDesc(2, remarks, true);
                    } else if (mIsAdmin) {
                        updateGroupNameDesc(2, remarks, true);
                    }else {
                        updateGroupNameDesc(2, remarks, false);
                    }

                }

            }
        });
        group_name_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupInfor != null){
                    if (mIsCreator) {
                        updateGroupNameDesc(1, chat_detail_group_name.getText().toString(), true);
                    } else if (mIsAdmin) {
                        updateGroupNameDesc(1, chat_detail_group_name.getText().toString(), true);
                    }else {
                        updateGroupNameDesc(1, chat_detail_group_name.getText().toString(), false);
                    }

                }
            }
        });
        // Only the creator can open the tag editor; its RESULT_OK triggers a tag reload in
        // onActivityResult.
        group_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsCreator) {
                    Intent intent = new Intent(GroupSetActivity.this, GroupTagActivity.class);
                    intent.putExtra("gid", id);
                    startActivityForResult(intent, FLAGS_GROUP_TAG);
                }
            }
        });
        // The checkbox is flipped first, then the SDK call; the callback re-applies the same
        // checked state, which does not re-fire this listener because the state does not change,
        // and stores "1" or "" under the cache key whatever result code comes back.
        box_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGroupInfo.setNoDisturb(1, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            box_disturb.setChecked(true);
                            CacheManager.getInstance().saveNewByPageFlag("disturb" + mGroupId,"1");
                        }
                    });
                } else {
                    mGroupInfo.setNoDisturb(0, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            box_disturb.setChecked(false);
                            CacheManager.getInstance().saveNewByPageFlag("disturb" + mGroupId,"");
                        }
                    });
                }
            }
        });
    }

    public void showContacts() {
        Intent intent = new Intent(this, SelectFriendActivity.class);
        intent.putExtra("id", id);
        startActivityForResult(intent, 0x15);
    }

    /**
     * Requests one page of members; the page size leaves room for the sentinels, e.g. a creator
     * gets 18 members plus "add" and "del" = 20, a non-creator 19 plus "add" = 20.
     */
    private void loadMember(String groupId, int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        if (mIsCreator) {
            params.put("pageSize", "18");
        } else {
            params.put("pageSize", "19");
        }
        params.put("pageNo", pageIndex + "");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String s) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    JSONObject json = jsonObject.optJSONObject("data");
                    // Any status other than "200" leaves the list and counters untouched; a
                    // JSONException is only printed.
                    if ("200".equals(status)) {
                        pageTotal = json.getInt("total");
                        pageCount = pageIndex;
                        dataTotal = json.getInt("records");
                        txt_title.setText("群设置（" + dataTotal + "）");
                        if (pageTotal > 1) {
                            tv_moreGroup.setVisibility(View.VISIBLE);
                        }
                        // The list is rebuilt from scratch on every load, so reloads after adding
                        // or removing members do not duplicate entries or sentinels.
                        data.clear();
                        JSONArray jsonArray = json.optJSONArray("rows");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            ArrayList<Member> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Member>>() {
                            }.getType());
                            data.addAll(tmp);
                        }
                        // "add" is always appended after real members; only the creator gets "del"
                        // here, while admins get it later in checkAdminSuccess.
                        Member add = new Member();
                        add.setId("add");
                        data.add(add);
                        if (mIsCreator) {
                            Member del = new Member();
                            del.setId("del");
                            data.add(del);
                        }
                        adapter.notifyDataSetChanged();
                        // Admin status is checked after every successful load, so the admin "del"
                        // entry is re-added each time the list is rebuilt.
                        presenter.checkAdmin(id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                dismissDialog();
            }
        };
        httpProxy.findMembers(params, callback);
    }

    /**
     * The loading dialog is created once and reused on later calls; dismissDialog is a no-op when
     * it is absent or not showing.
     */
    public void initDialog() {
        if (ldialog == null) {
            ldialog = new LadingDialog(this, R.style.progress_dialog, "加载中");
            ldialog.setCanceledOnTouchOutside(true);
        }
        ldialog.show();
    }

    public void dismissDialog() {
        if (ldialog != null && ldialog.isShowing()) {
            ldialog.dismiss();
        }
    }

    /**
     * The first block dispatches on resultCode, not requestCode, and runs whenever an Intent comes
     * back; the request-code checks below are independent of it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            // A fresh progress dialog is created for each result; the update success callbacks
            // dismiss it.
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("正在修改");
            switch (resultCode) {
                case GROUP_DESC:
                    mDialog.show();
                    String groupDesc = extras.getString(GROUP_DESC_KEY);
                    presenter.updateGroupDesc(id,groupDesc);
                    break;
                case GROUP_NAME:
                    mDialog.show();
                    String groupName = extras.getString(GROUP_NAME_KEY);
                    // Only the name is checked for emptiness; an empty name dismisses the dialog
                    // and shows a toast instead of calling the presenter, while a description is
                    // sent as is.
                    if (TextUtils.isEmpty(groupName)) {
                        mDialog.dismiss();
                        ToastUtil.shortToast(mContext, "输入不能是空");
                    } else {
                        presenter.updateGroupName(id, groupName);
                    }
                    break;

                default:
                    break;
            }
        }
        // 0x15 is shared by friend selection and member removal, so either one finishing with
        // RESULT_OK reloads page 1.
        if (requestCode == 0x15 && resultCode == RESULT_OK) {
            loadMember(id, 1);
        }
        if(requestCode == FLAGS_GROUP_TAG && resultCode == RESULT_OK) {
            presenter.findTags(id);
        }
    }

    @Override
    public void exitGroupSuccess() {
        finish();
    }

    @Override
    public void checkAdminSuccess(String adminData) {
        adminCheck = adminData;
        if (!mIsCreator && adminData.equals("1")) {
            mIsAdmin = true;
            int size = data.size();
            // A full page plus the "add" entry: drop the last member to make room for "del"
            if (size == 20) {
                data.remove(size - 2);
                tv_moreGroup.setVisibility(View.VISIBLE);
            }
            Member del = new Member();
            del.setId("del");
            data.add(del);
            adapter.notifyDataSetChanged();
        }else{
            mIsAdmin = false;
        }
        // The progress overlay is hidden after every admin check, whatever its outcome.
        progress_view.setVisibility(View.GONE);
    }

    @Override
    public void findTagsSuccess(List<GroupTag> tags) {
        txt_tag3.setVisibility(View.GONE);
        txt_tag2.setVisibility(View.GONE);
        txt_tag1.setVisibility(View.GONE);
        if(tags.size() > 0) {
            tv_noset.setVisibility(View.GONE);
            for (int i = 0; i < tags.size(); i++) {
                if (i == 0) {
                    txt_tag3.setText(tags.get(i).getRemarks());
                    txt_tag3.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    txt_tag2.setText(tags.get(i).getRemarks());
                    txt_tag2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    txt_tag1.setText(tags.get(i).getRemarks());
                    txt_tag1.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }else{
            tv_noset.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getGroupInfoSuccess(GroupInfor groupInfor) {
        this.groupInfor = groupInfor;
        if (!StringUtil.isEmpty(groupInfor.getName())) {
            chat_detail_group_name.setText(groupInfor.getName());
        }
        if (!StringUtil.isEmpty(groupInfor.getRemarks())) {
            remarks = groupInfor.getRemarks();
            chat_detail_group_desc.setText(groupInfor.getRemarks());
        }
    }

    @Override
    public void updateGroupNameSuccess(String name) {
        mDialog.dismiss();
        chat_detail_group_name.setText(name);
        Intent intent = new Intent();
        intent.putExtra("name",name);
        setResult(0x2711,intent);
    }

    @Override
    public void updateGroupDescSuccess(String desc) {
        mDialog.dismiss();
        chat_detail_group_desc.setText(desc);
        // Keeps remarks in step so the next description edit starts from the saved text.
        remarks = desc;
    }

    /**
     * Confirmation for the creator's exit: cancel just closes the dialog, and continue calls the
     * presenter to disband the group using both the server id and numeric id.
     */
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("删除并退出群，此群即解散，是否继续？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.disbandGroup(id, mGroupId);
            }
        });
        builder.show();
    }

    @SuppressLint("WrongConstant")
    public void updateGroupNameDesc(int nameOrDesc, String content, boolean flag) {
        Intent intent = new Intent(this, NickSignActivity.class);
        if (nameOrDesc == 1) {
            intent.setFlags(GroupSetActivity.FLAGS_GROUP_NAME);
            intent.putExtra("group_name", content);
        } else {
            intent.setFlags(GroupSetActivity.FLAGS_GROUP_DESC);
            intent.putExtra("group_desc", content);
        }
        intent.putExtra("flag",flag);
        // The request code is GROUP_NAME for both modes; this does not matter because
        // onActivityResult tells name and description apart by result code.
        startActivityForResult(intent, GroupSetActivity.GROUP_NAME);
    }
}
