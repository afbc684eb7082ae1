/*
 * One entry in a horizontal list of recommended videos. It carries the video URL in titleFilePath,
 * its cover, the publisher's id, name and photo, the source, like and follow flags for the current
 * user, and a ContentBehavior with the counts. As with recommended authors, the view type comes
 * from itemType, which the caller sets to 0 for a video or 1 for the trailing more entry; it is 0
 * by default.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;

/**
 * 推荐视频（横向列表）
 */
public class ShowVideoBean implements HomeMultiItemEntity, Serializable {

    private String id;

    private String title;

    private String titleFilePath;       //视频地址

    private String videoCover;

    private String columnId;

    private String createById;          //发布人

    private String createUser;

    private String createUserPhoto;

    private String dataSource;          //来源

    private int isAgreeByMe;

    private int followedByMe;

    /**
     * May be null; the getter does not put an empty ContentBehavior in its place.
     */
    private ContentBehavior contentBehavior;

    private int itemType;               //0 视频 1 末尾的“更多”

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleFilePath() {
        return titleFilePath;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getCreateById() {
        return createById;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateUserPhoto() {
        return createUserPhoto;
    }

    public String getDataSource() {
        return dataSource;
    }

    public int getIsAgreeByMe() {
        return isAgreeByMe;
    }

    public int getFollowedByMe() {
        return followedByMe;
    }

    public ContentBehavior getContentBehavior() {
        return contentBehavior;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
