/*
 * Slides a CoordinatorLayout child out to the right when the user drags a nested scrolling view
 * upward, and back in when they drag downward. Only vertical nested scrolls are accepted. Fling
 * steps are ignored. isAnimate stops a new slide from starting while one is running. hide and show
 * each call the other if their animation is cancelled, so the child ends up either fully out or
 * fully back.
 */
package com.galmera.dailynews.author;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Distance from the child's top edge to the parent's bottom edge; viewX is the same measure
     * for its left edge and the parent's right edge.
     */
    private float viewY;
    private float viewX;
    /**
     * True from the start to the end of a hide or show animation. While true, scroll steps start
     * no new animation.
     */
    private boolean isAnimate;
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View
            child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // viewY is measured only once, while it is still 0 and the child is visible. viewX is
        // recomputed at every scroll start.
        if (child.getVisibility() == View.VISIBLE && viewY == 0) {
            /**
             * 获取 coordinatorLayout 高度因为当前控件与coordinatorLayout在同一个层度,所以高度就是coordinatorLayout高度
             * child.getY获取 当前控件距离父控件顶部的距离
             */
            viewY = coordinatorLayout.getHeight() - child.getY();
        }
        /**
         * 获取 coordinatorLayout 宽度因为当前控件与coordinatorLayout在同一个层度,所以宽度就是coordinatorLayout宽度
         * child.getX获取 当前控件距离父控件左边的距离
         */
        viewX = coordinatorLayout.getWidth() - child.getX();

        // Accepts only vertical nested scrolls, so onNestedPreScroll is called only for those.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View
            target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // consumed is left unchanged, so the scrolling view still receives the full distance.
        if (type == ViewCompat.TYPE_TOUCH) {
            //type 为 0为滑动时触发,1为惯性滑动触发
            if (dy > 20 && !isAnimate && (child.getVisibility() == View.VISIBLE)) {
                //dy大于0是向上滑动,少于0向下滑动
                hide(child);
            } else if (dy < 0 && !isAnimate && (child.getVisibility() == View.INVISIBLE)) {
                show(child);
            }
        }

    }

    /**
     * 隐藏动画
     *
     * @param view
     */
    private void hide(final View view) {
        // Slides the view 999 px to the right over 500 ms. The offset is fixed and does not depend
        // on the view's width.
        ViewPropertyAnimator animator = view.animate()
                .translationX(999)
                .setInterpolator(INTERPOLATOR)
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE is the state onNestedPreScroll checks before calling show.
                view.setVisibility(View.INVISIBLE);
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // If the slide-out is cancelled, the view is slid back in.
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    /**
     * 显示动画
     *
     * @param view
     */
    private void show(final View view) {
        ViewPropertyAnimator animator = view.animate()
                .translationX(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //正在执行动画 因为show 和hide 不能同时执行
                view.setVisibility(View.VISIBLE);
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // If the slide-in is cancelled, the view is slid back out.
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
