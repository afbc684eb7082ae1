/*
 * Top-level list response with a status code, a message and a Data page; TagListActivity treats a
 * status other than 200, or null data, as nothing to show.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

/**
 * 首页/栏目/搜索/收藏等列表接口的返回体
 */
public class RootNew {

    private int status;

    private String message;

    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RootNew{status=" + status + ", message='" + message + "', data=" + data + "}";
    }
}
