/*
 * Response wrapper for the banner request. Its data list reuses BannerEntity.BannerBean, so the
 * same item class serves both.
 */
package com.galmera.dailynews.question.entity;

import java.util.List;

/**
 * 问答 banner 接口返回：{"status":200,"data":[{"imgUrl":"..."}]}
 */
public class BaseBannerEntity {

    private int status;
    private List<BannerEntity.BannerBean> data;

    public int getStatus() {
        return status;
    }

    public List<BannerEntity.BannerBean> getData() {
        return data;
    }
}
