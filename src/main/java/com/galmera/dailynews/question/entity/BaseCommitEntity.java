/*
 * Response wrapper for submitting an answer: a status, a message and a CommitEntity payload, all
 * read-only through getters.
 */
package com.galmera.dailynews.question.entity;

/**
 * 提交回答接口返回：{"status":200,"message":"...","data":{...}}
 */
public class BaseCommitEntity {

    private int status;
    private String message;//失败时的提示
    private CommitEntity data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CommitEntity getData() {
        return data;
    }
}
