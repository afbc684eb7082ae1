package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellalin.BaseUtils.VersionUtil;
import com.galmera.dailynews.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The update check: SettingActivity's 检查更新 sends this install's version and acts on the server's answer.
 * The backend holds one release, versionCode 1 ("首个版本").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UpdateCheckTest {

    // Job 2 (Update the app), from job 38's 检查更新: an install at the server's release gets 暂无新版本 and no popup;
    // an older install gets the update popup with the release's notes, and the row is marked.
    @Test
    public void checkUpdateOffersOnlyANewerRelease() {
        Application app = RuntimeEnvironment.getApplication();
        // Version 1 equals the backend's only release, so the check must find nothing newer.
        installedVersion(1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Gives the screen's start-up work a second to settle before the first click.
        runFor(Duration.ofSeconds(1));

        settings.findViewById(R.id.more_version).performClick();
        waitFor("toast 暂无新版本", () -> "暂无新版本".equals(ShadowToast.getTextOfLatestToast()));
        // No popup has been shown yet in this test, so the latest popup window is still null.
        assertNull(shadowOf(app).getLatestPopupWindow());

        // Version 0 is below the release's 1, so the same click must now offer the update.
        installedVersion(0);
        settings.findViewById(R.id.more_version).performClick();
        waitFor("update popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("首个版本", ((TextView) popup.getContentView().findViewById(R.id.update_desc)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.version_flg).getVisibility());
    }

    /** Lets the app run until what is awaited shows (the backend's answer has been handled), ten seconds at most. */
    static void waitFor(String awaited, BooleanSupplier condition) {
        // At most 100 steps of 100 ms, which is 10 seconds; the loop stops as soon as the
        // condition holds.
        for (int step = 0; step < 100 && !condition.getAsBoolean(); step++) {
            runFor(Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop, so a timeout fails with the awaited
        // name in the message.
        assertTrue(awaited + " shown", condition.getAsBoolean());
    }

    /** The version this install reports (the manifest sets none, which reads as 0). */
    static void installedVersion(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the package info Robolectric keeps; the assert confirms that VersionUtil
        // reads the changed value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        assertEquals(versionCode, VersionUtil.getLocalVersion(app));
    }
}
