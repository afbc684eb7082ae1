/*
 * Supplies a ViewPager with prebuilt column fragments and their tab titles. Two index-aligned
 * lists are kept: getItem and getCount read the fragment list, while getPageTitle reads the name
 * at the same position from the column list.
 */
package com.galmera.dailynews.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;

import java.util.ArrayList;

public class BizPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<BizListFragment> colums;
    /**
     * Must hold at least as many entries as colums, since titles are looked up by the same page
     * index.
     */
    private final ArrayList<Colum> columsName;

    public BizPagerAdapter(FragmentManager childFragmentManager, ArrayList<BizListFragment> colums, ArrayList<Colum> columsName) {
        super(childFragmentManager);
        this.colums = colums;
        this.columsName = columsName;
    }

    @Override
    public Fragment getItem(int position) {
        // The stored instance is returned as is, so each page always shows the same fragment
        // object passed in.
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
