/*
 * Robolectric tests that open the app's live pages and check them against the in-memory server
 * store, the IM client and the player and danmaku views. Each test seeds the store through addLive
 * and addComment, then opens a page through openFromTheFeed, or through the navigation helper for
 * the full-screen page. After each tap, runFor advances time so the app's requests and callbacks
 * land before the assertions run. The assertions read back both the views and the rows in
 * TestApp.backend().store(). Seeding has to come before opening, because the feed and the pages
 * load their data while they are set up.
 */
package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.video.VideoLiveFullActivity;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.api.BasicCallback;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Job 15 of ../shared/jobs.md against the backend stand-in, the player, danmaku and IM stand-ins: a video live
 * and a picture-text live opened from the feed, with their comments, likes, favourites, chat room and danmaku.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiveJobsTest {

    /**
     * Passed to IM registrations whose result no test checks; it keeps no state, so a single
     * shared instance is enough.
     */
    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int code, String desc) {
        }
    };

    /**
     * Runs before each test so that every page sees a logged-in user. commentsBy is queried with
     * the same id "u-15", so changing it here breaks the comment counts below.
     */
    @Before
    public void loggedIn() { // what the app's login stores
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-15");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小明");
    }

    // Job 15 (a) "Follow a live event": a live row of the feed opens the live page, which plays the served stream
    // and lists its comments; a comment sent is stored and listed back (an empty one gets the app's message), a
    // like and a favourite are counted.
    @Test
    public void videoLiveFromTheFeedTakesCommentsLikesAndFavourites() {
        // Later assertions read counters from this returned object after the clicks, so they
        // expect the server's updates to land on this same row.
        JsonObject live = addLive("L8", "富顺灯会现场直播");
        addComment("L8", "u-9", "老王", "灯会年年都来看");
        Activity page = openFromTheFeed("富顺灯会现场直播");
        assertEquals("LiveActivity", page.getClass().getSimpleName());

        assertEquals("富顺灯会现场直播", ((TextView) page.findViewById(R.id.live_title)).getText().toString());
        StandardGSYVideoPlayer player = page.findViewById(R.id.video_player);
        assertEquals("http://live.example/fushun/denghui.m3u8", player.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertNotNull("comment listed", FeedJobsTest.rowShowing(AppStartTest.content(page), "灯会年年都来看"));

        // The first send goes out with the text box empty and must only raise the app's toast; the
        // store is checked afterwards for exactly one comment.
        page.findViewById(R.id.layout_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_release).performClick();
        assertEquals("评论点什么呢？", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("彩灯太美了");
        dialog.findViewById(R.id.btn_release).performClick();
        // Lets the send request finish so that the success toast, the stored row and the refreshed
        // list can be checked.
        runFor(Duration.ofSeconds(1));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, commentsBy("L8", "u-15").size());
        // The volume is the seeded comment from "u-9" plus the one just sent, so 1 + 1 = 2.
        assertEquals("2", ((TextView) page.findViewById(R.id.text_comment_volume)).getText().toString());
        assertNotNull("sent comment listed", FeedJobsTest.rowShowing(AppStartTest.content(page), "彩灯太美了"));

        // The count is read before clicking because addLive seeds agreeWithCount at 12, so a
        // single like is expected to make it 13.
        int likes = behavior(live, "agreeWithCount");
        page.findViewById(R.id.like_like).performClick();
        page.findViewById(R.id.image_collect).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals(likes + 1, behavior(live, "agreeWithCount"));
        // collectionCount is not seeded, so behavior reads 0 before the favourite and 1 after it.
        assertEquals(1, behavior(live, "collectionCount"));
        // The favourite must also leave one row in "collections", keyed by the content id.
        assertEquals(1, TestApp.backend().store().where("collections", "contentId", "L8").size());
    }

    // Job 15 (b) "Follow a picture-text live": a live row of the feed opens the live room with the served details,
    // its picture-text stream and its comment stream; a comment sent there (not an empty one) goes to the server
    // and into the chat room's list, and a message another viewer sends into the chat room comes up as a danmaku.
    @Test
    public void pictureLiveRoomShowsItsStreamsTakesCommentsAndShowsDanmaku() {
        JsonObject live = addLive("P1", "元宵灯谜会图文直播");
        // With these values the feed row is expected to open ScrollingPicLiveActivity, as checked
        // below, rather than LiveActivity.
        live.addProperty("liveType", 1);
        live.addProperty("modality", 1);
        live.addProperty("remarks", "猜灯谜、赏花灯，现场图文实时更新");
        // 3001 is the chat room that the other viewer's message is sent to further down; the
        // picture-text stream has its own room id.
        live.addProperty("imRoomId", "3001");
        live.addProperty("articleImRoomId", "3002");
        JsonObject post = new JsonObject();
        post.addProperty("id", "a1");
        post.addProperty("liveInfoId", "P1");
        post.addProperty("createById", "author1");
        post.addProperty("userName", "富顺融媒");
        post.addProperty("remarks", "灯谜会开场，第一题已经挂出");
        post.addProperty("titleFilePath", "");
        post.addProperty("updateDate", "2024-02-24 19:00:00");
        // The post is linked to the live by liveInfoId "P1"; it is the row the room must list as
        // its picture-text stream.
        TestApp.backend().store().add("liveArticles", post);
        addComment("P1", "u-9", "老王", "第一题我猜到了");
        // Both IM accounts have to exist before the room opens and before fan1 sends a message.
        JMessageClient.register("u15", "u15", IGNORE); // the IM accounts the app's login and another viewer made
        JMessageClient.register("fan1", "fan1", IGNORE);

        Activity room = openFromTheFeed("元宵灯谜会图文直播");
        assertEquals("ScrollingPicLiveActivity", room.getClass().getSimpleName());
        assertEquals("猜灯谜、赏花灯，现场图文实时更新", ((TextView) room.findViewById(R.id.txt_remark)).getText().toString());
        // Opening the room once is expected to raise the stored clickCount from unset to 1.
        assertEquals(1, live.get("clickCount").getAsInt());
        assertNotNull("picture-text post shown", FeedJobsTest.rowShowing(AppStartTest.content(room), "灯谜会开场，第一题已经挂出"));
        assertNotNull("comment shown", FeedJobsTest.rowShowing(AppStartTest.content(room), "第一题我猜到了"));

        room.findViewById(R.id.layout_comment).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The picture room's comment input is a PopupWindow rather than a Dialog, so it is fetched
        // through the application shadow and not through ShadowDialog.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.btn_release).performClick();
        assertEquals("说点什么呢？", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.edit_text)).setText("第二题是“元宵”");
        pop.findViewById(R.id.btn_release).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("发送成功！审核中", ShadowToast.getTextOfLatestToast());
        // commentsBy matches on commentUserId, so this checks that the app stored the logged-in
        // user as the sender.
        assertEquals(1, commentsBy("P1", "u-15").size());
        assertNotNull("own message in the chat room", FeedJobsTest.rowShowing(AppStartTest.content(room), "第二题是“元宵”"));

        // The message body is JSON with a "content" field. The 500 ms wait lets the room receive
        // the message and add the danmaku.
        ImStore.sendToChatRoom("fan1", 3001, new TextContent("{\"content\":\"灯会加油！\"}"));
        runFor(Duration.ofMillis(500));
        List<String> shown = new ArrayList<>();
        for (BaseDanmaku item : danmakuOf(AppStartTest.content(room)).getCurrentVisibleDanmakus().getCollection()) {
            shown.add(item.text.toString());
        }
        // Exactly one visible danmaku is expected, the other viewer's text; the room's own sent
        // comment does not appear among them.
        assertEquals(List.of("灯会加油！"), shown);
    }

    // Job 15 on the full-screen page of a playback (liveType other than 1): 分享 opens the share dialog
    @Test
    public void aPlaybacksShareOpensTheShareDialog() {
        // A bare activity serves only to capture the intent that UiNavigateUtil builds, so that
        // the full-screen page can be started from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiNavigateUtil.startFullVideoLiveActivity(host, "c1005", 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(VideoLiveFullActivity.class, intent).setup().get();
        // Gives the page time to finish loading before the share button is used.
        runFor(Duration.ofSeconds(2));
        page.findViewById(R.id.image_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Adds a live event, at the top of the recommending column's feed, to the server's store. */
    private static JsonObject addLive(String id, String title) {
        // Sets the fields the feed and the live pages read; columnId "101" and isTop "1" put the
        // row at the top of the feed that openFromTheFeed scrolls through.
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("columnId", "101");
        c.addProperty("fileType", 8);
        c.addProperty("title", title);
        c.addProperty("titleFilePath", "http://files.example:8360/pic/town.png");
        c.addProperty("videoCover", "http://files.example:8360/pic/town.png");
        c.addProperty("m3u8Url", "http://live.example/fushun/denghui.m3u8");
        c.addProperty("liveUnit", "富顺融媒");
        c.addProperty("liveUnitType", "2");
        c.addProperty("status", 1);
        c.addProperty("publishTime", "2024-05-01-19-00-00");
        c.addProperty("updateDate", "2024-05-01 19:00:00");
        c.addProperty("isPublish", 1);
        c.addProperty("isTop", "1");
        // Only agreeWithCount is seeded, so behavior returns 0 for the other counters until the
        // server adds them.
        JsonObject behavior = new JsonObject();
        behavior.addProperty("agreeWithCount", 12);
        c.add("contentBehavior", behavior);
        return TestApp.backend().store().add("contents", c);
    }

    private static void addComment(String liveId, String userId, String userName, String text) {
        JsonObject row = new JsonObject();
        // The id is built from the live and the user, for example "lc-L8-u-9", so two seeded
        // comments by the same user on the same live would share an id.
        row.addProperty("id", "lc-" + liveId + "-" + userId);
        row.addProperty("liveId", liveId);
        row.addProperty("commentUserId", userId);
        row.addProperty("userId", userId);
        row.addProperty("userName", userName);
        row.addProperty("userPortrait", "");
        row.addProperty("commentContent", text);
        row.addProperty("commentDate", "2024-05-01 19:05:00");
        TestApp.backend().store().add("liveComments", row);
    }

    /**
     * Filters the live's comments down to one sender by commentUserId. It returns an empty list
     * when that user has no comments, which is how the tests see that an empty send stored
     * nothing.
     */
    private static List<JsonObject> commentsBy(String liveId, String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : TestApp.backend().store().where("liveComments", "liveId", liveId)) {
            if (userId.equals(row.get("commentUserId").getAsString())) {
                mine.add(row);
            }
        }
        return mine;
    }

    /**
     * A missing field counts as 0, which makes a counter's first increment read as 1.
     */
    private static int behavior(JsonObject content, String field) {
        JsonObject b = content.getAsJsonObject("contentBehavior");
        return b.has(field) ? b.get(field).getAsInt() : 0;
    }

    /** Starts the app, taps the row showing the title in the feed and starts the page the tap asks for. */
    private static Activity openFromTheFeed(String title) {
        Activity main = FeedJobsTest.startMain();
        FeedJobsTest.textScrolledTo(AppStartTest.content(main), title);
        View row = FeedJobsTest.rowShowing(AppStartTest.content(main), title);
        assertNotNull(title + " in the feed", row);
        row.performClick();
        // Takes the intent the click asked for and builds the activity class it resolves to, the
        // same way the system would start it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        // Two seconds lets the page's requests and the player start before the page is returned.
        runFor(Duration.ofSeconds(2));
        return page;
    }

    /**
     * Depth-first search that returns the first DanmakuView under the given view, or null if there
     * is none. The danmaku assertion dereferences the result, so a room without one fails with an
     * exception rather than an assertion message.
     */
    private static DanmakuView danmakuOf(View view) {
        if (view instanceof DanmakuView) {
            return (DanmakuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DanmakuView found = danmakuOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
