/*
 * Behaves exactly like ViewPager; it only forwards the two constructors.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 服务分类的分页控件
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one XML inflation calls.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
