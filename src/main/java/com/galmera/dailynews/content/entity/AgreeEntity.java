/*
 * Holds the reply for a list of users who liked something: a status code and a list of AgreeBean
 * entries, each giving a user's id, nickname and photo.
 */
package com.galmera.dailynews.content.entity;

import java.util.List;

/**
 * 点赞列表
 */
public class AgreeEntity {

    private int status;
    private List<AgreeBean> data;

    public int getStatus() {
        return status;
    }

    /**
     * Stays null unless the reply filled it.
     */
    public List<AgreeBean> getData() {
        return data;
    }

    /**
     * 点赞的用户
     */
    public static class AgreeBean {

        private String id;
        private String nickName;
        private String photo;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
