/*
 * A city entry with its code, name, app name, center id, last-selected time and group title,
 * usable as an item in a multi-type list. getItemType returns whatever setItemType stored, and an
 * int field defaults to 0. An entry whose type was never set therefore counts as the first item of
 * a group and shows its title.
 */
package com.galmera.dailynews.city;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 城市（城市版本）
 */
public class CityBean implements HomeMultiItemEntity {

    private String code;

    private String name;

    private String appName;     //该城市的客户端名称

    private String centerId;

    /**
     * The fixed-width yyyy-MM-dd HH:mm:ss form means comparing these strings in text order gives
     * the same result as comparing the times.
     */
    private String date;        //最近选择时间 yyyy-MM-dd HH:mm:ss

    private String remarks;     //分组标题

    private int itemType;       //0 分组的第一项（显示标题）1 其他

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the stored value as is; no other value is worked out here.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
