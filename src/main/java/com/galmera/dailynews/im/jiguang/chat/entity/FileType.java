/*
 * Kinds of file reported with each selection change.
 */
package com.galmera.dailynews.im.jiguang.chat.entity;

/**
 * 待发送文件的类别
 */
public enum FileType {
    audio, video, document, image, other
}
