/*
 * Holds a list of Rows, returned as the same mutable list so entries are added in place, and
 * reports 11 as its item type, which has no setter.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HorizontalNewRow implements HomeMultiItemEntity{

        private List<Rows> list = new ArrayList<>();
        private int fileType = 11;

        public List<Rows> getList() {
            return list;
        }

        @Override
        public int getItemType() {
                return fileType;
        }
}
