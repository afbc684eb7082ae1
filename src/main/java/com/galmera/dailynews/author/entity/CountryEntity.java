/*
 * Holds a village home page's profile under data: photo, nickname, statistics counts, recent
 * visitors and banner images. UserVisits entries are home-list items with fixed type 3, so visitor
 * avatars can sit in the same list as other item types. The other nested classes are plain holders
 * read through getters.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 乡村主页的用户信息
 */
public class CountryEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String photo;
        private String nickName;
        private UserStatisticsData userStatisticsData;
        private List<UserVisits> userVisits;
        private List<Banners> banners;

        public String getPhoto() {
            return photo;
        }

        public String getNickName() {
            return nickName;
        }

        public UserStatisticsData getUserStatisticsData() {
            return userStatisticsData;
        }

        public List<UserVisits> getUserVisits() {
            return userVisits;
        }

        public List<Banners> getBanners() {
            return banners;
        }
    }

    /**
     * 统计：人气榜、活跃榜、头条、粉丝、关注、获赞、访客
     */
    public static class UserStatisticsData {

        /**
         * All counts are ints, which default to 0, so a count that is never filled reads as 0
         * rather than null.
         */
        private int userHotRank;
        private int activeRank;
        private int toutiao;
        private int fans;
        private int focus;
        private int like;
        private int visit;

        public int getUserHotRank() {
            return userHotRank;
        }

        public int getActiveRank() {
            return activeRank;
        }

        public int getToutiao() {
            return toutiao;
        }

        public int getFans() {
            return fans;
        }

        public int getFocus() {
            return focus;
        }

        public int getLike() {
            return like;
        }

        public int getVisit() {
            return visit;
        }
    }

    /**
     * 最近来访者
     */
    public static class UserVisits implements HomeMultiItemEntity {

        /**
         * Spelled headImgurl here with a lower-case u, unlike the headImgUrl fields in the other
         * entities.
         */
        private String headImgurl;

        public String getHeadImgurl() {
            return headImgurl;
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

    public static class Banners {

        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
