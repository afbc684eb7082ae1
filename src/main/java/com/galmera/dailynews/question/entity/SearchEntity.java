/*
 * Holds only an int type, set once in the constructor; compare it with TYPE_QUICK_QUESTION rather
 * than with a bare 1.
 */
package com.galmera.dailynews.question.entity;

/**
 * 搜索问题列表下方的条目，type = 1 时为“快速提问”
 */
public class SearchEntity {

    public static final int TYPE_QUICK_QUESTION = 1;

    private int type;

    public SearchEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
