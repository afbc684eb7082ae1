/*
 * Pages fragments by index with matching tab titles. The two lists are parallel: titles.get(i)
 * labels fragments.get(i). The count comes from fragments, so titles needs at least as many
 * entries, or getPageTitle throws.
 */
package com.galmera.dailynews.group.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 上传群文件页的分类翻页：影音、图片、文档、其他
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
