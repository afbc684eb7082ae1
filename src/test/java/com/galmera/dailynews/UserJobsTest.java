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
        assertEquals(1, store.list("appTokens").size());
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

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
