/*
 * Shows a full-screen reward animation: a GIF fills the backdrop view while the integral image
 * slides 500 pixels upward over three seconds and stays in its final place. Views are bound by
 * ButterKnife, so bind must run after setContentView.
 */
package com.galmera.dailynews;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ellalin.ui.BasicActivity;

public class TextActivity extends BasicActivity {
    @BindView(R.id.iv_backage)
    ImageView iv_backage;
    @BindView(R.id.iv_integral)
    ImageView iv_integral;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_money);
        ButterKnife.bind(this);
        // The application context keeps the Glide request tied to the app rather than to this
        // activity's lifecycle.
        Glide.with(getApplicationContext()).asGif().load(R.mipmap.gif_money).into(iv_backage);
        TranslateAnimation translateAnimation=new TranslateAnimation(0,0,0,-500);
        translateAnimation.setDuration(3000);
        // Without fillAfter the image would jump back to its start position when the three-second
        // slide ends.
        translateAnimation.setFillAfter(true);
        iv_integral.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
