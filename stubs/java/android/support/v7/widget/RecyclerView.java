/*
 * Runs the adapter's notifications into mRows through the observer; on measure, fillRows creates
 * and binds rows and the layout manager's layoutRows records each row's place and the content
 * size; onLayout clamps the scroll offsets and placeRows attaches just the rows overlapping the
 * viewport, and scrolling only shifts the offsets and places the rows again.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the support library's RecyclerView (not served here): a scrolling ViewGroup with one row per adapter position (no recycling), bound at layout time and placed by its layout manager; its children are the rows in view. */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private static final int ALIGN_MINIMAL = Integer.MIN_VALUE;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private ItemAnimator mItemAnimator;
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnScrollListener mScrollListener;
    private final State mState = new State();

    /** One holder per adapter position; null means "not created yet". */
    final List<ViewHolder> mRows = new ArrayList<>();
    private boolean mDataSetChanged;
    private boolean mRowsChanged;

    private int mContentWidth, mContentHeight;
    private int mOffsetX, mOffsetY;
    private int mPendingPosition = NO_POSITION;
    private int mPendingOffset;

    private final int mTouchSlop;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastX, mLastY;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mDataSetChanged = true;
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (!rangeKnown(positionStart, itemCount, mRows.size())) return;
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                if (mRows.get(i) != null) mRows.get(i).mNeedsBind = true;
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (!rangeKnown(positionStart, 0, mRows.size())) return;
            for (int i = 0; i < itemCount; i++) mRows.add(positionStart, null);
            renumber();
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (!rangeKnown(positionStart, itemCount, mRows.size())) return;
            for (int i = 0; i < itemCount; i++) dropRow(mRows.remove(positionStart));
            renumber();
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (!rangeKnown(fromPosition, itemCount, mRows.size()) || !rangeKnown(toPosition, itemCount, mRows.size())) {
                return;
            }
            List<ViewHolder> moved = new ArrayList<>(mRows.subList(fromPosition, fromPosition + itemCount));
            mRows.subList(fromPosition, fromPosition + itemCount).clear();
            mRows.addAll(toPosition, moved);
            renumber();
            requestLayout();
        }

        /** A partial update on rows that were never filled, or out of range, becomes a full refresh. */
        private boolean rangeKnown(int start, int count, int size) {
            if (!mDataSetChanged && start >= 0 && count >= 0 && start + count <= size) return true;
            onChanged();
            return false;
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // ---- adapter and layout manager

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        for (ViewHolder holder : mRows) dropRow(holder);
        mRows.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        mOffsetX = mOffsetY = 0;
        mDataSetChanged = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        // A layout manager already attached to another list is taken over without complaint, where
        // the support class throws IllegalArgumentException.
        if (layout != null) layout.mRecyclerView = this;
        mOffsetX = mOffsetY = 0;
        if (layout != null && isAttachedToWindow()) layout.onAttachedToWindow(this);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLayout != null) mLayout.onAttachedToWindow(this);
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /** The older single-listener form: replaces the previous one set this way. */
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /** Adapter position of a row view of this list, or NO_POSITION. */
    public int getChildAdapterPosition(View child) {
        // Any row's view is found, attached or not, and any other view gives NO_POSITION; the
        // support class throws IllegalArgumentException for a view that is not its direct child.
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i) != null && mRows.get(i).itemView == child) return i;
        }
        return NO_POSITION;
    }

    // ---- rows

    private void renumber() {
        for (int i = 0; i < mRows.size(); i++) {
            ViewHolder holder = mRows.get(i);
            if (holder != null && holder.mPosition != i) {
                holder.mOldPosition = holder.mPosition;
                holder.mPosition = i;
            }
        }
        mRowsChanged = true;
    }

    private void dropRow(ViewHolder holder) {
        if (holder == null) return;
        holder.mPosition = NO_POSITION;
        holder.mOwner = null;
        // onViewRecycled here marks a holder thrown away for good (its row removed, its view type
        // changed or the adapter replaced), while the support class calls it when a holder goes
        // into its recycled pool to be bound again.
        if (mAdapter != null) mAdapter.onViewRecycled(holder);
    }

    /** Creates and binds the rows the adapter's changes asked for, and gives their views row layout params. */
    @SuppressWarnings("unchecked")
    private void fillRows() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        if (mDataSetChanged) {
            while (mRows.size() > count) dropRow(mRows.remove(mRows.size() - 1));
            for (ViewHolder holder : mRows) {
                if (holder != null) holder.mNeedsBind = true;
            }
            mDataSetChanged = false;
            mRowsChanged = true;
        }
        while (mRows.size() < count) mRows.add(null); // rows added without a notify show at the next layout, as in a RecyclerView
        // Every position is created and bound during measure, on screen or not, so a long list
        // binds all its rows at the first layout; the support class binds only the rows its layout
        // manager lays out near the viewport.
        for (int i = 0; i < count; i++) {
            ViewHolder holder = mRows.get(i);
            if (holder != null && !holder.mNeedsBind) continue;
            int type = mAdapter.getItemViewType(i);
            if (holder == null || holder.mItemViewType != type) {
                dropRow(holder);
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
                holder.mOwner = this;
                mRows.set(i, holder);
            }
            holder.mPosition = i;
            holder.mNeedsBind = false;
            mAdapter.onBindViewHolder(holder, i);
            mRowsChanged = true;
        }
        for (int i = 0; i < count; i++) {
            View view = mRows.get(i).itemView;
            if (view.getParent() != this && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (!checkLayoutParams(lp)) {
                view.setLayoutParams(lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp));
            }
        }
    }

    /** Keeps as children the rows that lie (at least partly) in the viewport, in adapter order, and puts them in place. */
    private void placeRows() {
        boolean vertical = isVertical();
        int low = vertical ? mOffsetY : mOffsetX;
        int high = low + (vertical ? viewportHeight() : viewportWidth());
        int n = 0;
        for (ViewHolder holder : mRows) {
            if (holder == null || !checkLayoutParams(holder.itemView.getLayoutParams())) continue;
            View view = holder.itemView;
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int start = vertical ? lp.mY : lp.mX;
            int end = start + (vertical ? view.getMeasuredHeight() : view.getMeasuredWidth());
            if (start < high && end > low || start == end && start >= low && start <= high) {
                if (n >= getChildCount() || getChildAt(n) != view) {
                    if (view.getParent() == this) removeViewInLayout(view);
                    addViewInLayout(view, n, lp, true);
                }
                int left = getPaddingLeft() + lp.mX - mOffsetX;
                int top = getPaddingTop() + lp.mY - mOffsetY;
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                n++;
            }
        }
        while (getChildCount() > n) removeViewInLayout(getChildAt(getChildCount() - 1));
    }

    /** Sum of the decorations' offsets around a row. */
    Rect getItemInsets(View child) {
        Rect insets = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decoration : mDecorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this, mState);
            insets.left += one.left;
            insets.top += one.top;
            insets.right += one.right;
            insets.bottom += one.bottom;
        }
        return insets;
    }

    void setContentSize(int width, int height) {
        mContentWidth = width;
        mContentHeight = height;
    }

    // ---- measure, layout, draw

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        fillRows();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        if (mLayout != null) {
            mLayout.layoutRows(this, innerSpec(widthSpec, padH), innerSpec(heightSpec, padV));
        } else {
            setContentSize(0, 0);
        }
        setMeasuredDimension(resolve(widthSpec, mContentWidth + padH), resolve(heightSpec, mContentHeight + padV));
    }

    private static int innerSpec(int spec, int padding) {
        int mode = MeasureSpec.getMode(spec);
        return MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? 0
                : Math.max(0, MeasureSpec.getSize(spec) - padding), mode);
    }

    private static int resolve(int spec, int wanted) {
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(spec);
            case MeasureSpec.AT_MOST:
                return Math.min(wanted, MeasureSpec.getSize(spec));
            default:
                return wanted;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mPendingPosition != NO_POSITION && mPendingPosition < mRows.size()) {
            alignRow(mPendingPosition, mPendingOffset);
        }
        mPendingPosition = NO_POSITION;
        // The offsets live only in this view and are not written to saved instance state, so a
        // recreated list starts at its beginning; the support class keeps the position through its
        // layout manager's saved state.
        mOffsetX = clamp(mOffsetX, mContentWidth - viewportWidth());
        mOffsetY = clamp(mOffsetY, mContentHeight - viewportHeight());
        placeRows();
        if (mRowsChanged) {
            mRowsChanged = false;
            dispatchOnScrolled(0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : mDecorations) decoration.onDraw(c, this, mState);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decoration : mDecorations) decoration.onDrawOver(c, this, mState);
    }

    // ---- scrolling

    private int viewportWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewportHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private static int clamp(int offset, int max) {
        return Math.max(0, Math.min(offset, max));
    }

    private boolean isVertical() {
        return !(mLayout instanceof LinearLayoutManager) || ((LinearLayoutManager) mLayout).getOrientation() == OrientationHelper.VERTICAL;
    }

    /** Brings a row into view: with ALIGN_MINIMAL by the least scroll, otherwise with its start that far from the list's start. */
    void showRow(int position, int offset) {
        if (isLayoutRequested() || position >= mRows.size()) {
            mPendingPosition = position;
            mPendingOffset = offset;
            requestLayout();
        } else {
            alignRow(position, offset);
            requestLayout();
        }
    }

    private void alignRow(int position, int offset) {
        if (position < 0 || position >= mRows.size() || mRows.get(position) == null) return;
        View child = mRows.get(position).itemView;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        boolean vertical = isVertical();
        int start = vertical ? lp.mY : lp.mX;
        int end = start + (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth());
        int viewport = vertical ? viewportHeight() : viewportWidth();
        int current = vertical ? mOffsetY : mOffsetX;
        int target = current;
        if (offset != ALIGN_MINIMAL) {
            target = start - offset;
        } else if (start < current || end - start > viewport) {
            target = start;
        } else if (end > current + viewport) {
            target = end - viewport;
        }
        if (vertical) {
            scrollBy(0, clamp(target, mContentHeight - viewport) - mOffsetY);
        } else {
            scrollBy(clamp(target, mContentWidth - viewport) - mOffsetX, 0);
        }
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) mLayout.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        // Jumps at once by the least scroll, with no animation or settling state; the support
        // class animates through its layout manager's smooth scroller.
        showRow(position, ALIGN_MINIMAL);
    }

    public void smoothScrollBy(int dx, int dy) {
        // Also a jump, where the support class animates the distance.
        scrollBy(dx, dy);
    }

    /** Moves the rows by the given distance (along the directions the layout manager allows), within the content. */
    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) return;
        int dx = mLayout.canScrollHorizontally() ? clamp(mOffsetX + x, mContentWidth - viewportWidth()) - mOffsetX : 0;
        int dy = mLayout.canScrollVertically() ? clamp(mOffsetY + y, mContentHeight - viewportHeight()) - mOffsetY : 0;
        if (dx == 0 && dy == 0) return;
        mOffsetX += dx;
        mOffsetY += dy;
        placeRows();
        awakenScrollBars();
        invalidate();
        dispatchOnScrolled(dx, dy);
    }

    private void dispatchOnScrolled(int dx, int dy) {
        if (mScrollListener != null) mScrollListener.onScrolled(this, dx, dy);
        // Listeners added with addOnScrollListener are called in the order added, here and in
        // setScrollState; the support class calls them last-added first.
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) listener.onScrolled(this, dx, dy);
    }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(this, state);
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) listener.onScrollStateChanged(this, state);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mLayout != null && mLayout.canScrollVertically() ? mOffsetY : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return mLayout != null && mLayout.canScrollVertically() ? viewportHeight() : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        return mLayout != null && mLayout.canScrollVertically() ? mContentHeight : 0;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mOffsetX : 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return mLayout != null && mLayout.canScrollHorizontally() ? viewportWidth() : 0;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mContentWidth : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e) && mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return drag(e);
    }

    /** Follows a finger drag along the directions the layout manager can scroll. */
    private boolean drag(MotionEvent e) {
        if (mLayout == null || !(mLayout.canScrollVertically() || mLayout.canScrollHorizontally())) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = mLayout.canScrollHorizontally() ? Math.round(mLastX - e.getX()) : 0;
                int dy = mLayout.canScrollVertically() ? Math.round(mLastY - e.getY()) : 0;
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.max(Math.abs(dx), Math.abs(dy)) > mTouchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    // Only the parent is asked to stop intercepting; there is no nested scrolling
                    // here, which the support class dispatches to nested scrolling parents.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollBy(dx, dy);
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger stops the list where it is, with no fling, and the state goes
                // straight back to idle; the support class flings by the finger's speed through
                // SCROLL_STATE_SETTLING.
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    // ---- layout params

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Works without a layout manager, where the support class asks its layout manager for the
        // params and throws IllegalStateException when there is none.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /** Row layout params; the layout manager records where the row sits in the content. */
    public static class LayoutParams extends MarginLayoutParams {
        int mX, mY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---- nested types

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Registering twice is allowed and unregistering an unknown observer is ignored; the
            // support class's observable throws IllegalStateException in both cases.
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeChanged(positionStart, itemCount);
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeRemoved(positionStart, itemCount);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView mOwner;
        int mPosition = NO_POSITION;
        int mOldPosition = NO_POSITION;
        int mItemViewType;
        boolean mNeedsBind;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        /** Position in the adapter, or NO_POSITION once the row has left its list. */
        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        /** Same as getLayoutPosition (the older name). */
        public final int getPosition() {
            return mPosition;
        }

        /** Position before the last insert, remove or move shifted this row, or NO_POSITION. */
        public final int getOldPosition() {
            return mOldPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    /** Places the rows; LinearLayoutManager and GridLayoutManager are the ones here. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public void onAttachedToWindow(RecyclerView view) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void scrollToPosition(int position) {
        }

        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        /** Measures every row of the list for the room inside its padding and records each row's place. */
        abstract void layoutRows(RecyclerView rv, int widthSpec, int heightSpec);
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    /** Nothing animates here; kept so screens can set their animator. */
    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {
        State() {
        }
    }
}
