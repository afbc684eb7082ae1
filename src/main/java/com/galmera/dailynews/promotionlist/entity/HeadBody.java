/*
 * Holds one row of the invite ranking as three title/value pairs, for the all-time, this-month and
 * this-week columns. All six values are strings, so they can be shown directly. Every field is set
 * once by the six-argument constructor and is only read afterwards.
 */
package com.galmera.dailynews.promotionlist.entity;

/**
 * 邀请排行的一行：总、本月、本周三栏
 */
public class HeadBody {

    private String totleTitle;
    private String totleNumber;
    private String mouthTitle;
    private String mouthNumber;
    private String weekTitle;
    private String weekNumber;

    /**
     * Arguments come in title-then-number pairs in total, month, week order; swapping a pair
     * silently mislabels a column.
     */
    public HeadBody(String totleTitle, String totleNumber, String mouthTitle, String mouthNumber, String weekTitle, String weekNumber) {
        this.totleTitle = totleTitle;
        this.totleNumber = totleNumber;
        this.mouthTitle = mouthTitle;
        this.mouthNumber = mouthNumber;
        this.weekTitle = weekTitle;
        this.weekNumber = weekNumber;
    }

    public String getTotleTitle() {
        return totleTitle;
    }

    public String getTotleNumber() {
        return totleNumber;
    }

    public String getMouthTitle() {
        return mouthTitle;
    }

    public String getMouthNumber() {
        return mouthNumber;
    }

    public String getWeekTitle() {
        return weekTitle;
    }

    public String getWeekNumber() {
        return weekNumber;
    }
}
