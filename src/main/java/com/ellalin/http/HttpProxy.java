/*
 * Sends the app's requests to its backend services. Each public method fills a string parameter
 * map with fixed values, with identity values read from LoginKeyUtil or App at call time, and with
 * caller input. It then passes that map, an endpoint and a callback to one method of the shared
 * HttpRequest. Methods that receive a parms map write into the caller's own map, so a caller value
 * under the same key is replaced and the map keeps the added entries afterwards. Methods without a
 * map parameter build a fresh HashMap each call. File variants take a second map of File objects,
 * and progress variants also pass a form field name and a ProgressListener.
 */
package com.ellalin.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.hddlove.R;
import com.galmera.dailynews.App;
import com.galmera.dailynews.author.entity.BaoMingEntity;
import com.galmera.dailynews.author.entity.CountryAllEntity;
import com.galmera.dailynews.author.entity.CountryEntity;
import com.galmera.dailynews.author.entity.CountryGroupEntity;
import com.galmera.dailynews.author.entity.CountryNewsDetail;
import com.galmera.dailynews.author.entity.goodRankEntity;
import com.galmera.dailynews.baoliao.BaseEntity;
import com.galmera.dailynews.city.CityChangeBean;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.entity.AgreeEntity;
import com.galmera.dailynews.content.entity.BottomEntity;
import com.galmera.dailynews.content.entity.ForwardDetailEntity;
import com.galmera.dailynews.content.entity.NewRootBean;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.group.entity.TagEntity;
import com.galmera.dailynews.live.entity.Live;
import com.galmera.dailynews.promotionlist.entity.InviteEntity;
import com.galmera.dailynews.promotionlist.entity.LogsEntity;
import com.galmera.dailynews.question.entity.BaseBannerEntity;
import com.galmera.dailynews.question.entity.BaseCommitEntity;
import com.galmera.dailynews.question.entity.BaseQuestionEntity;
import com.galmera.dailynews.question.entity.MineQuesHeadEntity;
import com.galmera.dailynews.score.bean.ScoreBean;
import com.galmera.dailynews.task.entity.BaseTaskEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.LiveDetail;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FollowAndFansBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.entity.LiveArticleEntity;
import com.galmera.dailynews.vote.entity.BaseVoteEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no state of its own besides the HttpRequest, and every method returns void, so results
 * reach the caller only through the callback it passes in. Identity is read from LoginKeyUtil at
 * each call, so one instance kept across a login or logout sends whatever identity is current when
 * the method runs.
 */
public class HttpProxy {

    /**
     * Every method delegates to this one HttpRequest. It is created in the constructor and never
     * reassigned, so each HttpProxy owns a separate instance and two proxies do not share one.
     */
    private HttpRequest httpRequest;

    /**
     * Creating the HttpRequest here means a proxy is usable as soon as it is constructed; no setup
     * call has to come first.
     */
    public HttpProxy() {
        httpRequest = new HttpRequest();
    }

    /**
     * Inserts the business user id from LoginKeyUtil between the id and singerMode. The other
     * arguments go unchanged to the dedicated HttpRequest method, which builds its own request
     * instead of taking a map from here.
     */
    public void httpGetNews(String id, boolean singerMode, ResponsJsonObjectData<NewDetail> httpResponsData) {
        httpRequest.httpGetNews(id, LoginKeyUtil.getBizUserId(), singerMode, httpResponsData);
    }

    /**
     * 获取用户的token
     */
    public void getToken(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The put replaces any deviceType the caller had stored. The endpoint is held in a local
        // string here rather than taken from HttpUrl like some other calls.
        parms.put("deviceType", "1");
        String url = "http://10.143.132.247:8080/test-auth-web/test/getUser";
        httpRequest.httpRequest(url, parms, httpResponsData);
    }

    /**
     * 根据地理位置获得专属服务
     */
    public void byLocalityGetUrl(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The endpoint comes from the HttpUrl.ADDRESS_URL constant, so editing that constant
        // redirects this call. Only deviceType is added; the caller supplies everything else.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.ADDRESS_URL, parms, httpResponsData);
    }

    /**
     * The business user id is inserted between the question id and the offset. The offset travels
     * as a string, so the caller formats any paging number before calling.
     */
    public void httpGetAnwser(String questionId, String offset, ResponsJsonObjectData<NewDetail> httpResponsData) {
        httpRequest.httpGetAnwser(questionId, LoginKeyUtil.getBizUserId(), offset, httpResponsData);
    }

    /**
     * Only the reply id comes from the caller; the business user id is read from LoginKeyUtil at
     * call time.
     */
    public void httpGetCommentReply(String replyId, ResponsStringData httpResponsData) {
        httpRequest.httpGetCommentReply(replyId, LoginKeyUtil.getBizUserId(), httpResponsData);
    }

    public void httpGetActyNews(String id, ResponsJsonObjectData<NewDetail> httpResponsData) {
        // The logged-in case starts from user set to getUserID, and both appUser and userName set
        // to getUserName, so those two carry the same value.
        String user = LoginKeyUtil.getUserID();
        String appUser = LoginKeyUtil.getUserName();
        String userName = LoginKeyUtil.getUserName();
        // When LoginKeyUtil reports no login, all three locals are replaced by the same getAsYouke
        // value, so the request carries one identifier in three places.
        if (!LoginKeyUtil.isLogin()) {
            user = LoginKeyUtil.getAsYouke();
            appUser = LoginKeyUtil.getAsYouke();
            userName = LoginKeyUtil.getAsYouke();
        }
        // The arguments go in the order appUser, userName, user, which is not the order the locals
        // are declared in. Swapping them would send the id where a name is expected.
        httpRequest.httpGetActyNews(id, appUser, userName, user, httpResponsData);
    }

    /**
     * Only deviceType is added. Message content and recipients must already be in parms.
     */
    public void sendMessage(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/opinion-monitor/api/message/send", parms, httpResponsData);
    }

    public void sendSmsCode(String phone, int timeStamp, final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The phone number goes under mobile, and type is fixed to "10000". Because these puts run
        // inside the method, a caller cannot override them by pre-filling the same keys.
        parms.put("mobile", phone);
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/api/user/sendSmsCode", parms, httpResponsData);
    }

    public void login(String phone, String code, final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The phone number goes under both mobile and userAccount, and the code under code.
        // deviceToken is read from App.getImei when this runs, so it reflects the device at call
        // time.
        parms.put("mobile", phone);
        parms.put("code", code);
        parms.put("type", "10000");
        parms.put("userAccount", phone);
        parms.put("deviceToken", App.getImei());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/api/user/regist", parms, httpResponsData);
    }

    public void threeLogin(String openId, String loginType, String userName, String headUrl, final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // All four identity arguments overwrite any caller entries with the same keys. platform
        // and deviceType are both fixed to "1", and the device token comes from App.getImei as in
        // login.
        parms.put("openId", openId);
        parms.put("loginType", loginType);
        parms.put("userName", userName);
        parms.put("headUrl", headUrl);
        parms.put("deviceType", "1");
        parms.put("platform", "1");
        parms.put("deviceToken", App.getImei());
        httpRequest.httpRequest("http://api.example:8360/api/user/threeLogin", parms, httpResponsData);
    }

    /**
     * 克隆用户
     */
    public void cloneUser(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added here. Which user the request refers to must already be in
        // parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/api/user/cloneUser", parms, httpResponsData);
    }

    /**
     * 绑定手机号
     */
    public void bindMobile(String phone, String code, final ResponsStringData httpResponsData) {
        // A fresh map is used, so no entries from earlier requests can leak in. The user id comes
        // from LoginKeyUtil, so this should run only after a business user id exists.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("mobile", phone);
        parms.put("code", code);
        parms.put("deviceType", "1");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://api.example:8360/a/userApi/bindMobile", parms, httpResponsData);
    }

    public void checkVersion(final ResponsStringData httpResponsData) {
        // A fresh map is built, so the caller passes only the callback. Every field is read from
        // static or app-wide state at the moment of the call.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        parms.put("appType", "1");
        // Longitude and latitude come from the static fields of LocationUtils through
        // String.valueOf. The request carries whatever those fields last held, which may predate
        // the current position.
        parms.put("longitude", String.valueOf(LocationUtils.longitudeValue));
        parms.put("latitude", String.valueOf(LocationUtils.latitudeValue));
        // versionCode and version both receive getLocalVersion turned into a string by
        // concatenation with an empty string. A local version of 42 therefore sends "42" under
        // both keys.
        parms.put("versionCode", VersionUtil.getLocalVersion(App.getInstance().getBaseContext()) + "");
        parms.put("version", VersionUtil.getLocalVersion(App.getInstance().getBaseContext()) + "");
        // The app name is looked up through the application's base context, so this works without
        // an Activity.
        parms.put("appName", VersionUtil.getAppName(App.getInstance().getBaseContext()));
        httpRequest.httpRequest("http://api.example:8360/a/versionApi/checkVersion", parms, httpResponsData);
    }

    public void createLiveRoom(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The user id is read into a local first and then put, so the value sent is the one
        // current when the method starts.
        String userId = LoginKeyUtil.getBizUserId();
        parms.put("userId", userId);
        parms.put("deviceType", "1");
        parms.put("type", "10000");
        httpRequest.httpRequest("http://api.example:8360/api/live/createRoom", parms, httpResponsData);
    }

    public void loadUserOnlyId(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The device token here comes from App.getImei2, while login and threeLogin read
        // App.getImei. Changing either accessor affects only the calls that use it.
        parms.put("deviceToken", App.getImei2());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/api/user/checkByDeviceToken", parms, httpResponsData);
    }

