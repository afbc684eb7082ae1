/*
 * Maps the invite-ranking response: a status code plus a body holding three Rank records, one each
 * for the total, monthly and weekly period. Fields have only getters, and nothing in this code
 * assigns them.
 */
package com.galmera.dailynews.promotionlist.entity;

/**
 * 邀请排名
 */
public class InviteEntity {

    private int status;
    private InviteBody data;

    public int getStatus() {
        return status;
    }

    public InviteBody getData() {
        return data;
    }

    /**
     * Each of the three ranks stays null unless something sets it, so callers should check before
     * reading rank, num or diffNum.
     */
    public static class InviteBody {

        private Rank total;
        private Rank month;
        private Rank week;

        public Rank getTotal() {
            return total;
        }

        public Rank getMonth() {
            return month;
        }

        public Rank getWeek() {
            return week;
        }
    }

    /**
     * 排名、邀请人数、离上一名还差的人数
     */
    public static class Rank {

        private int rank;
        private int num;
        private int diffNum;

        public int getRank() {
            return rank;
        }

        public int getNum() {
            return num;
        }

        public int getDiffNum() {
            return diffNum;
        }
    }
}
