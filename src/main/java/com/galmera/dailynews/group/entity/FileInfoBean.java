/*
 * Holds one group file row from the file list. getItemType returns 0 to pick the file layout in a
 * mixed list. The transient load flag is set locally through setLoad, and transient fields are
 * skipped by Gson serialization.
 */
package com.galmera.dailynews.group.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 群文件（chatGroupfile/findList 的 rows）
 */
public class FileInfoBean implements HomeMultiItemEntity {
    private String id;
    private String fileName;
    private long fileSize;
    private String url;
    private String videoCover;
    private String createDate;
    private String nickName;
    private String createById;
    // 本设备上已有该文件（不在接口数据里）
    private transient boolean load;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateById() {
        return createById;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    // 文件条目（item_file_group_wj）
    @Override
    public int getItemType() {
        return 0;
    }
}
