/*
 * Stores one push message's extra fields together with the raw JSON they came from, plus a read
 * state. All fields the constructor takes are set once there. readState is the only one with a
 * setter, so it alone can change afterward.
 */
package com.galmera.dailynews.message;

/**
 * 一条推送消息（极光推送的附加字段），存在 "pushmsg"+用户id 列表里
 */
public class HbbMessage {
    // 收到的原始附加字段 json
    private String jsonStr;
    private String msg_title;
    private String chatTime;
    private String newid;
    private String columnId;
    // 0 未读，1 已读
    private int readState;
    private String serviceType;
    private String userId;
    private String userPhoto;
    private String userName;
    private String msgType;
    private String msgSubType;
    private String fileType;
    private String url;
    private String filePath;
    // 活动推送
    private String activity_id;
    private String activity_name;
    private String activity_html;

    /**
     * Arguments are positional and most are Strings in a row, so swapping two, such as msgType and
     * msgSubType, still compiles. readState is the only int, in sixth place.
     */
    public HbbMessage(String jsonStr, String msg_title, String chatTime, String newid, String columnId, int readState,
                      String serviceType, String userId, String userPhoto, String userName, String msgType,
                      String msgSubType, String fileType, String url, String filePath) {
        this.jsonStr = jsonStr;
        this.msg_title = msg_title;
        this.chatTime = chatTime;
        this.newid = newid;
        this.columnId = columnId;
        this.readState = readState;
        this.serviceType = serviceType;
        this.userId = userId;
        this.userPhoto = userPhoto;
        this.userName = userName;
        this.msgType = msgType;
        this.msgSubType = msgSubType;
        this.fileType = fileType;
        this.url = url;
        this.filePath = filePath;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getChatTime() {
        return chatTime;
    }

    public String getNewid() {
        return newid;
    }

    public String getColumnId() {
        return columnId;
    }

    public int getReadState() {
        return readState;
    }

    /**
     * Changes this object in memory only; saving the updated list is left to whoever holds it.
     */
    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgSubType() {
        return msgSubType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_html() {
        return activity_html;
    }
}
