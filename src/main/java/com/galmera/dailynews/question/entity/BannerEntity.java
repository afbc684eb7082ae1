/*
 * getItemType always returns ITEM_3101, so the list adapter treats every instance as the banner
 * row. data is a public field, read and written directly.
 */
package com.galmera.dailynews.question.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 问答频道顶部 banner：{"status":200,"data":[{"imgUrl":"..."}]}
 * 在首页列表中作为 3101 类型的条目
 */
public class BannerEntity implements HomeMultiItemEntity {

    public List<BannerBean> data;

    @Override
    public int getItemType() {
        return ITEM_3101;
    }

    public static class BannerBean {

        private String imgUrl;//图片地址

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
