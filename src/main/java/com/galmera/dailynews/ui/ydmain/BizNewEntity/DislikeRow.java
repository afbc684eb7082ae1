/*
 * One selectable reason for marking content as not interesting: a numeric id and its display name.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

/**
 * “不感兴趣”的一个理由
 */
public class DislikeRow {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
