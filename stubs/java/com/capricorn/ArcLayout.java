package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ArcMenu's ArcLayout (com.capricorn, not served here): places its children on an arc between
 * two angles around its centre; they show only while expanded.
 */
public class ArcLayout extends ViewGroup {

    private float fromDegrees = 270f;
    private float toDegrees = 360f;
    private int childSize;
    private boolean expanded;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        childSize = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** The arc, in degrees clockwise from the right (0 = right, 90 = down). */
    public void setArc(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        requestLayout();
    }

    /** Width and height, in pixels, of each item. */
    public void setChildSize(int size) {
        childSize = size;
        requestLayout();
    }

    public int getChildSize() {
        return childSize;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void switchState() {
        expanded = !expanded;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        child.setVisibility(expanded ? VISIBLE : INVISIBLE);
        super.addView(child, index, params);
    }

    /** Far enough from the centre that neighbours on the arc do not touch, and clear of the centre item. */
    private int radius() {
        int count = getChildCount();
        int min = childSize * 3 / 2;
        if (count < 2) {
            return min;
        }
        double step = Math.toRadians(Math.abs(toDegrees - fromDegrees) / (count - 1));
        double needed = step > 0 ? childSize * 1.2 / (2 * Math.sin(step / 2)) : min;
        return (int) Math.max(min, needed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = 2 * radius() + childSize;
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        int radius = radius();
        float step = count > 1 ? (toDegrees - fromDegrees) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(count > 1 ? fromDegrees + i * step : (fromDegrees + toDegrees) / 2);
            int x = centerX + (int) (radius * Math.cos(angle));
            int y = centerY + (int) (radius * Math.sin(angle));
            getChildAt(i).layout(x - childSize / 2, y - childSize / 2, x + childSize / 2, y + childSize / 2);
        }
    }
}
