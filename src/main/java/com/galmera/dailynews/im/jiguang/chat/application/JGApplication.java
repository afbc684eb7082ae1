package com.galmera.dailynews.im.jiguang.chat.application;

/**
 * 聊天模块的常量
 */
public class JGApplication {
    // 选图最多张数
    public static final int maxImgCount = 9;
}
