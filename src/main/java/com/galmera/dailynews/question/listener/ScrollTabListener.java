package com.galmera.dailynews.question.listener;

import android.support.v7.widget.RecyclerView;

import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;

/**
 * 回答详情页：页面（Activity）与各个回答页（Fragment）之间的滚动和数据联动
 */
public interface ScrollTabListener {

    /**
     * 切换页面时，把列表滚动到与头部一致的位置
     */
    void adjustScroll(int scrollHeight, int headerHeight);

    /**
     * 列表滚动，pagePosition 为回答页的位置
     */
    void onListViewScroll(RecyclerView view, int pagePosition);

    void onHeaderView(int flag);

    /**
     * 点赞数
     */
    void setZanNum(int num);

    /**
     * 评论数
     */
    void setPinlunNum(int num);

    /**
     * 新增一条评论
     */
    void setPinlun(NewComents.Rows rows);

    /**
     * 回答加载完成：是否有下一个回答、回答 id、回答内容
     */
    void checkNext(boolean next, String id, NewDetail newDetail);

    /**
     * 加载回答，offset 为空时加载当前回答，"1" 时加载下一个
     */
    void checkNextData(boolean checkData, String offset);

    /**
     * 弹出评论输入框
     */
    void showComment();

    /**
     * 关注状态 1：已关注 2：未关注
     */
    void isFollow(int follow);
}
