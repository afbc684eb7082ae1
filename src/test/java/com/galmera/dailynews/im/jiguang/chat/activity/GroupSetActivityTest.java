package com.galmera.dailynews.im.jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.galmera.dailynews.R;
import com.galmera.dailynews.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.api.BasicCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GroupSetActivityTest {

    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
        }
    };

    private long groupId;

    // Job 43: in 群设置 the IM group's owner (read from the group's object) is asked to confirm disbanding the
    // group when he taps 删除并退出; an ordinary member is not (he just leaves)
    @Test
    public void onlyTheOwnerIsAskedToDisbandTheGroup() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // the app's own IM login at start (as a guest device)
        JMessageClient.register("owner", "pw", IGNORE);
        JMessageClient.register("member", "pw", IGNORE);
        JMessageClient.login("owner", "pw", IGNORE);
        JMessageClient.createGroup("街坊群", "", new CreateGroupCallback(false) {
            @Override
            public void gotResult(int responseCode, String responseMessage, long id) {
                groupId = id;
            }
        });
        ImStore.changeGroupMembers(groupId, Collections.singletonList("member"), true, null); // joined on the server

        Conversation.createGroupConversation(groupId);
        tapDeleteAndLeave();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the owner is asked to confirm", asked);
        assertEquals("删除并退出群，此群即解散，是否继续？", shadowOf(asked).getMessage().toString());

        ShadowAlertDialog.reset();
        JMessageClient.login("member", "pw", IGNORE);
        Conversation.createGroupConversation(groupId);
        int toasts = ShadowToast.shownToastCount();
        tapDeleteAndLeave();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the member's leave request answers with a toast; it is let in here, so it reaches no later test
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void tapDeleteAndLeave() {
        Intent intent = new Intent().putExtra("id", "g-1").putExtra("mGroupId", groupId);
        GroupSetActivity set = Robolectric.buildActivity(GroupSetActivity.class, intent).setup().get();
        set.findViewById(R.id.chat_detail_del_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
