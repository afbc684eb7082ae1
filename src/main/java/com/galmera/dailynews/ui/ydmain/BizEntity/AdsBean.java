/*
 * Holds an ad slot's remarks and a public list of files, each entry exposing one URL string.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.util.List;

/**
 * App 广告位（引导页、关于我们等）上的一条配置
 */
public class AdsBean {

    private String remarks;

    public List<FileData> fileList;

    public String getRemarks() {
        return remarks;
    }

    public static class FileData {

        private String url;     //图片地址，多张以逗号分隔

        public String getUrl() {
            return url;
        }
    }
}
