/*
 * Models the JSON reply for a content detail: status and message wrap one Data, which carries the
 * article or answer with its flags, media lists, comments and activity fields. Data also serves as
 * one row in a multi-type list through getItemType. The nested Contents, ContentVideoInfo and
 * ReporterBean types hold the ad, video and reporter entries that Data lists. Values arrive from
 * deserialization and are read through getters, and only a few Data fields have setters so they
 * can be changed after loading.
 */
package com.galmera.dailynews.content;

import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻详情（/a/contentApi/getBy/{id}，问答、活动详情同一结构）
 */
public class NewDetail {

    /**
     * status and message have no setters, so they keep whatever the parser wrote.
     */
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * 详情内容；问答列表里的一条回答也是它
     */
    public static class Data implements NewDetailMultiItemEntity, Serializable {

        /**
         * Data and the nested entry types are Serializable so a Data can travel in an Intent or
         * Bundle. Java serialization also walks contentBehavior and contentComments, so
         * ContentBehavior and NewComents.Rows must be serializable as well, or writing a Data
         * throws NotSerializableException.
         */
        private String id;
        private String title;
        private String titleFilePath;    // 标题图，多张用逗号分隔
        private String content;
        private String remarks;
        private String columnId;
        private int fileType;
        private String dataSource;
        private String dataSourceIcon;
        private String videoCover;
        private String publishTime;
        private String deviceType;
        private String createById;
        private String createUser;
        private String createUserPhoto;
        private String identifyInfo;    // 认证信息
        private String registerType;
        /**
         * The flags use 1 in two senses: isAgree, isComment, isShare and isConnection mark what is
         * forbidden, while followedByMe, isAgreeByMe and isCollection mark the current user's
         * state. An int that is never set stays 0, which reads as allowed and not yet done.
         */
        private int followedByMe;    // 1 已关注
        private int isAgree;    // 1 不允许点赞
        private int isAgreeByMe;    // 1 我已点赞
        private int isCollection;    // 1 已收藏
        private int isComment;    // 1 不允许评论
        private int isShare;    // 1 不允许分享
        private int isConnection;    // 1 不允许收藏
        private int isPublish;
        /**
         * points is a String, so it must be parsed before any arithmetic, and an unset value is
         * null rather than 0.
         */
        private String points;    // 阅读可得积分
        private ContentBehavior contentBehavior;    // 互动内容
        /**
         * The list fields stay null unless the reply fills them, so check for null before
         * iterating.
         */
        private List<Contents> advertisements;    // 广告
        private List<String> audioInfo;    // 音频地址
        private List<ContentVideoInfo> contentVideoInfo;    // 视频
        private List<ReporterBean> reporterList;    // 记者
        private List<NewComents.Rows> contentComments;    // 回答下的评论
        private int subContentCount;    // 回答数
        private boolean hasNext;    // 是否还有下一条回答
        private int agreeByParentCreater;    // 提问者是否点赞
        private String parentCreatByid;    // 提问者id
        private String parentCreater;    // 提问者
        private String imRoomId;    // 聊天室id
        private int liveClickCount;    // 直播人气
        /**
         * startTime, endTime and publishTime are raw Strings; comparing or ordering them needs
         * parsing first.
         */
        private String startTime;    // 活动开始时间
        private String endTime;    // 活动结束时间
        private String address;    // 活动地点
        private int actyState;    // 活动状态
        private int joinState;    // 报名状态

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public String getContent() {
            return content;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getColumnId() {
            return columnId;
        }

        public int getFileType() {
            return fileType;
        }

        /**
         * Data has eight setters, for fileType, dataSource, videoCover, createUser, registerType,
         * followedByMe, isAgreeByMe and isCollection; every other field is read-only after
         * deserialization.
         */
        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public String getDataSourceIcon() {
            return dataSourceIcon;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getCreateById() {
            return createById;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateUserPhoto() {
            return createUserPhoto;
        }

        public String getIdentifyInfo() {
            return identifyInfo;
        }

        public String getRegisterType() {
            return registerType;
        }

        public void setRegisterType(String registerType) {
            this.registerType = registerType;
        }

        public int getFollowedByMe() {
            return followedByMe;
        }

        public void setFollowedByMe(int followedByMe) {
            this.followedByMe = followedByMe;
        }

        public int getIsAgree() {
            return isAgree;
        }

        public int getIsAgreeByMe() {
            return isAgreeByMe;
        }

        /**
         * Setting this changes only this in-memory object; nothing in this class sends the change
         * anywhere.
         */
        public void setIsAgreeByMe(int isAgreeByMe) {
            this.isAgreeByMe = isAgreeByMe;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public int getIsComment() {
            return isComment;
        }

        public int getIsShare() {
            return isShare;
        }

        public int getIsConnection() {
            return isConnection;
        }

        public int getIsPublish() {
            return isPublish;
        }

        public String getPoints() {
            return points;
        }

        public ContentBehavior getContentBehavior() {
            return contentBehavior;
        }

        public List<Contents> getAdvertisements() {
            return advertisements;
        }

        public List<String> getAudioInfo() {
            return audioInfo;
        }

        public List<ContentVideoInfo> getContentVideoInfo() {
            return contentVideoInfo;
        }

        public List<ReporterBean> getReporterList() {
            return reporterList;
        }

        public List<NewComents.Rows> getContentComments() {
            return contentComments;
        }

        public int getSubContentCount() {
            return subContentCount;
        }

        /**
         * The getter for the boolean hasNext takes the is-prefix form, so bean-style tools see a
         * property called hasNext.
         */
        public boolean isHasNext() {
            return hasNext;
        }

        public int getAgreeByParentCreater() {
            return agreeByParentCreater;
        }

        public String getParentCreatByid() {
            return parentCreatByid;
        }

        public String getParentCreater() {
            return parentCreater;
        }

        public String getImRoomId() {
            return imRoomId;
        }

        public int getLiveClickCount() {
            return liveClickCount;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public int getActyState() {
            return actyState;
        }

        public int getJoinState() {
            return joinState;
        }

        @Override
        public int getItemType() {
            // Always returns ANSWER, whatever the content is, so in a multi-type adapter every
            // Data, news or activity detail included, gets the answer view type.
            return ANSWER;
        }
    }

    /**
     * 详情页的广告
     */
    public static class Contents implements Serializable {

        /**
         * Serializable because Data's advertisements list has to serialize along with Data.
         */
        private String title;
        private String titleFilePath;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 内容里的视频
     */
    public static class ContentVideoInfo implements Serializable {

        private String src;
        private String coverUrl;
        /**
         * timeLen is kept as a String; using it as a number needs parsing.
         */
        private String timeLen;

        public String getSrc() {
            return src;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTimeLen() {
            return timeLen;
        }
    }

    /**
     * 记者
     */
    public static class ReporterBean implements Serializable {

        private String name;
        private String photo;

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }
    }

    public static class NewSocial {
    }
}
