package com.galmera.dailynews.im.jiguang.chat.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 会话列表里消息时间的显示：今天显示时分，昨天、本周显示昨天、星期几，今年显示月日，更早显示年月日
 */
public class TimeFormat {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final long mTimeStamp;

    public TimeFormat(Context context, long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public String getTime() {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(mTimeStamp);
        Calendar today = (Calendar) now.clone();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        long oneDay = 24L * 60 * 60 * 1000;
        // Timestamps after now also fall in this branch and show the time of day.
        if (mTimeStamp >= dayStart) {
            return format("HH:mm");
        } else if (mTimeStamp >= dayStart - oneDay) {
            return "昨天";
        } else if (mTimeStamp >= dayStart - 6 * oneDay) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so one is subtracted to index WEEK.
            return WEEK[time.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("M月d日");
        }
        return format("yyyy/M/d");
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(mTimeStamp);
    }
}
