/*
 * Holds menu entries as a tree. Each OneMenu has an id, a name and a URL, and may hold child
 * OneMenu entries in subMenuList, so a caller can walk the tree recursively.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 作者主页底部菜单
 */
public class MenuEntity {

    public static class OneMenu {

        private String id;
        private String name;
        private String url;
        private List<OneMenu> subMenuList;//二级菜单

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public List<OneMenu> getSubMenuList() {
            return subMenuList;
        }
    }
}
