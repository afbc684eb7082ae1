package cn.zensaro.biz.upload;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import cn.jpush.im.android.api.model.ImStore;
import cn.zensaro.biz.BizContext;
import cn.zensaro.common.file.FileUtil2;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Uploads avatar pictures to the media server. Here the media server is a folder ("media" in the cache folder): it
 * keeps a copy of the picture, and the copy's path is the media id.
 */
public class AvatarUploader {

    public interface UploadCallback {
        void gotResult(int status, String message, String mediaId);
    }

    /** Uploads the picture in the background; format is its file type (such as "png"). */
    public static void upload(final File file, final String format, final UploadCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String name = UUID.randomUUID().toString() + (format == null || format.isEmpty() ? "" : "." + format);
                File stored = new File(new File(BizContext.cacheDir, "media"), name);
                try {
                    FileUtil2.copyFile(file, stored);
                } catch (IOException e) {
                    callback.gotResult(ImStore.INVALID, "upload failed: " + e.getMessage(), null);
                    return;
                }
                callback.gotResult(0, ImStore.SUCCESS, stored.getAbsolutePath());
            }
        });
    }
}
