/*
 * Hosts the panels below the input box, each under an int key. toggleFuncView shows the panel for
 * one key and hides the rest, optionally closing the soft keyboard first, and then reports the
 * key. Panels are added once and start hidden.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入框下方的功能面板（表情、更多）：每个 key 一个面板，同时只显示一个
 */
public class FuncLayout extends LinearLayout {
    private final SparseArray<View> mFuncViewArrayMap = new SparseArray<>();
    private OnFuncChangeListener onFuncChangeListener;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addFuncView(int key, View view) {
        // A second view for an existing key is ignored and the first one stays.
        if (mFuncViewArrayMap.get(key) != null) {
            return;
        }
        mFuncViewArrayMap.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    /**
     * 显示 key 对应的面板，其余隐藏；isSoftKeyboardPop 时先收起 editText 的软键盘
     */
    public void toggleFuncView(int key, boolean isSoftKeyboardPop, EditText editText) {
        if (isSoftKeyboardPop && editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The field's window token tells the input method which window's keyboard to
                // close.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        for (int i = 0; i < mFuncViewArrayMap.size(); i++) {
            // A key with no panel hides all of them but still makes this layout visible and
            // notifies the listener.
            mFuncViewArrayMap.valueAt(i).setVisibility(mFuncViewArrayMap.keyAt(i) == key ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        if (onFuncChangeListener != null) {
            onFuncChangeListener.onFuncChange(key);
        }
    }

    /**
     * 面板高度（px）
     */
    public void updateHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Nothing happens without layout params, as before the view joins a parent; an unchanged
        // height is skipped to avoid a needless relayout.
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        this.onFuncChangeListener = listener;
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }
}
