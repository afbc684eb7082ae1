/*
 * Holds one content record as private fields, each with a plain getter and setter and no checks or
 * conversion. Strings, ints, one boolean, a list and two nested objects, ContentBehavior and
 * ContentBehaviorSimulation, sit side by side. Until a setter runs, references are null, ints 0
 * and the boolean false. ImagesBean in this package declares the same fields.
 */
package com.galmera.dailynews.content.entity;

import java.util.List;

public class Data {
    /**
     * Stored as a string, so ids are compared with equals, not ==.
     */
    private String id;
    /**
     * The only boolean field; it is false until set.
     */
    private boolean isNewRecord;
    private String remarks;
    /**
     * createDate, updateDate, topTime and publishTime are raw strings with no parsing here, so
     * callers that order by date have to convert them.
     */
    private String createDate;
    private String updateDate;
    private String title;
    private String titleFilePath;
    private String columnType;
    private String columnId;
    private String columnName;
    private String recommendKey;
    /**
     * recommendCount is a string while advertisementCount is an int, so the two counts are read
     * and compared differently.
     */
    private String recommendCount;
    /**
     * The flag-like fields differ in type: isAdvertisement and isTop are strings, while isPublish,
     * isBehavior and isCollection are ints. Checks must compare against the matching type.
     */
    private String isAdvertisement;
    private int advertisementCount;
    private String isTop;
    private String url;
    /**
     * A plain int that is 0 until a setter runs, so 0 cannot be told apart from an unset value.
     */
    private int fileType;
    private String dataSource;
    private String dataSourceIcon;
    private String videoCover;
    private String topTime;
    private int isPublish;
    private String publishTime;
    private String createById;
    private String content;
    private int isBehavior;
    private int isCollection;
    /**
     * Nested objects held by reference. Their getters return the same instance, so changes made
     * through them show up in this record.
     */
    private ContentBehavior contentBehavior;
    private ContentBehaviorSimulation contentBehaviorSimulation;
    /**
     * contentComments, contentCommentSimulations and contents are single strings here, not lists;
     * any structure inside them is left to the caller.
     */
    private String contentComments;
    private String contentCommentSimulations;
    private String contents;
    private List<String> advertisements;
    private String userType;     //用户类型

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public boolean getIsNewRecord() {
        return isNewRecord;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleFilePath(String titleFilePath) {
        this.titleFilePath = titleFilePath;
    }

    public String getTitleFilePath() {
        return titleFilePath;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setRecommendKey(String recommendKey) {
        this.recommendKey = recommendKey;
    }

    public String getRecommendKey() {
        return recommendKey;
    }

    public void setRecommendCount(String recommendCount) {
        this.recommendCount = recommendCount;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public void setIsAdvertisement(String isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public String getIsAdvertisement() {
        return isAdvertisement;
    }

    /**
     * Stores the int as given with no range check, so a negative count passes through.
     */
    public void setAdvertisementCount(int advertisementCount) {
        this.advertisementCount = advertisementCount;
    }

    public int getAdvertisementCount() {
        return advertisementCount;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsTop() {
        return isTop;
    }

    /**
     * Stored as given; no format check is made on the address.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSourceIcon(String dataSourceIcon) {
        this.dataSourceIcon = dataSourceIcon;
    }

    public String getDataSourceIcon() {
        return dataSourceIcon;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public String getTopTime() {
        return topTime;
    }

    /**
     * Accepts any int; nothing here restricts isPublish to particular values.
     */
    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setCreateById(String createById) {
        this.createById = createById;
    }

    public String getCreateById() {
        return createById;
    }

    /**
     * content and contents are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIsBehavior(int isBehavior) {
        this.isBehavior = isBehavior;
    }

    public int getIsBehavior() {
        return isBehavior;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setContentBehavior(ContentBehavior contentBehavior) {
        this.contentBehavior = contentBehavior;
    }

    public ContentBehavior getContentBehavior() {
        return contentBehavior;
    }

    public void setContentBehaviorSimulation(ContentBehaviorSimulation contentBehaviorSimulation) {
        this.contentBehaviorSimulation = contentBehaviorSimulation;
    }

    public ContentBehaviorSimulation getContentBehaviorSimulation() {
        return contentBehaviorSimulation;
    }

    public void setContentComments(String contentComments) {
        this.contentComments = contentComments;
    }

    public String getContentComments() {
        return contentComments;
    }

    public void setContentCommentSimulations(String contentCommentSimulations) {
        this.contentCommentSimulations = contentCommentSimulations;
    }

    public String getContentCommentSimulations() {
        return contentCommentSimulations;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }

    /**
     * Stores the caller's list itself, not a copy, and getAdvertisements hands the same list back,
     * so edits on either side are shared. It is null until set.
     */
    public void setAdvertisements(List<String> advertisements) {
        this.advertisements = advertisements;
    }

    public List<String> getAdvertisements() {
        return advertisements;
    }

    /**
     * The setter stores whatever string it is given, null included.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

}
