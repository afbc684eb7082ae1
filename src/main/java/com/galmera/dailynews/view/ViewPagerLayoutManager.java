/*
 * Turns a LinearLayoutManager into page-by-page paging by watching its RecyclerView through a
 * scroll listener. The first scroll event that finds children records the starting page and
 * reports onInitComplete once. Each time scrolling stops, it snaps into place the child whose
 * leading edge is closest to the list's padding edge. When the snapped page differs from the
 * recorded one, the listener is told which page was left and which was chosen.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmera.dailynews.interfaces.OnViewPagerListener;

/**
 * 整页滑动的列表（如竖向短视频）：松手后对齐到最近的一页，并回调页面滑出、选中
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    /**
     * Adapter position of the last snapped page; it stays NO_POSITION until a page is first found.
     */
    private int mCurrentPosition = RecyclerView.NO_POSITION;
    private boolean mInitComplete;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!mInitComplete && recyclerView.getChildCount() > 0) {
                mInitComplete = true;
                mCurrentPosition = findNearestPage();
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onInitComplete();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Snapping happens only once the list comes to rest, after a drag or fling ends.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                snapToPage();
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    /**
     * 列表显示时关联它，监听滑动
     */
    public void onAttachedToWindow(RecyclerView view) {
        // The RecyclerView calls this when it is attached. A repeated attach of the same view
        // returns early, so the scroll listener is not added twice. findNearestPage relies on
        // mRecyclerView being set here first.
        if (mRecyclerView == view) {
            return;
        }
        mRecyclerView = view;
        view.addOnScrollListener(mScrollListener);
    }

    /**
     * 对齐到最近的一页；页面变了时回调上一页滑出、新页选中
     */
    private void snapToPage() {
        int position = findNearestPage();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // An offset of 0 aligns the page's leading edge with the padding edge, immediately and
        // without animation.
        scrollToPositionWithOffset(position, 0);
        if (position != mCurrentPosition) {
            int last = mCurrentPosition;
            mCurrentPosition = position;
            if (mOnViewPagerListener != null) {
                // Example: moving from page 2 to page 3 reports onPageRelease(true, 2), then
                // onPageSelected(3, isLast), where isLast is true only if 3 is the final position.
                // The very first snap reports no release.
                if (last != RecyclerView.NO_POSITION) {
                    mOnViewPagerListener.onPageRelease(position > last, last);
                }
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    /**
     * 起始边离列表起始边最近的一页
     */
    private int findNearestPage() {
        boolean vertical = getOrientation() == VERTICAL;
        int start = vertical ? mRecyclerView.getPaddingTop() : mRecyclerView.getPaddingLeft();
        View nearest = null;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            // Example: with padding 0 and child tops at -300 and 500, the distances are 300 and
            // 500, so the first child wins. On a tie, the earlier child is kept.
            int d = Math.abs((vertical ? child.getTop() : child.getLeft()) - start);
            if (d < distance) {
                distance = d;
                nearest = child;
            }
        }
        return nearest == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(nearest);
    }
}
