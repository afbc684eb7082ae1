/*
 * Shows a four-column grid of videos on the device under 300 MB and loops the chosen one in an
 * embedded player so the user can send it on. onCreateView binds the views, builds the grid over
 * mMediaBeans and starts a background MediaStore scan that fills that same list. The scan then
 * refreshes the adapter on the UI thread, and onCreateView also hooks the host activity's next
 * button. videoPath is the shared state: the scan seeds it with the first video, each tap replaces
 * it through startVideo, and the next button passes it on. Visibility changes from the pager
 * resume, restart or pause playback.
 */
package com.galmera.dailynews.question.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.adapter.FourImageAdapter;
import com.galmera.dailynews.question.entity.MediaBean;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the grid's click listener, so taps arrive in onItemClick with the adapter
 * position.
 */
public class VideoSendFragment extends Fragment implements FourImageAdapter.OnItemClickListener {

    @BindView(R.id.mVideioPlayer)
    uiStandardGSYVideoPlayer mVideioPlayer;
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;
    private Context mContext;

    /**
     * Path of the video last started, or the one seeded by the scan; it stays empty until a video
     * exists, and it is what the next button sends.
     */
    private String videoPath = "";
    private String parentContentId = "";
    /**
     * Backing list shared with FourImageAdapter; the scan appends to this same object, so
     * notifyDataSetChanged is enough to show the results.
     */
    private List<MediaBean> mMediaBeans = new ArrayList<>();
    private FourImageAdapter mFourAdapter;

    /**
     * onCreateView reads parentContentId from these arguments, so the fragment is expected to be
     * created here.
     */
    public static VideoSendFragment getInstance(String parentContentId) {
        VideoSendFragment videoSendFragment = new VideoSendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentContentId", parentContentId);
        videoSendFragment.setArguments(bundle);
        return videoSendFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initRecycleView, which uses mRecycleView, and mContext must
        // be set before the scan thread reads it.
        View v = inflater.inflate(R.layout.fragment_video_send, null);
        ButterKnife.bind(this, v);
        mContext = getActivity();
        parentContentId = getArguments().getString("parentContentId");

        initRecycleView();
        getAllVideoInfos();
        initRelease();

        return v;
    }

    private void initRelease() {
        // The button is looked up in the host activity, not in this fragment's view, so the
        // activity layout must contain mSendNext and already be set up.
        getActivity().findViewById(R.id.mSendNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever videoPath holds at click time, which is the scan's first video
                // unless the user tapped another.
                UiNavigateUtil.releaseVideo(getActivity(), "VideoFragment", videoPath, parentContentId);
                getActivity().finish();
            }
        });
    }

    private void initRecycleView() {
        mFourAdapter = new FourImageAdapter(mContext, mMediaBeans);
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecycleView.setAdapter(mFourAdapter);
        mFourAdapter.setOnItemClickListener(this);
    }

    /**
     * Records the path before playing so the next button sends the video now on screen; playback
     * loops until it is paused or released.
     */
    private void startVideo(String path) {
        mVideioPlayer.setVisibility(View.VISIBLE);
        videoPath = path;
        mVideioPlayer.getBackButton().setVisibility(View.GONE);
        mVideioPlayer.setUp(path, true, "");
        mVideioPlayer.setLooping(true);
        mVideioPlayer.clickStart();
    }

    // 扫描视频
    private void getAllVideoInfos() {
        // The MediaStore queries run off the main thread; only the final adapter refresh is posted
        // back.
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, List<MediaBean>> allPhotosTemp = new HashMap<>();
                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] proj = {
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_MODIFIED
                };

                Cursor mCursor = mContext.getApplicationContext().getContentResolver().query(mImageUri, proj, null, null, null);
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        int videoId = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        int duration = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        // Size is kept in KB; a negative value falls back to the file's own
                        // length, so a 2,097,152-byte file gives 2048 KB.
                        long size = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                        if (size < 0) {
                            Log.i("dml", "this video size < 0 " + path);
                            size = new File(path).length() / 1024;
                        }
                        String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        long date = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                        // 获取缩略图路径
                        MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), videoId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                        String[] projection = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA};
                        // Thumbnail rows are matched by video id; if several match, the last one
                        // wins, and thumbPath stays empty when none do.
                        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{videoId + ""}, null);
                        String thumbPath = "";
                        while (cursor.moveToNext()) {
                            thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        }
                        cursor.close();
                        //获取该视频的父路径名
                        String dirPath = new File(path).getParentFile().getAbsolutePath();
                        Log.i("size", size + "");
                        // Each new directory is mapped to the current mMediaBeans, so every key
                        // points at the same list and every accepted video lands in the adapter's
                        // list; the map only records which directories were seen.
                        if (allPhotosTemp.containsKey(dirPath)) {
                            mMediaBeans = allPhotosTemp.get(dirPath);
                            // Accepts 0 < size < 307,200 KB, that is under 300 MB: a 500 KB clip
                            // passes, while entries of zero size are skipped.
                            if (size > 0 && size < 300 * 1024) {
                                mMediaBeans.add(new MediaBean(1, path, thumbPath, duration, size, displayName));
                                continue;
                            } else {
                                continue;
                            }
                        }
                        if (size > 0 && size < 300 * 1024) {
                            mMediaBeans.add(new MediaBean(1, path, thumbPath, duration, size, displayName));
                        }
                        allPhotosTemp.put(dirPath, mMediaBeans);
                    }
                    mCursor.close();
                }
                // getActivity is null once the fragment is detached, and in that case the results
                // are not shown.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaBeans.size() > 0) {
                                // Seeds videoPath with the first entry so the next button has a
                                // path even before any tap.
                                videoPath = mMediaBeans.get(0).getPath();
                            }
                            mFourAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * fragment可见时执行相关操作
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mVideioPlayer is null until onCreateView binds it, because the hint can arrive before
        // the view exists; paused playback resumes, and any other stopped state restarts from
        // videoPath, which may still be empty if the scan has not finished.
        if (isVisibleToUser) {
            if (mVideioPlayer != null) {
                int status = mVideioPlayer.getCurrentState();
                Log.i("status", status + "");
                if (status != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                    if (status == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
                        mVideioPlayer.onVideoResume();
                    } else {
                        startVideo(videoPath);
                    }
                }
            }
        } else {
            // Only a video that is playing is paused when the page is hidden.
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
        if (mVideioPlayer != null) {
            // The null check covers a fragment that is destroyed without its view ever having been
            // bound.
            mVideioPlayer.release();
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes mMediaBeans, the same list the adapter renders.
        startVideo(mMediaBeans.get(position).getPath());
    }
}
