/*
 * Holds the list of mini programs recommended on a content page. Each RecommendSmalls gives its
 * title, icon, how to open it, its share settings and the timing for its close button and
 * automatic closing. The reply carries only data, with no status field.
 */
package com.galmera.dailynews.content.entity;

import java.util.List;

/**
 * 内容页推荐的小程序
 */
public class RecommendSmallsBean {

    /**
     * Stays null unless the reply includes data, so check for null before iterating.
     */
    private List<RecommendSmalls> data;

    public List<RecommendSmalls> getData() {
        return data;
    }

    public static class RecommendSmalls {

        private String id;
        private String title;
        private String iconUrl;    //图标
        /**
         * authorityType is a String, so compare it with "2", not with the number 2.
         */
        private String authorityType;    //2 = h5地址
        private String h5Url;
        private String keyWords;
        private String shareUrl;
        private String shareTitle;
        private String shareImgUrl;
        /**
         * isShareClose and isClose are ints, so an unset value reads as 0.
         */
        private int isShareClose;    //是否关闭分享
        private int isClose;    //1 = 显示关闭按钮
        /**
         * Both timers are ints, and an unset value also reads as 0, so it cannot be told apart
         * from an explicit zero.
         */
        private int timingShowCloseBtn;    //几秒后显示关闭按钮
        private int timingSmallProgramClose;    //几秒后自动关闭
        /**
         * position is kept as a String, not a number.
         */
        private String position;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getAuthorityType() {
            return authorityType;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getKeyWords() {
            return keyWords;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public int getIsShareClose() {
            return isShareClose;
        }

        public int getIsClose() {
            return isClose;
        }

        public int getTimingShowCloseBtn() {
            return timingShowCloseBtn;
        }

        public int getTimingSmallProgramClose() {
            return timingSmallProgramClose;
        }

        public String getPosition() {
            return position;
        }
    }
}
