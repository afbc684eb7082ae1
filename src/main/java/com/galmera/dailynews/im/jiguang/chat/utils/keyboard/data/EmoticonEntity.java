package com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data;

/**
 * 图片表情：content 为插入输入框的文字
 */
public class EmoticonEntity {
    /**
     * Default null; nothing in this class assigns it.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
