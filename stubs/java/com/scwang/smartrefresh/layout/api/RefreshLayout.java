package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/** Stand-in for SmartRefreshLayout 1.x (not served here): what a refresh layout offers its callers. */
public interface RefreshLayout {

    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    /** Ends a running refresh: the header shows it is done, then hides. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more: the footer shows it is done, then hides. */
    RefreshLayout finishLoadmore();

    /** True: there is no more data, pulling up no longer loads more. */
    RefreshLayout setLoadmoreFinished(boolean finished);
}
