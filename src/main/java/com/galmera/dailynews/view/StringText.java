/*
 * Holds one title row for a multi-type list: the text to show, a role id kept with the row, and
 * the item type, which getItemType returns unchanged.
 */
package com.galmera.dailynews.view;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 列表中的一行文字标题（如推荐关注里的分组名），带“更多”对应的角色 id
 */
public class StringText implements HomeMultiItemEntity {

    private int roleId;
    private String info;
    private int itemType;

    public StringText(int roleId, String info, int itemType) {
        this.roleId = roleId;
        this.info = info;
        this.itemType = itemType;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
