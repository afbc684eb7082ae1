/*
 * The city list response, with a numeric status and the CityBean entries in data.
 */
package com.galmera.dailynews.city;

import java.util.List;

/**
 * 城市列表接口的返回体
 */
public class CityChangeBean {

    private int status;

    private List<CityBean> data;

    public int getStatus() {
        return status;
    }

    public List<CityBean> getData() {
        return data;
    }
}
