/*
 * Layout of the upload page: a radio group of four category tabs kept in step with a ViewPager,
 * plus a label for the selected size and a send button. initModule must run before any other
 * method, because it fills the view fields they use. The owner supplies the pager adapter and the
 * listeners.
 */
package com.galmera.dailynews.group.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * 上传群文件页：顶部分类单选、中间分类翻页、底部已选大小和发送键
 */
public class SendFileView extends LinearLayout {
    /**
     * Radio ids in pager page order, so page i matches TAB_IDS[i] and setCurrentItem accepts only
     * 0 to 3.
     */
    private static final int[] TAB_IDS = {R.id.r_video, R.id.r_photo, R.id.r_file, R.id.r_other};

    private RadioGroup main_top_rg;
    private ViewPager mViewPager;
    private TextView tv_size;
    private TextView tv_send;

    public SendFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initModule() {
        main_top_rg = (RadioGroup) findViewById(R.id.main_top_rg);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_send = (TextView) findViewById(R.id.tv_send);
        // Starts with nothing selected, so the send button begins disabled.
        updateSelectedState(0, "0B");
    }

    /**
     * 返回键、发送键的点击，翻页的监听
     */
    public void setListeners(OnClickListener onClickListener, ViewPager.OnPageChangeListener onPageChangeListener) {
        findViewById(R.id.image_left).setOnClickListener(onClickListener);
        tv_send.setOnClickListener(onClickListener);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void setViewPagerAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    /**
     * 翻到第 index 类，并选中对应的分类按钮
     */
    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
        main_top_rg.check(TAB_IDS[index]);
    }

    public void updateSelectedState(int num, String sizeDisplay) {
        tv_size.setText("已选" + sizeDisplay);
        // For example, num 3 shows "发送(3)", while num 0 shows plain "发送" and the button is
        // disabled.
        tv_send.setText(num > 0 ? "发送(" + num + ")" : "发送");
        tv_send.setEnabled(num > 0);
    }
}
