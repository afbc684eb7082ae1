/*
 * Carries a task rule's type name, score and remark as strings; score is text, so callers parse it
 * before any arithmetic.
 */
package com.galmera.dailynews.task.entity;

/**
 * 任务的积分规则
 */
public class IntegralRuleBean {

    private String type_name;
    private String score;
    private String remark;

    public String getType_name() {
        return type_name;
    }

    public String getScore() {
        return score;
    }

    public String getRemark() {
        return remark;
    }
}
