/*
 * Shows one group member's photo and nickname with two toggles, one that silences the member and
 * one that makes them a manager, and each change is sent through GroupPresenter as soon as it
 * flips. One static launcher passes the member's profile, which is shown right away. The other
 * passes only the ids and the viewer's operRole, so onCreate fetches the member and the current
 * user with memberInfo. The bindingData flag keeps the toggle listeners quiet while initData sets
 * the toggles from stored values. The manage row is visible only when operRole is "creater".
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.controller.GroupPresenter;
import com.galmera.dailynews.im.jiguang.chat.controller.IGroupView;
import com.galmera.dailynews.im.jiguang.chat.model.Member;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to GroupPresenter as the IGroupView it works with.
 */
public class SearchFriendInfoActivity extends BaseActivity implements View.OnClickListener,IGroupView{
    private String userid;
    private String name;
    private String photo;
    private ImageView mIv_photo;
    private TextView mTv_nickName;
    private RelativeLayout rl_manage;
    private CheckBox ck_box_say;
    private CheckBox ck_box_manage;
    private String mGroupId;
    private GroupPresenter presenter;
    private View progress_view;
    /**
     * 1 means silenced and checks ck_box_say; it defaults to 0 when the extra is absent.
     */
    private int isSilence;
    private String role;
    /**
     * Set only by the four-argument launcher; the other launcher leaves it null, which hides the
     * manage row.
     */
    private String operRole;
    /**
     * True only while initData sets the checkboxes, so those changes are not sent to the server.
     */
    private boolean bindingData;
    protected HttpProxy httpProxy;
    /**
     * Passes a full profile, so onCreate sees a non-empty name and shows it without any request.
     */
    public static void getInstance(Context context,String groupId,String userid,String name,
                                   String photo, int isSilence,String role) {
        Intent intent = new Intent(context, SearchFriendInfoActivity.class);
        intent.putExtra("groupId",groupId);
        intent.putExtra("userid", userid);
        intent.putExtra("name", name);
        intent.putExtra("photo", photo);
        intent.putExtra("isSilence",isSilence);
        intent.putExtra("role",role);
        context.startActivity(intent);
    }
    /**
     * Passes no name, so onCreate fetches both the member and the current user.
     */
    public static void getInstance(Context context,String groupId,String userid,String operRole) {
        Intent intent = new Intent(context, SearchFriendInfoActivity.class);
        intent.putExtra("groupId",groupId);
        intent.putExtra("userid", userid);
        intent.putExtra("operRole",operRole);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend_info);
        userid=getIntent().getStringExtra("userid");
        name=getIntent().getStringExtra("name");
        photo=getIntent().getStringExtra("photo");
        mGroupId =getIntent().getStringExtra("groupId");
        isSilence=getIntent().getIntExtra("isSilence",0);
        role=getIntent().getStringExtra("role");
        operRole=getIntent().getStringExtra("operRole");
        presenter=new GroupPresenter(this);
        httpProxy = new HttpProxy();
        initView();
        // The two requests run side by side and their responses can arrive in either order.
        if(StringUtil.isEmpty(name)){
            loadMember();
            loadCurrent();
        }else{
            initData();
        }
    }

    private void initView() {
        initTitle(true, true, "详细资料", "", false, "保存");
        mIv_photo = (ImageView) findViewById(R.id.iv_photo);
        mTv_nickName=(TextView)findViewById(R.id.tv_nickName);
        ck_box_say = (CheckBox) findViewById(R.id.ck_box_say);
        ck_box_manage = (CheckBox) findViewById(R.id.ck_box_manage);
        progress_view=(View)findViewById(R.id.progress_view);
        rl_manage=(RelativeLayout)findViewById(R.id.rl_manage);
        findViewById(R.id.btn_addFriend).setOnClickListener(this);
        if("creater".equals(operRole)){
            rl_manage.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            rl_manage.setVisibility(View.INVISIBLE);
        }
        ck_box_say.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes made by initData, so only user taps reach the presenter.
                if(bindingData) return;
                if(isChecked){
                    // 1 silences the member and 0 lifts the silence.
                    presenter.setUserSilence(mGroupId, userid, 1);
                }else{
                    presenter.setUserSilence(mGroupId, userid, 0);
                }
            }
        });
        ck_box_manage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(bindingData) return;
                if(isChecked){
                    presenter.addManager(mGroupId,userid);
                }else{
                    presenter.delManager(mGroupId,userid);
                }
            }
        });
    }

    /**
     * Looks up the signed-in user (LoginKeyUtil.getUserID) in this group and makes both checkboxes
     * clickable when that role is "creater" or "admin". Nothing here makes them unclickable, and a
     * failure is ignored.
     */
    private void loadCurrent() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject=new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    JSONObject json=jsonObject.optJSONObject("data");
                    if("200".equals(status)&&json!=null){
                        Gson gson=new Gson();
                        Member tmp=gson.fromJson(json.toString(),new
                                TypeToken<Member>(){}.getType());
                        // This local operRole hides the field of the same name, so the field and
                        // the manage row's visibility stay unchanged.
                        String operRole=tmp.getRole();
                        if(operRole.equals("creater")||operRole.equals("admin")){
                            ck_box_say.setClickable(true);
                            ck_box_manage.setClickable(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.memberInfo(mGroupId, LoginKeyUtil.getUserID(),callback);
    }

    /**
     * Fetches the shown member's profile; the progress view is hidden on success and on failure,
     * before any parsing.
     */
    private void loadMember() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                progress_view.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject=new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    JSONObject json=jsonObject.optJSONObject("data");
                    if("200".equals(status)&&json!=null){
                        Gson gson=new Gson();
                        Member tmp=gson.fromJson(json.toString(),new
                                TypeToken<Member>(){}.getType());
                        photo=tmp.getPhoto();
                        name=tmp.getNickName();
                        isSilence=tmp.getIsSilence();
                        role=tmp.getRole();
                        // Runs only after all four fields are replaced, so the views show the
                        // fetched member.
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                progress_view.setVisibility(View.GONE);
            }
        };
       httpProxy.memberInfo(mGroupId,userid,callback);
    }

    /**
     * Fills the views from the photo, name, isSilence and role fields, using the default portrait
     * when photo is empty.
     */
    private void initData() {
        if(StringUtil.isEmpty(photo)){
            mIv_photo.setImageResource(R.drawable.rc_default_portrait);
        }else{
            GlideUtil.with(photo,mIv_photo);
        }
        // The literal text "null" is treated the same as a missing name.
        if(!StringUtils.isEmpty(name)&&!name.equals("null")){
            mTv_nickName.setText("昵称:"+name);
        }else{
            mTv_nickName.setText("昵称:未知");
        }
        bindingData = true;
        // Only sets checked; a value other than 1 leaves the box in its current state.
        if(isSilence==1){
            ck_box_say.setChecked(true);
        }
        if(role.equals("admin")){
            ck_box_manage.setChecked(true);
        }
        bindingData = false;
    }
    /**
     * Only btn_addFriend is handled; it opens VerificationActivity with the member's userid.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addFriend:
                Intent intent=new Intent(this,VerificationActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;
        }
    }

}
