/*
 * Lists one group's members in a pull-to-load list, lets the user select some, and asks the server
 * to remove them. onCreate binds the views, builds the adapters and then fetches page 1. Pulling
 * from the end fetches the next page until the page counter reaches the total the server reported.
 * The list in data is the one handed to GroupAdapter, which also gets the selected-area grid and
 * its adapter. Tapping the action label reads the selection back from GroupAdapter, joins the ids
 * and calls removeMember, and a 200 status closes the screen with RESULT_OK. Both requests reuse
 * one LadingDialog.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.im.jiguang.chat.adapter.GroupAdapter;
import com.galmera.dailynews.im.jiguang.chat.adapter.SelectAddAdapter;
import com.galmera.dailynews.im.jiguang.chat.model.Member;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the refresh listener in initData, so pull gestures on the list arrive at
 * onPullDownToRefresh and onPullUpToRefresh.
 */
public class RemoveMemberActivity extends AppCompatActivity implements
        PullToRefreshBase.OnRefreshListener2<RecyclerView>{
    @BindView(R.id.jmui_cancel_btn)
    ImageButton jmui_cancel_btn;
    @BindView(R.id.finish_btn)
    LinearLayout finish_btn;
    @BindView(R.id.contact_select_area_grid)
    GridView imageSelectedGridView;
    @BindView(R.id.contact_select_area)
    HorizontalScrollView scrollViewSelected;
    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView recycler_view;
    @BindView(R.id.title)
    TextView txt_title;
    @BindView(R.id.txt_oper)
    TextView txt_oper;
    /**
     * Group id taken from the "id" extra, used both to page members and as the groupId of the
     * removal request.
     */
    private String id;
    /**
     * pageTotal is replaced by "total" on each successful response; pageCount is the last page
     * index loaded and starts at 1.
     */
    private int pageTotal,pageCount = 1;
    /**
     * Filled in place and never reassigned after initData, so the list given to GroupAdapter stays
     * the one it holds.
     */
    private List<HomeMultiItemEntity> data;
    private GroupAdapter adapter;
    private SelectAddAdapter mGroupAdapter;
    /**
     * Created lazily on the first initDialog call and reused after that.
     */
    protected LadingDialog dialog;
    private HttpProxy httpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        ButterKnife.bind(this);
        httpProxy = new HttpProxy();
        id=getIntent().getStringExtra("id");
        txt_title.setText("删除成员");
        txt_oper.setText("删除");
        initDialog("加载中...");
        // initData must run before loadMember, because the response callback writes into data and
        // notifies adapter, both created there.
        initData();
        initViewEvent();
        loadMember(id,1);
    }
    /**
     * Requests one page of 30 members; the callback updates the paging fields, fills data and
     * always ends the refresh spinner, even when parsing throws.
     */
    private void loadMember(String groupId,final int pageIndex) {
        HashMap<String,String> params=new HashMap<>();
        params.put("groupId",groupId);
        params.put("pageSize","30");
        params.put("pageNo",pageIndex+"");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                dismissDialog();
                try {
                    JSONObject jsonObject=new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    JSONObject json=jsonObject.optJSONObject("data");
                    // Any status other than "200" leaves the list and both paging fields
                    // unchanged.
                    if("200".equals(status)){
                        pageTotal=json.getInt("total");
                        // pageCount moves only on success, so a failed page is requested again on
                        // the next pull-up.
                        pageCount=pageIndex;
                        // Page 1 replaces the whole list, and later pages append to it.
                        if(pageCount==1){
                            data.clear();
                        }
                        JSONArray jsonArray=json.optJSONArray("rows");
                        if(jsonArray!=null) {
                            Gson gson=new Gson();
                            ArrayList<Member> tmp=gson.fromJson(jsonArray.toString(),new
                                    TypeToken<ArrayList<Member>>(){}.getType());
                            ArrayList<Member> mb=new ArrayList<>();
                            for(Member m:tmp){
                                // Members whose role is "creater" are left out, so they never
                                // appear in the selectable list; each kept member gets file type 1
                                // before being added.
                                if(!m.getRole().equals("creater")) {
                                    m.setFileType(1);
                                    mb.add(m);
                                }
                            }
                            data.addAll(mb);
                        }
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recycler_view.onRefreshComplete();
            }
            @Override
            public void failure(String s) {
                dismissDialog();
                recycler_view.onRefreshComplete();
            }
        };
       httpProxy.findMembers(params,callback);
    }

    /**
     * Sets up the selected-members grid, the vertical list and GroupAdapter, which links the two.
     */
    private void initData() {
        mGroupAdapter = new SelectAddAdapter(this);
        imageSelectedGridView.setAdapter(mGroupAdapter);
       recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // Only pull-up is enabled, so loading always moves forward page by page.
        recycler_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recycler_view.setOnRefreshListener(this);
        data=new ArrayList<>();
        adapter = new GroupAdapter(data, scrollViewSelected,imageSelectedGridView,mGroupAdapter);
        recycler_view.getRefreshableView().setAdapter(adapter);
    }
    private void initViewEvent() {
        jmui_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_oper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection comes from GroupAdapter; each entry is cast to Member to read its
                // id.
                ArrayList<HomeMultiItemEntity> users = adapter.getSelectedUser();
                if (users.size()>0) {
                    String userids ="";
                    for(HomeMultiItemEntity bean:users){
                        Member member=(Member)bean;
                        // Each id gets a leading comma, so ids 5 and 9 build ",5,9", and
                        // substring(1) below turns this into "5,9".
                        userids+="," + member.getId();
                    }
                    if (!TextUtils.isEmpty(userids)) {
                        userids=userids.substring(1);
                        // If the dialog already exists, it is shown again with the message it was
                        // created with.
                        initDialog("加载中");
                        removeMember(id,userids);
                    } else {
                        Intent intent = new Intent();
                        setResult(0, intent);
                        finish();
                    }
                }else{
                    ToastUtil.show("请选择删除对象");
                }
            }
        });
    }
    /**
     * Sends the comma-joined ids for one group; only a "200" status ends the screen with
     * RESULT_OK, and any other result just dismisses the dialog and keeps the screen open.
     */
    private void removeMember(String groupId,String userIds) {
        HashMap<String,String> params=new HashMap<>();
        params.put("groupId",groupId);
        params.put("userIds",userIds);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                dismissDialog();
                try {
                    JSONObject jsonObject=new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    JSONObject json=jsonObject.optJSONObject("data");
                    if("200".equals(status)){
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(String s) {
                dismissDialog();;
            }
        };
       httpProxy.removeMember(params,callback);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Left empty; PULL_FROM_END never triggers it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network the spinner is stopped at once, since no request will end it.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE){
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
        }else{
            // Example: with pageCount 2 and pageTotal 3 the next call asks for page 3; once
            // pageCount reaches 3, only a toast is shown.
            if(pageCount >= pageTotal) {
                ToastUtil.show("已加载全部新闻内容");
                recycler_view.onRefreshComplete();
            } else {
                loadMember(id,pageCount+1);
            }
        }
    }
    /**
     * Builds the dialog once; the message is used only at construction, so later calls show the
     * first message.
     */
    public void initDialog(String msg) {
        if (dialog == null) {
            dialog = new LadingDialog(this, R.style.progress_dialog,msg);
            // The user can hide the dialog by tapping outside it; dismissDialog below checks
            // isShowing before dismissing.
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();

    }
    /**
     * Does nothing when no dialog was created yet or it is already hidden.
     */
    public void dismissDialog(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }

    }
}
