/*
 * Slides a whole layout up by the tip's height over 300 ms, then hides the tip and puts the layout
 * back, so the content ends where it would sit without the tip.
 */
package com.galmera.dailynews.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 列表顶部"您有N条更新"提示的收起动画：整个布局上移提示的高度，结束后隐藏提示并复位
 */
public class TipViewAnimation {

    private static final long DURATION = 300;

    public static void startTipAnimation(final View tipView, final View rootView, int tipViewHeight) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationY", 0, -tipViewHeight);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the tip out of layout, so resetting the translation at the same
                // moment leaves the content in place instead of jumping.
                tipView.setVisibility(View.GONE);
                rootView.setTranslationY(0);
            }
        });
        animator.start();
    }
}
