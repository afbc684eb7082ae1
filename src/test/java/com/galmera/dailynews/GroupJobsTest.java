package com.galmera.dailynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.FragmentActivity;
import com.galmera.dailynews.group.CreateGroupActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.LocalGroup;
import cn.jpush.im.api.BasicCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GroupJobsTest {

    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
        }
    };

    @After
    public void logOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
    }

    // Job 42 "Group chat": 群组 lists 老王's groups; joining one opens its chat, where my message is sent and his
    // arrives; 消息/群组 lists the groups I am in; "+" creates a group that is listed there
    @Test
    public void joinChatAndCreateGroups() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        long street = groupOfOtherUser("街坊群");
        groupOfOtherUser("广场舞群");
        JMessageClient.register("u1", "u1", IGNORE);
        JMessageClient.login("u1", "u1", IGNORE); // the app's IM login of its user

        Activity messages = open(new Intent(app, FragmentActivity.class)); // Main's left icon
        assertFalse(AppStartTest.visibleText(AppStartTest.content(messages)).contains("街坊群"));
        UiNavigateUtil.getServiceNameIntent(messages, "群组", "sp9", "群组", "");
        Activity groups = open(shadowOf(messages).getNextStartedActivity());
        PullToRefreshRecyclerView list = groups.findViewById(R.id.mRecycleView);
        String all = AppStartTest.visibleText(list);
        assertTrue(all.contains("街坊群") && all.contains("广场舞群"));
        list.getRefreshableView().getChildAt(0).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        Intent opened = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(isMember(street, "u1"));

        Activity chat = open(opened);
        ((EditText) chat.findViewById(R.id.et_chat)).setText("大家好");
        chat.findViewById(R.id.btn_send).performClick();
        ImStore.sendAs("u9", ConversationType.group, String.valueOf(street), new TextContent("欢迎新邻居"));
        for (int i = 0; i < 40 && !AppStartTest.visibleText(AppStartTest.content(chat)).contains("欢迎新邻居"); i++) {
            AppStartTest.runFor(Duration.ofMillis(100));
        }
        String shown = AppStartTest.visibleText(AppStartTest.content(chat));
        assertTrue(shown.contains("大家好") && shown.contains("欢迎新邻居"));

        messages = open(new Intent(app, FragmentActivity.class));
        assertTrue(AppStartTest.visibleText(AppStartTest.content(messages)).contains("街坊群"));
        messages.findViewById(R.id.rl_right).performClick();
        Activity create = open(shadowOf(messages).getNextStartedActivity());
        assertEquals(CreateGroupActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.et_group_name)).setText("新群");
        create.findViewById(R.id.btn_create).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        assertEquals(ChatActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        messages = open(new Intent(app, FragmentActivity.class));
        String mine = AppStartTest.visibleText(AppStartTest.content(messages));
        assertTrue(mine.contains("街坊群") && mine.contains("新群") && !mine.contains("广场舞群"));
    }

    /** 老王 (u-9) makes a group on his device: the IM group, then the app server's record of it. */
    private static long groupOfOtherUser(String name) throws IOException {
        final long[] gid = new long[1];
        JMessageClient.register("u9", "u9", IGNORE);
        JMessageClient.login("u9", "u9", IGNORE);
        JMessageClient.createGroup(name, "", new CreateGroupCallback(false) {
            @Override
            public void gotResult(int responseCode, String responseMessage, long id) {
                gid[0] = id;
            }
        });
        MessageJobsTest.post("/a/chatGroup/create", "userId=u-9&name=" + MessageJobsTest.enc(name) + "&gid=" + gid[0]);
        JMessageClient.logout();
        return gid[0];
    }

    static boolean isMember(long gid, String userName) {
        for (LocalGroup.Member member : ImStore.groupMembers(gid)) {
            if (member.getUser().getUserName().equals(userName)) {
                return true;
            }
        }
        return false;
    }

    static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(AppStartTest.classOf(intent), intent).setup().get();
        AppStartTest.runFor(Duration.ofMillis(500));
        return activity;
    }
}
