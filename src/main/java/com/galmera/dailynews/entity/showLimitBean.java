/*
 * Response with the display thresholds for a column list. They set how recent an item must be, and
 * how many comments or likes it needs, before those interaction counts are shown. All values are
 * plain ints that are read-only after parsing.
 */
package com.galmera.dailynews.entity;

/**
 * 栏目列表的显示阈值：发布多久内、评论/点赞达到多少时显示互动数
 */
public class showLimitBean {

    private int status;

    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int publishMinute;      //发布时间在多少分钟内

        private int commentNumber;      //评论数达到多少显示评论数

        private int likeNumber;         //点赞数达到多少显示点赞数

        public int getPublishMinute() {
            return publishMinute;
        }

        public int getCommentNumber() {
            return commentNumber;
        }

        public int getLikeNumber() {
            return likeNumber;
        }
    }
}
