/*
 * Robolectric tests that turn server pushes and IM messages into system notifications, then check
 * where they lead. Each test fires a tap on the posted notification and checks the activity intent
 * that the tap started. A push is sent with PushServer.push, or a message with ImStore.sendAs, and
 * the main looper must be idled or run afterwards, so the receiver posts its notification before
 * the notification manager is read. The static helpers post, enc, notifications,
 * latestNotification and tap have package visibility; post sends a form-encoded request as another
 * device would and returns the parsed JSON reply. After each test the logged-in user id is removed
 * from preferences, so it does not carry over into the next test.
 */
package com.galmera.dailynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.PrivateChatActivity;
import com.galmera.dailynews.message.MessageListActivity;
import com.galmera.dailynews.ui.ydmain.DirectMsgActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.PushServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.api.BasicCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessageJobsTest {

    /**
     * A no-op callback for the register and login calls. Their result codes are never checked, so
     * a failed login shows up only later, as no notification arriving.
     */
    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
        }
    };

    /**
     * Runs after every test. A test that sets LOGIN_USER_ID would otherwise leave the next test
     * starting as that user.
     */
    @After
    public void logOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
    }

    // Job 40 "Notification inbox and opening pushes": a "followed you" push reaches MyReceiver, is kept and listed
    // in the message list; tapping the notification opens the follower's author page
    @Test
    public void pushIsListedAndOpensTheAuthorPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Idling first lets any work the application posted while starting run before the push is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        // The push is handled with user u-1 already logged in.
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        // The last argument is the push's extra JSON: msgType CHAT, subtype FOLLOW, and the
        // follower's userId u-9. The tap below must carry u-9 into the author page intent as its
        // userId extra.
        assertTrue(PushServer.push(app, null, "老王关注了你", "老王关注了你",
                "{\"msgType\":\"CHAT\",\"msgSubType\":\"FOLLOW\",\"userId\":\"u-9\",\"userName\":\"老王\"}"));
        // Idle again so the receiver handles the push, stores it and posts its notification before
        // the list or the notification manager is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // setup() takes the activity through create, start and resume, so the RecyclerView has
        // laid out its rows by the time they are counted.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(app, MessageListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Exactly one row, for the single push above; its title comes from the push title.
        assertEquals(1, rows.getChildCount());
        assertEquals("老王关注了你", ((TextView) rows.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

        // The notification's PendingIntent is sent from outside any activity, so the started
        // intent is read from the application's shadow.
        tap(app, latestNotification(app));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u-9", opened.getStringExtra("userId"));
    }

    // Job 40: tapping an activity (活动) push opens the activity's web page in a new task
    @Test
    public void tappedActivityPushOpensTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // An ACTIVITY push with subtype ACTIVITY_HTML_MSG carries no user id; tapping it must open
        // SimpleWebActivity.
        assertTrue(PushServer.push(app, null, "新活动", "新活动上线了",
                "{\"msgType\":\"ACTIVITY\",\"msgSubType\":\"ACTIVITY_HTML_MSG\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        tap(app, latestNotification(app));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), opened.getComponent().getClassName());
        // The flag has to be set because the intent is started from the notification, outside any
        // activity task.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // Job 40: tapping the IM notification of an ordinary user's private message starts his chat from the
    // application (a new task)
    @Test
    public void tappedPrivateMessageNotificationOpensTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Both IM accounts are registered before logging in as the receiver; the ignored callbacks
        // mean no step here checks success.
        JMessageClient.register("me", "pw", IGNORE);
        JMessageClient.register("laowang", "pw", IGNORE);
        JMessageClient.login("me", "pw", IGNORE);
        // Sends a single-conversation text as the other account to the logged-in one; the delivery
        // and the notification it raises happen asynchronously.
        ImStore.sendAs("laowang", ConversationType.single, "me", new TextContent("在吗"));
        // Polls at most 100 times, 50 ms of runtime each (about 5 seconds), and stops as soon as
        // any notification is posted. If none arrives, latestNotification fails its assertion.
        for (int i = 0; i < 100 && notifications(app).isEmpty(); i++) {
            AppStartTest.runFor(Duration.ofMillis(50));
        }

        tap(app, latestNotification(app));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        // targetId is the sender's IM user name, so the chat opens on that conversation.
        assertEquals("laowang", opened.getStringExtra("targetId"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // Job 41 "Private messages": 老王's message is listed in 私信 and opens the chat; my answer is sent and
    // shows; an empty one is not sent; his reply (sent and pushed by the server) shows
    @Test
    public void privateChatShowsHistorySendsAndGetsTheReply() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Logged in as u-1 with a display name before any screen starts.
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小明");
        // Another device stores a message from u-9 to u-1 whose remarks are the text; enc
        // percent-encodes the Chinese text so the form body stays valid.
        post("/a/appUserMsg/addAndPush", "userId=u-9&receiveUserId=u-1&remarks=" + enc("你好") + "&title=x");

        Activity inbox = Robolectric.buildActivity(DirectMsgActivity.class, new Intent(app, DirectMsgActivity.class)).setup().get();
        // One second of runtime lets the inbox's request complete and its list bind before the
        // rows are counted.
        AppStartTest.runFor(Duration.ofSeconds(1));
        RecyclerView conversations = inbox.findViewById(R.id.recycler_view);
        assertEquals(1, conversations.getChildCount());
        assertTrue(AppStartTest.visibleText(conversations).contains("老王"));
        // Robolectric only records started intents, so the chat screen is then built from the
        // recorded intent.
        conversations.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(PrivateChatActivity.class, opened).setup().get();
        AppStartTest.runFor(Duration.ofSeconds(1));
        assertEquals("老王", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        assertTrue(AppStartTest.visibleText(AppStartTest.content(chat)).contains("你好"));

        ((EditText) chat.findViewById(R.id.et_chat)).setText("在的");
        // The first send carries text. The second click below must find the field empty and show
        // the empty-content toast instead of sending.
        chat.findViewById(R.id.btn_send).performClick();
        AppStartTest.runFor(Duration.ofSeconds(1));
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("发送内容不能为空，请重新输入。", ShadowToast.getTextOfLatestToast());
        AppStartTest.runFor(Duration.ofMillis(500));
        // Two stored messages: the one posted at the start and the answer. The empty send added
        // none.
        assertEquals(2, TestApp.backend().store().list("userMsgs").size());
        assertTrue(AppStartTest.visibleText(AppStartTest.content(chat)).contains("在的"));

        // The reply is stored on the server first and then pushed as a PRIVATE CHAT message; the
        // open chat must show it within one second of runtime.
        post("/a/appUserMsg/addAndPush", "userId=u-9&receiveUserId=u-1&remarks=" + enc("好的") + "&title=x");
        PushServer.push(app, null, "老王向你发送了一条消息", "好的",
                "{\"msgType\":\"CHAT\",\"msgSubType\":\"PRIVATE\",\"userId\":\"u-9\",\"userName\":\"老王\"}");
        AppStartTest.runFor(Duration.ofSeconds(1));
        assertTrue(AppStartTest.visibleText(AppStartTest.content(chat)).contains("好的"));
    }

    // Job 41: a user logged in by SMS (known to the server only as an account, no nickname yet) sees his own
    // message on the right in the chat (the adapter's send item, type 1) and 老王's on the left (receive item, type 2)
    @Test
    public void smsUsersOwnPrivateMessageIsOnTheRight() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // logIn returns the id the server gave the SMS account, which is used as receiveUserId
        // below.
        String me = UserJobsTest.logIn("13800000041");
        post("/a/appUserMsg/addAndPush", "userId=u-9&receiveUserId=" + me + "&remarks=" + enc("你好") + "&title=x");
        Activity inbox = Robolectric.buildActivity(DirectMsgActivity.class, new Intent(app, DirectMsgActivity.class)).setup().get();
        AppStartTest.runFor(Duration.ofSeconds(1));
        ((RecyclerView) inbox.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Activity chat = Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppStartTest.runFor(Duration.ofSeconds(1));
        ((EditText) chat.findViewById(R.id.et_chat)).setText("在的");
        chat.findViewById(R.id.btn_send).performClick();
        AppStartTest.runFor(Duration.ofSeconds(1));
        // Type 1 is the adapter's send item (right side) and type 2 its receive item (left), as
        // read by side().
        assertEquals(1, side(chat, "在的"));
        assertEquals(2, side(chat, "你好"));
    }

    /** The chat adapter's item type of the message row showing the text: 1 sent (right), 2 received (left). */
    private static int side(Activity chat, String text) {
        // The row holding the text must be a direct child of the RecyclerView for the cast below
        // to hold.
        View row = FeedJobsTest.rowShowing(AppStartTest.content(chat), text);
        RecyclerView list = (RecyclerView) row.getParent();
        // The row's adapter position maps back to the item type the adapter assigned it.
        return list.getAdapter().getItemViewType(list.getChildAdapterPosition(row));
    }

    /** Another device's request to the backend stand-in (through the proxy settings the app uses too). */
    static JsonObject post(String path, String form) throws IOException {
        // The path is appended to the app's fixed API host and port; the connection goes through
        // the same proxy settings the app uses.
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.example:8360" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, http.getResponseCode());
        try (Reader answer = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            // The reply must be a JSON object; getAsJsonObject throws on anything else.
            return new JsonParser().parse(answer).getAsJsonObject();
        }
    }

    /**
     * UTF-8 form encoding: a space becomes +, and each Chinese character becomes the
     * percent-escapes of its three UTF-8 bytes.
     */
    static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    static List<Notification> notifications(Context app) {
        // Every notification posted through the system NotificationManager so far, as the shadow
        // records them.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The last entry of that list. With no notification posted it fails with the message "a
     * notification is shown".
     */
    static Notification latestNotification(Context app) {
        List<Notification> all = notifications(app);
        assertTrue("a notification is shown", !all.isEmpty());
        return all.get(all.size() - 1);
    }

    static void tap(Context app, Notification notification) {
        try {
            // Sends the content PendingIntent as a tap on the notification would.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // Idling runs whatever the sent intent triggers before the caller reads the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
