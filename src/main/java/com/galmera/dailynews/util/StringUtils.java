/*
 * Static string helpers: blank checks, integer and mobile-number patterns, text and image
 * extraction from HTML with Jsoup, and an InputFilter that strips characters rejected by
 * isEmojiCharacter.
 */
package com.galmera.dailynews.util;

import android.text.InputFilter;
import android.text.Spanned;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * Optional sign, then digits with no length bound, so a match does not mean the value fits in
     * an int.
     */
    private final static Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");
    // 手机号：1 开头的 11 位数字
    private final static Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空串或全是空白字符时为 true
     */
    public static boolean isEmpty(CharSequence input) {
        if (input == null || input.length() == 0) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only space, tab, CR and LF count as blank; other whitespace, such as a non-breaking
            // space, counts as content.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 去掉 html 标签、脚本、样式，取出正文文字
     */
    public static String Html2Text(String inputString) {
        if (inputString == null) {
            return "";
        }
        return Jsoup.parse(inputString).text();
    }

    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str.trim()).matches();
    }

    /**
     * html 中全部图片的地址
     */
    public static String[] returnImageUrlsFromHtml(String htmlCode) {
        if (htmlCode == null) {
            return new String[0];
        }
        // Only img elements that have a src attribute are taken, in document order; values are
        // returned as written, with relative addresses left unresolved.
        Elements images = Jsoup.parse(htmlCode).select("img[src]");
        String[] urls = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            Element img = images.get(i);
            urls[i] = img.attr("src");
        }
        return urls;
    }

    public static boolean isMobileNO(String mobiles) {
        // The trimmed input must be 11 digits, a 1 and then 3 to 9, so a number starting with 12
        // fails.
        return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
    }

    /**
     * 禁止输入表情的过滤器
     */
    public static InputFilter getInputFilterProhibitEmoji() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!isEmojiCharacter(c)) {
                        sb.append(c);
                    }
                }
                // 没有表情时保持原样
                return sb.length() == end - start ? null : sb.toString();
            }
        };
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // Kept are NUL, tab, LF, CR and the ranges 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Every
        // surrogate half is outside them, so any character beyond the BMP is dropped, while emoji
        // inside the BMP pass.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }
}
