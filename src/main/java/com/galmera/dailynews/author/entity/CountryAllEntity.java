/*
 * Holds one page of a mixed list of rows under data. Each Rows entry is a home-list item whose
 * getItemType returns whatever setItemType stored, so the code that loads a page must assign a
 * type before the rows reach the list; until then it is 0. The like count and liked flag have
 * setters so a row can be updated in place after a like or unlike.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 乡村“全部/联合”列表
 */
public class CountryAllEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Rows> rows;
        private int total;//总页数

        public List<Rows> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class Rows implements HomeMultiItemEntity {

        private String id;
        private String type;//2 活动，其他为详情类型
        private String fileType;//1 带图
        private String title;
        private String titlefilepath;//多图以逗号分隔
        private String headImgUrl;
        private String userName;
        private String createDate;
        private int likeNo;
        private int commentNo;
        private int hasLiked;//1 已点赞
        private List<String> likeNames;
        private List<commentsEntity> comments;

        /**
         * Not part of the row data. It is filled only by setItemType and read by getItemType, and
         * it defaults to 0.
         */
        private int itemType;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getFileType() {
            return fileType;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlefilepath() {
            return titlefilepath;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getLikeNo() {
            return likeNo;
        }

        /**
         * Change this together with setHasLiked so the shown count and the liked state stay
         * consistent with each other.
         */
        public void setLikeNo(int likeNo) {
            this.likeNo = likeNo;
        }

        public int getCommentNo() {
            return commentNo;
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

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
