package com.galmera.dailynews.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.SelfFragment;
import com.galmera.dailynews.util.BrightnessUtils;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class UserCenterActivity extends BasicActivity implements MessageInterface, View.OnClickListener {
    private static final String TAG = "UserCenterActivity";
    private LinearLayout sv_msg, sv_feedback, sv_invitecode, sv_charmsg;
    private CircleImageView image_portrait;
    private TextView fans_count, follow_count, dongtai_count, readflag, readflagPri;
    private LinearLayout sv_spread, sv_spread_top;
    ImageView img_day;
    TextView textview_night;
    TextView tv_jianjie;
    private View sv_follow;
    private View sv_realName;
    private TextView tv_jifen;

    private TextView text_name;
    private TextView userTilte;
    /**
     * 提示登录
     */
    private View layout_login_before;
    private View layout_login_after;
    private TextView txt_title;
    private static final int PHONE_LOGIN_CODE = 1000;

    private SelfFragment selfFragment;
    private TextView text_authentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        selfFragment = SelfFragment.newInstance("我的", "");
        setBackClick();
        switchFrament();
    }

    public void switchFrament() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, selfFragment);
            transaction.show(selfFragment).commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 555) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String imei = TelephonyMgr.getDeviceId();
                App.setgImei2(imei);
            }
        }
    }

    @Override
    protected void showReplyDialog(NewComents.Rows data) {
        super.showReplyDialog(data);
    }

    private void initView() {
        tv_jifen = findViewById(R.id.tv_jifen);
        tv_jifen.setText(HttpUrl.getCoinString());
        readflag = findViewById(R.id.readflag);
        readflagPri = findViewById(R.id.readflagPri);
        layout_login_before = findViewById(R.id.layout_login_before);
        image_portrait = (CircleImageView) findViewById(R.id.image_portrait);
        layout_login_after = findViewById(R.id.layout_login_after);
        txt_title = (TextView) findViewById(R.id.txt_title);
        text_name = (TextView) findViewById(R.id.text_name);
        userTilte = (TextView) findViewById(R.id.userTilte);
        follow_count = (TextView) findViewById(R.id.follow_count);
        fans_count = (TextView) findViewById(R.id.fans_count);
        dongtai_count = (TextView) findViewById(R.id.dongtai_count);
        sv_follow = findViewById(R.id.sv_follow);
        sv_realName = findViewById(R.id.sv_realName);
        textview_night = findViewById(R.id.textview_night);
        img_day = findViewById(R.id.img_day);
        tv_jianjie = findViewById(R.id.tv_jianjie);
        text_authentication = findViewById(R.id.text_authentication);
        fans_count.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));
        dongtai_count.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));
        follow_count.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));
        if (BrightnessUtils.getScreenBrightness(this) > 10) {
            textview_night.setText("日间");
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.self_center_fight, typedValue, true);
            img_day.setImageResource(typedValue.resourceId);
        } else {
            textview_night.setText("夜间");
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.self_center_night, typedValue, true);
            img_day.setImageResource(typedValue.resourceId);
        }
        findViewById(R.id.lttv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiNavigateUtil.startFllowListActivity(UserCenterActivity.this);
            }
        });
        findViewById(R.id.sv_realName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiNavigateUtil.startRealNameActivity(UserCenterActivity.this);
            }
        });
        findViewById(R.id.lttv_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiNavigateUtil.startFansMeListActivity(UserCenterActivity.this);
            }
        });
        findViewById(R.id.sv_setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiNavigateUtil.startSettingActivity(UserCenterActivity.this, false, "");
            }
        });
        findViewById(R.id.theme_setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiNavigateUtil.startThemeSettingActivity(UserCenterActivity.this);
            }
        });
        findViewById(R.id.tit_night_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(UserCenterActivity.this)) {
                        ToastUtil.show("请先打开系统设置...");
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        if (BrightnessUtils.getScreenBrightness(UserCenterActivity.this) <= 10) {
                            textview_night.setText("日间");
                            img_day.setImageResource(R.mipmap.taiyang);
                            BrightnessUtils.setScreenBrightness(UserCenterActivity.this, 255);
                        } else {
                            textview_night.setText("夜间");
                            img_day.setImageResource(R.mipmap.aof);
                            BrightnessUtils.setScreenBrightness(UserCenterActivity.this, 10);
                        }
                        findViewById(R.id.rrr).requestLayout();
                    }
                } else {
                    if (BrightnessUtils.getScreenBrightness(UserCenterActivity.this) <= 10) {
                        textview_night.setText("日间");
                        img_day.setImageResource(R.mipmap.taiyang);
                        BrightnessUtils.setScreenBrightness(UserCenterActivity.this, 255);
                    } else {
                        textview_night.setText("夜间");
                        img_day.setImageResource(R.mipmap.aof);
                        BrightnessUtils.setScreenBrightness(UserCenterActivity.this, 10);
                    }
                    findViewById(R.id.rrr).requestLayout();
                }

            }
        });

        sv_feedback = (LinearLayout) findViewById(R.id.sv_feedback);
        sv_feedback.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                UiNavigateUtil.startFeedbackActivity(UserCenterActivity.this);
            }
        });

        sv_msg = (LinearLayout) findViewById(R.id.sv_msg);
        sv_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                readflag.setVisibility(View.GONE);
                UiNavigateUtil.startMessageListActivity(UserCenterActivity.this);
            }
        });

        findViewById(R.id.sv_follow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiNavigateUtil.startFllowListActivity(UserCenterActivity.this);
            }
        });

        sv_spread = (LinearLayout) findViewById(R.id.sv_spread);
        sv_spread.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiNavigateUtil.startSpreadActivity(UserCenterActivity.this);
            }
        });

        sv_spread_top = (LinearLayout) findViewById(R.id.sv_spread_top);
        sv_spread_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiNavigateUtil.startInviteDetailActivity(UserCenterActivity.this);
            }
        });

        sv_invitecode = (LinearLayout) findViewById(R.id.sv_invitecode);
        sv_invitecode.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                UiNavigateUtil.startInviteCodeActivity(UserCenterActivity.this);
            }
        });
        sv_charmsg = (LinearLayout) findViewById(R.id.sv_charmsg);
        sv_charmsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiNavigateUtil.startDirectMsgActivity(UserCenterActivity.this);
            }
        });

        findViewById(R.id.tit_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    ToastUtil.show("亲，请先登录哟~");
                } else {
                    UiNavigateUtil.startCollectionActivity(UserCenterActivity.this, 0);
                }
            }
        });
        findViewById(R.id.tit_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    ToastUtil.show("亲，请先登录哟~");
                } else {
                    UiNavigateUtil.startCollectionActivity(UserCenterActivity.this, 1);
                }

            }
        });


        findViewById(R.id.image_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiNavigateUtil.startLoginActivity(UserCenterActivity.this, PHONE_LOGIN_CODE);
            }
        });
        findViewById(R.id.image_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMShareAPI.get(UserCenterActivity.this).doOauthVerify(
                        UserCenterActivity.this,
                        SHARE_MEDIA.SINA,
                        new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Gson gson = new Gson();
                                UMShareAPI.get(UserCenterActivity.this).getPlatformInfo(UserCenterActivity.this,
                                        SHARE_MEDIA.SINA,
                                        new UMAuthListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {
                                            }

                                            @Override
                                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                                Gson gson = new Gson();
                                                String userName = map.get("name");
                                                String openId = map.get("id");
                                                String headUrl = map.get("iconurl");
                                                threeLogin(openId, "4", userName, headUrl);

                                                Logger.d("==", gson.toJson(map.keySet()));
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                String message = throwable.getMessage();
                                                if (message.indexOf("错误信息：") != -1) {
                                                    ToastUtil.show(message.split("错误信息：")[1]);
                                                }
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                            }
                                        });
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                String message = throwable.getMessage();
                                if (message.indexOf("错误信息：") != -1) {
                                    ToastUtil.show(message.split("错误信息：")[1]);
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {

                            }
                        });
            }
        });
        findViewById(R.id.image_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showProgress();
                UMShareAPI.get(UserCenterActivity.this).doOauthVerify(UserCenterActivity.this,
                        SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Gson gson = new Gson();
                                String userName = map.get("name");
                                String openId = map.get("openid");
                                String headUrl = map.get("iconurl");
                                Log.e("第三方登录", "====" + gson.toJson(map.keySet()));
                                UMShareAPI.get(UserCenterActivity.this).getPlatformInfo(UserCenterActivity.this,
                                        SHARE_MEDIA.WEIXIN,
                                        new UMAuthListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {
                                            }

                                            @Override
                                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                                Gson gson = new Gson();
                                                String userName = map.get("name");
                                                String openId = map.get("openid");
                                                String headUrl = map.get("iconurl");
                                                Log.e("第三方登录", "onComplete:" + gson.toJson(map.keySet()));
                                                threeLogin(openId, "2", userName, headUrl);
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                dismissProgress();
                                                String message = throwable.getMessage();
                                                if (message.indexOf("错误信息：") != -1) {
                                                    ToastUtil.show(message.split("错误信息：")[1]);
                                                }
                                                Log.e("第三方登录", "onError:" + throwable.getMessage());
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                                dismissProgress();
                                            }
                                        });
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                dismissProgress();
                                String message = throwable.getMessage();
                                if (message.indexOf("错误信息：") != -1) {
                                    ToastUtil.show(message.split("错误信息：")[1]);
                                }
                                Log.e("第三方登录", "onError2:" + throwable.getMessage());

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                dismissProgress();
                            }
                        });
            }
        });
        findViewById(R.id.image_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress();

                UMShareAPI.get(UserCenterActivity.this).doOauthVerify(
                        UserCenterActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                UMShareAPI.get(UserCenterActivity.this).getPlatformInfo(UserCenterActivity.this,
                                        SHARE_MEDIA.QQ,
                                        new UMAuthListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {
                                            }

                                            @Override
                                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                                Gson gson = new Gson();
                                                String userName = map.get("name");
                                                String openId = map.get("openid");
                                                String headUrl = map.get("iconurl");
                                                Log.e("第三方登录", gson.toJson(map.keySet()));
                                                threeLogin(openId, "3", userName, headUrl);
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                Log.e("第三方登录", "onError");
                                                dismissProgress();
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                                dismissProgress();
                                            }
                                        });
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                dismissProgress();
                                String message = throwable.getMessage();
                                if (message.indexOf("错误信息：") != -1) {
                                    ToastUtil.show(message.split("错误信息：")[1]);
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                dismissProgress();
                            }
                        });
            }
        });
    }

    private void getMsg() {
        readflag.setVisibility(View.INVISIBLE);
        List<String> mlist = PreferenceHelper.getList("pushmsg" + LoginKeyUtil.getBizUserId());

        // Show the unread flag as soon as one stored push message has not been read yet
        for (String msg1 : mlist) {
            try {
                JSONObject jsonObject = new JSONObject(msg1);
                String msgId = jsonObject.optString("time");
                boolean readInfo = CacheManager.getInstance().isDetailRead(msgId + "_xx");
                if (readInfo) continue;
                readflag.setVisibility(View.VISIBLE);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    protected void threeLogin(final String openId, final String loginType, final String userName, final String hearUrl) {

        ResponsStringData loginCallback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                try {
                    if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                        TokenUtils.getToken(jsonData);
                        threeLogin(openId, loginType, userName, hearUrl);
                    } else {
                        Log.e("第三方登录",  jsonData);
                        JSONObject json = new JSONObject(jsonData);
                        if (json.optInt("status") != 200) {
                            dismissProgress();
                            ToastUtil.show(json.optString("message"));
                        } else {
                            JSONObject data = json.optJSONObject("data");
                            if (data == null) {
                                dismissProgress();
                            } else {
                                LoginKeyUtil.saveUserSpInfo(data, "");

                                loadUserInfo();
                                loadIsRealName();
                                JPushInterface.setAlias(UserCenterActivity.this, 0,
                                        LoginKeyUtil.getBizUserId().replace("-", ""));

                                JMessageClient.logout();
                                RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
                                info.setNickname(LoginKeyUtil.getUserName());
                                info.setAvatar(LoginKeyUtil.getUserPhoto());

                                Map<String, String> imap = new HashMap<>();
                                imap.put("userid", LoginKeyUtil.getBizUserId());
                                imap.put("imgurl", LoginKeyUtil.getUserPhoto());
                                info.setExtras(imap);

                                JMessageClient.register(LoginKeyUtil.getBizUserId().replace("-", ""),
                                        LoginKeyUtil.getBizUserId().replace("-", ""), info, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        dismissProgress();
                                    }
                                });
                                ReportActionUtils.userLoginT(LoginKeyUtil.getBizUserName());
                            }
                        }
                    }

                } catch (JSONException e) {
                    Log.e("第三方登录",  "报错");
                    e.printStackTrace();
                    dismissProgress();
                }
            }

            @Override
            public void failure(String s) {
                try {
                    Log.e("第三方登录",  "s:"+s);
                    JSONObject json = new JSONObject(s);
                    Toast.makeText(getBaseContext(), json.optString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                }
                dismissProgress();
            }
        };
        HashMap<String, String> params = TokenUtils.getParams();
        httpProxy.threeLogin(openId, loginType, userName, hearUrl, params, loginCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.onStart();
    }

    private void showPriFlag() {
        if (loadConver()) {
            readflagPri.setVisibility(View.VISIBLE);
        } else {
            readflagPri.setVisibility(View.GONE);
        }
    }

    /**
     * 加载会话
     */
    private boolean loadConver() {
        boolean bb = false;
        List<Conversation> mDatas = JMessageClient.getConversationList();
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getType() == ConversationType.single) {
                    int num = mDatas.get(i).getUnReadMsgCnt();
                    if (num > 0) {
                        return true;
                    }
                }
            }
        }
        return bb;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHONE_LOGIN_CODE) {
            if (resultCode == RESULT_OK) {
                //登录成功
                if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
                    UiNavigateUtil.startProfileActivity(this);
                }
            }
        }
    }

    private void refreshUI() {
        if (LoginKeyUtil.isLogin()) {
            sv_charmsg.setVisibility(View.VISIBLE);
            sv_msg.setVisibility(View.VISIBLE);
            sv_feedback.setVisibility(View.VISIBLE);
            sv_realName.setVisibility(View.VISIBLE);
            layout_login_before.setVisibility(View.INVISIBLE);
            layout_login_after.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {
                text_name.setText(LoginKeyUtil.getUserName());
            } else {
                text_name.setText("未知");
            }
            userTilte.setText("用户信息");
            layout_login_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startAuthorActivity(UserCenterActivity.this, LoginKeyUtil.getUserID(), LoginKeyUtil.getUserName());
                }
            });
            if (this.isFinishing()) {
                return;
            }
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.aag).error(R.mipmap.aag);
            if (TextUtils.isEmpty(LoginKeyUtil.getUserPhoto())){
                image_portrait.setImageResource(R.mipmap.default_head2);
            }else {
                Glide.with(App.getInstance()).load(LoginKeyUtil.getUserPhoto()).apply(options).into(image_portrait);
            }
        } else {
            sv_charmsg.setVisibility(View.GONE);
            sv_msg.setVisibility(View.GONE);
            sv_feedback.setVisibility(View.GONE);
            sv_spread_top.setVisibility(View.GONE);
            image_portrait.setImageResource(R.mipmap.default_head2);
            sv_follow.setVisibility(View.GONE);
            sv_realName.setVisibility(View.GONE);
            layout_login_before.setVisibility(View.VISIBLE);
            layout_login_after.setVisibility(View.INVISIBLE);
        }
        String jianjie = LoginKeyUtil.getJianjie();
        if (StringUtils.isEmpty(jianjie)) {
            tv_jianjie.setVisibility(View.GONE);
        } else {
            tv_jianjie.setVisibility(View.VISIBLE);
            tv_jianjie.setText(jianjie);
        }
    }


    /**
     * 加载个人中心的统计信息
     */
    private void loadStatistics() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                if (!isFinishing()) {
                    JSONObject jdata;
                    try {
                        jdata = new JSONObject(jsonData).optJSONObject("data");
                        if (jdata != null) {
                            fans_count.setText(CountUtil.judge(jdata.getInt("fans")));
                            dongtai_count.setText(CountUtil.judge(jdata.getInt("toutiao")));
                            follow_count.setText(CountUtil.judge(jdata.getInt("focus")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getUserID());
        params.put("currentUserId", LoginKeyUtil.getUserID());
        httpProxy.getCreaterInfor(params, callback);
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                if (!isFinishing()) {
                    JSONObject jdata;
                    JSONObject json;
                    try {
                        json = new JSONObject(jsonData);
                        jdata = json.optJSONObject("data");
                        if (jdata != null) {
                            LoginKeyUtil.saveUserSpInfo(json.optJSONObject("data"), LoginKeyUtil.getUserAccount());

                            follow_count.setText("" + jdata.optInt("followerCount"));
                            dongtai_count.setText(jdata.optInt("dongtaiCount") + "");
                            fans_count.setText(jdata.optInt("fansCount") + "");
                        } else {
                            String msg = json.optString("message");
                            int status = json.optInt("status");
                            if (msg.equals("该用户不存在") && status == 500){
                                LoginKeyUtil.clearUserSpInfo();
                            }
                        }
                        refreshUI();
                    } catch (JSONException e) {
                    }
                }

            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        httpProxy.loadUserInfo(params, callback);
    }

    /**
     * 是否实名
     */
    private void loadIsRealName() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jdatas = new JSONObject(jsonData);
                    if (jdatas.optInt("records") >= 1) {
                        text_authentication.setVisibility(View.VISIBLE);
                    } else {
                        text_authentication.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    text_authentication.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
                text_authentication.setVisibility(View.GONE);
            }
        };
        httpProxy.getIsRealName(callback);
    }

    @Override
    public void onReceive(String msg, String content) {
        readflag.setVisibility(View.VISIBLE);
        if (LoginKeyUtil.isLogin()) {
            loadUserInfo();
            getMsg();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().unRegisterMessageInterfaceListener(this);
        JMessageClient.unRegisterEventReceiver(UserCenterActivity.this);
    }

    @Override
    public void onClick(View v) {

    }

}
