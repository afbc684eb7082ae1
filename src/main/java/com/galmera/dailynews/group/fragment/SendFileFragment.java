/*
 * Forms the base of each upload category page, where a subclass supplies getFileType and
 * queryFiles. onCreateView builds the list and starts loadFiles, which runs queryFiles on a new
 * thread and posts the result to the UI thread. Tapping a row toggles its path in mSelected and
 * reports the change, with path, size and category, to the SendFileController. setController must
 * be called before the first tap, since taps call it directly. query is the shared MediaStore
 * helper that subclasses call.
 */
package com.galmera.dailynews.group.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.controller.SendFileController;
import com.galmera.dailynews.im.jiguang.chat.entity.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 上传群文件页的一个分类：列出手机上这一类的文件，勾选时告诉 SendFileController
 */
public abstract class SendFileFragment extends Fragment {
    private SendFileController mController;
    private final List<FileItem> mFiles = new ArrayList<>();
    // 已勾选的文件路径（翻页后 Fragment 重建视图时保留）
    private final Set<String> mSelected = new HashSet<>();
    private FileAdapter mAdapter;
    private TextView tv_empty;

    public void setController(SendFileController controller) {
        mController = controller;
    }

    /**
     * 这一类文件的类别
     */
    protected abstract FileType getFileType();

    /**
     * 在子线程里查出这一类的文件
     */
    protected abstract List<FileItem> queryFiles(ContentResolver resolver);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_file, container, false);
        ListView lv_file = (ListView) view.findViewById(R.id.lv_file);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        mAdapter = new FileAdapter();
        lv_file.setAdapter(mAdapter);
        // Re-queries each time the view is created, while mSelected survives, so checkboxes match
        // the earlier picks.
        loadFiles();
        return view;
    }

    private void loadFiles() {
        // The resolver is fetched on the main thread, before the worker starts, while the activity
        // is known to be attached.
        final ContentResolver resolver = getActivity().getContentResolver();
        tv_empty.setText("正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileItem> files = queryFiles(resolver);
                // If the fragment was detached during the query, the results are dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFiles.clear();
                        mFiles.addAll(files);
                        mAdapter.notifyDataSetChanged();
                        // Replaces the loading text, which stays visible only when nothing was
                        // found.
                        tv_empty.setText("暂无文件");
                        tv_empty.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * 查 uri 下满足条件的文件（路径、文件名、大小），按修改时间从新到旧，只要手机上还在的
     */
    protected static List<FileItem> query(ContentResolver resolver, Uri uri, String selection, String[] selectionArgs) {
        List<FileItem> files = new ArrayList<>();
        // Only path and size are read, and the loop below reads them by index in this order.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return files;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            long size = cursor.getLong(1);
            // Entries with a null path, a size of 0 or less, or no file on disk are skipped.
            // Example: a record that remains after its file was deleted is left out.
            if (path != null && size > 0 && new File(path).exists()) {
                files.add(new FileItem(path, size));
            }
        }
        // Closed only after a normal loop; a null cursor returns an empty list earlier.
        cursor.close();
        return files;
    }

    protected static class FileItem {
        final String path;
        final String name;
        final long size;

        FileItem(String path, long size) {
            this.path = path;
            // The bare file name, which is both displayed and used to classify the file by
            // FileUtil.getFileType.
            this.name = new File(path).getName();
            this.size = size;
        }
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field and the click listener are set again on each bind,
            // to avoid pointing at an old item.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_file, parent, false);
            }
            final FileItem item = mFiles.get(position);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
            TextView tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            final CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            showIcon(iv_icon, item);
            tv_file_name.setText(item.name);
            tv_file_size.setText(FileUtil.FormetFileSize(item.size));
            // Checked state comes from mSelected, not from the recycled checkbox.
            cb_select.setChecked(mSelected.contains(item.path));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true only if the path was selected, which makes this a
                    // toggle: unselect and report, or otherwise select and report.
                    if (mSelected.remove(item.path)) {
                        mController.onUnselected(item.path, item.size, getFileType());
                    } else {
                        mSelected.add(item.path);
                        mController.onSelected(item.path, item.size, getFileType());
                    }
                    cb_select.setChecked(mSelected.contains(item.path));
                }
            });
            return convertView;
        }

        private void showIcon(ImageView icon, FileItem item) {
            // Codes 4 and 5 load the file itself through Glide as a thumbnail. Code 13 and any
            // code not listed, including 0, use built-in drawables; the other codes use mipmap
            // icons.
            switch (FileUtil.getFileType(item.name)) {
                case 4:
                case 5:
                    GlideUtil.with(item.path, icon);
                    break;
                case 2:
                    icon.setImageResource(R.mipmap.zip1);
                    break;
                case 3:
                    icon.setImageResource(R.mipmap.rar1);
                    break;
                case 6:
                    icon.setImageResource(R.mipmap.pdf);
                    break;
                case 7:
                    icon.setImageResource(R.mipmap.html);
                    break;
                case 8:
                    icon.setImageResource(R.mipmap.txt);
                    break;
                case 9:
                    icon.setImageResource(R.mipmap.doc);
                    break;
                case 10:
                    icon.setImageResource(R.mipmap.xlsx);
                    break;
                case 11:
                    icon.setImageResource(R.mipmap.psd);
                    break;
                case 12:
                    icon.setImageResource(R.mipmap.ppt);
                    break;
                case 1:
                    icon.setImageResource(R.mipmap.wendang1);
                    break;
                case 13:
                    icon.setImageResource(R.drawable.jmui_audio);
                    break;
                default:
                    icon.setImageResource(R.drawable.jmui_other);
                    break;
            }
        }
    }
}
