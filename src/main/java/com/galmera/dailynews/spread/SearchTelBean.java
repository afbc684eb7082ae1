/*
 * A page of phone entries: Data holds the rows and the total page count, read through getters.
 */
package com.galmera.dailynews.spread;

import java.util.List;

/**
 * 分页的电话列表（分组下的号码、搜索结果）
 */
public class SearchTelBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        // 总页数
        private int total;
        private List<Person> rows;

        public int getTotal() {
            return total;
        }

        public List<Person> getRows() {
            return rows;
        }
    }
}
