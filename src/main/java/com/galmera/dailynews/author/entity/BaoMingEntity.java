/*
 * Holds a paged list of people who signed up, read from a response's data field. BaomingData is
 * itself a detail-list item with fixed type 11. Each Rows entry instead takes its item type from
 * fileType, which defaults to 0 until the caller sets it.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

import java.util.List;

/**
 * 活动报名列表
 */
public class BaoMingEntity {

    private BaomingData data;

    public BaomingData getData() {
        return data;
    }

    /**
     * 报名分页数据，在详情页中作为“已报名”条目显示
     */
    public static class BaomingData implements NewDetailMultiItemEntity {

        private List<Rows> rows;
        private int total;

        public List<Rows> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        @Override
        public int getItemType() {
            return 11;
        }
    }

    /**
     * 报名人
     */
    public static class Rows implements NewDetailMultiItemEntity {

        private String userId;
        private String userName;
        private String headImgUrl;

        /**
         * Not part of the person's data. It is only the type this row reports to the detail list
         * through getItemType.
         */
        private int fileType;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        @Override
        public int getItemType() {
            return fileType;
        }
    }
}
