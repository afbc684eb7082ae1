/*
 * Read-only holder for a live broadcast's title, stream address and broadcasting unit, exposed
 * through getters only.
 */
package com.galmera.dailynews.live.entity;

/**
 * 直播信息（/a/live/get）
 */
public class Live {

    private String title;
    private String m3u8Url;      // 直播流地址
    private String liveUnit;     // 直播单位
    /**
     * Held as a String, so callers compare it with "1" rather than the number 1.
     */
    private String liveUnitType; // 直播单位类型，1 时不显示直播单位

    public String getTitle() {
        return title;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getLiveUnit() {
        return liveUnit;
    }

    public String getLiveUnitType() {
        return liveUnitType;
    }
}
