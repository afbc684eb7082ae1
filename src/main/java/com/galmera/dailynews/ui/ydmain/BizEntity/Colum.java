/*
 * Describes a column (channel) with its ids, display flags and three button lists: banner, info
 * and service. Flags such as mannerId, always and showWeather are strings, so callers compare them
 * as text. columnId can be set but has no getter here.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.util.List;

/**
 * 栏目（频道）
 */
public class Colum {

    private String id;

    private String name;

    private String columnId;

    private String mannerId;        //栏目样式：9 电视 10 广播

    private String always;          //1 固定栏目，不可移动/删除

    private String showWeather;     //是否显示天气

    /**
     * The three lists stay null until filled, and their getters hand back the stored list itself.
     */
    private List<ColumBean> banner;

    private List<ColumBean> infoButton;

    private List<ColumBean> serviceButton;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getMannerId() {
        return mannerId;
    }

    public void setMannerId(String mannerId) {
        this.mannerId = mannerId;
    }

    public String getAlways() {
        return always;
    }

    public String getShowWeather() {
        return showWeather;
    }

    public List<ColumBean> getBanner() {
        return banner;
    }

    public List<ColumBean> getInfoButton() {
        return infoButton;
    }

    public List<ColumBean> getServiceButton() {
        return serviceButton;
    }
}
