/*
 * Read-only record of one user submission: id, title, author nickname, creation time as a long,
 * file type and total. total is carried on every row rather than on a wrapper.
 */
package com.galmera.dailynews.task.entity;

/**
 * 任务下用户提交的内容
 */
public class TaskUserBean {

    private String id;
    private String title;
    private String userNickName;
    private long create_date;
    private int file_type;//3 视频
    private int total;//总条数

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public long getCreate_date() {
        return create_date;
    }

    public int getFile_type() {
        return file_type;
    }

    public int getTotal() {
        return total;
    }
}
