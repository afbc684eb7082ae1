package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** Stand-in for GSYVideoPlayer's GSYVideoManager (not served here): which player plays, one at a time. */
public class GSYVideoManager {

    // A player is a device, so no media is decoded: the manager keeps which player plays now (listener) and which
    // played before (lastListener), and passes pause, resume, release and back-from-full-window to it.

    private static GSYVideoManager videoManager;

    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    /** The player becomes the one that plays (the one playing before is ended); its source is ready at once. */
    public void prepare(GSYMediaPlayerListener player) {
        GSYMediaPlayerListener playing = listener;
        listener = player;
        if (playing != null && playing != player) {
            playing.onCompletion();
        }
        // In the library onPrepared comes later, from the media player once the source has loaded;
        // here it follows at once, so the player plays before prepare returns.
        player.onPrepared();
    }

    public static void onPause() {
        GSYMediaPlayerListener playing = instance().listener;
        if (playing != null) {
            playing.onVideoPause();
        }
    }

    public static void onResume() {
        GSYMediaPlayerListener playing = instance().listener;
        if (playing != null) {
            playing.onVideoResume();
        }
    }

    /** Ends the playing player's playback; no player plays afterwards. */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener playing = instance().listener;
        instance().listener = null;
        if (playing != null) {
            playing.onCompletion();
        }
    }

    /** Closes the full-window player over this context's activity; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View full = activity.findViewById(StandardGSYVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYMediaPlayerListener) {
            ((GSYMediaPlayerListener) full).onBackFullscreen();
            return true;
        }
        return false;
    }
}
