package com.galmera.dailynews.util;

import android.support.v7.widget.RecyclerView;

/**
 * 列表条目动画：不做动画，条目直接显示
 */
public class ItemAnimator extends RecyclerView.ItemAnimator {
}
