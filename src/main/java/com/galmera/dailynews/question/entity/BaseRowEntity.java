/*
 * Holds one question or answer row: ids, titles, content, a file path, creator details, a nested
 * BehaviorEntity with its counts, and an int type that decides how the row is laid out. Several
 * text fields start as empty strings or "0" so display code can use them without null checks.
 * Others start as null, including url, id, fileType, createUser, createUserPhoto, parentContentId
 * and dataSourceIcon. The type is never derived inside the class; callers assign it, for example
 * from whether titleFilePath is empty.
 */
package com.galmera.dailynews.question.entity;

public class BaseRowEntity {

    /**
     * Row type values are 1 for a text-only row and 2 for a row with an image; a row never given a
     * type keeps 0, which matches neither.
     */
    public static final int QUES_TYPE_TEXT = 1;
    public static final int QUES_TYPE_TEXTIMAGE = 2;

    private int fragmentMenu = 1;// 设置在哪个界面布局
    private int type;

    private String url;
    private String id;//;	问题编号
    private String title = "";//;	问题标题
    private String parentTitle = "";//;	父问题标题
    private String content = "";//;	内容
    /**
     * Kept as a string, so callers must parse it before any arithmetic; it starts as "0" rather
     * than null.
     */
    private String subContentCount = "0";//;	子内容数量
    private String fileType;//;	文件类型
    /**
     * May hold several paths separated by commas; the answer list cuts it down to the part before
     * the first comma when that part is not empty.
     */
    private String titleFilePath = "";//;	文件路径
    private String createDate = "";
    private String createById = "";
    private String createUser;
    private String createUserPhoto;
    private String parentContentId;
    private String dataSourceIcon;
    /**
     * Null until set, so getContentBehavior can return null.
     */
    private BehaviorEntity contentBehavior;

    public String getDataSourceIcon() {
        return dataSourceIcon;
    }

    public String getCreateById() {
        return createById;
    }

    public void setCreateById(String createById) {
        this.createById = createById;
    }

    public void setDataSourceIcon(String dataSourceIcon) {
        this.dataSourceIcon = dataSourceIcon;
    }

    public String getParentContentId() {
        return parentContentId;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUserPhoto() {
        return createUserPhoto;
    }

    public void setCreateUserPhoto(String createUserPhoto) {
        this.createUserPhoto = createUserPhoto;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public BehaviorEntity getContentBehavior() {
        return contentBehavior;
    }

    public void setContentBehavior(BehaviorEntity contentBehavior) {
        this.contentBehavior = contentBehavior;
    }

    public String getTitleFilePath() {
        return titleFilePath;
    }

    public void setTitleFilePath(String titleFilePath) {
        this.titleFilePath = titleFilePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSubContentCount() {
        return subContentCount;
    }

    public void setSubContentCount(String subContentCount) {
        this.subContentCount = subContentCount;
    }

    public int getFragmentMenu() {
        return fragmentMenu;
    }

    public void setFragmentMenu(int fragmentMenu) {
        this.fragmentMenu = fragmentMenu;
    }
}
