/*
 * Maps the promotion-history response: a status code and a Data page that carries the page count
 * and the invited-user rows.
 */
package com.galmera.dailynews.promotionlist.entity;

import java.util.List;

/**
 * 推广历史
 */
public class LogsEntity {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * rows stays null unless filled, so an absent list must be checked before iterating.
     */
    public static class Data {

        private int total;//总页数
        private List<RowsEntity> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsEntity> getRows() {
            return rows;
        }
    }
}
