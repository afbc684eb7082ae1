/*
 * Plays an advertisement stream followed by a main video stream in one SampleADVideoPlayer.
 * onCreate inflates the layout and calls initVideoPlayer, which builds a two-entry playlist (ad
 * first, then the titled main video), wires the fullscreen and back buttons, hands the list to
 * setAdUp and starts playback. The next button then calls playNext on that same player. onDestroy
 * releases the orientation listener and every video held by GSYVideoManager.
 */
package com.galmera.dailynews.video;

import android.os.Bundle;
import android.view.View;

import com.ellalin.ui.BasicActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.galmera.dailynews.R;
import com.galmera.dailynews.view.SampleADVideoPlayer;

import java.util.ArrayList;

/**
 * 带广告的视频播放
 **/
public class AdVideoActivity extends BasicActivity{
    //广告视频
   private String urlAd="http://live-stream.example:8091/live/xwzh.m3u8";
    //原始视频
    private String url="http://video-space.example/VIDEO/2018/11/22/ae0645396048_hls_time10.m3u8";

    SampleADVideoPlayer video_player;

    /**
     * Created in initVideoPlayer together with the player view; onDestroy checks it for null in
     * case setup never ran.
     */
    private OrientationUtils orientationUtils;

    int progress=1;

    private static final String OPTION_VIEW ="view";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video);
        initVideoPlayer();

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_player.playNext();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // GSYVideoManager is static, so this releases every player it holds, not only this
        // activity's view, and playback stops once the screen is gone.
        GSYVideoManager.releaseAllVideos();
    }


    private void initVideoPlayer() {
        video_player=(SampleADVideoPlayer)findViewById(R.id.video_player);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, video_player);
        //初始化视频列表
        ArrayList<SampleADVideoPlayer.GSYADVideoModel> urls = new ArrayList<>();
        // The ad entry, with an empty title and TYPE_AD, is added ahead of the titled normal
        // entry.
        urls.add(new SampleADVideoPlayer.GSYADVideoModel(urlAd, "", SampleADVideoPlayer.GSYADVideoModel.TYPE_AD));
        urls.add(new SampleADVideoPlayer.GSYADVideoModel(url, "正文1标题", SampleADVideoPlayer.GSYADVideoModel.TYPE_NORMAL));

        //是否可以滑动调整
        video_player.setIsTouchWiget(true);

        //设置全屏按键功能
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_player.startWindowFullscreen(AdVideoActivity.this,true,true);
            }
        });
        //增加返回键
        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The list must be filled before this call and before startPlayLogic below.
        video_player.setAdUp(urls,true,0);

        //开始自动播放
        video_player.startPlayLogic();

        if(getIntent().hasExtra("Progress")){
        }
    }
}
