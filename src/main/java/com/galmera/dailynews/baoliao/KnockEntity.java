/*
 * Plain data holder for one item, with string fields filled from outside, two boolean flags that
 * start as false, and an int status that starts at 0.
 */
package com.galmera.dailynews.baoliao;

public class KnockEntity {

    private String createById;
    private String koPerson;
    /**
     * The comment count is kept as a String, so callers get back exactly the text that was set,
     * and null if it was never set.
     */
    private String commentNum;
    private String titleFilePath;
    private String koTitle;
    private String koPhone;
    private String id;
    private String koExamineStatusName;
    private String fileType;
    private String createDate;
    /**
     * The Boolean wrapper starts as false, so getEditAble returns null only if null is passed to
     * setEditAble.
     */
    private Boolean editAble=false;//是否可编辑
    /**
     * Also starts as false, so an item is unselected until setChecked changes it.
     */
    private Boolean checked=false;//是否被选择
    /**
     * Unlike the Boolean flags, this is a primitive int, so it reads 0 until setStatus is called.
     */
    private int status;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getEditAble() {
        return editAble;
    }

    public void setEditAble(Boolean editAble) {
        this.editAble = editAble;
    }



    public String getCreateById() {
        return createById;
    }

    public void setCreateById(String createById) {
        this.createById = createById;
    }

    public String getKoPerson() {
        return koPerson;
    }

    public void setKoPerson(String koPerson) {
        this.koPerson = koPerson;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getTitleFilePath() {
        return titleFilePath;
    }

    public void setTitleFilePath(String titleFilePath) {
        this.titleFilePath = titleFilePath;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKoExamineStatusName() {
        return koExamineStatusName;
    }

    public void setKoExamineStatusName(String koExamineStatusName) {
        this.koExamineStatusName = koExamineStatusName;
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
}
