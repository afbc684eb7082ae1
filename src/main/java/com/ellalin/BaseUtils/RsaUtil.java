/*
 * RSA public-key encryption of small payloads. keyStrToPublicKey decodes the Base64 X.509 string
 * in PUBLIC_KEY into a PublicKey. encryptDataByPublicKey then encrypts bytes with it and returns
 * Base64 text. Both methods log errors and return null on failure, so callers must check for null.
 */
package com.ellalin.BaseUtils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：申请 token 时用服务端公钥加密 "时间戳 + AppId"
 */
public class RsaUtil {

    private static final String TAG = "RsaUtil";
    /**
     * PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, for example 117
     * bytes for a 1024-bit key.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 服务端公钥（X.509 编码后的 Base64）
     */
    public static String PUBLIC_KEY = "YOUR_RSA_PUBLIC_KEY";

    /**
     * 用公钥加密，返回 Base64 密文；失败返回 null
     */
    public static String encryptDataByPublicKey(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // NO_WRAP keeps the Base64 ciphertext on one line with no newline characters.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encryptDataByPublicKey: " + e.getMessage());
            return null;
        }
    }

    /**
     * 把公钥字符串转换为 PublicKey；失败返回 null
     */
    public static PublicKey keyStrToPublicKey() {
        try {
            // Any bad Base64 or key encoding ends in the catch below and gives null.
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            Log.e(TAG, "keyStrToPublicKey: " + e.getMessage());
            return null;
        }
    }
}
