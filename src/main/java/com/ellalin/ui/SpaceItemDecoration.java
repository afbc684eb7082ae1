/*
 * Gives every RecyclerView item the same offsets, splitting each spacing value between the two
 * sides of the item so that two neighbors together leave the full gap.
 */
package com.ellalin.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给 RecyclerView 的每一项四周留出间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpacing;
    private final int horizontalSpacing;

    /**
     * @param verticalSpacing   上下两项之间的间距(px)
     * @param horizontalSpacing 左右两项之间的间距(px)
     */
    public SpaceItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Odd spacing puts the extra pixel on the right or bottom: 5 gives left 2 and right 3.
        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing - horizontalSpacing / 2;
        outRect.top = verticalSpacing / 2;
        outRect.bottom = verticalSpacing - verticalSpacing / 2;
    }
}
