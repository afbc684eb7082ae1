/*
 * Holds the fields of one detail record, each behind a plain getter and setter. It also holds a
 * list of attachment entries, each with an id, an image and a url. No method does more than read
 * or write its own field, so every value is exactly what a caller or a deserializer last stored.
 */
package com.galmera.dailynews.baoliao;

import java.util.List;

public class DetailEntity {

    private String koOpintion;
    private String koAppraiseTime;
    private String koAppraise;
    /**
     * Stored as an int, while koExamineStatusName holds a separate text. Setting one does not
     * update the other.
     */
    private int koExamineStatus;
    private String koBasePhone;
    private String koAppraiseStar;
    private String koGrade;
    private String koExamineStatusName;
    private String koResult;
    private String timeCount;



    /**
     * As an int, koSecrecy starts at 0, not null, until it is set.
     */
    private int koSecrecy;
    private String koRegion;
    private String koTypeName;
    private String koPerson;
    private String koTitle;
    private String koPhone;
    private String koContent;
    private String id;


    /**
     * Unlike the other String fields, which start as null, this one starts as an empty string, so
     * getTitleFilePath returns a non-null value until setTitleFilePath stores null.
     */
    private String titleFilePath = "";

    private String fileType;
    private String createDate;
    /**
     * An int that defaults to 0 when never set.
     */
    private int followedByMe;
    /**
     * Null until setKoEnclosureUrllist is called; callers must check before iterating.
     */
    private List<Urllist> koEnclosureUrllist;

    public String getKoOpintion() {
        return koOpintion;
    }

    public void setKoOpintion(String koOpintion) {
        this.koOpintion = koOpintion;
    }

    public String getKoAppraiseTime() {
        return koAppraiseTime;
    }

    public void setKoAppraiseTime(String koAppraiseTime) {
        this.koAppraiseTime = koAppraiseTime;
    }

    public String getKoAppraise() {
        return koAppraise;
    }

    public void setKoAppraise(String koAppraise) {
        this.koAppraise = koAppraise;
    }

    public int getKoExamineStatus() {
        return koExamineStatus;
    }

    public void setKoExamineStatus(int koExamineStatus) {
        this.koExamineStatus = koExamineStatus;
    }

    public String getKoBasePhone() {
        return koBasePhone;
    }

    public void setKoBasePhone(String koBasePhone) {
        this.koBasePhone = koBasePhone;
    }

    public String getKoAppraiseStar() {
        return koAppraiseStar;
    }

    public void setKoAppraiseStar(String koAppraiseStar) {
        this.koAppraiseStar = koAppraiseStar;
    }

    public String getKoGrade() {
        return koGrade;
    }

    public void setKoGrade(String koGrade) {
        this.koGrade = koGrade;
    }

    public String getKoExamineStatusName() {
        return koExamineStatusName;
    }

    public void setKoExamineStatusName(String koExamineStatusName) {
        this.koExamineStatusName = koExamineStatusName;
    }

    public String getKoResult() {
        return koResult;
    }

    public void setKoResult(String koResult) {
        this.koResult = koResult;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public int getKoSecrecy() {
        return koSecrecy;
    }

    public String getTitleFilePath() {
        return titleFilePath;
    }

    public void setTitleFilePath(String titleFilePath) {
        this.titleFilePath = titleFilePath;
    }

    public void setKoSecrecy(int koSecrecy) {
        this.koSecrecy = koSecrecy;
    }

    public String getKoRegion() {
        return koRegion;
    }

    public void setKoRegion(String koRegion) {
        this.koRegion = koRegion;
    }

    public String getKoTypeName() {
        return koTypeName;
    }

    public void setKoTypeName(String koTypeName) {
        this.koTypeName = koTypeName;
    }

    public String getKoPerson() {
        return koPerson;
    }

    public void setKoPerson(String koPerson) {
        this.koPerson = koPerson;
    }

    public String getKoTitle() {
        return koTitle;
    }

    public void setKoTitle(String koTitle) {
        this.koTitle = koTitle;
    }

    public String getKoPhone() {
        return koPhone;
    }

    public void setKoPhone(String koPhone) {
        this.koPhone = koPhone;
    }

    public String getKoContent() {
        return koContent;
    }

    public void setKoContent(String koContent) {
        this.koContent = koContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getFollowedByMe() {
        return followedByMe;
    }

    public void setFollowedByMe(int followedByMe) {
        this.followedByMe = followedByMe;
    }

    public List<Urllist> getKoEnclosureUrllist() {
        return koEnclosureUrllist;
    }

    public void setKoEnclosureUrllist(List<Urllist> koEnclosureUrllist) {
        this.koEnclosureUrllist = koEnclosureUrllist;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing DetailEntity and cannot
     * be created without one.
     */
    class Urllist {

        private String id;
        private String img;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
