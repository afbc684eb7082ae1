package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.content;
import static com.galmera.dailynews.AppStartTest.runFor;
import static com.galmera.dailynews.AppStartTest.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.SimpleWebActivity;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.OrderBusinessTypeActivity;
import com.galmera.dailynews.ui.ydmain.UserInfoQueryActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ccb.ccbnetpay.platform.Platform;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jobs 48-53 of ../shared/jobs.md against the backend stand-in: city services, the estate
 * appointment and its query, paying a bill through CCB, search, favourites and history, and the online customer service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ServiceJobsTest {

    // Job 48 "City services": the 便民 tab shows the served categories and hot services; a tap on a hot service
    // counts its use and opens its page with the served URL; a category shows its own services.
    @Test
    public void cityServiceTabShowsTheServedServicesAndATapOpensOne() {
        JsonObject tab = new JsonObject();
        tab.addProperty("name", "便民");
        tab.addProperty("type", "8");
        tab.addProperty("imgUrl", "http://files.example:8360/icon/tab_home.png");
        tab.addProperty("csstype", "0");
        tab.add("subjects", new JsonArray());
        // The tab goes into the store before startMain so Main finds it when it loads its tabs;
        // getTabView(3) below expects it at index 3.
        TestApp.backend().store().list("tabs").add(tab);
        Activity main = FeedJobsTest.startMain();
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        bottom.getTabView(3).performClick();
        runFor(Duration.ofSeconds(2));
        String shown = visibleText(content(main));
        for (String text : new String[]{"推荐", "交通出行", "生活缴费", "水费缴纳", "公交查询"}) {
            assertTrue(text + " shown", shown.contains(text));
        }

        JsonObject water = TestApp.backend().store().find("services", "serviceId", "s3");
        // The use count is read before the tap so the check below is relative to whatever count
        // the store began with.
        int used = water.get("usedCount").getAsInt();
        tap(content(main), "水费缴纳");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http://files.example:8360/h5/water.html?open=app&userId="));
        assertEquals("http://pay.example/gov/water", web.getStringExtra("referer"));
        runFor(Duration.ofSeconds(1));
        // The water object was fetched before the tap, so these checks pass only if the store
        // updates that same object in place. visitCount must be exactly 1, so nothing may have
        // visited s3 before in this test.
        assertEquals(used + 1, water.get("usedCount").getAsInt());
        assertEquals(1, water.get("visitCount").getAsInt());
        // Building the page from the captured intent checks that the WebView loads exactly the url
        // extra, not a rebuilt one.
        Activity page = Robolectric.buildActivity(SimpleWebActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        tap(content(main), "生活缴费");
        runFor(Duration.ofSeconds(2));
        assertTrue(visibleText(content(main)).contains("缴费指南"));
    }

    // Job 49 "Real-estate appointment and query": the business list comes from the estate office, a form with
    // no name gets the app's message, the filled form is stored, and the query finds the appointment.
    @Test
    public void estateAppointmentIsStoredAndFoundByTheQuery() {
        logIn("u-49");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderBusinessTypeActivity.getInstance(host, "");
        Activity types = start(shadowOf(host).getNextStartedActivity());
        assertEquals("办件查询", ((TextView) types.findViewById(R.id.tv_right)).getText().toString());
        tap(content(types), "抵押登记");
        Activity form = start(shadowOf(types).getNextStartedActivity());
        // Commit on an empty form must complain about the name first, although phone and id card
        // are empty too.
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("510322199001011234");
        form.findViewById(R.id.tv_commit).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = TestApp.backend().store().find("appointments", "idCard", "510322199001011234");
        // The business id comes from the 抵押登记 row tapped above, carried into the form.
        assertEquals("b2", stored.get("businessId").getAsString());
        assertEquals("u-49", stored.get("userId").getAsString());

        UserInfoQueryActivity.getInstance(host);
        Activity query = start(shadowOf(host).getNextStartedActivity());
        ((EditText) query.findViewById(R.id.et_name)).setText("张三");
        ((EditText) query.findViewById(R.id.et_id_card)).setText("510322199001011234");
        query.findViewById(R.id.tv_query).performClick();
        runFor(Duration.ofSeconds(1));
        String found = visibleText(query.findViewById(R.id.ll_result));
        // The labels use the full-width colon "：", so an ASCII colon would not match.
        assertTrue(found, found.contains("businessName：抵押登记") && found.contains("phone：13800000000"));
    }

    // Job 50 "Pay a bill": the pay page hands its cashier to the CCB screen through the app's bridge; paying by
    // WeChat, the CCB stand-in's "not paid" shows as the failed deal; once the test's own call makes it answer
    // paid, the screen asks the page for the paid result instead.
    @Test
    public void billPaidThroughCcbShowsNotPaidUnlessTheTestPays() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UiNavigateUtil.startWebActivity(host, "水费缴纳", "http://files.example:8360/h5/water.html", "5", "s3", "http://pay.example/gov/water");
        Activity page = start(shadowOf(host).getNextStartedActivity());
        // The bridge is looked up by its JavaScript name "androidIntent", the name the page's
        // scripts call it by.
        WebViewIntent bridge = (WebViewIntent) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("androidIntent");
        String cashier = "http://pay.example/online/mobile/paymentchoose.html?pyOrdrNo=P50";
        bridge.intentSDKWebViewActivity(cashier);
        Activity ccb = start(shadowOf(page).getNextStartedActivity());
        WebView cashierView = ccb.findViewById(R.id.my_Webview1);
        assertEquals(cashier, shadowOf(cashierView).getLastLoadedUrl());

        // The same URL is replayed in both halves, so only Platform's answer differs between them.
        String wechat = "js://webview?type=pay&params=\"https://pay.example/ccb?MERCHANTID=105&ORDERID=P50\"&selectpay=01&pyOrdrNo=P50";
        shadowOf(cashierView).getWebViewClient().shouldOverrideUrlLoading(cashierView, wechat);
        Dialog failed = ShadowDialog.getLatestDialog();
        String shown = visibleText(failed.getWindow().getDecorView());
        assertTrue(shown, shown.contains("交易失败") && shown.contains(Platform.NOT_PAID));
        failed.dismiss();
        // The failure path must evaluate no JavaScript on the cashier page.
        assertNull(shadowOf(cashierView).getLastEvaluatedJavascript());

        Map<String, String> paid = new HashMap<>();
        paid.put("STATUS", "Y");
        paid.put("ORDERID", "P50");
        // answerPaid changes static state in Platform. The finally block puts back the NOT_PAID
        // answer, even if the call throws, so later tests still see an unpaid order.
        Platform.answerPaid(paid);
        try {
            shadowOf(cashierView).getWebViewClient().shouldOverrideUrlLoading(cashierView, wechat);
        } finally {
            Platform.answerFailed(Platform.NOT_PAID);
        }
        assertEquals("javascript:payResult()", shadowOf(cashierView).getLastEvaluatedJavascript());
        // The latest dialog is still the dismissed failure one, so the paid path opened no dialog
        // of its own.
        assertEquals(failed, ShadowDialog.getLatestDialog());
    }

    // Job 51 "Search": Main's search box rolls the served hot words; a search with nothing typed looks for the
    // hint and gets the app's "nothing found"; a word finds the served articles with the word highlighted,
    // and the words searched are kept, newest first.
    @Test
    public void searchFindsTheServedArticlesWithTheWordHighlighted() {
        Activity main = FeedJobsTest.startMain();
        // The first child of the search box is the rolling text, showing the first hot word.
        TextView rolling = (TextView) ((ViewGroup) main.findViewById(R.id.search_text)).getChildAt(0);
        assertEquals("富顺豆花节", rolling.getText().toString());
        main.findViewById(R.id.img_search).performClick();
        Activity search = start(shadowOf(main).getNextStartedActivity());
        // Searching with the box empty searches the hint, which is why "请输入搜索关键字" is kept in the
        // history below.
        search.findViewById(R.id.text_search).performClick();
        runFor(Duration.ofSeconds(1));
        assertTrue(visibleText(content(search)).contains("没有搜到相关内容"));

        ((EditText) search.findViewById(R.id.edit_search)).setText("春季");
        search.findViewById(R.id.text_search).performClick();
        runFor(Duration.ofSeconds(2));
        // textsHolding skips EditText, so the word typed in the box is not counted among the two
        // titles.
        List<TextView> titles = textsHolding(content(search), "春季");
        assertEquals(2, titles.size());
        Spanned title = (Spanned) titles.get(0).getText();
        int at = title.toString().indexOf("春季");
        // The span is checked over the two characters of "春季". 0xffff0000 is opaque red in ARGB.
        ForegroundColorSpan[] marks = title.getSpans(at, at + 2, ForegroundColorSpan.class);
        assertEquals(0xffff0000, marks[0].getForegroundColor());
        // The history is kept as one '#'-joined string under "search_history1", newest first.
        // startsWith allows older entries after these.
        assertTrue(CacheManager.getInstance().readNewByPageFlag("search_history1").startsWith("春季#请输入搜索关键字#"));
    }

    // Job 51 "Search" history: emptying the box goes back to the words searched, newest first; a tap on one
    // searches it again, showing the served articles holding it, and brings it to the front of the history.
    @Test
    public void searchHistoryIsListedNewestFirstAndATappedWordIsSearched() {
        Activity main = FeedJobsTest.startMain();
        main.findViewById(R.id.img_search).performClick();
        Activity search = start(shadowOf(main).getNextStartedActivity());
        for (String word : new String[]{"春季", "豆花"}) {
            ((EditText) search.findViewById(R.id.edit_search)).setText(word);
            search.findViewById(R.id.text_search).performClick();
            runFor(Duration.ofSeconds(2));
        }
        ((EditText) search.findViewById(R.id.edit_search)).setText("");
        runFor(Duration.ofSeconds(1));
        View pages = search.findViewById(R.id.search_nav_host_fragment);
        // This must match exactly: 豆花 before 春季, one per line, and nothing else shown in the
        // pages.
        assertEquals("豆花\n春季\n", visibleText(pages));

        TextView older = textsHolding(pages, "春季").get(0);
        // The cast holds only while each history row's TextView is a direct child of the ListView.
        ListView history = (ListView) older.getParent();
        history.performItemClick(older, history.getPositionForView(older), 0);
        runFor(Duration.ofSeconds(2));
        assertEquals(2, textsHolding(pages, "春季").size());
        // No 豆花 shown means the pages switched from the history to the results.
        assertTrue(textsHolding(pages, "豆花").isEmpty());
        // The tapped word moves to the front of the history.
        assertTrue(CacheManager.getInstance().readNewByPageFlag("search_history1").startsWith("春季#豆花#"));
    }

    // Job 52 "Favourites and history": an article read and favourited on its page is listed under favourites
    // and history; a tap opens it; delete with nothing chosen gets the app's message, and deleting the chosen
    // favourite removes it on the server.
    @Test
    public void favouritedAndReadArticleIsListedOpensAndIsDeleted() {
        logIn("u-52");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Rows row = new Rows();
        row.setId("c1004");
        row.setFileType(0);
        UiNavigateUtil.startDetailActivity(host, row, "1");
        Activity detail = start(shadowOf(host).getNextStartedActivity());
        detail.findViewById(R.id.image_collect).performClick();
        runFor(Duration.ofSeconds(1));
        // The title is read from the store, so the lists are checked against the served title
        // rather than a literal.
        String title = TestApp.backend().store().find("contents", "id", "c1004").get("title").getAsString();

        // Here 1 opens the history list and 0 the favourites, as the variable names use them.
        UiNavigateUtil.startCollectionActivity(host, 1);
        Activity history = start(shadowOf(host).getNextStartedActivity());
        assertTrue(visibleText(content(history)).contains(title));

        UiNavigateUtil.startCollectionActivity(host, 0);
        Activity favourites = start(shadowOf(host).getNextStartedActivity());
        tap(content(favourites), title);
        // Only the intent of the tapped favourite is checked; the detail screen is not started.
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals("c1004", opened.getStringExtra("ID"));
        favourites.findViewById(R.id.textview_editer).performClick();
        // The 300 ms lets edit mode show the checkboxes and delete button; visibleView picks the
        // shown copy.
        runFor(Duration.ofMillis(300));
        FeedJobsTest.visibleView(content(favourites), R.id.delete).performClick();
        // Delete is tried first with nothing checked.
        assertEquals("还没选择!", ShadowToast.getTextOfLatestToast());
        CheckBox check = (CheckBox) FeedJobsTest.visibleView(content(favourites), R.id.checkbox_editor);
        check.setChecked(true);
        FeedJobsTest.visibleView(content(favourites), R.id.delete).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // c1004 was this user's only favourite, so after the delete no collection row is left for
        // u-52.
        assertNull(TestApp.backend().store().find("collections", "userId", "u-52"));
        assertFalse(visibleText(content(favourites)).contains(title));
    }

    // Job 52 rule: "一键清空" on the favourites list removes every favourite of the user on the server.
    @Test
    public void clearingTheFavouritesRemovesThemAllOnTheServer() {
        logIn("u-52");
        // The favourites are made through HttpProxy directly, with empty callbacks, so they exist
        // on the server before the list opens. runFor then waits for both calls.
        for (String id : new String[]{"c1002", "c1004"}) {
            HashMap<String, String> params = new HashMap<>();
            params.put("coreContentId", id);
            new HttpProxy().collectNews(params, new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                }

                @Override
                public void failure(String errorMsg) {
                }
            });
        }
        runFor(Duration.ofSeconds(1));
        assertEquals(2, TestApp.backend().store().where("collections", "userId", "u-52").size());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UiNavigateUtil.startCollectionActivity(host, 0);
        Activity favourites = start(shadowOf(host).getNextStartedActivity());
        FeedJobsTest.visibleView(content(favourites), R.id.onekey_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        runFor(Duration.ofSeconds(1));
        assertTrue(TestApp.backend().store().where("collections", "userId", "u-52").isEmpty());
    }

    // Job 53 "Online customer service": the bot offers the common questions, an empty message gets the app's
    // message, a question gets the matching answers, it also reaches the human desk, and the desk's reply comes into the conversation.
    @Test
    public void questionGetsMatchingAnswersAndTheHumanDesksReply() throws IOException {
        logIn("u-53");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UiNavigateUtil.startFeedbackActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<?> screen = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup();
        Activity chat = (Activity) screen.get();
        runFor(Duration.ofSeconds(1));
        assertTrue(visibleText(content(chat)).contains("怎样修改绑定的手机号"));
        chat.findViewById(R.id.image_right).performClick();
        assertEquals("人工服务中...", ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.btn_release).performClick();
        assertEquals("写点吧！", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.info)).setText("水费在哪里交");
        chat.findViewById(R.id.btn_release).performClick();
        runFor(Duration.ofSeconds(2));
        String shown = visibleText(content(chat));
        assertTrue(shown, shown.contains("若您想了解的是以下的问题，请点击：") && shown.contains("如何缴纳水费"));
        assertNotNull(TestApp.backend().store().find("serviceChats", "content", "水费在哪里交"));

        deskReplies("u-53", "您好，水费可在便民-生活缴费里缴纳。");
        // The desk's reply reaches the screen only through its log poll, so the wait has to span
        // at least one poll after the reply.
        runFor(Duration.ofSeconds(11));
        assertTrue(visibleText(content(chat)).contains("您好，水费可在便民-生活缴费里缴纳。"));
        // The conversation is also saved locally under "feedback" plus the user id.
        assertTrue(PreferenceHelper.getList("feedbacku-53").toString().contains("您好，水费可在便民-生活缴费里缴纳。"));
        screen.pause().stop().destroy(); // its log poll ends with the screen
    }

    /** The desk's console answers the user, as the agent's own device would, straight at the stand-in. */
    private static void deskReplies(String userId, String text) throws IOException {
        // The request goes straight to the local server on its port. NO_PROXY keeps any system
        // proxy from rerouting it.
        URL url = new URL("http://127.0.0.1:" + TestApp.backend().port() + "/customer_interface/knowledgeBase/reply");
        HttpURLConnection http = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            // The text is URL-encoded as UTF-8 because it holds Chinese characters and
            // punctuation. The user id is sent as it stands.
            out.write(("userId=" + userId + "&content=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer; anything but 200 fails the
        // test.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    private static void logIn(String userId) {
        // Logging in is done only by writing the user id and name into preferences.
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, userId);
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小明");
    }

    private static Activity start(Intent intent) {
        // A null intent means no screen was started. The assertion fails with a message instead of
        // a NullPointerException.
        assertNotNull("a screen was started", intent);
        Activity activity = Robolectric.buildActivity(FeedJobsTest.activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Taps the shown text where the user would: its nearest parent that takes clicks. */
    private static void tap(View root, String text) {
        List<TextView> found = textsHolding(root, text);
        assertFalse(text + " shown", found.isEmpty());
        View view = found.get(0);
        // Walks up to the nearest ancestor with a click listener. If none has one, it clicks the
        // topmost view reached.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown text views whose text holds the text. */
    private static List<TextView> textsHolding(View view, String text) {
        List<TextView> out = new java.util.ArrayList<>();
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // EditText is left out, so text typed into an input never counts as shown text.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().contains(text)) {
            out.add((TextView) view);
        }
        // The search is depth-first, so get(0) is the first match in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textsHolding(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return out;
    }
}
