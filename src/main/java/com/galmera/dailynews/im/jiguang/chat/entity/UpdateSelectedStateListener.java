/*
 * Callbacks a file picker fires when a file is checked or unchecked, with its path, size and kind.
 */
package com.galmera.dailynews.im.jiguang.chat.entity;

/**
 * 文件勾选、取消勾选时通知发送界面
 */
public interface UpdateSelectedStateListener {
    void onSelected(String path, long fileSize, FileType type);

    void onUnselected(String path, long fileSize, FileType type);
}
