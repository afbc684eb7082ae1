/*
 * A user row for the follow and fan lists. getItemType always returns ITEM_0, so every FollowBean
 * shares one layout. The fan count, the follow state and the invite flag are mutable, so a row can
 * be updated in place and redrawn without fetching it again.
 */
package com.galmera.dailynews.follow;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 关注 / 粉丝列表里的用户
 */
public class FollowBean implements HomeMultiItemEntity {

    private String id;
    private String nickName;
    private String photo;
    private String remarks;          //简介
    private String identifyInfo;     //认证信息
    private int fansCount;           //粉丝数
    /**
     * Stored as a String, not a boolean, so it must be compared with "1". Null or any other value
     * is not the followed state.
     */
    private String followedByMe;     //"1" 已关注
    /**
     * Local selection state for the invite flow; it is not part of what the server sends.
     */
    private boolean hasInvited;      //邀请回答时是否已勾选

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getIdentifyInfo() {
        return identifyInfo;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getFollowedByMe() {
        return followedByMe;
    }

    public void setFollowedByMe(String followedByMe) {
        this.followedByMe = followedByMe;
    }

    public boolean isHasInvited() {
        return hasInvited;
    }

    public void setHasInvited(boolean hasInvited) {
        this.hasInvited = hasInvited;
    }

    /**
     * Fixed at ITEM_0, unlike RecommendEntity.LatestRegUsers, whose row type can be changed.
     */
    @Override
    public int getItemType() {
        return ITEM_0;
    }
}
