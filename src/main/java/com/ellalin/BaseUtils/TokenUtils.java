/*
 * Builds the signed parameters for server requests and stores the token that comes back, keeping
 * its state in CacheManager under "apptoken" and "aesToken". With no cached token, getParams saves
 * a new AES key made from a timestamp and the last three characters of the app id, then signs a
 * time-plus-app-id string with RSA. getToken later decrypts the server's reply with that saved
 * key, so it relies on the aesToken stored by the preceding token request. Once a token is cached,
 * getParams instead sends it with an AES-encrypted signature over a fresh timestamp plus the
 * token.
 */
package com.ellalin.BaseUtils;

import android.util.Log;

import com.galmera.dailynews.presenter.TokenPresenter;
import com.galmera.dailynews.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TokenUtils {
    public static String RESPSIGN = "respSign";
    public static String CODE = "code";

    /**
     * Same logic as the overload below, but it fills and returns a new map.
     */
    public static HashMap<String, String> getParams() {

        // A null or empty cached token selects the token-request branch; getToken stores an empty
        // token on a non-200 reply, which forces this branch again on the next call.
        String apptoken = CacheManager.getInstance().readNewByPageFlag("apptoken");
        HashMap<String, String> params = new HashMap<>();
        //如果為空重新申請
        if (StringUtils.isEmpty(apptoken)) {
            //申請token的流程開始
            //第一部,時間戳+appid
            String ss = DateUtil.getTime() + TokenPresenter.appId;
            //獲得時間戳
            String timeSS = DateUtil.getTimeSS();
            /*存入AES的秘鑰，時間戳	+	AppId最後三位數字*/
            CacheManager.getInstance().saveNewByPageFlag("aesToken", timeSS + TokenPresenter.appId.substring(TokenPresenter.appId.length() - 3));

            //使用公鑰加密
            String sign = RsaUtil.encryptDataByPublicKey(ss.getBytes(), RsaUtil.keyStrToPublicKey());
            params.put("timestamp", timeSS);
            params.put("appId", TokenPresenter.appId);
            params.put("sign", sign);

        } else {
            //如果不為空,
            //以緩存的aes秘鑰加密時間戳+apptoken

            //獲取AES鑰匙
            String aes = CacheManager.getInstance().readNewByPageFlag("aesToken");

            // The signature is computed from a fresh getTimeSS value, so it differs from one call
            // to the next even when the token is the same.
            params.put("token", apptoken);
            //加密sign
            params.put("sign", AESUtils.encrypt(DateUtil.getTimeSS() + apptoken, aes));

        }
        return params;
    }


    /**
     * Writes into the caller's map and returns that same instance. Entries with the same keys are
     * overwritten, and other entries are kept.
     */
    public static HashMap<String, String> getParams(HashMap<String, String> params) {

        String apptoken = CacheManager.getInstance().readNewByPageFlag("apptoken");
        //如果為空重新申請
        if (StringUtils.isEmpty(apptoken)) {
            //申請token的流程開始
            //第一部,時間戳+appid
            String ss = DateUtil.getTime() + TokenPresenter.appId;
            //獲得時間戳
            String timeSS = DateUtil.getTimeSS();
            /*存入AES的秘鑰，時間戳	+	AppId最後三位數字*/
            CacheManager.getInstance().saveNewByPageFlag("aesToken", timeSS + TokenPresenter.appId.substring(TokenPresenter.appId.length() - 3));

            //使用公鑰加密
            String sign = RsaUtil.encryptDataByPublicKey(ss.getBytes(), RsaUtil.keyStrToPublicKey());

            Log.e("sign1", ss);
            Log.e("sign1", timeSS);
            Log.e("sign1", sign);

            params.put("timestamp", timeSS);
            params.put("appId", TokenPresenter.appId);
            params.put("sign", sign);

        } else {
            //如果不為空,
            //以緩存的aes秘鑰加密時間戳+apptoken

            //獲取AES鑰匙
            String aes = CacheManager.getInstance().readNewByPageFlag("aesToken");
            params.put("token", apptoken);
            //加密sign
            params.put("sign", AESUtils.encrypt(DateUtil.getTimeSS() + apptoken, aes));

        }
        return params;
    }

    /**
     * org.json's getString also turns a numeric code into text, so both 200 and "200" match. Any
     * exception is swallowed, including malformed JSON, a missing field or a failed decrypt, and
     * the cached token is then left unchanged.
     */
    public static void getToken(String jsonData) {
        //获取了新的token,以缓存的aes秘钥解密respSign,得到sid+token
        try {
            JSONObject object = new JSONObject(jsonData);
            //如果下面的code為200
            if (object.getString("code").equals("200")) {
                //取代碼加密的respSign
                String respSign = object.getString("respSign");
                Log.e("sign1", respSign);

                //第一步aes解密
                //得到aes秘鑰
                String aes = CacheManager.getInstance().readNewByPageFlag("aesToken");

                //眞實的aes秘鑰
                String time = aes;

                //aes解密
                String sign = AESUtils.decrypt(respSign, time);
                // For example, a 20-character decrypted string stores its last 7 characters. A
                // string of 14 characters or fewer stores nothing and keeps the previous token.
                if (sign.length() > 14) {
                    //存入新的token,跳過前13位的sid
                    CacheManager.getInstance().saveNewByPageFlag("apptoken", sign.substring(13));
                }
            } else {
                //保存空的token
                CacheManager.getInstance().saveNewByPageFlag("apptoken", "");
            }
        } catch (Exception ignored) {

        }
    }

}
