/*
 * A vertical LinearLayout that hosts a content view supplied by a subclass, plus a header and a
 * footer LoadingLayout placed just outside its top and bottom edges; it shows them by scrolling
 * itself. onInterceptTouchEvent and onTouchEvent hand moves to checkStartDrag, which starts a drag
 * only at a reached edge. pullEvent then scrolls by half the finger travel and switches State
 * between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing in RELEASE_TO_REFRESH with a listener
 * set enters REFRESHING and calls the listener method for the active edge. onRefreshComplete
 * returns to RESET and animates the scroll back to 0.
 */
package com.ellalin.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新 / 上拉加载的基础布局：中间是可刷新的 View，上面藏着头部，下面藏着尾部。
 * 在顶部下拉、在底部上拉时整体滑动露出头部/尾部，松手超过其高度即进入刷新并回调监听，
 * onRefreshComplete() 后收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    // 拖动阻尼
    static final float FRICTION = 2.0f;
    /**
     * Duration of the animated scrolls, both to the refreshing position and back to 0.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    private int mTouchSlop;
    /**
     * Last touch point, set on down, when a drag starts and on each dragged move; checkStartDrag
     * measures slop travel from here.
     */
    private float mLastMotionX, mLastMotionY;
    /**
     * Y at ACTION_DOWN; pullEvent measures the whole pull from this point, not from the last move.
     */
    private float mInitialMotionY;
    private boolean mIsBeingDragged = false;

    private State mState = State.RESET;
    private Mode mMode = Mode.getDefault();
    /**
     * Active edge, which picks the LoadingLayout, the scroll sign and the listener method; with
     * mMode BOTH it is PULL_FROM_START or PULL_FROM_END, otherwise it equals mMode.
     */
    private Mode mCurrentMode;
    /**
     * When false, both touch methods swallow moves while a refresh runs.
     */
    private boolean mScrollingWhileRefreshingEnabled = false;

    /**
     * Package-visible so subclasses can query it in isReadyForPullStart and isReadyForPullEnd.
     */
    T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    private OnRefreshListener2<T> mOnRefreshListener2;
    /**
     * Shared by setHeaderScroll and smoothScrollTo; each cancels it first so an unfinished
     * animation can't overwrite a newer scroll.
     */
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // Minimum travel in px before a move can count as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Called from the base constructor, before subclass field initialisers run, so
        // createRefreshableView must not depend on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // Child order doesn't decide positions here; onLayout places each child itself.
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Must follow creation of both LoadingLayouts, since it sets their visibility.
        updateUIForMode();
    }

    /**
     * 创建可刷新的 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 是否已到顶部，可以下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 是否已到底部，可以上拉
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        // Both refresh states count, so setRefreshing and onRefreshComplete treat user and code
        // refreshes alike.
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            // A mode change during a refresh updates visibility but keeps mCurrentMode, so the
            // running refresh keeps its edge.
            updateUIForMode();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /**
     * 代码触发刷新（手动刷新），doScroll 为 true 时把头部滑出来
     */
    public final void setRefreshing(boolean doScroll) {
        // Ignored during a refresh, so a repeat call neither restarts the refresh nor calls the
        // listener again.
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /**
     * 刷新结束，收回头部/尾部
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            // Ignored unless refreshing, so a stray call leaves a drag in progress alone.
            setState(State.RESET, false);
        }
    }

    private boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                // In BOTH either edge is enough here; checkStartDrag then picks the edge from the
                // drag direction.
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    private void updateUIForMode() {
        mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? View.VISIBLE : View.GONE);
        mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? View.VISIBLE : View.GONE);
        if (!isRefreshing()) {
            // BOTH falls back to the header edge; this step is skipped during a refresh so the
            // active edge is kept.
            mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
        }
    }

    // ---- 测量与布局：可刷新 View 占满自身，头部在上方之外，尾部在下方之外

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        // The content fills the space inside the padding, and this view's own size is derived from
        // it through resolveSize.
        mRefreshableView.measure(getChildMeasureSpec(widthMeasureSpec, padH, ViewGroup.LayoutParams.MATCH_PARENT),
                getChildMeasureSpec(heightMeasureSpec, padV, ViewGroup.LayoutParams.MATCH_PARENT));
        int width = resolveSize(mRefreshableView.getMeasuredWidth() + padH, widthMeasureSpec);
        int height = resolveSize(mRefreshableView.getMeasuredHeight() + padV, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Measured after setMeasuredDimension because the loading layouts take the resolved inner
        // width.
        int loadingWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        // UNSPECIFIED height gives their natural heights, which getHeaderSize and getFooterSize
        // read as the pull thresholds.
        int loadingHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderLayout.measure(loadingWidth, loadingHeight);
        mFooterLayout.measure(loadingWidth, loadingHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        mRefreshableView.layout(left, top, left + mRefreshableView.getMeasuredWidth(),
                top + mRefreshableView.getMeasuredHeight());
        int headerHeight = mHeaderLayout.getMeasuredHeight();
        // The header spans -headerHeight to 0, just above the visible area, so scrolling to
        // -headerHeight shows exactly all of it.
        mHeaderLayout.layout(left, -headerHeight, left + mHeaderLayout.getMeasuredWidth(), 0);
        // The footer starts at this view's own height, just below it, so scrolling to
        // +footerHeight shows it fully.
        int height = b - t;
        mFooterLayout.layout(left, height, left + mFooterLayout.getMeasuredWidth(),
                height + mFooterLayout.getMeasuredHeight());
    }

    private int getHeaderSize() {
        return mHeaderLayout.getMeasuredHeight();
    }

    private int getFooterSize() {
        return mFooterLayout.getMeasuredHeight();
    }

    // ---- 触摸

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // In DISABLED mode neither touch method takes events, so the content view gets them
        // untouched.
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getActionMasked();
        // Up or cancel always ends the drag and is never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag is on, every later event of the gesture is taken without rechecking.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // 刷新中且不允许滑动时，拦截掉
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                // The result below turns true only if checkStartDrag set mIsBeingDragged.
                checkStartDrag(event);
                break;
            case MotionEvent.ACTION_DOWN:
                // Records the start point only when an edge is already reached.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * 移动超过 touchSlop 且以竖直方向为主时，判断是下拉还是上拉
     */
    private void checkStartDrag(MotionEvent event) {
        if (!isReadyForPull()) {
            return;
        }
        final float y = event.getY(), x = event.getX();
        final float diff = y - mLastMotionY;
        final float oppositeDiff = x - mLastMotionX;
        final float absDiff = Math.abs(diff);
        // Example with a slop of 16px: a move of dy 30, dx 10 qualifies; dy 30, dx 40 doesn't,
        // leaving horizontal gestures to the content.
        if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
            // A downward move at the top edge starts a header pull; in BOTH it also fixes the
            // active edge for this drag.
            if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                // pullEvent measures from mInitialMotionY, so the slop travel still counts toward
                // the scroll.
                mLastMotionY = y;
                mLastMotionX = x;
                mIsBeingDragged = true;
                if (mMode == Mode.BOTH) {
                    mCurrentMode = Mode.PULL_FROM_START;
                }
            } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                mLastMotionY = y;
                mLastMotionX = x;
                mIsBeingDragged = true;
                if (mMode == Mode.BOTH) {
                    mCurrentMode = Mode.PULL_FROM_END;
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // 刷新中且不允许滑动时，吃掉事件
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            // Returns true without acting, so a running refresh can't be dragged.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the rest of the gesture when the event reaches
                // this view directly.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When no intercept happened, the drag decision is made here instead.
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A pull past the threshold refreshes only when a listener exists; without one
                    // the code falls through to RESET.
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    // 正在刷新时，滑回刷新位置
                    if (isRefreshing()) {
                        // While a refresh runs and scrolling is allowed, a release snaps back to
                        // show the whole active layout instead of staying where the finger
                        // stopped.
                        smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
                        return true;
                    }
                    // Released before the threshold: RESET scrolls back to 0.
                    setState(State.RESET, false);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 手指拖动时更新滑动距离和状态
     */
    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // Pulling up gives a positive scroll, and any downward travel is clamped to 0; e.g.
            // initial 800, last 600 gives 200 / 2 = 100px.
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            // Pulling down gives a negative scroll so the header comes into view; e.g. initial
            // 300, last 500 gives -200 / 2 = -100px.
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScrollValue);

        // During a refresh the scroll follows the finger, but the state and labels stay unchanged.
        if (newScrollValue != 0 && !isRefreshing()) {
            // Example with a 150px header: a scroll of -100 sets PULL_TO_REFRESH, -160 sets
            // RELEASE_TO_REFRESH, and moving back to -100 returns to PULL_TO_REFRESH through this
            // first branch.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    private void setHeaderScroll(int value) {
        // The pull is capped at half the view height in either direction; e.g. a 1000px view
        // clamps the scroll to ±500.
        int maximumPullScroll = Math.round(getHeight() / FRICTION);
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (mScrollAnimator != null) {
            // Stops a reset or snap animation so it doesn't fight the finger.
            mScrollAnimator.cancel();
        }
        scrollTo(0, value);
    }

    private void smoothScrollTo(int scrollValue) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Already at the target, so nothing starts; the previous animation was cancelled just
        // above.
        if (getScrollY() == scrollValue) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    // ---- 状态

    final void setState(State state, boolean doScroll) {
        // The state is stored before its side effects, so isRefreshing inside listener callbacks
        // already sees the new state.
        mState = state;
        switch (state) {
            case RESET:
                // RESET always animates the scroll back to 0, whatever state it comes from.
                onReset();
                break;
            case PULL_TO_REFRESH:
                currentLoadingLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLoadingLayout().releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                // Both refresh states run the same path; doScroll is true after a released drag
                // and is the caller's choice for setRefreshing.
                onRefreshing(doScroll);
                break;
        }
    }

    private LoadingLayout currentLoadingLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void onRefreshing(boolean doScroll) {
        // Every visible loading layout shows the spinner, not just the active one.
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            // Scrolls to -headerHeight for the top edge or +footerHeight for the bottom, so the
            // active layout is fully shown.
            smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
        }
        // The listener runs synchronously after the scroll starts; calling onRefreshComplete
        // inside it resets at once and animates back to 0.
        callRefreshListener();
    }

    private void callRefreshListener() {
        if (mOnRefreshListener2 == null) {
            return;
        }
        // In DISABLED mode mCurrentMode is DISABLED, so a manual refresh calls neither method.
        if (mCurrentMode == Mode.PULL_FROM_START) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else if (mCurrentMode == Mode.PULL_FROM_END) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private void onReset() {
        // Clears the drag flag so the next gesture starts fresh.
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        // 下一次手动刷新从头部开始
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
        smoothScrollTo(0);
    }

    public static enum Mode {

        /**
         * 不能刷新
         */
        DISABLED,

        /**
         * 只能下拉刷新
         */
        PULL_FROM_START,

        /**
         * 只能上拉加载
         */
        PULL_FROM_END,

        /**
         * 上下都可以
         */
        BOTH;

        /**
         * 旧名字：同 PULL_FROM_START
         */
        public static Mode PULL_DOWN_TO_REFRESH = Mode.PULL_FROM_START;

        /**
         * 旧名字：同 PULL_FROM_END
         */
        public static Mode PULL_UP_TO_REFRESH = Mode.PULL_FROM_END;

        /**
         * Header only, until setMode changes it.
         */
        static Mode getDefault() {
            return PULL_FROM_START;
        }

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        /**
         * BOTH shows both the header and the footer.
         */
        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Normal cycle: RESET, then PULL_TO_REFRESH and RELEASE_TO_REFRESH while dragging, then
     * REFRESHING, then RESET again through onRefreshComplete.
     */
    public static enum State {

        /**
         * 初始状态
         */
        RESET,

        /**
         * 正在拉，距离还不够
         */
        PULL_TO_REFRESH,

        /**
         * 拉够了，松手就刷新
         */
        RELEASE_TO_REFRESH,

        /**
         * 用户拉动触发的刷新
         */
        REFRESHING,

        /**
         * 代码调用 setRefreshing() 触发的刷新
         */
        MANUAL_REFRESHING
    }

    /**
     * 下拉和上拉分别回调
     */
    public static interface OnRefreshListener2<V extends View> {

        /**
         * Called when a refresh starts from the header edge, by drag or by setRefreshing.
         */
        public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /**
         * Called when a refresh starts from the footer edge.
         */
        public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }
}
