/*
 * Header or footer of the pull-to-refresh layout, made of a spinner and one line of text. Its
 * three labels are fixed at construction by the mode: PULL_FROM_END gets the load-more wording and
 * every other mode gets the refresh wording. PullToRefreshBase calls the four state methods as its
 * State changes. Only refreshing shows the spinner, and only reset hides it.
 */
package com.ellalin.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * 下拉刷新的头部 / 上拉加载的尾部：一个转圈和一行提示文字
 */
class LoadingLayout extends FrameLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    private final String mPullLabel;
    private final String mReleaseLabel;
    private final String mRefreshingLabel;

    LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mText = (TextView) findViewById(R.id.pull_to_refresh_text);
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            mPullLabel = "上拉加载更多";
            mReleaseLabel = "松开立即加载";
            mRefreshingLabel = "正在加载...";
        } else {
            mPullLabel = "下拉刷新";
            mReleaseLabel = "松开立即刷新";
            mRefreshingLabel = "正在刷新...";
        }
        // Starts in the reset look, with the spinner gone and the pull label shown.
        reset();
    }

    final void pullToRefresh() {
        mText.setText(mPullLabel);
    }

    /**
     * Leaves the spinner's visibility unchanged; only the text switches.
     */
    final void releaseToRefresh() {
        mText.setText(mReleaseLabel);
    }

    final void refreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(mRefreshingLabel);
    }

    final void reset() {
        mProgress.setVisibility(View.GONE);
        mText.setText(mPullLabel);
    }
}
