/*
 * Holds recommended-follow data. RecommendData groups users under a role id, and each
 * LatestRegUsers is one user row in a multi-type list. The outer class has no fields and only
 * groups the two nested types. A user row defaults to the ITEM_27 layout, and setFileType can
 * change that.
 */
package com.galmera.dailynews.follow;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 推荐关注
 */
public class RecommendEntity {

    /**
     * 按认证角色分组的推荐用户
     */
    public static class RecommendData {

        private String roleId;
        /**
         * Users recommended for this role. Each entry is a LatestRegUsers row that can go straight
         * into the list.
         */
        private List<LatestRegUsers> userList;

        public String getRoleId() {
            return roleId;
        }

        public List<LatestRegUsers> getUserList() {
            return userList;
        }
    }

    /**
     * 推荐的用户
     */
    public static class LatestRegUsers implements HomeMultiItemEntity {

        private String id;
        private String nickName;
        private String photo;
        private String identifyInfo;     //认证信息
        private String remarks;          //简介
        /**
         * The String count and the int fans are kept apart. Nothing here reconciles them, so a
         * reader must use whichever one its source fills.
         */
        private String fansCount;        //粉丝数（部分接口）
        private int fans;                //粉丝数（部分接口）
        /**
         * Compare it with "1". A setter lets a follow tap update the row in place.
         */
        private String followedByMe;     //"1" 已关注
        private boolean hasInvited;      //邀请回答时是否已勾选
        /**
         * Starts as ITEM_27, so rows use the recommend layout unless setFileType overrides it.
         */
        private int fileType = ITEM_27;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getIdentifyInfo() {
            return identifyInfo;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getFansCount() {
            return fansCount;
        }

        public void setFansCount(String fansCount) {
            this.fansCount = fansCount;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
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

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        /**
         * Returns fileType, so the same class can render with different layouts in different
         * lists.
         */
        @Override
        public int getItemType() {
            return fileType;
        }
    }
}
