/*
 * Opens the ad link passed as the "url" extra in a WebView and copies each page title into the
 * title bar. Leaving through the title-bar back button, or through system back once the WebView
 * has no history left, starts the main activity and finishes this one. A missing or empty url
 * loads nothing, so the page stays blank.
 */
package com.galmera.dailynews.content;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

/**
 * 启动页广告详情：打开广告链接（extra "url"），返回时进入首页
 */
public class ADLanuchDetailActivity extends BasicActivity {

    private WebView webView;
    private TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_ad_lanuch_detail);

        text_title = findViewById(R.id.text_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });

        webView = findViewById(R.id.webView);
        WebViewSettingUtil.WebViewSetting(this, webView);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title of each page that loads replaces the title bar text.
                text_title.setText(title);
            }
        });

        // Nothing is loaded when the extra is missing or empty.
        String url = getIntent().getStringExtra("url");
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // System back first steps back through pages opened inside the ad and only reaches goMain
        // from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            goMain();
        }
    }

    // 启动页已关闭，离开广告时进入首页
    private void goMain() {
        UiNavigateUtil.starMainActivity(this);
        // Finishing removes the ad page, so pressing back from the main screen does not return to
        // it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still tearing
        // down.
        webView.destroy();
        super.onDestroy();
    }
}
