/*
 * Upload tab for audio and video: it tags picks with the video file type and lists files from both
 * the video and the audio media stores.
 */
package com.galmera.dailynews.group.fragment;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.galmera.dailynews.im.jiguang.chat.entity.FileType;

import java.util.List;

/**
 * 上传群文件：影音（视频和音频，都按影音上传）
 */
public class VideoFragment extends SendFileFragment {

    @Override
    protected FileType getFileType() {
        return FileType.video;
    }

    @Override
    protected List<FileItem> queryFiles(ContentResolver resolver) {
        // Video rows come first and audio rows are appended after them, so the list that query
        // returns must be modifiable for addAll.
        List<FileItem> files = query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        files.addAll(query(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null));
        return files;
    }
}
