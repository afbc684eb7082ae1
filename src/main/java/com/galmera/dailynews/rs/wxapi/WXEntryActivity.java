/*
 * Empty subclass of the Umeng WeChat callback activity, inheriting all its behavior.
 */
package com.galmera.dailynews.rs.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
