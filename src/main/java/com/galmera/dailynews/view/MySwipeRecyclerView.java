/*
 * Keeps a horizontal RecyclerView that sits inside a vertical list in charge of its own drags. It
 * claims each gesture on touch down and hands it back to the parents once the finger has moved
 * more vertically than horizontally.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在竖向列表里的横向列表：横向滑动时不让外层列表拦截
 */
public class MySwipeRecyclerView extends RecyclerView {

    private float downX, downY;

    public MySwipeRecyclerView(Context context) {
        super(context);
    }

    public MySwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Parents are asked not to intercept from the first touch, so the outer list
                // cannot take the first horizontal moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // Movement is measured from the down point. For example, dx 5 and dy 20 gives the
            // gesture up, and nothing here claims it again until the next ACTION_DOWN.
            case MotionEvent.ACTION_MOVE:
                // 竖向滑动交给外层列表
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
