package com.galmera.dailynews.question.entity;

/**
 * 提交回答成功后返回的回答（data）
 */
public class CommitEntity {
}
