package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

/** Stand-in for the support library's LinearLayoutManager (not served here): rows one after another, vertically or horizontally. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** Reverse layout is not supported; the flag is taken as false. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        mOrientation = orientation;
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void scrollToPosition(int position) {
        if (mRecyclerView != null) mRecyclerView.showRow(position, Integer.MIN_VALUE);
    }

    /** Scrolls so that the row's start is {@code offset} pixels from the list's start (within the content). */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) mRecyclerView.showRow(position, offset);
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    /** Looks through the laid-out rows from the first (or last) for one inside the list's inner area. */
    private int findVisible(boolean fromStart, boolean completely) {
        RecyclerView rv = mRecyclerView;
        if (rv == null) return RecyclerView.NO_POSITION;
        boolean vertical = mOrientation == VERTICAL;
        int low = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int high = vertical ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
        int count = rv.getChildCount();
        for (int n = 0; n < count; n++) {
            int i = fromStart ? n : count - 1 - n;
            View child = rv.getChildAt(i);
            int start = vertical ? child.getTop() : child.getLeft();
            int end = vertical ? child.getBottom() : child.getRight();
            boolean visible = completely ? start >= low && end <= high : start < high && end > low;
            if (visible) return rv.getChildAdapterPosition(child);
        }
        return RecyclerView.NO_POSITION;
    }

    /** Columns across the list (rows across, when horizontal); one here, more in a grid. */
    int getSpans() {
        return 1;
    }

    /** Columns the row at this position takes. */
    int getSpanOf(int position) {
        return 1;
    }

    /**
     * Places the rows line by line along the orientation; a line holds rows until their spans fill the columns.
     * A row is measured like the support library does: across, its share of the room; along, a fixed size as
     * given, match_parent as the list's room, wrap_content unlimited.
     */
    @Override
    void layoutRows(RecyclerView rv, int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSize = MeasureSpec.getSize(crossSpec);
        int crossMode = MeasureSpec.getMode(crossSpec);
        int spans = getSpans();
        int lineStart = 0, lineExtent = 0, usedSpans = 0, maxCross = 0;
        for (int i = 0; i < rv.mRows.size(); i++) {
            View child = rv.mRows.get(i).itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int span = Math.max(1, Math.min(spans, getSpanOf(i)));
            if (usedSpans + span > spans) {
                lineStart += lineExtent;
                lineExtent = 0;
                usedSpans = 0;
            }
            int cellStart = spans == 1 ? 0 : crossSize * usedSpans / spans;
            int cellSpec = spans == 1 ? crossSpec : MeasureSpec.makeMeasureSpec(
                    crossSize * (usedSpans + span) / spans - cellStart,
                    crossMode == MeasureSpec.UNSPECIFIED ? crossMode : MeasureSpec.EXACTLY);
            usedSpans += span;

            Rect in = rv.getItemInsets(child);
            int horizontal = in.left + in.right + lp.leftMargin + lp.rightMargin;
            int verticalGap = in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            if (vertical) {
                child.measure(ViewGroup.getChildMeasureSpec(cellSpec, horizontal, lp.width),
                        alongSpec(mainSpec, verticalGap, lp.height));
                lp.mX = cellStart + in.left + lp.leftMargin;
                lp.mY = lineStart + in.top + lp.topMargin;
                lineExtent = Math.max(lineExtent, child.getMeasuredHeight() + verticalGap);
                maxCross = Math.max(maxCross, cellStart + child.getMeasuredWidth() + horizontal);
            } else {
                child.measure(alongSpec(mainSpec, horizontal, lp.width),
                        ViewGroup.getChildMeasureSpec(cellSpec, verticalGap, lp.height));
                lp.mX = lineStart + in.left + lp.leftMargin;
                lp.mY = cellStart + in.top + lp.topMargin;
                lineExtent = Math.max(lineExtent, child.getMeasuredWidth() + horizontal);
                maxCross = Math.max(maxCross, cellStart + child.getMeasuredHeight() + verticalGap);
            }
        }
        if (spans > 1 && crossMode != MeasureSpec.UNSPECIFIED) maxCross = crossSize;
        int mainTotal = lineStart + lineExtent;
        rv.setContentSize(vertical ? maxCross : mainTotal, vertical ? mainTotal : maxCross);
    }

    /** Measure spec along the scrolling direction. */
    private static int alongSpec(int listSpec, int gaps, int childDimension) {
        if (childDimension >= 0) return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        int mode = MeasureSpec.getMode(listSpec);
        if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(listSpec) - gaps), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
}
