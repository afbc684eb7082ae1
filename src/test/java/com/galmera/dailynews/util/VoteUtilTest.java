package com.galmera.dailynews.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VoteUtilTest {

    // Job 26 (Create a vote / my votes): each vote in 我的投票 shows its review step in its own text and colour, and only
    // a rejected vote carries the warning icon, which a recycled row drops again.
    @Test
    public void stepShowsItsStatusAndOnlyARejectedVoteCarriesTheWarningIcon() {
        Context context = RuntimeEnvironment.getApplication();
        // One view is reused for every step, as a recycled row would be, so the null icon after
        // the pending step shows that setStep drops the icon a rejected vote left.
        TextView step = new TextView(context);

        VoteUtil.setStep(context, step, VoteUtil.STEP_PASS_UN);
        assertShows(step, "审核未通过", R.color.red);
        assertNotNull(step.getCompoundDrawables()[0]);

        VoteUtil.setStep(context, step, VoteUtil.STEP_PASS_PRE);
        assertShows(step, "待审核", R.color.color_step_pre);
        assertNull(step.getCompoundDrawables()[0]);

        VoteUtil.setStep(context, step, VoteUtil.STEP_PASS_ING);
        assertShows(step, "进行中", R.color.textTitle);

        VoteUtil.setStep(context, step, VoteUtil.STEP_PASS_ED);
        assertShows(step, "已结束", R.color.color_999999);
    }

    private static void assertShows(TextView step, String text, int color) {
        assertEquals(text, step.getText().toString());
        // Compares resolved colour values, since getCurrentTextColor gives the colour itself and
        // not its resource id.
        assertEquals(step.getContext().getResources().getColor(color), step.getCurrentTextColor());
    }
}
