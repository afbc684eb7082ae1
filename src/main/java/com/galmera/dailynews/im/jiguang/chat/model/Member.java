/*
 * Model for one member row, filled by Gson or by hand. It also represents friends in the picker
 * and the "add" and "del" marker tiles. getItemType returns fileType, which lists use to choose
 * the row kind; SelectFriendActivity sets it to 1 for checkable entries.
 */
package com.galmera.dailynews.im.jiguang.chat.model;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 群成员（findMembers 的 rows，memberInfo 的 data）
 */
public class Member implements HomeMultiItemEntity {
    // 用户 id；群设置里的加号、减号用 "add"、"del"
    private String id;
    private String nickName;
    private String photo;
    // creater / admin / member
    private String role;
    // 1：已禁言
    private int isSilence;
    // 列表条目类型，1：可勾选的成员
    private int fileType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRole() {
        return role;
    }

    public int getIsSilence() {
        return isSilence;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public int getItemType() {
        return fileType;
    }
}
