package com.galmera.dailynews.im.jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestApp;
import com.galmera.dailynews.presenter.MainPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.helpers.IMReceiver;
import cn.jpush.im.api.BasicCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatActivityTest {

    /**
     * The callbacks' results are ignored. The test checks the outcome through the state that
     * follows.
     */
    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
        }
    };

    /** The app keeps its preferences and cache in statics that outlive a test: leave them as found. */
    @After
    public void logOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        CacheManager.getInstance().saveNewByPageFlag("direct_edition", "");
    }

    // Jobs 40 and 41: the editor's private message lights Main's message dot; tapping its IM notification opens
    // the chat with that message and marks it read (the dot goes out); the reply typed there reaches the editor
    // as an unread message
    @Test
    public void tappedPrivateMessageOpensTheChatAndTheReplyReachesTheSender() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the pending start-up login now, so it doesn't run between the test's own logins
        // below.
        shadowOf(Looper.getMainLooper()).idle(); // the app's own IM login at start (as a guest device)
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        // Makes "littleAuthor" the editor account the chat talks to.
        CacheManager.getInstance().saveNewByPageFlag("direct_edition", "littleAuthor");
        JMessageClient.register("littleAuthor", "pw", IGNORE);
        JMessageClient.register("u1", "u1", IGNORE);
        // The message is sent while logged in as the editor. The login as u1 that follows reads it
        // from the receiving side.
        JMessageClient.login("littleAuthor", "pw", IGNORE);
        JMessageClient.sendMessage(Conversation.createSingleConversation("u1", "").createSendTextMessage("你好"));
        JMessageClient.login("u1", "u1", IGNORE);
        Message received = JMessageClient.getSingleConversation("littleAuthor", "").getLatestMessage();
        // Built with a null view. Only loadConver is called on it.
        MainPresenter mainDot = new MainPresenter(null);
        assertTrue(mainDot.loadConver());

        // The receiver finds the message by its server id under "msgid".
        new IMReceiver().onReceive(app, new Intent().putExtra("msgid", received.getServerMessageId()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        assertEquals("小编", ((TextView) chat.findViewById(R.id.text_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = chat.findViewById(R.id.lv_chat);
        // Only the one message sent above is listed.
        assertEquals(1, list.getChildCount());
        assertEquals("你好", ((TextView) list.getChildAt(0).findViewById(R.id.jmui_msg_content)).getText().toString());
        assertFalse(mainDot.loadConver());

        ((EditText) chat.findViewById(R.id.et_chat)).setText("在的");
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the editor's side, the conversation with u1 holds the reply. It stays unread
        // because the editor hasn't opened it.
        JMessageClient.login("littleAuthor", "pw", IGNORE);
        Conversation atPeer = JMessageClient.getSingleConversation("u1", "");
        assertEquals("在的", ((TextContent) atPeer.getLatestMessage().getContent()).getText());
        assertEquals(1, atPeer.getUnReadMsgCnt());
    }
}
