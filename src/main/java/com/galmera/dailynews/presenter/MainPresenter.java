/*
 * Fetches data for the home screen and passes it either to the IMainView given to the constructor
 * or to CacheManager under fixed keys, where other screens can read it later. Each network-backed
 * method builds a ResponsStringData callback, hands it to the one shared HttpProxy, and does its
 * parsing inside success. Most failure and onFail handlers do nothing; the exceptions are where
 * the view needs a fail signal or a progress dialog must be closed. The vote-creation flow chains
 * checkRMH, bindPhone and openRMH through view dialogs and ends in startCreateVote, which needs
 * setActivity to have been called first. A few methods read only local state: push lists saved in
 * PreferenceHelper and JMessage conversations.
 */
package com.galmera.dailynews.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DonwloadSaveImg;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpRequest;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.entity.TopMenuBean;
import com.galmera.dailynews.entity.tabBean;
import com.galmera.dailynews.interfaces.IMainView;
import com.galmera.dailynews.message.HbbMessage;
import com.galmera.dailynews.search.AdBaseBean;
import com.galmera.dailynews.search.ShareMenuBaseBean;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页（MainActivity）的数据：底部栏、顶部菜单、搜索热词、版本检查、消息提示、活动弹窗、融媒号（创建投票）
 */
public class MainPresenter {
    private static final String TAG = "MainPresenter";
    /** 底部栏、主题贴图的本地保存目录（DonwloadSaveImg 下载到这里） */
    private static final String THEME_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/daliynews/";

    /**
     * Receives every result and is never checked for null, so it must be supplied at construction.
     */
    private IMainView mainView;
    /**
     * Used only by startCreateVote; while it is null the vote page is silently not opened.
     */
    private Activity activity;
    private HttpProxy httpProxy;

