/*
 * Holds one page of a list response: the rows, paging info (total and lastPage), and newCount
 * after a pull-down refresh. For search results it also holds the matched author and that author's
 * content in userContent. toString prints the size of rows instead of their contents, and prints 0
 * when rows is null.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import java.util.List;

/**
 * 列表分页数据（RootNew 的 data）
 */
public class Data {

    private List<Rows> rows;

    /**
     * TagListActivity compares its current page with this value to decide whether another page
     * exists.
     */
    private int total;          //总页数

    private boolean lastPage;

    private int newCount;       //下拉刷新时更新的条数

    //搜索结果中匹配到的作者
    private String userDataSourceId;

    private String userDataSource;

    private String userDataSourceIcon;

    private List<Rows> userContent;

    public List<Rows> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getNewCount() {
        return newCount;
    }

    public String getUserDataSourceId() {
        return userDataSourceId;
    }

    public String getUserDataSource() {
        return userDataSource;
    }

    public String getUserDataSourceIcon() {
        return userDataSourceIcon;
    }

    public List<Rows> getUserContent() {
        return userContent;
    }

    @Override
    public String toString() {
        return "Data{total=" + total + ", lastPage=" + lastPage + ", newCount=" + newCount
                + ", rows=" + (rows == null ? 0 : rows.size()) + "}";
    }
}
