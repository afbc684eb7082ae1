/*
 * Plain holder for a task type's id and name, both strings with getters and setters and no checks.
 */
package com.galmera.dailynews.task.entity;

/**
 * 任务类型（任务中心的栏目）
 */
public class TaskTypeBean {

    private String id;
    private String type_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
