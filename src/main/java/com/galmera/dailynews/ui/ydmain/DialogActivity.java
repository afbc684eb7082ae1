/*
 * Shows a short message, such as points earned, in a small activity that closes on a tap or by
 * itself after two seconds. getInstance passes the text in the msg extra and adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android requires to start an
 * activity from outside one. onCreate posts the delayed finish, and onDestroy removes it.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * 描   述：积分提示弹窗（如“登录成功 +5积分”），点击或两秒后自动关闭
 */
public class DialogActivity extends Activity {

    private static final long SHOW_TIME = 2000;

    private Handler handler = new Handler();

    public static void getInstance(Context context, String msg) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("msg", msg);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.ll_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending auto-finish so its Runnable does not run after the activity has
        // already closed through a tap.
        handler.removeCallbacksAndMessages(null);
    }
}
