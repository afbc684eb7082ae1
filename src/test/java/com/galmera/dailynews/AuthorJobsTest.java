package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static com.galmera.dailynews.AppStartTest.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * Jobs 27-30 of ../shared/jobs.md against the backend stand-in: the author's home page, following people,
 * making friends and the QR business card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AuthorJobsTest {

    @Before
    public void logIn() {
        // The backend stores visits, follows, sign-ups and friend requests under this user id.
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-2");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小红");
    }

    /** The app keeps its preferences in a static that outlives a test: leave them as found. */
    @After
    public void logOut() {
        // Without this, tests that run later would start logged in.
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_NAME);
    }

    // Job 27 "View an author's home page": the page shows the server's profile, counts, columns, articles,
    // mini-programs and menus; a menu tap is counted, and the visit is stored and listed among the visitors.
    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the lists get room under the header
    public void authorPageShowsTheAuthorAndRecordsTheVisit() {
        Activity page = openAuthor("author1", "富顺融媒");
        String text = visibleText(AppStartTest.content(page));
        assertEquals("富顺融媒", ((TextView) page.findViewById(R.id.txt_userName)).getText().toString());
        // The expected count is read from the store, so it follows the data rather than a fixed
        // number.
        assertEquals(String.valueOf(TestApp.backend().store().where("contents", "createById", "author1").size()),
                ((TextView) page.findViewById(R.id.txt_ttnum)).getText().toString());
        for (String shown : new String[]{"富顺县融媒体中心官方账号", "全部", "本地", "县人民医院开通周末门诊 方便上班族就医", "办事指南"}) {
            text = FeedJobsTest.textScrolledTo(AppStartTest.content(page), shown);
            assertTrue(shown + " shown in\n" + text, text.contains(shown));
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_small1).getVisibility());

        // One tap has to store exactly one click for this menu.
        textView(AppStartTest.content(page), "办事指南").performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals(1, TestApp.backend().store().where("menuClicks", "menuId", "m1").size());

        // Only the open above has happened so far, so exactly one visit is expected. The second
        // open comes after this check.
        List<JsonObject> visits = TestApp.backend().store().where("visits", "homeUser", "author1");
        assertEquals(1, visits.size());
        assertEquals("u-2", visits.get(0).get("visitUser").getAsString());
        Activity again = openAuthor("author1", "富顺融媒");
        again.findViewById(R.id.img_more).performClick();
        // The more icon opens the visitors list.
        Activity visitors = start(shadowOf(again).getNextStartedActivity());
        assertTrue(visibleText(AppStartTest.content(visitors)).contains("小红"));
    }

    // Job 28 "Follow people": an author found by the search of the recommended people is followed; the user
    // centre's list, the author's page and fan list, and the 关注 column show it; unfollowing takes it back.
    @Test
    public void followingFromTheSearchShowsInTheListsTheCountsAndTheFollowColumn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A bare activity serves as the starting point, so the intent the app's starter builds can
        // be caught and started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiNavigateUtil.startRecommendFollowActivity(from);
        Activity recommend = start(shadowOf(from).getNextStartedActivity());
        recommend.findViewById(R.id.et_search).performClick(); // the committed binding puts search on the search box
        Activity search = start(shadowOf(recommend).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search)).setText("融媒");
        search.findViewById(R.id.tv_search).performClick();
        runFor(Duration.ofSeconds(1));
        // The follow button of the row that shows this name.
        rowOf(textView(AppStartTest.content(search), "富顺融媒")).findViewById(R.id.btn_follow).performClick();
        runFor(Duration.ofSeconds(1));
        assertNotNull(TestApp.backend().store().find("follows", "attentUserId", "author1"));

        UiNavigateUtil.startFllowListActivity(from);
        assertTrue(visibleText(AppStartTest.content(start(shadowOf(from).getNextStartedActivity()))).contains("富顺融媒"));
        Activity page = openAuthor("author1", "富顺融媒");
        // A count of "1" holds only while this author has no other follower in the store.
        assertEquals("1", ((TextView) page.findViewById(R.id.txt_fsnum)).getText().toString());
        assertEquals("已关注", ((TextView) page.findViewById(R.id.btn_follow)).getText().toString());
        page.findViewById(R.id.ll_fans).performClick();
        assertTrue(visibleText(AppStartTest.content(start(shadowOf(page).getNextStartedActivity()))).contains("小红"));

        Activity main = FeedJobsTest.startMain();
        textView(AppStartTest.content(main), "关注").performClick();
        runFor(Duration.ofSeconds(2));
        assertTrue(visibleText(AppStartTest.content(main)).contains("富顺一中举办第十届校园科技节"));

        // The same page is reused: unfollowing must update its fan count without reopening it.
        page.findViewById(R.id.btn_follow).performClick();
        runFor(Duration.ofSeconds(1));
        assertNull(TestApp.backend().store().find("follows", "attentUserId", "author1"));
        assertEquals("0", ((TextView) page.findViewById(R.id.txt_fsnum)).getText().toString());
    }

    // Job 29 "Make friends": a request sent from an author page is pending there; requests other users sent
    // arrive as pushes in the message list, one is accepted and one refused; the friend is listed in the
    // address book, opens the chat, and is deleted from there.
    @Test
    public void friendRequestsAreSentAnsweredListedAndDeleted() throws IOException {
        Activity page = openAuthor("u-3", "小刚");
        page.findViewById(R.id.btn_friend).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("已发送添加请求", ShadowToast.getTextOfLatestToast());
        // Reopened, the page hides the friend button while the request sent above is pending.
        assertEquals(View.GONE, openAuthor("u-3", "小刚").findViewById(R.id.btn_friend).getVisibility());

        // These requests go straight to the backend, as another device would send them. They reach
        // this app only through the pushes delivered next.
        String friends = "http://main.example:8360/admin/appFriends/"; // another device's requests to this user
        assertTrue(post(friends + "addfriend", "userId=u-1&friendId=u-2").contains("\"status\":200"));
        assertTrue(post(friends + "addfriend", "userId=author1&friendId=u-2").contains("\"status\":200"));
        deliverPushes("u-2");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiNavigateUtil.startMessageListActivity(from);
        Activity messages = start(shadowOf(from).getNextStartedActivity());
        // The toast is checked after each answer, because only the latest toast can be read.
        answer(messages, "小明请求添加您为好友", DialogAction.POSITIVE);
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        answer(messages, "富顺融媒请求添加您为好友", DialogAction.NEGATIVE);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());

        // This call starts the screen with the address book from `from`, which is caught on the
        // next line.
        com.galmera.FragmentActivity.getInstance(from);
        Activity book = start(shadowOf(from).getNextStartedActivity());
        book.findViewById(R.id.tv_address).performClick();
        runFor(Duration.ofSeconds(1));
        String shown = visibleText(AppStartTest.content(book));
        // Only the accepted requester is listed. The refused one and the still-pending request
        // sent at the start are not.
        assertTrue(shown, shown.contains("小明") && !shown.contains("富顺融媒") && !shown.contains("小刚"));
        View friend = rowOf(textView(AppStartTest.content(book), "小明"));
        friend.performClick();
        Intent chat = shadowOf(book).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", chat.getStringExtra(ChatActivity.TARGET_ID));
        friend.performLongClick();
        // The long click opens a popup, and deleting goes through its mCancelTv.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mCancelTv).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The delete has to reach the store, not only the list.
        assertNull(TestApp.backend().store().find("friendRequests", "state", "1"));
    }

    // Job 30 "Scan a QR code / show my QR code": the card drawn on an author's page, scanned from the main
    // screen, opens that author's page.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCardOfAnAuthorPageScannedFromMainOpensThatAuthor() throws Exception {
        Activity page = openAuthor("author1", "富顺融媒");
        page.findViewById(R.id.iv_zxing).performClick(); // the committed binding puts the card on this icon
        runFor(Duration.ofSeconds(2));
        ImageView card = ShadowDialog.getLatestDialog().findViewById(R.id.iv_image_zxing);
        // The card is read back from its pixels, so the test checks what is actually drawn.
        String code = decode(((BitmapDrawable) card.getDrawable()).getBitmap());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = FeedJobsTest.startMain();
        // Set before the scanner is built below, so the scanner finishes with this code as its
        // result.
        CaptureActivity.nextResult(code);
        main.findViewById(R.id.img_sao).performClick();
        Intent toScanner = shadowOf(main).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, toScanner).setup().get();
        // The scanner's result is handed back to the main screen by hand.
        shadowOf(main).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("author1", opened.getStringExtra("userId"));
    }

    /** Opens the author page the way the app's starter does, and lets its answers arrive. */
    static Activity openAuthor(String userId, String userName) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiNavigateUtil.startAuthorActivity(from, userId, userName);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        // Fails with a message, rather than a NullPointerException, when the tap started no
        // screen.
        assertNotNull("a screen was started", intent);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Every started screen gets 2 s, so its requests answer before the caller asserts.
            runFor(Duration.ofSeconds(2));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // One int per pixel: a 400 x 400 card needs 160000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // decode throws if no QR code can be read, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Taps the message that shows the title and answers the dialog it opens. */
    private static void answer(Activity messages, String title, DialogAction action) {
        View message = textView(AppStartTest.content(messages), title);
        assertNotNull(title + " shown", message);
        // The title must lie inside a view with id layout_content; otherwise the walk runs past
        // the root.
        while (message.getId() != R.id.layout_content) {
            message = (View) message.getParent();
        }
        message.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        runFor(Duration.ofSeconds(1));
    }

    /** What the push service does on this device: hands the app the notifications the server sent to the alias. */
    private static void deliverPushes(String alias) {
        for (JsonObject push : TestApp.backend().store().where("pushes", "alias", alias)) {
            Intent notification = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
            // The id string's hashCode gives the same push the same notification id every time.
            notification.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, push.get("id").getAsString().hashCode());
            notification.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, push.get("title").getAsString());
            notification.putExtra(JPushInterface.EXTRA_ALERT, push.get("alert").getAsString());
            notification.putExtra(JPushInterface.EXTRA_EXTRA, push.get("extra").getAsString());
            RuntimeEnvironment.getApplication().sendBroadcast(notification);
        }
        // Lets the receivers handle the broadcasts before the message list is opened.
        runFor(Duration.ofMillis(200));
    }

    /** A form POST to the backend, as another device sends it; returns the answer's body. */
    private static String post(String url, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        // The form is sent as given, without URL-encoding, so only plain values such as
        // "userId=u-1&friendId=u-2" arrive intact.
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            // getInputStream throws on an error status, so a failing answer fails the test instead
            // of returning its body.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The list row (a RecyclerView child) that holds the view. */
    static View rowOf(View view) {
        assertNotNull("shown", view);
        // The view must lie inside a RecyclerView; otherwise the walk runs out of parents.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view with exactly this text, or null. */
    static View textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match, not a substring. Hidden subtrees are skipped, and the first match in
        // depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
