/*
 * A text-only load-more footer: onStateChanged picks the line for each pull state,
 * setLoadmoreFinished locks it on the no-more-data text so later states and onFinish leave it
 * alone, and onFinish returns how long the done text stays.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Stand-in for SmartRefreshLayout 1.x's classic footer (not served here): one line telling the load-more state. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /** Text shown while loading; apps set it before footers are made. */
    public static String REFRESH_FOOTER_LOADING = "正在加载...";

    private final TextView titleText;
    private int finishDuration = 500;
    private boolean loadmoreFinished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        // Only a text line is built, unlike the library's footer, which also shows an arrow and a
        // progress icon.
        titleText = new TextView(context);
        titleText.setTextSize(16);
        titleText.setTextColor(Color.DKGRAY);
        titleText.setText("上拉加载更多");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** How long (ms) "done" stays shown after a load finishes. */
    public ClassicsFooter setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (loadmoreFinished) {
            return;
        }
        switch (newState) {
            case PullUpToLoad:
                titleText.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                titleText.setText("释放立即加载");
                break;
            case Loading:
                titleText.setText(REFRESH_FOOTER_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout) {
        if (!loadmoreFinished) {
            titleText.setText("加载完成");
        }
        return finishDuration;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        titleText.setText(finished ? "没有更多数据了" : "上拉加载更多");
    }
}
