/*
 * Logs a user in with a phone number and SMS code. sendSms and the shared callback follow the same
 * flow: on a token-marker reply, refresh the token and resend; on status 200, start a 60-second
 * resend countdown. login checks the inputs and builds signed request parameters. It uses RSA when
 * no app token is cached, and otherwise AES with the cached aesToken. On a token-marker reply it
 * refreshes the token and calls itself again. On success it stores the user data, sets the JPush
 * alias, registers the chat user, and finishes with RESULT_OK once registration answers. onCreate
 * may also request READ_PHONE_STATE so the device ID can be stored in App.
 */
package com.galmera.dailynews.usercenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.ellalin.BaseUtils.AESUtils;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.RsaUtil;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.presenter.TokenPresenter;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends AppCompatActivity {
    private Button btn_get_sms_code;
    private EditText edit_phone, edit_pwd, edit_sms_code;
    private TextView btn_login_txt, send_sms;
    private View btn_login;
    private CheckBox checkBox;
    private static final String TAG = "LoginActivity";
    private ContentLoadingProgressBar progress_loading;
    private ContentLoadingProgressBar progress_loading_sms;
    /**
     * Used for every SMS request. A reply holding both token markers refreshes the token and
     * triggers a new sendSms. Otherwise the status field decides between starting the countdown
     * and showing the server message.
     */
    private ResponsStringData callback = new ResponsStringData() {
        @Override
        public void success(String jsonData) {
            try {
                if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                    TokenUtils.getToken(jsonData);
                    sendSms();
                    // Returning here leaves the SMS spinner up while the repeated request is in
                    // flight.
                    return;
                } else {
                    JSONObject json = new JSONObject(jsonData);
                    int status = json.optInt("status");
                    if (status == 200) {
                        // The timer is null after onDestroy, so a late reply does not start it.
                        if (smsCountDownTimer != null) {
                            smsCountDownTimer.start();
                        }
                        if (edit_sms_code != null) {
                            edit_sms_code.requestFocus();
                        }
                    } else {
                        ToastUtil.show(json.optString("message"));
                    }
                }
            } catch (JSONException e) {
            }
            // Runs after status 200, after a non-200 status, and after a JSON parse failure. In
            // each case the send link comes back.
            refreshSmsUi(false);
        }

        @Override
        public void failure(String jsonData) {
            // Restores the send link before parsing, so a non-JSON error body still leaves a
            // usable UI.
            refreshSmsUi(false);
            try {
                JSONObject json = new JSONObject(jsonData);
                Toast.makeText(getBaseContext(), json.optString("message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
            }
        }
    };
    private HttpProxy httpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setColor(this, 0xffffffff);
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        httpProxy = new HttpProxy();
        // A 60-second countdown with 1-second ticks. It is built before initView wires any click
        // that could trigger a request.
        smsCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast binds before the division. For example, 42000 ms shows "重新发送(42s)".
                send_sms.setText("重新发送(" + (int) millisUntilFinished / 1000 + "s)");
                // Each tick installs a no-op listener, so the link ignores taps until onFinish.
                send_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public void onFinish() {
                send_sms.setText("重新发送");
                // Once the countdown ends, tapping the link sends a new SMS code.
                send_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSms();
                    }
                });
            }
        };
        initView();
        // Android 6.0 动态申请权限
        if (StringUtils.isEmpty(App.getImei2()) && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 555);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stores the device ID only for request 555 with exactly one granted result. Otherwise
        // nothing changes.
        if (requestCode == 555 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //用户同意使用,
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = TelephonyMgr.getDeviceId();
            App.setgImei2(imei);
        }
    }

    private void initView() {
        send_sms = (TextView) findViewById(R.id.send_sms);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_sms_code = (EditText) findViewById(R.id.edit_sms_code);
        btn_login_txt = (TextView) findViewById(R.id.btn_login_txt);//登陆文本
        btn_login = findViewById(R.id.btn_login);//登陆按钮
        // Throws if the background is not a GradientDrawable. It is recoloured to the current
        // theme colour.
        GradientDrawable drawable = (GradientDrawable) btn_login.getBackground();
        drawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        progress_loading = (ContentLoadingProgressBar) findViewById(R.id.progress_loading);
        progress_loading_sms = (ContentLoadingProgressBar) findViewById(R.id.progress_loading_sms);
        send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSms();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after login returns, even when validation failed.
                login();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Validation order: number present, 11 characters, code present, 4 characters. The first
     * failure shows a toast and no request is made. Only lengths are checked.
     */
    private void login() {
        final String code = edit_sms_code.getText().toString();
        final String mobile = edit_phone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("请输入电话号码");
        } else if (mobile.length() != 11) {
            ToastUtil.show("电话号码长度有误");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
        } else if (code.length() != 4) {
            ToastUtil.show("验证码长度有误");
        } else {
            // Locks btn_login during the request. Each failure path and the chat registration
            // result unlock it.
            refreLoginLoading(true);
            ResponsStringData loginCallback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    try {
                        // A token-marker reply refreshes the token and calls login again. login
                        // re-reads both fields and rebuilds the signed parameters, and the spinner
                        // stays on throughout.
                        if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                            TokenUtils.getToken(jsonData);
                            //由于token过期 重新请求
                            login();
                        } else {
                            //response返回正确结果
                            JSONObject json = new JSONObject(jsonData);
                            int status = json.optInt("status");
                            if (status == 200) {
                                JSONObject data = json.optJSONObject("data");
                                // Both a missing data object and an empty "{}" count as wrong
                                // credentials.
                                if (data == null || data.toString().equalsIgnoreCase("{}")) {
                                    refreLoginLoading(false);
                                    ToastUtil.show("账号或密码错误");
                                } else {
                                    // Ends any current chat session before the new user's data is
                                    // saved.
                                    JMessageClient.logout();
                                    // Runs before the LoginKeyUtil getters used below for the
                                    // alias, the nickname and the chat extras.
                                    LoginKeyUtil.saveUserSpInfo(data, mobile);
                                    //极光推送设置别名
                                    JPushInterface.setAlias(LoginActivity.this, //上下文对象
                                            0, //一个0~0xfffffff 之间的整型作为请求码，用于识别本次调用。
                                            LoginKeyUtil.getBizUserId().replace("-", ""));  //当前登录用户的 ID，不能为数字）；
                                    final RegisterOptionalUserInfo setUserInfo = new RegisterOptionalUserInfo();
                                    setUserInfo.setNickname(LoginKeyUtil.getUserName());
                                    Map<String, String> imap = new HashMap<>();
                                    imap.put("userid", LoginKeyUtil.getBizUserId());
                                    imap.put("imgurl", LoginKeyUtil.getUserPhoto());
                                    setUserInfo.setExtras(imap);
                                    //注册聊天用户信息
                                    JMessageClient.register(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), setUserInfo, new BasicCallback() {
                                        @Override
                                        public void gotResult(int responseCode, String responseMessage) {
                                            refreLoginLoading(false);
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    });
                                    // The login is reported as soon as registration is requested,
                                    // without waiting for gotResult.
                                    ReportActionUtils.userLogin(LoginKeyUtil.getBizUserName());
                                }
                            } else {
                                // A non-200 status shows the server's own message and unlocks the
                                // button.
                                ToastUtil.show(json.optString("message"));
                                refreLoginLoading(false);
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON only unlocks the button, with no message.
                        refreLoginLoading(false);
                    }
                }

                @Override
                public void failure(String jsonData) {
                    // A failure body that is not JSON still unlocks the button, just without a
                    // toast.
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        ToastUtil.show(json.optString("message"));
                    } catch (JSONException e) {
                    }
                    refreLoginLoading(false);

                }
            };
            // Signing parameters are rebuilt on every call, including the retry after a token
            // refresh.
            HashMap<String, String> hashMap = new HashMap<>();
            String userId = "";
            String apptoken = CacheManager.getInstance().readNewByPageFlag("apptoken");
            // With no cached apptoken, the RSA-signed string is getTime plus appId, but the
            // "timestamp" sent is the separate getTimeSS value. aesToken is cached as that
            // getTimeSS value plus the last three characters of appId; for example, if appId ends
            // in "abc", aesToken is time + "abc". appId must be at least three characters long for
            // the substring.
            if (StringUtils.isEmpty(apptoken)) {
                String timestamp = DateUtil.getTime();
                userId = timestamp + TokenPresenter.appId;
                String time = DateUtil.getTimeSS();
                CacheManager.getInstance().saveNewByPageFlag("aesToken", time + TokenPresenter.appId.substring(TokenPresenter.appId.length() - 3));
                String sign = RsaUtil.encryptDataByPublicKey(userId.getBytes(), RsaUtil.keyStrToPublicKey());
                hashMap.put("timestamp", time);
                hashMap.put("appId", TokenPresenter.appId);
                hashMap.put("sign", sign);
            } else {
                // With a cached apptoken, only "token" and "sign" are sent. The sign is getTimeSS
                // plus apptoken, AES-encrypted with the aesToken cached by the other branch.
                String aes = CacheManager.getInstance().readNewByPageFlag("aesToken");
                userId = DateUtil.getTimeSS();
                hashMap.put("token", apptoken);
                hashMap.put("sign", AESUtils.encrypt(userId + apptoken, aes));
            }
            httpProxy.login(mobile, code, hashMap, loginCallback);
        }
    }

    /**
     * 发送并开始倒计时
     */

    CountDownTimer smsCountDownTimer;

    /**
     * Applies the same phone checks as login, then shows the SMS spinner. callback hides it again
     * on any outcome except a token refresh.
     */
    private void sendSms() {
        String phone = edit_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入电话号码");
        } else if (phone.length() != 11) {
            ToastUtil.show("电话号码长度有误");
        } else {
            refreshSmsUi(true);
            HashMap<String, String> params = TokenUtils.getParams();
            httpProxy.sendSmsCode(phone, 1, params, callback);
        }
    }

    /**
     * Loading makes btn_login unclickable and replaces its text with a white-tinted progress bar.
     * false undoes both.
     */
    private void refreLoginLoading(boolean isLoadding) {
        if (isLoadding) {
            btn_login.setClickable(false);
            btn_login_txt.setVisibility(View.INVISIBLE);
            progress_loading.setVisibility(View.VISIBLE);
            progress_loading.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            btn_login.setClickable(true);
            btn_login_txt.setVisibility(View.VISIBLE);
            progress_loading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, and nulling lets the callback skip starting a timer
        // after destroy. This relies on onCreate having created the timer.
        smsCountDownTimer.cancel();
        smsCountDownTimer = null;
    }

    /**
     * Only one of the send link and its spinner is visible at a time, so the link cannot be tapped
     * while a request is pending.
     */
    private void refreshSmsUi(boolean isStart) {
        if (isStart) {
            send_sms.setVisibility(View.INVISIBLE);
            progress_loading_sms.setVisibility(View.VISIBLE);
        } else {
            send_sms.setVisibility(View.VISIBLE);
            progress_loading_sms.setVisibility(View.INVISIBLE);
        }
    }
}
