/*
 * Shows one dot per page of the current set, with the selected page's dot darker. playTo rebuilds
 * the dots for a set; playBy only recolors them when the dot count still matches the set's page
 * count, and otherwise rebuilds.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.PageSetEntity;

/**
 * 表情面板的页码圆点：一套表情几页就几个点，当前页的点加深
 */
public class EmoticonsIndicatorView extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECT = 0xFF666666;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void playTo(int position, PageSetEntity pageSetEntity) {
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageSetEntity.getPageCount(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Dots are 6dp with 3dp on each side, so centers sit 12dp apart.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            // Each dot gets its own GradientDrawable so select can recolor one dot without
            // touching the others.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            dot.setBackground(drawable);
            addView(dot, params);
        }
        select(position);
    }

    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        if (getChildCount() != pageSetEntity.getPageCount()) {
            playTo(newPosition, pageSetEntity);
        } else {
            select(newPosition);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? COLOR_SELECT : COLOR_NORMAL);
        }
        // 只有一页时不显示
        setVisibility(getChildCount() > 1 ? VISIBLE : INVISIBLE);
    }
}
