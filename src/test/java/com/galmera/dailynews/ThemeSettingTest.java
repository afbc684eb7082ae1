package com.galmera.dailynews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.setting.SettingThemeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ThemeSettingTest {

    /** The app keeps its preferences in a static that outlives a test: leave the theme as found. */
    @After
    public void backToRed() {
        // The key is removed rather than set to red, so the next test meets the app's default.
        PreferenceHelper.removePreference("theme");
    }

    // Job 38, theme colour: choosing blue in 主题设置 re-skins Main when the user comes back (the selected
    // column tab turns from red to blue) and the theme screen shows blue as chosen when opened again
    @Test
    public void choosingBlueReskinsMainAndIsKept() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 200 × 100 ms = 20 s of app time for the columns. If none come, the next line
        // fails on null.
        for (int step = 0; step < 200 && selectedColumn(main) == null; step++) {
            AppStartTest.runFor(Duration.ofMillis(100));
        }
        assertEquals(main.getColor(R.color.colorPrimary_text), selectedColumn(main).getCurrentTextColor());

        UiNavigateUtil.startThemeSettingActivity(main);
        Intent toTheme = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingThemeActivity theme = Robolectric.buildActivity(SettingThemeActivity.class, toTheme).setup().get();
        theme.findViewById(R.id.setting_blue).performClick();
        theme.finish();
        // Main gets a cancelled result, so the re-skin has to come from the return itself and not
        // from a result code.
        shadowOf(main).receiveResult(toTheme, Activity.RESULT_CANCELED, null);
        // Runs what the result handling posted to the main thread before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getColor(R.color.color_theme_blue_text), selectedColumn(main).getCurrentTextColor());

        // Started without an intent, so the tick can come only from the stored preference.
        SettingThemeActivity again = Robolectric.buildActivity(SettingThemeActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageview_gou_2).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.imageview_gou_1).getVisibility());
    }

    /** The selected column tab of Main's shown feed page, or null before the columns have come. */
    private static TextView selectedColumn(Activity main) {
        return find(main.getWindow().getDecorView());
    }

    private static TextView find(View view) {
        // isShown skips tabs of pages off screen. The first match in depth-first order wins.
        if (view.getId() == R.id.tab_item_text && view.isSelected() && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
