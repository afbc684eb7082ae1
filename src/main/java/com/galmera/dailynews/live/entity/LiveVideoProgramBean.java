/*
 * One entry of a TV or radio schedule, holding a title, an air date, a start time and an on-air
 * flag. getItemType is fixed at 0, so every programme uses a single row layout in a multi-type
 * list.
 */
package com.galmera.dailynews.live.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 电视/电台节目单的一个节目（/a/programme/selectListComuln）
 */
public class LiveVideoProgramBean implements HomeMultiItemEntity {

    private String title;
    private String date;          // 播出日期时间，yyyy-MM-dd HH:mm:ss
    private String startTimeStr;  // 开始时间，HH:mm
    private boolean play;         // 是否正在播出

    @Override
    public int getItemType() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public boolean isPlay() {
        return play;
    }
}
