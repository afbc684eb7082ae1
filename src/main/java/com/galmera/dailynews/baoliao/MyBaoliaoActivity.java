/*
 * Hosts one BasicPagerFragment, created with a fixed title and the argument "4", inside
 * fragment_container, and closes itself when the back_can view is tapped.
 */
package com.galmera.dailynews.baoliao;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BasicPagerFragment;

public class MyBaoliaoActivity extends AppCompatActivity {
    private BasicPagerFragment baoliaoFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baoliao);
        // The second argument is passed to the fragment as the literal string "4".
        baoliaoFragment =BasicPagerFragment.newInstance("我的爆料","4");
        FragmentTransaction fmb= getSupportFragmentManager().beginTransaction();
        fmb.add(R.id.fragment_container, baoliaoFragment);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost that the transaction may not be restored.
        fmb.show(baoliaoFragment).commitAllowingStateLoss();
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
