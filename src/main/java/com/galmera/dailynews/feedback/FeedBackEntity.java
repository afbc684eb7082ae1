/*
 * Read-only support reply with two text/time pairs: remarks with updateDate, and content with
 * createDate. A reader uses the pair that matches where the reply came from.
 */
package com.galmera.dailynews.feedback;

/**
 * 客服回复：意见反馈用 remarks/updateDate，在线客服用 content/createDate
 */
public class FeedBackEntity {

    private String remarks;
    private String updateDate;
    private String content;
    private String createDate;

    public String getRemarks() {
        return remarks;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
