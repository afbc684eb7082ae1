/*
 * Declares no members, so all behaviour comes from the inherited WXCallbackActivity.
 */
package com.galmera.dailynews.yd.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
