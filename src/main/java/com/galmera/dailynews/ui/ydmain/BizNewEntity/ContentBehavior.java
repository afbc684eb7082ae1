/*
 * Counts how users interacted with one piece of content: likes, comments, shares, favourites,
 * browses and views. Only the like, comment, favourite and view counts have setters, so those four
 * can be changed locally, while the share and browse counts stay as loaded.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import java.io.Serializable;

/**
 * 内容的互动数据：点赞、评论、转发、收藏、浏览
 */
public class ContentBehavior implements Serializable {

    private int agreeWithCount;     //点赞数

    private int commentCount;       //评论数

    private int shareCount;         //转发数

    private int collectionCount;    //收藏数

    private int browseCount;        //浏览数

    private int seeCount;           //观看/阅读数

    public int getAgreeWithCount() {
        return agreeWithCount;
    }

    /**
     * Stores the value as given; no range is enforced here.
     */
    public void setAgreeWithCount(int agreeWithCount) {
        this.agreeWithCount = agreeWithCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getSeeCount() {
        return seeCount;
    }

    public void setSeeCount(int seeCount) {
        this.seeCount = seeCount;
    }
}
