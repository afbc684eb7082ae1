/*
 * One local video found on the device, built once through the six-argument constructor. Only path,
 * thumbPath and duration can be read back.
 */
package com.galmera.dailynews.question.entity;

/**
 * 本地扫描到的视频
 */
public class MediaBean {

    private int type;//1：视频
    private String path;//视频路径
    private String thumbPath;//缩略图路径
    private int duration;//时长（毫秒）
    private long size;//大小（KB）
    private String displayName;

    /**
     * Arguments follow the field order: type, path, thumbPath, duration in ms, size in KB,
     * displayName.
     */
    public MediaBean(int type, String path, String thumbPath, int duration, long size, String displayName) {
        this.type = type;
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getDuration() {
        return duration;
    }
}
