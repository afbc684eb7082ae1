/*
 * Uses a plain RecyclerView as the content of PullToRefreshBase and reports an edge as reached
 * when the list can scroll no further in that direction. The RecyclerView is created in code from
 * the context alone, so attributes given to this layout in XML don't reach it.
 */
package com.ellalin.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可下拉刷新、上拉加载的 RecyclerView
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // Layout manager and adapter must be set later through getRefreshableView.
        return new RecyclerView(context);
    }

    // 列表滑到顶了
    @Override
    protected boolean isReadyForPullStart() {
        // An empty or short list can't scroll either way, so it counts as being at both edges at
        // once.
        return !mRefreshableView.canScrollVertically(-1);
    }

    // 列表滑到底了
    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }
}
