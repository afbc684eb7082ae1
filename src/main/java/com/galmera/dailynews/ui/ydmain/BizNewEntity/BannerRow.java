/*
 * Holds a list of Rows and a tab name for one banner entry, and reports its item type through
 * getItemType, which is 13 unless setFileType changes it.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class BannerRow implements HomeMultiItemEntity{

        private List<Rows> list = new ArrayList<>();
        private int fileType = 13;
        private String tabName;
        private String tabId;
        /**
         * Returns the internal list itself rather than a copy, so callers add entries to it in
         * place.
         */
        public List<Rows> getList() {
            return list;
        }
        public void setFileType(int fileType){
                this.fileType = fileType;
        }

        @Override
        public int getItemType() {
                return fileType;
        }

        public String getTabName() {
                return tabName;
        }

        public void setTabName(String tabName) {
                this.tabName = tabName;
        }
}
