/*
 * Carries one comment or chat message shown in a live room list: sender, content, times and a
 * full-screen display flag, all set through setters. It implements HomeMultiItemEntity, so a
 * multi-type list adapter picks the row layout from getItemType. That method returns whatever
 * fileType was last set, and an instance never given a type reports 0. Two field pairs can hold a
 * sender and a text: title with startTimeStr, and userName with commentContent. The class does not
 * link them, so a reader must use the pair the producer filled.
 */
package com.galmera.dailynews.live.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 直播间的一条评论/聊天消息；fileType 即列表的 item 类型
 */
public class LiveVideoCommentBean implements HomeMultiItemEntity {

    private String id;
    private String title;          // 昵称
    private String startTimeStr;   // 消息内容
    private String createDate;
    private String headUrl;
    private String userId;
    private String userName;
    private String userPortrait;
    private String commentContent;
    private String commentDate;
    private boolean fullLiving;    // 全屏直播时透明背景、白字
    /**
     * Defaults to 0 until setFileType is called. The value becomes the list's view type, so it
     * must match a layout the adapter has registered.
     */
    private int fileType;

    @Override
    public int getItemType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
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

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public boolean isFullLiving() {
        return fullLiving;
    }

    public void setFullLiving(boolean fullLiving) {
        this.fullLiving = fullLiving;
    }
}
