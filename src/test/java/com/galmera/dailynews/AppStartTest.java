/*
 * Drives the real launch sequence under Robolectric. The test builds the splash activity, then
 * builds each activity it starts, until MainActivity appears. It waits three more seconds for
 * network answers, then collects the visible text recursively and checks it for the tab titles and
 * a news headline. classOf, runFor, content and visibleText are shared helpers that the other
 * tests call.
 */
package com.galmera.dailynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Job 1, and the README's start command: the launcher activity starts, the splash hands over to the main
 * screen, and the main screen shows the tabs and the news items the backend holds. Prints the screen's visible text; with
 * -Dstart.png=FILE it also writes a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashLeadsToMainWithTheServersTabsAndNews() throws IOException {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Bounded at 200 steps of about 100 ms, so a splash that never hands over fails the
        // assertion below instead of hanging the test.
        for (int step = 0; step < 200 && !(activity instanceof MainActivity); step++) {
            runFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // Builds the next screen from the intent the previous one started, the way the
                // system would launch it.
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            }
        }
        // Gives the main screen's requests time to come back and fill its lists before the text is
        // read.
        runFor(Duration.ofSeconds(3));
        String text = visibleText(content(activity));
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + text);
        String png = System.getProperty("start.png");
        if (png != null) {
            View view = content(activity);
            // Drawing needs real pixels, hence the native graphics mode on the class.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        assertEquals(MainActivity.class, activity.getClass());
        // textScrolledTo is used because a headline further down a list may only appear after
        // scrolling.
        for (String shown : new String[]{"首页", "视频", "推荐", "富顺县召开2024年春季农业生产工作会议"}) {
            text = FeedJobsTest.textScrolledTo(content(activity), shown);
            assertTrue(shown + " shown", text.contains(shown));
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run, and the answers of the backend arrive, for the given time of the app's clock. */
    static void runFor(Duration time) {
        // Waits in wall-clock time, because answers arrive on background threads that the paused
        // looper does not control.
        long end = System.currentTimeMillis() + time.toMillis();
        do {
            // Advances the looper's virtual clock by 50 ms, running any posted tasks and delays
            // that are due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep lets background threads run and post their results for the next
                // idle step.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    static View content(Activity activity) {
        // The first child of the content frame is the root of the activity's own layout.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Anything not VISIBLE is skipped along with its whole subtree, so the collected text
        // matches what is shown on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
