/*
 * Shows the user's question-and-answer page, which has a header of reading and like counts, a tab
 * bar and a content area. The header counts are fetched on every resume. Tabs switch among
 * MineQuestionFragment instances that share one container. Each fragment is added once, tagged
 * with its type number as a string, and afterwards only hidden or shown. After recreation,
 * onCreate finds the fragments again by those tags before switching to the collection type. A
 * scroll listener moves the body block between a scrolling parent and a fixed parent, depending on
 * whether the top header is still on screen.
 */
package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.entity.MineQuesHeadEntity;
import com.galmera.dailynews.question.fragment.MineQuestionFragment;

import java.util.HashMap;

public class MineQuestionActivity extends BasicActivity implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * Type codes used three ways: as tab tags, as fragment tags (via String.valueOf) and as the
     * argument to MineQuestionFragment.getInstance; each value picks one fragment slot in
     * switchQuestion.
     */
    public static final int CLICK_COLLECT = 1;
    public static final int CLICK_QUESTION = 2;
    public static final int CLICK_ANSWER = 3;
    public static final int CLICK_DAFT = 4;

    @BindView(R.id.mRead)
    TextView mRead;

    @BindView(R.id.mReadAll)
    TextView mReadAll;

    @BindView(R.id.mLove)
    TextView mLove;

    @BindView(R.id.mLoveAll)
    TextView mLoveAll;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Its visibility on screen decides, in onScrollChanged, which parent holds mBodyLinear.
     */
    @BindView(R.id.mTopView)
    LinearLayout mTopView;
    /**
     * Moves between mScrollLinear and mFixLinear, and it can have only one parent at a time.
     */
    @BindView(R.id.mBodyLinear)
    LinearLayout mBodyLinear;
    @BindView(R.id.mFixLinear)
    LinearLayout mFixLinear;
    @BindView(R.id.mScrollLinear)
    LinearLayout mScrollLinear;
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    /**
     * One fragment per type, created lazily in switchQuestion; null means it has not been added to
     * the manager yet.
     */
    private MineQuestionFragment mCollectionF;
    private MineQuestionFragment mQuestionF;
    private MineQuestionFragment mAnswerF;
    private MineQuestionFragment mDaftF;
    private FragmentManager manager;
    private HttpProxy httpProxy = new HttpProxy();


    /**
     * Starts this screen from any context without extras.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent(context, MineQuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_mine);
        ButterKnife.bind(this);
        manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragments it had added; reading them
        // back by tag keeps these fields pointing at them, so switchQuestion hides or shows them
        // instead of adding duplicates.
        if (savedInstanceState != null) {
            mCollectionF = (MineQuestionFragment) manager.findFragmentByTag(String.valueOf(CLICK_COLLECT));
            mQuestionF = (MineQuestionFragment) manager.findFragmentByTag(String.valueOf(CLICK_QUESTION));
            mAnswerF = (MineQuestionFragment) manager.findFragmentByTag(String.valueOf(CLICK_ANSWER));
            mDaftF = (MineQuestionFragment) manager.findFragmentByTag(String.valueOf(CLICK_DAFT));
        }
        initToolBar();
        initScrollView();
        initTabLayout();
        // Puts the collection fragment in the container straight away, since the tab listener is
        // registered only after the tabs exist.
        switchQuestion(CLICK_COLLECT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counts refresh when the user comes back from another
        // screen.
        initHeadInfo();
    }

    private void initHeadInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "");
        httpProxy.getQuesHead(params, new ResponsJsonObjectData<MineQuesHeadEntity>() {
            @Override
            public void success(MineQuesHeadEntity mineQuesHeadEntity) {
                // Only status 200 updates the header; any other status, and the empty failure
                // callback, leave the previous text as it was.
                if (mineQuesHeadEntity.getStatus() == 200) {
                    MineQuesHeadEntity.QuesHeadEntity headEntity = mineQuesHeadEntity.getData();
                    mRead.setText("回答获" + headEntity.getSeeCount() + "人阅读");
                    mReadAll.setText("本月共" + headEntity.getSeeCountThisMonth() + "人阅读");
                    mLove.setText("回答获" + headEntity.getAgreeCount() + "人点赞");
                    mLoveAll.setText("本月共" + headEntity.getAgreeCountThisMonth() + "人点赞");
                }
            }

            @Override
            public void failure(String s) {

            }
        });
    }

    private void initToolBar() {
        tv_title.setText("我的问答");
    }

    @OnClick(R.id.rl_back)
    void back(View v) {
        finish();
    }

    /**
     * Builds one transaction that hides every existing fragment and then adds or shows the
     * requested one, leaving one visible. For example, the first switch to CLICK_ANSWER hides
     * mCollectionF, then adds a new mAnswerF tagged "3" to mFragmentContent and commits. Later
     * switches to that type only call show. An unmatched type hides everything and shows nothing.
     */
    private void switchQuestion(int type) {
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (type) {
            case CLICK_COLLECT:
                if (mCollectionF == null) {
                    mCollectionF = MineQuestionFragment.getInstance(CLICK_COLLECT);
                    transaction.add(R.id.mFragmentContent, mCollectionF, String.valueOf(CLICK_COLLECT));
                } else {
                    transaction.show(mCollectionF);
                }
                break;
            case CLICK_QUESTION:
                if (mQuestionF == null) {
                    mQuestionF = MineQuestionFragment.getInstance(CLICK_QUESTION);
                    transaction.add(R.id.mFragmentContent, mQuestionF, String.valueOf(CLICK_QUESTION));
                } else {
                    transaction.show(mQuestionF);
                }
                break;
            case CLICK_ANSWER:
                if (mAnswerF == null) {
                    mAnswerF = MineQuestionFragment.getInstance(CLICK_ANSWER);
                    transaction.add(R.id.mFragmentContent, mAnswerF, String.valueOf(CLICK_ANSWER));
                } else {
                    transaction.show(mAnswerF);
                }
                break;
            case CLICK_DAFT:
                if (mDaftF == null) {
                    mDaftF = MineQuestionFragment.getInstance(CLICK_DAFT);
                    transaction.add(R.id.mFragmentContent, mDaftF, String.valueOf(CLICK_DAFT));
                } else {
                    transaction.show(mDaftF);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * The null checks skip slots not created yet; the hides are queued on the caller's transaction
     * and take effect only at its commit.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mCollectionF != null) {
            transaction.hide(mCollectionF);
        }
        if (mQuestionF != null) {
            transaction.hide(mQuestionF);
        }
        if (mAnswerF != null) {
            transaction.hide(mAnswerF);
        }
        if (mDaftF != null) {
            transaction.hide(mDaftF);
        }
    }

    private void initTabLayout() {
        // Each tag is a boxed Integer holding a type code, which onTabSelected casts back for
        // switchQuestion.
        mTabLayout.addTab(mTabLayout.newTab().setText("收藏").setTag(CLICK_COLLECT));
        mTabLayout.addTab(mTabLayout.newTab().setText("提问").setTag(CLICK_QUESTION));
        mTabLayout.addTab(mTabLayout.newTab().setText("回答").setTag(CLICK_ANSWER));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchQuestion((Integer) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Empty, so tapping the current tab again does not run a new transaction.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The listener is registered on the view tree observer, so it fires on scroll changes anywhere
     * in that tree, not only in mScrollView.
     */
    private void initScrollView() {
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * getLocalVisibleRect returns false once no part of the view is visible, for example when the
     * header has scrolled fully above the top.
     */
    private boolean isVisible(View v) {
        Rect rect = new Rect();
        boolean localVisibleRect = v.getLocalVisibleRect(rect);
        return localVisibleRect;
    }

    /**
     * While any part of the header shows, mBodyLinear stays in the scrolling content; once the
     * header is gone it moves into mFixLinear, which holds it in place. The parent checks make
     * repeated scroll events do nothing. They also keep removeView before addView, because addView
     * throws if the view still has a parent.
     */
    @Override
    public void onScrollChanged() {
        if (isVisible(mTopView)) {
            if (mBodyLinear.getParent() != mScrollLinear){
                mFixLinear.removeView(mBodyLinear);
                mScrollLinear.addView(mBodyLinear);
            }
        } else {
            if (mBodyLinear.getParent() != mFixLinear){
                mScrollLinear.removeView(mBodyLinear);
                mFixLinear.addView(mBodyLinear);
            }
        }
    }

}
