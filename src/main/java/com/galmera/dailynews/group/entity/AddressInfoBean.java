/*
 * Holds one friend entry as read from the friends-list response, exposed through getters only,
 * with no setters.
 */
package com.galmera.dailynews.group.entity;

/**
 * 好友列表的一项（getFriendsList 的 rows）
 */
public class AddressInfoBean {
    private String friendId;
    private String friendName;
    private String friendPhoto;

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendPhoto() {
        return friendPhoto;
    }
}
