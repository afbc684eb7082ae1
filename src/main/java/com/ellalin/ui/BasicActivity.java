/*
 * Base activity for the app's pages. onCreate reads the "theme" preference to pick the style,
 * status-bar colour and text colour, then makes the HTTP proxy and fixes the swipe-back switch,
 * and touch dispatch watches for an edge swipe that closes the page. The other methods are helpers
 * for subclasses once their layout is set: title-bar back button and title, loading boxes, a
 * progress box, a share box and a reply box, each kept in one field and reused or replaced on the
 * next call.
 */
package com.ellalin.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.http.HttpProxy;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.dialog.ReplyDialog;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.util.AnimationUtil;
import com.umeng.socialize.UMShareListener;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

/**
 * 页面基类：主题与状态栏、右滑返回、标题栏返回、加载框、进度框、分享框、评论回复框
 */
public class BasicActivity extends AppCompatActivity {

    // 主题序号 0 红 1 蓝 2 绿 3 橙（偏好 "theme"）对应的样式、状态栏颜色、文字颜色
    private static final int[] THEME_STYLES = {
            R.style.AppTheme, R.style.AppTheme_blue, R.style.AppTheme_green, R.style.AppTheme_orange};
    /**
     * The three theme arrays are parallel; a new theme needs an entry in each, at the same index.
     */
    private static final int[] THEME_BAR_COLORS = {
            R.color.colorPrimary, R.color.color_theme_blue, R.color.color_theme_green, R.color.color_theme_orange};
    private static final int[] THEME_TEXT_COLORS = {
            R.color.colorPrimary_text, R.color.color_theme_blue_text, R.color.color_theme_green_text,
            R.color.color_theme_orange_text};

    protected HttpProxy httpProxy;

    /**
     * 当前主题的文字颜色
     */
    protected int currThemeColor = R.color.colorPrimary_text;

    /**
     * 是否右滑返回，子类在 super.onCreate 之前置 false 即可关闭
     */
    protected boolean isSwipe = true;

    protected UMShareListener mShareListener;
    protected ShareDialog shareDialog;

    /**
     * 进度对话框（上传进度等）
     */
    protected MaterialDialog dialog;

    private LadingDialog ladingDialog;
    private Dialog newDialog;
    private TextView txt_title;
    private ReplyDialog replyDialog;

