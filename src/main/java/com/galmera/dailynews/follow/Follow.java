/*
 * One followed user, used as a row in a multi-type list. getItemType returns whatever fileType was
 * last set, and the list uses that value to pick the row layout. The name and the photo have
 * setters, so they can be replaced after parsing.
 */
package com.galmera.dailynews.follow;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 我关注的人
 */
public class Follow implements MultiItemEntity {

    private String followeduserid;       //被关注人id
    private String followedusername;     //被关注人昵称
    private String followedUserPhoto;    //被关注人头像
    private String identifyInfo;         //认证信息
    private String remarks;              //简介
    /**
     * Stays 0 until setFileType is called, so any row that is never set uses the type-0 layout.
     */
    private int fileType;                //列表里的 item 类型

    public String getFolloweduserid() {
        return followeduserid;
    }

    public String getFollowedusername() {
        return followedusername;
    }

    public void setFollowedusername(String followedusername) {
        this.followedusername = followedusername;
    }

    public String getFollowedUserPhoto() {
        return followedUserPhoto;
    }

    public void setFollowedUserPhoto(String followedUserPhoto) {
        this.followedUserPhoto = followedUserPhoto;
    }

    public String getIdentifyInfo() {
        return identifyInfo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns the stored fileType. The field name differs from the interface method, but the field
     * holds the row type.
     */
    @Override
    public int getItemType() {
        return fileType;
    }
}
