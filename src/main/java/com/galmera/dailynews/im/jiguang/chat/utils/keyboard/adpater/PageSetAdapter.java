/*
 * Shows every emoticon set's pages end to end in one pager, with each set taking as many
 * consecutive positions as its page count. getCount sums those counts, and instantiateItem walks
 * the same order to turn a pager position back into a set and a page within it. Each page becomes
 * a GridView whose inner adapter adds one delete cell after the page's emoticons. Taps on any cell
 * go to the listener given at construction, which may be null.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.keyboard.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galmera.dailynews.im.jiguang.chat.model.Constants;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.EmoticonEntity;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.PageSetEntity;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.interfaces.EmoticonClickListener;
import com.sj.emoji.EmojiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的分页：各套表情的页依次排开，每页一个表情网格，末格为删除键
 */
public class PageSetAdapter extends PagerAdapter {
    private final ArrayList<PageSetEntity> mPageSetEntityList = new ArrayList<>();
    private final EmoticonClickListener mListener;

    public PageSetAdapter(EmoticonClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter what the pager shows.
     */
    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return mPageSetEntityList;
    }

    public void add(PageSetEntity pageSetEntity) {
        mPageSetEntityList.add(pageSetEntity);
    }

    /**
     * 这套表情第一页在全部页中的位置
     */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        // Adds up the page counts of the sets before this one; the set is matched by identity, not
        // equals.
        int start = 0;
        for (PageSetEntity entity : mPageSetEntityList) {
            if (entity == pageSetEntity) {
                return start;
            }
            start += entity.getPageCount();
        }
        // A set that is not in the list also gets 0, the same answer as the first set.
        return 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity entity : mPageSetEntityList) {
            count += entity.getPageCount();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid view itself as the page key, so an identity check is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Subtracts each earlier set's page count from the position. For example, with sets of 3
        // and 2 pages, position 4 skips the first set (4 ≥ 3, leaving 1) and lands on page 1 of
        // the second set.
        PageSetEntity set = null;
        int index = position;
        for (PageSetEntity entity : mPageSetEntityList) {
            if (index < entity.getPageCount()) {
                set = entity;
                break;
            }
            index -= entity.getPageCount();
        }
        GridView grid = new GridView(container.getContext());
        grid.setNumColumns(set.getRow());
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new PageAdapter(set.getPage(index)));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class PageAdapter extends BaseAdapter {
        private final List<Object> mEmoticons;

        PageAdapter(List<Object> emoticons) {
            mEmoticons = emoticons;
        }

        // 表情之后是删除键
        @Override
        public int getCount() {
            return mEmoticons.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The extra last position has no emoticon and yields null, which marks the delete
            // cell.
            return position < mEmoticons.size() ? mEmoticons.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            // The 48 is in dp and is converted to pixels; at density 2.0 the minimum height is 96
            // px.
            float density = parent.getResources().getDisplayMetrics().density;
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (48 * density));
            view.setTextSize(24);
            final Object emoticon = getItem(position);
            // Anything that is neither emoji type, including the delete cell's null, shows the
            // delete glyph.
            view.setText(emoticon instanceof EmojiBean ? ((EmojiBean) emoticon).emoji
                    : emoticon instanceof EmoticonEntity ? ((EmoticonEntity) emoticon).getContent() : "⌫");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The last argument is true exactly when the tapped cell holds no
                        // emoticon, as the delete cell does.
                        mListener.onEmoticonClick(emoticon, Constants.EMOTICON_CLICK_TEXT, emoticon == null);
                    }
                }
            });
            return view;
        }
    }
}
