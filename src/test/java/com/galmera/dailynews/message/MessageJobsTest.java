package com.galmera.dailynews.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.AppStartTest;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestApp;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
        }
    };

    @After
    public void logOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
    }

    // Job 40 "Notification inbox and opening pushes": a "followed you" push reaches MyReceiver, is kept and listed
    // in the message list; tapping the notification opens the follower's author page
    @Test
    public void pushIsListedAndOpensTheAuthorPage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        assertTrue(PushServer.push(app, null, "老王关注了你", "老王关注了你",
                "{\"msgType\":\"CHAT\",\"msgSubType\":\"FOLLOW\",\"userId\":\"u-9\",\"userName\":\"老王\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(app, MessageListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getChildCount());
        assertEquals("老王关注了你", ((TextView) rows.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

        tap(app, latestNotification(app));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u-9", opened.getStringExtra("userId"));
    }

    // Job 40: tapping the IM notification of an ordinary user's private message starts his chat from the
    // application (a new task)
    @Test
    public void tappedPrivateMessageNotificationOpensTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        JMessageClient.register("me", "pw", IGNORE);
        JMessageClient.register("laowang", "pw", IGNORE);
        JMessageClient.login("me", "pw", IGNORE);
        ImStore.sendAs("laowang", ConversationType.single, "me", new TextContent("在吗"));
        for (int i = 0; i < 100 && notifications(app).isEmpty(); i++) {
            AppStartTest.runFor(Duration.ofMillis(50));
        }

        tap(app, latestNotification(app));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("laowang", opened.getStringExtra("targetId"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    static List<Notification> notifications(Context app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Notification latestNotification(Context app) {
        List<Notification> all = notifications(app);
        assertTrue("a notification is shown", !all.isEmpty());
        return all.get(all.size() - 1);
    }

    static void tap(Context app, Notification notification) {
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
