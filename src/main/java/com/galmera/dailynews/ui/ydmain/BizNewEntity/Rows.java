/*
 * Holds one feed row as a mutable JavaBean: a content item with its title, media paths,
 * live-stream details, counters, per-user flags and nested relay and behaviour objects, plus lists
 * for banners, buttons and showcase users or videos. Nearly every member is a getter and setter
 * pair with no checks, so whatever a setter receives, including null, comes back unchanged. Three
 * getters differ: getTitleFilePath, getDataSourceIcon and getVideoCover put the file server base
 * in front of a non-empty relative path and store the result back in the field. getItemType hands
 * fileType to the multi-item contract, and equals, hashCode and toString cover most fields but
 * leave out the five lists declared first and columName, smallProgramId and imgNum.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import android.text.TextUtils;

import com.galmera.dailynews.ui.ydmain.BizEntity.ColumBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.ContentRelayEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Implements HomeMultiItemEntity so a row can report a view type, and Serializable so instances
 * can go through Java serialization. No serialVersionUID is declared, so the runtime derives one
 * from the class shape, and adding or removing a field makes earlier serialized forms unreadable.
 * Serializing also needs every non-null object the row refers to, such as the ColumBean lists,
 * ContentBehavior or AdvetiseContent, to be serializable itself, or a NotSerializableException is
 * thrown.
 */
public class Rows implements HomeMultiItemEntity, Serializable {

    /**
     * Banner entries. This list and the four declared after it are left out of equals, hashCode
     * and toString, so two rows that differ only in these lists compare equal and hash alike.
     */
    private List<ColumBean> banner;

    /**
     * The setter stores the caller's list reference without copying it, so later changes the
     * caller makes to that list show through getInfoButton, and the other way round.
     */
    private List<ColumBean> infoButton;

    private List<ColumBean> serviceButton;

    /**
     * Stays null until setShowUserList is called, because no default is assigned; callers should
     * check for null before iterating.
     */
    private List<ShowUserBean> showUserList;

    private List<ShowVideoBean> showList;


    /**
     * Compared in equals through ContentRelayEntity's own equals, so whether two rows with relays
     * match depends on that class; if it does not override equals, only the same instance matches.
     */
    private ContentRelayEntity contentRelay;
    /**
     * Compared with List.equals, which checks size and then each element in order through the
     * element's equals, so the same users in a different order make the rows unequal.
     */
    private List<RelayUserList> relayUserList;
    private String contentType;
    private String seeId;
    /**
     * The explicit 0 matches the int default; the setter accepts any value, including negatives,
     * without checks.
     */
    private int brotherContentCount = 0;
    private String parentTitle;
    private String parentCreaterPhoto;

    /**
     * The field keeps the is prefix while its accessors are isCheckCollection and
     * setCheckCollection. Tools that map by field name therefore see isCheckCollection, while
     * tools that map by accessor name see checkCollection.
     */
    private boolean isCheckCollection;

    /**
     * Starts false and is compared in equals and hashed in hashCode, so toggling it changes
     * equality and the hash. A row held in a HashSet or used as a HashMap key has to be removed
     * before the toggle and added back afterwards, or later lookups miss it.
     */
    private boolean isCheck = false;
    /**
     * A separate field from columnName further down; this one is outside equals, hashCode and
     * toString, so setting it never changes equality.
     */
    private String columName;
    private String smallProgramId;

    /**
     * Like columName and smallProgramId, this count is not part of equals, hashCode or toString.
     */
    private int imgNum = 0;

