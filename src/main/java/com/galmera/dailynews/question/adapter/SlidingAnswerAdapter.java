/*
 * Pager adapter over a caller-owned list of answer fragments, plus a position-keyed map of those
 * fragments that implement ScrollTabListener. The list is stored as passed, so fragments the
 * caller appends are served once the adapter is notified.
 */
package com.galmera.dailynews.question.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.galmera.dailynews.question.listener.ScrollTabListener;

import java.util.List;

/**
 * 回答详情的回答页适配器，按位置记录每一页（ScrollTabListener）
 */
public class SlidingAnswerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private SparseArrayCompat<ScrollTabListener> mScrollTabHolders = new SparseArrayCompat<>();

    public SlidingAnswerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * 各位置的回答页（回答页会随“下一个回答”追加）
     */
    public SparseArrayCompat<ScrollTabListener> getScrollTabHolders() {
        // Rescans the whole list on every call, so appended pages are included. Entries are only
        // put, never removed, so each position keeps the last holder recorded for it.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) instanceof ScrollTabListener) {
                mScrollTabHolders.put(i, (ScrollTabListener) mFragments.get(i));
            }
        }
        return mScrollTabHolders;
    }
}
