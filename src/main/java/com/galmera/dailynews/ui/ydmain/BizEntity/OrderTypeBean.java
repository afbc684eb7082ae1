/*
 * Read-only description of one material a booking needs, used as a list entry. getItemType always
 * returns 1, so every instance reports the same row type.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

/**
 * 预约业务需要上传的一类材料
 */
public class OrderTypeBean implements NewDetailMultiItemEntity {

    private String id;

    private String data_name;       //材料名称

    private int nums;               //需要的图片张数

    private String data_describe;   //识别图片时必须包含的文字

    public String getId() {
        return id;
    }

    public String getData_name() {
        return data_name;
    }

    public int getNums() {
        return nums;
    }

    public String getData_describe() {
        return data_describe;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
