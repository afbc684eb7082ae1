/*
 * Creates a group chat in three chained asynchronous steps. First it makes sure the user is logged
 * in to JMessage, then it creates the JMessage group, then it saves the group's name, description
 * and IM group id to the server. Each step starts the next one from its callback, and every
 * failure branch dismisses the progress dialog opened in create and shows a toast. On success,
 * ChatActivity opens with the server's GroupInfor id, not the IM id, and this screen closes.
 */
package com.galmera.dailynews.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.galmera.dailynews.im.jiguang.chat.model.GroupInfor;
import com.galmera.dailynews.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.api.BasicCallback;

/**
 * 创建群组：先建极光的群，再把群名、简介和极光群 id 存到服务器，建好后进群聊天
 */
public class CreateGroupActivity extends BasicActivity {
    private EditText et_group_name;
    private EditText et_group_desc;

    /**
     * Static launcher that passes no extras, because the form always starts blank.
     */
    public static void getInstance(Context context) {
        context.startActivity(new Intent(context, CreateGroupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        et_group_name = (EditText) findViewById(R.id.et_group_name);
        et_group_desc = (EditText) findViewById(R.id.et_group_desc);
        ((TextView) findViewById(R.id.text_title)).setText("创建群组");
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    /**
     * Only the name is required. An empty description is still sent, as an empty string.
     */
    private void create() {
        final String name = et_group_name.getText().toString().trim();
        final String desc = et_group_desc.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show("请输入群名称");
            return;
        }
        initPopDialog("创建中...");
        // A null getMyInfo means there is no IM session, so the group is created only after login
        // succeeds.
        if (JMessageClient.getMyInfo() == null) {
            // The IM account is the business user id with hyphens removed, so "ab-12" becomes
            // "ab12". The same string is passed as both user name and password.
            String imUser = LoginKeyUtil.getBizUserId().replace("-", "");
            JMessageClient.login(imUser, imUser, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        createImGroup(name, desc);
                    } else {
                        cancleDialog();
                        ToastUtil.show("用户im系统登录失败");
                    }
                }
            });
        } else {
            createImGroup(name, desc);
        }
    }

    private void createImGroup(final String name, final String desc) {
        // A responseCode of 0 means success and goes on to save. Any other code shows the SDK's
        // message and stops here.
        JMessageClient.createGroup(name, desc, new CreateGroupCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, long groupId) {
                if (responseCode == 0) {
                    saveGroup(name, desc, groupId);
                } else {
                    cancleDialog();
                    ToastUtil.show("创建失败：" + responseMessage);
                }
            }
        });
    }

    /**
     * gid is sent as the decimal string form of the long IM group id.
     */
    private void saveGroup(final String name, String desc, long gid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("remarks", desc);
        params.put("gid", String.valueOf(gid));
        httpProxy.groupCreate(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // The dialog closes before parsing, so it also goes away when the body is
                // malformed.
                cancleDialog();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // Success depends on the "status" field in the body being 200. Otherwise the
                    // server's message is shown, or a default text if the message is missing.
                    if (json.optInt("status") == 200) {
                        // getJSONObject throws if "data" is missing, which leads to the catch and
                        // the generic failure toast.
                        GroupInfor group = new Gson().fromJson(json.getJSONObject("data").toString(), GroupInfor.class);
                        ToastUtil.show("创建成功");
                        ChatActivity.getInstance(CreateGroupActivity.this, name, group.getId());
                        // The screen finishes only on success, so after any failure the user can
                        // edit the form and try again.
                        finish();
                    } else {
                        ToastUtil.show(json.optString("message", "创建失败"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("创建失败");
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                ToastUtil.show("创建失败");
            }
        });
    }
}
