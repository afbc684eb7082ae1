/*
 * Feeds a ViewPager from two parallel lists supplied by the caller: the fragment at a position
 * comes from colums, and the tab title comes from the Colum at the same index in columsName. The
 * page count follows the fragment list only, so columsName needs at least as many entries as
 * colums.
 */
package com.galmera.dailynews.question.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.dailynews.question.fragment.RecommdAnswerFragment;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

public class RecmdAnswerPagerAdapter extends FragmentStatePagerAdapter{

    private final ArrayList<RecommdAnswerFragment> colums;
    private final ArrayList<Colum> columsName;



    public RecmdAnswerPagerAdapter(FragmentManager childFragmentManager, ArrayList<RecommdAnswerFragment> colums, ArrayList<Colum> columsName) {
        super(childFragmentManager);
        this.colums=colums;
        this.columsName=columsName;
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
