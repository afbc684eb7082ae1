/*
 * Carries one page of a question-list response: the row entities, a lastPage flag and a newCount,
 * both kept as strings for callers to parse, plus a type chosen at construction. lastPage starts
 * as "false" and records as "0", while rows and newCount stay null until set, so readers must
 * check them.
 */
package com.galmera.dailynews.question.entity;

import java.util.List;

public class MineQuestionEntity {

    /**
     * The type is the only value the constructor sets, and there is no constructor without it.
     */
    public MineQuestionEntity(int type) {
        this.type = type;
    }
    private int type;
    private String pageSize;//: 10,
    private String page;//: 1,
    private String total;//:4,
    private String code;//:0,
    private String message;//:null, //用于判断请求返回的错误信息
    private String lastPage = "false";//:false,  //判断是否是最后一页（因为没有提供页总数，通常用于显示“加载更多”／“没有更多数据”）
    private String records = "0";//: 4, //问题总数
    private List<BaseRowEntity> rows;
    private String newCount;//: "39"  //如果我为提问的问题/我没有回答的问题/精彩问答   等，有推荐的新问题分发到我时，该字段会>0  （用于显示屏幕下方的蓝色补充，如果传数字0则不显示）

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<BaseRowEntity> getRows() {
        return rows;
    }

    public void setRows(List<BaseRowEntity> rows) {
        this.rows = rows;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public String getRecords() {
        return records;
    }

    public void setRecords(String records) {
        this.records = records;
    }

    public String getNewCount() {
        return newCount;
    }

    public void setNewCount(String newCount) {
        this.newCount = newCount;
    }
}
