/*
 * One score-detail entry: when it was logged, its description text and the credit change, all read
 * through getters only.
 */
package com.galmera.dailynews.score.bean;

/**
 * 积分明细的一条
 */
public class ScoreDetailedBean {

    private long logTime;//毫秒
    private String logContent;
    private int addCredit;

    public long getLogTime() {
        return logTime;
    }

    public String getLogContent() {
        return logContent;
    }

    public int getAddCredit() {
        return addCredit;
    }
}
