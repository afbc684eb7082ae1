/*
 * Holds one rating as three strings: content, rank and time. Because rank stays a string, callers
 * turning it into stars must parse it.
 */
package com.galmera.dailynews.baoliao;

/**
 * 爆料评价（内容、星级、时间）
 */
public class CommentBean {

    private String content;
    private String rank;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
