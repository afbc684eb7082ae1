/*
 * Pages a fixed list of CompleteTaskFragment instances, with tab titles taken from a parallel list
 * of Colum entries. The page count follows the fragment list only, so columsName needs at least as
 * many entries, in the same order, or getPageTitle fails.
 */
package com.galmera.dailynews.task.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.dailynews.task.fragment.CompleteTaskFragment;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

/**
 * 等待完成的任务 / 已完成的任务
 */
public class TaskPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<CompleteTaskFragment> colums;
    private final ArrayList<Colum> columsName;

    public TaskPagerAdapter(FragmentManager fm, ArrayList<CompleteTaskFragment> colums, ArrayList<Colum> columsName) {
        super(fm);
        this.colums = colums;
        this.columsName = columsName;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance for that position each time it is asked.
        return colums.get(position);
    }

    @Override
    public int getCount() {
        return colums.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return columsName.get(position).getName();
    }
}
