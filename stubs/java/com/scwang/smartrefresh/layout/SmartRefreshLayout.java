/*
 * Drives the refresh states by plain touch interception alone and moves its views at once; the
 * library also takes part in nested scrolling and animates each move, which this does not.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): a layout around one content view; pulling the content
 * down past the header runs the refresh listener, pulling it up past the footer runs the load-more listener,
 * and finishRefresh/finishLoadmore put it back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Pulls move the content by half the finger's way. */
    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private final int touchSlop;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshLoadmoreListener listener;
    private RefreshState state = RefreshState.None;
    private boolean loadmoreFinished;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The header every refresh layout made from now on gets. */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    /** The footer every refresh layout made from now on gets. */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> {
                if (state == RefreshState.RefreshFinish) {
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
            }, header.onFinish(this));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            postDelayed(() -> {
                if (state == RefreshState.LoadFinish) {
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
            }, footer.onFinish(this));
        }
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        ensureParts();
        footer.setLoadmoreFinished(finished);
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    /** The child that is neither header nor footer is the content; those two come from the creators (classic by default). */
    private void ensureParts() {
        if (header == null) {
            header = headerCreater != null ? headerCreater.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null) {
            footer = footerCreater != null ? footerCreater.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The first child that is neither made part becomes the content, so a header or footer
        // view written in the layout file ends up here as content rather than as the library's
        // header or footer.
        for (int i = 0; content == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) {
                content = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureParts();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        int measuredWidth = resolveSize(Math.max(width + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec);
        int measuredHeight = resolveSize(Math.max(height + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec);
        int partWidth = MeasureSpec.makeMeasureSpec(Math.max(0, measuredWidth - horizontalPadding), MeasureSpec.EXACTLY);
        int partHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.getView().measure(partWidth, partHeight);
        footer.getView().measure(partWidth, partHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /** Header sits just above the content, footer just below; pulls move all three (see moveSpinner). */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top;
        if (content != null) {
            bottom = top + content.getMeasuredHeight();
            content.layout(left, top, left + content.getMeasuredWidth(), bottom);
        }
        View headerView = header.getView();
        headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        View footerView = footer.getView();
        footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1)
                        || dy < -touchSlop && !content.canScrollVertically(1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content == null) {
            return false;
        }
        if (state == RefreshState.Refreshing || state == RefreshState.RefreshFinish
                || state == RefreshState.Loading || state == RefreshState.LoadFinish) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((event.getY() - downY) * DRAG_RATE);
                if (offset > 0 && !content.canScrollVertically(-1)) {
                    moveSpinner(offset);
                    setState(offset >= header.getView().getHeight()
                            ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && !content.canScrollVertically(1)) {
                    moveSpinner(offset);
                    setState(!loadmoreFinished && -offset >= footer.getView().getHeight()
                            ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    moveSpinner(header.getView().getHeight());
                    setState(RefreshState.Refreshing);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RefreshState.ReleaseToLoad) {
                    moveSpinner(-footer.getView().getHeight());
                    setState(RefreshState.Loading);
                    if (listener != null) {
                        listener.onLoadmore(this);
                    }
                } else {
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    /** Shifts content, header and footer by the pulled distance (down positive). */
    private void moveSpinner(int value) {
        // Only translates the views: header and footer learn nothing of the pull distance or
        // percent, while the library passes each step of the pull to them so they can draw its
        // progress.
        content.setTranslationY(value);
        header.getView().setTranslationY(value);
        footer.getView().setTranslationY(value);
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        header.onStateChanged(this, oldState, newState);
        footer.onStateChanged(this, oldState, newState);
    }
}
