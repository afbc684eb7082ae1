package cn.zensaro.biz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.ImStore;
import cn.zensaro.biz.BizContext;
import cn.zensaro.common.file.FileUtil2;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Avatars: downloaded once into the cache folder (named after the media id's hash), then read from there. The media
 * server here keeps one size, so the big avatar is the same picture.
 */
public final class AvatarUtil {

    private AvatarUtil() {
    }

    private static File cacheFile(String mediaId) {
        return new File(FileUtil2.getCachePath(BizContext.cacheDir, HashUtil.hash(mediaId)));
    }

    /** The downloaded avatar, or null when there is none or it was not downloaded yet. */
    public static File getAvatarFile(String mediaId) {
        if (mediaId == null) {
            return null;
        }
        File file = cacheFile(mediaId);
        return file.isFile() ? file : null;
    }

    public static File getBigAvatarFile(String mediaId) {
        return getAvatarFile(mediaId);
    }

    /** Downloads the avatar when needed, then gives its picture. */
    public static void downloadAvatar(final String mediaId, final GetAvatarBitmapCallback callback) {
        if (mediaId == null) {
            CallbackUtil.notifyCallback(callback, ImStore.INVALID, "no avatar");
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = cacheFile(mediaId);
                if (!file.isFile()) {
                    try {
                        // the media id is where the media server keeps the picture
                        FileUtil2.copyFile(new File(mediaId), file);
                    } catch (IOException e) {
                        CallbackUtil.notifyCallback(callback, ImStore.INVALID, "avatar not found: " + mediaId);
                        return;
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    CallbackUtil.notifyCallback(callback, ImStore.INVALID, "avatar is no picture: " + mediaId);
                } else {
                    CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, bitmap);
                }
            }
        });
    }

    public static void downloadBigAvatar(String mediaId, GetAvatarBitmapCallback callback) {
        downloadAvatar(mediaId, callback);
    }
}
