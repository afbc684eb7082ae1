/*
 * Lists non-media files for group upload whose FileUtil.getFileType code is 0, 2 or 3. The query
 * is the same as in DocumentFragment, with a different set of kept codes, so the two lists never
 * share a file.
 */
package com.galmera.dailynews.group.fragment;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.ellalin.BaseUtils.FileUtil;
import com.galmera.dailynews.im.jiguang.chat.entity.FileType;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传群文件：其他（压缩包等不属于影音、图片、文档的文件）
 */
public class OtherFragment extends SendFileFragment {

    @Override
    protected FileType getFileType() {
        return FileType.other;
    }

    @Override
    protected List<FileItem> queryFiles(ContentResolver resolver) {
        List<FileItem> others = new ArrayList<>();
        for (FileItem item : query(resolver, MediaStore.Files.getContentUri("external"),
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, null)) {
            int type = FileUtil.getFileType(item.name);
            // Codes 2 and 3 get the zip1 and rar1 icons in showIcon, and code 0 falls to the
            // default icon.
            if (type == 0 || type == 2 || type == 3) {
                others.add(item);
            }
        }
        return others;
    }
}
