/*
 * Runs the whole TV-channel flow in one Robolectric test. It seeds the backend store with a
 * channel column, three guide entries and two visit logs, then opens the main screen's video tab
 * and checks the channel page against that data. It sends a comment through the popup and
 * broadcasts a push message that must show as a danmaku. Last, it opens the standalone channel
 * screen to see the stored comment listed. The helpers at the bottom search the view tree
 * depth-first, and tabOf climbs from a label to its clickable parent.
 */
package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.live.VideoProgramActivity;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Job 16 of ../shared/jobs.md against the backend stand-in, the player, danmaku and push stand-ins: a TV channel
 * column and the channel page from the feed, with the guide, the stream, the audience, comments and danmaku.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TvJobsTest {

    /**
     * 86,400,000 ms; the L suffix makes the product a long, so subtracting it from
     * currentTimeMillis gives yesterday's clock time.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Runs before the test so the app finds a stored user id and nickname, as its login would
     * leave them.
     */
    @Before
    public void loggedIn() { // what the app's login stores
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-16");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小明");
    }

    // Job 16 "Watch TV": the TV channel column of the video tab hands the channel's stream to the player, shows the
    // audience and today's guide, and another date's guide when chosen; a comment sent is stored (an empty one gets
    // the app's message), a danmaku pushed to the device comes on screen, and the channel's page opened from the
    // feed lists the comment sent.
    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the lists get room under the player
    public void tvChannelShowsGuideStreamAudienceCommentsAndDanmaku() {
        // Both dates use the yyyy-MM-dd pattern so they can prefix the time part of addProgramme's
        // date strings, e.g. today + " 23:59:00".
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - DAY));
        JsonObject channel = new JsonObject();
        channel.addProperty("id", "209");
        channel.addProperty("name", "富顺综合频道");
        channel.addProperty("type", "2");
        channel.addProperty("mannerId", "9");
        channel.addProperty("sort", 0);
        channel.addProperty("liveUrl", "http://live.example/tv/fushun1.m3u8");
        channel.addProperty("roomId", "4009");
        // The column row the video tab reads; its liveUrl is what both players are later asserted
        // to carry.
        TestApp.backend().store().add("columns", channel);
        // Two entries fall on today, at its first and last minute, and one on yesterday, so each
        // date's guide can be told apart by title alone.
        addProgramme(today + " 00:00:00", "富顺新闻联播");
        addProgramme(today + " 23:59:00", "晚间天气预报");
        addProgramme(yesterday + " 19:30:00", "豆花之乡纪录片");
        // Two visit logs for the channel id set the lower bound the shown audience count is
        // checked against.
        for (String visitor : new String[]{"v1", "v2"}) {
            JsonObject visit = new JsonObject();
            visit.addProperty("tabId", "209");
            visit.addProperty("userId", visitor);
            TestApp.backend().store().add("actionLogs", visit);
        }

        Activity main = FeedJobsTest.startMain();
        tabOf(AppStartTest.content(main), "视频").performClick();
        runFor(Duration.ofSeconds(2));
        // The id lookup lands inside the channel page; the loop climbs parents until the player is
        // within reach, so later lookups cover the player, the lists and the audience text.
        View screen = FeedJobsTest.visibleView(AppStartTest.content(main), R.id.rl_program); // the channel's page in the video tab
        assertNotNull("channel page shown", screen);
        while (screen.findViewById(R.id.video_player) == null) {
            screen = (View) screen.getParent();
        }
        StandardGSYVideoPlayer player = screen.findViewById(R.id.video_player);
        assertEquals("http://live.example/tv/fushun1.m3u8", player.getUrl());
        // Counted after the page opened, so any visit the app logs for this user is included; with
        // 2 seeded plus 1 logged, a shown value of 2 or 3 passes.
        int visits = TestApp.backend().store().where("actionLogs", "tabId", "209").size(); // with this one's, once logged
        String audience = ((TextView) screen.findViewById(R.id.txt_renqi)).getText().toString();
        assertTrue(audience, audience.matches("人气\\d+"));
        // substring(2) drops the two-character prefix 人气, so "人气3" parses as 3.
        int shownVisits = Integer.parseInt(audience.substring(2));
        assertTrue(audience, shownVisits >= 2 && shownVisits <= visits);
        assertNotNull("today's guide", FeedJobsTest.rowShowing(screen, "富顺新闻联播"));
        assertNull(FeedJobsTest.rowShowing(screen, "豆花之乡纪录片"));
        View dates = screen.findViewById(R.id.recycle_program_date);
        // Scrolls the date list first so the 昨天 row exists as a child before rowShowing looks it
        // up and taps it.
        FeedJobsTest.textScrolledTo(dates, "昨天");
        FeedJobsTest.rowShowing(dates, "昨天").performClick();
        runFor(Duration.ofSeconds(1));
        assertNotNull("yesterday's guide", FeedJobsTest.rowShowing(screen, "豆花之乡纪录片"));
        assertNull(FeedJobsTest.rowShowing(screen, "富顺新闻联播"));

        // Switches to the interaction tab before opening the comment popup; the first release tap,
        // with the text still empty, must only raise the prompt toast.
        screen.findViewById(R.id.text_hudong_frag).performClick();
        screen.findViewById(R.id.layout_comment).performClick();
        Application app = RuntimeEnvironment.getApplication();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.btn_release).performClick();
        assertEquals("评论点什么呢？", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.edit_text)).setText("新闻联播准时收看");
        pop.findViewById(R.id.btn_release).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Exactly one tvComments row for the channel id shows the second release tap stored the
        // comment once.
        assertEquals(1, TestApp.backend().store().where("tvComments", "columnId", "209").size());

        // Built like the push service's message broadcast; the extra carries a type and a nickname
        // as JSON, and the checks below expect one visible danmaku with the message text plus a
        // list row showing it.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName()) // as the push service
                .putExtra(JPushInterface.EXTRA_MESSAGE, "今晚的天气预报别错过")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"programmeComments\",\"nickName\":\"老王\"}");
        app.sendBroadcast(push);
        runFor(Duration.ofMillis(500));
        // The visibility-aware find skips hidden layouts, so the danmaku view found is one on
        // screen.
        DanmakuView danmaku = find(screen, DanmakuView.class);
        assertEquals(1, danmaku.getCurrentVisibleDanmakus().getCollection().size());
        BaseDanmaku shown = danmaku.getCurrentVisibleDanmakus().getCollection().iterator().next();
        assertEquals("今晚的天气预报别错过", shown.text.toString());
        assertNotNull("pushed comment listed", FeedJobsTest.rowShowing(screen, "今晚的天气预报别错过"));

        // A bare FragmentActivity plays the feed, so the intent getInstance starts can be captured
        // and built on its own.
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoProgramActivity.getInstance(feed, "209", "富顺综合频道", "电视"); // the feed's channel button
        Intent intent = shadowOf(feed).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(2));
        StandardGSYVideoPlayer pagePlayer = page.findViewById(R.id.video_player);
        assertEquals("http://live.example/tv/fushun1.m3u8", pagePlayer.getUrl());
        // The standalone page must start playing the same stream, not just hold its URL.
        assertTrue(pagePlayer.isInPlayingState());
        // The comment list sits under the interaction tab, so it is selected before the stored
        // comment is looked up.
        page.findViewById(R.id.text_hudong_frag).performClick();
        runFor(Duration.ofMillis(300));
        assertNotNull("sent comment listed", FeedJobsTest.rowShowing(AppStartTest.content(page), "新闻联播准时收看"));
    }

    /**
     * Adds one guide entry for the seeded channel id, with its date as "yyyy-MM-dd HH:mm:ss".
     */
    private static void addProgramme(String date, String title) {
        JsonObject p = new JsonObject();
        p.addProperty("columnId", "209");
        p.addProperty("date", date);
        p.addProperty("title", title);
        TestApp.backend().store().add("programmes", p);
    }

    /** The clickable tab of the bottom bar that shows the name. */
    private static View tabOf(View root, String name) {
        BottomLayout bar = find(root, BottomLayout.class);
        assertNotNull("bottom bar", bar);
        View label = findText(bar, name);
        assertNotNull(name + " tab", label);
        // The tab's click handling sits on a parent of the text, so this climbs to the nearest
        // clickable ancestor.
        while (!label.isClickable()) {
            label = (View) label.getParent();
        }
        return label;
    }

    /**
     * Depth-first in child index order; returns the first TextView whose text equals the string
     * exactly, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of that class, or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Unlike the find in TipOffJobsTest, a view that is not VISIBLE ends the search of its
        // whole subtree, so matches inside hidden layouts are never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
