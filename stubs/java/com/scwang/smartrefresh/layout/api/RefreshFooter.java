package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Stand-in for SmartRefreshLayout 1.x (not served here): the view shown below the content while loading more. */
public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** The load is done; returns how long (ms) the footer stays to show that. */
    int onFinish(RefreshLayout layout);

    /** Shows that all data is loaded (or no longer). */
    void setLoadmoreFinished(boolean finished);
}