    private boolean swipeBackEnable;
    private float swipeDownX, swipeDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so the activity is created with the chosen theme
        // rather than the one it was declared with.
        setThemeStyle();
        super.onCreate(savedInstanceState);
        initWindow();
        httpProxy = new HttpProxy();
        // Copied after the subclass had its chance to clear isSwipe; later changes go through
        // setSwipeBackEnable, since isSwipe is not read again.
        swipeBackEnable = isSwipe;
    }

    private int themeIndex() {
        int theme = PreferenceHelper.getInt("theme", 0);
        // An out-of-range value falls back to 0: a stored 7 or -1 gives the first theme.
        return theme >= 0 && theme < THEME_STYLES.length ? theme : 0;
    }

    private void setThemeStyle() {
        int theme = themeIndex();
        getApplication().setTheme(THEME_STYLES[theme]);
        setTheme(THEME_STYLES[theme]);
        // Keeps currThemeColor in step with the style, so subclasses reading it get the chosen
        // theme's text colour.
        currThemeColor = THEME_TEXT_COLORS[theme];
    }

    /**
     * 状态栏颜色跟随主题
     */
    protected void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Reads the preference again rather than a kept index, so after updateTheme the bar
            // takes the new colour.
            window.setStatusBarColor(getResources().getColor(THEME_BAR_COLORS[themeIndex()]));
        }
    }

    /**
     * 重新按偏好 "theme" 设置主题，并刷新当前页面
     */
    public void updateTheme() {
        setThemeStyle();
        initWindow();
        ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
    }

    /**
     * 右滑返回开关
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            // Only the down and up points are examined; moves between them reach the views
            // unchanged, so a list can still scroll during the gesture.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                swipeDownX = ev.getX();
                swipeDownY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // 从屏幕左边缘向右滑过三分之一屏宽，且以横向为主：关闭页面
                float edge = 24 * getResources().getDisplayMetrics().density;
                float dx = ev.getX() - swipeDownX;
                float dy = Math.abs(ev.getY() - swipeDownY);
                // At density 3 in a 1080-pixel-wide window the edge is 72 pixels and dx must pass
                // 360: a swipe from x 40 to 500 with 100 pixels of vertical drift closes the page,
                // as 460 passes 360 and twice 100.
                if (swipeDownX <= edge && dx > getWindow().getDecorView().getWidth() / 3f && dx > dy * 2) {
                    callBackScll(1);
                    finish();
                    // Returning true keeps this up event from the page's views, so a swipe ending
                    // over a button does not also click it.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 右滑返回关闭页面时回调，edgeFlag 为滑动起始的边缘（1 左边缘）
     */
    public void callBackScll(int edgeFlag) {
    }

    /**
     * 标题栏返回键（back_can）关闭页面
     */
    protected void setBackClick() {
        View v = findViewById(R.id.back_can);
        // The title view is looked up here as well, so setBizTitle can use it without another
        // search.
        txt_title = (TextView) findViewById(R.id.txt_title);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setBizTitle(String title) {
        // Works without setBackClick: the view is found on first use, and a layout with no
        // txt_title makes this do nothing.
        if (txt_title == null) {
            txt_title = (TextView) findViewById(R.id.txt_title);
        }
        if (txt_title != null) {
            txt_title.setText(title);
        }
    }

    /**
     * 加载框
     */
    public void initPopDialog(String msg) {
        // Only one loading box is kept: a shown one is dismissed before the field is replaced.
        cancleDialog();
        ladingDialog = new LadingDialog(this, R.style.progress_dialog, msg);
        ladingDialog.setCanceledOnTouchOutside(false);
        ladingDialog.show();
    }

    public void cancleDialog() {
        if (ladingDialog != null && ladingDialog.isShowing()) {
            ladingDialog.dismiss();
        }
    }

    /**
     * 加载中（无文字）
     */
    public void show(Context context) {
        cancel();
        // The dialog is built with the given context, while its layout is inflated with this
        // activity.
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context, R.style.NewBaseDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.base_dialog_new, null);
        alterDiaglog.setView(view);
        newDialog = alterDiaglog.create();
        newDialog.setCancelable(true);
        newDialog.show();
    }

    public void cancel() {
        if (newDialog != null) {
            // The field keeps the cancelled dialog, so repeated calls only cancel the same dialog
            // again.
            newDialog.cancel();
        }
    }

    /**
     * 初始化带进度条的对话框
     */
    protected void initProgressDialog() {
        // Determinate, 0 to 100; made here it is the one showProgress shows, since showProgress
        // builds its spinning box only when no dialog exists yet, and a dismissed dialog is kept
        // for the next showProgress.
        dialog = new MaterialDialog.Builder(this).content("请稍后").progress(false, 100).cancelable(false).build();
    }

    protected void showProgress() {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(this).content("请稍后").progress(true, 100).cancelable(false).build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 分享框
     */
    protected void initSharedDlg(String nid, String type, String title, String desp, String url) {
        prepareShare(nid, type, url);
        shareDialog.setShareData(nid, title, desp, url, type, mShareListener);
        shareDialog.show();
    }

    protected void initSharedDlg(String nid, String type, String title, String desp, String imageUrl, String url) {
        prepareShare(nid, type, url);
        shareDialog.setShareData(nid, title, desp, url, imageUrl, type, mShareListener);
        shareDialog.show();
    }

    protected void initSharedDlg(String nid, String type, String title, String desp, String imageUrl, String url, int fileType) {
        prepareShare(nid, type, url);
        shareDialog.setShareData(nid, title, desp, url, imageUrl, type, fileType, mShareListener);
        shareDialog.show();
    }

    protected void initSharedDlg(String nid, String type, String title, String desp, String imageUrl, String url, String taskId, int fileType) {
        prepareShare(nid, type, url);
        shareDialog.setShareData(nid, title, desp, url, imageUrl, type, taskId, fileType, mShareListener);
        shareDialog.show();
    }

    private void prepareShare(String nid, String type, String url) {
        // A new listener per share ties the result to this id, type and link; the share dialog
        // itself is made once and reused by every overload.
        mShareListener = new CustomShareListener(this, nid, type, url);
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
    }

    /**
     * 分享框里显示“转发”（及“分享到群”）
     */
    protected void showShareLocal() {
        // Does nothing until a share dialog exists, so call it after an initSharedDlg overload.
        if (shareDialog != null) {
            shareDialog.showShareLocal();
        }
    }

    /**
     * 回复评论
     */
    protected void showReplyDialog(NewComents.Rows rows) {
        if (replyDialog == null) {
            replyDialog = new ReplyDialog();
        }
        // The isAdded check stops a second call from showing the same fragment again; arguments
        // are replaced only while it is not shown.
        if (!replyDialog.isAdded()) {
            Bundle argu = new Bundle();
            argu.putSerializable(ReplyDialog.ARG_PARAM1, rows);
            replyDialog.setArguments(argu);
            replyDialog.show(getSupportFragmentManager(), "reply dialog");
        }
    }

    /**
     * 回复评论，回复后刷新评论列表
     */
    protected void showReplyDialog(NewComents.Rows rows, final BaseQuickAdapter adapter) {
        showReplyDialog(rows);
        // showReplyDialog has made replyDialog by now, so it is not null here; the listener is set
        // even when the box was already open.
        replyDialog.setClosListenser(new ReplyDialog.IClose() {
            @Override
            public void RefreshData() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 内容加载后底部工具栏滑入
     */
    protected void aniamteToolbar() {
        View bar = findViewById(R.id.bottom_bar);
        // A hidden or gone bar is left alone, so the slide-in never makes it appear.
        if (bar != null && bar.getVisibility() == View.VISIBLE) {
            bar.startAnimation(AnimationUtil.moveToViewLocation());
        }
    }
}
