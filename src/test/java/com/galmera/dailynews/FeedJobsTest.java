package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.SplashActivity;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.AdvetiseContent;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 3, 4, 7 and 8 of ../shared/jobs.md against the backend stand-in: the feed opens what a tap asks for,
 * the detail page shows the article the server holds, likes and favourites change it, the column order is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeedJobsTest {

    // Job 3 "Browse the news feed": the feed shows the server's rows, and a tap on a video row opens the player.
    @Test
    public void tapOnAVideoInTheFeedOpensThePlayer() {
        Activity main = startMain();
        // Only the rows on screen exist as views, so the row has to be scrolled into view before
        // rowShowing can find it.
        textScrolledTo(AppStartTest.content(main), text(content("c1005"), "title"));
        View row = rowShowing(AppStartTest.content(main), text(content("c1005"), "title"));
        assertNotNull("video row shown", row);
        row.performClick();
        // Each getNextStartedActivity call takes the next started intent off the queue and gives
        // null when none is left.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("NewsPlayerActivity", screen(next));
        assertEquals("c1005", next.getStringExtra("ID"));
    }

    // Job 3 rule: a feed row opens the screen its itemType stands for (UiNavigateUtil.startDetailActivity).
    @Test
    public void feedRowsOpenTheScreenOfTheirType() {
        // A bare host is enough; the intents it is asked to start are only read back from its
        // shadow, never launched.
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Object[][] routes = {
                {0, "NewDetailActivity"}, {1, "NewDetailActivity"}, {2, "NewDetailActivity"}, {4, "NewDetailActivity"},
                {3, "NewsPlayerActivity"}, {14, "NewsPlayerActivity"}, {18, "NewsPlayerActivity"},
                {8, "LiveActivity"}, {10, "SimpleWebActivity"}, {32, "ActivityAnwser"},
                {39, "ImagesBrowserActivity"}, {6004, "ImagesBrowserActivity"}, {3001, "QuestionDetailActivity"},
        };
        for (Object[] route : routes) {
            Rows row = new Rows();
            row.setId("r" + route[0]);
            row.setFileType((Integer) route[0]);
            UiNavigateUtil.startDetailActivity(feed, row, "1");
            // screen() asserts that an intent was started, so a type that opens nothing fails with
            // "a screen was started".
            assertEquals("itemType " + route[0], route[1], screen(shadowOf(feed).getNextStartedActivity()));
        }
        for (int contentType : new int[]{2, 1}) { // the server's ad row opens its link, or else its own page
            // deepCopy leaves the server's own c1006 row unchanged while contentType is
            // overwritten.
            JsonObject advert = content("c1006").getAsJsonObject("advetiseContent").deepCopy();
            advert.addProperty("contentType", contentType);
            Rows ad = new Rows();
            ad.setFileType(2004);
            ad.setAdvetiseContent(new Gson().fromJson(advert, AdvetiseContent.class));
            UiNavigateUtil.startDetailActivity(feed, ad, "1");
            // contentType 2 must open SimpleWebActivity and 1 AdvertWebViewActivity.
            assertEquals(contentType == 2 ? "SimpleWebActivity" : "AdvertWebViewActivity",
                    screen(shadowOf(feed).getNextStartedActivity()));
        }
        Rows event = new Rows(); // from an event list an article-type row is an event
        event.setFileType(0);
        // The same fileType 0 that opens NewDetailActivity from "1" must open the event screen
        // from "3".
        UiNavigateUtil.startDetailActivity(feed, event, "3");
        assertEquals("ActyDetailActivity", screen(shadowOf(feed).getNextStartedActivity()));
    }

    // Job 7 "Read an article": a tap on an article in the feed opens its page with the server's title and body.
    @Test
    public void articleOpenedFromTheFeedShowsTheServersArticle() {
        Activity detail = openFromTheFeed("c1004");
        assertEquals(text(content("c1004"), "title"), ((TextView) detail.findViewById(R.id.news_title)).getText().toString());
        WebView body = detail.findViewById(R.id.webView);
        // getLastLoadDataWithBaseURL is null if the body is loaded some other way, and the test
        // then fails on a NullPointerException.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("县人民医院内科、儿科、口腔科等科室周六、周日全天开诊"));
    }

    // Job 8 "React to content": like and favourite on the article page are stored on the server for this user,
    // and a second tap, once the like animation is over, takes both back.
    @Test
    public void likeAndFavouriteOnTheArticlePageChangeWhatTheServerHolds() {
        Activity detail = openFromTheFeed("c1002");
        // Counts are read from the server before the taps, so the checks hold whatever the row
        // starts with.
        int likes = count("c1002", "agreeWithCount");
        int favourites = count("c1002", "collectionCount");
        tapLikeAndFavourite(detail);
        assertEquals(likes + 1, count("c1002", "agreeWithCount"));
        assertEquals(favourites + 1, count("c1002", "collectionCount"));
        assertNotNull(mine("praises", "c1002"));
        assertNotNull(mine("collections", "c1002"));
        // The frame drawn by the first tapLikeAndFavourite ends the like animation, which the
        // second like tap needs.
        tapLikeAndFavourite(detail);
        assertEquals(likes, count("c1002", "agreeWithCount"));
        assertEquals(favourites, count("c1002", "collectionCount"));
        assertNull(mine("praises", "c1002"));
        assertNull(mine("collections", "c1002"));
    }

    // Job 4 "Manage column subscriptions": the last column dragged one place up in the subscribe dialog comes
    // back from the server in that order.
    @Test
    public void columnOrderSortedInTheDialogComesBack() {
        Activity main = startMain();
        // visibleView takes the shown img_sort; a hidden view with the same id is skipped.
        visibleView(AppStartTest.content(main), R.id.img_sort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_edit).performClick();
        GridView mine = dialog.findViewById(R.id.grid_my);
        // Lets the switch to editing settle before the grid's children are read.
        runFor(Duration.ofMillis(300));
        List<String> before = columnIds(mine);
        // Used both as adapter position and as child index; the two agree only while the grid's
        // first visible position is 0, that is while it is not scrolled.
        int last = mine.getCount() - 1;
        mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(last), last, last);
        View target = mine.getChildAt(last - 1);
        // Drops onto the centre of the item before the last, e.g. a target at left 200, width 100,
        // top 0 and height 60 is hit at (250, 30).
        touch(mine, MotionEvent.ACTION_MOVE, target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f);
        touch(mine, MotionEvent.ACTION_UP, 0, 0);
        List<String> sorted = columnIds(mine);
        // Guards the last check: if the drag moved nothing, the unchanged order would come back
        // from the server and the test would pass without sorting.
        assertNotEquals(before, sorted);
        // The order is only asked for after the dialog is closed and one second has run, so it
        // must be saved by then.
        dialog.findViewById(R.id.img_close).performClick();
        runFor(Duration.ofSeconds(1));

        List<String> served = new ArrayList<>();
        // Reads the columns back from the server rather than from the dialog, so the check is on
        // what was stored.
        new HttpProxy().httpGetColums("1", new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    // A JSONException is rethrown from inside the callback; a failure answer
                    // leaves served empty, so the final assertEquals fails with the two lists
                    // shown.
                    JSONArray data = new JSONObject(jsonData).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        served.add(data.getJSONObject(i).getString("id"));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void failure(String errorMsg) {
            }
        });
        // served is filled in the callback, which runs only while time is advanced here.
        runFor(Duration.ofSeconds(1));
        // sorted leaves out the grid's leading column, while the server's list is compared whole,
        // so that leading column must not be among the served ones.
        assertEquals(sorted, served);
    }

    // Job 7 (and 3): an article of a column that also holds an ad opens its page, which lists the column's other
    // article among the related ones and no ad (an ad row there broke the page).
    @Test
    public void articleOfAColumnWithAnAdListsRelatedArticlesWithoutTheAd() {
        // Added before Main starts, so the feed and the page both get it from the server.
        addRelatedArticle();
        Activity detail = openFromTheFeed("c1001");
        String shown = textScrolledTo(AppStartTest.content(detail), "县农业农村局发布春播技术指导意见");
        assertTrue("related article shown", shown.contains("县农业农村局发布春播技术指导意见"));
        assertFalse("no ad among the related", shown.contains(text(content("c1006"), "title")));
    }

    /** Serves one more article in c1001's column, 县农业农村局发布春播技术指导意见. */
    private static void addRelatedArticle() {
        // A copy of c1002 keeps an article's other fields; only id, column and title change.
        JsonObject other = content("c1002").deepCopy();
        other.addProperty("id", "c1101");
        other.addProperty("columnId", "101");
        other.addProperty("title", "县农业农村局发布春播技术指导意见");
        TestApp.backend().store().add("contents", other);
    }

    // Job 3: an article with advertisements still lists its related articles after the page is left and shown again.
    @Test
    public void articleWithAdsKeepsItsRelatedArticlesWhenShownAgain() {
        addRelatedArticle();
        JsonObject ad = new JsonObject();
        ad.addProperty("title", "春季招聘会");
        JsonArray ads = new JsonArray();
        ads.add(ad);
        // Unlike addRelatedArticle, this edits the row content() returns rather than a copy.
        content("c1001").add("advertisements", ads);
        Activity main = startMain();
        textScrolledTo(AppStartTest.content(main), text(content("c1001"), "title"));
        rowShowing(AppStartTest.content(main), text(content("c1001"), "title")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The controller is kept, not just the activity, so the page can be paused and resumed.
        ActivityController<? extends Activity> page = Robolectric.buildActivity(activityClass(intent), intent).setup();
        runFor(Duration.ofSeconds(2));
        // Leaving the page and showing it again; the related list must still be there afterwards.
        page.pause().resume();
        runFor(Duration.ofSeconds(2));
        String shown = textScrolledTo(AppStartTest.content(page.get()), "县农业农村局发布春播技术指导意见");
        assertTrue("related article shown", shown.contains("县农业农村局发布春播技术指导意见"));
    }

    // Job 4: after a column is removed in the subscribe dialog and it is closed, the tabs carry the names of the
    // pages' columns, in their order.
    @Test
    public void columnRemovedInTheDialogLeavesTabsNamedAsTheirPages() {
        Activity main = startMain();
        removedInTheDialog(main, "102").findViewById(R.id.img_close).performClick(); // 本地
        runFor(Duration.ofSeconds(1));
        TabLayout tabs = (TabLayout) visibleView(AppStartTest.content(main), R.id.tab_layout);
        ViewPager pages = (ViewPager) visibleView(AppStartTest.content(main), R.id.view_pager);
        List<String> tabNames = new ArrayList<>();
        List<String> pageNames = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabNames.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_text)).getText().toString());
        }
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pageNames.add(pages.getAdapter().getPageTitle(i).toString());
        }
        assertFalse(pageNames.contains("本地"));
        // Names and order must match page by page, not only as sets.
        assertEquals(pageNames, tabNames);
    }

    // Job 4: a column removed in the subscribe dialog is offered under 添加栏目, and a tap there adds it back.
    @Test
    public void columnRemovedInTheDialogIsOfferedBackUnderAddColumns() {
        Dialog dialog = removedInTheDialog(startMain(), "102"); // 本地
        GridView mine = dialog.findViewById(R.id.grid_my);
        GridView more = dialog.findViewById(R.id.grid_more);
        // Only the removed column is offered, so the offered list starts empty before the removal.
        assertEquals(1, more.getCount());
        assertEquals("102", ((Colum) more.getItemAtPosition(0)).getId());
        more.performItemClick(more.getChildAt(0), 0, 0);
        assertEquals(0, more.getCount());
        assertTrue(columnIds(mine).contains("102"));
    }

    // Job 3: an article in a column of the 乡镇 bottom tab opens the article's page, not an event page.
    @Test
    public void articleOnTheTownTabOpensTheArticlePage() {
        JsonObject article = content("c1007").deepCopy(); // an article row (fileType 0) in 乡镇动态
        article.addProperty("id", "c1107");
        article.addProperty("fileType", 0);
        article.addProperty("title", "代寺镇：新建便民服务中心投入使用");
        TestApp.backend().store().add("contents", article);
        Activity main = startMain();
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        // The tab's text is checked first, so a reordered bottom bar fails here and not at the
        // later row lookups.
        assertEquals("乡镇", bottom.getTabView(2).getmTab().getText());
        bottom.getTabView(2).performClick();
        runFor(Duration.ofSeconds(2));
        textScrolledTo(AppStartTest.content(main), "代寺镇：新建便民服务中心投入使用");
        rowShowing(AppStartTest.content(main), "代寺镇：新建便民服务中心投入使用").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("NewDetailActivity", screen(next));
        assertEquals("c1107", next.getStringExtra("ID"));
    }

    /** Opens Main's subscribe dialog, switches it to editing and removes the column there; the dialog. */
    private static Dialog removedInTheDialog(Activity main, String columnId) {
        visibleView(AppStartTest.content(main), R.id.img_sort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_edit).performClick();
        runFor(Duration.ofMillis(300));
        GridView mine = dialog.findViewById(R.id.grid_my);
        // The +1 steps over the leading column that columnIds skips; the child index equals the
        // position only while the grid is not scrolled.
        mine.getChildAt(columnIds(mine).indexOf(columnId) + 1).findViewById(R.id.rl_remove).performClick();
        runFor(Duration.ofMillis(300));
        return dialog;
    }

    /** The ids of the dialog's own columns after the leading "关注" one, as shown. */
    private static List<String> columnIds(GridView grid) {
        List<String> ids = new ArrayList<>();
        // Starts at 1: position 0 is the leading column, which is not one of the sortable ones.
        for (int i = 1; i < grid.getCount(); i++) {
            ids.add(((Colum) grid.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    /** Starts the app, taps the content's row in the feed and starts the page the tap asks for. */
    static Activity openFromTheFeed(String contentId) {
        Activity main = startMain();
        textScrolledTo(AppStartTest.content(main), text(content(contentId), "title"));
        rowShowing(AppStartTest.content(main), text(content(contentId), "title")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built with the intent itself, so its extras reach the page.
        Activity page = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(2));
        return page;
    }

    /** Taps like and favourite, then lets the answers arrive and the like animation run out. */
    private static void tapLikeAndFavourite(Activity detail) {
        detail.findViewById(R.id.image_zan).performClick();
        detail.findViewById(R.id.image_collect).performClick();
        runFor(Duration.ofSeconds(1));
        View screen = detail.getWindow().getDecorView(); // a device draws frames; here the test draws one
        // The decor view has to be laid out here: a zero width or height makes createBitmap throw.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static JsonObject content(String id) {
        return TestApp.backend().store().find("contents", "id", id);
    }

    static String text(JsonObject row, String field) {
        // A missing field reads as "" rather than failing.
        return row.has(field) ? row.get(field).getAsString() : "";
    }

    private static int count(String contentId, String field) {
        JsonObject behavior = content(contentId).getAsJsonObject("contentBehavior");
        // A missing count reads as 0, so a first like is expected to read 1.
        return behavior.has(field) ? behavior.get(field).getAsInt() : 0;
    }

    /** This device's row for the content in a server list of (contentId, userId) rows, or null. */
    private static JsonObject mine(String list, String contentId) {
        for (JsonObject row : TestApp.backend().store().where(list, "contentId", contentId)) {
            if (LoginKeyUtil.getBizUserId().equals(text(row, "userId"))) {
                return row;
            }
        }
        return null;
    }

    static String screen(Intent intent) {
        assertNotNull("a screen was started", intent);
        String name = intent.getComponent().getClassName();
        // Keeps the part after the last dot, e.g. "a.b.NewDetailActivity" gives
        // "NewDetailActivity"; a name with no dot is returned whole.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event is recycled right
        // after dispatch and must not be used after that.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static Activity startMain() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most 200 steps of 100 ms, 20 s of app time; each step starts whatever screen the
        // current one asked for, and a run that never reaches MainActivity returns the last screen
        // reached.
        for (int step = 0; step < 200 && !(activity instanceof MainActivity); step++) {
            runFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        // Gives Main's first requests time to answer before the feed is read.
        runFor(Duration.ofSeconds(3));
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Unchecked cast: the started component has to be an Activity subclass.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this id, or null. */
    static View visibleView(View view, int id) {
        // A hidden view hides its subtree; the search is depth first and returns the first match
        // in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visibleView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the shown lists, each from its start page by page as a finger would, until the text shows; the visible text then. */
    static String textScrolledTo(View view, String text) {
        List<RecyclerView> lists = new ArrayList<>();
        shownLists(view, lists);
        for (RecyclerView list : lists) {
            if (AppStartTest.visibleText(view).contains(text)) {
                break;
            }
            int x = list.computeHorizontalScrollOffset();
            int y = list.computeVerticalScrollOffset();
            // Each list is searched from its start, so a text scrolled past earlier is still
            // found.
            list.scrollBy(-x, -y);
            // Both directions are checked because a list may scroll either way; a list that
            // scrolls only one way takes only that half of the step.
            while (!AppStartTest.visibleText(view).contains(text) && (list.canScrollVertically(1) || list.canScrollHorizontally(1))) {
                // Each step moves half a width and half a height, e.g. 400 px in an 800 px high
                // list, so half of the last page stays in view and a row is not stepped over.
                list.scrollBy(list.getWidth() / 2, list.getHeight() / 2);
            }
            if (!AppStartTest.visibleText(view).contains(text)) { // not in this list: back to where it was
                // A list that does not hold the text is put back to its old offsets, so the lists
                // tried after it see the screen as it was.
                list.scrollBy(x - list.computeHorizontalScrollOffset(), y - list.computeVerticalScrollOffset());
            }
        }
        return AppStartTest.visibleText(view);
    }

    private static void shownLists(View view, List<RecyclerView> lists) {
        // Views narrower or lower than 2 px count as not shown, and a hidden view hides its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() < 2 || view.getHeight() < 2) {
            return;
        }
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The shown list row (a RecyclerView child) that shows the text, or null. */
    static View rowShowing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match, so a title inside a longer text is not
        // taken.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            // Climbs to the child directly under the RecyclerView; a matching text outside any
            // list gives null here and the search goes on with the siblings.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
