package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/** Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served here): a plain player view that keeps state. */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    // A player is a device, so nothing is decoded or drawn: a plain layout with a cover (thumb) area, a back button,
    // a title, a start button and a full-screen button, which keeps what a player knows (url, title, state,
    // settings) and goes through a player's states. startPlayLogic prepares through GSYVideoManager (one player
    // plays at a time) and reports onStartPrepared/onPrepared to the VideoAllCallBack; the start button plays,
    // pauses and resumes; startWindowFullscreen puts a copy of the player over its activity's content.

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Id of the full-window copy a player puts over its activity's content. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private FrameLayout thumbContainer;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView startButton;
    private ImageView fullscreenButton;
    private View thumbImageView;

    private String url;
    private String title = "";
    /**
     * Caching while playing, looping, swipe gestures, the control-hide delay and the full-screen
     * size, animation and lock options are only stored and copied to a full-window player here,
     * while the library acts on them.
     */
    private boolean cacheWithPlay;
    private int currentState = CURRENT_STATE_NORMAL;
    private boolean looping;
    private boolean isTouchWiget = true;
    private boolean autoFullWithSize;
    private boolean showFullAnimation = true;
    private boolean needLockFull;
    private boolean lockLand;
    private boolean needShowWifiTip = true;
    private boolean showPauseCover;
    private int dismissControlTime = 2500;
    private String playTag = "";
    private VideoAllCallBack videoAllCallBack;
    /** Where the next start begins, and the position reached (ms), counted on from playedSince while playing. */
    private long seekOnStart;
    private long position;
    private long playedSince;

    /** While in window full screen: the copy over the activity's content. */
    private StandardGSYVideoPlayer fullWindowPlayer;
    /** On a full-window copy: the player it came from, and what it hid. */
    private StandardGSYVideoPlayer normalPlayer;
    private boolean hidActionBar;
    private boolean hidStatusBar;
    private int orientationBeforeFull = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        top.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        startButton.setOnClickListener(v -> clickStartIcon());
        fullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        updateViews();
    }

    /** Sets the source; the player stops and shows its cover. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(null);
        }
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /** Prepares the source and plays it; without a source the player shows an error state. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        // No decoder is moved to seekOnStart as in the library; it only sets where the counted
        // position begins, so 3000 makes the position read 3000 at start.
        position = seekOnStart;
        seekOnStart = 0;
        setState(CURRENT_STATE_PREPAREING);
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url, title);
        }
        GSYVideoManager.instance().prepare(this);
    }

    /** Start button: plays from the start (asking first off Wi-Fi when so set), pauses or resumes. */
    private void clickStartIcon() {
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (needShowWifiTip && !isWifi()) {
                    showWifiDialog();
                } else {
                    startPlayLogic();
                }
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            default:
                break;
        }
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Asks whether to play although not on Wi-Fi; yes starts playing. */
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前不是WiFi网络，播放将消耗流量，是否继续？")
                .setPositiveButton("继续播放", (dialog, which) -> {
                    dialog.dismiss();
                    startPlayLogic();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onPrepared() {
        if (currentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        setState(CURRENT_STATE_PLAYING);
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url, title);
        }
    }

    @Override
    public void onCompletion() {
        setState(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onVideoPause() {
        if (fullWindowPlayer != null) {
            fullWindowPlayer.onVideoPause();
        } else if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPAREING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        if (fullWindowPlayer != null) {
            fullWindowPlayer.onVideoResume();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Ends this player's playback. */
    public void release() {
        if (fullWindowPlayer != null) {
            fullWindowPlayer.release();
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(null);
        }
        setState(CURRENT_STATE_NORMAL);
    }

    public int getCurrentState() {
        return fullWindowPlayer != null ? fullWindowPlayer.getCurrentState() : currentState;
    }

    /** Preparing, playing or paused. */
    public boolean isInPlayingState() {
        int state = getCurrentState();
        return state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
    }

    private void setState(int state) {
        if (currentState == CURRENT_STATE_PLAYING) {
            position += SystemClock.uptimeMillis() - playedSince;
        }
        playedSince = SystemClock.uptimeMillis();
        currentState = state;
        updateViews();
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public int getCurrentPositionWhenPlaying() {
        // The position is counted from the uptime clock while playing, where the library reads it
        // from the media player: 4000 plus 1500 ms since playedSince gives 5500.
        long now = currentState == CURRENT_STATE_PLAYING ? SystemClock.uptimeMillis() - playedSince : 0;
        return (int) (position + now);
    }

    /** The cover shows until the video plays (and while paused, when so set); the start button shows play or pause. */
    private void updateViews() {
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean cover = currentState != CURRENT_STATE_PLAYING
                && (currentState != CURRENT_STATE_PAUSE || showPauseCover);
        thumbContainer.setVisibility(cover ? VISIBLE : INVISIBLE);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /** The cover shown while the video does not play. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view != null) {
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    /**
     * Puts a copy of this player (same class, same source, title, state and settings) over the activity's content,
     * hiding the action bar and/or status bar; in landscape when {@link #setLockLand} is set. The copy's back and
     * full-screen buttons, and {@link GSYVideoManager#backFromWindowFull}, bring it back. Returns the copy.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        if (fullWindowPlayer != null) {
            return fullWindowPlayer;
        }
        CommonUtil.hideSupportActionBar(activity, actionBar, statusBar);
        StandardGSYVideoPlayer full = newPlayer(activity);
        full.setId(FULLSCREEN_ID);
        full.normalPlayer = this;
        full.hidActionBar = actionBar;
        full.hidStatusBar = statusBar;
        full.url = url;
        full.title = title;
        full.titleTextView.setText(title);
        full.cacheWithPlay = cacheWithPlay;
        full.looping = looping;
        full.isTouchWiget = isTouchWiget;
        full.needShowWifiTip = needShowWifiTip;
        full.showPauseCover = showPauseCover;
        full.dismissControlTime = dismissControlTime;
        full.playTag = playTag;
        full.videoAllCallBack = videoAllCallBack;
        full.setState(currentState);
        full.fullscreenButton.setOnClickListener(v -> full.onBackFullscreen());
        full.backButton.setOnClickListener(v -> full.onBackFullscreen());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullWindowPlayer = full;
        if (lockLand) {
            orientationBeforeFull = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(full);
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title);
        }
        return full;
    }

    private StandardGSYVideoPlayer newPlayer(Context context) {
        try {
            return getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            return new StandardGSYVideoPlayer(context);
        }
    }

    /** Leaves window full screen: the copy goes away and the player it came from takes over its state. */
    @Override
    public void onBackFullscreen() {
        if (fullWindowPlayer != null) {
            fullWindowPlayer.onBackFullscreen();
            return;
        }
        StandardGSYVideoPlayer normal = normalPlayer;
        if (normal == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        normalPlayer = null;
        normal.fullWindowPlayer = null;
        normal.setState(currentState);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(normal);
        }
        Activity activity = CommonUtil.scanForActivity(getContext());
        CommonUtil.showSupportActionBar(activity, hidActionBar, hidStatusBar);
        if (normal.lockLand && activity != null) {
            activity.setRequestedOrientation(normal.orientationBeforeFull);
        }
        if (normal.videoAllCallBack != null) {
            normal.videoAllCallBack.onQuitFullscreen(normal.url, normal.title);
        }
    }

    /** The full-window player over this player's activity, or null. */
    public StandardGSYVideoPlayer getFullWindowPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        View full = activity == null ? null : activity.findViewById(FULLSCREEN_ID);
        return full instanceof StandardGSYVideoPlayer ? (StandardGSYVideoPlayer) full : null;
    }

    /** The full-window player when there is one, else this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        StandardGSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Swipe gestures (seek, volume, brightness) in the normal view. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    /** Window full screen is landscape. */
    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    /** The start button asks first when not on Wi-Fi. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    /** The cover shows while paused too. */
    public void setShowPauseCover(boolean showPauseCover) {
        this.showPauseCover = showPauseCover;
        updateViews();
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public String getPlayTag() {
        return playTag;
    }
}
