/*
 * Walks a guest through the login gate on the 我的 page. Tapping 我的二维码 starts ZxingActivity, which
 * finishes at once, toasts a login prompt and starts UserCenterActivity again; that page's login
 * header then starts LoginActivity. Each screen is built from the intent the previous one started,
 * so the test follows the app's own intent chain rather than creating screens directly.
 */
package com.galmera.dailynews.ui.ydmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestApp;
import com.galmera.dailynews.usercenter.LoginActivity;
import com.galmera.dailynews.usercenter.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SelfFragmentTest {

    // Job 34, the login gate: a guest who taps 我的二维码 on the 我的 page is told to log in and taken back to
    // 我的, whose login header opens the login screen
    @Test
    public void guestAskingForHisCardIsSentToLogIn() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID); // a guest, whatever an earlier test left
        UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Runs the work the page queued on the main looper during setup before any of its views is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(R.id.ll_zxing).performClick();
        Intent toCard = shadowOf(mine).getNextStartedActivity();
        ZxingActivity card = Robolectric.buildActivity(ZxingActivity.class, toCard).setup().get();

        // The card screen ends itself during setup for a guest, so these checks follow setup
        // directly with no click on the card.
        assertTrue(card.isFinishing());
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(card).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), back.getComponent().getClassName());
        // Built from the returned intent so that the second 我的 page gets whatever extras
        // ZxingActivity put on it.
        UserCenterActivity mineAgain = Robolectric.buildActivity(UserCenterActivity.class, back).setup().get();
        mineAgain.findViewById(R.id.layout_login_before).performClick();
        Intent toLogin = shadowOf(mineAgain).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
    }
}
