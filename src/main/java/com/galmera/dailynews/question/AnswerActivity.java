package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.fragment.AnswerCommendFragment;
import com.galmera.dailynews.question.fragment.AnswerVisitFragment;

/**
 * 答题：精彩问答（推荐）/ 邀请我回答的问题
 */
public class AnswerActivity extends BasicActivity implements View.OnClickListener {

    public static final int CLICK_COMMEND = 1;
    public static final int CLICK_VISIT = 2;

    private TextView txt_commend;
    private TextView txt_visit;
    private View mPoint;//有邀请时显示的红点

    private AnswerCommendFragment mCommendF;
    private AnswerVisitFragment mVisitF;
    private FragmentManager manager;

    public static void getInstance(Context context) {
        Intent intent = new Intent(context, AnswerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        manager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold both fragments.
        // Finding them by tag stops switchAnswer from adding a second copy.
        mCommendF = (AnswerCommendFragment) manager.findFragmentByTag("commend");
        mVisitF = (AnswerVisitFragment) manager.findFragmentByTag("visit");
        initView();
        // Always opens on the recommended tab, also after recreation.
        switchAnswer(CLICK_COMMEND);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("答题");
        txt_commend = (TextView) findViewById(R.id.txt_commend);
        txt_visit = (TextView) findViewById(R.id.txt_visit);
        mPoint = findViewById(R.id.mPoint);
        findViewById(R.id.back_can).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        txt_commend.setOnClickListener(this);
        txt_visit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_can:
                finish();
                break;
            case R.id.iv_search:
                AnswerSearchActivity.getInstance(this);
                break;
            case R.id.txt_commend:
                switchAnswer(CLICK_COMMEND);
                break;
            case R.id.txt_visit:
                switchAnswer(CLICK_VISIT);
                break;
        }
    }

    /**
     * 是否显示“邀请”上的红点
     */
    public void displayPoint(boolean display) {
        if (mPoint != null) {
            mPoint.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    private void switchAnswer(int type) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Both fragments are hidden first, then only the chosen one is added or shown, so at most
        // one is visible.
        if (mCommendF != null) {
            transaction.hide(mCommendF);
        }
        if (mVisitF != null) {
            transaction.hide(mVisitF);
        }
        switch (type) {
            case CLICK_COMMEND:
                if (mCommendF == null) {
                    mCommendF = new AnswerCommendFragment();
                    // These tags must match the ones looked up in onCreate.
                    transaction.add(R.id.mFragmentContent, mCommendF, "commend");
                } else {
                    transaction.show(mCommendF);
                }
                break;
            case CLICK_VISIT:
                if (mVisitF == null) {
                    mVisitF = new AnswerVisitFragment();
                    transaction.add(R.id.mFragmentContent, mVisitF, "visit");
                } else {
                    transaction.show(mVisitF);
                }
                break;
        }
        transaction.commit();
        // The tab highlight is updated right after the commit is queued, whichever tab was chosen.
        setTabSelected(txt_commend, type == CLICK_COMMEND);
        setTabSelected(txt_visit, type == CLICK_VISIT);
    }

    private void setTabSelected(TextView tab, boolean selected) {
        tab.setSelected(selected);
        TextPaint tp = tab.getPaint();
        tp.setFakeBoldText(selected);
        // The selected tab gets bold text and the selected colour; the other tab gets plain text
        // and the normal colour.
        tab.setTextColor(getResources().getColor(selected ? R.color.tab_font_color_select : R.color.tab_font_color));
    }
}
