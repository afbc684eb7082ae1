/*
 * Base page for answer details that captures its host when attached. If the context implements
 * ScrollTabListener, it becomes mScrollTabHolder; otherwise the field stays null, so subclasses
 * must check it before calling.
 */
package com.galmera.dailynews.question.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galmera.dailynews.question.listener.ScrollTabListener;

/**
 * 回答详情的页面基类：mScrollTabHolder 为所在的页面（实现了 ScrollTabListener 的 Activity）
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabListener {

    protected ScrollTabListener mScrollTabHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScrollTabListener) {
            mScrollTabHolder = (ScrollTabListener) context;
        }
    }
}
