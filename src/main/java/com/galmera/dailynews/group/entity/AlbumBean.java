/*
 * Holds one group album row. getItemType returns 1, so a mixed list can tell albums apart from
 * files, which report 0.
 */
package com.galmera.dailynews.group.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 群相册（findAlbumPage 的 rows）
 */
public class AlbumBean implements HomeMultiItemEntity {
    private String id;
    private String name;
    private String remarks;
    private int fileNum;
    private String coverPath;
    private String createById;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getFileNum() {
        return fileNum;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getCreateById() {
        return createById;
    }

    // 相册条目（item_file_group_xc）
    @Override
    public int getItemType() {
        return 1;
    }
}
