package com.galmera.dailynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.FragmentActivity;
import com.galmera.dailynews.group.CreateGroupActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.google.gson.JsonObject;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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

    // Job 43 "Manage a group": the owner sees the members in 群设置 and 群成员, 老王's info, removes him (also from
    // the IM group), gives the group a tag and a new name, and disbands it (also the IM group)
    @Test
    public void ownerManagesAndDisbandsTheGroup() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        Store store = TestApp.backend().store();
        store.add("groupTags", tag("gt1", "美食"));
        store.add("groupTags", tag("gt2", "运动"));
        final long[] gid = new long[1];
        JMessageClient.register("u9", "u9", IGNORE);
        JMessageClient.register("u1", "u1", IGNORE);
        JMessageClient.login("u1", "u1", IGNORE);
        JMessageClient.createGroup("街坊群", "", new CreateGroupCallback(false) {
            @Override
            public void gotResult(int responseCode, String responseMessage, long id) {
                gid[0] = id;
            }
        });
        MessageJobsTest.post("/a/chatGroup/create", "userId=u-1&name=" + MessageJobsTest.enc("街坊群") + "&gid=" + gid[0]);
        String id = store.find("chatGroups", "gid", String.valueOf(gid[0])).get("id").getAsString();
        MessageJobsTest.post("/a/chatGroup/joinGroup", "userId=u-9&groupId=" + id); // 老王 joins on his device

        Activity chat = open(new Intent(app, ChatActivity.class).putExtra(ChatActivity.CONV_TITLE, "街坊群")
                .putExtra(ChatActivity.GROUP_ID, id));
        chat.findViewById(R.id.image_right).performClick();
        Activity set = open(shadowOf(chat).getNextStartedActivity());
        assertEquals("群设置（2）", ((TextView) set.findViewById(R.id.txt_title)).getText().toString());
        set.findViewById(R.id.tv_moreGroup).performClick();
        assertTrue(AppStartTest.visibleText(AppStartTest.content(open(shadowOf(set).getNextStartedActivity()))).contains("老王"));
        RecyclerView grid = set.findViewById(R.id.recycle_view);
        grid.getChildAt(1).performClick(); // 老王
        Activity info = open(shadowOf(set).getNextStartedActivity());
        assertEquals("昵称:老王", ((TextView) info.findViewById(R.id.tv_nickName)).getText().toString());

        grid.getChildAt(3).performClick(); // the "del" entry
        Intent removeIntent = shadowOf(set).getNextStartedActivity();
        Activity remove = open(removeIntent);
        PullToRefreshRecyclerView candidates = remove.findViewById(R.id.recycler_view);
        candidates.getRefreshableView().getChildAt(0).performClick();
        remove.findViewById(R.id.txt_oper).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        returnResult(set, removeIntent, remove);
        assertEquals("群设置（1）", ((TextView) set.findViewById(R.id.txt_title)).getText().toString());
        assertFalse(isMember(gid[0], "u9"));

        set.findViewById(R.id.group_tag).performClick();
        Intent tagIntent = shadowOf(set).getNextStartedActivity();
        Activity tags = open(tagIntent);
        ((ViewGroup) tags.findViewById(R.id.mTagLayout)).getChildAt(1).performClick(); // 运动
        tags.findViewById(R.id.txt_oper).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        returnResult(set, tagIntent, tags);
        assertTrue(AppStartTest.visibleText(AppStartTest.content(set)).contains("运动"));

        set.findViewById(R.id.group_name_ll).performClick();
        Intent nameIntent = shadowOf(set).getNextStartedActivity();
        Activity name = open(nameIntent);
        ((EditText) name.findViewById(R.id.et_content)).setText("幸福里街坊群");
        name.findViewById(R.id.jmui_commit_btn).performClick();
        returnResult(set, nameIntent, name);
        AppStartTest.runFor(Duration.ofMillis(500));
        assertEquals("幸福里街坊群", store.find("chatGroups", "id", id).get("name").getAsString());

        set.findViewById(R.id.chat_detail_del_group).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        assertTrue(set.isFinishing());
        assertNull(store.find("chatGroups", "id", id));
        assertNull(ImStore.group(gid[0]));
    }

    /** The result the finished screen set goes back to the screen that started it for a result. */
    private static void returnResult(Activity caller, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppStartTest.runFor(Duration.ofMillis(500));
    }

    private static JsonObject tag(String id, String remarks) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("remarks", remarks);
        return tag;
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
