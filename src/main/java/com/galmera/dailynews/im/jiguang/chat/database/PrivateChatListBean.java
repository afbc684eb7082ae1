/*
 * Holds one private message record parsed from the server, plus two local fields set while the
 * chat list is built. getItemType returns the local item type, which multi-type lists use to pick
 * the row layout. time marks whether the row shows its timestamp.
 */
package com.galmera.dailynews.im.jiguang.chat.database;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 私信记录的一条（find_Users_history_Msg 的 data）
 */
public class PrivateChatListBean implements HomeMultiItemEntity {
    // PRIVATE：私信
    private String type;
    private String userName;
    private String userPhoto;
    private String remarks;
    private String createDate;
    // 以下为本地数据：条目类型（0 提示，1 我发的，2 对方发的）、是否显示时间
    private transient int itemType;
    private transient boolean time;

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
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

    public boolean isTime() {
        return time;
    }

    public void setTime(boolean time) {
        this.time = time;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
