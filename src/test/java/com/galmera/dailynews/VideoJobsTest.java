package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * Jobs 13 and 14 of ../shared/jobs.md against the backend stand-in and the player stand-in: a video news item
 * from the feed plays the served video with related videos; short videos play one after the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VideoJobsTest {

    @Before
    public void onWifi() { // the device is on Wi-Fi, so the players start without asking
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    // Job 13 "Watch a video news item": a video row of the feed opens the player page, which plays the served
    // item's video under its title and lists a related video of its column, which opens in turn.
    @Test
    public void videoFromTheFeedPlaysWithItsRelatedVideos() {
        JsonObject related = addVideo("v13", "201", "豆花节现场：百家豆花同台比拼");
        Activity player = FeedJobsTest.openFromTheFeed("c1005");

        assertEquals("富顺豆花制作技艺入选省级非遗名录", ((TextView) player.findViewById(R.id.txt_top_title)).getText().toString());
        StandardGSYVideoPlayer video = player.findViewById(R.id.video_player);
        assertEquals("http://files.example:8360/video/douhua.mp4", video.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());

        View row = FeedJobsTest.rowShowing(AppStartTest.content(player), related.get("title").getAsString());
        assertNotNull("related video listed", row);
        row.performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals("NewsPlayerActivity", FeedJobsTest.screen(next));
        assertEquals("v13", next.getStringExtra("ID"));
    }

    // Job 13 on mobile data: the player asks before playing, and the page still shows the item's like count
    @Test
    public void videoOnMobileDataStillShowsItsLikes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        Activity player = FeedJobsTest.openFromTheFeed("c1005");

        TextView likes = player.findViewById(R.id.text_zan);
        assertEquals(View.VISIBLE, likes.getVisibility());
        assertEquals("203", likes.getText().toString());
    }

    // Job 14 "Short videos": the video card's starter lists the short-video column's videos; a tap opens the
    // vertical feed of that column, which plays the tapped video.
    @Test
    public void shortVideosListedAndTheTappedOnePlays() {
        addColumn("203", "小视频", "5");
        JsonObject first = addVideo("s1", "203", "沱江边的清晨");
        first.addProperty("fileType", 22);
        first.addProperty("publishTime", "2024-04-16-08-00-00");
        JsonObject second = addVideo("s2", "203", "西湖夜景延时摄影");
        second.addProperty("fileType", 22);
        FragmentActivity card = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UiNavigateUtil.startRecommendVideoActivity(card, "203", 2, "精彩小视频");
        Intent intent = shadowOf(card).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(2));
        assertNotNull("second video listed", FeedJobsTest.rowShowing(AppStartTest.content(list), "西湖夜景延时摄影"));
        FeedJobsTest.rowShowing(AppStartTest.content(list), "沱江边的清晨").performClick();
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals("VideoActivity", FeedJobsTest.screen(intent));

        Activity feed = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(1));
        RecyclerView videos = feed.findViewById(R.id.recycler_view);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("http://files.example:8360/video/s1.mp4", playing().getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, playing().getCurrentState());

        // a swipe up by a page moves to the next video and plays it
        int page = videos.getHeight();
        FeedJobsTest.touch(videos, MotionEvent.ACTION_DOWN, 100, page - 10);
        FeedJobsTest.touch(videos, MotionEvent.ACTION_MOVE, 100, page / 2f);
        FeedJobsTest.touch(videos, MotionEvent.ACTION_MOVE, 100, -10);
        FeedJobsTest.touch(videos, MotionEvent.ACTION_UP, 100, -10);
        runFor(Duration.ofSeconds(1));
        assertEquals("http://files.example:8360/video/s2.mp4", playing().getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, playing().getCurrentState());
    }

    // Job 14: the tapped short video plays as soon as its page shows (its row once started before it had the
    // video's address, so nothing played until the page's later start).
    @Test
    public void shortVideoPlaysAsSoonAsItsPageShows() {
        addColumn("203", "小视频", "5");
        addVideo("s5", "203", "沱江边的清晨").addProperty("fileType", 22);
        FragmentActivity card = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UiNavigateUtil.startRecommendVideoActivity(card, "203", 2, "精彩小视频");
        Intent intent = shadowOf(card).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(2));
        FeedJobsTest.rowShowing(AppStartTest.content(list), "沱江边的清晨").performClick();
        intent = shadowOf(list).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        StandardGSYVideoPlayer video = page.findViewById(R.id.video_player);
        assertEquals("http://files.example:8360/video/s5.mp4", video.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    // Job 14 from the feed's short-video card (fileType 4001): a tap on a video of the card opens the short-video
    // page on it, under its title (the card's rows once reached VideoActivity without their titles).
    @Test
    public void shortVideoFromTheFeedsCardShowsItsTitle() {
        JsonObject card = addVideo("sc1", "101", "精彩小视频");
        card.addProperty("fileType", 4001);
        card.addProperty("isTop", "1");
        JsonArray shown = new JsonArray();
        shown.add(addVideo("s3", "203", "釜溪河畔的灯会"));
        shown.add(addVideo("s4", "203", "盐井里的老手艺"));
        card.add("showList", shown);
        Activity main = FeedJobsTest.startMain();
        FeedJobsTest.textScrolledTo(AppStartTest.content(main), "釜溪河畔的灯会");
        FeedJobsTest.rowShowing(AppStartTest.content(main), "釜溪河畔的灯会").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("VideoActivity", FeedJobsTest.screen(intent));

        Activity page = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(1));
        assertEquals("釜溪河畔的灯会", ((TextView) page.findViewById(R.id.live_title)).getText().toString());
    }

    /** The player that plays now. */
    private static StandardGSYVideoPlayer playing() {
        Object player = GSYVideoManager.instance().listener();
        assertTrue("a video plays", player instanceof StandardGSYVideoPlayer);
        return (StandardGSYVideoPlayer) player;
    }

    /** Adds a column of the video tab to the server's store. */
    static JsonObject addColumn(String id, String name, String mannerId) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("type", "2");
        c.addProperty("mannerId", mannerId);
        c.addProperty("sort", 9);
        return TestApp.backend().store().add("columns", c);
    }

    /** Adds a published video content to the server's store. */
    static JsonObject addVideo(String id, String columnId, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("columnId", columnId);
        c.addProperty("fileType", 3);
        c.addProperty("title", title);
        c.addProperty("titleFilePath", "http://files.example:8360/video/" + id + ".mp4");
        c.addProperty("videoCover", "http://files.example:8360/pic/douhua.png");
        c.addProperty("createUser", "富顺融媒");
        c.addProperty("createById", "author1");
        c.addProperty("publishTime", "2024-04-15-09-00-00");
        c.addProperty("isPublish", 1);
        JsonObject behavior = new JsonObject();
        behavior.addProperty("agreeWithCount", 3);
        behavior.addProperty("commentCount", 0);
        c.add("contentBehavior", behavior);
        return TestApp.backend().store().add("contents", c);
    }
}
