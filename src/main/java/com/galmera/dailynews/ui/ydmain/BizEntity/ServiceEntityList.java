/*
 * One row on the services page, wrapping a single list of ServiceEntity that starts empty and is
 * filled through its getter; setItemType sets which kind of row it is, 0 by default.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务页的一行：最近使用 / 热门 / 全部服务
 */
public class ServiceEntityList implements HomeMultiItemEntity {

    private List<ServiceEntity> mServiceNearList = new ArrayList<>();

    private int itemType;

    public List<ServiceEntity> getmServiceNearList() {
        return mServiceNearList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
