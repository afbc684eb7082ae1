/*
 * Feeds a ViewPager with prebuilt DayTaskFragment pages and takes each tab title from the
 * TaskTypeBean at the same index.
 */
package com.galmera.dailynews.task.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.dailynews.task.entity.TaskTypeBean;
import com.galmera.dailynews.task.fragment.DayTaskFragment;

import java.util.ArrayList;

public class TaskTypePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count comes from this list alone, so columsName needs an entry at every index used
     * here.
     */
    private final ArrayList<DayTaskFragment> colums;
    private final ArrayList<TaskTypeBean> columsName;

    public TaskTypePagerAdapter(FragmentManager childFragmentManager, ArrayList<DayTaskFragment> colums, ArrayList<TaskTypeBean> columsName) {
        super(childFragmentManager);
        this.colums = colums;
        this.columsName = columsName;
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance each time rather than creating a new fragment.
        return colums.get(position);
    }

    @Override
    public int getCount() {
        return colums.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return columsName.get(position).getType_name();
    }
}
