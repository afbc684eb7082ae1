/*
 * Holds a list of records and is itself a home-list item with type 13. Each record inside is a
 * separate item with type 18, so the container and its rows can be told apart within one list.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 村志：按年份的记事列表
 */
public class CunZhiEntity implements HomeMultiItemEntity {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    @Override
    public int getItemType() {
        return 13;
    }

    public static class Rows implements HomeMultiItemEntity {

        private String id;
        private String content;
        private String createDate;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        @Override
        public int getItemType() {
            return 18;
        }
    }
}