    public int getImgNum() {
        return imgNum;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    public String getSmallProgramId() {
        return smallProgramId;
    }

    public void setSmallProgramId(String smallProgramId) {
        this.smallProgramId = smallProgramId;
    }

    public String getColumName() {
        return columName;
    }

    public void setColumName(String columName) {
        this.columName = columName;
    }


    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * row's banner data.
     */
    public List<ColumBean> getBanner() {
        return banner;
    }

    public void setBanner(List<ColumBean> banner) {
        this.banner = banner;
    }

    public List<ColumBean> getInfoButton() {
        return infoButton;
    }

    public void setInfoButton(List<ColumBean> infoButton) {
        this.infoButton = infoButton;
    }

    public List<ColumBean> getServiceButton() {
        return serviceButton;
    }

    public void setServiceButton(List<ColumBean> serviceButton) {
        this.serviceButton = serviceButton;
    }

    public List<ShowUserBean> getShowUserList() {
        return showUserList;
    }

    public void setShowUserList(List<ShowUserBean> showUserList) {
        this.showUserList = showUserList;
    }

    /**
     * May return null when setShowList was never called; no empty-list default is substituted.
     */
    public List<ShowVideoBean> getShowList() {
        return showList;
    }

    public void setShowList(List<ShowVideoBean> showList) {
        this.showList = showList;
    }


    public ContentRelayEntity getContentRelay() {
        return contentRelay;
    }

    public void setContentRelay(ContentRelayEntity contentRelay) {
        this.contentRelay = contentRelay;
    }

    public List<RelayUserList> getRelayUserList() {
        return relayUserList;
    }

    public void setRelayUserList(List<RelayUserList> relayUserList) {
        this.relayUserList = relayUserList;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSeeId() {
        return seeId;
    }

    public void setSeeId(String seeId) {
        this.seeId = seeId;
    }

    public int getBrotherContentCount() {
        return brotherContentCount;
    }

    /**
     * Stores the value as given; nothing here keeps it in step with subContentCount or any list
     * size.
     */
    public void setBrotherContentCount(int brotherContentCount) {
        this.brotherContentCount = brotherContentCount;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getParentCreaterPhoto() {
        return parentCreaterPhoto;
    }

    public void setParentCreaterPhoto(String parentCreaterPhoto) {
        this.parentCreaterPhoto = parentCreaterPhoto;
    }

    public boolean isCheckCollection() {
        return isCheckCollection;
    }

    public void setCheckCollection(boolean checkCollection) {
        isCheckCollection = checkCollection;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private int isComment = 0;    //是否允许评论

    private int isShare = 0;    //是否允许分享

    /**
     * Int flag defaulting to 0 with no interpretation here; like isComment, isShare and isAgree,
     * it takes part in equals and hashCode on its own.
     */
    private int isConnection = 0;

    /**
     * Distinct from isAgreeByMe and agreeCount; the three are set, compared and hashed
     * independently, and none is derived from another.
     */
    private int isAgree = 0;


    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getIsConnection() {
        return isConnection;
    }

    public void setIsConnection(int isConnection) {
        this.isConnection = isConnection;
    }

    public int getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    private String showLimit;

    public String getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(String showLimit) {
        this.showLimit = showLimit;
    }

    /**
     * Compared in equals through AdvetiseContent's own equals and printed in toString through its
     * toString.
     */
    private AdvetiseContent advetiseContent;

    public AdvetiseContent getAdvetiseContent() {
        return advetiseContent;
    }

    public void setAdvetiseContent(AdvetiseContent advetiseContent) {
        this.advetiseContent = advetiseContent;
    }

    private String imRoomId;//房间ID
    private String articleImRoomId;//新闻内容房间ID

    /**
     * Defaults to 0; the setter accepts any int without range checks.
     */
    private int modality = 0;

    public String getImRoomId() {
        return imRoomId;
    }

    public void setImRoomId(String imRoomId) {
        this.imRoomId = imRoomId;
    }

    public String getArticleImRoomId() {
        return articleImRoomId;
    }

    public void setArticleImRoomId(String articleImRoomId) {
        this.articleImRoomId = articleImRoomId;
    }

    public int getModality() {
        return modality;
    }

    public void setModality(int modality) {
        this.modality = modality;
    }


    private String liveSource;

    public String getLiveSource() {
        return liveSource;
    }

    public void setLiveSource(String liveSource) {
        this.liveSource = liveSource;
    }

    /**
     * 直播状态
     */
    private int liveType = 10;

    /**
     * Returns 10 until setLiveType is called, because the field is declared with 10 rather than
     * the int default 0.
     */
    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    private int subContentCount;

    public int getSubContentCount() {
        return subContentCount;
    }

    public void setSubContentCount(int subContentCount) {
        this.subContentCount = subContentCount;
    }

    /**
     * Compared with Objects.equals, so two rows that both leave it null count as equal on this
     * field.
     */
    private String registerType;

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    private int followedByMe;

    public int getFollowedByMe() {
        return followedByMe;
    }

    public void setFollowedByMe(int followedByMe) {
        this.followedByMe = followedByMe;
    }

    private String parentContentId;

    public String getParentContentId() {
        return parentContentId;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    /**
     * Only a stored flag. Nothing here sets it from titleFilePath, titlefilepath or
     * titlefilepathJson, so it holds whatever the setter last received, and false before any call.
     */
    private boolean filePathNotNull;

    public boolean isFilePathNotNull() {
        return filePathNotNull;
    }

    public void setFilePathNotNull(boolean filePathNotNull) {
        this.filePathNotNull = filePathNotNull;
    }


    /**
     * Returned exactly as stored; unlike videoCover, a relative value gets no file server prefix.
     */
    private String videoCoverUrl;

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private int hasLiked;

    public int getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(int hasLiked) {
        this.hasLiked = hasLiked;
    }

    /**
     * Stored without range checks, so a negative index or a pageSize of 0 is kept as given.
     */
    private int fromIndex;

    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private String headImgUrl;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }


    private String originId;

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    private String operationType;

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    private String currentUserId;

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }


    /**
     * Kept by reference; the setter does not copy it, and equals compares it element by element in
     * order.
     */
    private List<String> likeNames;

    public List<String> getLikeNames() {
        return likeNames;
    }

    public void setLikeNames(List<String> likeNames) {
        this.likeNames = likeNames;
    }


    private String identifyInfo;

    public String getIdentifyInfo() {
        return identifyInfo;
    }

    public void setIdentifyInfo(String identifyInfo) {
        this.identifyInfo = identifyInfo;
    }

    /**
     * A list kept apart from the single titlefilepath and titleFilePath strings; nothing here
     * keeps them consistent.
     */
    private List<String> titlefilepathJson;

    public List<String> getTitlefilepathJson() {
        return titlefilepathJson;
    }

    public void setTitlefilepathJson(List<String> titlefilepathJson) {
        this.titlefilepathJson = titlefilepathJson;
    }

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Differs from titleFilePath only in letter case, but it is a separate field, and its getter
     * returns the raw value with no server prefix.
     */
    private String titlefilepath;

    public String getTitlefilepath() {
        return titlefilepath;
    }

    public void setTitlefilepath(String titlefilepath) {
        this.titlefilepath = titlefilepath;
    }

    private String onlyUser;

    public String getOnlyUser() {
        return onlyUser;
    }

    public void setOnlyUser(String onlyUser) {
        this.onlyUser = onlyUser;
    }


    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String publishUserId;

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    /**
     * One of three separate comment counts, with commtents and commentNumber; each has its own
     * setter, and all three take part in equals.
     */
    private int commentNo;

    public int getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(int commentNo) {
        this.commentNo = commentNo;
    }

    /**
     * Independent of likes, thumbsUpNumber and agreeCount; setting one never updates the others.
     */
    private int likeNo;

    public int getLikeNo() {
        return likeNo;
    }

    public void setLikeNo(int likeNo) {
        this.likeNo = likeNo;
    }

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private int commtents;

    public int getCommtents() {
        return commtents;
    }

    public void setCommtents(int commtents) {
        this.commtents = commtents;
    }

    private int likes;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    private int transponds;

    public int getTransponds() {
        return transponds;
    }

    public void setTransponds(int transponds) {
        this.transponds = transponds;
    }

    private int timeLen;

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    private String isHot;

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    private String createUserPhoto;

    public String getCreateUserPhoto() {
        return createUserPhoto;
    }

    public void setCreateUserPhoto(String createUserPhoto) {
        this.createUserPhoto = createUserPhoto;
    }


    private String actyStateName;

    public String getActyStateName() {
        return actyStateName;
    }

    public void setActyStateName(String actyStateName) {
        this.actyStateName = actyStateName;
    }

    private String createUser;

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    private int isAgreeByMe;

    public int getIsAgreeByMe() {
        return isAgreeByMe;
    }

    public void setIsAgreeByMe(int isAgreeByMe) {
        this.isAgreeByMe = isAgreeByMe;
    }


    /**
     * Read through isReaded and written through setReaded, so accessor-based mapping sees the
     * property name readed.
     */
    private boolean isReaded;


    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    private int agreeCount;

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    /**
     * Reached through two accessor pairs, isNewRecord with setNewRecord and getIsNewRecord with
     * setIsNewRecord, which all read or write this same field.
     */
    private boolean isNewRecord;

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }


    private String liveUnitType; //直播所属单位类型

    public String getLiveUnitType() {
        return liveUnitType;
    }

    public void setLiveUnitType(String liveUnitType) {
        this.liveUnitType = liveUnitType;
    }

    private String liveUnit; //直播所属单位名称

    public String getLiveUnit() {
        return liveUnit;
    }

    public void setLiveUnit(String liveUnit) {
        this.liveUnit = liveUnit;
    }

    private String coverUrl; //封面图

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * The m3u8, flv and rtmp addresses are independent strings; nothing here chooses between them
     * or checks that any is set.
     */
    private String m3u8Url; //m3u8播放地址

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    private String flvUrl; //flv播放地址

    public String getFlvUrl() {
        return flvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }
    private String rtmpUrl; //rtmp播放地址

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }


    private String pushUrl; //推流地址

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }


