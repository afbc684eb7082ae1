package com.galmera.dailynews.im.jiguang.chat.utils.keyboard.interfaces;

/**
 * 点了表情面板里的表情或删除键
 */
public interface EmoticonClickListener {
    /**
     * o：点的表情（EmojiBean 或 EmoticonEntity），actionType：Constants 里的点击类型，isDelBtn：点的是删除键
     */
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
