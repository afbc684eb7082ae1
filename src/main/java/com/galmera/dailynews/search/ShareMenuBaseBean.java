/*
 * Response wrapper whose data field holds the menu entries configured for the share dialog.
 */
package com.galmera.dailynews.search;

import java.util.List;

/**
 * 分享菜单接口的返回体，缓存为 "shareMenu"
 */
public class ShareMenuBaseBean {

    private List<ShareMenuBean> data;

    public List<ShareMenuBean> getData() {
        return data;
    }
}
