/*
 * Feeds a ViewPager with ready-made LiveFragment instances, one per column, and takes tab titles
 * from a parallel list of Colum entries. The page count comes from the fragment list, so the name
 * list must be at least as long and in the same order.
 */
package com.galmera.dailynews.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.video.LiveFragment;

import java.util.ArrayList;

/**
 * act：视频页版块表适配器
 */

public class LivePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<LiveFragment> colums;
    private final ArrayList<Colum> columsName;

    public LivePagerAdapter(FragmentManager childFragmentManager, ArrayList<LiveFragment> colums, ArrayList<Colum> columsName) {
        super(childFragmentManager);
        this.colums = colums;
        this.columsName = columsName;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's existing instance rather than creating one;
        // FragmentStatePagerAdapter saves and removes pages that leave its retained range.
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
