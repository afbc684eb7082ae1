/*
 * One row of the score ranking: account name, total credit held as a string rather than a number,
 * and the rank in accountLevel.
 */
package com.galmera.dailynews.score.bean;

/**
 * 积分排名
 */
public class ScoreRankingBean {

    private String accountName;
    private String totalCredit;
    private int accountLevel;//名次

    public String getAccountName() {
        return accountName;
    }

    public String getTotalCredit() {
        return totalCredit;
    }

    public int getAccountLevel() {
        return accountLevel;
    }
}
