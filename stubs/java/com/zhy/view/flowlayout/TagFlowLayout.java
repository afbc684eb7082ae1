package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for TagFlowLayout (com.zhy, not served here): a FlowLayout filled from a TagAdapter whose tags the
 * user selects by clicking (up to the max select count); a selected tag's view is in the selected state.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::buildTags);
        buildTags();
    }

    /** How many tags may be selected at once; -1 for no limit. */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    private void buildTags() {
        removeAllViews();
        selected.clear();
        int count = adapter.getCount();
        for (Integer position : adapter.getPreCheckedList()) {
            if (position >= 0 && position < count) {
                selected.add(position);
            }
        }
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View tag = makeTag(adapter, i);
            final int position = i;
            tag.setSelected(selected.contains(i));
            tag.setOnClickListener(v -> toggle(position));
            if (tag.getLayoutParams() instanceof MarginLayoutParams) {
                addView(tag);
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                addView(tag, lp);
            }
        }
    }

    private <T> View makeTag(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
        } else {
            // When the selection is full, a click on an unselected tag is ignored, even with a
            // limit of one; there the library's TagFlowLayout moves the selection to the clicked
            // tag. A limit of 0 also blocks every selection here, while the library treats only
            // counts above 0 as limits.
            return;
        }
        getChildAt(position).setSelected(selected.contains(position));
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }
}
