package com.galmera.dailynews.interfaces;

/**
 * 整页滑动列表（ViewPagerLayoutManager）的翻页回调
 */
public interface OnViewPagerListener {
    /**
     * 第一页布局完成
     */
    void onInitComplete();

    /**
     * 页面滑出，isNext 为 true 时是向下翻页
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中页面，isBottom 为 true 时是最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
