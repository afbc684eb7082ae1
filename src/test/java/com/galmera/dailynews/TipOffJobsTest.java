package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.publish.PublishBaoLiaoActivity;
import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * Jobs 21, 22 and 23 of ../shared/jobs.md against the backend stand-in: a tip-off sent from the "+" menu with a
 * photo, its tracking (my list, detail, handling records, rating, delete, hot list, ranking), and the help box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TipOffJobsTest {

    /**
     * The stored rows are checked against these values, as createById, koPhone and createUserId.
     */
    static final String USER = "u-21";
    static final String MOBILE = "13800000021";

    @Before
    public void logIn() {
        signIn();
    }

    /** The app keeps its preferences in a static that outlives a test: leave them as found. */
    @After
    public void logOut() {
        signOut();
    }

    /** Sets what the app's login stores for this user, and what the device grants the app. */
    static void signIn() {
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, USER);
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小李");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_MOBILE, MOBILE);
        // Granted up front, so no permission prompt stops the camera, picker, storage or location
        // steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void signOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_NAME);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_MOBILE);
    }

    // Job 21 "Submit a tip-off": "+" → 我要爆料, a type from the server, text, a photo from the picker and a place
    // near the device from the location list; an empty text gets the app's message and sends nothing; then the
    // photo is uploaded and the tip-off stored.
    @Test
    public void tipOffFromThePlusMenuIsStoredWithItsPhoto() throws IOException {
        // The device's own address comes first in the list, as the nearest. The crossing about 170
        // m away comes second, and that is the one the form must store as koRegion.
        TestGeocoder.placeDeviceAt(29.1830, 104.9740, "自贡市", "富顺县富世街道西湖路1号");
        TestGeocoder.addPlace(29.1842, 104.9751, "自贡市", "富顺县城东路与新华街路口");
        Activity main = FeedJobsTest.startMain();
        Activity form = open(plusMenu(main, "我要爆料"));
        File photo = picture(form, "street.png");
        fillTipOff(form, "城东路口井盖缺失", "", photo);
        form.findViewById(R.id.rl_location).performClick(); // the places near the device, the nearest first
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity places = open(request);
        ListView nearby = places.findViewById(R.id.list_poi);
        assertEquals("富顺县富世街道西湖路1号", nearby.getItemAtPosition(0));
        // Position 1 is the crossing, not the device's own place.
        nearby.performItemClick(null, 1, 1);
        // Hands the places screen's result back to the form, as the system would.
        shadowOf(form).receiveResult(request, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        form.findViewById(R.id.text_publish).performClick();
        assertEquals("请编写图文信息", ShadowToast.getTextOfLatestToast());
        // An empty text stores nothing at all, not even a row without content.
        assertTrue(TestApp.backend().store().where("knocks", "koTitle", "城东路口井盖缺失").isEmpty());

        ((EditText) form.findViewById(R.id.edit_text_content)).setText("城东路口的井盖不见了，夜里很危险。");
        form.findViewById(R.id.text_publish).performClick();
        // Two seconds of app time let both the photo upload and the tip-off post finish.
        runFor(Duration.ofSeconds(2));
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JsonObject knock = TestApp.backend().store().find("knocks", "koTitle", "城东路口井盖缺失");
        assertNotNull(knock);
        assertEquals("城东路口的井盖不见了，夜里很危险。", text(knock, "koContent"));
        assertEquals(MOBILE, text(knock, "koPhone"));
        assertEquals(USER, text(knock, "createById"));
        assertEquals("富顺县城东路与新华街路口", text(knock, "koRegion"));
        assertEquals("民生诉求", text(knock, "koTypeName"));
        // The stored path is fetched through the proxy, so this compares the bytes the backend
        // keeps with the file sent.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(text(knock, "titleFilePath")));
    }

    // Job 22 "Track tip-offs": 我的问政 lists what the form stored; its detail shows the handling records; once the
    // desk has answered, the author rates the handling; a tip-off ticked in edit mode is deleted and gone.
    @Test
    public void myPetitionsAreListedTrackedRatedAndDeleted() throws IOException {
        // A bare FragmentActivity is enough to launch service screens; no main screen is needed.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File photo = picture(host, "road.png");
        for (String title : new String[]{"新华街路灯不亮", "菜市场占道经营"}) {
            Activity form = open(service(host, "我要问政"));
            fillTipOff(form, title, title + "，请尽快处理。", photo);
            form.findViewById(R.id.text_publish).performClick();
            runFor(Duration.ofSeconds(2));
        }
        Activity mine = open(service(host, "我的问政"));
        String shown = AppStartTest.visibleText(AppStartTest.content(mine));
        assertTrue(shown, shown.contains("新华街路灯不亮") && shown.contains("菜市场占道经营"));

        Activity detail = open(tapRow(mine, "新华街路灯不亮"));
        assertEquals("新华街路灯不亮，请尽快处理。", ((TextView) detail.findViewById(R.id.tv_detail_content)).getText().toString());
        detail.findViewById(R.id.tv_detail_reply).performClick();
        Activity process = open(shadowOf(detail).getNextStartedActivity());
        assertEquals("提交爆料", ((TextView) process.findViewById(R.id.tv_pro_name)).getText().toString());

        // This edits the stored row itself. The next detail load sees the answer, and the same
        // object is read back after rating.
        JsonObject knock = TestApp.backend().store().find("knocks", "koTitle", "新华街路灯不亮");
        knock.addProperty("koResult", "已通知供电所，今晚修复。"); // the newsroom's desk answers it
        knock.addProperty("koExamineStatus", 5);
        // Reopened, so the detail loads the answered status and offers the rating.
        detail = open(tapRow(mine, "新华街路灯不亮"));
        detail.findViewById(R.id.tv_pinlun).performClick();
        View rating = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) rating.findViewById(R.id.et_score)).setText("修得很快");
        rating.findViewById(R.id.tv_submit).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("修得很快", text(knock, "koAppraise"));
        assertEquals("3.0", text(knock, "koAppraiseStar"));

        // The first tap enters edit mode. The second, with a row ticked, asks to delete, and the
        // dialog's positive button confirms.
        mine.findViewById(R.id.tv_edit).performClick();
        runFor(Duration.ofMillis(100)); // ButterKnife takes one tap per frame
        View row = rowOf(mine, "菜市场占道经营");
        ((CheckBox) row.findViewById(R.id.ck_box)).setChecked(true);
        mine.findViewById(R.id.tv_edit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofSeconds(1));
        assertTrue(rows("knocks", "koTitle", "菜市场占道经营").isEmpty());
        shown = AppStartTest.visibleText(AppStartTest.content(mine));
        assertTrue(shown, shown.contains("新华街路灯不亮") && !shown.contains("菜市场占道经营"));
    }

    // Job 22 "Hot tip-offs and ranking": 热门爆料 lists the news made from tip-offs; 排行榜 ranks the authors by
    // what the store counts, with the user's own place.
    @Test
    public void hotTipOffsAndTheRankingShowWhatTheStoreHolds() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity form = open(service(host, "我要爆料"));
        fillTipOff(form, "城西公交站牌倒了", "城西公交站牌被风吹倒。", null);
        form.findViewById(R.id.text_publish).performClick();
        runFor(Duration.ofSeconds(2));

        Activity hot = open(service(host, "热门爆料"));
        String shown = AppStartTest.visibleText(AppStartTest.content(hot));
        // This text comes from the data the backend starts with, not from the tip-off sent above.
        assertTrue(shown, shown.contains("网友爆料：城东菜市场门口积水严重 已有专人疏通"));

        Activity rank = open(service(host, "排行榜"));
        assertEquals("1", ((TextView) rank.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("共1名", ((TextView) rank.findViewById(R.id.tv_allnum)).getText().toString()); // one phone sent them all
        shown = AppStartTest.visibleText(AppStartTest.content(rank));
        assertTrue(shown, shown.contains("小李"));
    }

    // Job 23 "Seek help or suggest": 求帮助 → 我要求助 posts a request (an empty one gets the app's message), 求助记录
    // lists it and its detail shows it; 在线建议 stores a suggestion; 在线帮助 lists that column's items.
    @Test
    public void helpRequestIsListedInTheHistoryAndSuggestionsAreStored() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity help = open(service(host, "求帮助"));
        tap(AppStartTest.content(help), "我要求助");
        Activity ask = open(shadowOf(help).getNextStartedActivity());
        ((EditText) ask.findViewById(R.id.mUserPhone)).setText(MOBILE);
        ask.findViewById(R.id.mCommit).performClick();
        assertEquals("请先编辑内容", ShadowToast.getTextOfLatestToast());
        runFor(Duration.ofMillis(100)); // ButterKnife takes one tap per frame
        ((EditText) ask.findViewById(R.id.mServiceBody)).setText("老人走失，穿蓝色外套，请帮忙留意。");
        ask.findViewById(R.id.mCommit).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("提交成功，等待回复", ShadowToast.getTextOfLatestToast());
        // Exactly one row, because the empty attempt above stored nothing.
        assertEquals(1, rows("helpMessages", "createUserId", USER).size());

        tap(AppStartTest.content(help), "求助记录");
        Activity history = open(shadowOf(help).getNextStartedActivity());
        Activity details = open(tapRow(history, "老人走失，穿蓝色外套，请帮忙留意。"));
        assertEquals("老人走失，穿蓝色外套，请帮忙留意。", ((TextView) details.findViewById(R.id.mServiceBody)).getText().toString());
        assertEquals(MOBILE, ((TextView) details.findViewById(R.id.mUserPhone)).getText().toString());

        Activity suggest = open(service(host, "在线建议"));
        ((EditText) suggest.findViewById(R.id.mUserName)).setText("小李");
        ((EditText) suggest.findViewById(R.id.mUserPhone)).setText(MOBILE);
        ((EditText) suggest.findViewById(R.id.mServiceBody)).setText("建议公交站增加遮阳棚。");
        suggest.findViewById(R.id.mCommit).performClick();
        runFor(Duration.ofSeconds(1));
        // Fails with IndexOutOfBoundsException if no suggestion was stored.
        assertEquals("建议公交站增加遮阳棚。", text(rows("suggestions", "userId", USER).get(0), "content"));

        Activity column = open(service(host, "在线帮助"));
        runFor(Duration.ofSeconds(1));
        String shown = AppStartTest.visibleText(AppStartTest.content(column));
        assertTrue(shown, shown.contains("社保卡丢了怎么补办？"));
    }

    /** The intent of the screen the app opens for a server-configured service button of this name. */
    static Intent service(Activity host, String name) {
        // The screen is only recorded as started on host. Its intent is read back from the shadow.
        UiNavigateUtil.getServiceNameIntent(host, name, "", name, "");
        return shadowOf(host).getNextStartedActivity();
    }

    /** Taps the list row showing the text and returns the intent of the screen it starts. */
    static Intent tapRow(Activity list, String text) {
        rowOf(list, text).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** The list row (a RecyclerView child) showing the text. */
    static View rowOf(Activity screen, String text) {
        View view = viewShowing(AppStartTest.content(screen), text);
        assertNotNull(text + " shown", view);
        // Climbs to the direct child of the RecyclerView. Text outside any RecyclerView ends in a
        // ClassCastException once the climb passes the root.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Picks the type, types the title, phone, address and text, and picks the photo in the picture grid. */
    static void fillTipOff(Activity form, String title, String content, File photo) {
        // Lets the types from the server arrive before the type dialog opens. chooseItem(0) then
        // takes the first, which Job 21 expects to be 民生诉求.
        runFor(Duration.ofMillis(500));
        form.findViewById(R.id.edit_text_type).performClick();
        chooseItem(0);
        ((EditText) form.findViewById(R.id.edit_text_title)).setText(title);
        ((EditText) form.findViewById(R.id.edit_text_phone)).setText(MOBILE);
        ((EditText) form.findViewById(R.id.edit_text_address)).setText("城东路与新华街路口");
        ((EditText) form.findViewById(R.id.edit_text_content)).setText(content);
        if (photo != null) {
            RecyclerView grid = form.findViewById(R.id.recycler_view_tuwen);
            // The last cell of the picture grid is tapped to open the picker.
            pick(form, grid.getChildAt(grid.getChildCount() - 1), photo);
        }
    }

    /** Taps an entry of the list the latest dialog shows (the support AlertDialog's setItems). */
    static void chooseItem(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertNotNull("the dialog lists items", list);
        // The position is passed as the id too.
        list.performItemClick(list.getChildAt(position), position, position);
        runFor(Duration.ofMillis(100));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that opens the picker, lets the picker pick the files and hands its result back. */
    static void pick(Activity screen, View opener, File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        // The picked paths are queued before the picker opens, so it returns them as soon as it is
        // set up.
        MatisseActivity.setNextPicked(paths);
        opener.performClick();
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker).setup().get();
        // The picker's result is handed back to the screen by hand, as the system would.
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        runFor(Duration.ofMillis(300));
    }

    /** A small picture file on the device. */
    static File picture(Activity screen, String name) throws IOException {
        File file = new File(screen.getCacheDir(), name);
        // An 8×8 picture keeps the upload small. PNG is lossless, so the quality of 100 is
        // ignored.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the server serves at the URL (the proxy settings bring it to the stand-in). */
    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Taps "+" on the main screen, then the menu entry, and returns the intent of the screen it starts. */
    static Intent plusMenu(Activity main, String entry) {
        main.findViewById(R.id.image_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the + menu shows", menu);
        tap(menu.getContentView(), entry);
        runFor(Duration.ofMillis(300));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the text where it is shown (the view, or the nearest parent that takes the tap). */
    static void tap(View root, String text) {
        View view = viewShowing(root, text);
        assertNotNull(text + " shown", view);
        // Climbs to the nearest ancestor with a click listener. If none has one, the climb fails
        // at the root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View viewShowing(View view, String text) {
        // Needs the whole text to match, not a substring. contentEquals also works on styled text.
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

    /** Starts the screen the intent names, as the system does, and lets its first answers arrive. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        assertNotNull("a screen was started", intent);
        try {
            // The intent must name its component explicitly, or this throws NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // Half a second of app time lets the screen's first network answers arrive.
            runFor(Duration.ofMillis(500));
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(JsonObject row, String field) {
        // A missing field or JSON null reads as "". Numbers come back as their text, so 5 reads as
        // "5".
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    static List<JsonObject> rows(String list, String field, String value) {
        return TestApp.backend().store().where(list, field, value);
    }
}
