/*
 * Screen where a user submits an invite code. A tap on the code row checks the typed text and, if
 * present, posts it with the current user id. A server status of "200" records a per-user flag in
 * the cache and closes the screen; any other status shows the server's message.
 */
package com.galmera.dailynews.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeActivity extends BasicActivity {

    private RelativeLayout rl_code;
    private EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        setBackClick();
        rl_code = (RelativeLayout) findViewById(R.id.rl_code);
        et_code = (EditText) findViewById(R.id.et_code);
        rl_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_code.getText().toString();
                // Blank input stops here with a prompt, so no request is sent.
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.show("请输入邀请码");
                } else {
                    submitCode(code);
                }
            }
        });
    }

    private void submitCode(String code) {

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // Only the exact string "200" counts as success; anything else falls through
                    // to the server message.
                    if (json.getString("status").equals("200")) {
                        // The key joins "InviteCode" with the user id, so each account on the
                        // device keeps its own flag; user 42 gets "InviteCode42" set to "1".
                        CacheManager.getInstance().saveNewByPageFlag("InviteCode" + LoginKeyUtil.getBizUserId(), "1");
                        ToastUtil.show("验证完成");
                        finish();
                    } else {
                        ToastUtil.show(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                // Transport failures show the callback's text as is and leave the screen open for
                // another try.
                ToastUtil.show(s);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("shareCode", code);
        params.put("userId", LoginKeyUtil.getBizUserId());
        // httpProxy is inherited from BasicActivity and calls back into the handler above once the
        // request completes.
        httpProxy.submitCode(params, callback);
    }
}
