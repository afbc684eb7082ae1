/*
 * Sends owner or admin actions on one group member: mute or unmute, and grant or revoke admin
 * rights. Each method builds its parameter map and passes a callback from callback(). That
 * callback shows the given success text on status 200, the server's message on any other status,
 * and a generic failure on parse or network errors. Results reach the user only as toasts.
 */
package com.galmera.dailynews.im.jiguang.chat.controller;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 群主、管理员对成员的操作：禁言、设为或取消管理员
 */
public class GroupPresenter {
    private final HttpProxy httpProxy;

    public GroupPresenter(IGroupView view) {
        httpProxy = new HttpProxy();
    }

    /**
     * isSilence：1 禁言，0 解除
     */
    public void setUserSilence(String groupId, String memberId, int isSilence) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("memberId", memberId);
        // Sent as text, so 1 becomes "1"; any value other than 1 gets the unmute toast text, while
        // the server receives the number as given.
        params.put("isSilence", isSilence + "");
        httpProxy.setUserSilence(params, callback(isSilence == 1 ? "已禁言" : "已解除禁言"));
    }

    public void addManager(String groupId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        // Named userId here but memberId in setUserSilence, because each endpoint reads its own
        // parameter name.
        params.put("userId", userId);
        httpProxy.addManagers(params, callback("已设为管理员"));
    }

    public void delManager(String groupId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", userId);
        httpProxy.delManagers(params, callback("已取消管理员"));
    }

    /**
     * Builds a new callback for each request, bound to that request's success text; a reply
     * without "message" falls back to "操作失败".
     */
    private ResponsStringData callback(final String successText) {
        return new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.optInt("status") == 200) {
                        ToastUtil.show(successText);
                    } else {
                        ToastUtil.show(json.optString("message", "操作失败"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("操作失败");
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("操作失败");
            }
        };
    }
}
