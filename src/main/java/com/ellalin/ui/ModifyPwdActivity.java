/*
 * Password change screen: tapping the left button runs checkInfo, which stops with a toast if
 * either field is empty, and otherwise shows progress and builds a response callback plus a
 * parameter map holding MD5.md532 hashes of both passwords.
 */
package com.ellalin.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.MD5;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;

import java.util.HashMap;

public class ModifyPwdActivity extends BasicActivity {

    private EditText new_pwd_info;
    private LinearLayout left_btn;
    private EditText old_pwd_info;

    private HttpProxy httpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);

        old_pwd_info = (EditText) findViewById(R.id.old_pwd_info);
        new_pwd_info = (EditText) findViewById(R.id.new_pwd_info);

        left_btn = (LinearLayout) findViewById(R.id.left_btn);

        // The left button triggers validation rather than closing the screen.
        left_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkInfo();
            }
        });
    }

    private void checkInfo() {
        String oldpwd = old_pwd_info.getText().toString();
        // The old password is checked first, so when both fields are empty only the old-password
        // toast appears.
        if (TextUtils.isEmpty(oldpwd)){
            ToastUtil.show("请填写旧密码");
            return;
        }
        String newpwd = new_pwd_info.getText().toString();
        if (TextUtils.isEmpty(newpwd)){
            ToastUtil.show("请填写新密码");
            return;
        }

        httpProxy = new HttpProxy();

        showProgress();

        // Both outcomes dismiss the progress shown above; success also toasts the raw response
        // text.
        ResponsStringData responsData= new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                ToastUtil.show(jsonData);
                dismissProgress();
            }

            @Override
            public void failure(String message) {
                dismissProgress();
            }
        };

        HashMap<String ,String> param = new HashMap<>();
        // Passwords go into the map only as MD5.md532 digests, under the keys oldPwd and newPwd.
        param.put("oldPwd", MD5.md532(oldpwd));
        param.put("newPwd", MD5.md532(newpwd));
    }
}
