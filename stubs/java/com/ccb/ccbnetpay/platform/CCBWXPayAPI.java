package com.ccb.ccbnetpay.platform;

import android.content.Context;

/** Stand-in for the CCB pay SDK's CCBWXPayAPI (not served here): keeps the context and WeChat app id it is set up with. */
public class CCBWXPayAPI {

    private static CCBWXPayAPI instance;

    private Context context;
    private String appId;

    public static CCBWXPayAPI getInstance() {
        if (instance == null) {
            instance = new CCBWXPayAPI();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }
}
