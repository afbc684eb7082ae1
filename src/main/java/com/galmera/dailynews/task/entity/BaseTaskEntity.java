/*
 * Holds a list of TaskEntity records under data, read through its getter only.
 */
package com.galmera.dailynews.task.entity;

import java.util.List;

/**
 * 每日任务（积分策略）列表
 */
public class BaseTaskEntity {

    private List<TaskEntity> data;

    public List<TaskEntity> getData() {
        return data;
    }
}
