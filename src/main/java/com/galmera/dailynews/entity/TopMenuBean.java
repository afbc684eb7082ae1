/*
 * Describes the top menu as a three-level tree. The top level is groups keyed by bottom-bar type,
 * each group is split by position, and each position holds menu buttons that may carry a dropdown.
 * Every nested type exposes only getters, so the tree is read as received. The button type Data is
 * the same type that tabBean.Data keeps in its three menu lists.
 */
package com.galmera.dailynews.entity;

import java.util.List;

/**
 * 顶部菜单，缓存为 "##newTopMenu"：按底部栏 type 分组，每组分左、中、右
 */
public class TopMenuBean {

    private List<OneMenus> data;

    public List<OneMenus> getData() {
        return data;
    }

    /**
     * 一个底部栏 type 下的菜单
     */
    public static class OneMenus {

        /**
         * Bottom-bar type string that this group belongs to. It is compared as text with a tab's
         * type.
         */
        private String type;

        private List<TwoMenus> menus;

        public String getType() {
            return type;
        }

        public List<TwoMenus> getMenus() {
            return menus;
        }
    }

    /**
     * 一个位置（left / right / 中间）的菜单
     */
    public static class TwoMenus {

        /**
         * Position name that decides which part of the top bar these buttons go to.
         */
        private String position;

        private List<Data> menus;

        public String getPosition() {
            return position;
        }

        public List<Data> getMenus() {
            return menus;
        }
    }

    /**
     * 菜单按钮，可带下拉子菜单
     */
    public static class Data {

        private String functionName;

        private String imgUrl;

        private String linkUrl;

        private List<subMenuBean> subMenus;

        public String getFunctionName() {
            return functionName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public List<subMenuBean> getSubMenus() {
            return subMenus;
        }
    }

    /**
     * 下拉子菜单
     */
    public static class subMenuBean {

        /**
         * Has the same three fields as Data but no list of its own, so dropdowns go only one level
         * deep.
         */
        private String functionName;

        private String imgUrl;

        private String linkUrl;

        public String getFunctionName() {
            return functionName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
