/*
 * One phone entry used both by the directory lists and by contact promotion. The name lives in
 * master and the avatar in icon, exposed as getName and getUrl. pinyin drives sorting and letter
 * headers.
 */
package com.galmera.dailynews.spread;

/**
 * 一个电话条目：便民黄页的号码（接口数据、本地拨号记录 "tel_history"），或手机通讯录的联系人
 */
public class Person {
    private String id;
    // 名称
    private String master;
    // 名称首字的拼音，非字母时为 "#"
    private String pinyin;
    private String mobile;
    private String telNum;
    // 拨打次数
    private int totalNum;
    // 头像
    private String icon;
    // 通讯录推广时是否勾选（不在接口数据里）
    private transient boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return master;
    }

    public void setName(String name) {
        this.master = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelNum() {
        return telNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getUrl() {
        return icon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
