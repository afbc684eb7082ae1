/*
 * Records a short video through the camera activity, checks its length, loops it in an embedded
 * player and, on the host's next button, compresses it before handing it on. When the page becomes
 * visible with no video, takeVideo launches capture. onActivityResult resolves the returned
 * content URI to a file path, rejects clips of 3 seconds or less and plays the rest. The static
 * videoPath carries the accepted path between these steps, and across instances, until onDestroy
 * clears it.
 */
package com.galmera.dailynews.question.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.camera.CameraActivity;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.PressorManager;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

public class VideoTakeFragment extends Fragment {

    /**
     * Request code that onActivityResult matches to recognise the capture result.
     */
    public static int REQUEST_CODE_CHOOSE = 1002;
    /**
     * Static, so every instance shares it; an empty value means no video has been accepted yet,
     * and the next visible hint then opens the camera.
     */
    public static String videoPath = "";
    private String parentContentId = "";
    @BindView(R.id.mVideioPlayer)
    uiStandardGSYVideoPlayer mVideioPlayer;

    private void takeVideo() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        // Caps recording at 20 seconds (the extra is in seconds), while onActivityResult enforces
        // the lower bound.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    public static VideoTakeFragment getInstance(String parentContentId) {
        VideoTakeFragment videoTakeFragment = new VideoTakeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentContentId", parentContentId);
        videoTakeFragment.setArguments(bundle);
        return videoTakeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_take, null);
        ButterKnife.bind(this, v);
        parentContentId = getArguments().getString("parentContentId");
        initRelease();
        return v;
    }

    //视频压缩
    private void initRelease() {
        // mTakeNext lives in the host activity layout, not in this fragment's view.
        getActivity().findViewById(R.id.mTakeNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compresses the current videoPath first; only on success is the compressed path
                // released and the activity finished.
                new PressorManager(getActivity()).getPressorVideoPath(videoPath, new PressorManager.PressorListener() {
                    @Override
                    public void onSuccess(String path) {
                        UiNavigateUtil.releaseVideo(getActivity(), "VideoFragment", path, parentContentId);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    private void startVideo(String path) {
        mVideioPlayer.setVisibility(View.VISIBLE);
        videoPath = path;
        mVideioPlayer.getBackButton().setVisibility(View.GONE);
        mVideioPlayer.setUp(path, true, "");
        mVideioPlayer.setLooping(true);
        mVideioPlayer.clickStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // An empty path means nothing has been accepted yet, so becoming visible opens the
            // camera instead of the player.
            if (StringUtils.isEmpty(videoPath)) {
                takeVideo();
            } else {
                // The player is null until the view is bound; a paused clip resumes, and any other
                // state restarts from videoPath.
                if (mVideioPlayer != null) {
                    int status = mVideioPlayer.getCurrentState();
                    if (status == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
                        mVideioPlayer.onVideoResume();
                    } else {
                        startVideo(videoPath);
                    }
                }
            }
        } else {
            if (mVideioPlayer != null) {
                int status = mVideioPlayer.getCurrentState();
                Log.i("status", status + "");
                if (status == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                    mVideioPlayer.onVideoPause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static path makes a new instance start by opening the camera rather than
        // replaying an old clip.
        videoPath = "";
        if (mVideioPlayer != null) {
            mVideioPlayer.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled captures and other request codes.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_CODE_CHOOSE)) {
            ContentResolver cr = getActivity().getContentResolver();
            /** 数据库查询操作。
             * 第一个参数 uri：为要查询的数据库+表的名称。
             * 第二个参数 projection ： 要查询的列。
             * 第三个参数 selection ： 查询的条件，相当于SQL where。
             * 第四个参数 selectionArgs ： 查询条件的参数，相当于 ？。 * 第五个参数 sortOrder ： 结果排序。 */
            Uri uri = data.getData();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // This local shadows the static field, and the static field changes only if
                // startVideo is reached.
                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                cursor.close();
                int duration = getLocalVideoDuration(videoPath);
                Log.i("tag", duration + "");
                // Duration is in milliseconds, so exactly 3000 (3 s) is still rejected while 3001
                // is played; a 0 from a failed lookup is rejected too.
                if (duration <= 3000) {
                    Toast.makeText(getActivity(), "视频时长不能小于3秒", Toast.LENGTH_SHORT).show();
                } else {
                    startVideo(videoPath);
                }
            }
        }
    }

    /**
     * 获取本地视频时长
     */
    public static int getLocalVideoDuration(String videoPath) {
        // Returns milliseconds, or 0 when the source can't be opened or the duration metadata is
        // missing or not an integer, because parseInt then throws and the exception is only
        // logged.
        int time = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            time = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }
}
