/*
 * Drives the group screens end to end under Robolectric. Each test logs a user in through
 * PreferenceHelper and seeds the backend store and the IM client. It then opens each activity from
 * the intent the previous screen started, clicks views, and checks both what is shown and what the
 * store or IM group holds. groupOf builds a group the way the create screen does, IM group first
 * and then the server record, and returns both ids for later calls. open builds a started screen
 * and waits for its background work, and returnResult hands a finished screen's result back to its
 * caller, so one test can follow a flow across several screens.
 */
package com.galmera.dailynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.widget.BottomLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.FragmentActivity;
import com.galmera.dailynews.group.CreateGroupActivity;
import com.galmera.dailynews.group.OnlinePreviewActivity;
import com.galmera.dailynews.group.SearchFileActivity;
import com.galmera.dailynews.group.UploadPhotoActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.GroupSetActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

    /**
     * Drops the response, so register and login calls made with it go on without waiting for or
     * checking their result codes.
     */
    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
        }
    };

    @After
    public void logOut() {
        // Each test sets the login itself rather than in a @Before, and this removes it so the
        // next test does not inherit the user.
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
    }

    // Job 42 "Group chat": 群组 lists 老王's groups; joining one opens its chat, where my message is sent and his
    // arrives; 消息/群组 lists the groups I am in; "+" creates a group that is listed there (not without a name)
    @Test
    public void joinChatAndCreateGroups() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Runs main-looper tasks queued during application start before the test changes
        // preferences or the IM client.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        // street holds {server id, IM gid}. Both groups belong to u-9, so the logged-in u-1 is not
        // in either of them yet.
        String[] street = groupOf("u-9", "街坊群"); // 老王's groups
        groupOf("u-9", "广场舞群");
        JMessageClient.register("u1", "u1", IGNORE);
        // Logging in here comes after both groupOf calls, because groupOf logs the IM client in as
        // each group's owner.
        JMessageClient.login("u1", "u1", IGNORE); // the app's IM login of its user

        Activity messages = open(new Intent(app, FragmentActivity.class)); // Main's left icon
        // Before joining, the main screen must not list the group.
        assertFalse(AppStartTest.visibleText(AppStartTest.content(messages)).contains("街坊群"));
        // The test reads the screen this call starts from the activity's started-activity queue,
        // not from a returned value.
        UiNavigateUtil.getServiceNameIntent(messages, "群组", "sp9", "群组", "");
        Activity groups = open(shadowOf(messages).getNextStartedActivity());
        PullToRefreshRecyclerView list = groups.findViewById(R.id.mRecycleView);
        String all = AppStartTest.visibleText(list);
        assertTrue(all.contains("街坊群") && all.contains("广场舞群"));
        // Clicking the row joins the group. The half-second run lets the join requests finish
        // before the next started intent is read.
        rowShowing(list.getRefreshableView(), "街坊群").performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        Intent opened = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        // street[1] is the IM gid kept as a string, so it is parsed back to a long for the IM
        // member lookup.
        assertTrue(isMember(Long.parseLong(street[1]), "u1"));

        Activity chat = open(opened);
        ((EditText) chat.findViewById(R.id.et_chat)).setText("大家好");
        chat.findViewById(R.id.btn_send).performClick();
        TextContent welcome = new TextContent("欢迎新邻居");
        // The extra carries the server group id alongside the IM message, keyed as "gid".
        welcome.setStringExtra("gid", street[0]); // as the app sends it
        ImStore.sendAs("u9", ConversationType.group, street[1], welcome);
        // Polls at most 40 times at 100 ms each, about four seconds, and stops as soon as the
        // incoming text shows; the assertion below decides the outcome.
        for (int i = 0; i < 40 && !AppStartTest.visibleText(AppStartTest.content(chat)).contains("欢迎新邻居"); i++) {
            AppStartTest.runFor(Duration.ofMillis(100));
        }
        String shown = AppStartTest.visibleText(AppStartTest.content(chat));
        assertTrue(shown.contains("大家好") && shown.contains("欢迎新邻居"));

        // Reopening the main screen reloads its list, which now includes the joined group.
        messages = open(new Intent(app, FragmentActivity.class));
        assertTrue(AppStartTest.visibleText(AppStartTest.content(messages)).contains("街坊群"));
        messages.findViewById(R.id.rl_right).performClick();
        Activity create = open(shadowOf(messages).getNextStartedActivity());
        assertEquals(CreateGroupActivity.class, create.getClass());
        // With the name still empty, the click must only raise the toast checked below.
        create.findViewById(R.id.btn_create).performClick();
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_group_name)).setText("新群");
        create.findViewById(R.id.btn_create).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        assertEquals(ChatActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        messages = open(new Intent(app, FragmentActivity.class));
        String mine = AppStartTest.visibleText(AppStartTest.content(messages));
        // The list holds only groups u-1 belongs to: the joined one and the created one, not the
        // second group of u-9, which was never joined.
        assertTrue(mine.contains("街坊群") && mine.contains("新群") && !mine.contains("广场舞群"));
    }

    // Job 43 "Manage a group": the owner sees the members in 群设置 and 群成员, 老王's info, removes him (also from
    // the IM group), gives the group a tag and a new name, and disbands it (also the IM group)
    @Test
    public void ownerManagesAndDisbandsTheGroup() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        // Holds the records the requests write to; the test seeds tags here and later reads the
        // group record back.
        Store store = TestApp.backend().store();
        // Order matters: the second child of the tag layout clicked later is expected to show the
        // second tag added.
        store.add("groupTags", tag("gt1", "美食"));
        store.add("groupTags", tag("gt2", "运动"));
        // u9 must exist in IM before the server join below, so it can be added to the IM group.
        JMessageClient.register("u9", "u9", IGNORE);
        String[] group = groupOf("u-1", "楼栋群");
        String id = group[0];
        final long[] gid = {Long.parseLong(group[1])};
        // The join is posted as the other user, so the group has two members before the chat
        // opens.
        MessageJobsTest.post("/a/chatGroup/joinGroup", "userId=u-9&groupId=" + id); // 老王 joins on his device

        Activity chat = open(new Intent(app, ChatActivity.class).putExtra(ChatActivity.CONV_TITLE, "楼栋群")
                .putExtra(ChatActivity.GROUP_ID, id));
        chat.findViewById(R.id.image_right).performClick();
        Activity set = open(shadowOf(chat).getNextStartedActivity());
        // The count in the title is the two members, the owner and the one who joined.
        assertEquals("群设置（2）", ((TextView) set.findViewById(R.id.txt_title)).getText().toString());
        set.findViewById(R.id.tv_moreGroup).performClick();
        assertTrue(AppStartTest.visibleText(AppStartTest.content(open(shadowOf(set).getNextStartedActivity()))).contains("老王"));
        RecyclerView grid = set.findViewById(R.id.recycle_view);
        grid.getChildAt(1).performClick(); // 老王
        Activity info = open(shadowOf(set).getNextStartedActivity());
        assertEquals("昵称:老王", ((TextView) info.findViewById(R.id.tv_nickName)).getText().toString());

        // The set screen starts the removal screen for a result, so its intent is kept for
        // returnResult.
        grid.getChildAt(3).performClick(); // the "del" entry
        Intent removeIntent = shadowOf(set).getNextStartedActivity();
        Activity remove = open(removeIntent);
        PullToRefreshRecyclerView candidates = remove.findViewById(R.id.recycler_view);
        candidates.getRefreshableView().getChildAt(0).performClick();
        remove.findViewById(R.id.txt_oper).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        // Feeding the result back makes the set screen reload, and the title drops to one member.
        returnResult(set, removeIntent, remove);
        assertEquals("群设置（1）", ((TextView) set.findViewById(R.id.txt_title)).getText().toString());
        assertFalse(isMember(gid[0], "u9"));
        // The chat must show the app's group_notification string, which the IM group's change
        // produces.
        String notice = chat.getString(R.string.group_notification); // the IM group's notice of the change
        assertTrue(AppStartTest.visibleText(AppStartTest.content(chat)).contains(notice));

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
        // The rename result is passed back before the extra wait, so the request started on commit
        // has both waits to reach the store.
        returnResult(set, nameIntent, name);
        AppStartTest.runFor(Duration.ofMillis(500));
        // The new name is read from the chatGroups record found by the server id, not from the
        // screen.
        assertEquals("幸福里街坊群", store.find("chatGroups", "id", id).get("name").getAsString());

        set.findViewById(R.id.chat_detail_del_group).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        // Disbanding finishes the set screen, deletes the server record and drops the IM group, so
        // both lookups below give null.
        assertTrue(set.isFinishing());
        assertNull(store.find("chatGroups", "id", id));
        assertNull(ImStore.group(gid[0]));
    }

    // Job 43: group files and album: a document picked on the phone is uploaded to 群文件 and found by search;
    // a file 老王 shares is downloaded, his video opens the preview; my document is deleted; an album made in
    // 群相册 is listed and opens
    @Test
    public void groupFilesAndAlbum() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-1");
        // The document is written for real, so the length PhoneFiles reports for it is its actual
        // size.
        File doc = new File(app.getFilesDir(), "通知.txt");
        Files.write(doc.toPath(), "周六停水".getBytes(StandardCharsets.UTF_8));
        // Set before the provider is registered; query reads this static array on each call.
        PhoneFiles.paths = new String[]{doc.getPath()};
        // Registers PhoneFiles under the "media" authority, so the upload screen's media queries
        // reach it.
        Robolectric.setupContentProvider(PhoneFiles.class, "media");
        String id = groupOf("u-1", "文件群")[0];
        Store store = TestApp.backend().store();

        // Opened directly with the server group id under the "id" extra, without going through a
        // chat.
        Activity set = open(new Intent(app, GroupSetActivity.class).putExtra("id", id));
        BottomLayout fileTabs = set.findViewById(R.id.group_file_ll);
        fileTabs.getTabView(0).performClick(); // 文件
        Activity files = open(shadowOf(set).getNextStartedActivity());
        files.findViewById(R.id.image_right).performClick(); // 上传
        Intent uploadIntent = shadowOf(files).getNextStartedActivity();
        Activity upload = open(uploadIntent);
        ((RadioButton) upload.findViewById(R.id.r_file)).setChecked(true);
        // Checking the file button starts loading the phone's documents; the wait lets that query
        // finish before the views are searched.
        AppStartTest.runFor(Duration.ofMillis(500));
        // The upload screen can hold several lists, so findShown picks the visible one whose first
        // row shows the document.
        ListView phoneDocs = findShown(upload.findViewById(R.id.send_file_view), "通知.txt");
        // The row is built straight from the adapter; clicking it selects the document for
        // sending.
        phoneDocs.getAdapter().getView(0, null, phoneDocs).performClick();
        upload.findViewById(R.id.tv_send).performClick();
        AppStartTest.runFor(Duration.ofSeconds(1));
        returnResult(files, uploadIntent, upload);
        // Exactly one groupFiles record exists after the single upload.
        assertEquals(1, store.list("groupFiles").size());
        assertTrue(AppStartTest.visibleText(AppStartTest.content(files)).contains("通知.txt"));

        Activity search = open(new Intent(app, SearchFileActivity.class).putExtra("groupId", id));
        ((EditText) search.findViewById(R.id.edit_search)).setText("通知");
        AppStartTest.runFor(Duration.ofMillis(2000)); // it searches a second after the typing stops
        assertTrue(AppStartTest.visibleText(AppStartTest.content(search)).contains("通知.txt"));

        MessageJobsTest.post("/a/chatGroup/joinGroup", "userId=u-9&groupId=" + id); // 老王 shares two files he has online
        // Both entries use one URL and differ in name. The test expects the .html row to open a
        // download screen and the .mp4 row to start OnlinePreviewActivity.
        String shared = "[{\"fileName\":\"办事指南.html\",\"fileSize\":120,\"url\":\"http://files.example:8360/h5/guide.html\"},"
                + "{\"fileName\":\"活动.mp4\",\"fileSize\":900,\"url\":\"http://files.example:8360/h5/guide.html\"}]";
        // The JSON list is encoded with enc so it can travel as a single form field.
        MessageJobsTest.post("/a/chatGroupfile/saveFiles", "userId=u-9&groupId=" + id + "&files=" + MessageJobsTest.enc(shared));
        // Clicking the tab again starts a fresh file list that includes the two shared files.
        fileTabs.getTabView(0).performClick();
        files = open(shadowOf(set).getNextStartedActivity());
        RecyclerView fileRows = ((PullToRefreshRecyclerView) files.findViewById(R.id.mRecycleView)).getRefreshableView();
        rowShowing(fileRows, "办事指南.html").findViewById(R.id.ll_file).performClick();
        Activity online = open(shadowOf(files).getNextStartedActivity());
        online.findViewById(R.id.tv_load).performClick();
        AppStartTest.runFor(Duration.ofSeconds(1));
        // After a successful download the toast confirms it and the button's text switches to the
        // open action.
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals("打开", ((TextView) online.findViewById(R.id.tv_load)).getText().toString());
        rowShowing(fileRows, "活动.mp4").findViewById(R.id.ll_file).performClick();
        assertEquals(OnlinePreviewActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());

        rowShowing(fileRows, "通知.txt").findViewById(R.id.btnDelete).performClick();
        // Deleting first shows a popup; its tv_revoke view confirms the deletion.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_revoke).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        // Of the three files, only the uploaded document is gone and the two shared ones remain.
        assertEquals(2, store.list("groupFiles").size());
        assertFalse(store.list("groupFiles").toString().contains("通知.txt"));

        fileTabs.getTabView(1).performClick(); // 相册
        Activity albums = open(shadowOf(set).getNextStartedActivity());
        albums.findViewById(R.id.tv_album).performClick();
        Intent createIntent = shadowOf(albums).getNextStartedActivity();
        Activity create = open(createIntent);
        ((EditText) create.findViewById(R.id.et_album_name)).setText("中秋晚会");
        create.findViewById(R.id.image_right).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        // Returning the new album's result makes the album list reload, so the new row can be
        // found.
        returnResult(albums, createIntent, create);
        RecyclerView albumRows = ((PullToRefreshRecyclerView) albums.findViewById(R.id.mRecycleView)).getRefreshableView();
        rowShowing(albumRows, "中秋晚会").performClick();
        Activity album = open(shadowOf(albums).getNextStartedActivity());
        assertEquals("中秋晚会", ((TextView) album.findViewById(R.id.text_title)).getText().toString());
    }

    // Job 43: an album with photos on more days than one page holds; pulling up adds the next page's days once
    @Test
    public void albumNextPageAddsEachDayOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Store store = TestApp.backend().store();
        // Each photo gets its own day, giving twelve distinct days under album a-1.
        for (int day = 1; day <= 12; day++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", "p-" + day);
            photo.addProperty("albumId", "a-1");
            photo.addProperty("url", "http://files.example:8360/h5/p" + day + ".jpg");
            photo.addProperty("createById", "u-1");
            // %02d pads the day to two digits, so day 3 becomes "03" and every createDate keeps
            // one fixed format.
            photo.addProperty("createDate", String.format("2026-11-%02d 10:00:00", day));
            store.add("groupPhotos", photo);
        }
        UploadPhotoActivity album = (UploadPhotoActivity) open(new Intent(app, UploadPhotoActivity.class)
                .putExtra("ablumId", "a-1").putExtra("role", "creater"));
        // Calls the pull-up handler directly with null instead of dragging the list. If a day
        // already loaded were added again, the count would exceed 13.
        album.onPullUpToRefresh(null);
        AppStartTest.runFor(Duration.ofMillis(500));
        RecyclerView days = ((PullToRefreshRecyclerView) album.findViewById(R.id.mRecycleView)).getRefreshableView();
        assertEquals(12 + 1, days.getAdapter().getItemCount()); // the twelve days under the album's header
    }

    /** The phone's media store as the upload screen reads it: the documents this test put on the phone. */
    public static class PhoneFiles extends ContentProvider {
        /**
         * Empty by default, so a query made before a test sets paths returns no rows.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever the caller projects. Each row supplies path then length,
            // and MatrixCursor.addRow throws when the value count differs from the column count,
            // so the projection must name exactly two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs whose path ends in /file get rows; any other media query gets an empty
            // cursor.
            if (uri.getPath().endsWith("/file")) {
                for (String path : paths) {
                    cursor.addRow(new Object[]{path, new File(path).length()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: it reports no type, and insert, delete and update change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The row of the list that shows the text. */
    private static View rowShowing(RecyclerView list, String text) {
        // Only attached children are checked, so a row scrolled out of view is not found and the
        // test fails with the error below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStartTest.visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** The list under the view that shows the text. */
    private static ListView findShown(View view, String text) {
        // Only a shown list's first adapter row is tested, built fresh with getView. A list whose
        // matching entry is not first is passed over, and the search goes depth-first through the
        // view tree.
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter().getCount() > 0
                && AppStartTest.visibleText(((ListView) view).getAdapter().getView(0, null, (ListView) view)).contains(text)) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The result the finished screen set goes back to the screen that started it for a result. */
    private static void returnResult(Activity caller, Intent started, Activity finished) {
        // Fails unless the finished screen called finish. It then delivers that screen's result
        // code and intent to the caller, as the system would, and waits for any requests that
        // start.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppStartTest.runFor(Duration.ofMillis(500));
    }

    /**
     * Builds a groupTags record from just an id and its shown remarks.
     */
    private static JsonObject tag(String id, String remarks) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("remarks", remarks);
        return tag;
    }

    /**
     * A group of that user (logged in to IM on his device), made as CreateGroupActivity makes it: the IM group, then
     * the app server's record of it; {id, gid}.
     */
    private static String[] groupOf(String userId, String name) throws IOException {
        // A one-element array lets the callback write the id. The server request right after
        // createGroup relies on the callback having already run, or gid=0 would be sent.
        final long[] gid = new long[1];
        // The IM user name is the app user id without its hyphen, so "u-9" becomes "u9"; it is
        // also used as the password.
        String imUser = userId.replace("-", "");
        // Registering and logging in as this user makes it the IM group's owner, and it also
        // switches the IM client's current user.
        JMessageClient.register(imUser, imUser, IGNORE);
        JMessageClient.login(imUser, imUser, IGNORE);
        JMessageClient.createGroup(name, "", new CreateGroupCallback(false) {
            @Override
            public void gotResult(int responseCode, String responseMessage, long id) {
                gid[0] = id;
            }
        });
        JsonObject made = MessageJobsTest.post("/a/chatGroup/create",
                "userId=" + userId + "&name=" + MessageJobsTest.enc(name) + "&gid=" + gid[0]);
        // Returns {the server's data.id, the IM gid as a string}, the pair the tests pass around.
        return new String[]{made.getAsJsonObject("data").get("id").getAsString(), String.valueOf(gid[0])};
    }

    static boolean isMember(long gid, String userName) {
        // Matches IM user names exactly, e.g. "u9", not app ids like "u-9".
        for (LocalGroup.Member member : ImStore.groupMembers(gid)) {
            if (member.getUser().getUserName().equals(userName)) {
                return true;
            }
        }
        return false;
    }

    static Activity open(Intent intent) {
        // classOf resolves the intent's target, setup brings the screen to resumed, and the
        // half-second run lets its first requests finish.
        Activity activity = Robolectric.buildActivity(AppStartTest.classOf(intent), intent).setup().get();
        AppStartTest.runFor(Duration.ofMillis(500));
        return activity;
    }
}
