/*
 * Wraps a Data record as a detail item whose getItemType always returns 0; the stored record has
 * no getter here.
 */
package com.galmera.dailynews.content.entity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

/**
 * 新闻详情标题实体类
 */
public class NewTitle implements NewDetailMultiItemEntity {

    private Data data;

    public NewTitle(Data data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
