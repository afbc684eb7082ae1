package com.umeng.socialize.bean;

import java.util.Locale;

/** Stand-in for Umeng's SHARE_MEDIA (not served here): the share and sign-in platforms the app names. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
