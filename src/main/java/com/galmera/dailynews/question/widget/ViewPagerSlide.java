/*
 * Adds no behaviour to NoScrollViewPager. The two constructors forward to it, so the view can be
 * built both in code and from XML.
 */
package com.galmera.dailynews.question.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galmera.dailynews.view.NoScrollViewPager;

/**
 * 回答详情左右切换回答的 ViewPager（可禁止滑动，见 NoScrollViewPager）
 */
public class ViewPagerSlide extends NoScrollViewPager {

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
