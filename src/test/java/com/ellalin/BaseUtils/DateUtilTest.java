package com.ellalin.BaseUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The feed's time labels (DateUtil): the relative time under each card, the server formats it is read from,
 * and the 15-minute "fresh" rule. Times are set well inside each step, so the clock moving on does not matter.
 */
public class DateUtilTest {

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static Date ago(long millis) {
        return new Date(System.currentTimeMillis() - millis);
    }

    // Job 3 (Browse the news feed): a card's time reads 刚刚 under a minute, then minutes, hours and days, and from 30 days on the date.
    @Test
    public void relativeTimeStepsFromJustNowToMinutesHoursDaysAndThenTheDate() {
        assertEquals("刚刚", DateUtil.getTimestampString(ago(20_000)));
        assertEquals("59分钟前", DateUtil.getTimestampString(ago(59 * MINUTE + 10_000)));
        assertEquals("23小时前", DateUtil.getTimestampString(ago(23 * HOUR + 10 * MINUTE)));
        assertEquals("29天前", DateUtil.getTimestampString(ago(29 * DAY + HOUR)));
        Date old = ago(31 * DAY);
        assertEquals(new SimpleDateFormat("M月d日", Locale.CHINA).format(old), DateUtil.getTimestampString(old));
    }

    // Job 3: the feed hands publishTime (yyyy-MM-dd-HH-mm-ss) or, without it, createDate (yyyy-MM-dd HH:mm:ss);
    // no time at all reads 刚刚 and an unreadable one leaves the label blank.
    @Test
    public void publishTimeIsReadInEitherServerFormatElseJustNowOrBlank() {
        Date twoHoursAgo = ago(2 * HOUR + 10 * MINUTE);
        assertEquals("2小时前", DateUtil.getTimestampString(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(twoHoursAgo)));
        assertEquals("2小时前", DateUtil.getTimestampString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(twoHoursAgo)));
        assertEquals("刚刚", DateUtil.getTimestampString(""));
        assertEquals("", DateUtil.getTimestampString("昨天"));
    }

    // Job 3: a card published under 15 minutes ago shows only its time, not its comment, like or view counts (ListAdapter).
    @Test
    public void onlyItemsPublishedWithinFifteenMinutesAreFresh() {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        assertTrue(DateUtil.getMinites(server.format(ago(10 * MINUTE))));
        assertFalse(DateUtil.getMinites(server.format(ago(20 * MINUTE))));
        assertFalse(DateUtil.getMinites(""));
        assertFalse(DateUtil.getMinites("昨天"));
    }
}
