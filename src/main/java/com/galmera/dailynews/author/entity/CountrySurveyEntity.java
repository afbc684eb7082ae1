/*
 * Builds one display item for a survey list. The caller sets a title and an item type, and fills
 * the public lists field with CountrySurvey title and message pairs. getItemType returns the
 * stored type, which is 0 until it is set.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 村情村貌列表的条目：概况、作物、简介
 */
public class CountrySurveyEntity implements HomeMultiItemEntity {

    private int itemType;
    private String title;

    /**
     * Starts as an empty list, so callers can add entries without a null check.
     */
    public List<CountrySurvey> lists = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static class CountrySurvey {

        private int itemType;
        private String title;
        private String message;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
