package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static com.galmera.dailynews.FeedJobsTest.openFromTheFeed;
import static com.galmera.dailynews.FeedJobsTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.tts.client.SpeechSynthesizer;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.content.ActyDetailActivity;
import com.galmera.dailynews.content.CallUserActivity;
import com.galmera.dailynews.content.ForwardDetailActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.setting.VoiceChooseActivity;
import com.galmera.dailynews.special.SpecialHomeActivity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.video.VideoActivity;
import com.galmera.floatingview.EnFloatingView;
import com.galmera.floatingview.FloatingView;
import com.galmera.floatingview.utils.AudioNotification;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Jobs 5, 6, 9, 10, 11 and 12 of ../shared/jobs.md against the backend stand-in: hot lists, city editions,
 * share and forward, listening, events and comments, each started the way the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeedMoreJobsTest {

    @Before
    public void logIn() {
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小明");
    }

    /** The app keeps its preferences in a static that outlives a test: leave them as found. */
    @After
    public void logOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_NAME);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_MOBILE);
    }

    // Job 5 "Hot lists and special topics": 热榜 in the feed ranks the server's most read contents; 栏目最热 and
    // 栏目最新 list a column in the server's two orders; in a special topic "not interested" drops a content, also
    // after a refresh, and a tap opens the special's player page.
    @Test
    public void hotListsRankAndASpecialTopicDropsWhatTheUserTurnsDown() {
        Activity main = FeedJobsTest.startMain();
        View hot = viewShowing(AppStartTest.content(main), "热榜");
        while (!hot.hasOnClickListeners()) {
            hot = (View) hot.getParent();
        }
        hot.performClick();
        Activity ranking = start(shadowOf(main).getNextStartedActivity());
        assertEquals("HotListActivity", ranking.getClass().getSimpleName());
        assertEquals(List.of("富顺豆花制作技艺入选省级非遗名录", "西湖公园春季花展开幕 市民踏青赏花", "航拍富顺：沱江两岸春色如画"),
                titles(ranking, R.id.text_title).subList(0, 3));

        UiNavigateUtil.getServiceNameIntent(main, "栏目最热", "sb9", "栏目最热", "901");
        assertEquals("豆花节开幕 十万游客品豆花", titles(start(shadowOf(main).getNextStartedActivity()), R.id.text_title).get(0));
        UiNavigateUtil.getServiceNameIntent(main, "栏目最新", "sb9", "栏目最新", "901");
        assertEquals("非遗传承人走进校园教做豆花", titles(start(shadowOf(main).getNextStartedActivity()), R.id.text_title).get(0));

        UiNavigateUtil.startSpecialHomeActivity(main, "901", "s3001", "豆花专题");
        SpecialHomeActivity special = (SpecialHomeActivity) start(shadowOf(main).getNextStartedActivity());
        View row = rowShowing(AppStartTest.content(special), "豆花节开幕 十万游客品豆花");
        row.findViewById(R.id.image_delete).performClick();
        runFor(Duration.ofSeconds(1));
        View reason = viewShowing(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "看过了");
        ((View) reason.getParent()).performClick();
        runFor(Duration.ofMillis(500));
        assertNull(rowShowing(AppStartTest.content(special), "豆花节开幕 十万游客品豆花"));
        special.onPullDownToRefresh(null);
        runFor(Duration.ofSeconds(1));
        assertNull(rowShowing(AppStartTest.content(special), "豆花节开幕 十万游客品豆花"));
        assertNotNull(TestApp.backend().store().find("dislikes", "contentId", "c3102"));

        rowShowing(AppStartTest.content(special), "专题导读：富顺豆花的前世今生").performClick();
        Intent player = shadowOf(special).getNextStartedActivity();
        assertEquals("SpecialPlayerNewActivity", FeedJobsTest.screen(player));
        assertEquals("c3101", player.getStringExtra("ID"));
    }

    // Job 6 "Switch city edition": Main's city icon opens the cities; picking 宣汉 in the list and accepting
    // the prompt logs the user out here, clones the account onto 宣汉's server, and the restarted Main shows
    // 宣汉's tabs and feed from that server.
    @Test
    public void switchingToAnotherCityShowsThatCitysEdition() {
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_MOBILE, "13800000001");
        Activity main = FeedJobsTest.startMain();
        takeAppToken();
        main.findViewById(R.id.image_right1).performClick();
        Activity cities = start(shadowOf(main).getNextStartedActivity());
        cities.findViewById(R.id.image_right).performClick(); // from the map to the list
        runFor(Duration.ofMillis(200));
        rowShowing(AppStartTest.content(cities), "宣汉县 (宣汉发布)").performClick();
        runFor(Duration.ofSeconds(1));
        View prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("是否切换为当前城市-宣汉", ((TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
        prompt.findViewById(R.id.tv_ok).performClick();
        runFor(Duration.ofSeconds(2));

        Activity xuanhan = start(shadowOf(cities).getNextStartedActivity());
        runFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class, xuanhan.getClass());
        String shown = AppStartTest.visibleText(AppStartTest.content(xuanhan));
        assertTrue(shown, shown.contains("宣汉头条") && shown.contains("宣汉县举行巴山大峡谷旅游季启动仪式"));
        assertFalse(shown, shown.contains("富顺县召开2024年春季农业生产工作会议"));
        JsonObject clone = TestApp.backend().edition("xuanhan.example").store().find("users", "mobile", "13800000001");
        assertEquals(clone.get("id").getAsString(), LoginKeyUtil.getBizUserId());
    }

    // Job 6, from location detection: Main finds the device in 宣汉县 and offers that city's edition; accepting it
    // clones the user onto 宣汉's server and takes 宣汉's tabs, menus and columns, which the app shows from its next start.
    @Test
    public void theCityFoundByLocationIsOfferedAndTaken() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestGeocoder.placeDeviceAt(31.353, 107.727, "宣汉县", "四川省达州市宣汉县东乡街道");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_MOBILE, "13800000001");
        Activity main = FeedJobsTest.startMain();
        takeAppToken();
        View prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("是否切换为当前城市-宣汉", ((TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
        prompt.findViewById(R.id.tv_ok).performClick();
        runFor(Duration.ofSeconds(3));
        JsonObject clone = TestApp.backend().edition("xuanhan.example").store().find("users", "mobile", "13800000001");
        assertEquals(clone.get("id").getAsString(), LoginKeyUtil.getBizUserId());

        main.finish();
        String shown = AppStartTest.visibleText(AppStartTest.content(start(new Intent(main, MainActivity.class))));
        assertTrue(shown, shown.contains("宣汉头条") && shown.contains("宣汉县举行巴山大峡谷旅游季启动仪式"));
    }

    // Job 6, the map: the city bridge stays with the app's map page; a link to another site opens in the browser.
    @Test
    public void aLinkOnTheCityMapToAnotherSiteOpensInTheBrowser() {
        Activity main = FeedJobsTest.startMain();
        main.findViewById(R.id.image_right1).performClick();
        Activity cities = start(shadowOf(main).getNextStartedActivity());
        WebView map = cities.findViewById(R.id.wb_map);
        shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "http://other.example/page");
        assertTrue(shadowOf(map).getLastLoadedUrl(), shadowOf(map).getLastLoadedUrl().startsWith("http://h5.news.example/html/map"));
        Intent browser = shadowOf(cities).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page", browser.getDataString());
    }

    /** The login left the app its app token (its signed calls got one), which every city's server knows. */
    private static void takeAppToken() {
        new HttpProxy().loadUserOnlyId(TokenUtils.getParams(), new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                TokenUtils.getToken(jsonData);
            }

            @Override
            public void failure(String errorMsg) {
            }
        });
        runFor(Duration.ofSeconds(1));
    }

    // Job 9 "Share or forward": the article's share dialog offers the server's share menu; WeChat answers
    // cancelled; 转发 posts a repost with a comment and an @ picked in CallUserActivity, and an empty one with the
    // app's own words; the repost's page shows it.
    @Test
    public void aRepostWithAnAtIsStoredAndShown() {
        Activity detail = openFromTheFeed("c1002");
        Dialog share = shareDialog(detail);
        String menu = AppStartTest.visibleText(share.getWindow().getDecorView());
        for (String name : new String[]{"违章查询", "公交查询", "办事指南"}) {
            assertTrue(name + " offered", menu.contains(name));
        }
        share.findViewById(R.id.ll_share_wx).performClick();
        runFor(Duration.ofMillis(500));
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        assertEquals("微信", TestApp.backend().store().find("shares", "coreContentId", "c1002").get("platform").getAsString());

        Activity forward = repost(detail);
        ((EditText) forward.findViewById(R.id.mEditText)).setText("周末去看花");
        forward.findViewById(R.id.mCall).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(forward).getNextStartedActivityForResult();
        CallUserActivity callUser = Robolectric.buildActivity(CallUserActivity.class, pick.intent).setup().get();
        callUser.onItemClick("author1", "富顺融媒"); // the followed user tapped in its list
        shadowOf(forward).receiveResult(pick.intent, shadowOf(callUser).getResultCode(), shadowOf(callUser).getResultIntent());
        forward.findViewById(R.id.rl_right).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("转发成功!", ShadowToast.getTextOfLatestToast());
        JsonObject relay = TestApp.backend().store().find("relays", "coreContentId", "c1002");
        String comment = relay.get("comment").getAsString();
        assertTrue(comment, comment.contains("周末去看花") && comment.contains("<a id='author1'") && comment.contains("@富顺融媒"));

        repost(detail).findViewById(R.id.rl_right).performClick();
        runFor(Duration.ofSeconds(1));
        List<JsonObject> relays = TestApp.backend().store().where("relays", "coreContentId", "c1002");
        assertEquals("转发了", relays.get(relays.size() - 1).get("comment").getAsString());

        ForwardDetailActivity.getInstance(detail, 0, relay.get("id").getAsString());
        Activity page = start(shadowOf(detail).getNextStartedActivity());
        String shown = shadowOf((WebView) page.findViewById(R.id.mForwardInfo)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("周末去看花") && shown.contains("@富顺融媒"));
    }

    // Job 9 on a repost's page: a comment that @s a user whose nickname holds markup is stored with the name
    // escaped, as text, in the author link
    @Test
    public void anAtOnARepostsPageKeepsTheNicknameAsText() {
        TestApp.backend().store().add("relays", new Gson().fromJson("{\"id\":\"r-9\",\"coreContentId\":\"c1002\","
                + "\"userId\":\"u-1\",\"comment\":\"好看\",\"createDate\":\"2024-05-01 10:00:00\",\"relayUsers\":[]}", JsonObject.class));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForwardDetailActivity.getInstance(host, 0, "r-9");
        Activity page = start(shadowOf(host).getNextStartedActivity());
        ((EditText) page.findViewById(R.id.mEditText)).setText("一起看");
        page.findViewById(R.id.mCall).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        CallUserActivity callUser = Robolectric.buildActivity(CallUserActivity.class, pick.intent).setup().get();
        callUser.onItemClick("author1", "<b>x");
        shadowOf(page).receiveResult(pick.intent, shadowOf(callUser).getResultCode(), shadowOf(callUser).getResultIntent());
        page.findViewById(R.id.mCommitForward).performClick();
        runFor(Duration.ofSeconds(1));
        String at = comments("c1002").get(0).get("commentContent").getAsString();
        assertTrue(at, at.contains("一起看") && at.contains("<a id='author1'") && at.contains(">@&lt;b&gt;x </a>"));
        assertFalse(at, at.contains("<b>"));
    }

    // Job 9 from a repost's page: 转发 there lists the repost it passes on, with its user and comment
    @Test
    public void repostingARepostListsTheCommentItPassesOn() {
        TestApp.backend().store().add("relays", new Gson().fromJson("{\"id\":\"r-8\",\"coreContentId\":\"c1002\","
                + "\"userId\":\"u-9\",\"comment\":\"值得一看\",\"createDate\":\"2024-05-01 10:00:00\",\"relayUsers\":[]}", JsonObject.class));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForwardDetailActivity.getInstance(host, 0, "r-8");
        Activity page = start(shadowOf(host).getNextStartedActivity());
        page.findViewById(R.id.mMoreActivon).performClick();
        runFor(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_local).performClick();
        RecyclerView passedOn = start(shadowOf(page).getNextStartedActivity()).findViewById(R.id.mRecyclerView);
        assertEquals("//@老王:值得一看", ((EditText) passedOn.getChildAt(0).findViewById(R.id.mEditText)).getText().toString());
    }

    // Job 10 "Listen to an article": the voice picked in the settings reads the article's text, in order, to
    // the speech engine; the article's audio plays in the floating player, and the notification's controls
    // pause, play and close it.
    @Test
    public void anArticleIsReadInTheChosenVoiceAndItsAudioFollowsTheControls() throws ReflectiveOperationException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceChooseActivity.getInstance(host);
        start(shadowOf(host).getNextStartedActivity()).findViewById(R.id.setting_3).performClick(); // 情感男声

        Rows row = new Rows();
        row.setId("c1010");
        row.setFileType(0);
        UiNavigateUtil.startDetailActivity(host, row, "1");
        Activity detail = start(shadowOf(host).getNextStartedActivity());
        View read = detail.findViewById(R.id.img_laba);
        for (int i = 0; i < 50 && read.getVisibility() != View.VISIBLE; i++) { // the engine starts on its own thread
            runFor(Duration.ofMillis(100));
        }
        read.performClick();
        runFor(Duration.ofMillis(500));
        StringBuilder spoken = new StringBuilder();
        int parts = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MySyntherizer")) {
            if (item.msg.startsWith("speak text:")) {
                spoken.append(item.msg.substring("speak text:".length()));
                parts++;
            }
        }
        String text = Jsoup.parse(FeedJobsTest.text(FeedJobsTest.content("c1010"), "content")).text().trim();
        assertEquals(text, spoken.toString());
        assertEquals(2, parts); // at most 512 characters a time
        Field params = SpeechSynthesizer.class.getDeclaredField("params");
        params.setAccessible(true);
        assertEquals("3", ((Map<?, ?>) params.get(SpeechSynthesizer.getInstance())).get("per"));

        String audio = "http://files.example:8360/audio/library.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        detail.findViewById(R.id.img_audio).performClick();
        runFor(Duration.ofMillis(200));
        EnFloatingView bubble = FloatingView.get().getView();
        assertEquals(detail.findViewById(android.R.id.content), bubble.getParent());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(audio), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // the notification also updates app widget 0: a device ignores an id it does not know, Robolectric needs one
        shadowOf(AppWidgetManager.getInstance(detail)).addBoundWidget(0, new AppWidgetProviderInfo());
        control(AudioNotification.UPDATA_STATUS_FROM_WIDGET_STOP);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        control(AudioNotification.UPDATA_STATUS_FROM_WIDGET_START);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        control(AudioNotification.UPDATA_STATUS_FROM_WIDGET_CLOSE);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertNull(bubble.getParent());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** Taps a control of the audio notification: it sends its broadcast. */
    private static void control(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        runFor(Duration.ofMillis(200));
    }

    // Job 11 "Event detail and sign-up": an event row opened from an event list shows the server's event; 参加
    // signs the user up once: the server keeps one sign-up, refuses the second, and the page shows it as joined.
    @Test
    public void signingUpForAnEventIsKeptOnce() {
        ActyDetailActivity event = openEvent("e2001");
        assertEquals("“豆花节”亲子手工体验活动报名", ((TextView) event.findViewById(R.id.news_title)).getText().toString());
        assertEquals("富顺县西湖公园东门广场", ((TextView) event.findViewById(R.id.acty_address)).getText().toString());
        TextView join = event.findViewById(R.id.btn_follow);
        assertEquals("参加活动", join.getText().toString());
        for (int i = 0; i < 2; i++) { // the page keeps offering 参加 until it is opened again
            join.performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            runFor(Duration.ofSeconds(1));
            assertEquals("已参加", join.getText().toString());
        }
        assertEquals(1, TestApp.backend().store().where("eventSignUps", "eventId", "e2001").size());

        TextView again = openEvent("e2001").findViewById(R.id.btn_follow);
        assertEquals("已参加", again.getText().toString());
        again.performClick();
        assertEquals("已参加!", ShadowToast.getTextOfLatestToast());
    }

    // Job 11 with a comment: a comment sent on the event page is stored and listed there, and the event opened
    // again lists it from the server (the page's comment rows once crashed: ActyDetailActivity gave its adapter no activity).
    @Test
    public void aCommentOnAnEventIsListedOnItsPage() {
        ActyDetailActivity event = openEvent("e2001");
        event.findViewById(R.id.layout_comment).performClick();
        runFor(Duration.ofMillis(200));
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edit_text)).setText("带孩子一起去");
        box.findViewById(R.id.btn_release).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("带孩子一起去", comments("e2001").get(0).get("commentContent").getAsString());

        ActyDetailActivity again = openEvent("e2001");
        FeedJobsTest.textScrolledTo(AppStartTest.content(again), "带孩子一起去");
        assertNotNull("comment listed", rowShowing(AppStartTest.content(again), "带孩子一起去"));
    }

    /** Opens the event the way a row of an event list does (UiNavigateUtil.startDetailActivity, from "3"). */
    private static ActyDetailActivity openEvent(String id) {
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Rows row = new Rows();
        row.setId(id);
        row.setFileType(0);
        UiNavigateUtil.startDetailActivity(list, row, "3");
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActyDetailActivity event = Robolectric.buildActivity(ActyDetailActivity.class, intent).setup().get();
        runFor(Duration.ofSeconds(2));
        return event;
    }

    // Job 12 "Comment, reply, like a comment, @ someone": on the article page an empty comment gets the app's
    // message; a comment with a picture is listed back with it after a refresh, a like on it is counted, a reply
    // to it is stored under it, and a user picked in CallUserActivity is linked in the next comment.
    @Test
    public void commentOnAnArticleIsListedLikedAndAnswered() throws IOException {
        NewDetailActivity detail = (NewDetailActivity) openFromTheFeed("c1004");
        send(commentBox(detail, R.id.layout_comment), "");
        assertEquals("评论点什么呢？", ShadowToast.getTextOfLatestToast());

        PopupWindow box = commentBox(detail, R.id.layout_comment);
        pickPicture(detail, box);
        send(box, "周末能看病太方便了");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        detail.onPullDownToRefresh(null);
        runFor(Duration.ofSeconds(1));
        FeedJobsTest.textScrolledTo(AppStartTest.content(detail), "周末能看病太方便了");
        View row = rowShowing(AppStartTest.content(detail), "周末能看病太方便了");
        assertNotNull("comment listed", row);
        JsonObject comment = comments("c1004").get(0);
        String picture = comment.get("titleFilePath").getAsString();
        assertNotNull("picture served", TestApp.backend().store().file(java.net.URI.create(picture).getPath()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_comment).getVisibility());

        row.findViewById(R.id.like_click).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals(1, comment.get("agreeWithCount").getAsInt());
        assertEquals("1", ((TextView) rowShowing(AppStartTest.content(detail), "周末能看病太方便了")
                .findViewById(R.id.like_count)).getText().toString());

        row.performClick();
        runFor(Duration.ofSeconds(1));
        View reply = ShadowDialog.getLatestDialog().findViewById(R.id.tv_text);
        send(commentBox(detail, reply.getId(), reply), "同感");
        JsonObject stored = TestApp.backend().store().find("comments", "commentContent", "同感");
        assertEquals(comment.get("id").getAsString(), stored.get("topParentId").getAsString());
        assertEquals(1, comment.get("replyCount").getAsInt());

        box = commentBox(detail, R.id.layout_comment);
        ((EditText) box.getContentView().findViewById(R.id.edit_text)).setText("一起去");
        box.getContentView().findViewById(R.id.mCall).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        CallUserActivity callUser = Robolectric.buildActivity(CallUserActivity.class, pick.intent).setup().get();
        callUser.onItemClick("author1", "富顺融媒"); // the followed user tapped in its list
        shadowOf(detail).receiveResult(pick.intent, shadowOf(callUser).getResultCode(), shadowOf(callUser).getResultIntent());
        release(box);
        String at = comments("c1004").get(0).get("commentContent").getAsString();
        assertTrue(at, at.contains("一起去") && at.contains("<a id='author1'") && at.contains("@富顺融媒"));
    }

    // Job 12 on a video page: the short video's comment button opens CommentDialog; a comment sent there is
    // stored and shown at the top of the dialog.
    @Test
    public void commentOnAShortVideoIsSentFromTheCommentDialog() {
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoActivity.homeRows.clear(); // the column's short videos, as the feed hands them over
        VideoActivity.homeRows.add(new Gson().fromJson(FeedJobsTest.content("c1011"), Rows.class));
        UiNavigateUtil.startVideoActivity(feed, "c1011");
        Activity player = start(shadowOf(feed).getNextStartedActivity());
        player.findViewById(R.id.txt_pinglun).performClick();
        runFor(Duration.ofSeconds(1));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.layout_comment).performClick();
        send(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "非遗要传下去");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("非遗要传下去", comments("c1011").get(0).get("commentContent").getAsString());
        assertNotNull(rowShowing(dialog, "非遗要传下去"));
    }

    /** Taps share on the article page and returns the share dialog. */
    private static Dialog shareDialog(Activity detail) {
        detail.findViewById(R.id.image_share).performClick();
        runFor(Duration.ofMillis(200));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps 转发 in the article's share dialog and starts the repost screen it asks for. */
    private static Activity repost(Activity detail) {
        shareDialog(detail).findViewById(R.id.ll_share_local).performClick();
        return start(shadowOf(detail).getNextStartedActivity());
    }

    /** Starts the screen the intent names and lets its answers arrive. */
    private static Activity start(Intent intent) {
        Activity screen = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(2));
        return screen;
    }

    /** The texts of the shown views with this id, in order. */
    private static List<String> titles(Activity screen, int id) {
        List<String> out = new ArrayList<>();
        collect(AppStartTest.content(screen), id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The shown text view with this text, or null. */
    private static View viewShowing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that opens the comment box and returns the box. */
    private static PopupWindow commentBox(Activity page, int opener) {
        return commentBox(page, opener, page.findViewById(opener));
    }

    private static PopupWindow commentBox(Activity page, int opener, View view) {
        view.performClick();
        runFor(Duration.ofMillis(200));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the box's picture button and picks a picture in the gallery the app opens. */
    private static void pickPicture(Activity page, PopupWindow box) throws IOException {
        File file = new File(page.getCacheDir(), "comment.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MatisseActivity.setNextPicked(file.getPath());
        box.getContentView().findViewById(R.id.mSelectPic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        MatisseActivity gallery = Robolectric.buildActivity(MatisseActivity.class, picker.intent).setup().get();
        shadowOf(page).receiveResult(picker.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        runFor(Duration.ofMillis(200));
    }

    /** Types the text into the comment box and taps 发布. */
    private static void send(PopupWindow box, String text) {
        ((EditText) box.getContentView().findViewById(R.id.edit_text)).setText(text);
        release(box);
    }

    /** Taps 发布 on what the comment box holds. */
    private static void release(PopupWindow box) {
        box.getContentView().findViewById(R.id.btn_release).performClick();
        runFor(Duration.ofSeconds(1));
    }

    /** The server's comments on the content, newest first. */
    private static List<JsonObject> comments(String contentId) {
        List<JsonObject> rows = TestApp.backend().store().where("comments", "coreContentId", contentId);
        java.util.Collections.reverse(rows);
        return rows;
    }
}
