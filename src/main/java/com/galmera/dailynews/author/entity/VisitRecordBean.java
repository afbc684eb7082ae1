/*
 * Holds one page of visitor records together with a total. Each record names the visitor by id,
 * nickname and photo, with identity details and an update time. follow is the only field with a
 * setter, so a follow or unfollow can update the row without reloading.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 访客记录（谁看过我）
 */
public class VisitRecordBean {

    private List<VisitRecord> rows;
    private int total;//总页数

    public List<VisitRecord> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class VisitRecord {

        private String id;
        private String visitUser;//访客 id
        private String nickName;
        private String photo;
        /**
         * Kept as a string, so callers compare it with "1".
         */
        private String follow;//1 已关注
        private String identifyInfo;
        private String identifyRoleId;
        private String updateDate;

        public String getId() {
            return id;
        }

        public String getVisitUser() {
            return visitUser;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getIdentifyInfo() {
            return identifyInfo;
        }

        public String getIdentifyRoleId() {
            return identifyRoleId;
        }

        public String getUpdateDate() {
            return updateDate;
        }
    }
}
