/*
 * Lists all images from the MediaStore's external images collection for group upload, using the
 * shared query with no selection.
 */
package com.galmera.dailynews.group.fragment;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.galmera.dailynews.im.jiguang.chat.entity.FileType;

import java.util.List;

/**
 * 上传群文件：图片
 */
public class ImageFragment extends SendFileFragment {

    @Override
    protected FileType getFileType() {
        return FileType.image;
    }

    @Override
    protected List<FileItem> queryFiles(ContentResolver resolver) {
        return query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
    }
}
