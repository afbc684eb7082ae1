/*
 * Holds a single field, the live unit, exposed through a getter only.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

/**
 * 直播详情
 */
public class LiveDetail {

    private String liveUnit;    //直播单位

    public String getLiveUnit() {
        return liveUnit;
    }
}
