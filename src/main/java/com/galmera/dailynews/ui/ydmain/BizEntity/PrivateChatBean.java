/*
 * Read-only summary of one private chat. create_date is text holding milliseconds, so it has to be
 * parsed to a long before formatting or comparing, because string order differs from numeric order
 * when the lengths differ.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

/**
 * 私信会话：对方用户和最后一条消息
 */
public class PrivateChatBean {

    private String userId;          //对方 id

    private String nick_name;

    private String photo;

    private String remarks;         //最后一条消息

    private String create_date;     //毫秒时间戳

    public String getUserId() {
        return userId;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreate_date() {
        return create_date;
    }
}
