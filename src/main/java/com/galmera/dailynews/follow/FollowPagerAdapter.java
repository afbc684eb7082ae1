/*
 * Supplies a view pager with fragments from a list the caller gives it, one page per entry. Each
 * page is titled with the name of the Colum at the same index in a second list.
 */
package com.galmera.dailynews.follow;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

public class FollowPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<FollowAndFansFragment> colums;
    private final ArrayList<Colum> columsName;

    /**
     * Both lists are kept by reference and must stay index-aligned. columsName needs at least
     * getCount() entries, because getCount looks only at colums.
     */
    public FollowPagerAdapter(FragmentManager fm, ArrayList<FollowAndFansFragment> colums, ArrayList<Colum> columsName) {
        super(fm);
        this.colums = colums;
        this.columsName = columsName;
    }

    @Override
    public Fragment getItem(int position) {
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
