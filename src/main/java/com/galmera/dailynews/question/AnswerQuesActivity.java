/*
 * Hosts the three ways to answer a question as swipeable tabs: text-and-picture, choose a video,
 * and record a video. The question id comes from the intent, or from the saved state after
 * recreation, and is handed to each fragment's getInstance. The title bar holds one action button
 * per tab. showCommitView keeps only the current tab's button visible, both at start and on every
 * page change.
 */
package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.fragment.TxtPicFragment;
import com.galmera.dailynews.question.fragment.VideoSendFragment;
import com.galmera.dailynews.question.fragment.VideoTakeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答问题：图文回答 / 选择视频回答 / 拍摄视频回答
 */
public class AnswerQuesActivity extends BasicActivity {

    /**
     * Tab indices; they must match the order in which initViewPager adds the fragments.
     */
    private static final int PAGE_TXTPIC = 0;
    private static final int PAGE_VIDEO_SEND = 1;
    private static final int PAGE_VIDEO_TAKE = 2;

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private View mTxtpicCommit;//图文：发布
    private View mSendNext;//选择视频：下一步
    private View mTakeNext;//拍摄视频：下一步

    private String parentContentId;//回答的问题
    /**
     * fragments and titles are parallel lists: index i of one belongs with index i of the other.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Starts the screen for one question. The id travels as an intent extra of the same name,
     * which onCreate reads back.
     */
    public static void getInstance(Context context, String parentContentId) {
        Intent intent = new Intent(context, AnswerQuesActivity.class);
        intent.putExtra("parentContentId", parentContentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_ques);
        // After recreation the saved bundle is used, matching what onSaveInstanceState stores.
        if (savedInstanceState != null) {
            parentContentId = savedInstanceState.getString("parentContentId");
        } else {
            parentContentId = getIntent().getStringExtra("parentContentId");
        }
        // The views must be looked up first, because initViewPager uses view_pager, tab_layout and
        // the three button fields.
        initView();
        initViewPager();
    }

    private void initView() {
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        mTxtpicCommit = findViewById(R.id.mTxtpicCommit);
        mSendNext = findViewById(R.id.mSendNext);
        mTakeNext = findViewById(R.id.mTakeNext);
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        fragments.add(TxtPicFragment.getInstance(parentContentId));
        titles.add("图文");
        fragments.add(VideoSendFragment.getInstance(parentContentId));
        titles.add("视频");
        fragments.add(VideoTakeFragment.getInstance(parentContentId));
        titles.add("拍摄");

        // 三个页面都先创建：各页面在创建时给标题栏上的按钮设置点击事件
        view_pager.setOffscreenPageLimit(fragments.size() - 1);
        view_pager.setAdapter(new AnswerPagerAdapter(getSupportFragmentManager()));
        // autoRefresh true rebuilds the tabs when the adapter's data changes; the labels come from
        // getPageTitle.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showCommitView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager does not call onPageSelected for the initial page, so the starting button
        // state is set explicitly.
        showCommitView(PAGE_TXTPIC);
    }

    /**
     * 标题栏右侧只显示当前页面的按钮
     */
    private void showCommitView(int position) {
        mTxtpicCommit.setVisibility(position == PAGE_TXTPIC ? View.VISIBLE : View.GONE);
        mSendNext.setVisibility(position == PAGE_VIDEO_SEND ? View.VISIBLE : View.GONE);
        mTakeNext.setVisibility(position == PAGE_VIDEO_TAKE ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so that onCreate can restore the question id after the activity is recreated.
        outState.putString("parentContentId", parentContentId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Serves the prebuilt fragments list. Because the instances exist up front, getItem returns
     * the same object each time rather than building a new one.
     */
    private class AnswerPagerAdapter extends FragmentStatePagerAdapter {

        AnswerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
