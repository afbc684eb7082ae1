/*
 * A plain record of one entry: id, nickname, comment, file path, photo and date, plus an int type
 * and agreement fields, each behind a getter and setter. The three constants name type values 1001
 * to 1003. The type field starts at 0 and matches none of them until setType runs.
 */
package com.galmera.dailynews.content.entity;

/**
 * 转发信息实体类
 */
public class ForwardEntity {

    /**
     * These are three distinct codes for the type field. setType accepts any int, so values
     * outside 1001 to 1003 are stored unchanged.
     */
    public static final int TYPE_FORWARD = 1001;
    public static final int TYPE_COMMENT = 1002;
    public static final int TYPE_AGREE = 1003;

    private String id;
    private String nickName;
    private String relayComment;
    private String filePath;
    private String userPhoto;
    private String createDate;
    private int type;
    private int isAgreeByme = 0;  //是否赞同本人观点
    private int agreeWithCount = 0;  //赞同人数
    private String coreContentId;  //观点主属性id

    public int getIsAgreeByme() {
        return isAgreeByme;
    }

    public String getCoreContentId() {
        return coreContentId;
    }

    public void setCoreContentId(String coreContentId) {
        this.coreContentId = coreContentId;
    }

    /**
     * There is no check that the value is 0 or 1; any int is kept.
     */
    public void setIsAgreeByme(int isAgreeByme) {
        this.isAgreeByme = isAgreeByme;
    }

    public int getAgreeWithCount() {
        return agreeWithCount;
    }

    /**
     * Stores the count unchecked, so a negative value is kept.
     */
    public void setAgreeWithCount(int agreeWithCount) {
        this.agreeWithCount = agreeWithCount;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRelayComment() {
        return relayComment;
    }

    public void setRelayComment(String relayComment) {
        this.relayComment = relayComment;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
