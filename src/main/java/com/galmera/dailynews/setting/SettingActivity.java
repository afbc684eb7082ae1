/*
 * Runs the settings screen: font size, cache clearing, push on/off, logout, theme and the in-app
 * update flow. On create it binds to UpdateService and registers a progress listener. Progress and
 * the "already downloaded" check reach handleMessage as messages (what 100 and what 200), which
 * update the version row and the update popup. A version check either toggles the new-version
 * badge or, when the user taps the row, shows the update popup; starting a download reuses the
 * same updateIntent. When the download completes, the file is verified and handed to the system
 * installer, after the unknown-sources permission is granted on Android O and later. The isDown
 * flag is shared by all of these steps and blocks a second check while one is running.
 */
package com.galmera.dailynews.setting;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.entity.tabBean;
import com.galmera.dailynews.service.UpdateService;
import com.galmera.dailynews.util.APKInfoUtil;
import com.galmera.dailynews.util.DataCleanManager;
import com.galmera.dailynews.util.StringUtils;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * httpProxy, currThemeColor, setBackClick, initPopDialog, cancleDialog and dismissProgress are not
 * declared in this class, so they come from BasicActivity.
 */
public class SettingActivity extends BasicActivity {
    private static final String TAG = "SettingActivity";
    /**
     * logDialog, clearDlg and clearDlg2 are built on first use and then reused; fontDialog is
     * built again each time the font picker opens.
     */
    private MaterialDialog fontDialog, versionDialog, clearDlg, clearDlg2, logDialog;
    private TextView font_size, cache_size, version_flg, version;
    /**
     * Index order matters: showShowFontDlg selects 0 for 大, 1 for 中 and 2 for 小.
     */
    private String[] fonts = new String[]{"大", "中", "小"};
    /**
     * Read from the launching intent's "flag" extra. When true, the download of downloadUri starts
     * in onCreate and the version badge is shown. onSettingCheckUpdate sets it back to false after
     * each install attempt.
     */
    private boolean flag;
    private Intent updateIntent;
    private String downloadUri;
    /**
     * Null until onServiceConnected runs; the binder is only used there, to attach the progress
     * listener.
     */
    private UpdateService.DownloadBinder binder;
    private PopupWindow mPopWindow;
    ProgressBar progressBar;
    View lineView;
    public static final int REQUEST_CODE_APP_INSTALL = 100;
    private CheckBox ck_box;
    /**
     * True while a version check or a download is in progress, and while the update popup is
     * waiting for a choice. The more_version click handler reads it to refuse a new check.
     */
    private boolean isDown = false;
    private Uri uri;

