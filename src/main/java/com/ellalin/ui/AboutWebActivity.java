/*
 * Shows an about-page URL with the title passed in the intent. It uses the shared WebView settings
 * and a progress bar that hides at 100 percent. Back moves through the WebView history before
 * closing the screen, and the WebView is destroyed with the activity.
 */
package com.ellalin.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.galmera.dailynews.R;

/**
 * 关于页的网页：服务协议、隐私政策、版权信息等
 */
public class AboutWebActivity extends BasicActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_web);

        TextView text_title = findViewById(R.id.text_title);
        // Reads the "title" and "url" extras; the screen expects both to be supplied.
        text_title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        WebViewSettingUtil.WebViewSetting(this, webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and is hidden once progress reaches 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's page history first and closes the activity only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity is still valid.
        webView.destroy();
        super.onDestroy();
    }
}
