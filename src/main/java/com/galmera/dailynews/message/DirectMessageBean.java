/*
 * One private-message item, used both as a conversation entry and as a chat message. It holds
 * sender fields, text, dates, and UI flags for sent state, notices and edit selection. getItemType
 * turns those flags into a row type for a multi-type list, and notice takes precedence over
 * direction. issuccess starts true, so a message counts as sent unless something marks it failed.
 */
package com.galmera.dailynews.message;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 私信会话列表的一项，也是私信聊天里的一条消息
 */
public class DirectMessageBean implements HomeMultiItemEntity {
    private String id;
    private String userId;
    private String userName;
    private String userPhoto;
    private String remarks;
    private String createDate;
    private String updateDate;
    // 对方发来的
    private boolean comMeg;
    // 发送成功
    private boolean issuccess = true;
    // 新消息 / 提示条目
    private boolean notice;
    // 编辑时勾选
    private boolean checkCollection;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setComMeg(boolean comMeg) {
        this.comMeg = comMeg;
    }

    public boolean isIssuccess() {
        return issuccess;
    }

    public void setIssuccess(boolean issuccess) {
        this.issuccess = issuccess;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public boolean isCheckCollection() {
        return checkCollection;
    }

    public void setCheckCollection(boolean checkCollection) {
        this.checkCollection = checkCollection;
    }

    // 0 对方的消息（左），1 我的消息（右），2 提示
    @Override
    public int getItemType() {
        // Checked first, so a notice item is type 2 whatever comMeg says.
        if (notice) {
            return 2;
        }
        // For example, comMeg false and notice false give 1, the right-hand own-message row. Since
        // comMeg defaults to false, a bean never marked as received shows as mine.
        return comMeg ? 0 : 1;
    }
}
