package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Stand-in for SmartRefreshLayout 1.x (not served here): the view shown above the content while refreshing. */
public interface RefreshHeader {

    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** The refresh is done; returns how long (ms) the header stays to show that. */
    int onFinish(RefreshLayout layout);
}
