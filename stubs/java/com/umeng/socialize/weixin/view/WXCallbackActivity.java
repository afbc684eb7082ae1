package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng's WXCallbackActivity (not served here): the screen WeChat calls back after a share or sign-in.
 * The share and sign-in services are not rebuilt and answer at once, so no response waits here: it closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
