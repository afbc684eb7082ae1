package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for Umeng's PlatformConfig (not served here): keeps the key and secret set for each share platform. */
public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        configs.put(SHARE_MEDIA.SINA, new String[]{key, secret, redirectUrl});
    }

    public static void setQQZone(String key, String secret) {
        configs.put(SHARE_MEDIA.QQ, new String[]{key, secret});
    }

    public static void setWeixin(String key, String secret) {
        String[] config = {key, secret};
        configs.put(SHARE_MEDIA.WEIXIN, config);
        configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, config);
    }
}
