/*
 * Thin wrapper over TextUtils.isEmpty that the chat adapters use to choose fallback names and
 * avatars.
 */
package com.galmera.dailynews.im.jiguang.chat.pickerimage.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或空串时为 true
     */
    public static boolean isEmpty(CharSequence input) {
        return TextUtils.isEmpty(input);
    }
}
