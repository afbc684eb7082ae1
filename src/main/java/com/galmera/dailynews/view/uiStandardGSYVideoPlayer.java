/*
 * Extends the standard GSY video player with the app's own overlay, inflated from a layout:
 * duration, play count, progress bars and a rotate button. It also adds helpers for driving the
 * player from lists. clickStart turns one tap into play, pause or resume depending on the player
 * state, checking the network before a fresh start. The switch methods let a second player take
 * over a video by re-pointing its url and making itself the listener of the shared video manager.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.NetWorkUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 应用里通用的视频播放控件：封面、时长、人气、进度条，可在两个控件之间切换播放
 */
public class uiStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * 播放器的 key 前缀，key = TAG + playTag（如 "uiStandardGSYVideoPlayerdianshi"）
     */
    public static final String TAG = "uiStandardGSYVideoPlayer";

    private TextView text_times;
    private TextView text_play_counts;
    private SeekBar progress;
    private ProgressBar bottom_progressbar;
    private ImageView image_rotate;
    private ImageView coverImage;

    /**
     * Mirrors the flag passed to setNeedShowWifiTip so that clickStart can read it; it starts as
     * true.
     */
    private boolean needShowWifiTip = true;
    private boolean switchCache = true;

    public uiStandardGSYVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public uiStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with attachToRoot true, so the findViewById calls below find its
        // views inside this player.
        LayoutInflater.from(context).inflate(R.layout.layout_ui_standard_video, this, true);
        text_times = (TextView) findViewById(R.id.text_times);
        text_play_counts = (TextView) findViewById(R.id.text_player_counts);
        progress = (SeekBar) findViewById(R.id.video_progress);
        bottom_progressbar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        image_rotate = (ImageView) findViewById(R.id.image_rotate);
        //旋转画面，每次90度
        image_rotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View thumb = getThumbImageView();
                if (thumb != null) {
                    // Rotation steps through 0, 90, 180 and 270, then wraps back to 0. Only the
                    // view returned by getThumbImageView is turned.
                    thumb.setRotation((thumb.getRotation() + 90) % 360);
                }
            }
        });
    }

    /**
     * 区分播放器的 key
     */
    public String getKey() {
        return TAG + getPlayTag();
    }

    /**
     * 点击开始：未播放时从头播放（需要时先提示非WiFi），播放中则暂停，暂停中则继续
     *
     * @return 是否开始了新的一次播放
     */
    public boolean clickStart() {
        switch (getCurrentState()) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                return false;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                return false;
            // Taps while the video is still preparing are ignored.
            case CURRENT_STATE_PREPAREING:
                return false;
            default:
                // Any state other than playing, paused or preparing counts as not started. On a
                // non-WiFi network with the tip enabled, the dialog is shown instead and no start
                // is reported.
                if (needShowWifiTip && NetWorkUtil.getNetStatus(getContext()) != NetWorkUtil.NetworkType.WIFI) {
                    showWifiDialog();
                    return false;
                }
                startPlayLogic();
                // Reports the state right after startPlayLogic, as isInPlayingState sees it.
                return isInPlayingState();
        }
    }

    @Override
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        // The superclass is kept informed, and a copy is also stored because clickStart reads this
        // field.
        super.setNeedShowWifiTip(needShowWifiTip);
        this.needShowWifiTip = needShowWifiTip;
    }

    /**
     * 加载封面图
     */
    public void loadCoverImage(String url) {
        // The cover view is created once and reused; later calls only load a new image into it.
        if (coverImage == null) {
            coverImage = new ImageView(getContext());
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setThumbImageView(coverImage);
        }
        GlideUtil.with(url, coverImage);
    }

    /**
     * 标题及字号（sp）
     */
    public void setTitle(CharSequence title, float textSize) {
        getTitleTextView().setText(title);
        // setTextSize with a single argument takes sp units.
        getTitleTextView().setTextSize(textSize);
    }

    /**
     * 视频时长
     */
    public void setTimeLen(String time, boolean show) {
        text_times.setText(time);
        text_times.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 人气（播放次数），为空时不显示
     */
    public void setPlayCounts(String counts) {
        text_play_counts.setText(counts);
        text_play_counts.setVisibility(TextUtils.isEmpty(counts) ? GONE : VISIBLE);
    }

    /**
     * 切换播放时用的视频地址，与当前不同时重新设置
     */
    public void setSwitchUrl(String url) {
        // TextUtils.equals accepts null on either side. An unchanged url skips setUp, so the
        // current setup is kept. A new setup reuses the current title and the switchCache flag.
        if (!TextUtils.equals(url, getUrl())) {
            setUp(url, switchCache, getTitle());
        }
    }

    /**
     * 切换播放时是否边播边缓存
     */
    public void setSwitchCache(boolean cache) {
        switchCache = cache;
    }

    /**
     * 由本控件接着播放（两个控件之间切换时）
     */
    public void setSurfaceToPlay() {
        // Makes this view the listener of the manager returned by getGSYVideoManager, taking over
        // from whichever player held it.
        getGSYVideoManager().setListener(this);
    }

    /**
     * 释放：结束正在播放的视频，本控件回到未播放状态
     */
    public void releaseVideos() {
        // Releases every video in the global manager first, then this player's own state.
        GSYVideoManager.releaseAllVideos();
        release();
    }

    /**
     * 隐藏进度条和时长（直播）
     */
    public void hideProgress() {
        // bottom_progressbar is left as is; hideBottomProgress hides it separately.
        progress.setVisibility(GONE);
        text_times.setVisibility(GONE);
    }

    /**
     * 隐藏底部的细进度条
     */
    public void hideBottomProgress() {
        bottom_progressbar.setVisibility(GONE);
    }

    /**
     * 显示旋转按钮
     */
    public void showRotate() {
        image_rotate.setVisibility(VISIBLE);
    }
}
