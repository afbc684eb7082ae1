/*
 * Exposes methods to JavaScript running in a WebView. Each annotated method is called by page
 * script and either starts a native screen through the constructor's Context, hands the action to
 * a host callback, or returns login and user data as plain values. Many entries check
 * LoginKeyUtil.isLogin first and show a toast instead of navigating when nobody is logged in.
 * Scanning, closing the page, picking a short video and creating a vote go to the ScanInterface
 * host, and closing a popup goes to a PopInterface set later. Joining a group chat goes through
 * HttpProxy and opens the chat only after the server reply confirms it.
 */
package com.ellalin.BaseUtils;

import android.app.Activity;
import android.ccb.llbt.ccbgovpaylibrary.SDKWebViewActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.baoliao.KnockActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.follow.FollowAndFansActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.galmera.dailynews.serviceintent.ServiceHelpActivity;
import com.galmera.dailynews.setting.IntroduceActivity;
import com.galmera.dailynews.task.MineTaskActivity;
import com.galmera.dailynews.ui.ydmain.OrderBusinessTypeActivity;
import com.galmera.dailynews.ui.ydmain.UserInfoQueryActivity;
import com.galmera.dailynews.ui.ydmain.ZxingActivity;
import com.galmera.dailynews.util.GifSizeFilter;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;
import com.galmera.dailynews.vote.VoteActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android calls the annotated methods on the WebView's JavaScript bridge thread, not the main
 * thread, so every call from page script arrives on that thread.
 */
public class WebViewIntent {

    /**
     * This must be called before page script invokes canclePopWindow, because that method calls
     * popInterface with no null check.
     */
    public void setPopInterface(PopInterface popInterface) {
        this.popInterface = popInterface;
    }

    /**
     * The hosting screen implements these callbacks for the actions the bridge passes on instead
     * of performing itself.
     */
    public interface ScanInterface{
        public void scanCallBack();
        public void cancleActivity();
        public void smallVideoCallBack();
        public void createVoteCallBack();
        void setTitle(String title);
    }

    /**
     * This stays null when the no-argument constructor is used, yet closeActivity, intentScan,
     * intentSendSmallVideo and intentCreateVote call it directly.
     */
    private ScanInterface scanInterface;
    private HttpProxy httpProxy;
    private Context context;
    public final static int REQUEST_CODE_SCAN = 0x02;
    public final static int TAKE_PHOTO_REQUEST_CODE = 3;
    /**
     * Passed unchanged to the help screen by intentOnlineHelp and intentOnlineAdvice.
     */
    private String contentId;

    /**
     * Each instance builds its own HttpProxy, which only joinGroup uses.
     */
    public WebViewIntent(Context context,ScanInterface scanInterface,String contentId) {
        this.context = context;
        this.scanInterface = scanInterface;
        httpProxy = new HttpProxy();
        this.contentId = contentId;
    }

    /**
     * Every field stays null, so an instance built this way can serve only members that touch none
     * of context, scanInterface or httpProxy, such as getIsLogin, getBasicInfo or cancleAlert.
     */
    public WebViewIntent() {
    }

    /**
     * Lets page script close the native screen that hosts it, through the host callback.
     */
    @JavascriptInterface
    public void closeActivity(){
        scanInterface.cancleActivity();
    }

