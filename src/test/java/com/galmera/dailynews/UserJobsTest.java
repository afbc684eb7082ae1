package com.galmera.dailynews;

import static com.galmera.dailynews.UpdateCheckTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.AboutWebActivity;
import com.ellalin.ui.SimpleCropPhotoActivity;
import com.ellalin.ui.WelcomeActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.invite.InviteCodeActivity;
import com.galmera.dailynews.promotionlist.PromotionListActivity;
import com.galmera.dailynews.publish.PublishTuwenActivity;
import com.galmera.dailynews.score.ScoreRankingActivity;
import com.galmera.dailynews.score.UserScoreActivity;
import com.galmera.dailynews.service.UpdateService;
import com.galmera.dailynews.setting.AboutActivity;
import com.galmera.dailynews.setting.IntroduceActivity;
import com.galmera.dailynews.setting.SettingActivity;
import com.galmera.dailynews.setting.VoiceChooseActivity;
import com.galmera.dailynews.setting.WoMenActivity;
import com.galmera.dailynews.spread.SpreadActivity;
import com.galmera.dailynews.task.AcceptTaskActivity;
import com.galmera.dailynews.task.CompleteTaskActivity;
import com.galmera.dailynews.task.MineTaskActivity;
import com.galmera.dailynews.task.MyTaskActivity;
import com.galmera.dailynews.task.ToFinishTaskActivity;
import com.galmera.dailynews.ui.ydmain.DialogBagActivity;
import com.galmera.dailynews.usercenter.BindMobileActivity;
import com.galmera.dailynews.usercenter.LoginActivity;
import com.galmera.dailynews.usercenter.ProfileActivity;
import com.galmera.dailynews.usercenter.RealNameActivity;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import cn.jpush.android.api.PushServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * The user's own jobs from the user centre (我的): log in, the hub, profile, real name, settings, about,
 * invites, tasks and points, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UserJobsTest {

    // Job 2 "Update the app": an older install gets Main's update popup; 立即更新 opens Settings, which starts UpdateService
    // (bound through the host's binder): it downloads the release's APK the backend serves, checks its version and
    // asks for the right to install it
    @Test
    public void updateDownloadsTheServedApkAndAsksToInstallIt() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateCheckTest.installedVersion(0);
        Activity settings = updateFromMainsPopup();

        // The install-permission screen comes only after the download and the version check, so it
        // marks the end of the update.
        waitFor("asked to install", () -> {
            Intent next = shadowOf(settings).peekNextStartedActivity();
            return next != null && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction());
        });
        // The path where the test expects the download: external storage, then the fixed prefix,
        // then UpdateService.apkName.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "YdDaliyNewsUpdate" + UpdateService.apkName);
        // The served archive must carry the release's versionCode 1, the version the check
        // compares against.
        assertEquals(1, app.getPackageManager().getPackageArchiveInfo(downloaded.getPath(), 0).versionCode);
    }

    // Job 2: a served release whose package is of another version is downloaded twice, then its link opens in the browser
    @Test
    public void updateWhosePackageDoesNotMatchTheReleaseOpensItsLinkInTheBrowser() throws IOException {
        Store store = TestApp.backend().store();
        // deepCopy keeps the new release from sharing JSON objects with the stored version 1
        // entry.
        JsonObject release = store.list("versions").get(0).getAsJsonObject().deepCopy();
        // Version 2 is newer than the installed 1, so the update popup appears.
        release.addProperty("versionCode", 2);
        release.addProperty("downloadUrl", "http://files.example:8360/apk/bar-2.0.0.apk");
        store.add("versions", release);
        // Serves version 1's bytes under the version 2 link, so the package's version (1) does not
        // match the release (2).
        try (InputStream version1 = new URL("http://files.example:8360/apk/dailynews-1.0.0.apk").openStream()) {
            store.putFile("/apk/bar-2.0.0.apk", "application/vnd.android.package-archive", version1.readAllBytes());
        }
        UpdateCheckTest.installedVersion(1);
        Activity settings = updateFromMainsPopup();

        List<String> started = new ArrayList<>();
        waitFor("the browser opened", () -> {
            // getNextStartedActivity consumes each intent, so every poll drains them all into
            // started and the later asserts see the full list.
            for (Intent next; (next = shadowOf(settings).getNextStartedActivity()) != null; ) {
                started.add(next.getAction() + " " + next.getDataString() + " " + next.getType());
            }
            // A type of null means a plain browser VIEW of the link, not an install intent for the
            // archive.
            return started.contains(Intent.ACTION_VIEW + " http://files.example:8360/apk/bar-2.0.0.apk null");
        });
        assertTrue(ShadowToast.showedToast("校验解析包，请稍等"));
        // After a mismatch there is no install permission request, no install intent, and the file
        // is gone from storage.
        assertFalse(started.toString(), started.toString().contains(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
        assertFalse(started.toString(), started.toString().contains("package-archive"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "YdDaliyNewsUpdate" + UpdateService.apkName).exists());
    }

    /** Main's update popup → 立即更新 → Settings, whose UpdateService the system runs; answers Settings. */
    private static Activity updateFromMainsPopup() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda pass out the view it found, since a lambda can only
        // capture effectively final locals.
        View[] update = {null};
        waitFor("update popup", () -> (update[0] = shownWindowView(R.id.update_start)) != null);
        update[0].performClick();
        // Settings is built from the intent that the popup's 立即更新 started.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, nextScreen(main)).setup().get();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services, so the test delivers the start itself with
        // flags 0 and startId 1.
        TestApp.updateService().onStartCommand(start, 0, 1); // the system runs the started service
        return settings;
    }

    // Job 34 "Log in": from the guest's 我的 the login screen; a short number is refused by the app, the SMS code
    // comes from the server's gateway (the call first gets the app token with the RSA sign), a wrong code gets
    // the server's message, the right one logs in: the user is saved, the push alias and the IM account made,
    // and a user without a nickname is sent on to the profile.
    @Test
    public void logInWithAnSmsCode() {
        // With the saved user id removed, 我的 opens as a guest and shows the login gate.
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Runs the work posted to the main looper so the screen is ready before the click.
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(R.id.layout_login_before).performClick();
        Intent toLogin = shadowOf(mine).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        // Seven digits are refused by the app with a toast, before any request is sent.
        type(login, R.id.edit_phone, "1380000");
        login.findViewById(R.id.send_sms).performClick();
        assertEquals("电话号码长度有误", ShadowToast.getTextOfLatestToast());

        String mobile = "13800000001";
        type(login, R.id.edit_phone, mobile);
        login.findViewById(R.id.send_sms).performClick();
        Store store = TestApp.backend().store();
        waitFor("SMS code sent", () -> !store.where("smsCodes", "mobile", mobile).isEmpty());
        // The app token the app cached must be one the server issued.
        assertNotNull(store.find("appTokens", "token", CacheManager.getInstance().readNewByPageFlag("apptoken")));
        String code = store.find("smsCodes", "mobile", mobile).get("code").getAsString();

        // Picks a code that differs from the real one, whatever the real one is.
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
        // The callback writes the status here; -1 means no answer came.
        int[] imLogin = {-1};
        // Status 0 requires an IM account whose user name and password are both the user id.
        JMessageClient.login(id, id, new BasicCallback() {
            @Override
            public void gotResult(int status, String message) {
                imLogin[0] = status;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, imLogin[0]);

        // Hands the login's OK result back to 我的, which sends a user without a nickname on to the
        // profile.
        shadowOf(mine).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals(ProfileActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 35 "User centre hub": a logged-in user's 我的 shows the counts the server counts (a fan another user made),
    // no real-name badge yet, and its entries open their screens (积分, 我的任务, 系统设置)
    @Test
    public void userCentreShowsTheUsersCountsAndOpensItsEntries() {
        String me = logIn("13800000002");
        // A follow row made by another user with followUserId set to me counts as one fan; my own
        // follow count stays 0.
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
        // entries and screens are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Job 36 "Edit profile and log out": the new user's profile takes a nickname and an intro (saved on the server and
    // shown again on 我的) and a new picture (camera, crop, upload); Settings' 退出 logs out and 我的 shows the gate again
    @Test
    public void editProfileThenLogOut() throws IOException {
        String me = logIn("13800000003");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.md_name).performClick();
        // fillDialog takes the latest dialog, so it must run right after the click that opens it.
        fillDialog("小明");
        waitFor("nickname saved", () -> "小明".equals(text(profile, R.id.name_info)));
        profile.findViewById(R.id.md_jianjie).performClick();
        fillDialog("爱看本地新闻");
        waitFor("intro saved", () -> "爱看本地新闻".equals(text(profile, R.id.setting_jianjie)));
        JsonObject user = TestApp.backend().store().find("users", "id", me);
        assertEquals("小明", user.get("nickName").getAsString());
        assertEquals("爱看本地新闻", user.get("remarks").getAsString());

        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted first so no permission request stands between the tap and the
        // camera intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.findViewById(R.id.more_font).performClick();
        shownWindowView(R.id.choose_camera).performClick();
        Intent toCamera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        // Writes a 64×64 JPEG to the URI the app passed in EXTRA_OUTPUT, as a camera app would.
        try (OutputStream photo = app.getContentResolver().openOutputStream(toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        } // the camera app took the picture
        shadowOf(profile).receiveResult(toCamera, Activity.RESULT_OK, null);
        Intent toCrop = shadowOf(profile).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(SimpleCropPhotoActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.Button_save).performClick();
        // The crop screen's result is passed back to the profile, which uploads the picture.
        shadowOf(profile).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The photo URL contains /upload/ once the server has saved the uploaded picture.
        waitFor("new picture saved", () -> user.get("photo").getAsString().contains("/upload/"));
        assertEquals(user.get("photo").getAsString(), LoginKeyUtil.getUserPhoto());
        // The saved photo URL must serve a non-empty file.
        assertTrue(new URL(LoginKeyUtil.getUserPhoto()).openConnection().getContentLengthLong() > 0);

        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", text(mine, R.id.text_name));
        assertEquals("爱看本地新闻", text(mine, R.id.tv_jianjie));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.more_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The server empties loginToken on logout.
        waitFor("logged out on the server", () -> user.get("loginToken").getAsString().isEmpty());
        assertTrue(settings.isFinishing());
        UserCenterActivity gate = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.layout_login_before).getVisibility());
    }

    // Job 37 "Real name and mobile": an empty name gets the app's message; name, id number and both photos (from the
    // picker) are sent; once the server's audit approves, the screen shows the verified name and 我的 the badge;
    // a new mobile is bound with the SMS code sent to it (an empty code gets the app's message)
    @Test
    public void realNameIsSentAndTheBadgeFollowsTheAudit() throws IOException {
        String me = logIn("13800000004");
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        UiNavigateUtil.startRealNameActivity(mine);
        Intent toRealName = shadowOf(mine).getNextStartedActivity();
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, toRealName).setup().get();
        realName.findViewById(R.id.btn_submit).performClick();
        // A submit with no name is refused by the app before anything is sent.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        type(realName, R.id.edit_real_name, "王小明");
        type(realName, R.id.edit_id_no, "510322199001011234");
        pickPicture(realName, R.id.image_front, "front.jpg");
        pickPicture(realName, R.id.image_back, "back.jpg");
        realName.findViewById(R.id.btn_submit).performClick();
        waitFor("sent", () -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject entry = TestApp.backend().store().find("realNames", "userId", me);
        assertEquals("王小明", entry.get("realName").getAsString());
        // "0" is the pending audit state; "1" below is the approved one.
        assertEquals("0", entry.get("auditStatus").getAsString());

        entry.addProperty("auditStatus", "1"); // the server's staff approve it
        // Rebuilt with the same intent so the screen loads the status again after approval.
        RealNameActivity again = Robolectric.buildActivity(RealNameActivity.class, toRealName).setup().get();
        waitFor("verified name", () -> "已认证：王小明".equals(text(again, R.id.tv_status)));
        UserCenterActivity badge = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor("badge", () -> badge.findViewById(R.id.text_authentication).getVisibility() == View.VISIBLE);

        UiNavigateUtil.startBindMobileActivity(badge);
        Activity bind = Robolectric.buildActivity(BindMobileActivity.class, nextScreen(badge)).setup().get();
        String mobile = "13900000004";
        type(bind, R.id.edit_phone, mobile);
        bind.findViewById(R.id.btn_login).performClick();
        // An empty code is refused by the app before any request is sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.send_sms).performClick();
        Store store = TestApp.backend().store();
        waitFor("SMS code sent", () -> !store.where("smsCodes", "mobile", mobile).isEmpty());
        type(bind, R.id.edit_sms_code, store.find("smsCodes", "mobile", mobile).get("code").getAsString());
        bind.findViewById(R.id.btn_login).performClick();
        waitFor("bound", () -> "绑定手机号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mobile, store.find("users", "id", me).get("mobile").getAsString());
    }

    // Job 38 "Settings": clearing the cache takes the size shown down to 0K and removes the cached files; the font
    // size chosen (大) is shown and the article page's body uses it; push switched off stays off; 引导页 and 语音设置
    // open their screens (the theme colour is ThemeSettingTest's, the version check UpdateCheckTest's)
    @Test
    public void settingsClearTheCacheAndSetTheFontSize() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // A 64 KiB file in the cache dir gives a known size to show: 64 × 1024 bytes reads as
        // 64.00KB.
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/picture.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[64 * 1024]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("64.00KB", text(settings, R.id.cache_size));
        settings.findViewById(R.id.setting_clear).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After clearing, the size reads 0K and the file is gone.
        assertEquals("0K", text(settings, R.id.cache_size));
        assertTrue(!cached.exists());

        settings.findViewById(R.id.setting_font).performClick();
        MaterialDialog fonts = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog's list lay out its rows before searching them by text.
        shadowOf(Looper.getMainLooper()).idle();
        rowShowing(fonts.getRecyclerView(), "大").performClick();
        fonts.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("大", text(settings, R.id.font_size));
        Intent toArticle = new Intent(app, NewDetailActivity.class).putExtra("ID", "c1004");
        Activity article = Robolectric.buildActivity(NewDetailActivity.class, toArticle).setup().get();
        // The large font's pixel size comes from the textsiz_22px dimen; the article body's CSS
        // must contain that size.
        String large = "font-size:" + app.getResources().getDimensionPixelSize(R.dimen.textsiz_22px) + "px";
        waitFor("body in the large font", () -> {
            ShadowWebView.LoadDataWithBaseURL body = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
            return body != null && body.data.contains(large);
        });

        CheckBox push = settings.findViewById(R.id.ck_box);
        assertTrue(push.isChecked());
        push.performClick();
        // A freshly built Settings reads the saved switch, so an unchecked box shows the choice
        // persisted.
        Activity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(!((CheckBox) reopened.findViewById(R.id.ck_box)).isChecked());

        settings.findViewById(R.id.setting_welcome).performClick();
        Intent toGuide = shadowOf(settings).getNextStartedActivity();
        Activity guide = Robolectric.buildActivity(WelcomeActivity.class, toGuide).setup().get();
        // The guide opened from Settings shows its close button.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.image_close).getVisibility());
        settings.findViewById(R.id.setting_yuyin).performClick();
        assertEquals(VoiceChooseActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 38 "Settings": 推送通知 switched off in Settings (opened from 我的) keeps pushes off the device, no notification
    // shows; switched on again, a push shows
    @Test
    public void pushSwitchedOffInSettingsShowsNoNotification() {
        Context app = RuntimeEnvironment.getApplication();
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        mine.findViewById(R.id.sv_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextScreen(mine)).setup().get();
        CheckBox push = settings.findViewById(R.id.ck_box);
        // Extras of a follow chat push from user u-9.
        String extras = "{\"msgType\":\"CHAT\",\"msgSubType\":\"FOLLOW\",\"userId\":\"u-9\",\"userName\":\"老王\"}";
        push.performClick();
        assertTrue(!push.isChecked());
        PushServer.push(app, null, "老王关注了你", "老王关注了你", extras);
        shadowOf(Looper.getMainLooper()).idle();
        // With push off, the push must leave no notification.
        assertEquals(0, MessageJobsTest.notifications(app).size());

        push.performClick();
        assertTrue(push.isChecked());
        PushServer.push(app, null, "老王关注了你", "老王关注了你", extras);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MessageJobsTest.notifications(app).size());
    }

    // Job 39 "About and agreements": Settings' 关于 lists the agreements, each opens its page (served by the backend);
    // 关于我们 → 公司简介 shows the company intro and the technical support line the server holds
    @Test
    public void aboutShowsTheAgreementsAndTheCompanyIntro() throws IOException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_about).performClick();
        Intent toAbout = shadowOf(settings).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(AboutActivity.class, toAbout).setup().get();
        int[] rows = {R.id.setting_agreement, R.id.setting_conceal, R.id.setting_copyright};
        String[] titles = {"用户协议", "隐私条款", "版权信息"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent toPage = shadowOf(about).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(AboutWebActivity.class, toPage).setup().get();
            assertEquals(titles[i], text(page, R.id.text_title));
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            // Each agreement page's HTML carries its title as the h1 heading.
            assertTrue(fetch(url).contains("<h1>" + titles[i] + "</h1>"));
        }

        settings.findViewById(R.id.setting_women).performClick();
        Activity us = Robolectric.buildActivity(WoMenActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        us.findViewById(R.id.introduceView).performClick();
        Activity intro = Robolectric.buildActivity(IntroduceActivity.class, shadowOf(us).getNextStartedActivity()).setup().get();
        waitFor("support line", () -> "技术支持：富顺县融媒体中心".equals(text(intro, R.id.tv_jishu)));
        waitFor("company intro", () -> text(intro, R.id.tv_remark).contains("富顺头条是富顺县融媒体中心主办的本地新闻客户端"));
    }

    // Job 45 "Promote and invite": the inviter's APP推广 shows the QR code of the invite link; another user's unknown
    // code is refused, the inviter's code accepted once; the inviter's ranking and log count the new user
    @Test
    public void inviteCodeCountsForTheInviter() {
        String inviter = logIn("13800000005");
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        mine.findViewById(R.id.sv_spread).performClick();
        Activity spread = Robolectric.buildActivity(SpreadActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor("QR code", () -> ((ImageView) spread.findViewById(R.id.img_code)).getDrawable() != null);
        spread.findViewById(R.id.ll_share).performClick();
        // Tapping share opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        String code = TestApp.backend().store().find("users", "id", inviter).get("shareCode").getAsString();
        String invited = logIn("13800000015");
        Activity enter = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        // Picks a code that differs from the inviter's, whatever the inviter's is.
        type(enter, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        enter.findViewById(R.id.rl_code).performClick();
        waitFor("unknown code refused", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(enter, R.id.et_code, code);
        enter.findViewById(R.id.rl_code).performClick();
        waitFor("code accepted", () -> "验证完成".equals(ShadowToast.getTextOfLatestToast()));
        Activity again = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        type(again, R.id.et_code, code);
        again.findViewById(R.id.rl_code).performClick();
        waitFor("only once", () -> "您已填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));

        // logIn switched the session to the invited user, so the inviter logs in again to see
        // their own ranking.
        logIn("13800000005");
        UiNavigateUtil.startInviteDetailActivity(mine);
        Activity ranking = Robolectric.buildActivity(PromotionListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView log = ranking.findViewById(R.id.footRecyclerView);
        waitFor("log shown", () -> log.getAdapter().getItemCount() == 1 && log.isShown());
        waitFor("ranking shown", () -> AppStartTest.visibleText(ranking.findViewById(R.id.headRecyclerView)).contains("总人数\n1"));
        // The share log links the inviter to the invited user's id.
        assertEquals(invited, TestApp.backend().store().find("shareLogs", "userId", inviter).get("sharedUserId").getAsString());
    }

    // Job 46 "Daily point tasks": the fourth minute online on the main screen is reported (getTaskNumber), the reward popup
    // shows its points, and 我的任务 lists the day's tasks with the online task's points and state
    @Test
    public void onlineMinuteEarnsTheTaskReward() {
        String me = logIn("13800000006");
        // 239,000 ms is 3 min 59 s; the 5 seconds on Main below pass 4:00 (240,000 ms), so the
        // fourth minute is reported.
        Common.setIntegralTime(RuntimeEnvironment.getApplication(), 239_000L); // online 3:59 earlier today, as Main's onStop keeps it
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent[] popup = {null};
        waitFor("reward popup", () -> {
            // Drains the started intents until the DialogBagActivity one turns up; any other
            // intents met on the way are discarded.
            for (Intent next; popup[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                boolean reward = next.getComponent() != null && DialogBagActivity.class.getName().equals(next.getComponent().getClassName());
                popup[0] = reward ? next : null;
            }
            return popup[0] != null;
        });
        // The reward popup gets its points through the "points" extra; 0 means the extra is
        // missing.
        assertEquals(5, popup[0].getIntExtra("points", 0));
        assertEquals(1, TestApp.backend().store().where("pointLogs", "userId", me).stream()
                .filter(log -> "online".equals(log.get("action").getAsString())).count()); // the feed's reads earn theirs too

        Activity tasks = Robolectric.buildActivity(MineTaskActivity.class).setup().get();
        RecyclerView day = tasks.findViewById(R.id.mRecycleDay);
        // The day lists four tasks, and the online task is the fourth row (index 3).
        waitFor("tasks listed", () -> day.getChildCount() == 4);
        String online = AppStartTest.visibleText(day.getChildAt(3));
        assertTrue(online, online.startsWith("在线时长\n+5"));
        assertTrue(online, online.endsWith("进行中\n"));
    }

    // Job 46 "Daily point tasks": reading an article on its page earns the read's points (阅读新闻) once:
    // 我的积分 shows them after the first read, and no more after a second read of it
    @Test
    public void readingAnArticleEarnsItsPointsOnce() {
        logIn("13800000016");
        // The second read of the same article must leave the balance at 1 and add no second log
        // line.
        for (int read = 1; read <= 2; read++) {
            Intent toArticle = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class).putExtra("ID", "c1004");
            Activity article = Robolectric.buildActivity(NewDetailActivity.class, toArticle).setup().get();
            waitFor("article", () -> ((TextView) article.findViewById(R.id.news_title)).length() > 0);
            UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
            mine.findViewById(R.id.sv_score).performClick();
            Activity points = Robolectric.buildActivity(UserScoreActivity.class, nextScreen(mine)).setup().get();
            waitFor("balance of one read after read " + read, () -> "1".equals(text(points, R.id.tv_total_score)));
            waitFor("log line", () -> AppStartTest.visibleText(points.findViewById(R.id.recy)).contains("+1\n阅读新闻"));
        }
    }

    // Job 47 "Points account": a like earns points; 我的积分 shows the balance and the log line, and 积分排名 ranks the
    // accounts by what the server counted
    @Test
    public void pointsAccountShowsBalanceHistoryAndRanking() {
        String me = logIn("13800000007");
        Intent toArticle = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class).putExtra("ID", "c1004");
        Activity article = Robolectric.buildActivity(NewDetailActivity.class, toArticle).setup().get();
        waitFor("article", () -> ((TextView) article.findViewById(R.id.news_title)).length() > 0);
        article.findViewById(R.id.image_zan).performClick();
        Store store = TestApp.backend().store();
        // Two log entries, one for the read and one for the like.
        waitFor("points earned", () -> store.where("pointLogs", "userId", me).size() == 2); // the read's and the like's

        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        mine.findViewById(R.id.sv_score).performClick();
        Activity points = Robolectric.buildActivity(UserScoreActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // Balance 3 is the read's 1 plus the like's 2.
        waitFor("balance", () -> "3".equals(text(points, R.id.tv_total_score)));
        waitFor("log line", () -> AppStartTest.visibleText(points.findViewById(R.id.recy)).contains("+2\n点赞"));
        points.findViewById(R.id.tv_ranking).performClick();
        Activity ranking = Robolectric.buildActivity(ScoreRankingActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
        // Sums every user's points from the log, so the ranking must show the highest total,
        // whoever holds it.
        Map<String, Integer> totals = new HashMap<>();
        for (JsonElement log : store.list("pointLogs")) {
            totals.merge(log.getAsJsonObject().get("userId").getAsString(), log.getAsJsonObject().get("points").getAsInt(), Integer::sum);
        }
        String topScore = String.valueOf(Collections.max(totals.values()));
        waitFor("ranking", () -> AppStartTest.visibleText(AppStartTest.content(ranking)).contains(topScore));
    }

    // Job 47 "Task centre": a real-named user's 任务中心 applies for the propagandist account; once the staff approve it
    // the user takes a creation task (receiveTask), listed under 等待完成的任务; the post made for it (saveTaskContent)
    // moves it to 已完成的任务
    @Test
    public void propagandistTakesATask() throws IOException {
        String me = logIn("13800000008");
        Store store = TestApp.backend().store();
        // Added straight to the store so the user counts as real-named without going through the
        // audit.
        JsonObject real = new JsonObject(); // the user's real name, already approved by the staff
        real.addProperty("userId", me);
        real.addProperty("realName", "李四");
        real.addProperty("auditStatus", "1");
        store.add("realNames", real);

        Activity points = Robolectric.buildActivity(UserScoreActivity.class).setup().get();
        points.findViewById(R.id.layout_exchange_score).performClick();
        Intent toCentre = nextScreen(points);
        Activity applying = Robolectric.buildActivity(MyTaskActivity.class, toCentre).setup().get();
        waitFor("applied", () -> store.find("taskUsers", "userId", me) != null);
        // Runs one more second so any finish after applying would have happened before the check.
        AppStartTest.runFor(Duration.ofSeconds(1));
        assertFalse("the task centre stays open after applying", applying.isFinishing());
        assertEquals("100", store.find("taskUsers", "userId", me).get("register_type").getAsString());
        store.find("taskUsers", "userId", me).addProperty("status", "1"); // the staff approve it

        // Rebuilt with the same intent after approval so the centre loads the tasks instead of the
        // application.
        Activity centre = Robolectric.buildActivity(MyTaskActivity.class, toCentre).setup().get();
        RecyclerView current = centre.findViewById(R.id.recycler_new);
        // Two tasks are listed.
        waitFor("tasks listed", () -> current.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        rowShowing(current, "记录家乡春耕").performClick();
        Intent toTask = nextScreen(centre);
        Activity task = Robolectric.buildActivity(AcceptTaskActivity.class, toTask).setup().get();
        waitFor("task shown", () -> "记录家乡春耕".equals(text(task, R.id.tv_task_name)));
        task.findViewById(R.id.tv_accept).performClick();
        waitFor("taken", () -> store.find("taskReceipts", "userId", me) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the accept's response start the to-do screen, which is then built from
        // that intent.
        Activity toDo = Robolectric.buildActivity(ToFinishTaskActivity.class, nextScreen(task)).setup().get();
        assertEquals("0", store.find("taskReceipts", "userId", me).get("status").getAsString());
        Activity waiting = Robolectric.buildActivity(CompleteTaskActivity.class).setup().get();
        waitFor("to do listed", () -> AppStartTest.visibleText(AppStartTest.content(waiting)).contains("记录家乡春耕"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        toDo.findViewById(R.id.tv_finish).performClick();
        // The ways to finish sit in an AlertDialog; its list is found by walking the decor view.
        ListView ways = listIn(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        ways.performItemClick(null, 0, 0); // 发图文
        Activity post = Robolectric.buildActivity(PublishTuwenActivity.class, nextScreen(toDo)).setup().get();
        type(post, R.id.edit_text_title, "富顺春耕忙");
        // The body editor is the first child of the first child of edit_text_content.
        EditText body = (EditText) ((ViewGroup) ((ViewGroup) post.findViewById(R.id.edit_text_content)).getChildAt(0)).getChildAt(0);
        body.setText("田里的油菜花开了，农户们正忙着春耕。");
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of recycler_view is tapped as the picture field.
        pickPicture(post, ((ViewGroup) post.findViewById(R.id.recycler_view)).getChildAt(0), "cover.jpg");
        post.findViewById(R.id.publish).performClick();
        waitFor("sent", () -> "发布成功,等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // Posting the task's content moves the receipt from status "0" to "1".
        assertEquals("1", store.find("taskReceipts", "userId", me).get("status").getAsString());
        assertEquals("富顺春耕忙", store.find("taskContents", "taskId", "task1").get("title").getAsString());
        Activity done = Robolectric.buildActivity(CompleteTaskActivity.class).setup().get();
        ((ViewPager) done.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor("finished listed", () -> AppStartTest.visibleText(AppStartTest.content(done)).contains("记录家乡春耕"));
    }


    /** Logs in through the login screen with the code the server's SMS gateway sent; returns the user's id. */
    static String logIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, mobile);
        Store store = TestApp.backend().store();
        // Counts the codes already sent to this number, so the wait holds out for a new one when
        // the same number logs in again.
        List<JsonObject> sent = store.where("smsCodes", "mobile", mobile);
        login.findViewById(R.id.send_sms).performClick();
        waitFor("SMS code sent", () -> store.where("smsCodes", "mobile", mobile).size() > sent.size());
        List<JsonObject> codes = store.where("smsCodes", "mobile", mobile);
        // Uses the latest code, since older codes for the same number stay in the store.
        type(login, R.id.edit_sms_code, codes.get(codes.size() - 1).get("code").getAsString());
        login.findViewById(R.id.btn_login).performClick();
        waitFor("logged in", login::isFinishing);
        // Returns the id the app saved at login.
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
        pickPicture(screen, screen.findViewById(field), name);
    }

    /** Taps a picture field and lets the picker return a new picture file. */
    private static void pickPicture(Activity screen, View field, String name) throws IOException {
        // An 8×8 JPEG in the cache dir, handed to the picker as the picked file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the tap so the picker started by the tap returns this file.
        MatisseActivity.setNextPicked(picture.getPath());
        field.performClick();
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker).setup().get();
        // The picker's result goes back to the screen as the answer to its request.
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** What the backend serves at the URL, fetched through the proxy settings as the app's calls are. */
    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The child of the list whose text is the given one (a row as shown), else fails. */
    private static View rowShowing(ViewGroup list, String shown) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on contains, so the first row whose text includes the given text is
            // returned.
            if (AppStartTest.visibleText(list.getChildAt(i)).contains(shown)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + shown);
    }

    /** The next screen the activity started (intents for the system's own screens skipped). */
    private static Intent nextScreen(Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component are consumed and skipped.
            if (next.getComponent() != null) {
                return next;
            }
        }
        throw new AssertionError("no screen started");
    }

    /** The view with this id in one of the windows shown (screens, dialogs, popups), or null. */
    private static View shownWindowView(int id) {
        // getWindowViews is reached by reflection and lists the root views of every added window,
        // popups and dialogs included.
        List<View> windows = ReflectionHelpers.callInstanceMethod(WindowManagerGlobal.getInstance(), "getWindowViews");
        for (View window : windows) {
            View view = window.findViewById(id);
            // isShown skips views in windows or parents that are not visible.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The first list in the view tree, or null. */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first in child order; the first ListView found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
