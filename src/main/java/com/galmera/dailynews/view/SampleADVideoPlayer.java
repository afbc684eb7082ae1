/*
 * Plays a list of videos one after another in a single player and marks ad entries with a small
 * label in the top end corner. setAdUp replaces the list and prepares the starting entry, and
 * playNext advances one entry and starts it. Both go through setUpItem, which sets the player's
 * url and title and shows or hides the label based on the entry's type.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 带广告的视频播放：依次播放一组视频（广告、正文），广告播放时显示“广告”标记
 */
public class SampleADVideoPlayer extends StandardGSYVideoPlayer {

    private final List<GSYADVideoModel> mUriList = new ArrayList<>();
    /**
     * Index into mUriList of the entry that is currently set up.
     */
    private int mPlayPosition;
    private boolean mCache;
    private TextView mAdLabel;

    public SampleADVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SampleADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mAdLabel = new TextView(context);
        mAdLabel.setText("广告");
        mAdLabel.setTextColor(Color.WHITE);
        // A semi-transparent black background behind the white text.
        mAdLabel.setBackgroundColor(0x66000000);
        mAdLabel.setPadding(12, 4, 12, 4);
        mAdLabel.setVisibility(GONE);
        addView(mAdLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * 设置要依次播放的视频，从 position 开始
     */
    public void setAdUp(List<GSYADVideoModel> urls, boolean cacheWithPlay, int position) {
        // The caller's list is copied, so later changes to it do not affect playback. position
        // must be a valid index, or the get in setUpItem throws.
        mUriList.clear();
        mUriList.addAll(urls);
        mCache = cacheWithPlay;
        setUpItem(position);
    }

    /**
     * 播放下一个视频（已是最后一个时不动）
     */
    public void playNext() {
        // With [ad, main] at index 0 this moves to 1; called again, the check 2 < 2 fails and
        // nothing happens.
        if (mPlayPosition + 1 < mUriList.size()) {
            setUpItem(mPlayPosition + 1);
            startPlayLogic();
        }
    }

    private void setUpItem(int position) {
        mPlayPosition = position;
        GSYADVideoModel model = mUriList.get(position);
        setUp(model.url, mCache, model.title);
        // The label is visible only for TYPE_AD entries; every other type hides it.
        mAdLabel.setVisibility(model.type == GSYADVideoModel.TYPE_AD ? VISIBLE : GONE);
    }

    /**
     * 一个视频：地址、标题、类型（广告或正文）
     */
    public static class GSYADVideoModel {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_AD = 1;

        private final String url;
        private final String title;
        private final int type;

        public GSYADVideoModel(String url, String title, int type) {
            this.url = url;
            this.title = title;
            this.type = type;
        }
    }
}