    /**
     * The progress listener can only be attached once the connection is up, so callbacks from
     * downloads started before that point are not delivered here.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (UpdateService.DownloadBinder) service;
            // UI changes are not made directly here. Progress is packed into a message with what
            // 100 and applied in handler.handleMessage.
            binder.gerService().setProgressNum(new UpdateService.ProgressNum() {
                @Override
                public void progress(int num) {
                    // Closes the wait dialog that initPopDialog opened when the download was
                    // requested, as soon as any progress arrives.
                    cancleDialog();
                    isDown = true;
                    // At 100 percent the download counts as finished, so the version row accepts
                    // taps again.
                    if(num == 100){
                        isDown = false;
                    }
                    Message msg = Message.obtain();
                    msg.obj = num;
                    msg.what = 100;//progres
                    handler.sendMessage(msg);
                }

                @Override
                public void complete(File updateFile) {
                    // Sleeps the calling thread for one second first. If that sleep is
                    // interrupted, the catch below skips both the row reset and the install.
                    cancleDialog();
                    try {
                        Thread.sleep(1000);

                        // Undoes what the what-100 branch did: normal text colour, divider shown
                        // again, progress bar hidden.
                        if (lineView != null) {
                            version.setTextColor(version.getContext().getResources()
                                    .getColor(R.color.color_sett_font_color));
                            lineView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        // From Android O, installing an APK needs the per-app unknown-sources
                        // permission. Without it the settings page is opened, and onActivityResult
                        // resumes with onSettingCheckUpdate once the user returns.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean hasInstallPermission = isHasInstallPermissionWithO(SettingActivity.this);
                            if (!hasInstallPermission) {
                                startInstallPermissionSettingActivity(SettingActivity.this);
                                return;
                            }
                        }
                        onSettingCheckUpdate();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void isDown(boolean a) {
                    isDown = a;

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", name.toShortString());

        }
    };

    /**
     * The service is bound before anything can start a download, so that the progress listener is
     * in place. updateIntent is kept and later receives the URL extra that starts the download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        updateIntent = new Intent(this, UpdateService.class);
        bindService(updateIntent, serviceConnection, BIND_AUTO_CREATE);
        flag = getIntent().getBooleanExtra("flag", false);
        downloadUri = getIntent().getStringExtra("downloadUri");
        setBackClick();
        initView();
        // The no-argument check only sets the badge; it never opens the update popup.
        checkVersion();
        refreshVersionUI(VersionUtil.getLocalVersionName(this));
        refreshFontUi();
        // When launched with flag set, the download starts immediately without the popup and the
        // wait dialog is shown until the first progress callback.
        if (flag) {
            initPopDialog("下载中,请稍等...");
            updateIntent.putExtra("strUpdateUrl", downloadUri);
            startService(updateIntent);
        }
    }

    /**
     * Handles two message kinds: 200, sent by the size-check thread in showUpdateDlgPop, and 100,
     * sent by the progress callback with the percentage in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // tv_explain is only assigned when the update popup is inflated, so a 200
                    // message that arrives before any popup is ignored.
                    if (tv_explain != null) {
                        // arg1 == 0: the update package is already fully downloaded
                        if (msg.arg1 == 0) {
                            tv_explain.setVisibility(View.VISIBLE);
                        } else {
                            tv_explain.setVisibility(View.GONE);
                        }
                    }
                    break;


                // Example: obj 42 shows "42%" in red on the version row, hides the divider and
                // sets the progress bar to 42. Errors while updating the bar are swallowed.
                case 100:
                    Log.e("progress", msg.obj.toString());
                    version.setText(msg.obj.toString() + "%");
                    version.setTextColor(version.getContext().getResources().getColor(R.color.red));
                    version.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_16px));

                    try {
                        lineView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(Integer.valueOf(msg.obj.toString()));
                    } catch (Exception e) {
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the font size name that PreferenceHelper has stored; saveFontSize2Sp writes the same
     * value.
     */
    private void refreshFontUi() {
        font_size.setText(PreferenceHelper.getFontSizeName());
    }

    private void refreshVersionUI(String name) {
        version.setText(name);
    }

