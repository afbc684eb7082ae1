/*
 * One entry in a horizontal list of recommended authors, carrying an id, nickname, photo,
 * verification text and bio.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;

/**
 * 推荐作者（横向列表）
 */
public class ShowUserBean implements HomeMultiItemEntity, Serializable {

    private String id;

    private String nickName;

    private String photo;

    private String identifyInfo;    //认证信息

    private String remarks;         //简介

    private int itemType;           //0 作者 1 末尾的“更多”

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIdentifyInfo() {
        return identifyInfo;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * The view type is not fixed: it is 0 for an author and 1 for the trailing more entry.
     * getItemType returns whatever was last set here, and 0 if nothing was set.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
