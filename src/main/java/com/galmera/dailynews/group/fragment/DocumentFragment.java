/*
 * Lists document files for group upload. The query covers MediaStore file entries that are not
 * images, audio or video. Names are then kept only when FileUtil.getFileType gives one of the
 * codes used for documents.
 */
package com.galmera.dailynews.group.fragment;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.ellalin.BaseUtils.FileUtil;
import com.galmera.dailynews.im.jiguang.chat.entity.FileType;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传群文件：文档（doc、表格、ppt、pdf、txt、html、psd 等）
 */
public class DocumentFragment extends SendFileFragment {

    @Override
    protected FileType getFileType() {
        return FileType.document;
    }

    @Override
    protected List<FileItem> queryFiles(ContentResolver resolver) {
        List<FileItem> documents = new ArrayList<>();
        for (FileItem item : query(resolver, MediaStore.Files.getContentUri("external"),
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, null)) {
            int type = FileUtil.getFileType(item.name);
            // Keeps code 1 and codes 6 through 12. In SendFileFragment.showIcon these codes map to
            // the wendang1, pdf, html, txt, doc, xlsx, psd and ppt icons.
            if (type == 1 || type >= 6 && type <= 12) {
                documents.add(item);
            }
        }
        return documents;
    }
}
