/*
 * A horizontally scrolling row of text buttons, one per emoticon set, each showing the set's icon
 * text and tagged with its uuid. A click reports that set to the listener; setToolBtnSelect shades
 * the button whose tag matches and scrolls it into view.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.PageSetEntity;

/**
 * 表情面板底部的工具栏：每套表情一个按钮，点了翻到那套表情
 */
public class EmoticonsToolBarView extends HorizontalScrollView {
    private static final int COLOR_SELECT = 0xFFDDDDDD;

    private final LinearLayout mItems;
    private OnToolBarItemClickListener mItemClickListeners;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView takes one direct child, so the buttons go into this inner row.
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItems, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        TextView item = new TextView(getContext());
        int width = (int) (56 * getResources().getDisplayMetrics().density);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(20);
        item.setText(pageSetEntity.getIconText());
        // The uuid tag is the only link setToolBtnSelect has back to the set.
        item.setTag(pageSetEntity.getUuid());
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListeners != null) {
                    mItemClickListeners.onToolBarItemClick(pageSetEntity);
                }
            }
        });
        mItems.addView(item, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 选中 uuid 对应那套表情的按钮
     */
    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < mItems.getChildCount(); i++) {
            View item = mItems.getChildAt(i);
            // Tags are compared with equals, so any button whose set has that uuid is shaded; the
            // others get color 0, which is transparent.
            if (uuid.equals(item.getTag())) {
                item.setBackgroundColor(COLOR_SELECT);
                // Scrolls so the button's left edge sits at the start of the row, limited by the
                // scroll range.
                smoothScrollTo(item.getLeft(), 0);
            } else {
                item.setBackgroundColor(0);
            }
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        mItemClickListeners = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }
}
