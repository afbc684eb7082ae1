package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** Stand-in for GSYVideoPlayer's OrientationUtils (not served here): turns a player's screen portrait/landscape. */
public class OrientationUtils {

    // Turns on a click and, while the player plays, with the device; after a click the device is followed again
    // once it is held the clicked way.

    private final Activity activity;
    private final StandardGSYVideoPlayer videoPlayer;
    private final OrientationEventListener orientationListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean clicked;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                followDevice(rotation);
            }
        };
        orientationListener.enable();
    }

    private void followDevice(int rotation) {
        if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN || !videoPlayer.isInPlayingState()) {
            return;
        }
        int type;
        if (rotation < 30 || rotation > 330) {
            type = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ((rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300)) {
            type = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (clicked) {
            clicked = type != screenType;
            return;
        }
        setScreenType(type);
    }

    /** Portrait to landscape or back. */
    public void resolveByClick() {
        clicked = true;
        setScreenType(screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void setScreenType(int type) {
        if (type != screenType) {
            screenType = type;
            activity.setRequestedOrientation(type);
        }
    }

    /** {@code ActivityInfo.SCREEN_ORIENTATION_PORTRAIT} or {@code _LANDSCAPE}. */
    public int getScreenType() {
        return screenType;
    }

    /** Stops following the device. */
    public void releaseListener() {
        orientationListener.disable();
    }
}
