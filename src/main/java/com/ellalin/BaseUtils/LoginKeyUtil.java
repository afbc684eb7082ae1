/*
 * Keeps the signed-in user's profile and tokens in preferences through PreferenceHelper, keyed by
 * the string constants declared here. saveUserSpInfo copies a login response into those keys and
 * clearUserSpInfo blanks them, each finishing with a Common.setDbName call. The other getters and
 * setters read or change single keys. Login state comes only from whether the stored user id is
 * empty, and the Biz getters choose between user and youke values on that state.
 */
package com.ellalin.BaseUtils;

import android.text.TextUtils;
import android.util.Log;

import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginKeyUtil {
    public static final String LOGIN_USER_PWD = "LOGIN_USER_PWD";
    public static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";
    public static final String LOGIN_USER_MOBILE = "LOGIN_USER_MOBILE";
    public static final String LOGIN_USER_ACCOUNT = "LOGIN_USER_ACCOUNT";
    public static final String LOGIN_youke = "youke";
    public static final String LOGIN_USER_GENDER = "LOGIN_USER_GENDER";

    public static final String LOGIN_USER_PHOTO = "LOGIN_USER_PHOTO";
    public static final String LOGIN_USER_ONLY_ID = "LOGIN_USER_ONLY_ID";
    public static final String LOGIN_USER_JIANJIE = "LOGIN_USER_JIANJIE";
    public static final String LOGIN_USER_TYPE = "LOGIN_USER_TYPE";
    public static final String LOGIN_USER_IDENTIFY = "LOGIN_USER_IDENTIFY";
    public static final String LOGIN_USER_IDENTIFYINFO = "LOGIN_USER_IDENTIFYINFO";
    public static final String LOGIN_USER_REALNEAME = "LOGIN_USER_REALNEAME";

    public static final String LOGIN_USER_ID = "LOGIN_USER_ID";
    public static final String LOGIN_USER_TOKEN = "LOGIN_USER_TOKEN";
    public static final String LOGIN_OPEN_ID = "LOGIN_OPEN_ID";
    public static final String LOGIN_DEVICE_TOKEN = "LOGIN_DEVICE_TOKEN";
    public static final String USER_TYPE = "10000";

    /**
     * 保存用户信息
     */
    public static void saveUserSpInfo(JSONObject loginResult, String account) {
        // optString yields an empty string for a missing key, so points is parsed only when
        // present and made entirely of digits: "120" sets Common.task_number_login to 120, while
        // "12a" leaves it unchanged.
        String points = loginResult.optString("points");
        if(!com.galmera.dailynews.util.StringUtils.isEmpty(points)) {
            String regexStr = "[0-9]*";
            Pattern pattern = Pattern.compile(regexStr);
            Matcher isNum = pattern.matcher(points);
            if(isNum.matches()) {
                Common.task_number_login = Integer.parseInt(points);
            }
        }
        // Fields missing from the response are stored as empty strings, overwriting any earlier
        // value.
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, loginResult.optString("id"));
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_TOKEN, loginResult.optString("loginToken"));
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_DEVICE_TOKEN, loginResult.optString("deviceToken"));
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_OPEN_ID, loginResult.optString("openId"));

        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_PHOTO,loginResult.optString("photo"));

        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME,loginResult.optString("nickName"));
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_MOBILE,loginResult.optString("mobile"));
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ACCOUNT, account);
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_JIANJIE,loginResult.optString("remarks"));
        // Gender defaults to 2 when the response lacks it, whereas clearUserSpInfo writes 0 and
        // getGender falls back to 0.
        PreferenceHelper.setIntParam(LoginKeyUtil.LOGIN_USER_GENDER,loginResult.optInt("gender",2));

        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_TYPE, loginResult.optString("userType"));
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_IDENTIFY, loginResult.optString("identifyRoleId"));
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_IDENTIFYINFO, loginResult.optString("identifyInfo"));
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_REALNEAME,loginResult.optString("realNameAuditStatus"));

        // Each entry's auth array is stored as JSON text under "1-" plus its columnId; for
        // example, columnId 7 goes to key "1-7".
        JSONArray userAuthInApp = loginResult.optJSONArray("userAuthInApp");
        if(userAuthInApp != null && userAuthInApp.length() > 0) {
            for(int i = 0; i < userAuthInApp.length(); i++) {
                JSONObject jsonObject = userAuthInApp.optJSONObject(i);
                JSONArray auth = jsonObject.optJSONArray("auth");
                String key = jsonObject.optString("columnId");
                Log.d("aaabbb",key+"===key====value====" + auth.toString());
                PreferenceHelper.setParam("1-"+key, auth.toString());
            }
        }
        // Runs after every key is written, with true here and false at the end of clearUserSpInfo.
        Common.setDbName(true);
    }

    /**
     * 清空用户信息
     */
    public static void clearUserSpInfo() {
        // Blanking the user id here makes isLogin false. The password, youke id, only id and the
        // "1-" auth keys are left as they are.
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID,"");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_TOKEN,"");

        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_PHOTO,"");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_JIANJIE,"");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_TYPE, "");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_IDENTIFY, "");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_REALNEAME, "");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_MOBILE, "");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_DEVICE_TOKEN, "");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_OPEN_ID, "");

        PreferenceHelper.setIntParam(LoginKeyUtil.LOGIN_USER_GENDER, 0);
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ACCOUNT, "");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_IDENTIFYINFO, "");
        Common.setDbName(false);
    }

    /**
     * 判断是否已经登录
     */
    public static boolean isLogin() {
        // The result depends only on whether the stored user id is empty by StringUtils.isEmpty;
        // the token and other fields are not checked.
        boolean isLogin = true;
        String userID = PreferenceHelper.get(LoginKeyUtil.LOGIN_USER_ID);
        if (StringUtils.isEmpty(userID)) {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 保存用户的唯一id
     * */
    public static void setLoginOnlyId(String onlyId) {
        PreferenceHelper.setParam(LOGIN_USER_ONLY_ID, onlyId);
    }

    /**
     * 获取本地保存的游客id
     * */
    public static String getLoginOnlyId() {
        return PreferenceHelper.get(LOGIN_youke);
    }

    //游客登陆，仅在尚未保存游客id时保存
    public static void lgoinAsYouke(String uuid) {
        // Only the first uuid is kept: once a non-empty value is stored, later calls leave it
        // unchanged.
        String value = PreferenceHelper.get(LOGIN_youke);
        if (TextUtils.isEmpty(value)) {
            PreferenceHelper.setParam(LOGIN_youke, uuid);
        }
    }

    //获取游客id
    public static String getAsYouke() {
        return PreferenceHelper.get(LOGIN_youke);
    }

    public static String getBizUserId() {
        // Logged in returns the stored user id; otherwise it returns the stored youke id.
        return isLogin() ? getUserID() : getAsYouke();
    }

    public static String getBizUserName() {
        // Logged-in users get the stored name even if it is empty; others get the stored name, or
        // a fixed anonymous placeholder when it is empty.
        return isLogin() ? getUserName() : (StringUtils.isEmpty(getUserName()) ? "匿名用户" : getUserName());
    }

    public static int getGender() {
        return PreferenceHelper.getInt(LOGIN_USER_GENDER,0);
    }

    public static String getUserName() {
        return PreferenceHelper.get(LOGIN_USER_NAME);
    }

    public static String getUserPwd() {
        return PreferenceHelper.get(LOGIN_USER_PWD);
    }

    //获取登录账号
    public static String getUserAccount() {
        return PreferenceHelper.get(LOGIN_USER_ACCOUNT);

    }

    //获取用户电话
    public static String getUserMobile() {
        return PreferenceHelper.get(LOGIN_USER_MOBILE);
    }

    //设置用户电话
    public static void setUserMobile(String mobile) {
        PreferenceHelper.setParam(LOGIN_USER_MOBILE, mobile);
    }

    /**
     * Writes the same key as saveUserName and as the nickName field in saveUserSpInfo.
     */
    public static void setUserNickName(String nickName) {
        PreferenceHelper.setParam(LOGIN_USER_NAME, nickName);
    }

    public static String getUserID() {
        return PreferenceHelper.get(LOGIN_USER_ID);
    }

    public static String getLoginToken() {
        return PreferenceHelper.get(LOGIN_USER_TOKEN);
    }

    public static String getLoginUserType() {
        return PreferenceHelper.get(LOGIN_USER_TYPE);
    }

    public static String getLoginUserIdentify() {
        return PreferenceHelper.get(LOGIN_USER_IDENTIFY);
    }

    public static String getLoginUserRealneame() {
        return PreferenceHelper.get(LOGIN_USER_REALNEAME);
    }

    public static String getLoginUserIdentifyInfo() {
        return PreferenceHelper.get(LOGIN_USER_IDENTIFYINFO);
    }

    public static String getUserPhoto() {
        String userphoto =  PreferenceHelper.get(LOGIN_USER_PHOTO);
        // A value that is empty, the literal "null", or that already starts with "http" is
        // returned unchanged; any other value is treated as a relative path and prefixed with the
        // fixed image host, so "a/b.jpg" becomes that host followed by "a/b.jpg".
        if(!TextUtils.isEmpty(userphoto)&&!"null".equals(userphoto)){
            if(!userphoto.startsWith("http")){
                userphoto= "http://images.example:8360/"+userphoto;
            }
        }
        return   userphoto;
    }

    /**
     * Read back by getUserPwd and blanked by clearPwd; clearUserSpInfo does not touch this key.
     */
    public static void savePwd(String code) {
        PreferenceHelper.setParam(LOGIN_USER_PWD, code);
    }

    public static void clearPwd(){
        PreferenceHelper.setParam(LOGIN_USER_PWD, "");
    }

    public static void saveUserName(String name) {
        PreferenceHelper.setParam(LOGIN_USER_NAME, name);
    }

    /**
     * Uses the int setter, matching the getInt read in getGender for the same key.
     */
    public static void saveGender(int code) {
        PreferenceHelper.setIntParam(LoginKeyUtil.LOGIN_USER_GENDER, code);
    }

    public static void savePhoto(String photo) {
        PreferenceHelper.setParam(LOGIN_USER_PHOTO, photo);
    }

    public static void saveJianjie(String jianjie) {
        PreferenceHelper.setParam(LOGIN_USER_JIANJIE, jianjie);
    }

    public static String getJianjie() {
        return PreferenceHelper.get(LOGIN_USER_JIANJIE);
    }
}
