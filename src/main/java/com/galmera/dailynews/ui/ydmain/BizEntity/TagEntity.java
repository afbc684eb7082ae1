/*
 * Holds a list of tag entries with a status code and presents them as one home-list item of type
 * ITEM_40; each nested TagBean carries an id, the id of the column it belongs to, and the tag name
 * in remarks.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 标签（热词）列表
 */
public class TagEntity implements HomeMultiItemEntity, Serializable {

    private int status;

    public List<TagBean> data;

    public int getStatus() {
        return status;
    }

    public List<TagBean> getData() {
        return data;
    }

    @Override
    public int getItemType() {
        // The type is a constant, so every TagEntity reports the same view type to the list,
        // whatever data it holds.
        return ITEM_40;
    }

    public static class TagBean implements Serializable {

        private String id;

        private String columnId;

        private String remarks;     //标签名

        public String getId() {
            return id;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
