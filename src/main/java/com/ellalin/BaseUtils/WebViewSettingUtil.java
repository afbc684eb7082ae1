/*
 * Applies one set of WebView settings for in-app pages: scripts and storage on, pages fitted to
 * the screen width with zoom off, a cache mode picked from the network state, and links kept
 * inside the view.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmera.dailynews.util.NetWorkUtil;

/**
 * App 内 WebView 的统一设置
 */
public class WebViewSettingUtil {

    public static void WebViewSetting(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 页面适应屏幕宽度
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // https 页面里的 http 图片等被动资源也加载，脚本等主动内容不加载
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 没有网络时优先用缓存
        if (NetWorkUtil.getNetStatus(context) == NetWorkUtil.NetworkType.NONE) {
            // The mode is chosen once, when this runs; if the network comes back later, the view
            // keeps reading from the cache first until the settings are applied again.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // 链接在当前 WebView 内打开，而不是跳到浏览器
        webView.setWebViewClient(new WebViewClient());
    }
}
