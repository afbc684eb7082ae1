package com.galmera.dailynews;

import static com.galmera.dailynews.UpdateCheckTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.score.UserScoreActivity;
import com.galmera.dailynews.setting.SettingActivity;
import com.galmera.dailynews.task.MineTaskActivity;
import com.galmera.dailynews.usercenter.RealNameActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.usercenter.LoginActivity;
import com.galmera.dailynews.usercenter.ProfileActivity;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.google.gson.JsonObject;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


/**
 * The user's own jobs from the user centre (我的): log in, the hub, profile, real name, settings, about,
 * invites, tasks and points, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UserJobsTest {

    // Job 34 "Log in": from the guest's 我的 the login screen; a short number is refused by the app, the SMS code
    // comes from the server's gateway (the call first gets the app token with the RSA sign), a wrong code gets
    // the server's message, the right one logs in: the user is saved, the push alias and the IM account made,
    // and a user without a nickname is sent on to the profile.
    @Test
    public void logInWithAnSmsCode() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(R.id.layout_login_before).performClick();
        Intent toLogin = shadowOf(mine).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        type(login, R.id.edit_phone, "1380000");
        login.findViewById(R.id.send_sms).performClick();
        assertEquals("电话号码长度有误", ShadowToast.getTextOfLatestToast());

        String mobile = "13800000001";
        type(login, R.id.edit_phone, mobile);
        login.findViewById(R.id.send_sms).performClick();
        Store store = TestApp.backend().store();
        waitFor("SMS code sent", () -> !store.where("smsCodes", "mobile", mobile).isEmpty());
        assertNotNull(store.find("appTokens", "token", CacheManager.getInstance().readNewByPageFlag("apptoken")));
        String code = store.find("smsCodes", "mobile", mobile).get("code").getAsString();

        type(login, R.id.edit_sms_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("wrong code refused", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.edit_sms_code, code);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("logged in", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        JsonObject user = store.find("users", "mobile", mobile);
        assertNotNull(user);
        String id = user.get("id").getAsString();
        assertEquals(id, LoginKeyUtil.getUserID());
        assertEquals(user.get("loginToken").getAsString(), LoginKeyUtil.getLoginToken());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(id, app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        int[] imLogin = {-1};
        JMessageClient.login(id, id, new BasicCallback() {
            @Override
            public void gotResult(int status, String message) {
                imLogin[0] = status;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, imLogin[0]);

        shadowOf(mine).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals(ProfileActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 35 "User centre hub": a logged-in user's 我的 shows the counts the server counts (a fan another user made),
    // no real-name badge yet, and its entries open their screens (积分, 我的任务, 系统设置)
    @Test
    public void userCentreShowsTheUsersCountsAndOpensItsEntries() {
        String me = logIn("13800000002");
        JsonObject fan = new JsonObject();
        fan.addProperty("userId", "user-other");
        fan.addProperty("followUserId", me);
        TestApp.backend().store().add("follows", fan);

        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor("fans counted", () -> "1".equals(text(mine, R.id.fans_count)));
        assertEquals("0", text(mine, R.id.follow_count));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_login_after).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.text_authentication).getVisibility());
        int[] entries = {R.id.sv_score, R.id.ll_task, R.id.sv_setting};
        Class<?>[] screens = {UserScoreActivity.class, MineTaskActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Job 36 "Edit profile and log out": the new user's profile takes a nickname and an intro (saved on the server and
    // shown again on 我的); Settings' 退出 logs out and 我的 shows the login gate again
    @Test
    public void editProfileThenLogOut() {
        String me = logIn("13800000003");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.md_name).performClick();
        fillDialog("小明");
        waitFor("nickname saved", () -> "小明".equals(text(profile, R.id.name_info)));
        profile.findViewById(R.id.md_jianjie).performClick();
        fillDialog("爱看本地新闻");
        waitFor("intro saved", () -> "爱看本地新闻".equals(text(profile, R.id.setting_jianjie)));
        JsonObject user = TestApp.backend().store().find("users", "id", me);
        assertEquals("小明", user.get("nickName").getAsString());
        assertEquals("爱看本地新闻", user.get("remarks").getAsString());

        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", text(mine, R.id.text_name));
        assertEquals("爱看本地新闻", text(mine, R.id.tv_jianjie));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.more_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("logged out on the server", () -> user.get("loginToken").getAsString().isEmpty());
        assertTrue(settings.isFinishing());
        UserCenterActivity gate = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.layout_login_before).getVisibility());
    }

    // Job 37 "Real name": an empty name gets the app's message; name, id number and both photos (from the picker)
    // are sent; once the server's audit approves, the screen shows the verified name and 我的 the badge
    @Test
    public void realNameIsSentAndTheBadgeFollowsTheAudit() throws IOException {
        String me = logIn("13800000004");
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        UiNavigateUtil.startRealNameActivity(mine);
        Intent toRealName = shadowOf(mine).getNextStartedActivity();
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, toRealName).setup().get();
        realName.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        type(realName, R.id.edit_real_name, "王小明");
        type(realName, R.id.edit_id_no, "510322199001011234");
        pickPicture(realName, R.id.image_front, "front.jpg");
        pickPicture(realName, R.id.image_back, "back.jpg");
        realName.findViewById(R.id.btn_submit).performClick();
        waitFor("sent", () -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject entry = TestApp.backend().store().find("realNames", "userId", me);
        assertEquals("王小明", entry.get("realName").getAsString());
        assertEquals("0", entry.get("auditStatus").getAsString());

        entry.addProperty("auditStatus", "1"); // the server's staff approve it
        RealNameActivity again = Robolectric.buildActivity(RealNameActivity.class, toRealName).setup().get();
        waitFor("verified name", () -> "已认证：王小明".equals(text(again, R.id.tv_status)));
        UserCenterActivity badge = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor("badge", () -> badge.findViewById(R.id.text_authentication).getVisibility() == View.VISIBLE);
    }

    /** Logs in through the login screen with the code the server's SMS gateway sent; returns the user's id. */
    static String logIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, mobile);
        login.findViewById(R.id.send_sms).performClick();
        Store store = TestApp.backend().store();
        waitFor("SMS code sent", () -> !store.where("smsCodes", "mobile", mobile).isEmpty());
        type(login, R.id.edit_sms_code, store.find("smsCodes", "mobile", mobile).get("code").getAsString());
        login.findViewById(R.id.btn_login).performClick();
        waitFor("logged in", login::isFinishing);
        return LoginKeyUtil.getUserID();
    }

    /** Types into the profile's edit dialog and confirms it. */
    private static void fillDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_editor_detail)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Taps a picture field and lets the picker return a new picture file. */
    private static void pickPicture(Activity screen, int field, String name) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MatisseActivity.setNextPicked(picture.getPath());
        screen.findViewById(field).performClick();
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker).setup().get();
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
