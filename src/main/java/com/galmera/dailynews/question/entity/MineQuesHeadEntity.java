/*
 * Response wrapper for the header counts on my answers; the inner entity holds four counters as
 * strings.
 */
package com.galmera.dailynews.question.entity;

/**
 * 我的问答头部统计：{"status":200,"data":{"seeCount":..,"seeCountThisMonth":..,"agreeCount":..,"agreeCountThisMonth":..}}
 */
public class MineQuesHeadEntity {

    private int status;
    private QuesHeadEntity data;

    public int getStatus() {
        return status;
    }

    public QuesHeadEntity getData() {
        return data;
    }

    public static class QuesHeadEntity {

        /**
         * Unless set otherwise, each counter reads "0" rather than null, so it can be shown
         * without a null check.
         */
        private String seeCount = "0";//回答获阅读数
        private String seeCountThisMonth = "0";//本月阅读数
        private String agreeCount = "0";//回答获点赞数
        private String agreeCountThisMonth = "0";//本月点赞数

        public String getSeeCount() {
            return seeCount;
        }

        public String getSeeCountThisMonth() {
            return seeCountThisMonth;
        }

        public String getAgreeCount() {
            return agreeCount;
        }

        public String getAgreeCountThisMonth() {
            return agreeCountThisMonth;
        }
    }
}
