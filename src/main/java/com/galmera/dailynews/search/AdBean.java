/*
 * An ad shown in an ad slot, adding a style code, verification text and an ad-label flag to the
 * fields inherited from AdvetiseContent.
 */
package com.galmera.dailynews.search;

import com.galmera.dailynews.ui.ydmain.BizNewEntity.AdvetiseContent;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

/**
 * 广告位上的广告（启动页、分享框、详情页），与列表中的 AdvetiseContent 同一结构
 */
public class AdBean extends AdvetiseContent implements NewDetailMultiItemEntity {

    private int fileType;           //广告样式 2001-2008

    private String identifyInfo;    //认证信息

    private String isAdvertise;     //是否标注为广告

    public int getFileType() {
        return fileType;
    }

    public String getIdentifyInfo() {
        return identifyInfo;
    }

    public String getIsAdvertise() {
        return isAdvertise;
    }

    /**
     * The style code doubles as the multi-item view type, so each fileType value is reported as
     * its own item type.
     */
    @Override
    public int getItemType() {
        return fileType;
    }
}
