/*
 * Holds the shop ranking shown as a list header, with fixed item type 8. It keeps the caller's own
 * rank as a string and the ranked shops, and for each shop only its logo URL.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 自产自销：店铺排行（列表头部）
 */
public class CountryShopRankEntity implements HomeMultiItemEntity {

    private String myRank;//我的排名，-1 未上榜
    private RankList rankList;

    public String getMyRank() {
        return myRank;
    }

    public RankList getRankList() {
        return rankList;
    }

    @Override
    public int getItemType() {
        return 8;
    }

    public static class RankList {

        public List<Shop> rows;
    }

    public static class Shop {

        private String logoUrl;

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
