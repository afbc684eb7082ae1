/*
 * One invited user as it arrives in the history response. Unlike FootBody, the method code here is
 * a String, so it must be converted before comparing it with FootBody's int type.
 */
package com.galmera.dailynews.promotionlist.entity;

/**
 * 推广历史中被邀请的用户
 */
public class RowsEntity {

    private String createDate;
    private String sharedUserName;
    private String type;//1 扫码 2 手机号 3 邀请码

    public String getCreateDate() {
        return createDate;
    }

    public String getSharedUserName() {
        return sharedUserName;
    }

    public String getType() {
        return type;
    }
}
