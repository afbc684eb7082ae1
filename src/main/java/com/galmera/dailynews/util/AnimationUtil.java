/*
 * Builds 300 ms translate animations whose offsets are fractions of the animated view's own size,
 * so 1.0 means one full width or height. Each call returns a new animation that the caller starts
 * on a view.
 */
package com.galmera.dailynews.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    private static final String TAG= AnimationUtil.class.getSimpleName();

    /**
     * 底部滑出动画
     */
    public static TranslateAnimation moveToViewLocation(){
        // Y runs from 1.0 to 0.0: the view starts one full height below its place and slides up
        // into it, with X fixed at 0.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * The reverse of moveToViewLocation: Y runs from 0.0 to 1.0, so the view slides down by its
     * own height.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * 右侧滑入
     */
    public static TranslateAnimation moveToViewLeft() {
        // X runs from 1.0 to 0.0, so the view enters from one full width to the right; Y stays at
        // 1.0 for the whole run.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * 向右侧滑出，消失
     */
    public static TranslateAnimation moveToViewRight(){
        // X runs from 0.0 to 1.0, so the view moves right by one full width; Y stays at 1.0.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

}
