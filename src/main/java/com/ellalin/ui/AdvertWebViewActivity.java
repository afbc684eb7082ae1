/*
 * Shows an advert whose "url" extra is either a web address or an HTML fragment. Addresses load
 * directly, and fragments are wrapped in a page that fits images to the screen width. An empty
 * extra leaves the WebView blank.
 */
package com.ellalin.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.galmera.dailynews.R;

/**
 * 图文广告详情：显示广告的标题和图文内容（extra "url" 里是广告的 html 内容，也可能是网址）
 */
public class AdvertWebViewActivity extends BasicActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_web_view);

        TextView text_title = findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back key, the back button closes the screen at once, without stepping
                // back through the WebView history.
                finish();
            }
        });

        webView = findViewById(R.id.webView);
        WebViewSettingUtil.WebViewSetting(this, webView);
        String content = getIntent().getStringExtra("url");
        // With no content the page stays empty, but the title and back button still work.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.startsWith("http://") || content.startsWith("https://")) {
            webView.loadUrl(content);
        } else {
            //图片按屏幕宽度显示
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                    + "<style type='text/css'>img {max-width: 100% !important; height: auto !important;}</style></head>"
                    + "<body>" + content + "</body></html>";
            // A null base URL loads the page as about:blank, so relative links in the fragment do
            // not resolve against any host.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
