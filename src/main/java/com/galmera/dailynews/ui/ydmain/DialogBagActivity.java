/*
 * Plays a reward animation for earned points. The points come in the points extra and show as "+"
 * plus the coin label from HttpUrl, a GIF plays in iv_backage, and the coin view rises before the
 * activity finishes. A tap on fl_bag closes it early. getInstance adds FLAG_ACTIVITY_NEW_TASK only
 * when the context is not an Activity.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellalin.http.HttpUrl;
import com.galmera.dailynews.R;

/**
 * 描   述：完成任务得积分的动画弹窗：金币飘起后关闭
 */
public class DialogBagActivity extends Activity {

    public static void getInstance(Context context, int points) {
        Intent intent = new Intent(context, DialogBagActivity.class);
        intent.putExtra("points", points);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_bag);
        // Defaults to 0 when the extra is missing, so the label then reads "+0" followed by the
        // coin text.
        int points = getIntent().getIntExtra("points", 0);

        ImageView iv_backage = (ImageView) findViewById(R.id.iv_backage);
        View ll_coin = findViewById(R.id.ll_coin);
        TextView tv_points = (TextView) findViewById(R.id.tv_points);
        tv_points.setText("+" + points + HttpUrl.getCoinString());

        // Loads through the application context, so Glide ties the GIF request to the
        // application's lifetime, not this activity's.
        Glide.with(getApplicationContext()).asGif().load(R.mipmap.gif_money).into(iv_backage);
        findViewById(R.id.fl_bag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //金币向上飘
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -500);
        // Moves the coin 500 pixels up over 3000 ms; setFillAfter keeps it at the end position
        // instead of letting it snap back before finish runs.
        translateAnimation.setDuration(3000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity's lifetime follows the animation, so it closes about three seconds
                // after onCreate unless tapped first.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_coin.startAnimation(translateAnimation);
    }
}
