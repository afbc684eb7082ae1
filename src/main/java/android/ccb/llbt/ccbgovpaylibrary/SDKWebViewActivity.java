/*
 * Hosts a payment web page in a WebView and bridges it to the payment SDK platforms. The page
 * triggers native actions by navigating to custom-scheme URLs: "js" starts a payment, while "ja"
 * and "fs" report an order status and close the activity. Payment outcomes from the SDK listener
 * are handed back to the page by calling its payResult() function. A final status label, looked up
 * in billStatue, goes to the static callback set through setListener; onDestroy sends the
 * unknown-status label if no other path has reported.
 */
package android.ccb.llbt.ccbgovpaylibrary;

import android.app.AlertDialog;
import android.ccb.llbt.ccbgovpaylibrary.utils.ErrorBody;
import android.ccb.llbt.ccbgovpaylibrary.utils.HttpDialog;
import android.ccb.llbt.ccbgovpaylibrary.utils.PayDataCenter;
import android.ccb.llbt.ccbgovpaylibrary.utils.PayResultCallback;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.util.CcbPayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances share mcallback and billStatue because both are static; each instance keeps its own
 * page state and payment parameters.
 */
public class SDKWebViewActivity extends AppCompatActivity {

    private WebView myWebView;
    private ProgressBar progressBar;
    String url = "";
    /**
     * A URL containing this path sets isCheckdesk in onCreate.
     */
    private String strflag = "/online/mobile/paymentchoose.html";
    private boolean isCheckdesk = false;
    /**
     * The SDK parameter string cut out of the "js" URL in shouldOverrideUrlLoading and passed to
     * every platform builder.
     */
    private String params;
    private String Py_Ordr_No;
    private CcbPayResultListener listener;
    private String selectpay;
    /**
     * Maps order status codes to the Chinese labels given to the callback, such as "2" for success
     * or "d" for unknown status. A code that is not in the map yields null from get.
     */
    public static Map<String, String> billStatue = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("1", "待缴费");
            put("2", "成功");
            put("3", "失败");
            put("4", "全部退费");
            put("5", "部分退费");
            put("6", "失效");
            put("9", "取消");
            put("a", "处理中");
            put("b", "待冲正");
            put("d", "未知状态");
        }
    };
    private HttpDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdkweb_view);

        // The SDK utility singleton receives this activity as its context before any payment is
        // started.
        CcbPayUtil.getInstance().setmContext(this);
        myWebView = (WebView) findViewById(R.id.my_Webview1);

        url = getIntent().getStringExtra("url");
        if (url.contains(strflag)) {
            isCheckdesk = true;
        } else {
            isCheckdesk = false;
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // 注册监听
        listener = new CcbPayResultListener() {
            // Runs only for a non-empty result. The branch is taken when selectpay is a suffix of
            // "01", such as "01" or "1". In that branch a STATUS key makes the page fetch the
            // result, and ERRMSG or ERRORMSG is shown in a dialog. A result without any of these
            // keys does nothing. Every other pay type always refreshes the page.
            @Override
            public void onSuccess(Map<String, String> result) {
                Log.i("回调结果", "成功 --" + result);

                for (Map.Entry<String, String> entry : result.entrySet()) {
                }
                if (result.size() != 0) {
                    if ("01".endsWith(selectpay)) {
                        if (result.containsKey("STATUS")) {
                            getResult("");
                        } else if (result.containsKey("ERRMSG")) {
                            ErrorBody body = new ErrorBody();
                            body.setErrCode(result.get("ERRMSG").toString());
                            body.setTraceId("");
                            showHttpDialog(SDKWebViewActivity.this, "交易失败", body);
                        } else if (result.containsKey("ERRORMSG")) {
                            ErrorBody body = new ErrorBody();
                            body.setErrCode(result.get("ERRORMSG").toString());
                            body.setTraceId("");
                            showHttpDialog(SDKWebViewActivity.this, "交易失败", body);
                        }
                    } else {
                        getResult("");
                    }
                }
            }

            // Asks the page for the result unless msg is a suffix of "取消支付" ("cancel payment"), so
            // a cancelled payment leaves the page as it is.
            @Override
            public void onFailed(String msg) {
                Log.i("wdk", "失败 --" + msg);
                if (!"取消支付".endsWith(msg)) {
                    getResult("");
                }
            }
        };
        initViewWebView();
    }

    private void initViewWebView() {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置js可用
        // Caching is turned off so that each load fetches the current order page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置js可弹出框
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 处理网页的js弹框和加载进度
        myWebView.setWebChromeClient(new WebChromeClient() {

            // Shows JavaScript alerts in a native dialog that cannot be dismissed. Only OK
            // confirms the JsResult, which is what lets the page's alert() call return. Returning
            // true tells the WebView that the alert has been handled.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(
                        SDKWebViewActivity.this);
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create().show();
                return true;
            }
            // 获得网页进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. The bar is hidden only at 100 and is shown again
                // whenever a new load reports lower progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // 加载指定URL
        myWebView.loadUrl(url);
        // 设定WebViewClient，处理页面发来的 js/ja/fs 链接
        myWebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Custom schemes carry page commands. "js" starts a payment, "ja" goes back or
                // finishes with a status, and "fs" always finishes with a status.
                final Uri uri = Uri.parse(url);

                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        String pr1 = url.substring(url.indexOf("&") + 1,
                                url.lastIndexOf("&"));
                        params = pr1.toString().substring(pr1.toString().indexOf('?') + 1,
                                (pr1.toString().lastIndexOf('\"')));
                        selectpay = uri.getQueryParameter("selectpay");
                        Py_Ordr_No = uri.getQueryParameter("pyOrdrNo");
                        // The order number is also stored in the shared PayDataCenter singleton.
                        PayDataCenter.getInstance().setPy_Ordr_No(Py_Ordr_No);
                        pay();
                    }
                    return true;
                } else if (uri.getScheme().equals("ja")) {
                    // The page's history is checked first. The status is reported only when there
                    // is no previous page to return to.
                    ordrStcd = uri.getQueryParameter("ordrStCd");
                    if (myWebView.canGoBack()) {
                        myWebView
                                .goBack();// goBack()表示返回WebView的上一页面
                    } else {// 返回上一层
                        // A missing ordrStCd is reported as the "d" label. An ordrStCd that is not
                        // in the map sends null to the callback.
                        if(ordrStcd == null){
                            mcallback.getSDKResult(billStatue.get("d"));
                        }else {
                            mcallback.getSDKResult(billStatue.get(ordrStcd));
                        }
                        // Set before finish() so that onDestroy does not report a second, unknown
                        // status.
                        resultReported = true;
                        SDKWebViewActivity.this.finish();
                    }
                    return true;
                }else if (uri.getScheme().equals("fs")) {
                    ordrStcd = uri.getQueryParameter("ordrStCd");
                    if(ordrStcd == null){
                        mcallback.getSDKResult(billStatue.get("d"));
                    }else {
                        mcallback.getSDKResult(billStatue.get(ordrStcd));
                    }
                    resultReported = true;
                    SDKWebViewActivity.this.finish();
                }
                return super
                        .shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load on any certificate error.
                handler.cancel(); // 证书无效时不加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On every page load the page's sdkInterface function is called with "new".
                isMobilenew("new");

            }
        });
    }

    /**
     * Chooses a platform by the code the page sent: "03" app or H5, "04" UnionPay, "02" Alipay,
     * "01" WeChat. A match means selectpay is a suffix of the literal, so "3" also selects "03".
     * Any other code starts nothing.
     */
    private void pay() {
        if ("03".endsWith(selectpay)) {
            payAppOrH5();
        } else if ("04".endsWith(selectpay)) {
            payUnion();
        } else if ("02".endsWith(selectpay)) {
            payAli();
        } else if ("01".endsWith(selectpay)) {
            payWeChat();
        }
    }

    /**
     * Each pay method builds a one-off platform with this activity, the shared listener and
     * params. The SDK then reports back through listener.
     */
    public void payAppOrH5() {
        Platform cuPlatform = new CcbPayPlatform.Builder()
                .setActivity(this).setListener(listener).setParams(params)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY).build();// 支付样式
        cuPlatform.pay();
    }

    public void payUnion() {
        Platform cuPlatform = new CcbPayUnionPlatform.Builder()
                .setActivity(this).setListener(listener).setParams(params)
                .build();
        cuPlatform.pay();
    }

    public void payAli() {
        Platform cuPlatform = new CcbPayAliPlatform.Builder().setActivity(this)
                .setListener(listener).setParams(params).build();
        cuPlatform.pay();
    }

    public void payWeChat() {
        Platform cuPlatform = new CcbPayWechatPlatform.Builder()
                .setActivity(this).setListener(listener).setParams(params)
                .build();
        cuPlatform.pay();
    }

    @Override
    protected void onDestroy() {
        // A fallback report: if the activity is destroyed without reaching the ja, fs or back-key
        // paths, the callback still receives the unknown-status label.
        if (!resultReported) {
            mcallback.getSDKResult(billStatue.get("d"));
        }
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The Py_Ordr_No argument is not used. The call only invokes the page's payResult() so the
     * page can fetch the outcome itself.
     */
    public void getResult(String Py_Ordr_No) {
        int sdkint = Build.VERSION.SDK_INT;
        // evaluateJavascript exists from API 19, which is why the check is sdkint > 18. Older
        // versions run a "javascript:" URL through loadUrl, posted to the WebView's queue.
        if (sdkint > 18) {
            myWebView.evaluateJavascript("javascript:payResult()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });

        } else {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl("javascript:payResult()");
                }
            });

        }
    }

    /**
     * ordrStcd holds the last status code received from a ja or fs URL and is read by the back-key
     * path. resultReported records whether a status has already been sent to the callback.
     */
    private String ordrStcd;
    private boolean resultReported = false;
    public void isMobilenew(String str) {
        int sdkint = Build.VERSION.SDK_INT;
        // str is placed inside single quotes in the script with no escaping.
        final String url = "javascript:sdkInterface('"+ str +"')";
        if (sdkint > 18) {
            myWebView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });

        } else {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl(url);
                }
            });

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first walks back through the WebView history. Only when there is no history
        // does it report the stored status, the unknown label if none was received, and then
        // finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(ordrStcd == null){
                mcallback.getSDKResult(billStatue.get("d"));
            }else {
                mcallback.getSDKResult(billStatue.get(ordrStcd));
            }
            resultReported = true;
            SDKWebViewActivity.this.finish();
        }

        // After the reporting branch, the key still goes to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The dialog shows the error code and trace id from errorBody and is dismissed by its confirm
     * button. It is kept in myDialog so that the click listener can close it.
     */
    public void showHttpDialog(Context context, String tittle, ErrorBody errorBody) {
        myDialog = new HttpDialog(context);
        myDialog.setTitle(tittle);
        myDialog.setMessage(errorBody.getErrCode(), errorBody.getTraceId());
        myDialog.setYesOnclickListener("确定", new HttpDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * A no-op default, so reporting works even if setListener was never called. Because the field
     * is static, it should be set before the activity starts, and the last value set applies to
     * every instance.
     */
    private static PayResultCallback mcallback = result -> { };
    public static void setListener(PayResultCallback callback){
        mcallback = callback;
    }
}
