/*
 * A ViewPager over a PageSetAdapter that turns page changes into set-level events for an indicator
 * listener. Entering a different set fires playTo and emoticonSetChanged; moving within a set
 * fires playBy with page numbers local to that set. It remembers the last selected global position
 * to tell the two cases apart. setOnIndicatorListener must come before setAdapter, or the first
 * set's initial events are not sent.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.adpater.PageSetAdapter;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.PageSetEntity;

/**
 * 表情面板的翻页区：翻到另一套表情、在一套表情里翻页时告诉指示器和工具栏
 */
public class EmoticonsFuncView extends android.support.v4.view.ViewPager {
    private PageSetAdapter mPageSetAdapter;
    private OnEmoticonsPageViewListener mOnEmoticonsPageViewListener;
    /**
     * Starts at 0, matching the pager's first page before any selection event.
     */
    private int mCurrentPagePosition;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // checkPageChange runs before the position is updated, so it still sees the
                // previous page.
                checkPageChange(position);
                mCurrentPagePosition = position;
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        mPageSetAdapter = adapter;
        if (adapter != null && !adapter.getPageSetEntityList().isEmpty()) {
            PageSetEntity first = adapter.getPageSetEntityList().get(0);
            if (mOnEmoticonsPageViewListener != null) {
                mOnEmoticonsPageViewListener.playTo(0, first);
                mOnEmoticonsPageViewListener.emoticonSetChanged(first);
            }
        }
    }

    /**
     * 翻到这套表情的第一页
     */
    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (mPageSetAdapter == null || mPageSetAdapter.getCount() <= 0) {
            return;
        }
        // Jumps to the set's first global page; an unknown set falls back to page 0.
        setCurrentItem(mPageSetAdapter.getPageSetStartPosition(pageSetEntity));
    }

    private void checkPageChange(int position) {
        if (mPageSetAdapter == null || mOnEmoticonsPageViewListener == null) {
            return;
        }
        int end = 0;
        for (PageSetEntity pageSetEntity : mPageSetAdapter.getPageSetEntityList()) {
            int start = end;
            end += pageSetEntity.getPageCount();
            if (position < end) {
                // Example with sets of 4 and 2 pages: moving from 3 to 4 enters 4..5 from outside,
                // so playTo(0) fires on the second set; moving from 1 to 2 stays inside 0..3, so
                // playBy(1, 2) fires on the first.
                if (mCurrentPagePosition < start || mCurrentPagePosition >= end) {
                    // 换了一套表情
                    mOnEmoticonsPageViewListener.playTo(position - start, pageSetEntity);
                    mOnEmoticonsPageViewListener.emoticonSetChanged(pageSetEntity);
                } else {
                    mOnEmoticonsPageViewListener.playBy(mCurrentPagePosition - start, position - start, pageSetEntity);
                }
                return;
            }
        }
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        mOnEmoticonsPageViewListener = listener;
    }

    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }
}
