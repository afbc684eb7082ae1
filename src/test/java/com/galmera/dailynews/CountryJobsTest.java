package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static com.galmera.dailynews.AppStartTest.visibleText;
import static com.galmera.dailynews.AuthorJobsTest.rowOf;
import static com.galmera.dailynews.AuthorJobsTest.start;
import static com.galmera.dailynews.AuthorJobsTest.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.author.CountryHomeActivity;
import com.galmera.dailynews.author.WebviewActivity;
import com.squareup.timessquare.CalendarCellView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Jobs 31-33 of ../shared/jobs.md against the backend stand-in: a village's home page and its tabs, a village
 * item's page with the event's sign-ups, and publishing to the village as one of its people.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "h640dp") // a phone's height: the lists get room under the header
public class CountryJobsTest {

    @Before
    public void logIn() {
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "u-2");
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, "小红");
    }

    /** The app keeps its preferences in a static that outlives a test: leave them as found. */
    @After
    public void logOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_NAME);
    }

    // Job 31 "Browse a village home page": the village's name and tabs; all it published, its good deeds with the
    // rank, its facts, events (a sign-up is stored), notes of the year and products with the sellers' rank; the
    // bottom menu opens its page.
    @Test
    public void villageHomeShowsItsTabsAndTheirRows() {
        Activity village = openVillage("v1");
        String text = visibleText(AppStartTest.content(village));
        for (String shown : new String[]{"石板村", "全部", "好人好事", "村情村貌", "村有喜事", "村志", "自产自销", "村务公开",
                "小刚帮孤寡老人抢收稻谷", "村民运动会", "修通村道"}) {
            text = FeedJobsTest.textScrolledTo(AppStartTest.content(village), shown);
            assertTrue(shown + " shown in\n" + text, text.contains(shown));
        }
        tab(village, "好人好事");
        assertShown(village, "被表扬1次");
        tab(village, "村情村貌");
        assertShown(village, "1260");
        tab(village, "村有喜事");
        eventRow(AppStartTest.content(village), "村民运动会").findViewById(R.id.txt_goto).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u-2", TestApp.backend().store().find("signUps", "eventId", "e1").get("userId").getAsString());
        tab(village, "村志");
        assertShown(village, "2018年村里修通了到镇上的水泥路。");
        tab(village, "自产自销");
        assertShown(village, "自家果园的柑橘，皮薄多汁。");

        village.findViewById(R.id.country_bottom_txt1).performClick();
        Intent menu = shadowOf(village).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("http://files.example:8360/h5/guide.html", menu.getStringExtra("url"));
    }

    // Job 32 "Read a village item": a good deed and a note open on their pages with the server's title and body;
    // after signing up for an event, its page lists the sign-up and its sign-up list shows the user.
    @Test
    public void villageItemsOpenAndAnEventListsItsSignUps() {
        Activity village = openVillage("v1");
        tab(village, "好人好事");
        Activity deed = tap(village, "小刚帮孤寡老人抢收稻谷");
        assertEquals("小刚帮孤寡老人抢收稻谷", ((TextView) deed.findViewById(R.id.news_title)).getText().toString());
        assertTrue(shadowOf((WebView) deed.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("连续三天帮村里的孤寡老人"));
        tab(village, "村志");
        assertEquals("修通村道", ((TextView) tap(village, "2018年村里修通了到镇上的水泥路。").findViewById(R.id.news_title)).getText().toString());

        tab(village, "村有喜事");
        eventRow(AppStartTest.content(village), "村民运动会").findViewById(R.id.txt_goto).performClick();
        runFor(Duration.ofSeconds(1));
        eventRow(AppStartTest.content(village), "村民运动会").performClick();
        Activity event = start(shadowOf(village).getNextStartedActivity());
        assertEquals("村民运动会", ((TextView) event.findViewById(R.id.news_title)).getText().toString());
        event.findViewById(R.id.ll_rightmore).performClick();
        Activity signUps = start(shadowOf(event).getNextStartedActivity());
        assertTrue(visibleText(AppStartTest.content(signUps)).contains("小红"));
    }

    // Job 33 "Publish village content": one of the village's people publishes a good deed (an empty title gets
    // the app's message first), an event, a note and a product from the tabs' add buttons; each is stored for the
    // village and listed back on its tab (a note among all the village published).
    @Test
    public void villagePeoplePublishToTheTabs() {
        Activity village = openVillage("v1");
        tab(village, "好人好事");
        Activity good = add(village);
        Spinner praised = good.findViewById(R.id.spinner);
        assertEquals("小刚", praised.getItemAtPosition(1));
        good.findViewById(R.id.submit).performClick();
        assertEquals("请编写文章标题", ShadowToast.getTextOfLatestToast());
        praised.setSelection(1);
        publish(good, R.id.acty_title, "小刚修好了村口的路灯", R.id.shared_info, "路灯坏了半个月，小刚自己买灯泡修好了。");
        assertEquals("u-3", TestApp.backend().store().find("deeds", "title", "小刚修好了村口的路灯").get("useId").getAsString());

        tab(village, "村有喜事");
        Activity event = add(village);
        event.findViewById(R.id.acty_start_date).performClick();
        runFor(Duration.ofMillis(500));
        firstSelectableDay(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        publish(event, R.id.acty_title, "丰收节", R.id.acty_address, "石板村晒坝", R.id.shared_info, "晒谷、尝新米、唱山歌。");
        tab(village, "村志");
        publish(add(village), R.id.acty_title, "新建村图书室", R.id.shared_info, "村图书室落成，藏书两千册。");
        tab(village, "自产自销");
        publish(add(village), R.id.acty_title, "石板豆花", R.id.acty_price, "10元/份", R.id.shared_info, "老手艺点的豆花，现做现卖。");
        String[][] stored = {{"deeds", "title", "小刚修好了村口的路灯"}, {"villageEvents", "title", "丰收节"},
                {"villageNotes", "title", "新建村图书室"}, {"villageProducts", "name", "石板豆花"}};
        for (String[] item : stored) {
            assertEquals(item[2], "v1", TestApp.backend().store().find(item[0], item[1], item[2]).get("villageId").getAsString());
        }

        Activity again = openVillage("v1");
        assertShown(again, "新建村图书室");
        tab(again, "好人好事");
        assertShown(again, "小刚修好了村口的路灯");
        tab(again, "村有喜事");
        assertShown(again, "丰收节");
        tab(again, "自产自销");
        assertShown(again, "老手艺点的豆花，现做现卖。");
    }

    // Job 31: the village's own account withdraws (撤稿) an item of its 全部 tab; the server refuses it (the
    // stand-in knows no withdrawal), and the "撤稿中" loading dialog goes away again.
    @Test
    public void aRefusedWithdrawalClosesTheLoadingDialog() {
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, "v1");
        Activity village = openVillage("v1");
        FeedJobsTest.visibleView(AppStartTest.content(village), R.id.img_close).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_revoke).performClick();
        runFor(Duration.ofSeconds(1));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("撤稿中", ((TextView) loading.findViewById(R.id.lading_msg)).getText().toString());
        assertFalse("撤稿中 still shown", loading.isShowing());
    }

    /** Opens the village's home page the way the app's starter does. */
    static Activity openVillage(String userId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiNavigateUtil.startCountryHomeActivity(from, userId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CountryHomeActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Taps the tab with this name and lets its page load. */
    static void tab(Activity village, String name) {
        View tab = textView(village.findViewById(R.id.tab_layout), name);
        assertNotNull(name + " tab", tab);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        runFor(Duration.ofSeconds(1));
    }

    /** Taps the list row that shows the text and starts the page the tap asks for. */
    private static Activity tap(Activity activity, String text) {
        FeedJobsTest.textScrolledTo(AppStartTest.content(activity), text);
        rowOf(textView(AppStartTest.content(activity), text)).performClick();
        return start(shadowOf(activity).getNextStartedActivity());
    }

    /** The shown row of the events tab (the one with a sign-up button) that shows the title, or null. */
    private static View eventRow(View view, String title) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getParent() instanceof RecyclerView && view.findViewById(R.id.txt_goto) != null
                && textView(view, title) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = eventRow(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the add button of the tab shown and starts the page it asks for. */
    private static Activity add(Activity village) {
        ViewPager pager = village.findViewById(R.id.view_pager);
        View page = ((BizPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        page.findViewById(R.id.btn_add).performClick();
        return start(shadowOf(village).getNextStartedActivity());
    }

    /** Fills the fields (id, text, id, text...), taps 发布 and checks the app's answer. */
    private static void publish(Activity page, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) page.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        page.findViewById(R.id.submit).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** The first day of the date picker that can be chosen. */
    private static View firstSelectableDay(View view) {
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isSelectable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstSelectableDay(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertShown(Activity activity, String text) {
        String shown = FeedJobsTest.textScrolledTo(AppStartTest.content(activity), text);
        assertTrue(text + " shown in\n" + shown, shown.contains(text));
    }
}
