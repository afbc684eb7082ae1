/*
 * Wraps a forward-detail reply: a status code and one Rows record as data.
 */
package com.galmera.dailynews.content.entity;

import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;

/**
 * 转发详情
 */
public class ForwardDetailEntity {

    private int status;
    private Rows data;

    public int getStatus() {
        return status;
    }

    public Rows getData() {
        return data;
    }
}
