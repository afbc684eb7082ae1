/*
 * Computes lowercase hex MD5 digests of UTF-8 text. getHtmlMd5 applies the digest to a user id and
 * returns "" when there is no id.
 */
package com.ellalin.BaseUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5 {

    /**
     * 32位小写 MD5（修改密码时密码以此提交）
     */
    public static String md532(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff" rather
                // than a sign-extended value.
                String hex = Integer.toHexString(b & 0xff);
                // Pads single-digit values, for example 0x0a becomes "0a", so the result is always
                // 32 characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 must be provided by every Java platform, so a missing algorithm is rethrown as
            // an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    /**
     * H5 页面校验用户用的 MD5：用户 id 的 32 位 MD5，未登录时为空
     */
    public static String getHtmlMd5(String userId) {
        // A null or empty id gives "" instead of the digest of the empty string.
        if (userId == null || userId.length() == 0) {
            return "";
        }
        return md532(userId);
    }
}
