/*
 * Holds menu entries in a public data field, each pairing a display name with the URL it opens.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 乡村主页底部菜单
 */
public class CountryMenuEntity {

    public List<Menu> data;

    public static class Menu {

        private String menuName;
        private String menuUrl;

        public String getMenuName() {
            return menuName;
        }

        public String getMenuUrl() {
            return menuUrl;
        }
    }
}