    //我的收藏
    @JavascriptInterface
    public void intentCollection() {
        // Login gate shared by most entries below: without a login the user only sees a toast and
        // no screen opens.
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            // The second argument selects the list, 0 here and 1 in intentHistory.
            UiNavigateUtil.startCollectionActivity(context, 0);
        }
    }

    //我的历史
    @JavascriptInterface
    public void intentHistory() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            UiNavigateUtil.startCollectionActivity(context, 1);
        }
    }

    //我的关注
    @JavascriptInterface
    public void intentFollow() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            Intent intent = new Intent(context, FollowAndFansActivity.class);
            intent.putExtra("follow", "我的关注");
            intent.putExtra("fans", "我的粉丝");
            // The two follow/fans intents are identical except for this type value, 0 here and 1
            // in intentFans.
            intent.putExtra("type", 0);
            intent.putExtra("userId", LoginKeyUtil.getBizUserId());
            context.startActivity(intent);
        }
    }

    //我的粉丝
    @JavascriptInterface
    public void intentFans() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            Intent intent = new Intent(context, FollowAndFansActivity.class);
            intent.putExtra("follow", "我的关注");
            intent.putExtra("fans", "我的粉丝");
            intent.putExtra("type", 1);
            intent.putExtra("userId", LoginKeyUtil.getBizUserId());
            context.startActivity(intent);
        }
    }

    //我的文章
    @JavascriptInterface
    public void intentAuthor() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            // Opens the author screen for the logged-in user's own id and name. intentAuthorInfo
            // below takes both values from the page and does no login check.
            UiNavigateUtil.startAuthorActivity(context, LoginKeyUtil.getUserID(), LoginKeyUtil.getUserName());
        }
    }

    @JavascriptInterface
    public void intentAuthorInfo(String userId, String userName) {
        UiNavigateUtil.startAuthorActivity(context, userId, userName);
    }

    @JavascriptInterface
    public void intentQRcode() {
        Intent intent = new Intent(context, ZxingActivity.class);
        context.startActivity(intent);
    }

    //我的任务
    @JavascriptInterface
    public void intentMyTask() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            Intent intent = new Intent(context, MineTaskActivity.class);
            context.startActivity(intent);
        }
    }

    //私信
    @JavascriptInterface
    public void intentPrivateLetter() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            UiNavigateUtil.startDirectMsgActivity(context);
        }
    }

    //我的爆料
    @JavascriptInterface
    public void intentMyBaoLiao() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            Intent intent = new Intent(context, KnockActivity.class);
            context.startActivity(intent);
        }
    }

    //我的投票
    @JavascriptInterface
    public void intentMyVote() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            Intent intent = new Intent(context, VoteActivity.class);
            context.startActivity(intent);
        }
    }

    //实名认证
    @JavascriptInterface
    public void intentCertification() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            UiNavigateUtil.startRealNameActivity(context);
        }
    }

    //我的通知
    @JavascriptInterface
    public void intentNotification() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            UiNavigateUtil.startMessageListActivity(context);
        }
    }

    //在线客服
    @JavascriptInterface
    public void intentOnlineService() {
        UiNavigateUtil.startFeedbackActivity(context);
    }

    //我的推广
    @JavascriptInterface
    public void intentPromotionList() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            UiNavigateUtil.startInviteDetailActivity(context);
        }
    }

    //模式
    @JavascriptInterface
    public void intentThemeSetting() {
        // The cast needs the constructor's Context to be an Activity, otherwise it throws
        // ClassCastException.
        UiNavigateUtil.startThemeSettingActivity((Activity) context);
    }

    //应用推荐
    @JavascriptInterface
    public void intentAppSpread() {
        UiNavigateUtil.startSpreadActivity(context);
    }

    //邀请码
    @JavascriptInterface
    public void intentInvitationCode() {
        UiNavigateUtil.startInviteCodeActivity(context);
    }

    //系统设置
    @JavascriptInterface
    public void intentSystenSetting() {
        UiNavigateUtil.startSettingActivity(context, false, "");
    }

    //关于
    @JavascriptInterface
    public void intentAbout() {
        Intent intent = new Intent(context, IntroduceActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void intentTelephone() {
        UiNavigateUtil.startTelListActivity(context);
    }

    @JavascriptInterface
    public void intentScan(){
        // Scanning is started by the host through the callback, not by this class.
        scanInterface.scanCallBack();
    }

    @JavascriptInterface
    public void intentSearch(String search) {
        UiNavigateUtil.startSearchActivity(context, search);
    }

    //登录
    @JavascriptInterface
    public void intentlogin() {
        UiNavigateUtil.startUserCenterActivity(context);
    }

    //跳转到新闻详情
    @JavascriptInterface
    public void intentNewDetail(String tabId, String id, String columnId) {
        Intent intent = new Intent(context, NewDetailActivity.class);
        intent.putExtra("FROM", tabId);
        intent.putExtra("ID", id);
        intent.putExtra("COLUMNID", columnId);
        context.startActivity(intent);
    }

    //视频播放页面
    @JavascriptInterface
    public void intentNewsPlayer(String tabId, String id, String columnId) {
        // Sends the same FROM, ID and COLUMNID extras as intentNewDetail, so the page reaches
        // either detail screen with one argument shape.
        Intent intent = new Intent(context, NewsPlayerActivity.class);
        intent.putExtra("FROM", tabId);
        intent.putExtra("ID", id);
        intent.putExtra("COLUMNID", columnId);
        context.startActivity(intent);
    }

    //个人中心页面
    @JavascriptInterface
    public void intentUserInfo() {
        UiNavigateUtil.startUserCenterActivity(context);
    }

    @JavascriptInterface
    public void intentSendTuWen() {
        UiNavigateUtil.startPulbishAskActivity(context);
    }

    @JavascriptInterface
    public void intentSendVideo() {
        // Opens the Matisse picker on the hosting Activity, limited to videos with one selection,
        // and uses Glide for thumbnails at 0.85 scale. The chosen item comes back to that
        // Activity's onActivityResult with request code 125, so the receiving code must match that
        // number. The cast again requires an Activity context.
        Matisse.from((Activity) context)
                .choose(MimeType.ofVideo())
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 314572800))
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(125);
    }

    @JavascriptInterface
    public void intentSendSmallVideo() {
        scanInterface.smallVideoCallBack();
    }

    @JavascriptInterface
    public void intentSendBaoliao() {
        UiNavigateUtil.startPulbishBaoLiaoActivity(context, "我要爆料");
    }

    //创建投票
    @JavascriptInterface
    public void intentCreateVote() {
        scanInterface.createVoteCallBack();
    }

    //推荐用户
    @JavascriptInterface
    public void intentRecommendUser(){
        UiNavigateUtil.startRecommendFollowActivity(context);
    }

    //在线帮助
    @JavascriptInterface
    public void intentOnlineHelp() {
        // Help and advice open the same screen with the stored contentId and differ only in the
        // mode argument, 1 here and 2 in intentOnlineAdvice.
        ServiceHelpActivity.getInstance(context,contentId,1);
    }

    @JavascriptInterface
    public void intentOnlineAdvice() {
        ServiceHelpActivity.getInstance(context,contentId,2);
    }

    //跳转到群聊
    @JavascriptInterface
    public void intentChat(String title,String groupId) {
        // Concatenating with an empty string passes groupId on as a String. A null groupId becomes
        // the text null.
        ChatActivity.getInstance(context,title,groupId+"");
    }

    //h5加入群聊
    @JavascriptInterface
    public void intentJoinGroupWithChat(String groupId) {
        // Unlike intentChat, this joins the group on the server first, and the chat opens only on
        // a confirmed reply.
        joinGroup(groupId);
    }

    @JavascriptInterface
    public void intentAtlas(String imgUrl){
        // The page sends all image URLs as one comma-separated string. For example "a.jpg,b.jpg"
        // becomes a two-element array given to the photo browser, with no current image selected.
        if(!StringUtils.isEmpty(imgUrl)){
            String[] img = imgUrl.split(",");
            if(img.length>0){
                Intent intent = new Intent();
                intent.putExtra("imageUrls", img);
                intent.putExtra("curImageUrl", "");
                intent.setClass(context, PhotoBrowserActivity.class);
                context.startActivity(intent);
            }
        }
    }

    //快速查询
    @JavascriptInterface
    public void intentEstateQueryInfo() {
        UserInfoQueryActivity.getInstance(context);
    }

    //快速预约
    @JavascriptInterface
    public void intentEstateMakeAppointment(String url) {
        // Unlike the other login gates, this one also opens the user center after the toast so the
        // user can log in right away.
        if(!LoginKeyUtil.isLogin()){
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(context);
        }else{
            OrderBusinessTypeActivity.getInstance(context,url);
        }
    }

    //切换城市
    @JavascriptInterface
    public void intentCityChange() {
        UiNavigateUtil.startCityChangeActivity(context);
    }


    //切换城市
    @JavascriptInterface
    public void intentCityChange(String name) {
        UiNavigateUtil.startCityChangeActivity(context);
    }

    @JavascriptInterface
    public void intentSDKWebViewActivity(String url){
        // The page URL is handed unchanged to the SDK web screen under the "url" extra.
        Intent intent = new Intent(context, SDKWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public String getHtmlMd5(){
        // Returns to the page whatever MD5.getHtmlMd5 produces for the business user id.
        return MD5.getHtmlMd5(LoginKeyUtil.getBizUserId());
    }

    //是否有登陆状态
    @JavascriptInterface
    public int getIsLogin(){
        // JavaScript receives the login state as a number, 1 when logged in and 0 otherwise.
        int loginState = 0;
        if(LoginKeyUtil.isLogin()){
            loginState = 1;
        }else{
            loginState = 0;
        }
        return loginState;
    }

    /**
     * Holds the most recent alert so that cancleAlert and the auto-close timer can reach it. Each
     * showLocalAlert call replaces it.
     */
    private MaterialDialog clearDlg2;
    //显示Alert消息
    @JavascriptInterface
    public void showLocalAlert(String message){
        try{
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .title("提示")
                    .content(message)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    });
            // A new dialog is built on each call, so the page can show a new message every time.
            clearDlg2 = builder.build();
            if (!clearDlg2.isShowing()) {
                if(clearDlg2 != null){
                    clearDlg2.show();
                }
            }
            // 一秒后自动关闭
            java.util.Timer timer = new Timer();
            // The timer task reads clearDlg2 when it fires, one second later, so it closes
            // whichever dialog the field holds at that moment.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    clearDlg2.dismiss();
                }
            }, 1000);

        }catch (Exception e){

        }
    }

    /**
     * Lets native code close the latest alert before its one-second timer runs. It does nothing if
     * no alert has been shown yet.
     */
    public void cancleAlert(){
        if(clearDlg2 != null){
            clearDlg2.dismiss();
        }
    }

    //获取用户基本信息 返回值是jsonobject.toString
    @JavascriptInterface
    public String getBasicInfo(){
        // Every value is put as a string, and the page receives the object serialized as JSON
        // text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", LoginKeyUtil.getBizUserId());
            jsonObject.put("deviceType", "1");
            jsonObject.put("nickname", LoginKeyUtil.getUserName());
            // An empty user type is sent as "0" rather than as an empty string.
            jsonObject.put("userType",StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType());
            // Coordinates come from LocationUtils' stored values, turned into text with
            // String.valueOf.
            jsonObject.put("longitude", String.valueOf(LocationUtils.longitudeValue));
            jsonObject.put("latitude", String.valueOf(LocationUtils.latitudeValue));
            jsonObject.put("version", VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()));
            jsonObject.put("userPhone", LoginKeyUtil.getUserMobile());
            jsonObject.put("userPhoto", LoginKeyUtil.getUserPhoto());
            jsonObject.put("imei", App.getImei());
            if(LoginKeyUtil.isLogin()){
                jsonObject.put("isLogin", "1");
            }else{
                jsonObject.put("isLogin", "0");
            }
        } catch (JSONException e) {
            // If a put throws, the fields already added are still returned, because the object is
            // serialized after the catch.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //加入群聊
    public void joinGroup(final String groupId) {
        // The callback runs when HttpProxy finishes the request. Failure and any status other than
        // 200 leave the user on the current page with no message.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // optInt yields 0 when status is missing, so a reply without a status counts
                    // as not joined.
                    if (json.optInt("status") == 200) {
                        String data = json.getString("data");
                        // Only the exact data value "joined" opens the chat. A missing data field
                        // throws JSONException, which the catch absorbs.
                        if (data.equals("joined")) {
                            // The chat opens with an empty title because the join reply carries
                            // only a status and a data value.
                            ChatActivity.getInstance(context,"",groupId);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        // The request is sent with the group id exactly as the page passed it.
        httpProxy.joinGroup(groupId, callback);
    }

    /**
     * Implemented by whoever shows the popup that hosts this page, so page script can ask for it
     * to close.
     */
    public interface PopInterface{
        public void canclePopWindow();
    }

    private PopInterface popInterface;

    @JavascriptInterface
    public void canclePopWindow(){
        // The page closes its popup through the host callback. A PopInterface must have been set
        // first.
        popInterface.canclePopWindow();
    }

}
