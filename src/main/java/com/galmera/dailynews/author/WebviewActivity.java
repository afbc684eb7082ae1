/*
 * Shows a web page whose address comes from the "url" intent extra, with a title bar and a
 * progress bar. onCreate wires the views, applies the shared settings from WebViewSettingUtil and
 * loads the page. The chrome client feeds loading progress and the page title back to the bar.
 * Back steps through the web view's history before closing the activity, and the web view is
 * destroyed together with the activity.
 */
package com.galmera.dailynews.author;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

/**
 * 乡村主页底部菜单打开的网页
 */
public class WebviewActivity extends BasicActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_web);

        text_title = findViewById(R.id.text_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        WebViewSettingUtil.WebViewSetting(this, webView);
        //页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100 and shown again when a new load reports less.
                // So each link followed inside the view shows its own progress.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                text_title.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
