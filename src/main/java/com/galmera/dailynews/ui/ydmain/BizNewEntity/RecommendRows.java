/*
 * Carries one content record as plain fields, each with a public getter and setter that do no
 * checks or conversion, so unset fields keep Java's defaults of 0, false or null. Live-room data
 * such as the cover, stream addresses, room and counters sits beside general article data such as
 * titles, column, publish state and behavior objects. The view type that getItemType reports is
 * the fileType field, so whoever builds the object chooses it through setFileType. The class
 * implements both HomeMultiItemEntity and NewDetailMultiItemEntity, so one instance can be passed
 * wherever either type is expected.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

public class RecommendRows implements HomeMultiItemEntity, NewDetailMultiItemEntity {

    /**
     * 直播界面信息
     */
    private String coverUrl;//封面
    private String liveUnitType;//直播单位类型
    private String liveUnit;//直播单位

    /**
     * The m3u8Url, flvUrl and rtmpUrl fields are independent: nothing here derives one from
     * another, so a record that fills only one leaves the other two null.
     */
    private String m3u8Url;//视频流
    private String flvUrl;//视频流
    private String rtmpUrl;//视频流
    /**
     * The push address is kept apart from the three play addresses and is never filled from them.
     */
    private String pushUrl;//推流地址
    /**
     * Nothing here links roomId to the id field below, so the two can hold different values.
     */
    private String roomId;


    /**
     * 直播相关
     */
    private String briefIntroduction; //简介
    /**
     * Stored as a raw string that nothing here parses or checks; the same holds for createDate,
     * updateDate, topTime and publishTime.
     */
    private String liveDate;//直播日期
    /**
     * Reads 0 when never set, which can't be told apart from an explicit zero.
     */
    private int liveFrequency;//直播频率
    /**
     * Holds text, not a boolean, so a check on live state has to compare strings, and null means
     * it was never set.
     */
    private String isLive;//直播状态

    /**
     * The three live counters start at 0, and their setters accept any int, including negatives,
     * without checks.
     */
    private int thumbsUpNumber;//点赞人数
    private int viewingNumber;//观看人数
    private int disThumbsUpNumber;//点踩人数


    /**
     * 基本行为
     */
    private int commentNumber;//评论人数
    private int followNumber;//关注人数

    private String id;
    /**
     * This field has two accessor pairs, isNewRecord/setNewRecord and
     * getIsNewRecord/setIsNewRecord, and both pairs read and write this one field.
     */
    private boolean isNewRecord;
    private String remarks;
    private String createDate;
    private String updateDate;
    private String title;
    private String titleFilePath;
    private String columnType;
    private String columnId;
    private String columnName;
    private String recommendKey;//推荐关键字
    /**
     * Both counts are kept as strings, so any arithmetic on them has to parse them first and must
     * handle null.
     */
    private String recommendCount;//推荐人数
    /**
     * These two flags are strings, unlike the int flags isPublish, isBehavior and isCollection
     * further down, so each kind needs its own comparison.
     */
    private String isAdvertisement;//是否广告
    private String advertisementCount;//广告点击次数
    private String isTop;//是否置顶
    private String url;//连接
    /**
     * Has no initializer, so it is 0 until setFileType runs; getItemType returns this same value,
     * which makes it the view type as well.
     */
    private int fileType;//类型
    private String dataSource;
    private String dataSourceIcon;
    private String videoCover;
    private String topTime;//置顶时间
    /**
     * An int status that reads 0 until it is set, with no range check on what the setter stores.
     */
    private int isPublish;//发布状态
    private String publishTime;//发布时间
    private String createById;//作者ID
    /**
     * This field is separate from briefIntroduction even though both are described as a summary,
     * and neither is copied into the other.
     */
    private String content;//简介
    private int isBehavior;//是否能搜索到
    private int isCollection;//是否收藏
    /**
     * Both behavior objects are held by reference: the setter stores the object it is given and
     * the getter returns that same object, so a change made through either side is seen by both.
     */
    private ContentBehavior contentBehavior;//文章评论行为
    private ContentBehaviorSimulation contentBehaviorSimulation;//文章评论行为模拟
    /**
     * Comments, simulated comments, article contents and advertisements are each a single string
     * here, not a list, and any structure inside them is left to whoever reads them.
     */
    private String contentComments;//评论
    private String contentCommentSimulations;//评论模拟行为
    private String contents;//文章内容
    private String advertisements;
    private String userType;//运营商

    /**
     * Boolean-style getter for the same field that getIsNewRecord returns.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    /**
     * Writes the same field as setIsNewRecord, so whichever setter runs last decides the value.
     */
    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public String getLiveUnitType() {
        return liveUnitType;
    }

    public void setLiveUnitType(String liveUnitType) {
        this.liveUnitType = liveUnitType;
    }

    public String getLiveUnit() {
        return liveUnit;
    }

    public void setLiveUnit(String liveUnit) {
        this.liveUnit = liveUnit;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    public int getLiveFrequency() {
        return liveFrequency;
    }

    public void setLiveFrequency(int liveFrequency) {
        this.liveFrequency = liveFrequency;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public int getThumbsUpNumber() {
        return thumbsUpNumber;
    }

    public void setThumbsUpNumber(int thumbsUpNumber) {
        this.thumbsUpNumber = thumbsUpNumber;
    }

    public int getViewingNumber() {
        return viewingNumber;
    }

    public void setViewingNumber(int viewingNumber) {
        this.viewingNumber = viewingNumber;
    }

    public int getDisThumbsUpNumber() {
        return disThumbsUpNumber;
    }

    public void setDisThumbsUpNumber(int disThumbsUpNumber) {
        this.disThumbsUpNumber = disThumbsUpNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    /**
     * This is the second setter for isNewRecord, and it and setNewRecord overwrite each other.
     */
    public void setIsNewRecord(boolean isNewRecord){
        this.isNewRecord = isNewRecord;
    }

    public boolean getIsNewRecord(){
        return isNewRecord;
    }

    public void setRemarks(String remarks){
        this.remarks = remarks;
    }

    public String getRemarks(){
        return remarks;
    }

    public void setCreateDate(String createDate){
        this.createDate = createDate;
    }

    public String getCreateDate(){
        return createDate;
    }

    public void setUpdateDate(String updateDate){
        this.updateDate = updateDate;
    }

    public String getUpdateDate(){
        return updateDate;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    public void setTitleFilePath(String titleFilePath){
        this.titleFilePath = titleFilePath;
    }

    public String getTitleFilePath(){
        return titleFilePath;
    }

    public void setColumnType(String columnType){
        this.columnType = columnType;
    }

    public String getColumnType(){
        return columnType;
    }

    public void setColumnId(String columnId){
        this.columnId = columnId;
    }

    public String getColumnId(){
        return columnId;
    }

    public void setColumnName(String columnName){
        this.columnName = columnName;
    }

    public String getColumnName(){
        return columnName;
    }

    public void setRecommendKey(String recommendKey){
        this.recommendKey = recommendKey;
    }

    public String getRecommendKey(){
        return recommendKey;
    }

    public void setRecommendCount(String recommendCount){
        this.recommendCount = recommendCount;
    }

    public String getRecommendCount(){
        return recommendCount;
    }

    public void setIsAdvertisement(String isAdvertisement){
        this.isAdvertisement = isAdvertisement;
    }

    public String getIsAdvertisement(){
        return isAdvertisement;
    }

    public void setAdvertisementCount(String advertisementCount){
        this.advertisementCount = advertisementCount;
    }

    public String getAdvertisementCount(){
        return advertisementCount;
    }

    public void setIsTop(String isTop){
        this.isTop = isTop;
    }

    public String getIsTop(){
        return isTop;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }

    /**
     * Changing fileType also changes what getItemType reports, because both return this one field.
     */
    public void setFileType(int fileType){
        this.fileType = fileType;
    }

    public int getFileType(){
        return fileType;
    }

    public void setDataSource(String dataSource){
        this.dataSource = dataSource;
    }

    public String getDataSource(){
        return dataSource;
    }

    public void setDataSourceIcon(String dataSourceIcon){
        this.dataSourceIcon = dataSourceIcon;
    }

    public String getDataSourceIcon(){
        return dataSourceIcon;
    }

    public void setVideoCover(String videoCover){
        this.videoCover = videoCover;
    }

    public String getVideoCover(){
        return videoCover;
    }

    public void setTopTime(String topTime){
        this.topTime = topTime;
    }

    public String getTopTime(){
        return topTime;
    }

    public void setIsPublish(int isPublish){
        this.isPublish = isPublish;
    }

    public int getIsPublish(){
        return isPublish;
    }

    public void setPublishTime(String publishTime){
        this.publishTime = publishTime;
    }

    public String getPublishTime(){
        return publishTime;
    }

    public void setCreateById(String createById){
        this.createById = createById;
    }

    public String getCreateById(){
        return createById;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getContent(){
        return content;
    }

    /**
     * Stores any int unchanged; a record that never had it set reads 0.
     */
    public void setIsBehavior(int isBehavior){
        this.isBehavior = isBehavior;
    }

    public int getIsBehavior(){
        return isBehavior;
    }

    /**
     * Stores any int unchanged; a record that never had it set reads 0.
     */
    public void setIsCollection(int isCollection){
        this.isCollection = isCollection;
    }

    public int getIsCollection(){
        return isCollection;
    }

    public void setContentBehavior(ContentBehavior contentBehavior){
        this.contentBehavior = contentBehavior;
    }

    public ContentBehavior getContentBehavior(){
        return contentBehavior;
    }

    public void setContentBehaviorSimulation(ContentBehaviorSimulation contentBehaviorSimulation){
        this.contentBehaviorSimulation = contentBehaviorSimulation;
    }

    public ContentBehaviorSimulation getContentBehaviorSimulation(){
        return contentBehaviorSimulation;
    }

    public void setContentComments(String contentComments){
        this.contentComments = contentComments;
    }

    public String getContentComments(){
        return contentComments;
    }

    public void setContentCommentSimulations(String contentCommentSimulations){
        this.contentCommentSimulations = contentCommentSimulations;
    }

    public String getContentCommentSimulations(){
        return contentCommentSimulations;
    }

    public void setContents(String contents){
        this.contents = contents;
    }

    public String getContents(){
        return contents;
    }

    public void setAdvertisements(String advertisements){
        this.advertisements = advertisements;
    }

    public String getAdvertisements(){
        return advertisements;
    }

    public void setUserType(String userType){
        this.userType = userType;
    }

    public String getUserType(){
        return userType;
    }

    /**
     * Returns fileType unchanged, the same value as getFileType, so an object that was never given
     * a type reports 0.
     */
    @Override
    public int getItemType() {
        return fileType ;
    }
}
