/*
 * Hands playback from one video view to another through one static slot. savePlayState copies the
 * source, title, playing flag and position, clonePlayState sets them on the next view, and release
 * empties the slot.
 */
package com.ellalin.BaseUtils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 两个播放控件之间切换播放（如详情页顶部视频与悬浮小窗之间）
 * 先 savePlayState 保存正在播放的控件的状态，再 clonePlayState 交给另一个控件继续播放
 */
public class SwitchVideoUtil {

    private static String sUrl;
    private static String sTitle;
    private static boolean sPlaying;
    private static long sPosition;

    /**
     * 保存正在播放的控件的播放状态
     */
    public static void savePlayState(StandardGSYVideoPlayer player) {
        if (player == null) {
            return;
        }
        sUrl = player.getUrl();
        sTitle = player.getTitle();
        sPlaying = player.isInPlayingState();
        sPosition = player.getCurrentPositionWhenPlaying();
    }

    /**
     * 把保存的播放状态交给该控件：同一个视频源，原来在播放的继续播放
     */
    public static void clonePlayState(StandardGSYVideoPlayer player) {
        if (player == null || sUrl == null) {
            return;
        }
        player.setUp(sUrl, true, sTitle);
        // A view whose saved state was paused only gets the source set up; the position is
        // restored and play started only when the saved view was playing.
        if (sPlaying) {
            player.setSeekOnStart(sPosition);
            player.startPlayLogic();
        }
    }

    /**
     * 释放保存的播放状态
     */
    public static void release() {
        sUrl = null;
        sTitle = null;
        sPlaying = false;
        sPosition = 0;
    }
}
