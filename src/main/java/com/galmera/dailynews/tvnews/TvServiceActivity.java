/*
 * Hosts one ServiceChangeFragment under a titled screen with a back action.
 */
package com.galmera.dailynews.tvnews;

import android.os.Bundle;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.ServiceChangeFragment;

/**
 * 电视首页的“服务”：便民服务页
 */
public class TvServiceActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_service);
        setBackClick();
        setBizTitle("服务");

        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ServiceChangeFragment.newInstance("便民", ""))
                    .commitAllowingStateLoss();
        }
    }
}
