/*
 * Plays one video whose local path or URL arrives in the "videoPath" extra, with standard playback
 * controls and a back button that closes the screen. onCreate wires the view and starts playback,
 * onPause pauses it and onDestroy stops it before the activity goes away. A missing extra shows a
 * toast and closes the screen at once.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ellalin.BaseUtils.ToastUtil;
import com.galmera.dailynews.R;

/**
 * 播放视频（extra videoPath：本地路径或网址）
 */
public class PlayVideoActivity extends BaseActivity {
    private VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        video_view = (VideoView) findViewById(R.id.video_view);
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String videoPath = getIntent().getStringExtra("videoPath");
        // With no extra there is nothing to play, so it returns before any controller or URI is
        // set; onPause and onDestroy still work because video_view was already found.
        if (videoPath == null) {
            ToastUtil.show("视频地址不存在");
            finish();
            return;
        }
        video_view.setMediaController(new MediaController(this));
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.show("视频无法播放");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the toast is the only notice.
                return true;
            }
        });
        video_view.setVideoURI(Uri.parse(videoPath));
        video_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the base class tears the activity down.
        video_view.stopPlayback();
        super.onDestroy();
    }
}
