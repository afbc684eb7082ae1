package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's GridLayoutManager (not served here): rows in lines of spanCount columns. */
public class GridLayoutManager extends LinearLayoutManager {
    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        // Lays out again here; the support class only stores the lookup.
        if (mRecyclerView != null) mRecyclerView.requestLayout();
    }

    @Override
    int getSpans() {
        return mSpanCount;
    }

    @Override
    int getSpanOf(int position) {
        return mSpanSizeLookup.getSpanSize(position);
    }

    /** Tells how many columns the row at a position takes. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
