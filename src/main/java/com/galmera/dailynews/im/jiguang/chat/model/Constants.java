package com.galmera.dailynews.im.jiguang.chat.model;

/**
 * 表情键盘点击的类型
 */
public class Constants {
    // 点的是表情文字（emoji）
    public static final int EMOTICON_CLICK_TEXT = 1;
    // 点的是大图表情
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}
