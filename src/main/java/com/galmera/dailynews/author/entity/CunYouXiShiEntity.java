/*
 * Holds a list of event rows, each a home-list item with fixed type 30 carrying title, content,
 * event date, address, comments and like data. commentNo is an Integer, unlike the int counts, so
 * it can be null. likeNo and hasLiked have setters so a like can update a row in place.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 村有喜事列表
 */
public class CunYouXiShiEntity {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows implements HomeMultiItemEntity {

        private String id;
        private String headImgUrl;
        private String title;
        private String content;
        private String eventDate;
        private String address;
        /**
         * As an Integer it unboxes automatically in arithmetic or in a comparison with 0. If it is
         * null, that unboxing throws NullPointerException, so check it first.
         */
        private Integer commentNo;//送上祝福人数
        private int likeNo;
        private int hasLiked;//1 已点赞
        private List<String> likeNames;
        private List<commentsEntity> comments;

        public String getId() {
            return id;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getEventDate() {
            return eventDate;
        }

        public String getAddress() {
            return address;
        }

        public Integer getCommentNo() {
            return commentNo;
        }

        public int getLikeNo() {
            return likeNo;
        }

        public void setLikeNo(int likeNo) {
            this.likeNo = likeNo;
        }

        public int getHasLiked() {
            return hasLiked;
        }

        public void setHasLiked(int hasLiked) {
            this.hasLiked = hasLiked;
        }

        public List<String> getLikeNames() {
            return likeNames;
        }

        public List<commentsEntity> getComments() {
            return comments;
        }

        @Override
        public int getItemType() {
            return 30;
        }
    }
}
