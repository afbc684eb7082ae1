package com.galmera.dailynews.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SampleADVideoPlayer extends StandardGSYVideoPlayer {
    public SampleADVideoPlayer(Context context) {
        super(context);
    }

    public SampleADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
