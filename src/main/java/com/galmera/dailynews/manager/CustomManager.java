/*
 * Static wrappers around GSYVideoManager, so pages can pause, resume or release playback without
 * holding a player reference. Resume acts only when the current global listener is a
 * uiStandardGSYVideoPlayer whose key matches.
 */
package com.galmera.dailynews.manager;

import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/**
 * 各页面播放器的统一暂停、恢复、释放；播放器以 key（uiStandardGSYVideoPlayer + playTag）区分
 */
public class CustomManager {

    /**
     * 暂停正在播放的视频
     */
    public static void onPauseAll() {
        GSYVideoManager.onPause();
    }

    /**
     * 正在播放的是 key 对应的播放器时继续播放
     *
     * @param seek 是否回到暂停时的位置（播放器不记位置，暂停后本就从原处继续）
     */
    public static void onResume(String key, boolean seek) {
        GSYMediaPlayerListener listener = GSYVideoManager.instance().listener();
        // The instanceof check guards the cast, so any other listener type, or no listener at all,
        // resumes nothing. key must be non-null because equals is called on it.
        if (listener instanceof uiStandardGSYVideoPlayer
                && key.equals(((uiStandardGSYVideoPlayer) listener).getKey())) {
            listener.onVideoResume();
        }
    }

    /**
     * 释放所有视频
     */
    public static void clearAllVideo() {
        GSYVideoManager.releaseAllVideos();
    }
}
