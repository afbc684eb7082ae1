/*
 * Converts text to uppercase unaccented pinyin with ICU's Transliterator, created lazily once;
 * getPinYin is synchronized because that shared static instance is built and used inside it.
 */
package com.galmera.dailynews.spread;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（大写），用于通讯录、黄页按首字母排序分组
 */
public class PinYinUtils {
    private static Transliterator transliterator;

    /**
     * 汉字转为不带声调的大写拼音，字母原样转大写；结果不以字母开头时返回 "#"
     */
    public static synchronized String getPinYin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Spaces between syllables are dropped and Locale.ROOT keeps upper-casing independent of
        // the device language; an empty result or a start like "1" maps to "#".
        String pinyin = transliterator.transliterate(text).replace(" ", "").toUpperCase(Locale.ROOT);
        if (pinyin.isEmpty() || pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z') {
            return "#";
        }
        return pinyin;
    }
}
