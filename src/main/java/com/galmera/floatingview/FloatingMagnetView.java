/*
 * A draggable FrameLayout. On touch down it records where the view and the finger start and stops
 * any running snap. On move it follows the finger, with y held between the status bar and the
 * screen bottom. On release MoveAnimator slides it to the nearer side edge, and a press shorter
 * than 150 ms is also reported as a click to the MagnetViewListener. The screen bounds are read
 * again on every touch down, so they follow size changes.
 */
package com.galmera.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮窗：手指松开后吸附到左右最近的屏幕边缘，轻点回调 MagnetViewListener.onClick
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Gap in raw pixels, not dp, kept from the side edge after a snap; FloatingView also uses it
     * as the default left margin.
     */
    public static final int MARGIN_EDGE = 13;
    /**
     * Milliseconds from down to up below which a release counts as a click; distance moved is not
     * checked.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;

    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;
    private MagnetViewListener mMagnetViewListener;
    private MoveAnimator mMoveAnimator;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = getStatusBarHeight();
        setClickable(true);
        // At construction getWidth() is still 0, so mScreenWidth holds the full display width
        // until the first touch down calls updateSize again.
        updateSize();
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                updateSize();
                // A snap left running would keep moving the view while the finger drags it.
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                // The snap runs on every release, click or not.
                moveToEdge();
                if (isOnClickEvent()) {
                    dealClickEvent();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    protected void dealClickEvent() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onClick(this);
        }
    }

    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    private void updateViewPosition(MotionEvent event) {
        // x is not clamped, so the view can be dragged partly off a side; the snap on release
        // brings it back.
        setX(mOriginalX + event.getRawX() - mOriginalRawX);
        // 不可拖出屏幕上下边
        float desY = mOriginalY + event.getRawY() - mOriginalRawY;
        if (desY < mStatusBarHeight) {
            desY = mStatusBarHeight;
        }
        // Example: screen height 1920 and view height 150 cap y at 1770.
        if (desY > mScreenHeight - getHeight()) {
            desY = mScreenHeight - getHeight();
        }
        setY(desY);
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    private void updateSize() {
        // Holds the largest x at which the view still fits: a 1080 px display and a 150 px view
        // give 930.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels - getWidth();
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    private int getStatusBarHeight() {
        // Looks up the system dimension by name; 0 is used when it is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 吸附到最近的左右边缘
     */
    public void moveToEdge() {
        float moveDistance = isNearestLeft() ? MARGIN_EDGE : mScreenWidth - MARGIN_EDGE;
        // Only x changes; the target keeps the current y.
        mMoveAnimator.start(moveDistance, getY());
    }

    protected boolean isNearestLeft() {
        // Compares the view's left edge with half the usable width: with mScreenWidth 930 the
        // middle is 465, so x 400 snaps to 13 and x 500 snaps to 917.
        int middle = mScreenWidth / 2;
        return getX() < middle;
    }

    /**
     * 悬浮窗被移除
     */
    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    /**
     * 400ms 内逐帧移到目标位置
     */
    protected class MoveAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Once the view's root has no parent the view is off-screen, so the loop stops and
            // posts no more frames.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each frame covers the fraction progress of the gap left, so motion slows toward the
            // end; at 100 ms progress is 0.25, and from 400 ms on it is 1 and the view lands on
            // the target.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
    }
}
