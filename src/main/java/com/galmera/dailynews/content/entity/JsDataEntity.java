/*
 * Collects content and user details, set one at a time, for a web page that asks for them. The
 * class has setters only, so its values leave by serializing the whole object.
 */
package com.galmera.dailynews.content.entity;

/**
 * 网页 getmsg 时带上的内容、用户信息
 */
public class JsDataEntity {

    /**
     * Fields that are never set stay null. Renaming a field such as cloumnId or platfrom changes
     * the key that any reflective serializer writes.
     */
    private String contentId;
    private String cloumnId;
    private String subjectId;
    private String userId;
    private String userName;
    private String tel;
    private String platfrom;
    private String position;
    private String client;
    private String questionIdList;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCloumnId(String cloumnId) {
        this.cloumnId = cloumnId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPlatfrom(String platfrom) {
        this.platfrom = platfrom;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setQuestionIdList(String questionIdList) {
        this.questionIdList = questionIdList;
    }
}
