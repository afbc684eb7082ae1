/*
 * One group of the phone directory, holding its id and display name, read only through getters.
 */
package com.galmera.dailynews.spread;

/**
 * 便民黄页的一个分组（getPhoneGroups 的 data）
 */
public class Grouping {
    private String id;
    private String groupName;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }
}