    /**
     * 获取所有的广告
     *
     * @param httpResponsData
     */
    public void getAPPADs(final ResponsStringData httpResponsData) {
        HashMap<String, String> params = new HashMap<>();
        if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("localityCenterId"))) {
            params.put("centerId", "1");
        } else {
            params.put("centerId", "1");
        }
        // appId is fixed to "2" and no user id is added, so the request is the same whether or not
        // anyone is logged in.
        params.put("appId", "2");
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://ads.example/a/appAdvetiseInfo/findListByPosition", params, httpResponsData);
    }

    public void closeLiveRoom(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // type, userId and deviceType overwrite caller entries with the same keys. The room being
        // closed must be identified by the caller's own entries.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/api/live/closeRoom", parms, httpResponsData);
    }

    public void loadLiveRoomChatAndComments(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Reaches the same comment-list endpoint as loadLiveCommnets, but with type "10000" and
        // without the appUser, user and userName fields that method adds.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/findLiveCommentList", parms, httpResponsData);
    }

    public void addLiveRoomChatAndComments(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Reaches the same endpoint as sendCommentForLive. Here appUser is the business user name,
        // while sendCommentForLive fills appUser from getUserName.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/addLiveComment", parms, httpResponsData);
    }

    public void loadHomeList(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // The callback is typed to RootNew, unlike the string callbacks of most methods. searchTag
        // reaches the same endpoint but adds no fields at all.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/newFindList", parms, httpResponsData);
    }

    public void loadQuestionList(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // No user id is added here. getQuesList reaches the same endpoint and adds userId and
        // createById.
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findQuestionList", parms, httpResponsData);
    }

    public void loadHotList(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // Same key set as loadHomeList and loadNewList; the three differ only in endpoint.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findHotList", parms, httpResponsData);
    }

    public void loadNewList(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // Like loadHotList, the user id is the business id at call time, so an empty id still goes
        // out as whatever LoginKeyUtil returns.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findNewList", parms, httpResponsData);
    }

    public void loadHotRankList(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Unlike the hot and new lists, this ranking takes a plain string callback, so the caller
        // parses the response itself.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/hotContentRank", parms, httpResponsData);
    }

    public void loadQuestionBanner(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Sends the same keys to the same endpoint as answerBanner; the two differ only in
        // callback type.
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/getBanner", parms, httpResponsData);
    }

    public void loadHomeListTest(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // Adds the same keys as loadHomeList but posts to a different fixed endpoint with its own
        // host.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://10.143.132.111:8082/a/contentApi/findList", parms, httpResponsData);
    }

    public void loadDislikeList(final ResponsStringData httpResponsData) {
        // Takes no parameters. HttpRequest.httpGetDislikes builds the whole request, so nothing
        // about the current user is added here.
        httpRequest.httpGetDislikes(httpResponsData);
    }

    public void setDislike(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Reaches the same endpoint with the same two keys as baseAgreeCancel; only the callback
        // type differs.
        String userId = LoginKeyUtil.getBizUserId();
        parms.put("userId", userId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/save/dislike", parms, httpResponsData);
    }

    public void setFindImagesList(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only userId and deviceType are added. Paging or content ids must come from the caller's
        // map.
        String userId = LoginKeyUtil.getBizUserId();
        parms.put("userId", userId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/content/findImgsList", parms, httpResponsData);
    }

    public void loadZhiboList(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // type "10000" and the business user id overwrite any caller values under those keys.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/findList", parms, httpResponsData);
    }

    public void loadZhiboFllowAdd(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // appUser is filled from getUserID, an id rather than a name, while userId is the business
        // id. Both refer to the current user.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getUserID());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/addLiveFlolow", parms, httpResponsData);
    }

    public void loadZhiboFllowDel(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Adds the same four fields as loadZhiboFllowAdd. Only the endpoint differs, so the
        // caller's map decides which live item is unfollowed.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getUserID());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/deleteLiveFlolow", parms, httpResponsData);
    }

    /**
     * 点赞
     */
    public void newsPraise(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // A logged-in user is sent as the business id. Otherwise userId is getLoginOnlyId, so the
        // request always carries some id.
        if (LoginKeyUtil.isLogin()) {
            parms.put("userId", LoginKeyUtil.getBizUserId());
        } else {
            parms.put("userId", LoginKeyUtil.getLoginOnlyId());
        }
        // appUser is the business user name in both branches, so without a login it carries
        // whatever getBizUserName returns at that time.
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/praise", parms, httpResponsData);
    }

    /**
     * 收藏
     */
    public void collectNews(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // userId is the business id whether or not anyone is logged in; unlike newsPraise there is
        // no getLoginOnlyId fallback.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        // When getBizUserName is empty per StringUtils.isEmpty, the fixed anonymous label is sent
        // instead. The name is read twice, once for the test and once for the value.
        parms.put("appUser", StringUtils.isEmpty(LoginKeyUtil.getBizUserName()) ? "匿名用户" : LoginKeyUtil.getBizUserName());
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/save/collection", parms, httpResponsData);
    }

    /**
     * 取消收藏
     */
    public void cancleCollectNews(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Reaches the same endpoint as deleteCollect and baseCollecnCancel. This method also sends
        // appUser, with the same anonymous fallback as collectNews.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        parms.put("appUser", StringUtils.isEmpty(LoginKeyUtil.getBizUserName()) ? "匿名用户" : LoginKeyUtil.getBizUserName());
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/cancle/collection", parms, httpResponsData);
    }

    /**
     * 上传文件
     */
    public void uploadFile(String url, File file, ResponsStringData httpResponsData) {
        // The caller supplies the full URL. No parameter map or deviceType is involved; the file
        // and callback go straight to HttpRequest.uploadFile.
        httpRequest.uploadFile(url, file, httpResponsData);
    }

    /**
     * 获取栏目信息
     */
    public void httpGetColums(String columId, ResponsStringData httpResponsData) {
        // The user id is read once into a local and passed with columId to the dedicated
        // HttpRequest method.
        String userId = LoginKeyUtil.getBizUserId();
        httpRequest.httpGetColums(userId, columId, httpResponsData);
    }

    /**
     * 保存订阅栏目
     *
     * @param columnSort   栏目排序
     * @param likeColumnId 关注栏目id
     */
    public void httpSaveColums(String columnSort, String likeColumnId, ResponsStringData httpResponsData) {
        // A fresh map is built from the two arguments, which go in as the caller formatted them.
        // Sort order and ids are not checked here.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("columnSort", columnSort);
        parms.put("likeColumnId", likeColumnId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/saveColumnSort", parms, httpResponsData);
    }

    public void loadTaskDetail(String taskId, ResponsStringData httpResponsData) {
        // The user id is read into a local and sent with taskId; the request itself is built
        // inside HttpRequest.getTaskDetail.
        String userId = LoginKeyUtil.getBizUserId();
        httpRequest.getTaskDetail(userId, taskId, httpResponsData);
    }

    public void loadColumnLike(ResponsStringData httpResponsData) {
        // A fresh map holds only the business user id and deviceType, so the result depends only
        // on who is logged in.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserColumnLike/findListByUserId", parms, httpResponsData);
    }

    public void modifyTaskStatWorking(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // appUser is taken from getUserID while userId is the business id, the same pairing as the
        // live follow calls.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getUserID());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/task/modifyTaskStatWorking", parms, httpResponsData);
    }

    public void getPublishColums(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Reaches the same endpoint as getUserByComuln, but adds only deviceType. Here the caller
        // must supply the user fields that getUserByComuln fills in itself.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/Comuln/findRoleColunmByUserId", parms, httpResponsData);
    }

    public void getPublishBaoliaoColums(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Uses the same service as publishBaoliao and the other prize and ranking calls, not the
        // main content service.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/KoApp/getType", parms, httpResponsData);
    }

    public void feedback(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Adds the business user id and deviceType. The feedback text itself must already be in
        // parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/customerOnlineService/addComments", parms, httpResponsData);
    }

    public void replyback( final ResponsStringData httpResponsData) {
        // Builds a fresh map, so the replies requested belong only to the business user id current
        // at call time.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/customerOnlineService/findReplyList", parms, httpResponsData);
    }


    /**
     * 常见问题接口
     * @param httpResponsData
     */
    public void commentQuestion(final ResponsStringData httpResponsData){
        // centerId is fixed to "1" and the map is fresh, so this call needs nothing from the
        // caller but the callback.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        parms.put("centerId", "1");
        httpRequest.httpRequest("http://10.143.132.247:8091/customer_interface/knowledgeBase/findListByFAQ", parms, httpResponsData);
    }

    /**
     * 查找答案接口
     * @param str  搜索文字
     * @param httpResponsData
     */
    public void searchQuestion(String str,ResponsStringData httpResponsData){
        // str goes in unchanged under searchStr. A null str is stored as a null map value, which
        // HashMap accepts.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        parms.put("searchStr", str);
        parms.put("centerId", "1");
        httpRequest.httpRequest("http://10.143.132.247:8091/customer_interface/knowledgeBase/searchFullText", parms, httpResponsData);
    }

    /**
     * 查找答案接口（累计点击数）
     * @param str  答案id
     * @param httpResponsData
     */
    public void searchCountAdd(String str,ResponsStringData httpResponsData){
        // No deviceType is added here, unlike most calls. The map carries only userId and the id
        // passed in str.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("id", str);
        httpRequest.httpRequest("http://10.143.132.247:8091/customer_interface/knowledgeBase/addSearchCount", parms, httpResponsData);
    }

    /**
     * 模糊搜索命中数
     * @param str  答案id
     * @param httpResponsData
     */
    public void hintCountAdd(String str,ResponsStringData httpResponsData){
        // Same key set as searchCountAdd, with the id from str. Only the endpoint differs.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("id", str);
        httpRequest.httpRequest("http://10.143.132.247:8091/customer_interface/knowledgeBase/addHitCount", parms, httpResponsData);
    }

    /**
     * 人工客服
     * @param str
     * @param httpResponsData
     */
    public void humanChat(String str,ResponsStringData httpResponsData){
        // The chat text goes under content with no trimming or length check, and no deviceType is
        // added.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("content", str);
        httpRequest.httpRequest("http://10.143.132.247:8091/customer_interface/knowledgeBase/chat", parms, httpResponsData);
    }

    public void chatLogNew( final ResponsStringData httpResponsData){
        // Sends only userId in a fresh map, so each call asks for the log of whoever is logged in
        // then.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.247:8091/customer_interface/knowledgeBase/getNewChatLog", parms, httpResponsData);
    }

    public void loadSearch(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the lookup code must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appBasicInfo/getListByCode", parms, httpResponsData);
    }

    public void loadSearchAd(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the id used for the ad lookup comes from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appAdvetiseInfo/getAdveInfoByConId", parms, httpResponsData);
    }

    public void loadShareAd(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the ad position comes from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appAdvetiseInfo/getAdvetiseByPosition", parms, httpResponsData);
    }

    public void getShareMenu(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added, so the caller may pass an empty map.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appShareMenu/findAll", parms, httpResponsData);
    }

    public void uploadArtical(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // appUser is the getUserID value and userId is the business id. Article fields must
        // already be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getUserID());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/mediaAssets/uploadArtical", parms, httpResponsData);
    }

    public void loadProfile(final ResponsStringData httpResponsData){
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getUserID());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/mediaAssets/uploadArtical", parms, httpResponsData);
    }


    /**
     * 获取活动栏目
     *
     * @param columTabId 导航栏的ID
     */
    public void httpGetHuodong(String columTabId, ResponsStringData httpResponsData) {
        // columTabId goes through with the business user id to the dedicated HttpRequest method.
        String userId = LoginKeyUtil.getBizUserId();
        httpRequest.httpGetHuodong(userId, columTabId, httpResponsData);
    }

    /**
     * 获取活动新闻列表
     */
    public void loadHuodongList(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // Returns through a RootNew-typed callback, like the other list loaders. type, userId and
        // deviceType overwrite caller entries.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/activityApi/findList", parms, httpResponsData);
    }


    /**
     * 获取服务列表
     */
    public void loadServiceList(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Same three fixed fields as loadHuodongList; the caller's map narrows which services are
        // listed.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/life/getServiceList", parms, httpResponsData);
    }

    /**
     * 发布文章新闻评论
     *
     * @param httpResponsData
     */
    public void sendCommentForNews(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        parms.put("type", "10000");
        // userId is the business id and commentUserId the getUserID value. user and userName both
        // take getUserName, and the login token is added. commitForward_ sends this same set of
        // keys to the same endpoint.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("commentUserId", LoginKeyUtil.getUserID());
        parms.put("user", LoginKeyUtil.getUserName());
        parms.put("token", LoginKeyUtil.getLoginToken());
        parms.put("userName", LoginKeyUtil.getUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/save/comment", parms, httpResponsData);
    }

    /**
     * 发布直播的评论(加油)
     *
     * @param httpResponsData
     */
    public void sendCommentForLive(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        parms.put("type", "10000");
        // Adds the same fields as sendCommentForNews, plus appUser from getUserName, before
        // posting to the live comment endpoint.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("commentUserId", LoginKeyUtil.getUserID());
        parms.put("user", LoginKeyUtil.getUserName());
        parms.put("token", LoginKeyUtil.getLoginToken());
        parms.put("userName", LoginKeyUtil.getUserName());
        parms.put("appUser", LoginKeyUtil.getUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/addLiveComment", parms, httpResponsData);
    }

    /**
     * 获得用户信息
     */
    public void loadUserInfo(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        parms.put("type", "10000");
        // The login token goes under token and the user name under user, so both must be set in
        // LoginKeyUtil for the request to carry them.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("token", LoginKeyUtil.getLoginToken());
        parms.put("user", LoginKeyUtil.getUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/getUserInfo", parms, httpResponsData);
    }

    public void loadContent(String contentId, ResponsJsonObjectData<NewRootBean> httpResponsData) {
        String userId = LoginKeyUtil.getBizUserId();
        // The type is fixed to "1" through the local tyep. userId, type, token and contentId go
        // positionally to HttpRequest.httpgetContentById.
        String tyep = "1";
        String token = LoginKeyUtil.getLoginToken();
        httpRequest.httpgetContentById(userId, tyep, token, contentId, httpResponsData);
    }

    /**
     * 获取评论列表
     */
    public void httpGetNewsComments(String id, String currentCommentId, ResponsJsonObjectData<NewComents> httpResponsData) {
        // The first argument is always an empty string. The user name comes before the business
        // user id, and currentCommentId marks the position in the comment list.
        httpRequest.httpGetNewsComments("", id, LoginKeyUtil.getBizUserName(), LoginKeyUtil.getBizUserId(), currentCommentId, httpResponsData);
    }

    /**
     * 获取评论列表（指定每页数量）
     */
    public void httpGetNewsComments(String id, String currentCommentId, String pageSize, ResponsJsonObjectData<NewComents> httpResponsData) {
        // Same as the other overload, except pageSize is passed through as a string, for example
        // "20", so the caller sets the page length.
        httpRequest.httpGetNewsComments("", id, LoginKeyUtil.getBizUserName(), LoginKeyUtil.getBizUserId(), currentCommentId, pageSize, httpResponsData);
    }

    /**
     * 评论点赞
     */
    public void zanComment(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // userId follows the login check like newsPraise. When not logged in, userId holds
        // getLoginOnlyId while user still gets the business id.
        if (LoginKeyUtil.isLogin()) {
            parms.put("userId", LoginKeyUtil.getBizUserId());
        } else {
            parms.put("userId", LoginKeyUtil.getLoginOnlyId());
        }
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/zanComment", parms, httpResponsData);
    }

    /**
     * 获得直播详情
     */
    public void getLivingInfo(final HashMap<String, String> parms, final ResponsJsonObjectData<LiveDetail> httpResponsData) {
        // Reaches the same endpoint as loadLiveInfo with the same keys. Only the callback entity
        // differs, LiveDetail here and Live there, and insertion order into a HashMap does not
        // matter.
        parms.put("deviceType", "1");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        httpRequest.httpRequest("http://api.example:8360/a/live/get", parms, httpResponsData);
    }

    /**
     * 关注
     */
    public void followMe(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // appUser, user and userName all carry the business user name. The person to follow must
        // be named by the caller's entries.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/attentionUser", parms, httpResponsData);
    }

    /**
     * 加载直播内容
     */
    public void loadLiveInfo(final HashMap<String, String> parms, final ResponsJsonObjectData<Live> httpResponsData) {
        // The same five fields as getLivingInfo, answered into a Live-typed callback instead.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/get", parms, httpResponsData);
    }

    /**
     * 加载直播评论
     */
    public void loadLiveCommnets(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Unlike loadLiveRoomChatAndComments on the same endpoint, this sends the name fields and
        // no type.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/findLiveCommentList", parms, httpResponsData);
    }

    /**
     * 直播点赞
     *
     * @param parms
     * @param httpResponsData
     */
    public void zanLive(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Adds the standard five identity and device fields. Whether the request agrees or
        // disagrees must come from the caller's map.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/addLiveAgreeOrDisagree", parms, httpResponsData);
    }

    /**
     * 综合搜索
     */
    public void search(final HashMap<String, String> parms, String key, final ResponsStringData httpResponsData) {
        // key is stored under "key" and replaces any caller value there. getAnswerSearch posts to
        // the same endpoint with userId instead.
        parms.put("key", key);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/searchHighlight", parms, httpResponsData);
    }

    public void searchTag(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // Passes the caller's map unchanged, with no deviceType and no userId, to the same
        // endpoint loadHomeList uses. Whatever the caller put in the map is all that is sent.
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/newFindList", parms, httpResponsData);
    }

    /**
     * 热搜
     */
    public void loadGuess(final ResponsStringData httpResponsData) {
        HashMap<String, String> parms = new HashMap<>();
        // When no one is logged in, userId is left out of the map altogether rather than sent
        // empty.
        if (LoginKeyUtil.isLogin()) {
            parms.put("userId", LoginKeyUtil.getBizUserId());
        }

        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/getSearchHot", parms, httpResponsData);
    }

    /**
     * 获取收藏
     */
    public void loadCollection(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // user and userName both carry the business user name, unlike loadHistory, which puts the
        // id under user.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");

        httpRequest.httpRequest("http://api.example:8360/a/contentApi/collection/findList", parms, httpResponsData);
    }

    /**
     * 获取历史记录
     */
    public void loadHistory(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        // user is filled with the business user id, not the name as in loadCollection, while
        // appUser and userName hold the name.
        parms.put("user", LoginKeyUtil.getBizUserId());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/history/content", parms, httpResponsData);
    }

    /**
     * 删除历史记录
     */
    public void deleteHistory(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only userId and deviceType are added, so which history to delete comes from the caller's
        // entries.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/deleteHistroySee", parms, httpResponsData);
    }

    /**
     * 删除单条收藏
     */
    public void deleteCollect(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Same endpoint as cancleCollectNews but without appUser. The content id to remove must be
        // in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/cancle/collection", parms, httpResponsData);
    }

    /**
     * 修改用户信息
     */
    public void editUserInfo(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The standard identity fields overwrite caller entries with the same keys. Edited profile
        // values must use other keys to survive.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/user/editUserInfo", parms, httpResponsData);
    }

    /**
     * 修改用户头像
     */
    public void editPortrait(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // No File map is sent. The portrait must already be referenced by a string entry in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/user/editPortrait", parms, httpResponsData);
    }

    /**
     * 退出登录
     */
    public void logout(final ResponsStringData httpResponsData) {
        // Identity is read when this runs, so calling it after local login state is cleared sends
        // whatever LoginKeyUtil returns then.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/user/logout", parms, httpResponsData);
    }

    /**
     * 发布东西
     */
    public void publishSth(final HashMap<String, String> parms, final HashMap<String, File> files, final ResponsStringData httpResponsData) {
        // The File map goes to the four-argument HttpRequest overload. The text fields and the
        // files are sent in one request.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/content/save", parms, files, httpResponsData);
    }

    /**
     * 发布图文
     */
    public void publishTuwen(final HashMap<String, String> parms, final HashMap<String, File> files, final ResponsStringData httpResponsData) {
        // Same identity fields as publishSth, on a different endpoint; files are keyed by the
        // names the caller chose.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/publish/publishTuwen", parms, files, httpResponsData);
    }

    /**
     * 带进度的发布图文
     */
    public void publishTuwen2WithProgress(final HashMap<String, String> parms, final HashMap<String, File> files,
                                          CountingRequestBody.ProgressListener progressListener, final ResponsStringData httpResponsData) {
        // The creator goes under createById rather than userId. "files" is the form field name
        // handed to the progress upload, and progressListener receives the byte counts from
        // CountingRequestBody.
        parms.put("createById", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://api.example:8360/a/content/save", "files", parms, files, progressListener, httpResponsData);
    }

    /**
     * 发布图文
     */
    public void publishTuwen2(final HashMap<String, String> parms, final HashMap<String, File> files, final ResponsStringData httpResponsData) {
        // The same endpoint and fields as publishTuwen2WithProgress, but without progress
        // reporting.
        parms.put("createById", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/content/save", parms, files, httpResponsData);
    }

    public void publishBaoliao(final HashMap<String, String> parms, final HashMap<String, File> files, final ResponsStringData httpResponsData) {
        // Uses createById like publishTuwen2, but posts to the prize service endpoint rather than
        // the content service.
        parms.put("createById", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/KoApp/addKoAdsApp", parms, files, httpResponsData);
    }

    public void getUserByComuln(final ResponsStringData httpResponsData){
        // Fills all identity fields itself in a fresh map, so the caller passes only the callback.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/Comuln/findRoleColunmByUserId", parms, httpResponsData);
    }

    /**
     * 发布提问
     */
    public void publishAsk(final HashMap<String, String> parms, final HashMap<String, File> files, final ResponsStringData httpResponsData) {
        // Same identity fields as publishTuwen. The question text and optional files come from the
        // caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/publish/publishAsk", parms, files, httpResponsData);
    }

    /**
     * 带进度的发布视频
     */
    public void publishVideoWithProgress(final HashMap<String, String> parms, final HashMap<String, File> files,
                                         CountingRequestBody.ProgressListener progressListener, final ResponsStringData httpResponsData) {
        // The user id goes under userId here, while the Tuwen progress variant uses createById.
        // The field name passed for the files is "files".
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://api.example:8360/a/contentApi/publish/publishVideo", "files", parms, files, progressListener, httpResponsData);
    }

    /**
     * 发布视频
     */
    public void publishVideo(final HashMap<String, String> parms, final HashMap<String, File> files, final ResponsStringData httpResponsData) {
        // Non-progress twin of publishVideoWithProgress, on the same endpoint with the same
        // fields.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/publish/publishVideo", parms, files, httpResponsData);
    }

    /**
     * 发布活动
     */
    public void publishActy(final HashMap<String, String> parms, final HashMap<String, File> files, final ResponsStringData httpResponsData) {
        // Adds the standard identity fields and sends the caller's files through the multipart
        // overload.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/publish/publishActy", parms, files, httpResponsData);
    }

    /**
     * 获取推荐关注
     */
    public void findRecommend(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The standard identity fields are added. Paging for the recommendations comes from the
        // caller's map.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findRecommend", parms, httpResponsData);
    }

    /**
     * 加入活动
     */
    public void joinActy(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The activity to join must be identified in parms. The identity fields mark who joins.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/activityApi/joinActy", parms, httpResponsData);
    }

    /**
     * 按关注类型获取用户关注的全部对象
     */
    public void loadBizBanner(String type, final ResponsStringData httpResponsData) {
        // type is stored under followType. The request matches loadFollow in every field, but goes
        // to a different endpoint.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        parms.put("followType", type);
        httpRequest.httpRequest("http://api.example:8360/a/userApi/getAllFolloweds", parms, httpResponsData);
    }

    /**
     * 获取关注列表
     */
    public void loadFollow(String followType, final ResponsStringData httpResponsData) {
        // followType selects which followed list comes back. Everything else is the current
        // business identity.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("user", LoginKeyUtil.getBizUserName());
        parms.put("userName", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        parms.put("followType", followType);
        httpRequest.httpRequest("http://api.example:8360/a/userApi/getFollowerList", parms, httpResponsData);
    }

    public void loadFollowAndFans(HashMap<String, String> parms, final ResponsJsonObjectData<FollowAndFansBean> httpResponsData) {
        // Neither identity nor deviceType is added. The caller's map is sent exactly as given,
        // into a FollowAndFansBean callback.
        httpRequest.httpRequest("http://api.example:8360/a/userApi/getFollowerListWithFollowState", parms, httpResponsData);
    }

    /**
     * 获取关注的作者
     */
    public void loadFollowAuthor(String followType, String userId, String userName, final ResponsStringData httpResponsData) {
        // Identity comes from the arguments rather than LoginKeyUtil, so the caller can ask for
        // any user's list. userName fills appUser, user and userName.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        parms.put("appUser", userName);
        parms.put("user", userName);
        parms.put("userName", userName);
        parms.put("deviceType", "1");
        parms.put("followType", followType);
        httpRequest.httpRequest("http://api.example:8360/a/userApi/getFollowerList", parms, httpResponsData);
    }

    /**
     * 我的菜单
     */
    public void findMyMenu(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only the business user id and deviceType are added. The menu type filter comes from the
        // caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appMenuManage/findMenuType", parms, httpResponsData);
    }

    public void statisticAppStart(final ResponsStringData httpResponsData) {
        // Keys here use snake_case, as in create_by_id. The app name comes from the string
        // resource, and version is the version name, not the code that checkVersion sends.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("create_by_id", LoginKeyUtil.getBizUserId());
        parms.put("source_type", "1");
        parms.put("app_name", App.getInstance().getResources().getString(R.string.app_name));
        parms.put("deviceType", "1");
        parms.put("version", VersionUtil.getLocalVersionName(App.getInstance()));
        httpRequest.httpRequest("http://203.0.113.10:8071/a/AppStatics/start", parms, httpResponsData);
    }

    public void addServiceCount(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Same fields as statisticAppStart, but merged into the caller's map and sent to the
        // service-count endpoint on the same host.
        parms.put("create_by_id", LoginKeyUtil.getBizUserId());
        parms.put("source_type", "1");
        parms.put("app_name", App.getInstance().getResources().getString(R.string.app_name));
        parms.put("deviceType", "1");
        parms.put("version", VersionUtil.getLocalVersionName(App.getInstance()));
        httpRequest.httpRequest("http://203.0.113.10:8071/a/life/addServiceCount", parms, httpResponsData);
    }

    public void reportAction(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // centerId is fixed to "2" here, while most other calls that send a centre id use "1".
        parms.put("centerId", "2");//地域中心Id

        // Each optional field is added only when its value is non-empty, so a missing value leaves
        // the key out rather than sending an empty string.
        if (!TextUtils.isEmpty(App.getImei())) {
            parms.put("imei", App.getImei());//手机编码
        }

        // userId here comes from getUserID, not from the business id used by most calls.
        if (!TextUtils.isEmpty(LoginKeyUtil.getUserID())) {
            parms.put("userId", LoginKeyUtil.getUserID());//用户ID
        }

        if (!TextUtils.isEmpty(LoginKeyUtil.getUserMobile())) {
            parms.put("phone", LoginKeyUtil.getUserMobile());//手机号
        }
        // The three Build values are joined with dashes. A brand "b", model "m" and release "13"
        // produce "b-m-13".
        parms.put("phoneName", Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);//手机名称

        // The region fields are considered only when the street value passes both tests.
        if (!TextUtils.isEmpty(LocationUtils.street) && LocationUtils.street != "-1") {
            parms.put("region", LocationUtils.street);//街道
            // The address may be null even with a street present, in which case province, city and
            // district are left out. Its getters can themselves return null values.
            if (LocationUtils.address != null) {
                parms.put("province", LocationUtils.address.getAdminArea());//省
                parms.put("city", LocationUtils.address.getLocality());//市
                parms.put("district", LocationUtils.address.getSubLocality());//区
            }
        }

        // getIp is called twice, once for the test and once for the value stored.
        if (!TextUtils.isEmpty(LocationUtils.getIp(App.getInstance()))) {
            parms.put("ip", LocationUtils.getIp(App.getInstance()));//Ip地址
        }
        parms.put("deviceType", "1");
        // Every field above goes into the caller's map before this one send.
        httpRequest.httpRequest("http://api.example:8360/a/appHeadlineLog/add", parms, httpResponsData);
    }

    public void getLivingProgramList(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the column to list programmes for must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/programme/selectListComuln", parms, httpResponsData);
    }

    public void getGetServiceSmallProgram(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the column id must come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appMenuFunction/getSmallMenuByColumnId", parms, httpResponsData);
    }

    public void loadTagsList(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the column id selects the tags.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/coreColumnTags/getTagsByColumnId", parms, httpResponsData);
    }

    public void getLivingProgramUrl(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; getLivingProgramUrl_S reaches a different endpoint with the
        // same handling.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/programme/findList", parms, httpResponsData);
    }

    public void getLivingProgramUrl_S(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Differs from getLivingProgramUrl only in endpoint; the caller's map decides the
        // programme.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/live/url", parms, httpResponsData);
    }

    public void loadWeather(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The city to look up must already be in parms; nothing about the user or location is
        // added here.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/weather/getByCity", parms, httpResponsData);
    }

    public void tvComment(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The commenter goes under commentUserId with the business id. The comment text must be in
        // parms.
        parms.put("commentUserId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appLive/save/TVcomment", parms, httpResponsData);
    }

    public void getTvComment(final HashMap<String, String> parms, String columId, final ResponsStringData httpResponsData) {
        // columId is appended to the path by string concatenation, so a null columId yields a path
        // ending in "null".
        String requestHttp = "http://api.example:8360/a/appLive/tvCommentcomments/" + columId;
        parms.put("deviceType", "1");
        httpRequest.httpRequest(requestHttp, parms, httpResponsData);
    }

    public void getLivingProgramRenqi(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the tab id must come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appHeadlineLog/getCountByTabId", parms, httpResponsData);
    }

    public void programmeCommentsAdd(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added. The commenter and programme must be identified by the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/programmeComments/add", parms, httpResponsData);
    }


    public void setRealName(final HashMap<String, String> parms, final HashMap<String, File> files, final ResponsStringData httpResponsData) {
        // Goes through HttpRequest.encryptDataRealName instead of httpRequest. Fields and files
        // are handled by that method before sending.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.encryptDataRealName("http://api.example:8360/a/appUserReal/add", parms, files, httpResponsData);
    }

    public void getIsRealName(final ResponsStringData httpResponsData) {
        // A fresh map with the business user id asks whether that user has a record; nothing else
        // is needed.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserReal/findList", parms, httpResponsData);
    }

    public void getVerifyRealName(final ResponsStringData httpResponsData) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("realName", "");
        parms.put("idNo", "");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserReal/verifyRealName", parms, httpResponsData);
    }

    public void getHotService(final ResponsStringData httpResponsData) {
        // A fresh map with the business user id and deviceType; the caller passes only the
        // callback.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/life/getTopService", parms, httpResponsData);
    }

    public void addUsedService(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added here, while addServiceCount fills the user and app fields for
        // its own endpoint.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/life/addServiceCount", parms, httpResponsData);
    }

    public void getCreaterInfor(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added. The user whose statistics are fetched must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userRelation/getStatisticsByUserId", parms, httpResponsData);
    }

    public void getAuthorColums(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the author id comes from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/Comuln/findByUserId", parms, httpResponsData);
    }

    public void getCountryColums(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Uses the rural service, like the other getCountry calls. Only deviceType is added.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/channel/findParentList", parms, httpResponsData);
    }

    public void loadAuthorList(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // Answers into a RootNew callback. The author id must be in parms because none is added
        // here.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findListCreateByMe", parms, httpResponsData);
    }

    public void getShowLimit(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the caller decides what the limit applies to.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/showLimit", parms, httpResponsData);
    }

    public void getCountryGoodRank(final HashMap<String, String> parms, final ResponsJsonObjectData<goodRankEntity> httpResponsData) {
        // Only deviceType is added, and the response is typed to goodRankEntity.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/deed/rank/list", parms, httpResponsData);
    }

    public void getCountryGoodList(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // Shares the rural service with the rank call, but answers into a RootNew list callback.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/deed/page", parms, httpResponsData);
    }

    public void getCountryInfor(final HashMap<String, String> parms, final ResponsJsonObjectData<CountryEntity> httpResponsData) {
        // The current user goes under visiterId, so the profile user to view must be another key
        // in parms.
        parms.put("visiterId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/countryUser/userInfo", parms, httpResponsData);
    }

    public void getCountryCQCMInfor(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the village or user id must come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/countryUser/countryData", parms, httpResponsData);
    }

    public void getCountryZCZXList(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; paging and owner come from parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/shop/goods/userList", parms, httpResponsData);
    }

    public void getCountryZCZXRank(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added to the caller's ranking filter.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/shop/rankList", parms, httpResponsData);
    }

    public void getCountryCunZhiList(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; paging comes from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/note/page", parms, httpResponsData);
    }

    public void getfind_Users_LastestMsg(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the user ids must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserMsg/findUsersLastestMsg", parms, httpResponsData);
    }

    public void addErrorLog(final HashMap<String, String> parms, final HashMap<String, File> filesParams, final ResponsStringData httpResponsData) {
        // Sends the caller's files together with the fields through the multipart overload.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:9100/message-platform/api/appHeadlineLog/addErrorLog", parms, filesParams, httpResponsData);
        // The log line runs after the request is handed off, so it marks dispatch, not success,
        // and is written at info level under the "deg" tag.
        Log.i("deg", "url = http://api.example:9100/message-platform/api/appHeadlineLog/addErrorLog");
    }

    public void push_Users_Msg(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added. Sender, receiver and text must all be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserMsg/addAndPush", parms, httpResponsData);
    }

    public void loadPrivateChat(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the chat partners come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserMsg/chatList", parms, httpResponsData);
    }

    public void find_Users_history_Msg(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; paging and partner ids come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserMsg/findList", parms, httpResponsData);
    }


    public void set_share_count(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // appUser receives the business user id here, an id under a key other calls use for a
        // name.
        parms.put("appUser", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/share", parms, httpResponsData);
    }

    public void getCountryCunYouXiShi(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; paging comes from parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/event/page", parms, httpResponsData);
    }

    public void getCountryUnionList(final HashMap<String, String> parms, final ResponsJsonObjectData<CountryAllEntity> httpResponsData) {
        // The current user goes under currentUserId, and the response is typed to
        // CountryAllEntity.
        parms.put("currentUserId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/union/list", parms, httpResponsData);
    }

    public void getCountryChildMenu(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added; the parent channel id selects the children.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/channel/findList", parms, httpResponsData);
    }

    public void getCountryButtomMenu(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // Only deviceType is added, on the main service rather than the rural one.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserMenu/findList", parms, httpResponsData);
    }

    /**
     * 推荐关注
     */
    public void getRecommendFollow(final ResponsJsonObjectData<RecommendEntity> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Builds a fresh map with only userId and deviceType, answered into a RecommendEntity
        // callback.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/newUserRecommend", params, callBack);
    }

    public void getRecommendFollowContentList(HashMap<String, String> params, final ResponsJsonObjectData<RootNew> httpResponsData) {
        // Adds the business user id so the server can pick the followed authors' contents.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findFollowedContents", params, httpResponsData);
    }

    public void getCountryXishiDetail(String newId, ResponsJsonObjectData<CountryNewsDetail> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // The current user goes under currentUserId, and the item id is appended to the path; a
        // null newId ends the path in "null".
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        params.put("deviceType", "1");
        String url = "http://rural.example/a/event/info/" + newId;
        httpRequest.httpRequest(url, params, callBack);
    }

    public void getCountryGoodDetail(String newId, ResponsJsonObjectData<CountryNewsDetail> callBack) {
        // Same pattern as getCountryXishiDetail, with the id appended to a different path.
        HashMap<String, String> params = new HashMap<>();
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        params.put("deviceType", "1");
        String url = "http://rural.example/a/deed/info/" + newId;
        httpRequest.httpRequest(url, params, callBack);
    }

    public void countryDianZan(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The business user id is added; the target item must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/likeApi/like", parms, httpResponsData);
    }

    public void countryUnDianZan(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The mirror of countryDianZan, sending the same two fields to the unlike endpoint.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/likeApi/unlike", parms, httpResponsData);
    }

    public void publishCountryGood(final HashMap<String, String> parms, final HashMap<String, File> filesParams, final ResponsStringData httpResponsData) {
        // The publisher goes under publishUserId, and files go through the multipart overload.
        parms.put("publishUserId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/deed/publish", parms, filesParams, httpResponsData);
    }

    public void countryUserGroup(final HashMap<String, String> parms, final ResponsJsonObjectData<CountryGroupEntity> httpResponsData) {
        // Only deviceType is added; the response is typed to CountryGroupEntity.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/countryUser/group", parms, httpResponsData);
    }

    public void publishCountryEvent(final HashMap<String, String> parms, final HashMap<String, File> filesParams, final ResponsStringData httpResponsData) {
        // Uses publishUserId like publishCountryGood, on the event endpoint.
        parms.put("publishUserId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/event/publish", parms, filesParams, httpResponsData);
    }

    public void publishCountryProduct(final HashMap<String, String> parms, final HashMap<String, File> filesParams, final ResponsStringData httpResponsData) {
        // The publisher goes under userId here, not publishUserId as in the deed and event publish
        // calls.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/shop/goods/publish", parms, filesParams, httpResponsData);
    }

    public void publishCountryCunZhi(final HashMap<String, String> parms, final HashMap<String, File> filesParams, final ResponsStringData httpResponsData) {
        // Also uses userId for the publisher and sends files through the multipart overload.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/note/save", parms, filesParams, httpResponsData);
    }

    public void countryAddComment(final HashMap<String, String> parms, ResponsStringData httpResponsData) {
        // The business user id marks the commenter; the text and target must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/commentApi/save", parms, httpResponsData);
    }

    public void countryEventBaoming(final HashMap<String, String> parms, ResponsStringData httpResponsData) {
        // The business user id marks who signs up; the event id comes from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/signup/save", parms, httpResponsData);
    }

    public void countryBaoMingList(final HashMap<String, String> parms, ResponsJsonObjectData<BaoMingEntity> httpResponsData) {
        // No user id is added, so the list depends only on the caller's filters.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://rural.example/a/signup/page", parms, httpResponsData);
    }

    public void getCountryCunZhiDetail(String newId, ResponsJsonObjectData<CountryNewsDetail> callBack){
        HashMap<String, String> params = new HashMap<>();
        // Same shape as the other rural detail calls: currentUserId in the map, id in the path.
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        String url = "http://rural.example/a/note/info/" + newId;
        params.put("deviceType", "1");
        httpRequest.httpRequest(url, params, callBack);
    }

    public void getLiveRoomID(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the article id must come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appLiveArticle/getRoomId", parms, httpResponsData);
    }

    public void getLiveList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; paging comes from parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appLive/liveList", parms, httpResponsData);
    }

    public void getLiveDetail(String newId,  final ResponsStringData httpResponsData){
        HashMap<String, String> params = new HashMap<>();
        // The business user id is added and newId is appended to the path; a null newId ends it in
        // "null".
        params.put("userId", LoginKeyUtil.getBizUserId());
        String url = "http://api.example:8360/a/appLive/info/" + newId;
        params.put("deviceType", "1");
        httpRequest.httpRequest(url, params, httpResponsData);
    }

    public void getLiveArticleList(final HashMap<String, String> parms, final ResponsJsonObjectData<LiveArticleEntity> httpResponsData){
        // Adds the business user id; the response is typed to LiveArticleEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appLiveArticle/page", parms, httpResponsData);
    }

    public void getCityList(final HashMap<String, String> parms, final ResponsJsonObjectData<CityChangeBean> httpResponsData){
        // The endpoint is the HttpUrl.URL_CITY_CHANGE constant, and the response is typed to
        // CityChangeBean.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_CITY_CHANGE, parms, httpResponsData);
    }

    public void liveClickCount(String newId,  final ResponsStringData httpResponsData){
        HashMap<String, String> params = new HashMap<>();
        // newId goes under id in a fresh map rather than in the path, unlike getLiveDetail.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("id", newId);
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appLive/addClickCount", params, httpResponsData);
    }

    public void liveComment(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The commenter goes under commentUserId, as in tvComment, on the live comment save
        // endpoint.
        parms.put("commentUserId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appLive/save/comment", parms, httpResponsData);
    }

    public void getIntegrationRank(final ResponsStringData httpResponsData){
        HashMap<String, String> parms = new HashMap<>();
        // The phone number from getUserMobile goes under koPhone alongside the business user id.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("koPhone", LoginKeyUtil.getUserMobile());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/KoApp/selectIntegralRankingList", parms, httpResponsData);
    }

    public void getBaoLiaoCount(final ResponsStringData httpResponsData){
        HashMap<String, String> parms = new HashMap<>();
        // Only the phone number and deviceType are sent, so the count is keyed by phone, not by
        // user id.
        parms.put("koPhone", LoginKeyUtil.getUserMobile());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/KoApp/selectKoAdsStatisticsApp", parms, httpResponsData);
    }

    public void getMyBaoLiaoList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Keyed by phone like getBaoLiaoCount; paging comes from the caller.
        parms.put("koPhone", LoginKeyUtil.getUserMobile());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/KoApp/selectKoAdsMyApp", parms, httpResponsData);
    }

    public void getLoadCodeUrl(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the guide page identifier must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/guide/pageUrl", parms, httpResponsData);
    }

    public void submitCode(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the code and user must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appShareLog/save/shareCode", parms, httpResponsData);
    }

    public void getSendPerson(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added, sent to a different save endpoint from submitCode.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appShareLog/save", parms, httpResponsData);
    }

    public void getPhoneList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added. This and the following phone calls differ only in endpoint, so
        // the caller's map drives each query.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/corePhone/findList", parms, httpResponsData);
    }
    public void getPhoneGroups(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; no filter is needed for the group list.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/corePhone/getPhoneGroups", parms, httpResponsData);
    }

    public void getPhoneHottest(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added to the caller's paging.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/corePhone/hottest", parms, httpResponsData);
    }

    public void getPhoneNewtest(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added to the caller's paging.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/corePhone/newest", parms, httpResponsData);
    }
    public void getPhoneRecommend(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/corePhone/recommend", parms, httpResponsData);
    }

    public void getPhoneByGroup(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The group id must be in parms; only deviceType is added.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/corePhone/corePhoneByGroup", parms, httpResponsData);
    }

    public void searchTel(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The search text must be in parms under whatever key the server expects.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/corePhone/search", parms, httpResponsData);
    }

    public void addRecord(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the caller names the entry to record.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/corePhone/addRecord", parms, httpResponsData);
    }

    public void getBottomMenu(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Uses the media service host, not the main one; only deviceType is added.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://media.example/api/synInvoke/getMenu", parms, httpResponsData);
    }

    public void clickMenu(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Also on the media service; the clicked menu must be identified in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://media.example/ydmedia/menu/click", parms, httpResponsData);
    }
    public void getServiceMenu(final ResponsStringData httpResponsData){
        // Builds a fresh map holding only deviceType, so the caller passes only the callback.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/life/getServiceType", parms, httpResponsData);
    }

    public void getServicetType(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the service type comes from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/life/getServiceListByType1", parms, httpResponsData);
    }

    public void deleteUserData(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // No user id is added, so the content id and owner must both be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/deleteContent", parms, httpResponsData);
    }

    public void countUserOper(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The business user id is added; the behaviour being counted must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/updateBehaviorCount", parms, httpResponsData);
    }

    public void addRecommendLog(Rows mRows, ResponsStringData httpResponsData) {
        HashMap<String, String> params = new HashMap<>();
        // centerId "1", testId "0" and userType "1" are fixed for every log entry.
        params.put("centerId", "1");
        params.put("deviceType", "1");
        params.put("testId", "0");
        // The formatter uses the device's default locale and time zone, so clickTime is local
        // device time on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        params.put("clickTime", sdf.format(new Date(System.currentTimeMillis())));//日期
        // userId comes from getUserID and is sent even without a login. account and headPic are
        // added only for a logged-in user.
        params.put("userId", LoginKeyUtil.getUserID());//用户id
        if (LoginKeyUtil.isLogin()) {
            params.put("account", LoginKeyUtil.getUserAccount());//用户account
            params.put("headPic", LoginKeyUtil.getUserPhoto());//用户头像
        }
        params.put("userType", "1");//用户类型
        // The numeric file type becomes a string by concatenation, so 2001 becomes "2001".
        params.put("recommType", TextUtils.isEmpty(mRows.getFileType()+"") ? "" : mRows.getFileType()+"");//推荐类型
        // A null or empty row id is sent as an empty string, so the key is always present.
        params.put("recommContentId", TextUtils.isEmpty(mRows.getId()) ? "" : mRows.getId());//推荐内容id
        String title = "";
        String url = "";
        // 这些类型的标题和链接取自广告内容
        if (mRows.getFileType() == 2001
                || mRows.getFileType() == 2002
                || mRows.getFileType() == 2003
                || mRows.getFileType() == 2004
                || mRows.getFileType() == 2005
                || mRows.getFileType() == 2006
                || mRows.getFileType() == 2007
                || mRows.getFileType() == 2008
                || mRows.getFileType() == 10
                || mRows.getFileType() == 7001
                || mRows.getFileType() == 7002
                || mRows.getFileType() == 9001
                || mRows.getFileType() == 8001
                || mRows.getFileType() == 8002) {
            // For the listed file types, title and URL come from the advertising content. If that
            // content is null, both stay at their empty starting values. For example, type 2003
            // with ad content sends the ad's title and link.
            if(mRows.getAdvetiseContent() != null){
                title = mRows.getAdvetiseContent().getTitle();
            }

            if(mRows.getAdvetiseContent() != null){
                url = mRows.getAdvetiseContent().getLinkUrl();
            }
        }else {
            // Any other type, for example 1, takes the row's own title and leaves the URL empty.
            title = mRows.getTitle();
        }

        // TextUtils.isEmpty is true for null too, so a missing title is sent as an empty string
        // rather than as null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        params.put("recommContentTitle", title);//推荐内容标题
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        params.put("recommContentUrl", url);//推荐内容连接
        // The finished map goes to a separate logging endpoint whose service name is given in the
        // query string.
        httpRequest.httpRequest("http://10.143.132.123:8078/appBack-web/interfacebus?serviceName=addRecommLog", params, httpResponsData);
    }

    public void getAppNDSIp(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added, so the caller may pass an empty map.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appDns/findList", parms, httpResponsData);
    }

    public void getTab(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the caller's map filters the tab list.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/columnType/findNewAllList", parms, httpResponsData);
    }
    public void getLiveComment(final HashMap<String, String> parms, String newId,  final ResponsStringData httpResponsData){
        // The business user id goes in the map and newId is appended to the path, so a null newId
        // ends the path in "null".
        parms.put("userId", LoginKeyUtil.getBizUserId());
        String url = "http://api.example:8360/a/appLive/comments/" + newId;
        parms.put("deviceType", "1");
        httpRequest.httpRequest(url, parms, httpResponsData);
    }
    public void uploadFiles(final HashMap<String, String> parms, final HashMap<String, File> files, CountingRequestBody.ProgressListener progressListener, final ResponsStringData httpResponsData) {
        // The form field name here is "file", while the publish progress calls use "files".
        parms.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://api.example:8064/a/material/fileUpload", "file",  parms,files, progressListener, httpResponsData);
    }
    public void uploadImages(final HashMap<String, String> parms, final HashMap<String, File> files, CountingRequestBody.ProgressListener progressListener, final ResponsStringData httpResponsData) {
        // A HashMap argument selects this overload, because Java prefers the more specific
        // parameter type. It reaches the same endpoint as the Map version.
        parms.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://api.example:8064/a/material/pic/save", "file",  parms,files, progressListener, httpResponsData);
    }

    /**
     * Chosen when the caller's files are typed as Map rather than HashMap. The behaviour and
     * endpoint match the other uploadImages.
     */
    public void uploadImages(final HashMap<String, String> parms, final Map<String, File> files, CountingRequestBody.ProgressListener progressListener, final ResponsStringData httpResponsData) {
        parms.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://api.example:8064/a/material/pic/save", "file",  parms,files, progressListener, httpResponsData);
    }

    public void uploadVideos(final HashMap<String, String> parms, final HashMap<String, File> files, CountingRequestBody.ProgressListener progressListener, final ResponsStringData httpResponsData) {
        // Uses the "file" field name like the other material uploads, on the video endpoint.
        parms.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://api.example:8064/a/material/video/upload", "file",  parms,files, progressListener, httpResponsData);
    }

    public void uploadAudio(final HashMap<String, String> parms, final HashMap<String, File> files, CountingRequestBody.ProgressListener progressListener, final ResponsStringData httpResponsData) {
        // Same as uploadVideos except for the audio endpoint.
        parms.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://api.example:8064/a/material/audio/upload", "file",  parms,files, progressListener, httpResponsData);
    }


    public void getInviteRank(final HashMap<String, String> parms, final ResponsJsonObjectData<InviteEntity> httpResponsData){
        // Adds the business user id; the response is typed to InviteEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appShareLog/rank", parms, httpResponsData);
    }

    public void getInvitelogs(final HashMap<String, String> parms, final ResponsJsonObjectData<LogsEntity> httpResponsData){
        // Adds the business user id; the response is typed to LogsEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appShareLog/logs", parms, httpResponsData);
    }

    public void often(final ResponsStringData httpResponsData){
        // pageSize is fixed to "50" in a fresh map, so at most one page of that size is requested
        // and the caller cannot change it.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("pageSize", "50");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/getFollowedList", parms, httpResponsData);
    }

    public void recommendList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id to the caller's paging.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/userRecommend", parms, httpResponsData);
    }
    public void otherList(final ResponsStringData httpResponsData){
        // Builds a fresh map with the business user id; the recommendations come back grouped.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/userRecommendGroupByRoleId", parms, httpResponsData);
    }
    public void gussLike(final ResponsStringData httpResponsData){
        // Builds a fresh map with the business user id and deviceType.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/userLabelRecommend", parms, httpResponsData);
    }

    public void searchList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The search text must be in parms; the business user id is added.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/userSearch", parms, httpResponsData);
    }
    public void getInvitation(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the user id must come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/shareCode/getByUserId", parms, httpResponsData);
    }

    public void deleteKnock(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // No user id is added, so the item to remove must be named entirely by parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/KoApp/removeKoAds", parms, httpResponsData);
    }

    public void detialKnock(final HashMap<String, String> parms, final ResponsJsonObjectData<BaseEntity> httpResponsData){
        // Adds the business user id; the response is typed to BaseEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/KoApp/selectKoAdsDetailsApp", parms, httpResponsData);
    }

    public void recordList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id to the caller's filters.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/koRecord/findRecordList", parms, httpResponsData);
    }

    public void sendEvaluate(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the rating fields come from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8075/prize/a/KoAds/appraise", parms, httpResponsData);
    }

    public void rmhEvent(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // area is the cached localityCenterId when present, otherwise "1". The cache is read
        // twice, once to test and once to store.
        if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("localityCenterId"))) {
            parms.put("area", "1");//地域中心Id
        } else {
            parms.put("area", CacheManager.getInstance().readNewByPageFlag("localityCenterId"));
        }
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://media.example/api/event/app", parms, httpResponsData);
    }

    /**
     * Takes the callback before the map, the reverse of the other methods, so callers must pass
     * arguments in that order.
     */
    public void rmhCheck(final ResponsStringData httpResponsData, HashMap<String, String> parms){
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userList/checkYidahao", parms, httpResponsData);
    }

    public void rmhOpen(final ResponsStringData httpResponsData){
        // Builds a fresh map holding only the business user id and deviceType.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userList/applyYidahao", parms, httpResponsData);
    }

    public void rmhBind(String phone, final ResponsStringData httpResponsData){
        // The phone argument goes under mobile beside the business user id.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("mobile", phone);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userList/bindPhone", parms, httpResponsData);
    }

    public void getActivityMessage( final ResponsStringData httpResponsData){
        // Builds a fresh map holding only deviceType.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/sendMsg/getLastAvailableActivityHtml", parms, httpResponsData);
    }

    public void getVote(final HashMap<String, String> parms, final ResponsJsonObjectData<BaseVoteEntity> httpResponsData){
        // Adds the business user id; the response is typed to BaseVoteEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://media.example/ydmedia/ydmedia/vote/findAppList", parms, httpResponsData);
    }

    public void getStopVote(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The current user goes under createBy here, not userId, on the edit endpoint.
        parms.put("createBy", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://media.example/ydmedia/ydmedia/vote/editVote", parms, httpResponsData);
    }

    public void getDeleteVote(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Uses userId, unlike getStopVote; the vote id must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://media.example/ydmedia/ydmedia/vote/delete", parms, httpResponsData);
    }

    public void getTaskNumber(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the online time to report must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/upOnLineTime", parms, httpResponsData);
    }
    public void hotKnock(final HashMap<String, String> parms, final ResponsJsonObjectData<RootNew> httpResponsData){
        // No user id is added; the response is typed to RootNew.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findAllHotKoAds", parms, httpResponsData);
    }

    public void getMineTask(final HashMap<String, String> parms, final ResponsJsonObjectData<BaseTaskEntity> httpResponsData){
        // Adds the business user id; the response is typed to BaseTaskEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/userApi/findUserEveryDayOpPoints", parms, httpResponsData);
    }

    public void signatureSave(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the signature data comes from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appUserPromise/save", parms, httpResponsData);
    }
    public void getTopMenu(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // When the business user id is empty, "1" is sent in its place, so userId is always
        // present.
        if (StringUtils.isEmpty(LoginKeyUtil.getBizUserId())) {
            parms.put("userId", "1");
        } else {
            parms.put("userId", LoginKeyUtil.getBizUserId());
        }
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appMenuFunction/getMenuByColumnType1", parms, httpResponsData);
    }
    public void saveQuestion(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The asker goes under createById; the question fields come from parms.
        parms.put("createById", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/saveQuestion", parms, httpResponsData);
    }

    public void getQuestion(final HashMap<String, String> parms, final ResponsJsonObjectData<NewDetail> httpResponsData){
        // Adds the business user id; the response is typed to NewDetail.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/getQuestion", parms, httpResponsData);
    }
    public void findAnswer(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // No user id is added, unlike getAnswerList on the same endpoint.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findAnswerList", parms, httpResponsData);
    }

    public void getQuesHead(final HashMap<String, String> parms, final ResponsJsonObjectData<MineQuesHeadEntity> httpResponsData){
        // Adds the business user id; the response is typed to MineQuesHeadEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/getAnswerData", parms, httpResponsData);
    }

    public void getQuesCollect(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseQuestionEntity> httpResponsData){
        // Adds the business user id; the response is typed to BaseQuestionEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findQuestionCollections", parms, httpResponsData);
    }

    public void getQuesList(final HashMap<String, String> parms, final ResponsJsonObjectData<BaseQuestionEntity> httpResponsData){
        // The business id goes under both userId and createById, so the list is limited to that
        // user's own questions when the server filters by creator.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("createById", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findQuestionList", parms, httpResponsData);
    }

    public void getAnswerList(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseQuestionEntity> httpResponsData){
        // Same pair of ids as getQuesList, on the answer list endpoint.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("createById", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findAnswerList", parms, httpResponsData);
    }

    public void getAnswerVisit(final HashMap<String, String> parms, final ResponsJsonObjectData<BaseQuestionEntity> httpResponsData){
        // Adds the business user id to ask for invitations addressed to that user.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/invitedQuestions", parms, httpResponsData);
    }

    public void getAnswerCommend(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseQuestionEntity> httpResponsData){
        // Adds the business user id; paging comes from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/recommendQuetions", parms, httpResponsData);
    }

    public void getAnswerSearch(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseQuestionEntity> httpResponsData){
        // Same endpoint as search, but adds userId instead of key, so the search text must already
        // be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/searchHighlight", parms, httpResponsData);
    }

    public void commitQues(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseCommitEntity> httpResponsData){
        // No identity is added; the answer and author must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/saveAnswer", parms, httpResponsData);
    }

    public void inviteAnswer(final HashMap<String, String> parms,final ResponsStringData httpResponsData){
        // Adds the business user id as the inviter; the invitee comes from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/invite", parms, httpResponsData);
    }

    public void recommendAnswerList(final HashMap<String, String> parms,final ResponsStringData httpResponsData){
        // Adds the business user id; the question id must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findUserToAnwser", parms, httpResponsData);
    }

    public void searchAnswerList(final HashMap<String, String> parms,final ResponsStringData httpResponsData){
        // Adds the business user id; the search text comes from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/searchUserToAnswer", parms, httpResponsData);
    }

    public void answerBanner(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseBannerEntity> httpResponsData){
        // Same fields and endpoint as loadQuestionBanner, but typed to BaseBannerEntity.
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/getBanner", parms, httpResponsData);
    }

    public void ignoreVisit(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseNullEntity> httpResponsData){
        // The current user goes under invitedUserId, since that user is the one ignoring the
        // invitation.
        parms.put("invitedUserId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/ignoreInvite", parms, httpResponsData);
    }

    public void commitService(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseNullEntity> httpResponsData){
        // Adds the business user id; the suggestion text must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appHelpSuggest/save", parms, httpResponsData);
    }

    public void commitForward(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseNullEntity> httpResponsData){
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        // The business user id is read again for the log line after being put, and written at info
        // level under the "follow" tag.
        Log.i("follow","userId = "+ LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://api.example:8360/a/contentRelayAPI/saveRelay", parms, httpResponsData);
    }

    public void commitHelp(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseNullEntity> httpResponsData){
        // The endpoint is the HttpUrl.URL_HELP constant; only the user id and deviceType are
        // added.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_HELP, parms, httpResponsData);
    }
    public void frowardDetail(final HashMap<String, String> parms,final ResponsJsonObjectData<ForwardDetailEntity> httpResponsData){
        // Adds the business user id; the response is typed to ForwardDetailEntity.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentRelayAPI/getRelay", parms, httpResponsData);
    }

    public void commitForward_(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseNullEntity> httpResponsData){
        // Sends the same keys to the same endpoint as sendCommentForNews, answered into a
        // BaseNullEntity callback.
        parms.put("type", "10000");
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("commentUserId", LoginKeyUtil.getUserID());
        parms.put("user", LoginKeyUtil.getUserName());
        parms.put("token", LoginKeyUtil.getLoginToken());
        parms.put("userName", LoginKeyUtil.getUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/save/comment", parms, httpResponsData);
    }

    public void baseCollect(final HashMap<String, String> parms,final ResponsJsonObjectData<BottomEntity> httpResponsData){
        // Unlike collectNews, an empty business name is sent as is, with no anonymous fallback.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/save/collection", parms, httpResponsData);
    }

    public void baseCollecnCancel(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseNullEntity> httpResponsData){
        // Sends only userId and deviceType to the same endpoint as deleteCollect.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/cancle/collection", parms, httpResponsData);
    }
    public void baseAgree(final HashMap<String, String> parms,final ResponsJsonObjectData<BottomEntity> httpResponsData){
        // Same login-dependent userId as newsPraise, on the same endpoint, but answered into a
        // BottomEntity callback.
        if (LoginKeyUtil.isLogin()) {
            parms.put("userId", LoginKeyUtil.getBizUserId());
        } else {
            parms.put("userId", LoginKeyUtil.getLoginOnlyId());
        }
        parms.put("appUser", LoginKeyUtil.getBizUserName());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/praise", parms, httpResponsData);
    }
    public void baseAgreeCancel(final HashMap<String, String> parms,final ResponsJsonObjectData<BaseNullEntity> httpResponsData){
        // Always uses the business id, with no getLoginOnlyId fallback as in baseAgree.
        String userId = LoginKeyUtil.getBizUserId();
        parms.put("userId", userId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/save/dislike", parms, httpResponsData);
    }
    public void setUserSilence(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id as the one applying the silence; target and group come from
        // parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/silence", parms, httpResponsData);
    }

    public void removeMember(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // No user id is added, so the group and member must both be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/removeMember", parms, httpResponsData);
    }

    public void joinGroup(String groupId, final ResponsStringData httpResponsData){
        // Builds a fresh map from groupId and the business user id.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("groupId", groupId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/joinGroup", parms, httpResponsData);
    }

    public void joinApply(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the group and reason come from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/joinApply", parms, httpResponsData);
    }

    public void findMyGroups(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; paging comes from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/findMyGroups", parms, httpResponsData);
    }

    public void findMembers(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the group id must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/findMembers", parms, httpResponsData);
    }
    public void findFileList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the group id must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupfile/findList", parms, httpResponsData);
    }

    public void saveFile(String parms,final ResponsStringData httpResponsData){
        // The body is a raw string handed to httpRequest11, not a map, so no deviceType or user id
        // is added.
        httpRequest.httpRequest11("http://api.example:8360/a/chatGroupfile/saveFiles", parms, httpResponsData);
    }

    public void deleteFile(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the file id must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupfile/removeFile", parms, httpResponsData);
    }

    public void findAlbumList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the group and paging come from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAlbum/findAlbumPage", parms, httpResponsData);
    }

    public void createAlbum(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the album fields come from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAlbum/createAlbum", parms, httpResponsData);
    }

    public void albumInfo(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the album id must be in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAlbum/albumInfo", parms, httpResponsData);
    }

    public void editAlbum(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Same added fields as createAlbum, on the edit endpoint.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAlbum/editAlbum", parms, httpResponsData);
    }

    public void deleteAlbum(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the album id comes from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAlbum/deleteAlbum", parms, httpResponsData);
    }
    public void findPhotoList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; paging by date comes from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAlbum/findPhotoPageByDate", parms, httpResponsData);
    }

    public void deletePhoto(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the photo ids come from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAlbum/deletePhoto", parms, httpResponsData);
    }
    public void uploadPhoto(final HashMap<String, String> parms, final ResponsStringData httpResponsData){// 上传相册
        // No File map is sent, so photos must already be referenced by string entries in parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAlbum/addPhoto", parms, httpResponsData);
    }

    public void findJoinedGroups(final ResponsStringData httpResponsData){
        // Builds a fresh map holding the business user id and deviceType.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/findJoinedGroups", parms, httpResponsData);
    }

    public void findAllGroups(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The current user goes under currentUserId rather than userId.
        parms.put("currentUserId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/findAllGroups", parms, httpResponsData);
    }

    public void groupEdit(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Adds the business user id; the group fields come from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/edit", parms, httpResponsData);
    }

    public void groupCreate(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The business id goes under both userId and createById.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("createById", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/create", parms, httpResponsData);
    }


    public void getAllTag(final HashMap<String, String> parms, final ResponsJsonObjectData<TagEntity> httpResponsData){
        // Only deviceType is added; the response is typed to TagEntity.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/findAllTags", parms, httpResponsData);
    }

    public void addMembers(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // No user id is added; the group and new members come from parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/addMembers", parms, httpResponsData);
    }

    public void addManagers(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Only deviceType is added; the group and admins come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAdmin/addAdmin", parms, httpResponsData);
    }

    public void delManagers(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Mirror of addManagers on the removal endpoint.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAdmin/removeAdmin", parms, httpResponsData);
    }

    public void exitGroup(String groupId, final ResponsStringData httpResponsData){
        // Builds a fresh map from groupId and the business user id.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("groupId", groupId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/exitGroup", parms, httpResponsData);
    }

    public void createrExitGroup(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // No user id is added, so the group and any successor must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/createrExitGroup", parms, httpResponsData);
    }

    public void findTags(String groupId, final ResponsStringData httpResponsData){
        // Builds a fresh map holding only groupId and deviceType.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("groupId", groupId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/findTags", parms, httpResponsData);
    }

    public void editTags(String groupId, String tags, final ResponsStringData httpResponsData){
        // tags is sent as one string, so any list must be joined by the caller in the form the
        // server expects.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("groupId", groupId);
        parms.put("tags", tags);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/editTags", parms, httpResponsData);
    }

    public void getEditName(final ResponsStringData httpResponsData){
        // Builds a fresh map holding only deviceType.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/littleAuthor/getSettingData", parms, httpResponsData);
    }

    public void disbandGroup(String groupId, final ResponsStringData httpResponsData){
        // Builds a fresh map from groupId and the business user id.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("groupId", groupId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/disbandGroup", parms, httpResponsData);
    }

    public void checkAdmin(String groupId, final ResponsStringData httpResponsData){
        // Builds a fresh map from groupId and the business user id.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("groupId", groupId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroupAdmin/checkAdmin", parms, httpResponsData);
    }

    public void groupInfo(String groupId, final ResponsStringData httpResponsData){
        // The group id goes under id here, not groupId as in the other group calls.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("id", groupId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/info", parms, httpResponsData);
    }

    public void memberInfo(String groupId, String userid, final ResponsStringData httpResponsData){
        // userId comes from the userid argument, so any member can be looked up, not only the
        // current user.
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userid);
        parms.put("groupId", groupId);
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/chatGroup/memberInfo", parms, httpResponsData);
    }

    public void getAgreeList(final HashMap<String, String> parms,final ResponsJsonObjectData<AgreeEntity> httpResponsData){
        // Only deviceType is added; the response is typed to AgreeEntity.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentAgreeWithApi/getRelay", parms, httpResponsData);
    }

    public void getColums(final HashMap<String, String> parms,final ResponsStringData httpResponsData){
        // Adds the business user id; the column id comes from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/Comuln/get", parms, httpResponsData);
    }
    public void findInfo(final HashMap<String, String> parms,final ResponsStringData httpResponsData){
        // The endpoint is the HttpUrl.FAND_ESTATE constant.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.FAND_ESTATE, parms, httpResponsData);
    }

    public void findAllBusiness(final HashMap<String, String> parms,final ResponsStringData httpResponsData){
        // Uses the HttpUrl.FAND_ALL_Business constant, the same as findOrderType, so the two calls
        // differ only by the caller's map.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.FAND_ALL_Business, parms, httpResponsData);
    }
    public void findOrderType(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Same constant and added fields as findAllBusiness.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.FAND_ALL_Business, parms, httpResponsData);
    }

    /**
     * 提交订单信息
     */
    public void commitOrderInfo(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The endpoint is the HttpUrl.COMMIT_ORDER_INFO constant; order fields come from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.COMMIT_ORDER_INFO, parms, httpResponsData);
    }

    public void getNewTask(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // This call and the calls after it through saveTaskContent all post to
        // HttpUrl.URL_SOCIALIZE with the same two added fields, so only the caller's map tells the
        // server which operation is meant.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }

    public void receiveTask(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Identical to getNewTask apart from the name; the caller's entries pick the operation.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }


    public void findUserType(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Sends to the same shared constant; the caller's map selects the lookup.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }

    public void getHotTask(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Sends to the same shared constant with userId and deviceType added.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }

    public void findTaskType(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Sends to the same shared constant; the caller's map must name the operation.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }

    public void findMyTaskList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Sends to the same shared constant; paging comes from the caller.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }
    public void findContentList(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Sends to the same shared constant with the same added fields.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }

    public void addAppUser(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Sends to the same shared constant; the user fields come from parms.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }

    public void UpAppUser(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // Same as addAppUser apart from the name; only the caller's entries differ.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }

    public void saveTaskContent(final HashMap<String, String> parms, final ResponsStringData httpResponsData){
        // The last call in the group that shares HttpUrl.URL_SOCIALIZE.
        parms.put("userId", LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SOCIALIZE, parms, httpResponsData);
    }

    public void getUserTotalScore(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The business user id goes under opAccount, and the endpoint is a local string rather
        // than an HttpUrl constant.
        parms.put("opAccount",LoginKeyUtil.getBizUserId());
        parms.put("deviceType", "1");
        String url = "http://10.143.132.247:8080/pointsWeb/a/points/getAccPoint";
        httpRequest.httpRequest(url, parms, httpResponsData);
    }

    public void getScoreDetailed(final HashMap<String, String> parms, final ResponsJsonObjectData<ScoreBean> httpResponsData) {
        // The endpoint is HttpUrl.URL_JIFEN_Detailed, and the response is typed to ScoreBean.
        parms.put("deviceType", "1");
        String url = HttpUrl.URL_JIFEN_Detailed;
        httpRequest.httpRequest(url, parms, httpResponsData);
    }

    public void getScoreRank(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The endpoint is HttpUrl.URL_JIFEN_RANK; only deviceType is added.
        parms.put("deviceType", "1");
        String url = HttpUrl.URL_JIFEN_RANK;
        httpRequest.httpRequest(url, parms, httpResponsData);
    }

    public void getUserRanking(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // The endpoint is HttpUrl.URL_USER_RANK; only deviceType is added.
        parms.put("deviceType", "1");
        String url = HttpUrl.URL_USER_RANK;
        httpRequest.httpRequest(url, parms, httpResponsData);
    }

    /**
     * 求助接口
     * @param parms
     * @param httpResponsData
     */
    public void loadSeekHelp(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // type "10000" is added with deviceType, and the endpoint is the HttpUrl.URL_SEEK_HELP
        // constant.
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_SEEK_HELP, parms, httpResponsData);
    }

    /**
     * 帮助记录
     * @param parms
     * @param httpResponsData
     */
    public void loadHelpHistory(final HashMap<String, String> parms, final ResponsStringData httpResponsData) {
        // No user id is added, so the user whose records are listed must be in parms.
        parms.put("type", "10000");
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/appHelpSuggest/findListByUserId", parms, httpResponsData);
    }

    public void addFriend(final HashMap<String, String> parms, final ResponsStringData ResponseData) {
        // Only deviceType is added; both users must be in parms. The endpoint is
        // HttpUrl.Url_addFriend.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.Url_addFriend, parms, ResponseData);
    }

    public void deleteFriend(final HashMap<String, String> parms, final ResponsStringData ResponseData){
        // Only deviceType is added, sent to HttpUrl.Url_deleteFriends.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.Url_deleteFriends, parms, ResponseData);
    }

    public void getFriendsList(final HashMap<String, String> parms, final ResponsStringData ResponseData){
        // Only deviceType is added; the owner of the list comes from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.Url_getFriendsList, parms, ResponseData);
    }

    public void agreeFriendrequest(final HashMap<String, String> parms, final ResponsStringData ResponseData){
        // Sent to HttpUrl.Url_requestFriendsAgree; the request id must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.Url_requestFriendsAgree, parms, ResponseData);
    }
    public void refuseFriendrequest(final HashMap<String, String> parms, final ResponsStringData ResponseData){
        // Sent to HttpUrl.Url_requestFriendsRefuse with the same handling as the agree call.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.Url_requestFriendsRefuse, parms, ResponseData);
    }
    public void judgeIsFriend(final HashMap<String, String> parms, final ResponsStringData ResponseData){
        // Only deviceType is added; both user ids come from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.Url_judgeIsFriend, parms, ResponseData);
    }

    public void visitSave(final HashMap<String, String> parms, final ResponsStringData responsStringData){
        // Sent to HttpUrl.URL_VISIT_SAVE; the visitor and visited must be in parms.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_VISIT_SAVE, parms, responsStringData);
    }

    public void loadVisitRecord(final HashMap<String, String> parms, final ResponsStringData responsStringData){
        // Sent to HttpUrl.URL_VISIT_RECORD; paging comes from the caller.
        parms.put("deviceType", "1");
        httpRequest.httpRequest(HttpUrl.URL_VISIT_RECORD, parms, responsStringData);
    }
    public void getRecommendSmalls(final HashMap<String, String> parms, final ResponsStringData responsStringData){
        // Only deviceType is added; no user id is sent.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/getRecommendSmalls", parms, responsStringData);
    }
    public void getHomeRecommendSmalls(final HashMap<String, String> parms, final ResponsStringData responsStringData){
        // Only deviceType is added, on the home page recommendation endpoint.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/a/contentApi/findShowInHomePage", parms, responsStringData);
    }
    public void addSmallLog(final HashMap<String, String> parms, final ResponsStringData responsStringData){
        // Posts to the shared interface bus endpoint, so the caller's map must name the service to
        // invoke.
        parms.put("deviceType", "1");
        httpRequest.httpRequest("http://api.example:8360/interfacebus", parms, responsStringData);
    }
}
