/*
 * Response wrapper for question and answer lists, pairing the status code with a
 * MineQuestionEntity page as data.
 */
package com.galmera.dailynews.question.entity;

/**
 * 问题/回答列表接口返回：{"status":200,"data":{"lastPage":..,"records":..,"newCount":..,"rows":[...]}}
 */
public class BaseQuestionEntity {

    private int status;
    private MineQuestionEntity data;

    public int getStatus() {
        return status;
    }

    public MineQuestionEntity getData() {
        return data;
    }
}
