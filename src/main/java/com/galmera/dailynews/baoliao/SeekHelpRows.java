/*
 * Holds one help request: its text, image paths, contact phone, reply and two status codes, all
 * kept as strings. The class has only getters, so nothing in it sets the fields.
 */
package com.galmera.dailynews.baoliao;

/**
 * 一条求助记录
 */
public class SeekHelpRows {

    private String content;         //求助内容
    /**
     * Split on commas to get each image path.
     */
    private String filePath;        //图片，逗号分隔
    private String linkPhone;       //联系电话
    private String replyContent;    //回复内容
    private String replyDate;       //回复时间
    /**
     * Both status fields are strings, so compare them with equals against "1" or "2", not as
     * numbers.
     */
    private String status;          //1未处理 2已处理 其它不予处理
    private String publishStatus;   //0未处理 1已处理 其它不予处理
    private String updateDate;

    public String getContent() {
        return content;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getStatus() {
        return status;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
