/*
 * Describes one advertisement inside a list item: what to show (title, images, or a video with its
 * cover) and what a tap does. contentType chooses between opening linkUrl and showing content as a
 * web page. Every field is read through a getter only, and the class is Serializable so it can be
 * passed in an Intent or Bundle.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告内容（列表中广告条目的 advetiseContent）
 */
public class AdvetiseContent implements Serializable {

    private String id;

    private String title;

    /**
     * Read index 0 as the video URL only for a video ad; otherwise each entry is an image.
     */
    private List<String> titleFilepath;     //图片；视频广告时第一项为视频地址

    private String videoCover;

    private int contentType;                //2 打开链接 linkUrl，否则展示 content 网页

    private String linkUrl;

    private String content;

    private String external;                //下载地址或电话

    private String advertiser;              //广告主

    private String typeColor;               //“广告”标签颜色，如 #ff0000

    private String remarks;

    private String createDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTitleFilepath() {
        return titleFilepath;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getContentType() {
        return contentType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getContent() {
        return content;
    }

    public String getExternal() {
        return external;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getTypeColor() {
        return typeColor;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }
}
