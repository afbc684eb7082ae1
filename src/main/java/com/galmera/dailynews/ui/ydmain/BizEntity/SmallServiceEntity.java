/*
 * Wraps the mini-programs configured for a column as one list entry that always reports item type
 * ITEM_38. data holds the entries, each with display fields, a launch mode, share settings, and
 * timers for a close button and auto-close. columId records the source column; type can be set but
 * not read back.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目配置的小程序（生活服务）
 */
public class SmallServiceEntity implements HomeMultiItemEntity, Serializable {

    /**
     * Public and given no default, so it is null until assigned.
     */
    public List<SmallEntiry> data;

    private String columId;

    private int type;   //0 爆料栏目头部，-1 其他栏目

    public String getColumId() {
        return columId;
    }

    public void setColumId(String columId) {
        this.columId = columId;
    }

    /**
     * getItemType ignores this value and returns ITEM_38 either way.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return ITEM_38;
    }

    /**
     * Serializable like its wrapper, since serializing the wrapper also serializes every element
     * of data.
     */
    public static class SmallEntiry implements Serializable {

        private String id;
        private String title;
        private String iconUrl;                 //图标
        private int position;                   //位置：1 列表头部 2/3/4 底部 9 中间弹出
        /**
         * A string, so compare it with "1" or "2" as text, not as numbers.
         */
        private String authorityType;           //1 应用内 2 h5地址
        private String h5Url;
        private String keyWords;
        private String shareUrl;
        private String shareTitle;
        private String shareImgUrl;
        private int isShareClose;               //是否关闭分享
        private String payUrl;
        private String redirectColumnId;        //跳转的栏目
        private int isClose;                    //1 显示关闭按钮
        /**
         * In seconds; for example, 3 shows the close button three seconds after the mini-program
         * opens.
         */
        private int timingShowCloseBtn;         //几秒后显示关闭按钮
        /**
         * Also in seconds; for example, 10 closes the mini-program after ten seconds.
         */
        private int timingSmallProgramClose;    //几秒后自动关闭

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getPosition() {
            return position;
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

        public String getPayUrl() {
            return payUrl;
        }

        public String getRedirectColumnId() {
            return redirectColumnId;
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
    }
}
