/*
 * Holds a piece of content's approval and view counts as strings, each starting as "0" until a
 * setter replaces it.
 */
package com.galmera.dailynews.question.entity;

/**
 * @Description : 用于显示用户/问题/回答的信息
 */
public class BehaviorEntity {

    private String agreeWithCount = "0";//:2,//是赞同数量
    private String seeCount = "0";// : 1036, //浏览总量

    public String getAgreeWithCount() {
        return agreeWithCount;
    }

    public void setAgreeWithCount(String agreeWithCount) {
        this.agreeWithCount = agreeWithCount;
    }

    public String getSeeCount() {
        return seeCount;
    }

    public void setSeeCount(String seeCount) {
        this.seeCount = seeCount;
    }
}
