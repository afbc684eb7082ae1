/*
 * Plain data holder pairing an item's text with its vote count, exposed through getters and
 * setters, with no checks on either value.
 */
package com.galmera.dailynews.vote.entity;

public class QuestionItemEntity {

    private String txt;
    private int voteCount;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

}
