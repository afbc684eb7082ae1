/*
 * Represents one day in a programme schedule, with the weekday, a date string, and a chose flag
 * for the selected day. It always reports item type 0. All three fields have setters, so a caller
 * can build entries and move the selection.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 节目单的一天
 */
public class LivingDateEntity implements HomeMultiItemEntity {

    private String weekday;     //星期几

    private String date;        //yyyy-MM-dd

    private boolean chose;      //是否选中

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
