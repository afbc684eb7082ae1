/*
 * Holds one promotion-history entry: when it was created, the invited user's name and how they
 * were invited, as an int code. It is filled only through the three-argument constructor and has
 * no setters.
 */
package com.galmera.dailynews.promotionlist.entity;

/**
 * 推广历史的一条
 */
public class FootBody {

    private String createDate;
    private String sharedUserName;
    private int type;//1 扫码 2 手机号 3 邀请码

    public FootBody() {
    }

    public FootBody(String createDate, String sharedUserName, int type) {
        this.createDate = createDate;
        this.sharedUserName = sharedUserName;
        this.type = type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSharedUserName() {
        return sharedUserName;
    }

    public int getType() {
        return type;
    }
}