    private String roomId; //聊天室ID

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String briefIntroduction; //简短说明

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }


    private String liveDate; //直播日期

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    private int liveFrequency; //直播次数

    public int getLiveFrequency() {
        return liveFrequency;
    }

    public void setLiveFrequency(int liveFrequency) {
        this.liveFrequency = liveFrequency;
    }

    /**
     * Held as a String rather than a boolean, so checks against it compare text, and null is a
     * possible value.
     */
    private String isLive; //是否直播中

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }


    private int thumbsUpNumber; //点赞数

    public int getThumbsUpNumber() {
        return thumbsUpNumber;
    }

    public void setThumbsUpNumber(int thumbsUpNumber) {
        this.thumbsUpNumber = thumbsUpNumber;
    }

    private int viewingNumber;    //围观数

    public int getViewingNumber() {
        return viewingNumber;
    }

    public void setViewingNumber(int viewingNumber) {
        this.viewingNumber = viewingNumber;
    }

    private int disThumbsUpNumber;    //踩数

    public int getDisThumbsUpNumber() {
        return disThumbsUpNumber;
    }

    public void setDisThumbsUpNumber(int disThumbsUpNumber) {
        this.disThumbsUpNumber = disThumbsUpNumber;
    }


    private int commentNumber;    //留言数

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }


    private int followNumber;

    public int getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }

    /**
     * Equality is not by id alone: two rows with the same id but a difference in any other
     * compared field are unequal.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Has the same effect as setNewRecord, because both assign the single isNewRecord field.
     */
    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public boolean getIsNewRecord() {
        return isNewRecord;
    }

    private String remarks;

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Kept as a string with no parsing or format check; updateDate, publishTime, topTime, opTime
     * and seeTime are handled the same way.
     */
    private String createDate;

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    private String updateDate;

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Holds the raw value from setTitleFilePath until getTitleFilePath first runs and replaces it
     * with the absolute form.
     */
    private String titleFilePath;

    public void setTitleFilePath(String titleFilePath) {
        this.titleFilePath = titleFilePath;
    }

    /**
     * Example: "pic/1.jpg" becomes the file server base followed by "pic/1.jpg". A second call
     * sees the http start and returns the stored value unchanged, as it does for a value that
     * already begins with https. Null and "" come back as they are.
     */
    public String getTitleFilePath() {
        // relative paths are resolved against the file server and cached in the field
        if (!TextUtils.isEmpty(titleFilePath) && !titleFilePath.startsWith("http")) {
            // Because the field itself is rewritten, equals, hashCode and toString, which read
            // fields directly, see the raw value before this getter has run and the prefixed one
            // after it.
            titleFilePath = "http://files.example:8360/" + titleFilePath;
        }
        return titleFilePath;
    }

    private String columnType;

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnType() {
        return columnType;
    }

    private String columnId;

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    private String columnName;

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    private String recommendKey;

    public void setRecommendKey(String recommendKey) {
        this.recommendKey = recommendKey;
    }

    public String getRecommendKey() {
        return recommendKey;
    }

    private String recommendCount;

    public void setRecommendCount(String recommendCount) {
        this.recommendCount = recommendCount;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    private String isAdvertisement;

    public void setIsAdvertisement(String isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public String getIsAdvertisement() {
        return isAdvertisement;
    }

    private String advertisementCount;

    public void setAdvertisementCount(String advertisementCount) {
        this.advertisementCount = advertisementCount;
    }

    public String getAdvertisementCount() {
        return advertisementCount;
    }

    private String isTop;

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsTop() {
        return isTop;
    }

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Also serves as the item type returned by getItemType, so setFileType decides the type a row
     * reports; it is 0 when never set.
     */
    private int fileType;

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    private String dataSource;

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    private String dataSourceIcon;

    public void setDataSourceIcon(String dataSourceIcon) {
        this.dataSourceIcon = dataSourceIcon;
    }

    /**
     * Follows the same rule as getTitleFilePath. A non-empty value not starting with http gets the
     * base prepended and is stored back, so repeated calls never add the prefix twice.
     */
    public String getDataSourceIcon() {

        // TextUtils.isEmpty is true for both null and "", so either skips the prefix and is
        // returned unchanged.
        if (!TextUtils.isEmpty(dataSourceIcon) && !dataSourceIcon.startsWith("http")) {
            // The startsWith test is case-sensitive: only a lowercase http start counts as
            // absolute, so an upper-case HTTP value or another scheme gets the base placed in
            // front of it.
            dataSourceIcon = "http://files.example:8360/" + dataSourceIcon;
        }

        return dataSourceIcon;
    }

    private String videoCover;

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    /**
     * setVideoCover stores a raw value again, so the next call to this getter prefixes that new
     * value once more if it is relative.
     */
    public String getVideoCover() {

        if (!TextUtils.isEmpty(videoCover) && !videoCover.startsWith("http")) {
            // Example: "v/c.png" is stored as the base followed by "v/c.png", and later calls
            // return that stored string as it is.
            videoCover = "http://files.example:8360/" + videoCover;
        }

        return videoCover;
    }

    private String topTime;

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public String getTopTime() {
        return topTime;
    }

    /**
     * Defaults to 0; the flag is compared and hashed like the other int fields.
     */
    private int isPublish = 0;

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getIsPublish() {
        return isPublish;
    }

    private String publishTime;

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    private String opTime;

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    private String seeTime;

    public String getSeeTime() {
        return seeTime;
    }

    public void setSeeTime(String seeTime) {
        this.seeTime = seeTime;
    }

    private String createById;

    public void setCreateById(String createById) {
        this.createById = createById;
    }

    public String getCreateById() {
        return createById;
    }

    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    private int isBehavior = 0;    //是否有互动

    public void setIsBehavior(int isBehavior) {
        this.isBehavior = isBehavior;
    }

    public int getIsBehavior() {
        return isBehavior;
    }

    private int isCollection = 0;   //是否收藏

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsCollection() {
        return isCollection;
    }


    private ContentBehavior contentBehavior;    //互动内容

    public void setContentBehavior(ContentBehavior contentBehavior) {
        this.contentBehavior = contentBehavior;
    }

    public ContentBehavior getContentBehavior() {
        return contentBehavior;
    }

    /**
     * Compared in equals through ContentBehaviorSimulation's own equals and printed in toString
     * through its toString.
     */
    private ContentBehaviorSimulation contentBehaviorSimulation;

    public void setContentBehaviorSimulation(ContentBehaviorSimulation contentBehaviorSimulation) {
        this.contentBehaviorSimulation = contentBehaviorSimulation;
    }

    public ContentBehaviorSimulation getContentBehaviorSimulation() {
        return contentBehaviorSimulation;
    }

    private String contentComments;    //评论内容

    public void setContentComments(String contentComments) {
        this.contentComments = contentComments;
    }

    public String getContentComments() {
        return contentComments;
    }

    /**
     * A single String, not a list, despite holding comment simulations; it is compared as text.
     */
    private String contentCommentSimulations;

    public void setContentCommentSimulations(String contentCommentSimulations) {
        this.contentCommentSimulations = contentCommentSimulations;
    }

    public String getContentCommentSimulations() {
        return contentCommentSimulations;
    }


    private String contents;

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }

    private String userType;    //用户类型

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Defaults to 0 and is accepted unchecked by the setter.
     */
    private int localNewsType = 0;

    public int getLocalNewsType() {
        return localNewsType;
    }

    public void setLocalNewsType(int localNewsType) {
        this.localNewsType = localNewsType;
    }

    /**
     * Starts as "0", so getType returns a non-null value unless setType(null) is called.
     */
    private String type = "0";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reports fileType as the view type, so a row whose fileType was never set reports 0. Changing
     * fileType after the row has been placed in a list changes the type it reports from then on.
     */
    @Override
    public int getItemType() {
        return fileType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes with getClass rather than instanceof, so an instance of a subclass
        // never equals a plain Rows, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        Rows rows = (Rows) o;
        // Compares primitives with == and objects with Objects.equals, which treats two nulls as
        // equal, and stops at the first mismatch. The five leading lists, columName,
        // smallProgramId and imgNum are not compared, so rows that differ only there are equal.
        // num is compared by Integer value.
        return isCheckCollection == rows.isCheckCollection && isCheck == rows.isCheck && isNewRecord == rows.isNewRecord && fileType == rows.fileType && isPublish == rows.isPublish && isBehavior == rows.isBehavior && isCollection == rows.isCollection && agreeCount == rows.agreeCount && liveFrequency == rows.liveFrequency && thumbsUpNumber == rows.thumbsUpNumber && viewingNumber == rows.viewingNumber && disThumbsUpNumber == rows.disThumbsUpNumber && commentNumber == rows.commentNumber && followNumber == rows.followNumber && isAgreeByMe == rows.isAgreeByMe && isReaded == rows.isReaded && timeLen == rows.timeLen && likes == rows.likes && commtents == rows.commtents && transponds == rows.transponds && commentNo == rows.commentNo && likeNo == rows.likeNo && filePathNotNull == rows.filePathNotNull && hasLiked == rows.hasLiked && fromIndex == rows.fromIndex && pageSize == rows.pageSize && followedByMe == rows.followedByMe && Objects.equals(registerType, rows.registerType) && subContentCount == rows.subContentCount && liveType == rows.liveType && modality == rows.modality && isComment == rows.isComment && isShare == rows.isShare && isConnection == rows.isConnection && isAgree == rows.isAgree && brotherContentCount == rows.brotherContentCount && localNewsType == rows.localNewsType && Objects.equals(num, rows.num) && Objects.equals(id, rows.id) && Objects.equals(remarks, rows.remarks) && Objects.equals(createDate, rows.createDate) && Objects.equals(updateDate, rows.updateDate) && Objects.equals(title, rows.title) && Objects.equals(parentTitle, rows.parentTitle) && Objects.equals(titleFilePath, rows.titleFilePath) && Objects.equals(columnType, rows.columnType) && Objects.equals(columnId, rows.columnId) && Objects.equals(columnName, rows.columnName) && Objects.equals(recommendKey, rows.recommendKey) && Objects.equals(recommendCount, rows.recommendCount) && Objects.equals(isAdvertisement, rows.isAdvertisement) && Objects.equals(advertisementCount, rows.advertisementCount) && Objects.equals(isTop, rows.isTop) && Objects.equals(url, rows.url) && Objects.equals(dataSource, rows.dataSource) && Objects.equals(dataSourceIcon, rows.dataSourceIcon) && Objects.equals(videoCover, rows.videoCover) && Objects.equals(topTime, rows.topTime) && Objects.equals(publishTime, rows.publishTime) && Objects.equals(opTime, rows.opTime) && Objects.equals(seeTime, rows.seeTime) && Objects.equals(seeId, rows.seeId) && Objects.equals(createById, rows.createById) && Objects.equals(content, rows.content) && Objects.equals(contentType, rows.contentType) && Objects.equals(contentBehavior, rows.contentBehavior) && Objects.equals(contentBehaviorSimulation, rows.contentBehaviorSimulation) && Objects.equals(contentComments, rows.contentComments) && Objects.equals(contentCommentSimulations, rows.contentCommentSimulations) && Objects.equals(contents, rows.contents) && Objects.equals(userType, rows.userType) && Objects.equals(advetiseContent, rows.advetiseContent) && Objects.equals(actyStateName, rows.actyStateName) && Objects.equals(liveUnitType, rows.liveUnitType) && Objects.equals(liveUnit, rows.liveUnit) && Objects.equals(coverUrl, rows.coverUrl) && Objects.equals(m3u8Url, rows.m3u8Url) && Objects.equals(flvUrl, rows.flvUrl) && Objects.equals(rtmpUrl, rows.rtmpUrl) && Objects.equals(pushUrl, rows.pushUrl) && Objects.equals(roomId, rows.roomId) && Objects.equals(briefIntroduction, rows.briefIntroduction) && Objects.equals(liveDate, rows.liveDate) && Objects.equals(isLive, rows.isLive) && Objects.equals(createUserPhoto, rows.createUserPhoto) && Objects.equals(createUser, rows.createUser) && Objects.equals(isHot, rows.isHot) && Objects.equals(identifyInfo, rows.identifyInfo) && Objects.equals(userId, rows.userId) && Objects.equals(publishUserId, rows.publishUserId) && Objects.equals(userName, rows.userName) && Objects.equals(groupId, rows.groupId) && Objects.equals(titlefilepath, rows.titlefilepath) && Objects.equals(onlyUser, rows.onlyUser) && Objects.equals(titlefilepathJson, rows.titlefilepathJson) && Objects.equals(originId, rows.originId) && Objects.equals(operationType, rows.operationType) && Objects.equals(cover, rows.cover) && Objects.equals(currentUserId, rows.currentUserId) && Objects.equals(likeNames, rows.likeNames) && Objects.equals(headImgUrl, rows.headImgUrl) && Objects.equals(videoCoverUrl, rows.videoCoverUrl) && Objects.equals(videoUrl, rows.videoUrl) && Objects.equals(parentContentId, rows.parentContentId) && Objects.equals(parentCreaterPhoto, rows.parentCreaterPhoto) && Objects.equals(liveSource, rows.liveSource) && Objects.equals(imRoomId, rows.imRoomId) && Objects.equals(articleImRoomId, rows.articleImRoomId) && Objects.equals(showLimit, rows.showLimit) && Objects.equals(relayUserList, rows.relayUserList) && Objects.equals(contentRelay, rows.contentRelay) && Objects.equals(type, rows.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal rows give equal hashes.
        // Objects.hash builds an array and boxes every primitive on each call, and it runs the
        // hashCode of the nested objects and lists, so a row in a hash collection must not change
        // any of these fields while it is stored.
        return Objects.hash(isCheckCollection, isCheck, num, id, isNewRecord, remarks, createDate, updateDate, title, parentTitle, titleFilePath, columnType, columnId, columnName, recommendKey, recommendCount, isAdvertisement, advertisementCount, isTop, url, fileType, dataSource, dataSourceIcon, videoCover, topTime, isPublish, publishTime, opTime, seeTime, seeId, createById, content, contentType, isBehavior, isCollection, contentBehavior, contentBehaviorSimulation, contentComments, contentCommentSimulations, contents, userType, agreeCount, advetiseContent, actyStateName, liveUnitType, liveUnit, coverUrl, m3u8Url, flvUrl, rtmpUrl, pushUrl, roomId, briefIntroduction, liveDate, liveFrequency, isLive, thumbsUpNumber, viewingNumber, disThumbsUpNumber, commentNumber, followNumber, isAgreeByMe, isReaded, createUserPhoto, createUser, isHot, identifyInfo, timeLen, likes, commtents, transponds, userId, publishUserId, commentNo, likeNo, userName, filePathNotNull, groupId, titlefilepath, onlyUser, titlefilepathJson, originId, operationType, cover, currentUserId, likeNames, headImgUrl, videoCoverUrl, videoUrl, hasLiked, fromIndex, pageSize, parentContentId, parentCreaterPhoto, followedByMe, registerType, subContentCount, liveType, liveSource, modality, imRoomId, articleImRoomId, showLimit, isComment, isShare, isConnection, isAgree, brotherContentCount, relayUserList, contentRelay, localNewsType, type);
    }

    @Override
    public String toString() {
        // Reads fields directly, so the three prefixed paths print raw or absolute depending on
        // whether their getters have run. Nested objects and lists print through their own
        // toString, and a null string inside quotes shows as 'null'.
        return "Rows{" +
                "isCheckCollection=" + isCheckCollection +
                ", isCheck=" + isCheck +
                ", num=" + num +
                ", id='" + id + '\'' +
                ", isNewRecord=" + isNewRecord +
                ", remarks='" + remarks + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", title='" + title + '\'' +
                ", parentTitle='" + parentTitle + '\'' +
                ", titleFilePath='" + titleFilePath + '\'' +
                ", columnType='" + columnType + '\'' +
                ", columnId='" + columnId + '\'' +
                ", columnName='" + columnName + '\'' +
                ", recommendKey='" + recommendKey + '\'' +
                ", recommendCount='" + recommendCount + '\'' +
                ", isAdvertisement='" + isAdvertisement + '\'' +
                ", advertisementCount='" + advertisementCount + '\'' +
                ", isTop='" + isTop + '\'' +
                ", url='" + url + '\'' +
                ", fileType=" + fileType +
                ", dataSource='" + dataSource + '\'' +
                ", dataSourceIcon='" + dataSourceIcon + '\'' +
                ", videoCover='" + videoCover + '\'' +
                ", topTime='" + topTime + '\'' +
                ", isPublish=" + isPublish +
                ", publishTime='" + publishTime + '\'' +
                ", opTime='" + opTime + '\'' +
                ", seeTime='" + seeTime + '\'' +
                ", seeId='" + seeId + '\'' +
                ", createById='" + createById + '\'' +
                ", content='" + content + '\'' +
                ", contentType='" + contentType + '\'' +
                ", isBehavior=" + isBehavior +
                ", isCollection=" + isCollection +
                ", contentBehavior=" + contentBehavior +
                ", contentBehaviorSimulation=" + contentBehaviorSimulation +
                ", contentComments='" + contentComments + '\'' +
                ", contentCommentSimulations='" + contentCommentSimulations + '\'' +
                ", contents='" + contents + '\'' +
                ", userType='" + userType + '\'' +
                ", agreeCount=" + agreeCount +
                ", advetiseContent=" + advetiseContent +
                ", actyStateName='" + actyStateName + '\'' +
                ", liveUnitType='" + liveUnitType + '\'' +
                ", liveUnit='" + liveUnit + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", m3u8Url='" + m3u8Url + '\'' +
                ", flvUrl='" + flvUrl + '\'' +
                ", rtmpUrl='" + rtmpUrl + '\'' +
                ", pushUrl='" + pushUrl + '\'' +
                ", roomId='" + roomId + '\'' +
                ", briefIntroduction='" + briefIntroduction + '\'' +
                ", liveDate='" + liveDate + '\'' +
                ", liveFrequency=" + liveFrequency +
                ", isLive='" + isLive + '\'' +
                ", thumbsUpNumber=" + thumbsUpNumber +
                ", viewingNumber=" + viewingNumber +
                ", disThumbsUpNumber=" + disThumbsUpNumber +
                ", commentNumber=" + commentNumber +
                ", followNumber=" + followNumber +
                ", isAgreeByMe=" + isAgreeByMe +
                ", isReaded=" + isReaded +
                ", createUserPhoto='" + createUserPhoto + '\'' +
                ", createUser='" + createUser + '\'' +
                ", isHot='" + isHot + '\'' +
                ", identifyInfo='" + identifyInfo + '\'' +
                ", timeLen=" + timeLen +
                ", likes=" + likes +
                ", commtents=" + commtents +
                ", transponds=" + transponds +
                ", userId='" + userId + '\'' +
                ", publishUserId='" + publishUserId + '\'' +
                ", commentNo=" + commentNo +
                ", likeNo=" + likeNo +
                ", userName='" + userName + '\'' +
                ", filePathNotNull=" + filePathNotNull +
                ", groupId='" + groupId + '\'' +
                ", titlefilepath='" + titlefilepath + '\'' +
                ", onlyUser='" + onlyUser + '\'' +
                ", titlefilepathJson=" + titlefilepathJson +
                ", originId='" + originId + '\'' +
                ", operationType='" + operationType + '\'' +
                ", cover='" + cover + '\'' +
                ", currentUserId='" + currentUserId + '\'' +
                ", likeNames=" + likeNames +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", videoCoverUrl='" + videoCoverUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", hasLiked=" + hasLiked +
                ", fromIndex=" + fromIndex +
                ", pageSize=" + pageSize +
                ", parentContentId='" + parentContentId + '\'' +
                ", parentCreaterPhoto='" + parentCreaterPhoto + '\'' +
                ", followedByMe=" + followedByMe +
                ", registerType=" + registerType +
                ", subContentCount=" + subContentCount +
                ", liveType=" + liveType +
                ", liveSource='" + liveSource + '\'' +
                ", modality=" + modality +
                ", imRoomId='" + imRoomId + '\'' +
                ", articleImRoomId='" + articleImRoomId + '\'' +
                ", showLimit='" + showLimit + '\'' +
                ", isComment=" + isComment +
                ", isShare=" + isShare +
                ", isConnection=" + isConnection +
                ", isAgree=" + isAgree +
                ", brotherContentCount=" + brotherContentCount +
                ", relayUserList=" + relayUserList +
                ", contentRelay=" + contentRelay +
                ", localNewsType=" + localNewsType +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Public field with no accessors, read and written directly. As an Integer it can be null,
     * which Objects.equals and Objects.hash handle without throwing.
     */
    public Integer num;
}
