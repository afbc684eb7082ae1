/*
 * Runs the group settings requests and reports their results to an IGroupSetView. Each request
 * uses a Result callback, which parses the body and calls ok only on status 200. Otherwise it
 * shows a toast with the server's message, a parse failure or a network error. Leaving or
 * disbanding first succeeds on the server and then removes the current user from the JMessage
 * group with the given gid. Edits report back the value that was sent, not one read from the
 * reply.
 */
package com.galmera.dailynews.im.jiguang.chat.presenter;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.im.jiguang.chat.Interface.IGroupSetView;
import com.galmera.dailynews.im.jiguang.chat.model.GroupInfor;
import com.galmera.dailynews.im.jiguang.chat.model.GroupTag;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * 群设置：群信息、标签、管理员身份、改名改简介、退群、解散
 */
public class GroupSetPresenter {
    private final IGroupSetView view;
    private final HttpProxy httpProxy;

    public GroupSetPresenter(IGroupSetView view) {
        this.view = view;
        httpProxy = new HttpProxy();
    }

    public void findTags(String groupId) {
        httpProxy.findTags(groupId, new Result() {
            @Override
            void ok(JSONObject json) throws JSONException {
                // A missing or non-array data field still reports an empty list, so the view hears
                // back on every status-200 reply.
                JSONArray data = json.optJSONArray("data");
                List<GroupTag> tags = new ArrayList<>();
                if (data != null) {
                    // Gson fills each GroupTag by matching the field names id and remarks.
                    tags = new Gson().fromJson(data.toString(), new TypeToken<List<GroupTag>>() {
                    }.getType());
                }
                view.findTagsSuccess(tags);
            }
        });
    }

    public void getGroupInfo(String groupId) {
        httpProxy.groupInfo(groupId, new Result() {
            @Override
            void ok(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // Without a data object, the view is not called at all.
                if (data != null) {
                    view.getGroupInfoSuccess(new Gson().fromJson(data.toString(), GroupInfor.class));
                }
            }
        });
    }

    /**
     * 是否本群管理员，data 为 "1" 时是
     */
    public void checkAdmin(String groupId) {
        httpProxy.checkAdmin(groupId, new Result() {
            @Override
            void ok(JSONObject json) {
                // The raw string goes to the view; a missing field arrives as an empty string.
                view.checkAdminSuccess(json.optString("data"));
            }
        });
    }

    public void updateGroupName(String groupId, final String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", groupId);
        params.put("name", name);
        httpProxy.groupEdit(params, new Result() {
            @Override
            void ok(JSONObject json) {
                // Echoes the name that was sent, so the view shows it without another info
                // request.
                view.updateGroupNameSuccess(name);
            }
        });
    }

    public void updateGroupDesc(String groupId, final String desc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", groupId);
        params.put("remarks", desc);
        httpProxy.groupEdit(params, new Result() {
            @Override
            void ok(JSONObject json) {
                view.updateGroupDescSuccess(desc);
            }
        });
    }

    /**
     * 退群：服务器上退出后，也退出极光的群
     */
    public void exitGroup(String groupId, final long gid) {
        httpProxy.exitGroup(groupId, new Result() {
            @Override
            void ok(JSONObject json) {
                // The view is told right after the JMessage call is made, without waiting for its
                // result, so it is notified even if the IM removal fails.
                leaveImGroup(gid);
                ToastUtil.show("已退出群聊");
                view.exitGroupSuccess();
            }
        });
    }

    /**
     * 群主解散群
     */
    public void disbandGroup(String groupId, final long gid) {
        httpProxy.disbandGroup(groupId, new Result() {
            @Override
            void ok(JSONObject json) {
                leaveImGroup(gid);
                ToastUtil.show("群已解散");
                view.exitGroupSuccess();
            }
        });
    }

    /**
     * Removes the logged-in JMessage user from group gid by username. It does nothing when no user
     * is logged in or when gid is 0, and it ignores the response code.
     */
    private void leaveImGroup(long gid) {
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo != null && gid != 0) {
            JMessageClient.removeGroupMembers(gid, Collections.singletonList(myInfo.getUserName()), new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                }
            });
        }
    }

    /**
     * status 为 200 时交给 ok，否则提示接口返回的 message
     */
    private abstract static class Result extends ResponsStringData {
        /**
         * Called only for status 200; a JSONException thrown here becomes the generic failure
         * toast in success.
         */
        abstract void ok(JSONObject json) throws JSONException;

        @Override
        public void success(String jsonData) {
            try {
                JSONObject json = new JSONObject(jsonData);
                // optInt gives 0 for a missing or non-numeric status, so such replies count as
                // failures.
                if (json.optInt("status") == 200) {
                    ok(json);
                } else {
                    ToastUtil.show(json.optString("message", "操作失败"));
                }
            } catch (JSONException e) {
                ToastUtil.show("操作失败");
            }
        }

        @Override
        public void failure(String errorMsg) {
            // Network failures get a different text from server-side failures, so the user can
            // tell them apart.
            ToastUtil.show("网络不给力");
        }
    }
}
