package cn.zensaro.biz.download;

import java.io.File;
import java.io.IOException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.ImStore;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.group.InternalMessage;
import cn.zensaro.biz.util.CallbackUtil;
import cn.zensaro.biz.util.HashUtil;
import cn.zensaro.common.file.FileUtil2;
import cn.zensaro.common.task.TaskExecutor;

/**
 * Downloads a received message's media into the cache folder (named after the media id's hash), in the background.
 * The media id is where the media server here keeps the file; it keeps one size, so an image's thumbnail is the
 * image.
 */
public class MediaDownloader {

    public void downloadImage(InternalMessage message, int width, int height, String mediaId,
                              DownloadCompletionCallback callback, boolean offline) {
        download(mediaId, callback);
    }

    public void downloadVoice(InternalMessage message, String mediaId, DownloadCompletionCallback callback,
                              boolean offline) {
        download(mediaId, callback);
    }

    private void download(final String mediaId, final DownloadCompletionCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileUtil2.getCachePath(BizContext.cacheDir, HashUtil.hash(mediaId)));
                if (!file.isFile()) {
                    try {
                        FileUtil2.copyFile(new File(mediaId), file);
                    } catch (IOException e) {
                        CallbackUtil.notifyCallback(callback, ImStore.INVALID, "media not found: " + mediaId);
                        return;
                    }
                }
                CallbackUtil.notifyCallback(callback, 0, ImStore.SUCCESS, file);
            }
        });
    }
}
