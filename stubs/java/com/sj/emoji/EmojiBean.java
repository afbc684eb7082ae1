package com.sj.emoji;

/** Stand-in for the emoji library's EmojiBean (com.sj.emoji, not served here): one emoji, its picture and its text. */
public class EmojiBean {

    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
