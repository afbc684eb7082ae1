/*
 * Wraps a status code and a Data whose only field, points, is the score text returned after a
 * collect or like action.
 */
package com.galmera.dailynews.content.entity;

/**
 * 底部栏收藏、点赞的返回
 */
public class BottomEntity {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String points;    //本次获得的积分

        public String getPoints() {
            return points;
        }
    }
}
