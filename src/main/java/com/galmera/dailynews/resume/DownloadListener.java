package com.galmera.dailynews.resume;

/**
 * 断点续传下载的回调
 */
public interface DownloadListener {

    /** 下载进度（百分比） */
    void onProgress(int progress);

    /** 下载成功 */
    void onSuccess();

    /** 文件已经下载完整，无需再下载 */
    void onDownloaded();

    /** 当前没有网络 */
    void onNetWork();

    /** 下载失败 */
    void onFailed();

    /** 下载暂停 */
    void onPaused();

    /** 下载取消 */
    void onCanceled();
}
