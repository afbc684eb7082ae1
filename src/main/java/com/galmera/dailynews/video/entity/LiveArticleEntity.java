/*
 * Response model for a paged live text-and-picture feed: a status and message, and a Data holding
 * a total and one page of LiveArticle rows. Fields other than fileType and followedByMe can only
 * be read; those two have setters, so a page can set the display type and flip the follow state in
 * place.
 */
package com.galmera.dailynews.video.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 直播图文列表（/a/appLiveArticle/page）
 */
public class LiveArticleEntity {

    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int total;
        private List<LiveArticle> rows;

        public int getTotal() {
            return total;
        }

        public List<LiveArticle> getRows() {
            return rows;
        }
    }

    /**
     * 一条直播图文；fileType（0 文字、1 单图、2 多图、3 视频）由页面按 fileNum 和 titleFilePath 设置
     */
    public static class LiveArticle implements HomeMultiItemEntity {

        private String createById;
        private String userName;
        private String headImageUrl;
        private String remarks;
        private String titleFilePath;  // 图片（逗号分隔）或视频地址
        private String updateDate;
        private int fileNum;           // 3 为视频
        private int followedByMe;      // 1 已关注
        private int fileType;

        /**
         * Returns whatever setFileType last stored, and 0 until it is called, so setFileType must
         * run before this value is used.
         */
        @Override
        public int getItemType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getCreateById() {
            return createById;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getFileNum() {
            return fileNum;
        }

        public int getFollowedByMe() {
            return followedByMe;
        }

        /**
         * Changes only this object; nothing here sends the change anywhere.
         */
        public void setFollowedByMe(int followedByMe) {
            this.followedByMe = followedByMe;
        }
    }
}
