/*
 * A pull-to-refresh header with a title line and a last-update line; the time line stays hidden
 * until onFinish first stamps it, and after that setEnableLastTime can show it.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for SmartRefreshLayout 1.x's classic header (not served here): a title and the last update time. */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private static final int FINISH_DURATION = 500;

    private final TextView titleText;
    private final TextView lastTimeText;
    private boolean enableLastTime = true;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        // Only two text lines are built, unlike the library's header, which also shows an arrow
        // and a progress icon.
        titleText = new TextView(context);
        titleText.setTextSize(16);
        titleText.setTextColor(Color.DKGRAY);
        titleText.setText("下拉可以刷新");
        lastTimeText = new TextView(context);
        lastTimeText.setTextSize(12);
        lastTimeText.setTextColor(Color.GRAY);
        lastTimeText.setVisibility(GONE);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(lastTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the time of the last refresh is shown under the title. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        lastTimeText.setVisibility(enable && lastTimeText.length() > 0 ? VISIBLE : GONE);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                titleText.setText("下拉可以刷新");
                break;
            case ReleaseToRefresh:
                titleText.setText("释放立即刷新");
                break;
            case Refreshing:
                titleText.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout) {
        titleText.setText("刷新完成");
        lastTimeText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(new Date()));
        lastTimeText.setVisibility(enableLastTime ? VISIBLE : GONE);
        return FINISH_DURATION;
    }
}
