/*
 * File helpers used by the file and photo screens. They turn a Uri into a filesystem path and open
 * a file with an external app using the MIME type from its extension. They also map extensions to
 * icon type codes, format byte counts for display and build timestamped photo paths. getMimeType
 * and getFileType both rely on getExtension, so they lower-case the extension in the same way.
 */
package com.ellalin.BaseUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.galmera.dailynews.App;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 由 Uri 得到文件的真实路径（file://、content://、文档选择器返回的 Uri），取不到时返回 null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        // Document-picker Uris carry an authority-specific document id that must be parsed before
        // the path can be found.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids look like "primary:DCIM/a.jpg", which becomes external storage +
                // "/DCIM/a.jpg". Ids for other volumes, or ids with nothing after the colon,
                // return null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the absolute path after the 4-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Otherwise the id is parsed as a numeric download id and looked up in public
                // downloads. A non-numeric id makes Long.parseLong throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Ids look like "image:42". The prefix picks the MediaStore table, and the number
                // is matched against _id in that table.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        }
        if ("content".equals(scheme)) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row. It returns null when the cursor is null or empty,
     * when the column is missing, or when the provider throws IllegalArgumentException or
     * SecurityException. The cursor is closed in finally on every path.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 用手机上能打开该类型文件的应用打开文件
     */
    public static void openAndroidFile(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, App.fileProvider, file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        // Gives the receiving app temporary read access to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开该文件的应用");
        }
    }

    private static String getMimeType(String fileName) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(fileName));
        return mimeType == null ? "*/*" : mimeType;
    }

    private static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * 按扩展名区分文件类型（群文件列表按此显示图标）：
     * 1 文档 2 zip 3 rar 4 图片 5 视频 6 pdf 7 html 8 txt 9 doc 10 表格 11 psd 12 ppt 13 音频 0 其他
     */
    public static int getFileType(String fileName) {
        // Matching is on the lower-cased extension only, so "Photo.PNG" gives 4.
        switch (getExtension(fileName)) {
            case "docx":
            case "wps":
            case "rtf":
                return 1;
            case "zip":
                return 2;
            case "rar":
                return 3;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return 4;
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
            case "mkv":
            case "flv":
            case "wmv":
            case "rmvb":
                return 5;
            case "pdf":
                return 6;
            case "html":
            case "htm":
                return 7;
            case "txt":
                return 8;
            case "doc":
                return 9;
            case "xls":
            case "xlsx":
                return 10;
            case "psd":
                return 11;
            case "ppt":
            case "pptx":
                return 12;
            case "mp3":
            case "wav":
            case "amr":
            case "aac":
            case "m4a":
            case "ogg":
                return 13;
            default:
                return 0;
        }
    }

    /**
     * 文件大小（字节）转为 B、KB、MB、GB 显示
     */
    public static String FormetFileSize(long fileSize) {
        // Uses 1024-based thresholds with two decimals: 1023 gives "1023B", 1536 gives "1.50KB"
        // and 5 * 1024 * 1024 gives "5.00MB".
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024 * 1024) {
            return df.format(fileSize / 1024.0) + "KB";
        } else if (fileSize < 1024 * 1024 * 1024) {
            return df.format(fileSize / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(fileSize / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 拍照时照片的保存路径
     */
    public static String generatePhotoFilePath() {
        // Creates the photo directory on demand so the camera app can write to the returned path.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/daliynews/photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has one-second resolution, so two calls within the same second return the same
        // path.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }
}
