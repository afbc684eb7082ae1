/*
 * Gathers user actions shared across detail and list pages and sends each as a request through one
 * HttpProxy, building a HashMap of form parameters per call. Replies are read as JSON, with status
 * 200 meaning success. When a reply carries points in data, the matching Common task counter is
 * set and Common shows the points dialog on the held Activity. Actions that take an
 * HttpResponeInterface call its success only on status 200; otherwise they toast the server
 * message or a network warning. The share dialog and its listener are created lazily and kept
 * until concleShare clears them.
 */
package com.galmera.dailynews.presenter;

import android.app.Activity;
import android.util.Log;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.umeng.socialize.UMShareListener;
import com.galmera.dailynews.author.entity.CountryAllEntity;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.interfaces.HttpBackInterface;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.TypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各详情页、列表共用的操作：点赞、收藏、不感兴趣、关注、评论、分享、统计、朗读参数、融媒号事件
 */
public class CommonPresenter {
    private static final String TAG = "CommonPresenter";

    /**
     * Used for the points dialogs; the share dialog instead takes the Activity passed to
     * initSharedDlg.
     */
    private Activity activity;
    private HttpProxy httpProxy;
    /**
     * Created on the first initSharedDlg and reused while non-null; concleShare sets it back to
     * null. A showShareLocal call made while it is null only updates Common's state.
     */
    private ShareDialog shareDialog;
    /**
     * Replaced on every initSharedDlg, so each share reports against the latest id, type and url.
     */
    private UMShareListener mShareListener;

    public CommonPresenter(Activity activity) {
        super();
        this.activity = activity;
        httpProxy = new HttpProxy();
    }

