/*
 * Holds one comment: its author, text, reply target, author status and date. It serves as a
 * detail-list item whose getItemType returns fileType, so a caller building the list sets fileType
 * for each comment. The setters for user id, name, avatar and content let a comment be assembled
 * locally.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

/**
 * 乡村内容的评论
 */
public class commentsEntity implements NewDetailMultiItemEntity {

    private String userId;
    private String userName;
    private String headImgUrl;
    private String content;
    private String parentUserName;//回复的人
    private String userAuth;
    private String commentDate;

    /**
     * Defaults to 0 until setFileType is called. It is not part of the comment's own data.
     */
    private int fileType;//详情页列表中的类型

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentUserName() {
        return parentUserName;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public int getItemType() {
        return fileType;
    }
}
