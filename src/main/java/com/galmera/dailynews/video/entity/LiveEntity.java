/*
 * Holds one live broadcast's details: titles and images, the live stream and replay addresses, two
 * chat room ids, and counters. Only isAgreeByMe has a setter, so the like state is the one field a
 * page can change after the object is filled.
 */
package com.galmera.dailynews.video.entity;

/**
 * 直播详情（/a/appLive/info/{id} 的 data）
 */
public class LiveEntity {

    private String title;
    private String remarks;
    private String streamName;
    private String imgUrl;
    private String headImageUrl;
    private String updateDate;
    private String m3u8Url;          // 直播流地址
    private String backUrl;          // 回看地址，逗号分隔
    private String imRoomId;         // 聊天室
    private String articleImRoomId;  // 图文直播聊天室
    private int status;              // 1 直播中
    private int clickCount;
    private int shareCount;
    private int onlineNum;
    private int isAgreeByMe;         // 1 已点赞

    public String getTitle() {
        return title;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    public String getArticleImRoomId() {
        return articleImRoomId;
    }

    public int getStatus() {
        return status;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getIsAgreeByMe() {
        return isAgreeByMe;
    }

    /**
     * Changes only this object; no request is made here.
     */
    public void setIsAgreeByMe(int isAgreeByMe) {
        this.isAgreeByMe = isAgreeByMe;
    }
}
