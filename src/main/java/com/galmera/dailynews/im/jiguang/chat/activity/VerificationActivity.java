/*
 * Sends a friend request to the user in the "userid" extra, with a note the user can edit before
 * pressing Send. The note starts as "我是" followed by the current user name. sendRequest posts the
 * friend id, the user's own id and the trimmed note, and the screen closes only when the server
 * answers with status 200.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 加好友的验证信息：填写后发送好友请求（extra userid 为对方）
 */
public class VerificationActivity extends BaseActivity {
    private EditText et_reason;
    private HttpProxy httpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        initTitle(true, true, "验证信息", "", true, "发送");
        httpProxy = new HttpProxy();
        et_reason = (EditText) findViewById(R.id.et_reason);
        // Prefilled, so the request carries an introduction even if the user types nothing.
        et_reason.setText("我是" + LoginKeyUtil.getUserName());
        mJmui_commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    /**
     * Reads the target id from the intent at send time. A non-200 status, an unparsable body and a
     * network failure all show the same failure toast and keep the screen open, so the user can
     * press Send again.
     */
    private void sendRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("friendId", getIntent().getStringExtra("userid"));
        params.put("userId", LoginKeyUtil.getUserID());
        // Trimmed, so a note of only spaces is sent as an empty string.
        params.put("remarks", et_reason.getText().toString().trim());
        httpProxy.addFriend(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (new JSONObject(jsonData).optInt("status") == 200) {
                        ToastUtil.show("已发送添加请求");
                        finish();
                    } else {
                        ToastUtil.show("添加好友请求失败");
                    }
                } catch (JSONException e) {
                    ToastUtil.show("添加好友请求失败");
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("添加好友请求失败");
            }
        });
    }
}
