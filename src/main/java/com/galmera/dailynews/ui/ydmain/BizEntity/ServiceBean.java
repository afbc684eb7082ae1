/*
 * Holds two lists of ServiceEntity for one category row. Both lists are created empty and handed
 * out directly, so callers add to them through the getters rather than replacing them.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类的一行：上方横向列表 + 下方网格
 */
public class ServiceBean implements HomeMultiItemEntity {

    private List<ServiceEntity> mServiceNearList = new ArrayList<>();

    private List<ServiceEntity> mServiceHostList = new ArrayList<>();

    private int itemType;

    public List<ServiceEntity> getmServiceNearList() {
        return mServiceNearList;
    }

    public List<ServiceEntity> getmServiceHostList() {
        return mServiceHostList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
