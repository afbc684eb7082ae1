/*
 * General-purpose H5 screen. All extras are read in onCreate before any views are set up. Every
 * http(s) navigation is reloaded with an optional Referer header, and other schemes are handed to
 * external apps. Page JavaScript reaches the app through a WebViewIntent bound as "androidIntent",
 * which calls back through ScanInterface for scanning, closing and retitling. Sharing uses
 * ShareDialog with the share extras, falling back to the page URL and the title shown on screen.
 */
package com.ellalin.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.listener.CustomShareListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用 H5 页面（便民服务、广告链接、推送、缴费等）：
 * 加载 url，显示标题，返回/关闭，可分享，H5 通过 androidIntent 调用客户端
 */
public class SimpleWebActivity extends BasicActivity implements WebViewIntent.ScanInterface {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView text_title;

    /**
     * Title from the intent; when it is empty, the page's own title is shown instead.
     */
    private String title;
    /**
     * Page to load. Nothing is loaded when it is empty, and it is the share link when shareUrl is
     * not given.
     */
    private String url;
    private String shareUrl;
    private String shareTitle;
    private String shareImgUrl;
    //分享统计的内容类型：1 新闻 4 服务 6 广告
    private String type;
    /**
     * Passed to WebViewIntent and to the share data and listener.
     */
    private String contentId;
    //缴费页面要求的 Referer
    private String referer;
    //1 不显示分享
    private int isShareClose;

    /**
     * Kept so onDestroy can call cancleAlert on it.
     */
    private WebViewIntent webViewIntent;
    private ShareDialog shareDialog;
    private CustomShareListener shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        shareUrl = intent.getStringExtra("shareUrl");
        shareTitle = intent.getStringExtra("shareTitle");
        shareImgUrl = intent.getStringExtra("shareImgUrl");
        type = intent.getStringExtra("type");
        contentId = intent.getStringExtra("contentId");
        referer = intent.getStringExtra("referer");
        isShareClose = intent.getIntExtra("isShareClose", 0);

        // initView must run after the extras are read, because it uses title and isShareClose.
        // initWebView must run before loadUrl so the clients and the JS bridge are in place for
        // the first page.
        initView();
        initWebView();
        if (!TextUtils.isEmpty(url)) {
            // The first load also carries the Referer header, if one was given.
            webView.loadUrl(url, refererHeader());
        }
    }

    private void initView() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        text_title = findViewById(R.id.text_title);
        text_title.setText(title);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the back key share goBack, while tv_close always closes the
                // screen.
                goBack();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View share = findViewById(R.id.tv_share);
        if (isShareClose == 1) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            });
        }
    }

    private void initWebView() {
        // The shared settings are applied first, and then this class installs its own WebView and
        // Chrome clients.
        WebViewSettingUtil.WebViewSetting(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) links are loaded again by hand so every navigation, not just the first,
                // carries the Referer header. Returning true stops the WebView's own load.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url, refererHeader());
                    return true;
                }
                //weixin://、alipays://、tel: 等交给对应的应用
                try {
                    // Any other scheme is opened as an ACTION_VIEW intent. If no app can handle it
                    // a toast is shown, and the WebView still does not try to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show("未安装相应的客户端");
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                //没有传标题时显示网页的标题
                if (TextUtils.isEmpty(title)) {
                    text_title.setText(pageTitle);
                }
            }
        });
        webViewIntent = new WebViewIntent(this, this, contentId);
        // Page scripts call the bridge methods as androidIntent.<method>().
        webView.addJavascriptInterface(webViewIntent, "androidIntent");
    }

    private Map<String, String> refererHeader() {
        // Returns an empty map when no referer was given, so the loads add no extra header.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        return headers;
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 分享当前页面
     */
    private void showShareDialog() {
        // Uses the share extras when present, otherwise the loaded URL and the title currently
        // shown.
        String link = TextUtils.isEmpty(shareUrl) ? url : shareUrl;
        String name = TextUtils.isEmpty(shareTitle) ? text_title.getText().toString() : shareTitle;
        // The listener and dialog are created on the first share and reused later, so the listener
        // keeps the link from that first call.
        if (shareListener == null) {
            shareListener = new CustomShareListener(this, contentId, type, link);
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        // The same name is passed for both the title and the description.
        shareDialog.setShareData(contentId, name, name, link, shareImgUrl, type, shareListener);
        shareDialog.show();
    }

    @Override
    public void scanCallBack() {
        // The scanner opens only when the camera permission is already granted. Otherwise this
        // call only asks for it with the scan request code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setDecodeBarCode(true);
            config.setReactColor(R.color.green_zxing);
            config.setFrameLineColor(R.color.item_white);
            config.setScanLineColor(R.color.green_zxing);
            config.setFullScreenScan(false);
            // The config is passed under the "zxingConfig" key, which the scanner activity reads.
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, WebViewIntent.REQUEST_CODE_SCAN);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, WebViewIntent.REQUEST_CODE_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scan results with data are handled; a cancelled scan does nothing.
        if (requestCode == WebViewIntent.REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            //扫到网址就在当前页面打开
            String content = data.getStringExtra("codedContent");
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("扫描数据为空");
            } else if (content.startsWith("http://") || content.startsWith("https://")) {
                // A scanned http(s) address replaces the current page and carries the Referer
                // header. Any other scanned text is only shown as a toast.
                webView.loadUrl(content, refererHeader());
            } else {
                ToastUtil.show(content);
            }
        }
    }

    @Override
    public void smallVideoCallBack() {
        //发小视频在首页处理
    }

    @Override
    public void createVoteCallBack() {
        //创建投票在首页处理
    }

    @Override
    public void cancleActivity() {
        // Bridge callbacks may come in off the UI thread, so finish and the title update are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void setTitle(final String pageTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text_title.setText(pageTitle);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any alert open on the bridge before the WebView it belongs to is destroyed.
        webViewIntent.cancleAlert();
        webView.destroy();
        super.onDestroy();
    }
}