    public MainPresenter(IMainView mainView) {
        super();
        this.mainView = mainView;
        // One proxy per presenter, shared by every request below.
        httpProxy = new HttpProxy();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 搜索框滚动的热词
     */
    public void loadSearch() {
        // Both failure and onFail report loadSearchFail so the view can react either way; onFail
        // runs the base handling first.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                mainView.loadSearchSuccess(jsonData);
            }

            @Override
            public void failure(String s) {
                mainView.loadSearchFail();
            }

            @Override
            public void onFail() {
                super.onFail();
                mainView.loadSearchFail();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // Same endpoint as loadCommentTips; the code parameter selects search tips here and
        // comment tips there.
        params.put("code", "appSearchTips");
        httpProxy.loadSearch(params, callback);
    }

    /**
     * 评论框的提示语，存入缓存 "commentTips"
     */
    public void loadCommentTips() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.optInt("status") == 200) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Only the first element's remarks is used, e.g. data [{"remarks":"Say
                            // something"},{...}] caches "Say something". A missing remarks field
                            // gives an empty string from optString.
                            String tips = jsonArray.getJSONObject(0).optString("remarks");
                            CacheManager.getInstance().saveNewByPageFlag("commentTips", tips);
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
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "appCommentTips");
        httpProxy.loadSearch(params, callback);
    }

    /**
     * 检查新版本，有新版本时弹出更新框
     */
    public void checkVersion() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.d(TAG, "checkVersion " + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && data.optInt("flag") == 1) {//1 更新
                        // The new versionCode is cached before the view is notified. When data is
                        // missing or flag is anything but 1, nothing is cached or shown.
                        CacheManager.getInstance().saveNewByPageFlag("newVersionCode", data.optString("versionCode"));
                        mainView.checkVersionSuccess(data.optString("versionName"),
                                data.optString("descrp"), data.optString("downloadUrl"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.checkVersion(callback);
    }

    /**
     * 未登录时按设备号取得游客身份
     */
    public void loadUserOnlyId() {
        // Starts from the common TokenUtils parameters and adds deviceType 1.
        HashMap<String, String> params = TokenUtils.getParams();
        params.put("deviceType", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    // A response carrying both token markers means the token must be renewed.
                    // TokenUtils.getToken takes it from this response, and the whole request is
                    // sent again with freshly built parameters. This repeats for as long as the
                    // server keeps answering that way.
                    if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                        TokenUtils.getToken(jsonData);
                        loadUserOnlyId();
                    } else {
                        JSONObject obj = new JSONObject(jsonData);
                        String status = obj.getString("status");
                        if ("200".equals(status)) {
                            // data may arrive as an object or as a JSON string; getString returns
                            // its text either way, so it is parsed a second time. Its id becomes
                            // the visitor login.
                            JSONObject data = new JSONObject(obj.getString("data"));
                            LoginKeyUtil.lgoinAsYouke(data.getString("id"));
                        } else {
                            // A non-200 status only shows the server's message; no visitor login
                            // happens.
                            ToastUtil.show(obj.optString("message"));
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
        httpProxy.loadUserOnlyId(params, callback);
    }

    /**
     * 登录了应用但未登录极光IM时，登录极光IM
     */
    public void JimLoginCheak() {
        // Runs only for a user logged into the app who has no current JMessage user; every other
        // case returns at once.
        if (!LoginKeyUtil.isLogin() || JMessageClient.getMyInfo() != null) {
            return;
        }
        // Both username and password are the business user id with hyphens removed, e.g.
        // "ab-12-cd" becomes "ab12cd". The result is only logged, and a failed login is not
        // retried.
        String name = LoginKeyUtil.getBizUserId().replace("-", "");
        JMessageClient.login(name, name, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.i(TAG, "JMessage login " + i + " " + s);
            }
        });
    }

    /**
     * 推送消息里有未读的时，显示消息红点
     */
    public void getMsg() {
        // Push messages are stored per user under "pushmsg" plus the user id. Each entry's read
        // mark is its time field plus "_xx", e.g. time "1700" checks "1700_xx".
        List<String> msgList = PreferenceHelper.getList("pushmsg" + LoginKeyUtil.getBizUserId());
        for (String msg : msgList) {
            try {
                String msgId = new JSONObject(msg).optString("time");
                if (!CacheManager.getInstance().isDetailRead(msgId + "_xx")) {
                    // Stops at the first unread entry, so the red dot is signalled at most once
                    // per call. Entries that fail to parse are skipped and the loop goes on.
                    mainView.getMsgSuccess();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当前可参加的活动，弹出活动页
     */
    public void getActivityMsg() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.optInt("status") == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The popup is shown only for status 200 with a non-empty url; id and name
                        // may still be empty.
                        if (data != null && !StringUtils.isEmpty(data.optString("url"))) {
                            mainView.getActivityMsgSuccess(data.optString("id"), data.optString("name"), data.optString("url"));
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
        httpProxy.getActivityMessage(callback);
    }

    /**
     * 有未读的私信会话
     */
    public boolean loadConver() {
        // Returns true at the first single (one-to-one) conversation with unread messages. Group
        // conversations are ignored, and a null list gives false.
        List<Conversation> mDatas = JMessageClient.getConversationList();
        if (mDatas != null) {
            for (Conversation conversation : mDatas) {
                if (conversation.getType() == ConversationType.single && conversation.getUnReadMsgCnt() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 推送来的活动（MyReceiver 存在 "pushActivity"+用户id），取最新的一条交给首页弹出
     */
    public void getActivityMessage(Context context) {
        // Only the last stored entry is examined. An older entry is never shown, even when the
        // last one carries no activity.
        List<String> list = PreferenceHelper.getList("pushActivity" + LoginKeyUtil.getBizUserId());
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(list.get(list.size() - 1));
            // This field holds a JSON string, which Gson maps into HbbMessage.
            String extra = jsonObject.optString("newid");//推送的附加字段
            if (!StringUtils.isEmpty(extra)) {
                HbbMessage message = new Gson().fromJson(extra, HbbMessage.class);
                if (message != null && !StringUtils.isEmpty(message.getActivity_html())) {
                    mainView.getActivityMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按运营商选择接口的 DNS 地址，存入缓存 "##dns"
     */
    public void getAppNDSIp(final Context context) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONArray array = new JSONArray(jsonData);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.getInt("type") == NetWorkUtil.getOperatorType(context)) {
                            String dnsIp = "http://" + object.getString("ip") + ":";
                            CacheManager.getInstance().saveNewByPageFlag("##dns", dnsIp);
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
        httpProxy.getAppNDSIp(new HashMap<String, String>(), callback);
    }

    /**
     * 更新底部栏缓存 "##mianTab"，并下载底部栏图标和主题贴图
     */
    public void initTab() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // parseTab already caches a usable response. Here the bean is only used to record
                // local paths and start image downloads, and nothing reaches the view. The paths
                // set on the bean are not written into the cached JSON.
                tabBean tabNew = parseTab(jsonData);
                if (tabNew != null) {
                    initTabData(tabNew);
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getTab(new HashMap<String, String>(), callback);
    }

    /**
     * 取底部栏，交给首页建立底部栏
     */
    public void getTab() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // Only a parse failure (null) reports getTabFail. A parsed bean goes to
                // getTabSuccess even when its status is not 200 or its list is empty, so the view
                // has to check those itself.
                tabBean tabNew = parseTab(jsonData);
                if (tabNew == null) {
                    mainView.getTabFail();
                } else {
                    mainView.getTabSuccess(tabNew);
                }
            }

            @Override
            public void failure(String s) {
                mainView.getTabFail();
            }

            @Override
            public void onFail() {
                super.onFail();
                mainView.getTabFail();
            }
        };
        httpProxy.getTab(new HashMap<String, String>(), callback);
    }

    /**
     * 解析底部栏，有栏目时存入缓存
     */
    private tabBean parseTab(String jsonData) {
        try {
            tabBean tabNew = new Gson().fromJson(jsonData, tabBean.class);
            // The raw response is cached only for status 200 with at least one tab, so an empty or
            // error response keeps the previous "##mianTab". The bean is returned whenever parsing
            // succeeds.
            if (tabNew != null && tabNew.getStatus() == 200 && tabNew.getData() != null && tabNew.getData().size() >= 1) {
                CacheManager.getInstance().saveNewByPageFlag("##mianTab", jsonData);
            }
            return tabNew;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 底部栏图标、主题贴图的本地文件：记下路径，没下载过的下载
     */
    public void initTabData(tabBean tabNew) {
        // Mutates the beans in place: each tab and subject with an image URL gets a local path,
        // and a download is requested under the same file name.
        if (tabNew == null || tabNew.getData() == null) {
            return;
        }
        for (tabBean.Data tab : tabNew.getData()) {
            if (!StringUtils.isEmpty(tab.getImgUrl())) {
                String fileName = tab.getImgUrl().substring(tab.getImgUrl().lastIndexOf("/") + 1);
                tab.setLocalFilePath(THEME_DIR + fileName);
                DonwloadSaveImg.donwloadImg(tab.getImgUrl(), fileName);
            }
            if (tab.getSubjects() == null) {
                continue;
            }
            // Subjects without an image URL are skipped. Unlike tabs, subjects also keep the bare
            // file name.
            for (tabBean.subjectsBean bean : tab.getSubjects()) {
                if (StringUtils.isEmpty(bean.getSubjectImgUrl())) {
                    continue;
                }
                String fileName = bean.getSubjectImgUrl().substring(bean.getSubjectImgUrl().lastIndexOf("/") + 1);
                bean.setFileName(fileName);
                bean.setLocalFilePath(THEME_DIR + fileName);
                DonwloadSaveImg.donwloadImg(bean.getSubjectImgUrl(), fileName);
            }
        }
    }

    /**
     * 更新顶部菜单缓存 "##newTopMenu"
     */
    public void initTopMenu() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // The response is cached as is, without checking status or data, unlike
                // getTopMenu.
                CacheManager.getInstance().saveNewByPageFlag("##newTopMenu", jsonData);
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getTopMenu(new HashMap<String, String>(), callback);
    }

    /**
     * 取顶部菜单交给首页
     */
    public void getTopMenu() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    TopMenuBean topMenuBean = new Gson().fromJson(jsonData, TopMenuBean.class);
                    // Cache and view are updated only when the response parses and has data;
                    // otherwise nothing happens.
                    if (topMenuBean != null && topMenuBean.getData() != null) {
                        CacheManager.getInstance().saveNewByPageFlag("##newTopMenu", jsonData);
                        mainView.getTopMenuSuccess(topMenuBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getTopMenu(new HashMap<String, String>(), callback);
    }

    /**
     * 分享广告，存入缓存 "shareAD"
     */
    public void getShareAd() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    if ("200".equals(obj.getString("status"))) {
                        // The old ad is cleared first, so a 200 response with an empty list leaves
                        // "shareAD" empty instead of stale. A non-200 response keeps the old
                        // value.
                        CacheManager.getInstance().saveNewByPageFlag("shareAD", "");
                        AdBaseBean baseBean = new Gson().fromJson(jsonData, AdBaseBean.class);
                        if (baseBean.getData() != null && baseBean.getData().size() >= 1) {
                            CacheManager.getInstance().saveNewByPageFlag("shareAD", jsonData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("positionId", "16");//分享广告
        httpProxy.loadShareAd(params, callback);
    }

    /**
     * 分享菜单，存入缓存 "shareMenu"
     */
    public void getShareMenu() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    if ("200".equals(obj.getString("status"))) {
                        // Same clear-then-store order as getShareAd: a 200 response with no menu
                        // items empties "shareMenu".
                        CacheManager.getInstance().saveNewByPageFlag("shareMenu", "");
                        ShareMenuBaseBean baseBean = new Gson().fromJson(jsonData, ShareMenuBaseBean.class);
                        if (baseBean.getData() != null && baseBean.getData().size() >= 1) {
                            CacheManager.getInstance().saveNewByPageFlag("shareMenu", jsonData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getShareMenu(new HashMap<String, String>(), callback);
    }

    /**
     * 栏目，存入缓存 "##columTab"+类型
     */
    public void loadColumn(final String columTab) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // getString throws when data is missing; the catch then leaves the cache
                    // unchanged. Status is checked only after this read. A columTab of "3" is
                    // cached under "##columTab3".
                    String data = jsonObject.getString("data");
                    if (jsonObject.getInt("status") == 200 && !StringUtils.isEmpty(data)) {
                        CacheManager.getInstance().saveNewByPageFlag("##columTab" + columTab, data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.httpGetColums(columTab, callback);
    }

    /**
     * 创建投票前检查融媒号：已有融媒号时打开创建投票页，没有时先绑定手机号再开通
     */
    public void checkRMH() {
        // hideDialog runs first in success, failure and onFail, so the dialog is closed after any
        // reply.
        mainView.showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                mainView.hideDialog();
                String yidahaoId = "";
                // Missing or unparseable data leaves yidahaoId empty, which sends the flow to the
                // phone or open dialog.
                try {
                    JSONObject data = new JSONObject(jsonData).optJSONObject("data");
                    if (data != null) {
                        yidahaoId = data.optString("yidahaoId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Order matters. An existing id opens the vote page at once. Without an id, a user
                // with no stored mobile must bind a phone first (bindPhone then calls checkRMH
                // again); otherwise the open dialog leads to openRMH.
                if (!StringUtils.isEmpty(yidahaoId)) {
                    CacheManager.getInstance().saveNewByPageFlag("yidahaoId", yidahaoId);
                    startCreateVote();
                } else if (StringUtils.isEmpty(LoginKeyUtil.getUserMobile())) {
                    mainView.showPhoneDlg();
                } else {
                    mainView.showOpenDlg();
                }
            }

            @Override
            public void failure(String s) {
                mainView.hideDialog();
            }

            @Override
            public void onFail() {
                super.onFail();
                mainView.hideDialog();
                ToastUtil.show("网络不给力!");
            }
        };
        httpProxy.rmhCheck(callback, params);
    }

    /**
     * 一键开通融媒号，开通后打开创建投票页
     */
    public void openRMH() {
        mainView.showDialog();
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                mainView.hideDialog();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Any 200 reply opens the vote page, even when data has no yidahaoId; an id is
                    // cached only when it is non-empty.
                    if (jsonObject.optInt("status") == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null && !StringUtils.isEmpty(data.optString("yidahaoId"))) {
                            CacheManager.getInstance().saveNewByPageFlag("yidahaoId", data.optString("yidahaoId"));
                        }
                        ToastUtil.show("开通成功");
                        startCreateVote();
                    } else {
                        ToastUtil.show(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                mainView.hideDialog();
            }

            @Override
            public void onFail() {
                super.onFail();
                mainView.hideDialog();
                ToastUtil.show("网络不给力!");
            }
        };
        httpProxy.rmhOpen(callback);
    }

    /**
     * 绑定手机号，绑定后再检查融媒号
     */
    public void bindPhone(final String phone) {
        mainView.showDialog();
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                mainView.hideDialog();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.optInt("status") == 200) {
                        // The mobile is stored only after the server accepts it, so the repeated
                        // checkRMH skips the phone dialog and moves on.
                        LoginKeyUtil.setUserMobile(phone);
                        checkRMH();
                    } else {
                        ToastUtil.show(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                mainView.hideDialog();
            }

            @Override
            public void onFail() {
                super.onFail();
                mainView.hideDialog();
                ToastUtil.show("网络不给力!");
            }
        };
        httpProxy.rmhBind(phone, callback);
    }

    /**
     * 打开创建投票页
     */
    private void startCreateVote() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SimpleWebActivity.class);
        intent.putExtra("title", "创建投票");
        // The user id is appended directly after URL_CREATE_VOTE, and centerId follows as another
        // query parameter, e.g. base + "u1" + "&centerId=" + "c9".
        intent.putExtra("url", HttpUrl.URL_CREATE_VOTE + LoginKeyUtil.getBizUserId() + "&centerId=" + HttpRequest.getCenterId());
        activity.startActivity(intent);
    }
}
