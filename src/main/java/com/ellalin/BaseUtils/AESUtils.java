/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64; the key string's UTF-8 bytes are used directly as the AES key. Both
 * methods catch every exception, log it and return null, so callers must check for null.
 */
package com.ellalin.BaseUtils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：秘钥为 时间戳(13位) + AppId 后三位，共 16 字节（AES-128），
 * AES/ECB/PKCS5Padding，密文用 Base64 传输
 */
public class AESUtils {

    private static final String TAG = "AESUtils";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 加密，返回 Base64 密文；失败返回 null
     */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] result = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, so the ciphertext stays on one line.
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt: " + e.getMessage());
            return null;
        }
    }

    /**
     * 解密 Base64 密文；失败返回 null
     */
    public static String decrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }

    /**
     * The key must come to 16, 24 or 32 UTF-8 bytes; any other length makes Cipher.init throw, and
     * the calling method returns null.
     */
    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
