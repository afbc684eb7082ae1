/*
 * Models one page of comments: a status code, paging data, and rows that each describe a comment
 * or a reply. Rows reports the COMMENT item type and NoCommet reports NO_COMMENT, so both fit in
 * one list of NewDetailMultiItemEntity entries. A reply points to its top-level comment through
 * topParentId and to the comment it answers through parentComment, which is itself a Rows. Like
 * state is kept twice, as isAgreeByme with agreeWithCount and as like, and setters let callers
 * update these in place.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 内容的评论列表
 */
public class NewComents {

    private int status;

    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * Paging data: page and total are page numbers and records counts comments; for example, page
     * 2 with total 5 and records 87 means three more pages remain.
     */
    public static class Data {

        private int page;       //当前页

        private int total;      //总页数

        private int records;    //评论总数

        /**
         * Stays null unless filled; no default list is created.
         */
        private List<Rows> rows;

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public int getRecords() {
            return records;
        }

        public List<Rows> getRows() {
            return rows;
        }
    }

    /**
     * 一条评论
     */
    public static class Rows implements NewDetailMultiItemEntity, Serializable {

        private String id;

        private String coreContentId;       //所属内容 id

        private String commentUserId;       //评论人 id

        /**
         * Separate from commentUserId and, unlike it, settable.
         */
        private String userId;

        private String userName;

        private String userPortrait;        //头像

        private String userIdentifyInfo;    //认证信息

        private String commentContent;

        private String titleFilePath;       //评论配图

        private String commentDate;

        private String topParentId;         //回复所属的顶层评论，空为顶层评论

        /**
         * Holds a full Rows, so serializing a reply also serializes the chain of comments it
         * answers.
         */
        private Rows parentComment;         //被回复的评论

        private int replyCount;             //回复数

        private int agreeWithCount;         //点赞数

        /**
         * The flag and the count both have setters, so a like can update both together; for
         * example, a flag of 0 becoming 1 moves the count from 4 to 5.
         */
        private int isAgreeByme;            //1 我已点赞

        /**
         * A flag separate from isAgreeByme; nothing in this class keeps the two in step.
         */
        private int like;                   //1 已赞（直播、活动评论）

        public String getId() {
            return id;
        }

        public String getCoreContentId() {
            return coreContentId;
        }

        public String getCommentUserId() {
            return commentUserId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPortrait() {
            return userPortrait;
        }

        public void setUserPortrait(String userPortrait) {
            this.userPortrait = userPortrait;
        }

        public String getUserIdentifyInfo() {
            return userIdentifyInfo;
        }

        public void setUserIdentifyInfo(String userIdentifyInfo) {
            this.userIdentifyInfo = userIdentifyInfo;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public void setTitleFilePath(String titleFilePath) {
            this.titleFilePath = titleFilePath;
        }

        public String getCommentDate() {
            return commentDate;
        }

        public void setCommentDate(String commentDate) {
            this.commentDate = commentDate;
        }

        public String getTopParentId() {
            return topParentId;
        }

        public Rows getParentComment() {
            return parentComment;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public int getAgreeWithCount() {
            return agreeWithCount;
        }

        public void setAgreeWithCount(int agreeWithCount) {
            this.agreeWithCount = agreeWithCount;
        }

        public int getIsAgreeByme() {
            return isAgreeByme;
        }

        public void setIsAgreeByme(int isAgreeByme) {
            this.isAgreeByme = isAgreeByme;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        @Override
        public int getItemType() {
            // Fixed, so every row reports COMMENT whether it is a top-level comment or a reply.
            return COMMENT;
        }
    }

    /**
     * 没有评论时的占位条目
     */
    public static class NoCommet implements NewDetailMultiItemEntity {

        /**
         * Both counts have setters only, so nothing in this class reads them back.
         */
        private int zan;        //点赞数

        private int pinlun;     //评论数

        public void setZan(int zan) {
            this.zan = zan;
        }

        public void setPinlun(int pinlun) {
            this.pinlun = pinlun;
        }

        @Override
        public int getItemType() {
            // Always NO_COMMENT, which lets a placeholder row stand in the list where comments
            // would be.
            return NO_COMMENT;
        }
    }
}
