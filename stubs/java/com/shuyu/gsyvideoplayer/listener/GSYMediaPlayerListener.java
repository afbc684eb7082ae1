package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (not served here): what the video manager tells a player. */
public interface GSYMediaPlayerListener {

    /** The source is ready: the player plays. */
    void onPrepared();

    /** The player's playback was ended (another player took over, or all videos were released). */
    void onCompletion();

    void onVideoPause();

    void onVideoResume();

    /** A full-window player goes back to the player it came from. */
    void onBackFullscreen();
}
