/*
 * Response wrapper whose data field is the list of ads returned for the ad slots.
 */
package com.galmera.dailynews.search;

import java.util.List;

/**
 * 广告位接口的返回体
 */
public class AdBaseBean {

    private List<AdBean> data;

    public List<AdBean> getData() {
        return data;
    }
}
