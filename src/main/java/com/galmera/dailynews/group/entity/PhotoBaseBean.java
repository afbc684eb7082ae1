/*
 * Holds one dated batch of album items, pairing a date with its PhotoBean list, which PhotoAdapter
 * shows as one group.
 */
package com.galmera.dailynews.group.entity;

import java.util.List;

/**
 * 相册里同一时间上传的一组照片（findPhotoPageByDate 的 rows）
 */
public class PhotoBaseBean {
    private String date;
    private List<PhotoBean> photoList;

    public String getDate() {
        return date;
    }

    public List<PhotoBean> getPhotoList() {
        return photoList;
    }
}
