/*
 * A legacy news row whose public fileType doubles as its item type, so the multi-item type follows
 * whatever fileType holds.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

/**
 * 新闻（旧版列表条目）
 */
public class New implements NewDetailMultiItemEntity {

    public String title;

    public String dataSource;       //来源

    public String titleFilePath;    //标题图，多张以逗号分隔

    public int fileType;            //样式

    @Override
    public int getItemType() {
        return fileType;
    }
}
