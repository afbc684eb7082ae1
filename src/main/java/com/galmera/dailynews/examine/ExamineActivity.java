/*
 * Hosts two review tabs in one frame, content review and comment review, and switches between them
 * by hiding and showing fragments rather than replacing them. onCreate first recovers any
 * fragments the fragment manager restored under the tags "content" and "pinlun", then wires the
 * labels and the back area and opens on the content tab. switchVote is the one path for changing
 * tabs: in a single transaction it hides whichever fragments exist, recolours both labels, then
 * shows the chosen fragment or creates and adds it on first use.
 */
package com.galmera.dailynews.examine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

public class ExamineActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Starts this screen from the given context; it returns nothing and holds no instance.
     */
    public static void getInstance(Context context){
        context.startActivity(new Intent(context,ExamineActivity.class));
    }
    private TextView tv_pinlun;
    private TextView tv_content;
    private RelativeLayout back_can;
    private FragmentManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine);
        manager = getSupportFragmentManager();
        // Looking fragments up by tag before switchVote runs keeps restored fragments from being
        // added a second time after recreation; on a fresh start both lookups give null.
        contentFragment = (ExamineFragment) manager.findFragmentByTag("content");
        pinlunFragment = (ExamineCommentFragment) manager.findFragmentByTag("pinlun");
        tv_content = findViewById(R.id.tv_content);
        tv_pinlun = findViewById(R.id.tv_pinlun);
        back_can = findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_content.setOnClickListener(this);
        tv_pinlun.setOnClickListener(this);
        switchVote(1);
    }

    private ExamineFragment contentFragment;
    private ExamineCommentFragment pinlunFragment;
    /**
     * Type 1 selects content review and any other value selects comment review, so the 2 passed by
     * onClick only needs to differ from 1.
     */
    private void switchVote(int type) {//切换内容审核与评论审核
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding both first leaves only the fragment shown or added below visible once the
        // transaction commits.
        hideFragment(transaction);
        if (type == 1) {//显示内容审核
            // The active label takes the current theme colour with white text, the other gray with
            // title-coloured text.
            tv_content.setBackgroundResource(ColorUiUtil.currThemeColor);
            tv_content.setTextColor(getResources().getColor(R.color.item_white));
            tv_pinlun.setBackgroundResource(R.color.color_gray);
            tv_pinlun.setTextColor(getResources().getColor(R.color.textTitle));
            if (contentFragment == null) {
                contentFragment = ExamineFragment.getInstance(1);
                transaction.add(R.id.mFrameLayout, contentFragment, "content");
            } else {
                transaction.show(contentFragment);
            }
        } else {//显示评论审核
            tv_content.setBackgroundResource(R.color.color_gray);
            tv_content.setTextColor(getResources().getColor(R.color.textTitle));
            tv_pinlun.setBackgroundResource(ColorUiUtil.currThemeColor);
            tv_pinlun.setTextColor(getResources().getColor(R.color.item_white));
            if (pinlunFragment == null) {
                pinlunFragment = ExamineCommentFragment.getInstance(2);
                transaction.add(R.id.mFrameLayout, pinlunFragment, "pinlun");
            } else {
                transaction.show(pinlunFragment);
            }
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (contentFragment != null) {
            transaction.hide(contentFragment);
        }
        if (pinlunFragment != null) {
            transaction.hide(pinlunFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_content:
                switchVote(1);
                break;
            case R.id.tv_pinlun:
                switchVote(2);
                break;
        }
    }
}
