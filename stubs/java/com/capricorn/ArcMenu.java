package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for ArcMenu (com.capricorn, not served here): a centre button that opens and closes an arc of items;
 * clicking an item runs its listener and closes the arc.
 */
public class ArcMenu extends FrameLayout {

    private final ArcLayout arcLayout;
    private final ImageView centerMenu;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcLayout = new ArcLayout(context);
        addView(arcLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        centerMenu = new ImageView(context);
        centerMenu.setScaleType(ImageView.ScaleType.CENTER_CROP);
        centerMenu.setOnClickListener(v -> arcLayout.switchState());
        addView(centerMenu, new LayoutParams(arcLayout.getChildSize(), arcLayout.getChildSize(), Gravity.CENTER));
    }

    public ArcLayout getArcLayout() {
        return arcLayout;
    }

    /** The centre button (its picture is the caller's). */
    public ImageView getCenterMenu() {
        return centerMenu;
    }

    public void addItem(View item, final OnClickListener listener) {
        item.setOnClickListener(v -> {
            arcLayout.switchState();
            listener.onClick(v);
        });
        arcLayout.addView(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = (LayoutParams) centerMenu.getLayoutParams();
        lp.width = arcLayout.getChildSize();
        lp.height = arcLayout.getChildSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
