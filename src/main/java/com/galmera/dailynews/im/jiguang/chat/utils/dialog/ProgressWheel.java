/*
 * Draws a 270-degree grey arc that moves forward 8 degrees each frame while spinning; spin starts
 * the loop, and stopSpinning ends it and resets the angle. Each onDraw schedules the next frame,
 * so the animation runs only while mSpinning stays true.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 发送中的转圈：一段圆弧绕圈转，spin() 开始，stopSpinning() 停止
 */
public class ProgressWheel extends View {
    private static final float ARC_LENGTH = 270f;
    // 每帧转过的角度
    private static final float SPIN_SPEED = 8f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();
    private boolean mSpinning;
    private float mProgress;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(0xFF999999);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void spin() {
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are a centered square of the smaller content side, inset by half the stroke so
        // the line stays inside the view; e.g. 100×60 with no padding and a 4px stroke gives 22,
        // 2, 78, 58.
        float half = mBarPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        mCircleBounds.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mSpinning) {
            return;
        }
        // Subtracting 90 starts the arc at twelve o'clock, since zero degrees on a Canvas points
        // right.
        canvas.drawArc(mCircleBounds, mProgress - 90, ARC_LENGTH, false, mBarPaint);
        mProgress = (mProgress + SPIN_SPEED) % 360;
        postInvalidateOnAnimation();
    }
}
