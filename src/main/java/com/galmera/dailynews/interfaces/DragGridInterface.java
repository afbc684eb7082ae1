/*
 * Lets a draggable grid hand position changes back to the code that owns its items.
 */
package com.galmera.dailynews.interfaces;

public interface DragGridInterface {
	// 交换item
    void reorderItems(int originalPosition, int newPosition);
    // 设置某个item隐藏
    void setHideItem(int hidePosition);
}
