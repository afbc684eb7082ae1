/*
 * Holds one detail record with a status code and a data payload. Data carries the text, an image
 * list, comments, like state, author details and an event date and address. Only userName has a
 * setter, so it is the one field callers can overwrite after the data is read. NewSocial has no
 * members.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 乡村内容详情：好人好事、村志、村有喜事（活动）
 */
public class CountryNewsDetail {

    /**
     * Returned as it was received; this class does not interpret any status value.
     */
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String id;
        private String title;
        private String content;
        /**
         * Images already arrive as a list of strings here, whereas CountryAllEntity packs several
         * images into one titlefilepath string.
         */
        private List<String> titlefilepathJson;
        private List<commentsEntity> comments;
        private int likeNo;
        private int hasLiked;//1 已点赞
        private String publishUserId;
        private String userName;
        private String headImgUrl;
        private String createDate;
        private String eventDate;//活动时间
        private String address;//活动地点

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getTitlefilepathJson() {
            return titlefilepathJson;
        }

        public List<commentsEntity> getComments() {
            return comments;
        }

        public int getLikeNo() {
            return likeNo;
        }

        public int getHasLiked() {
            return hasLiked;
        }

        public String getPublishUserId() {
            return publishUserId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getEventDate() {
            return eventDate;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class NewSocial {
    }
}
