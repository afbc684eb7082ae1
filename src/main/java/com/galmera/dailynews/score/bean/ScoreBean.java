/*
 * Read-only holder for one page of score details: Data carries the entry list in follows and the
 * page count in total, exposed only through getters.
 */
package com.galmera.dailynews.score.bean;

import java.util.List;

/**
 * 积分明细分页
 */
public class ScoreBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<ScoreDetailedBean> follows;
        private int total;//总页数

        public List<ScoreDetailedBean> getFollows() {
            return follows;
        }

        public int getTotal() {
            return total;
        }
    }
}
