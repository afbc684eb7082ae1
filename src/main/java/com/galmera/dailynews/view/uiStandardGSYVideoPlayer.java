package com.galmera.dailynews.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class uiStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
    public uiStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public uiStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
