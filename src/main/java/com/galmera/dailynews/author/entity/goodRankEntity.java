/*
 * Holds a ranking under data: a list of entries with avatar, name and count, plus the current
 * user's own count and rank. The int fields read as 0 when they are never filled.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 好人好事排行榜
 */
public class goodRankEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<goodRank> rankList;
        private int myTotal;//被表扬总次数
        /**
         * Kept as an int here, while the rank in CountryShopRankEntity is a string.
         */
        private int myRank;//总排名

        public List<goodRank> getRankList() {
            return rankList;
        }

        public int getMyTotal() {
            return myTotal;
        }

        public int getMyRank() {
            return myRank;
        }
    }

    public static class goodRank {

        private String headImgUrl;
        private String name;
        private int total;//被表扬次数

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }
    }
}
