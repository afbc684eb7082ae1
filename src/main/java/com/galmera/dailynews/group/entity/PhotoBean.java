/*
 * Holds one album item. A non-empty videoCover makes PhotoAdapter treat the item as a video, and
 * createById decides whether a member may delete it.
 */
package com.galmera.dailynews.group.entity;

/**
 * 相册里的一张照片或一段视频
 */
public class PhotoBean {
    private String id;
    private String url;
    // 视频封面，图片时为空
    private String videoCover;
    private String headImg;
    private String nickName;
    private String createById;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateById() {
        return createById;
    }
}
