/*
 * Turns relative file paths from the API into full file-server URLs.
 */
package com.ellalin.BaseUtils;

import android.text.TextUtils;

/**
 * 图片、视频地址处理
 */
public class UriUtil {

    /** 文件服务器地址，接口返回的相对路径拼在它后面 */
    private static final String FILE_ROOT_URL = "http://files.example:8360/";

    /**
     * 相对路径补全为文件服务器上的完整地址，完整地址原样返回
     */
    public static String checkUri(String uri) {
        // Anything starting with "http", including https, is returned unchanged, and null or empty
        // is returned as is. "img/a.jpg" becomes FILE_ROOT_URL + "img/a.jpg".
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("http")) {
            return FILE_ROOT_URL + uri;
        }
        return uri;
    }
}
