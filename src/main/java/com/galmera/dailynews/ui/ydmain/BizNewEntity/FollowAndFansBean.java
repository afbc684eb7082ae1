/*
 * Wraps a follow or fans list response: data holds the page total and the FollowBean entries. The
 * nested Data is a separate class from the package-level Data.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.follow.FollowBean;

import java.util.List;

/**
 * 关注/粉丝列表接口的返回体
 */
public class FollowAndFansBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int total;      //总页数

        private List<FollowBean> follows;

        public int getTotal() {
            return total;
        }

        public List<FollowBean> getFollows() {
            return follows;
        }
    }
}