    private void initView() {
        ck_box = (CheckBox) findViewById(R.id.ck_box);
        cache_size = (TextView) findViewById(R.id.cache_size);
        font_size = (TextView) findViewById(R.id.font_size);
        version_flg = (TextView) findViewById(R.id.version_flg);
        version = (TextView) findViewById(R.id.version);
        // A launch with flag means an update is already known, so the badge is shown before the
        // server answers.
        if (flag) {
            version_flg.setVisibility(View.VISIBLE);
        }
        // The theme row is hidden whenever DateUtil.isThanTarget returns true for the fixed target
        // string.
        if(DateUtil.isThanTarget("2019-10-10 00:00")) {
            findViewById(R.id.theme_setting).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.theme_setting).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.setting_welcome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startWelcomeFromInnerActivity(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_yuyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceChooseActivity.getInstance(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAboutActivity(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShowFontDlg();
            }
        });
        findViewById(R.id.setting_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDlg();
            }
        });
        findViewById(R.id.setting_women).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiNavigateUtil.startWoMenActivity(SettingActivity.this);
            }
        });

        findViewById(R.id.more_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a second check or download from starting while one is running.
                if(isDown){
                    ToastUtil.show("下载中,请耐心等待...");
                    return;
                }
                checkVersion(true);
            }
        });
        // The logout row only appears for a logged-in user.
        if (LoginKeyUtil.isLogin()) {
            findViewById(R.id.more_logout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.more_logout).setVisibility(View.GONE);
        }
        findViewById(R.id.more_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDlg();
            }
        });
        // "appcache1" holds the total cache size measured right after the last clear. If the size
        // is unchanged since then, "0K" is shown instead. Example: the clear leaves "12K" and
        // stores "12K"; on the next visit the total still reads "12K", so the label shows "0K".
        // Any exception is printed and the label keeps its layout text.
        try {
            if(CacheManager.getInstance().readNewByPageFlag("appcache1").equals(DataCleanManager.getTotalCacheSize(this))){
                cache_size.setText("0K");
            }else {
                cache_size.setText(DataCleanManager.getTotalCacheSize(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        lineView = findViewById(R.id.lineView);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.theme_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startThemeSettingActivity(SettingActivity.this);
            }
        });

      // An empty "tips1" value means push is on. The box is set before the listener is attached,
      // so opening the screen does not call JPush.
      if(StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("tips1"))){
          ck_box.setChecked(true);
      }else {
          ck_box.setChecked(false);
      }

     // Saves "" or "1" to "tips1" and resumes or stops JPush to match. setChecked with the same
     // state does not fire the listener again.
     ck_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton button, boolean b) {
             if(b){
                 ck_box.setChecked(true);
                 CacheManager.getInstance().saveNewByPageFlag("tips1","");
                 JPushInterface.resumePush(getApplicationContext());
             }else {
                 ck_box.setChecked(false);
                 CacheManager.getInstance().saveNewByPageFlag("tips1","1");
                 JPushInterface.stopPush(getApplicationContext());
             }
         }
     });
    }

    /**
     * Confirming logs out and then deletes the JPush alias with sequence 0; cancelling does
     * nothing.
     */
    private void showLogoutDlg() {
        if (logDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title("退出确认")
                    .content("退出当前账号，将不能同步更新，发布评论等")
                    .positiveText("确认退出")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            logout();
                            JPushInterface.deleteAlias(SettingActivity.this, 0);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
            logDialog = builder.build();
        }
        // The dialog is cached, so this check keeps a second tap from calling show on a dialog
        // that is already visible.
        if (!logDialog.isShowing()) {
            logDialog.show();
        }
    }

    private void logout() {
        logoutFromServer();
    }

    /**
     * The theme is applied before super.onResume, so a theme chosen in the theme screen shows when
     * the user returns here.
     */
    @Override
    protected void onResume() {
        updateTheme();
        super.onResume();
    }

    /**
     * Maps the stored "theme" value to a style: 0 default, 1 blue, 2 green, 3 orange. Any other
     * value leaves the style as it is but still repaints. The status bar colour and currThemeColor
     * are only set on Lollipop and later.
     */
    @Override
    public void updateTheme() {
        int theme = PreferenceHelper.getInt("theme", 0);
        if (theme == 0) {
            getApplication().setTheme(R.style.AppTheme);
            setTheme(R.style.AppTheme);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                    currThemeColor = R.color.colorPrimary_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 1) {
            getApplication().setTheme(R.style.AppTheme_blue);
            setTheme(R.style.AppTheme_blue);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.color_theme_blue));
                    currThemeColor = R.color.color_theme_blue_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 2) {
            getApplication().setTheme(R.style.AppTheme_green);
            setTheme(R.style.AppTheme_green);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.color_theme_green));
                    currThemeColor = R.color.color_theme_green_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 3) {
            getApplication().setTheme(R.style.AppTheme_orange);
            setTheme(R.style.AppTheme_orange);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.color_theme_orange));
                    currThemeColor = R.color.color_theme_orange_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Re-applies the current theme's attributes to every view under the decor view.
        ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
    }

    /**
     * Sends the logout request, then clears the local login data and closes the screen at once
     * without waiting for the reply; a failure reply is ignored.
     */
    private void logoutFromServer() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                finish();
            }

            @Override
            public void failure(String errorCode) {

            }
        };
        httpProxy.logout(callback);
        LoginKeyUtil.clearUserSpInfo();
        finish();
    }


    /**
     * Only sets the badge: data.state 1 shows it, and any other state or a missing data object
     * hides it. Parse errors and request failures leave it unchanged.
     */
    private void checkVersion() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                Logger.d("checkVersion", jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        JSONObject jsonDataObj = jsonObject.optJSONObject("data");
                        if (jsonDataObj != null) {
                            int state = jsonDataObj.optInt("state");
                            if (state == 1) {
                                version_flg.setVisibility(View.VISIBLE);
                            } else {
                                version_flg.setVisibility(View.GONE);
                            }
                        } else {
                            version_flg.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void failure(String errorCode) {

            }
        };
        httpProxy.checkVersion(callback);
    }


    /**
     * Creates httpProxy if it is still null before the request. isDown is set first so that
     * repeated taps are refused while the request runs.
     */
    private void checkVersion(final boolean isPop) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        isDown = true;

        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                Logger.d("SettingActivity",jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        JSONObject jsonDataObj = jsonObject.optJSONObject("data");
                        if (jsonDataObj != null) {
                            int flag = jsonDataObj.optInt("flag");
                            // No update: isDown is cleared and the badge is made INVISIBLE, which
                            // keeps its space in the layout.
                            if (flag == 0) {//不更新
                                isDown = false;
                                ToastUtil.show("暂无新版本");
                                version_flg.setVisibility(View.INVISIBLE);
                            } else if (flag == 1) {//更新
                                version_flg.setVisibility(View.VISIBLE);

                                if (isPop) {
                                    String downloadUri = jsonDataObj.optString("downloadUrl");
                                    String versName = jsonDataObj.optString("versionName");
                                    String desp = jsonDataObj.optString("descrp");
                                    showUpdateDlgPop(versName, desp, downloadUri);
                                }
                            }
                        } else {
                            ToastUtil.show("暂无新版本");
                            isDown = false;
                            version_flg.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    isDown = false;
                }
                // Runs after every parse outcome, including a JSONException, so the progress
                // indicator always goes away on success.
                dismissProgress();
            }

            // On a failed request isDown is cleared so the row can be tapped again.
            @Override
            public void failure(String errorCode) {
                dismissProgress();
                isDown = false;
            }
        };
        httpProxy.checkVersion(callback);
    }

    /**
     * autoDismiss is off, so tapping an item does not close the dialog.
     */
    private void showShowFontDlg() {
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
        mBuilder.title("选择字体大小");
        mBuilder.titleGravity(GravityEnum.CENTER);
        mBuilder.titleColor(Color.parseColor("#000000"));
        mBuilder.items(fonts);
        mBuilder.autoDismiss(false);
        mBuilder.widgetColor(Color.RED);
        mBuilder.positiveText("确定");
        mBuilder.negativeText("取消");
        mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                MaterialDialog materialDialog = dialog;
                materialDialog.dismiss();
            }
        });
        // The size is applied and saved as soon as an item is tapped. Because of that, both
        // buttons only dismiss, and Cancel does not undo the choice.
        mBuilder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (!TextUtils.isEmpty(text)) {
                    font_size.setText(text);
                    saveFontSize2Sp((String) text);
                }

                return false;
            }
        });
        fontDialog = mBuilder.build();
        // Preselects the stored size; any name other than 小 or 大 falls back to index 1 (中).
        String font = PreferenceHelper.getFontSizeName();
        if ("小".equals(font)) {
            fontDialog.setSelectedIndex(2);
        } else if ("大".equals(font)) {
            fontDialog.setSelectedIndex(0);
        } else {
            fontDialog.setSelectedIndex(1);
        }
        fontDialog.show();
    }

    TextView tv_explain;

    /**
     * Shows a full-screen, focusable update popup. Its colours follow the stored theme value, and
     * a worker thread decides whether the "already downloaded" hint is shown.
     */
    private void showUpdateDlgPop(final String version, String desp, final String downloadUri) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
        mPopWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        RelativeLayout rl = (RelativeLayout) contentView.findViewById(R.id.rl_update_bg);
        TextView update_title = (TextView) contentView.findViewById(R.id.update_title);
        TextView tv_desc = (TextView) contentView.findViewById(R.id.update_desc);
        TextView update_start = (TextView) contentView.findViewById(R.id.update_start);
        TextView update_web = (TextView) contentView.findViewById(R.id.update_web);
        ImageView update_close = (ImageView) contentView.findViewById(R.id.update_close);
        TextView tv_later = (TextView) contentView.findViewById(R.id.update_later);
        tv_explain = (TextView) contentView.findViewById(R.id.update_explain);

        // A "#" in the server description marks a line break, so "fixes#speed" is shown on two
        // lines.
        final String desc = desp.replaceAll("#", "\n");
        tv_desc.setText(desc);
        tv_desc.setMovementMethod(new ScrollingMovementMethod());
        // Only theme values 0 to 3 restyle the popup; any other value keeps the layout's own look.
        if (PreferenceHelper.getInt("theme", 0) == 0) {
            rl.setBackgroundResource(R.mipmap.system_upgrade_red);
            update_start.setBackgroundResource(R.drawable.shape_4_radius_bg_red);
            update_title.setTextColor(getResources().getColor(R.color.color_red));
            update_web.setTextColor(getResources().getColor(R.color.color_red));
        } else if (PreferenceHelper.getInt("theme", 0) == 1) {
            rl.setBackgroundResource(R.mipmap.system_upgrade_blue);
            update_start.setBackgroundResource(R.drawable.shape_4_radius_bg_blue);
            update_title.setTextColor(getResources().getColor(R.color.blue_day));
            update_web.setTextColor(getResources().getColor(R.color.blue_day));
        } else if (PreferenceHelper.getInt("theme", 0) == 2) {
            rl.setBackgroundResource(R.mipmap.system_upgrade_zi);
            update_start.setBackgroundResource(R.drawable.shape_4_radius_bg_purple);
            update_title.setTextColor(getResources().getColor(R.color.color_theme_green_text_day));
            update_web.setTextColor(getResources().getColor(R.color.color_theme_green_text_day));
        } else if (PreferenceHelper.getInt("theme", 0) == 3) {
            rl.setBackgroundResource(R.mipmap.system_upgrade_yellow);
            update_start.setBackgroundResource(R.drawable.shape_4_radius_bg_yellow);
            update_title.setTextColor(getResources().getColor(R.color.yellow));
            update_web.setTextColor(getResources().getColor(R.color.yellow));
        }
        // Compares the size of the file already on disk with the server's content length off the
        // main thread, then posts what 200. Example: 5000000 bytes on disk and a content length of
        // 5000000 give arg1 0; a missing file counts as length 0.
        new Thread(new Runnable() {
            @Override
            public void run() {

                File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
                File updateFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);
                long downloadLength = 0;
                if (updateFile.exists()) {
                    downloadLength = updateFile.length();
                }
                long contentLength = APKInfoUtil.getContentLength(downloadUri);
                Message message = Message.obtain();
                message.what = 200;
                if (contentLength == downloadLength) {
                    message.arg1 = 0;
                } else {
                    message.arg1 = 1;

                }
                handler.sendMessage(message);
            }
        }).start();

        // Both close and later clear isDown, so the version row can be used again.
        update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDown = false;
                mPopWindow.dismiss();
            }
        });
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDown = false;
                mPopWindow.dismiss();
            }
        });
        // Starts UpdateService with the URL and loadType 0 through the bound intent. isDown stays
        // set until the progress callback reports 100.
        update_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                updateIntent.putExtra("strUpdateUrl", downloadUri);
                updateIntent.putExtra("loadType", 0);

                startService(updateIntent);
                initPopDialog("下载中,请稍等...");

                mPopWindow.dismiss();
            }
        });
        // Opens the download URL in whatever app handles ACTION_VIEW for it, usually a browser.
        update_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadUri);
                intent.setData(content_url);
                startActivity(intent);
                mPopWindow.dismiss();

            }
        });
        // Anchored to the version row; with MATCH_PARENT in both directions the popup covers the
        // window.
        mPopWindow.showAtLocation((View) findViewById(R.id.more_version), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the confirm button clears anything, by calling showClearDlg2.
     */
    private void showClearDlg() {
        if (clearDlg == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您确定要删除所有的缓存数据吗？所有的离线内容、图片、视频等均会被清除...")
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showClearDlg2();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
            clearDlg = builder.build();
        }
        if (!clearDlg.isShowing()) {
            clearDlg.show();
        }
    }

    /**
     * @param file 要删除的文件夹或文件
     */
    private void deleteFile(File file) {
        // Children are removed first because File.delete on a directory only succeeds once it is
        // empty.
        if (file.isDirectory()) {
            //如果文件夹里面有文件夹，则使用递归
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }

    }

    /**
     * @param dir 将要删除的文件目录
     */
    public static void deleteDirWihtFile(File dir) {
        // Returns without doing anything for null, a missing path or a plain file. Otherwise it
        // empties the directory depth-first and then deletes the directory itself.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {

                file.delete();

            } else if (file.isDirectory()) {

                deleteDirWihtFile(file);

            }
        }

        dir.delete();

    }

    /**
     * Deletes the update download directory and the QRCodeUtil directory on external storage, then
     * the app caches and the cached keys below.
     */
    private void showClearDlg2() {
        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
        File updateFile = new File(updateDir.toString() + UpdateService.apkName);
        deleteDirWihtFile(updateDir);
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/QRCodeUtil");
        if (dir.exists()) {
            deleteFile(dir);
        }

        try {
            DataCleanManager.clearAllCache(this);
            CacheManager.getInstance().saveNewByPageFlag("tel_history", "");
            CacheManager.getInstance().saveNewByPageFlag("search_history1", "");
            PreferenceHelper.setList("recentService", new ArrayList<>());
            PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), new ArrayList<>());
            CacheManager.getInstance().saveNewByPageFlag("serviceMenu", "");
            CacheManager.getInstance().saveNewByPageFlag("splashAPPADVideo", "");
            CacheManager.getInstance().saveNewByPageFlag("splashAPPAD", "");
            // The column keys are cleared before "##mianTab" is blanked, because the tab types
            // that make up those keys ("##columTab" plus each type) are read from it.
            String info = CacheManager.getInstance().readNewByPageFlag("##mianTab");
            tabBean tabNew = new Gson().fromJson(info, tabBean.class);
            if (tabNew != null) {
                int size = tabNew.getData().size();
                for (int i = 0; i < size; i++) {
                    CacheManager.getInstance().saveNewByPageFlag("##columTab" + tabNew.getData().get(i).getType(), "");
                }
                CacheManager.getInstance().saveNewByPageFlag("##mianTab", "");
            }
            // Stores the size left after clearing, so initView can show "0K" as long as the total
            // has not changed.
            CacheManager.getInstance().saveNewByPageFlag("appcache1",DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {

        }
        // Only a logged-out user loses every preference; a logged-in user keeps them, including
        // the login data.
        if (!LoginKeyUtil.isLogin()) {
            PreferenceHelper.clearAllCache();
        }
        cache_size.setText("0K");
        if (clearDlg2 == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("正在删除缓存。")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
            clearDlg2 = builder.build();
        }
        if (!clearDlg2.isShowing()) {
            clearDlg2.show();
        }
        // The dialog is closed after one second. The toast is posted through the version view so
        // that it runs on the main thread rather than the timer thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                clearDlg2.dismiss();
                version.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("清除完成");
                    }
                });
            }
        }, 1000);
    }

    /**
     * Stores the chosen size name; refreshFontUi and showShowFontDlg read the same value back.
     */
    private void saveFontSize2Sp(String text) {
        System.out.println("========= " + text);
        //保存到本地
        PreferenceHelper.setFontSize(text);

    }

    /**
     * Returns false for a null context; otherwise the package manager reports whether this app may
     * request package installs.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Opens the unknown-sources page for this package. The result comes back to onActivityResult
     * under REQUEST_CODE_APP_INSTALL.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    /**
     * Releases the binding made in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            super.onDestroy();
        }
    }

    /**
     * Before installing, gives the downloaded file its final apkNames name if a file with that
     * name does not exist yet. If the rename fails, a toast is shown and the install stops.
     */
    public void onSettingCheckUpdate() {
        File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
        File updateFile = new File(updateDir.toString() + UpdateService.apkName);
        File renameFile = new File(updateDir.toString() + "/" + UpdateService.apkNames);
        if (!renameFile.exists()) {
            File file = new File(updateDir, UpdateService.apkNames);
            boolean b = updateFile.renameTo(file);
            if (!b) {
                ToastUtil.show("失败");
                flag = false;
                return;
            } else {
                ToastUtil.show("成功");
            }
        }
        // The APK is rejected if its version code is 0, if it does not equal the "newVersionCode"
        // string cached elsewhere, or if its signer differs. Example: code 25 with "25" cached
        // passes, while "26" cached deletes the whole update directory and asks for a new
        // download.
        int code = APKInfoUtil.apkInfo(renameFile.getPath(), this);
        String str = CacheManager.getInstance().readNewByPageFlag("newVersionCode");
        if (code == 0 || !String.valueOf(code).equals(str) || !hasSameSigner(renameFile.getPath())) {
            deleteDirWihtFile(updateDir);
            Toast.makeText(this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
            flag = false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(ContextUtil.getContext(), App.fileProvider, renameFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(renameFile);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Grants read and write on the URI to every activity that can handle the install
            // intent, so whichever installer the system picks can open the file.
            List<ResolveInfo> resolveLists = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // 然后全部授权
            for (ResolveInfo resolveInfo : resolveLists) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivity(intent);
            flag = false;
        }
    }

    /**
     * Every failure returns false: no archive info, no signatures, a package name other than this
     * app's, or any exception. Signatures are compared as sets, so order does not matter: {A}
     * against {A} matches, but {A,B} against {A} does not.
     */
    private boolean hasSameSigner(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            if (!getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs after the unknown-sources page closes. If permission is now granted the install
     * continues; otherwise the user is asked to turn it on manually.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_APP_INSTALL) {
            boolean isPermission = isHasInstallPermissionWithO(this);
            if (isPermission) {
                onSettingCheckUpdate();
            } else {
                ToastUtil.show("请手动打开安装外部来源应用！");
            }
        }
    }

}
