/*
 * Holds a list of groups under data, each with a string id and a name. The list is returned as
 * held, with no copy and no empty default.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 乡村用户组（村民）
 */
public class CountryGroupEntity {

    private List<userData> data;

    public List<userData> getData() {
        return data;
    }

    public static class userData {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
