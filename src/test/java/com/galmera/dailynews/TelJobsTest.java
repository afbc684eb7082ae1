/*
 * Walks the app's telephone directory screens under Robolectric against the backend that TestApp
 * starts, whose store the test seeds before any screen opens and inspects after the call. Each
 * click queues an intent, and open turns that intent into a live screen and lets the main looper
 * run for half a second so answers from the backend arrive. The group screen opened earlier is
 * clicked again at the end, so it must stay alive until the call step.
 */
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.spread.TelListActivity;
import com.google.gson.JsonObject;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TelJobsTest {

    // Job 44 "Yellow pages": the numbers are listed; 最热 puts the most called first; a group lists its numbers;
    // a search finds by name (an empty one is refused); a confirmed call is logged and dials the number
    @Test
    public void yellowPagesBrowseSearchAndCall() {
        Application app = RuntimeEnvironment.getApplication();
        // TestApp.onCreate restarts the server for every test, so this store holds only the rows
        // added here.
        Store store = TestApp.backend().store();
        store.add("phoneGroups", row("id", "pg1", "groupName", "医疗卫生"));
        store.add("phones", row("id", "p1", "phoneGroupId", "pg1", "master", "县人民医院", "mobile", "08137202120",
                "totalNum", "3", "createDate", "2024-01-01 08:00:00"));
        // This phone points at pg2, which has no group row, so pg1's group screen must leave it
        // out; its count of 9 against 3 puts it first in the hottest list.
        store.add("phones", row("id", "p2", "phoneGroupId", "pg2", "master", "自来水公司", "mobile", "08137201111",
                "totalNum", "9", "createDate", "2024-05-01 08:00:00"));

        Activity tel = open(new Intent(app, TelListActivity.class));
        String all = AppStartTest.visibleText(AppStartTest.content(tel));
        assertTrue(all.contains("县人民医院") && all.contains("自来水公司"));

        tel.findViewById(R.id.tv_hot).performClick();
        // getNextStartedActivity hands over the intent that the tap queued on the list screen.
        Activity hot = open(shadowOf(tel).getNextStartedActivity());
        assertEquals("自来水公司", firstRowName(hot));

        tel.findViewById(R.id.tv_grouping).performClick();
        Activity groups = open(shadowOf(tel).getNextStartedActivity());
        // The first row is pg1, the only group that is stored.
        rows(groups).getChildAt(0).findViewById(R.id.rl_tel).performClick();
        Activity group = open(shadowOf(groups).getNextStartedActivity());
        String inGroup = AppStartTest.visibleText(rows(group));
        assertTrue(inGroup.contains("县人民医院") && !inGroup.contains("自来水公司"));

        tel.findViewById(R.id.et_search).performClick();
        Activity search = open(shadowOf(tel).getNextStartedActivity());
        // With the search field empty, the tap only shows the prompt toast.
        search.findViewById(R.id.rl_search).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("医院");
        search.findViewById(R.id.rl_search).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        String found = AppStartTest.visibleText(search.findViewById(R.id.recycle_view));
        assertTrue(found.contains("县人民医院"));
        assertFalse(found.contains("自来水公司"));

        rows(group).getChildAt(0).findViewById(R.id.rl_tel).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming records the call and raises the number's count before the dialer intent
        // starts, as the checks below show.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        AppStartTest.runFor(Duration.ofMillis(500));
        Intent dial = shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:08137202120", dial.getDataString());
        assertEquals(1, store.list("phoneCalls").size());
        // The count goes from 3 to 4, one for each confirmed call.
        assertEquals("4", store.find("phones", "id", "p1").get("totalNum").getAsString());
    }

    /**
     * Reads the arguments as key and value pairs, and every value is stored as a string: row("id",
     * "pg1") gives {"id":"pg1"}. An odd count throws at fields[i + 1].
     */
    private static JsonObject row(String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        return row;
    }

    private static Activity open(Intent intent) {
        // setup creates, starts and resumes the activity, and the wait lets the backend's answers
        // fill the lists.
        Activity activity = Robolectric.buildActivity(AppStartTest.classOf(intent), intent).setup().get();
        AppStartTest.runFor(Duration.ofMillis(500));
        return activity;
    }

    private static android.support.v7.widget.RecyclerView rows(Activity activity) {
        // getChildAt on this view sees only rows that are laid out, so index 0 is the top row
        // shown on screen.
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.rv_main)).getRefreshableView();
    }

    private static String firstRowName(Activity activity) {
        return ((android.widget.TextView) rows(activity).getChildAt(0).findViewById(R.id.cb_name)).getText().toString();
    }
}
