/*
 * Reuses NewsDetailAdapter unchanged for answer-detail comment lists, passing the item list
 * straight to it.
 */
package com.galmera.dailynews.question.adapter;

import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

import java.util.List;

/**
 * 回答详情的评论列表，与资讯详情相同（评论、无评论等条目）
 */
public class AnswerDetailsAdapter extends NewsDetailAdapter {

    public AnswerDetailsAdapter(List<NewDetailMultiItemEntity> data) {
        super(data);
    }
}
