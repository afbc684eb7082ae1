/*
 * Behaves exactly like TextView; it only forwards the two constructors.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带图标（drawableLeft 等）的文字，如评论数
 */
public class ImageTextView extends TextView {

    public ImageTextView(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one XML inflation calls.
     */
    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
