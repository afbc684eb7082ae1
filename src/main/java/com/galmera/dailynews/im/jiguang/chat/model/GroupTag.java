/*
 * Gson target for one group tag: its id and its text, read from remarks.
 */
package com.galmera.dailynews.im.jiguang.chat.model;

/**
 * 群已设的标签（chatGroup/findTags 的 data）
 */
public class GroupTag {
    private String id;
    private String remarks;

    public String getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }
}