    /**
     * 取返回数据 data 里的积分，没有时为空串
     */
    private String getPoints(String jsonData) {
        // A parse failure, a status other than 200 or a missing data object all end in the empty
        // string, which callers treat as no points. optString also returns an empty string when
        // points is absent.
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.optInt("status") == 200) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    return data.optString("points");
                }
            }
        } catch (JSONException e) {
        }
        return "";
    }

    private boolean isOk(String jsonData) {
        try {
            // Text that cannot be parsed counts as failure. A missing status reads as 0 through
            // optInt, which is not 200.
            return new JSONObject(jsonData).optInt("status") == 200;
        } catch (JSONException e) {
            return false;
        }
    }

    private String getMessage(String jsonData) {
        try {
            // Returns an empty string for a missing message or bad JSON, so the toast shown from
            // it can be blank.
            return new JSONObject(jsonData).optString("message");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 点赞
     *
     * @param type 1 文章 2 视频 3 活动
     */
    public void clickZan(String newId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);
        params.put("operType", type);
        // The caller's type goes into operType; the type key is always "1" here.
        params.put("type", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // Points are awarded only when the reply has a non-empty points value. For
                // example, data {points: "5"} stores Common.getPoints("5") in the like counter
                // before the dialog shows.
                String points = getPoints(jsonData);
                if (!StringUtils.isEmpty(points)) {
                    Common.task_number_like = Common.getPoints(points);
                    Common.integralDialog(activity, Common.TASK_LIKE);
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.newsPraise(params, callback);
    }

    /**
     * 收藏
     */
    public void collectNews(String newId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                String points = getPoints(jsonData);
                if (!StringUtils.isEmpty(points)) {
                    Common.task_number_collect = Common.getPoints(points);
                    Common.integralDialog(activity, Common.TASK_COLLECT);
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.collectNews(params, callback);
    }

    /**
     * 取消收藏
     */
    public void unCollectNews(String newId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {
            }
        };
        // The reply is ignored both ways, so a failed uncollect produces no message.
        httpProxy.cancleCollectNews(params, callback);
    }

    /**
     * 不感兴趣
     *
     * @param dislikeId 不感兴趣的原因
     */
    public void sendUnlike(String id, String type, String dislikeId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("contentId", id);
        data.put("dislikeId", dislikeId);
        data.put("type", type);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.setDislike(data, callback);
    }

    /**
     * 加载不感兴趣的原因，存入缓存 "dislike"；请求失败时调用方使用缓存里的原因
     */
    public void loadDislikeList(final HttpBackInterface httpBackInterface) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Only a reply with a data array is cached, so a server error never overwrites
                    // the last good reasons stored under "dislike".
                    if (jsonObject.optJSONArray("data") != null) {
                        CacheManager.getInstance().saveNewByPageFlag("dislike", jsonData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw reply is passed on even when parsing failed or data was missing. On
                // network failure an empty string is passed instead, which the caller must handle.
                httpBackInterface.getResponsStringData(jsonData);
            }

            @Override
            public void failure(String s) {
                httpBackInterface.getResponsStringData("");
            }
        };
        httpProxy.loadDislikeList(callback);
    }

    /**
     * 评论点赞
     *
     * @param zanType 1 点赞 2 取消
     */
    public void zanAndcai(String newId, int zanType, String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zanType", zanType + "");
        params.put("coreContentId", newId);
        params.put("coreContentCommentId", commentId);
        params.put("commentId", commentId);
        params.put("newId", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.zanComment(params, callback);
    }

    /**
     * 关注用户
     */
    public void followMe(String userId, String userName, HttpResponeInterface httpResponeInterface) {
        // Shares attentUser with unFollowMe; only attentType differs, "1" to follow and "2" to
        // unfollow.
        attentUser(userId, userName, "1", httpResponeInterface);
    }

    /**
     * 取消关注
     */
    public void unFollowMe(String userId, String userName, HttpResponeInterface httpResponeInterface) {
        attentUser(userId, userName, "2", httpResponeInterface);
    }

    //1是关注，2是取消
    private void attentUser(String userId, String userName, String attentType, final HttpResponeInterface httpResponeInterface) {
        HashMap<String, String> params = new HashMap<>();
        params.put("attentUserId", userId);
        // A null name is sent as an empty string, so the map never holds null.
        params.put("attentUserName", userName == null ? "" : userName);
        params.put("attentType", attentType);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // httpResponeInterface is called without a null check, so callers of followMe and
                // unFollowMe must pass one.
                if (isOk(jsonData)) {
                    httpResponeInterface.success();
                } else {
                    ToastUtil.show(getMessage(jsonData));
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力!");
            }
        };
        httpProxy.followMe(params, callback);
    }

    /**
     * 发表评论
     *
     * @param imagePath 评论图片地址，没有时为空串
     */
    public void sendComment(String contentId, String comment, String imagePath, final HttpResponeInterface httpResponeInterface) {
        HashMap<String, String> param = new HashMap<>();
        param.put("coreContentId", contentId);
        param.put("commentContent", comment);
        // A null image path becomes an empty string, meaning the comment has no picture.
        param.put("titleFilePath", imagePath == null ? "" : imagePath);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (isOk(jsonData)) {
                    // On status 200 the toast, then any points dialog, then the caller's success
                    // run in that order. The points dialog appears only if the reply includes
                    // points.
                    ToastUtil.show("评论成功");
                    String points = getPoints(jsonData);
                    if (!StringUtils.isEmpty(points)) {
                        Common.task_number_remark = Common.getPoints(points);
                        Common.integralDialog(activity, Common.TASK_REMARK);
                    }
                    httpResponeInterface.success();
                } else {
                    ToastUtil.show(getMessage(jsonData));
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力!");
            }
        };
        httpProxy.sendCommentForNews(param, callback);
    }

    /**
     * 乡村内容点赞
     */
    public void countryclickZan(String id, final HttpResponeInterface httpResponeInterface) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contentId", id);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // Here a null listener is allowed. Failures and non-200 replies pass silently.
                if (httpResponeInterface != null && isOk(jsonData)) {
                    httpResponeInterface.success();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.countryDianZan(params, callback);
    }

    /**
     * 乡村内容取消点赞
     */
    public void countryclickUnZan(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contentId", id);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.countryUnDianZan(params, callback);
    }

    /**
     * 乡村内容评论
     */
    public void sendCountryComment(String id, String content, final HttpResponeInterface httpResponeInterface) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contentId", id);
        params.put("content", content);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (isOk(jsonData)) {
                    ToastUtil.show("评论成功");
                    httpResponeInterface.success();
                } else {
                    ToastUtil.show(getMessage(jsonData));
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力!");
            }
        };
        httpProxy.countryAddComment(params, callback);
    }

    /**
     * 直播点击数
     */
    public void liveClickCount(String newId) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.liveClickCount(newId, callback);
    }

    /**
     * 直播评论
     */
    public void liveComment(String newId, String commentContent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);
        params.put("commentContent", commentContent);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (isOk(jsonData)) {
                    // Success only tells the user the comment was sent and awaits review; the
                    // caller gets no callback.
                    ToastUtil.show("发送成功！审核中");
                } else {
                    ToastUtil.show(getMessage(jsonData));
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力!");
            }
        };
        httpProxy.liveComment(params, callback);
    }

    /**
     * 电视、广播评论
     */
    public void tvComment(String columId, String commentContent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comulnId", columId);
        params.put("commentContent", commentContent);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (isOk(jsonData)) {
                    ToastUtil.show("评论成功");
                } else {
                    ToastUtil.show(getMessage(jsonData));
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力!");
            }
        };
        httpProxy.tvComment(params, callback);
    }

    /**
     * 读到底部的统计
     */
    public void readCount(String newId) {
        // Both statistics go through countUserOper and differ only in operType, "read" or
        // "downSee"; replies are ignored.
        countUserOper(newId, "read");
    }

    /**
     * 点击详情下方相关内容的统计
     */
    public void downSeeCount(String newId) {
        countUserOper(newId, "downSee");
    }

    private void countUserOper(String newId, String operType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);
        params.put("operType", operType);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.countUserOper(params, callback);
    }

    /**
     * 分享次数
     *
     * @param platform 微信、朋友圈、微博、QQ
     */
    public void shareCount(String newId, String platform, String type, String shareUrl) {
        HashMap<String, String> params = new HashMap<>();
        // A null id or type is sent as an empty string; platform and shareUrl are sent as given.
        params.put("coreContentId", newId == null ? "" : newId);
        params.put("platform", platform);
        params.put("type", type == null ? "" : type);
        params.put("shareUrl", shareUrl);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // Same points path as likes, but it fills the share counter and shows the
                // share-task dialog.
                String points = getPoints(jsonData);
                if (!StringUtils.isEmpty(points)) {
                    Common.task_number_share = Common.getPoints(points);
                    Common.integralDialog(activity, Common.TASK_SHARE);
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.set_share_count(params, callback);
    }

    /**
     * 弹出分享框
     */
    public void initSharedDlg(Activity activity, String id, String type, String title, String desp, String url) {
        // Delegates with an empty string as imageUrl.
        initSharedDlg(activity, id, type, title, desp, "", url);
    }

    /**
     * 弹出分享框（带缩略图）
     */
    public void initSharedDlg(Activity activity, String id, String type, String title, String desp, String imageUrl, String url) {
        // The listener is built first so setShareData receives this share's id, type and url.
        mShareListener = new CustomShareListener(activity, id, type, url);
        // An existing dialog keeps the Activity it was first built with, even if a different
        // activity is passed now.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
        }
        shareDialog.setShareData(id, title, desp, url, imageUrl, type, mShareListener);
        shareDialog.show();
    }

    /**
     * 分享框显示站内转发，转发样式按条目类型
     */
    public void showShareLocal(Rows row) {
        // TypeUtil works out the forward style from the row. The in-app forward option is shown
        // only if a dialog already exists.
        TypeUtil.getContentStyle(row);
        if (shareDialog != null) {
            shareDialog.showShareLocal();
        }
    }

    /**
     * 分享框显示站内转发，乡村条目按文章转发
     */
    public void showShareLocal(CountryAllEntity.Rows row) {
        // Country rows always forward with article style 6001 and an empty user list.
        showShareLocal(6001, new ArrayList<RelayUserList>());
    }

    /**
     * 分享框显示站内转发
     *
     * @param contentStyle 6001 文章 6002 视频 6003 问答 6004 图集
     */
    public void showShareLocal(int contentStyle, List<RelayUserList> userList) {
        // Common receives the style and list before the null check, so it changes even when no
        // dialog is open.
        Common.setUser_list(contentStyle, userList);
        if (shareDialog != null) {
            shareDialog.showShareLocal();
        }
    }

    /**
     * 关闭分享框
     */
    public void concleShare() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Both references are cleared even if the dialog was not showing, so the next
        // initSharedDlg builds a fresh dialog.
        shareDialog = null;
        mShareListener = null;
    }

    /**
     * 语音合成参数，发音人为设置里选的声音
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // 发音人：0 普通女声 1 普通男声 3 情感男声 4 情感儿童声
        params.put("per", PreferenceHelper.getInt("voice", 0) + "");
        params.put("vol", "9");// 音量 0-15
        params.put("spd", "5");// 语速 0-15
        params.put("pit", "5");// 语调 0-15
        params.put("mix_mode", "DEFAULT");
        return params;
    }

    /**
     * 正文 html 转为朗读的文字
     */
    public String getSpeakContent(String content) {
        // Null or empty content returns an empty string before any HTML conversion.
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        return StringUtils.Html2Text(content).trim();
    }

    // 融媒号事件上报 ****************************************************************

    public void rmhFollow(String yidahaoId, String userId) {
        // Each rmh method is a thin wrapper naming one eventType; only upAddress and priMsg add
        // extra parameters.
        rmhEvent("follow", yidahaoId, userId, null);
    }

    public void rmhUnFollow(String yidahaoId, String userId) {
        rmhEvent("unFollow", yidahaoId, userId, null);
    }

    public void rmhComeAuthor(String yidahaoId, String userId) {
        rmhEvent("comeAuthor", yidahaoId, userId, null);
    }

    public void rmhLeaveAuthor(String yidahaoId, String userId) {
        rmhEvent("leaveAuthor", yidahaoId, userId, null);
    }

    /**
     * 上报访问者位置
     */
    public void rmhUpAddress(String yidahaoId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        // Sends whatever coordinates LocationUtils currently holds, as strings; nothing here
        // checks that a location was obtained.
        params.put("longitude", String.valueOf(LocationUtils.longitudeValue));
        params.put("latitude", String.valueOf(LocationUtils.latitudeValue));
        rmhEvent("upAddress", yidahaoId, userId, params);
    }

    /**
     * 给融媒号发私信
     */
    public void rmhPriMsg(String yidahaoId, String userId, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        rmhEvent("priMsg", yidahaoId, userId, params);
    }

    public void rmhClickMenu(String yidahaoId, String userId) {
        rmhEvent("clickMenu", yidahaoId, userId, null);
    }

    private void rmhEvent(final String eventType, String yidahaoId, String userId, HashMap<String, String> extra) {
        HashMap<String, String> params = new HashMap<>();
        // Extras are copied in first, so eventType, yidahaoId and userId, put afterward, replace
        // any extra with the same key.
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("eventType", eventType);
        params.put("yidahaoId", yidahaoId);
        params.put("userId", userId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // The reply is only logged under this class's tag, and failures are dropped.
                Log.i(TAG, eventType + ":" + jsonData);
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.rmhEvent(params, callback);
    }
}
