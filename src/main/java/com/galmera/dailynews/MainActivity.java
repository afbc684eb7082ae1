/*
 * Runs the app's main screen, a bottom tab bar whose tabs, fragments and top-bar icons are built
 * from a cached tab JSON and a cached top-menu JSON; when either cache is missing or empty it asks
 * MainPresenter instead. Tab selection flows from the BottomLayout listener into switchFrament,
 * which swaps fragments and reconfigures the toolbar through the shared fields tabNew, rightPhone,
 * leftImage and lastShowFragment, and the icon click handlers and getPoplist later read those same
 * fields. The activity is also MainPresenter's IMainView: search hints, tab data, version checks
 * and activity popups come back through its callbacks, and background work reaches the UI through
 * the main-thread handler by message code. It also handles permission requests, scan and video
 * results, a city switch that wipes the session and logs in again by cloning the user, a first-run
 * guide with a privacy popup, and a foreground timer that reports usage time for points.
 */
package com.galmera.dailynews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.camera.CameraActivity;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.DensityUtils;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PermissionUtils;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpRequest;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.ellalin.widget.BottomLayout;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.umeng.socialize.UMShareAPI;
import com.galmera.FragmentActivity;
import com.galmera.dailynews.entity.LocalityEntity;
import com.galmera.dailynews.entity.TopMenuBean;
import com.galmera.dailynews.entity.tabBean;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.group.CreateGroupActivity;
import com.galmera.dailynews.group.fragment.GroupFragment;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.interfaces.IMainView;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.manager.CustomManager;
import com.galmera.dailynews.message.HbbMessage;
import com.galmera.dailynews.poplist.popEntity;
import com.galmera.dailynews.presenter.MainPresenter;
import com.galmera.dailynews.service.UpdateService;
import com.galmera.dailynews.ui.ydmain.BasicPagerFragment;
import com.galmera.dailynews.ui.ydmain.SelfFragment;
import com.galmera.dailynews.ui.ydmain.ServiceChangeFragment;
import com.galmera.dailynews.util.APKInfoUtil;
import com.galmera.dailynews.util.GifSizeFilter;
import com.galmera.dailynews.util.IntentSetUtils;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.NotificationSetUtil;
import com.galmera.dailynews.util.PressorManager;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.SharedPreferencesUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.floatingview.FloatingView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BasicActivity implements BasicPagerFragment.OnChangedToLiving, MessageInterface, View.OnClickListener, WebViewIntent.ScanInterface, WebViewIntent.PopInterface, IMainView {
    /**
     * Permission request codes that onRequestPermissionsResult branches on;
     * CODE_FOR_AUDIO_PERMISSION is also used for the CAMERA request made from image_left, so its
     * result branch compares permissions[0] with CAMERA.
     */
    public static final int CODE_FOR_WRITE_PERMISSION = 1012;
    public static final int CODE_FOR_CAMERA_PERMISSION = 1013;
    public static final int CODE_FOR_AUDIO_PERMISSION = 1014;
    /**
     * Result code for the Matisse video picker; onActivityResult compresses the first chosen path
     * and opens the publish screen with the compressed file.
     */
    public static final int REQUEST_CODE_CHOOSE = 125;
    /**
     * Comes back from the system ACTION_VIDEO_CAPTURE intent in smallVideoCallBack, and the result
     * is read as a content URI converted by FileUtil.
     */
    private static final int REQUEST_CODE_RECORD_VIDEO = 1;
    /**
     * Comes back from the QR CaptureActivity started by zxingSos or scanCallBack, with the decoded
     * text in the "codedContent" extra.
     */
    private static final int REQUEST_CODE_SCAN = 2;
    private static final int TAKE_PHOTO_REQUEST_CODE = 3;
    /**
     * Secure-settings key read by isEnabled; its value is a ':'-separated list of flattened
     * component names.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Result code for the bundled CameraActivity; onActivityResult queries the returned URI
     * through the ContentResolver.
     */
    private static final int SHORT_VIDEO = 333;
    /**
     * Usage-timer period in milliseconds: runnable reposts itself every 5000 ms while the activity
     * is in the foreground.
     */
    private static final int DELYED = 5000;
    /**
     * Usage thresholds in seconds, compared with passTime in runnable: PASS_FIV is 60, PASS_TEN
     * 120, PASS_FIF 180 and PASS_THR 240. Each crossing reports one tier string through
     * getTaskNumber, and reaching PASS_THR also stops the timer.
     */
    private static final int PASS_TEN = 2 * 60;
    private static final int PASS_THR = 4 * 60;
    private static final int PASS_FIF = 3 * 60;
    private static final int PASS_FIV = 1 * 60;
    private ServiceChangeFragment serviceFragment;
    private SelfFragment selfFragment;
    SharedPreferencesUtils sp;
    /**
     * Badge over the left icon; switchFrament sets its visibility per tab type and showLastMsgFlag
     * sets its background.
     */
    private TextView left_notify;
    private RelativeLayout toolbar;
    private VerticalTextview search_text;
    private ImageView image_left;
    private ImageView image_right;
    private CircleImageView image_portrait;
    private ImageView image_right1;
    private ImageView img_sao;
    private ImageView img_search;
    private ImageView img_center1, img_center2;
    private TextView tv_center1, tv_center2;
    private RelativeLayout rl_center1, rl_center2;
    private LinearLayout ll_centre1;
    private LinearLayout ll_top_padding;
    private TextView tv_work;
    private RelativeLayout rl_location;
    private TextView tv_local, tv_renshou;
    private ConstraintLayout layout_center;
    /**
     * Parsed top-menu configuration; initTopMenu copies its right, left and centre menus onto the
     * tabs of tabNew whose type matches.
     */
    private TopMenuBean topMenu;
    /**
     * Tab configuration behind fragments, bottom tabs and toolbar icons; index i of getData() is
     * the same position in fragments[] and in the bottom bar.
     */
    private tabBean tabNew;
    /**
     * Hint strings for the rotating search bar; an item click sends titleList.get(position) to the
     * search screen, so this list must stay the one last handed to search_text.
     */
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * Kept as a field so initBottom can register the same listener object on bottom_menu.
     */
    private BottomLayout.OnTabSelectListener tabClick;

    private LinearLayout layout_error;
    private MainPresenter mainPresenter;

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Hides the fragment at lastIndex and shows the one at index in one transaction, adding it to
     * fragment_container the first time; commitAllowingStateLoss lets the switch run even after
     * state has been saved. It then reconfigures the toolbar for the new tab's type and records
     * rightPhone and leftImage, which the icon click handlers and getPoplist read. Any exception
     * is printed and swallowed, so the toolbar can be left partly updated.
     */
    public void switchFrament(int lastIndex, int index) {
        try {
            Log.e("switchFrament", lastIndex + " " + index);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[lastIndex]);
            // isAdded guards against adding the same fragment instance to the container a second
            // time on later switches.
            if (!fragments[index].isAdded()) {
                transaction.add(R.id.fragment_container, fragments[index]);
            }

            transaction.show(fragments[index]).commitAllowingStateLoss();

            // Every switch calls CustomManager.onPauseAll; moving onto tab 1 from another tab also
            // resets that pager to position 0.
            if (lastIndex != index && index == 1) {
                CustomManager.onPauseAll();
                ((BasicPagerFragment) fragments[index]).updateCurrPositionToPosition0(index);
            } else {
                CustomManager.onPauseAll();
            }
            // Re-selecting the tab already shown resets its pager to position 0, except at indices
            // 3 and 4, which skip the BasicPagerFragment cast.
            if (lastIndex == index && index != 4 && index != 3) {
                ((BasicPagerFragment) fragments[index]).updateCurrPositionToPosition0(index);
            }

            // Every type-4 tab takes the first tab's top image and right menus, but only when the
            // first tab has a non-empty top image URL; initFragments maps type 4 to GroupFragment,
            // so those tabs end up with tab 0's right icon.
            if (tabNew != null) {
                List<tabBean.Data> tabBean = tabNew.getData();
                if (tabBean != null && tabBean.size() > 0) {
                    for (int i = 0; i < tabBean.size(); i++) {
                        Log.e("typemenu", tabBean.get(i).getType());
                        if (tabBean.get(i).getType().equals("4")) {
                            if (!StringUtil.isEmpty(tabBean.get(0).getTopMenuImgUrl())) {
                                tabBean.get(i).setTopMenuImgUrl(tabBean.get(0).getTopMenuImgUrl());
                                tabBean.get(i).setSubMenus(tabBean.get(0).getSubMenus());
                            }
                        }
                    }
                }
            }

            // The badge is hidden first and only re-shown further down for type-1 tabs that have a
            // left icon.
            left_notify.setVisibility(View.GONE);
            // Type 8 (the service tab, mapped to ServiceChangeFragment in initFragments) always
            // shows the phone-search icon on the right, and rightPhone = -1 makes image_right's
            // click open the telephone list instead of a menu popup.
            if (tabNew.getData().get(index).getType().equals("8")) {//城市服务
                image_right.setVisibility(View.VISIBLE);
                image_right1.setVisibility(View.GONE);
                image_right.setImageResource(R.mipmap.phone_search);
                rightPhone = -1;
                layout_center.setVisibility(View.GONE);
                tv_work.setVisibility(View.VISIBLE);
                // The left icon appears only when the first left menu has a non-empty image URL;
                // otherwise it is made INVISIBLE so the layout keeps its space.
                if (tabNew.getData().get(index).getSubLeftMenus() != null && tabNew.getData().get(index).getSubLeftMenus().size() != 0 && !StringUtils.isEmpty(tabNew.getData().get(index).getSubLeftMenus().get(0).getImgUrl())) {
                    image_left.setVisibility(View.VISIBLE);
                    GlideUtil.with(tabNew.getData().get(index).getSubLeftMenus().get(0).getImgUrl(), image_left);
                } else {
                    image_left.setVisibility(View.INVISIBLE);
                }
            } else {
                // Type-4 tabs show tab 0's first right menu image, the one copied in the loop
                // above; other tabs show their own first right image if present, else both right
                // icons are hidden.
                if (tabNew.getData().get(index).getType().equals("4")) {
                    image_right.setVisibility(View.VISIBLE);
                    GlideUtil.with(tabNew.getData().get(0).getSubMenus().get(0).getImgUrl(), image_right);
                } else if (tabNew.getData().get(index).getSubMenus() != null && tabNew.getData().get(index).getSubMenus().size() != 0 && !StringUtils.isEmpty(tabNew.getData().get(index).getSubMenus().get(0).getImgUrl())) {
                    image_right.setVisibility(View.VISIBLE);
                    GlideUtil.with(tabNew.getData().get(index).getSubMenus().get(0).getImgUrl(), image_right);
                } else {
                    image_right.setVisibility(View.INVISIBLE);
                    image_right1.setVisibility(View.GONE);
                }
                // A second right menu with an image turns on image_right1, and its function name
                // goes into rightTitle so the click handler can choose between city change and
                // search.
                if (tabNew.getData().get(index).getSubMenus() != null && tabNew.getData().get(index).getSubMenus().size() > 1 && !StringUtils.isEmpty(tabNew.getData().get(index).getSubMenus().get(1).getImgUrl())) {
                    rightTitle = tabNew.getData().get(index).getSubMenus().get(1).getFunctionName();
                    image_right1.setVisibility(View.VISIBLE);
                    GlideUtil.with(tabNew.getData().get(index).getSubMenus().get(1).getImgUrl(), image_right1);
                } else {
                    image_right1.setVisibility(View.GONE);
                }

                // For type-1 tabs with a left icon the unread badge becomes visible too;
                // showLastMsgFlag decides whether it actually draws the red tag.
                if (tabNew.getData().get(index).getSubLeftMenus() != null && tabNew.getData().get(index).getSubLeftMenus().size() != 0 && !StringUtils.isEmpty(tabNew.getData().get(index).getSubLeftMenus().get(0).getImgUrl())) {

                    image_left.setVisibility(View.VISIBLE);
                    if (tabNew.getData().get(index).getType().equals("1")) {
                        left_notify.setVisibility(View.VISIBLE);

                    } else {
                        left_notify.setVisibility(View.GONE);
                    }

                    GlideUtil.with(tabNew.getData().get(index).getSubLeftMenus().get(0).getImgUrl(), image_left);
                } else {
                    image_left.setVisibility(View.INVISIBLE);
                }

                // Centre menus are matched by exact function name: the search name lights
                // img_search, the TV name the first slot and the radio name the second slot; other
                // names are ignored. Both slots and the search icon are reset first, so a tab
                // without such an entry leaves them hidden.
                if (tabNew.getData().get(index).getSubCentreMenus() != null && tabNew.getData().get(index).getSubCentreMenus().size() != 0) {
                    ll_centre1.setVisibility(View.GONE);
                    layout_center.setVisibility(View.VISIBLE);
                    List<TopMenuBean.Data> dataList = tabNew.getData().get(index).getSubCentreMenus();
                    rl_center1.setVisibility(View.GONE);
                    rl_center2.setVisibility(View.GONE);
                    img_search.setVisibility(View.INVISIBLE);
                    for (TopMenuBean.Data data : dataList) {
                        if (data.getFunctionName().equals("搜索")) {
                            img_search.setVisibility(View.VISIBLE);
                            GlideUtil.with(data.getImgUrl(), img_search);
                        }
                        if (data.getFunctionName().equals("看电视")) {
                            img_center1.setVisibility(View.VISIBLE);
                            GlideUtil.with(data.getImgUrl(), img_center1);
                            tv_center1.setText(data.getFunctionName());
                            rl_center1.setVisibility(View.VISIBLE);
                        }
                        if (data.getFunctionName().equals("听广播")) {
                            img_center2.setVisibility(View.VISIBLE);
                            GlideUtil.with(data.getImgUrl(), img_center2);
                            tv_center2.setText(data.getFunctionName());
                            rl_center2.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Without centre menus the centre layout stays visible, and rl_center1,
                    // rl_center2 and img_search keep the state the previous tab gave them.
                    ll_centre1.setVisibility(View.GONE);
                    layout_center.setVisibility(View.VISIBLE);
                }
                // Both indices point at the current tab so the popups read its menus; the type-8
                // branch leaves leftImage at the previous non-service tab, which getPoplist uses
                // in place of -1.
                rightPhone = index;
                leftImage = index;
                tv_work.setVisibility(View.GONE);
            }

            // Type 9 (the personal tab) hides the whole toolbar through changed(false); every
            // other type shows it.
            if (tabNew.getData().get(index).getType().equals("9")) {// 我的 底部
                changed(false);
            } else {
                changed(true);
            }

            // Once DateUtil.isThanTarget reports its fixed cutoff has passed, type-1 tabs get the
            // drawable title background from setTitlebarBg and all other tabs get a solid toolbar
            // in the theme attribute main_theme_color.
            if (DateUtil.isThanTarget("2019-10-10 00:00")) {
                if (tabNew.getData().get(index).getType().equals("1")) {
                    setTitlebarBg();
                } else {
                    TypedValue typedValue = new TypedValue();
                    this.getTheme().resolveAttribute(R.attr.main_theme_color, typedValue, true);
                    // 设置状态栏背景
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        window.setStatusBarColor(typedValue.data);
                    }

                    // The platform status_bar_height dimen is added to the toolbar height and used
                    // as top padding, so toolbar content sits below the status bar that the
                    // LAYOUT_FULLSCREEN flag lets the layout draw under. E.g. a 72 px toolbar with
                    // a 24 px status bar becomes 96 px tall with 24 px padding.
                    int reId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statebarHeight = getResources().getDimensionPixelSize(reId);
                    int h = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                    params.height = h + statebarHeight;
                    toolbar.setPadding(0, statebarHeight, 0, 0);
                    toolbar.setLayoutParams(params);
                    toolbar.setBackgroundColor(typedValue.data);
                    // On type 9 the toolbar is hidden, so ll_top_padding is sized to the
                    // status-bar height and tinted with the same colour to fill the area behind
                    // the status bar.
                    if (tabNew.getData().get(index).getType().equals("9")) {// 我的 底部
                        ll_top_padding.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ll_top_padding.getLayoutParams();
                        p.height = statebarHeight;
                        ll_top_padding.setLayoutParams(p);
                        ll_top_padding.setBackgroundColor(typedValue.data);
                    } else {
                        ll_top_padding.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the status bar transparent and lays the title drawable behind it, using the same
     * height-plus-status-bar sizing as switchFrament; ll_top_padding is hidden because the toolbar
     * itself now covers the status-bar area.
     */
    private void setTitlebarBg() {
        // 设置状态栏背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        int reId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statebarHeight = getResources().getDimensionPixelSize(reId);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        int content_h = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        params.height = content_h + statebarHeight;
        toolbar.setPadding(0, statebarHeight, 0, 0);
        toolbar.setLayoutParams(params);
        toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_title_main_guoqing));
        ll_top_padding.setVisibility(View.GONE);
    }

    /**
     * Builds the screen in a fixed order: presenter and theme, an optional deep-link jump, the
     * first-run guide, view lookups, click wiring, tabs from cache, presenter loads, default
     * publish entries and the storage/phone permission request. The lookups must run before
     * initViewEvent and initTab, which dereference those fields.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        // The presenter must exist before initTab, which calls mainPresenter.initTabData or
        // getTab.
        mainPresenter = new MainPresenter(this);
        mainPresenter.setActivity(this);
        updateTheme();
        // Opens the notification settings unless Common.isIgnore returns true for this context.
        if (!Common.isIgnore(this)) {
            NotificationSetUtil.OpenNotificationSetting(this);
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        // Common.setDbName(true) is called before any tab or cache work below.
        Common.setDbName(true);
        // A VIEW intent whose URI carries a non-empty ID opens the detail screen straight away,
        // with FROM as tab id and fileType as content type, while the main screen still builds
        // underneath. E.g. "...?FROM=3&ID=42&fileType=1" opens item 42 from tab 3.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String tabId = uri.getQueryParameter("FROM");
                String newId = uri.getQueryParameter("ID");
                String fileType = uri.getQueryParameter("fileType");
                Log.d("ACTION_VIEW", uri.toString());
                if (!StringUtils.isEmpty(newId)) {
                    UiNavigateUtil.startDetailActivity(this, fileType, tabId, newId);
                }
            }
        }
        // newUserView runs before initTab because initTab checks bg_gesture_guide's visibility
        // before showing the error layout.
        newUserView();

        ll_centre1 = findViewById(R.id.ll_centre1);
        img_search = findViewById(R.id.img_search);
        img_center1 = findViewById(R.id.img_center1);
        img_center2 = findViewById(R.id.img_center2);
        tv_center1 = findViewById(R.id.tv_center1);
        tv_center2 = findViewById(R.id.tv_center2);
        rl_center1 = findViewById(R.id.rl_center1);
        rl_center2 = findViewById(R.id.rl_center2);

        layout_error = findViewById(R.id.layout_error);
        bottom_menu = findViewById(R.id.bottom_menu);
        image_left = findViewById(R.id.image_left);
        // A placeholder left icon until switchFrament loads the tab's own left menu image.
        image_left.setImageResource(R.mipmap.share_group);
        image_right = findViewById(R.id.image_right);
        image_right1 = findViewById(R.id.image_right1);
        img_sao = findViewById(R.id.img_sao);
        image_portrait = findViewById(R.id.image_portrait);
        tv_work = findViewById(R.id.tv_work);
        search_text = (VerticalTextview) findViewById(R.id.search_text);
        toolbar = findViewById(R.id.toolbar);
        layout_center = findViewById(R.id.layout_center);
        left_notify = findViewById(R.id.text_msg_volume);
        ll_top_padding = findViewById(R.id.ll_top_padding);

        // initViewEvent registers the click handlers on the views found above and also starts the
        // background location lookup.
        initViewEvent();


        // Configures the rotating hint bar: each hint stays 7000 ms and takes 500 ms to animate in
        // and out.
        search_text.setText(getResources().getDimensionPixelSize(R.dimen.textsiz_16px), 5, R.color.SearchHint);
        search_text.setTextStillTime(7000);//设置停留时长间隔
        search_text.setAnimTime(500);//设置进入和退出的时间间隔
        // Any video still playing from an earlier screen is released before the tabs and fragments
        // are built.
        GSYVideoManager.releaseAllVideos();
        initTab();
        // Search hints, comment tips and the version check come back through IMainView callbacks
        // such as loadSearchSuccess and checkVersionSuccess.
        mainPresenter.loadSearch();
        mainPresenter.loadCommentTips();

        mainPresenter.checkVersion();

        // 初始化数据
        initPublishData();
        // Below API 23 this stays 0, which equals PERMISSION_GRANTED, so older devices always take
        // the already-granted branch.
        int hasWriteContactsPermission = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Storage and phone state are requested together; onRequestPermissionsResult reads the
        // device id from the phone-state grant. In both branches a guest gets loadUserOnlyId right
        // away.
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, CODE_FOR_WRITE_PERMISSION);
            if (!LoginKeyUtil.isLogin()) {
                mainPresenter.loadUserOnlyId();
            }
        } else {
            PermissionUtils.requestMultiPermissions(this, new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                }
            });
            if (!LoginKeyUtil.isLogin()) {
                mainPresenter.loadUserOnlyId();
            }
        }
        // The location row starts hidden; each of its two texts sends the displayed area name to
        // byLocalityGetUrl, or shows a prompt toast when the text is empty.
        rl_location = findViewById(R.id.rl_location);
        rl_location.setVisibility(View.GONE);
        tv_local = findViewById(R.id.tv_local);
        tv_renshou = findViewById(R.id.tv_renshou);
        tv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(tv_local.getText().toString())) {
                    byLocalityGetUrl(tv_local.getText().toString());
                } else {
                    ToastUtil.show("请输入地区名称");
                }
            }
        });

        tv_renshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(tv_renshou.getText().toString())) {
                    byLocalityGetUrl(tv_renshou.getText().toString());
                } else {
                    ToastUtil.show("请输入地区名称");
                }

            }
        });
    }

    /**
     * Re-applies the theme, restarts hint scrolling and registers the two refresh broadcasts, the
     * IM event receiver and the message listener, which onDestroy unregisters. It also refreshes
     * badges for logged-in users and restarts the usage timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
        updateTheme();
        search_text.startAutoScroll();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellalin.refersh.msg");
        registerReceiver(receiver, filter);

        IntentFilter filterActivity = new IntentFilter();
        filterActivity.addAction("com.ellalin.push.activity");
        registerReceiver(receiverAcyivity, filterActivity);

        JMessageClient.registerEventReceiver(this);
        ListenerManager.getInstance().setMessageInterfaceListener(this);
        Log.i("tag", "mainactivity-----onresume");
        // A logged-in user gets an IM login check plus message and activity fetches, and the left
        // badge follows whether loadConver returns true; a guest always gets no badge.
        if (LoginKeyUtil.isLogin()) {
            mainPresenter.JimLoginCheak();
            mainPresenter.getMsg();
            mainPresenter.getActivityMsg();
            if (mainPresenter.loadConver()) {
                showLastMsgFlag(true);
            } else {
                showLastMsgFlag(false);
            }
        } else {
            showLastMsgFlag(false);
        }
        mainPresenter.getActivityMessage(this);
        // After the cutoff the first tab gets its drawable title background back, because
        // updateTheme above has just set a solid status bar colour again.
        if (DateUtil.isThanTarget("2019-10-10 00:00")) {
            if (lastShowFragment == 0) {
                setTitlebarBg();
            }
        }

        Log.i("onCreate", "onResume");
        // Clearing pending ticks before deciding whether to restart keeps resume from ever leaving
        // two copies of runnable scheduled.
        myHandler.removeCallbacksAndMessages(null);
        if (LoginKeyUtil.isLogin()) {
            // Stored integral time is in milliseconds: at 240000 ms (PASS_THR seconds) or more
            // nothing is scheduled. Otherwise the run restarts now and lastPassTime is seeded in
            // seconds so tiers already passed are not reported again. E.g. 130000 ms stored gives
            // lastPassTime 130, so only the 180 and 240 second tiers remain.
            if (Common.getIntegralTime(this) >= 4 * 60 * 1000) {
                Log.i("onCreate", "跳出");
            } else {
                onCreateTime = System.currentTimeMillis();
                finalTime = onCreateTime;
                lastPassTime = Common.getIntegralTime(this) / 1000;
                myHandler.postDelayed(runnable, DELYED);
            }
        }
    }

    /**
     * Applies one of four stored themes (0 default, 1 blue, 2 green, 3 orange) to both the
     * application and this activity, sets the status bar colour and records the matching text
     * colour in currThemeColor for bottom tabs, then lets ColorUiUtil repaint the decor view. Once
     * the cutoff has passed, every call first forces the stored theme to 0, so only the default
     * branch runs. Any other stored value skips straight to the repaint.
     */
    @Override
    public void updateTheme() {
        if (DateUtil.isThanTarget("2019-10-10 00:00")) {
            PreferenceHelper.setIntParam("theme", 0);
        }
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
        ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
    }

    /**
     * Paints the toolbar with the stored theme's primary colour; values outside 0 to 3 leave it
     * unchanged. switchFrament can later replace this with main_theme_color or the title drawable.
     */
    private void refreshUI() {
        if (PreferenceHelper.getInt("theme", 0) == 0) {
            toolbar.setBackgroundResource(R.color.colorPrimary);
        } else if (PreferenceHelper.getInt("theme", 0) == 1) {
            toolbar.setBackgroundResource(R.color.color_theme_blue);
        } else if (PreferenceHelper.getInt("theme", 0) == 2) {
            toolbar.setBackgroundResource(R.color.color_theme_green);
        } else if (PreferenceHelper.getInt("theme", 0) == 3) {
            toolbar.setBackgroundResource(R.color.color_theme_orange);
        }
    }

    /**
     * Reports the raw results, passes them to PermissionUtils, then handles the storage/phone code
     * (device id, storage warning), the audio and camera codes (camera warning) and everything
     * else (bottom-tab refresh). Because the storage block does not end the chain unless it shows
     * its dialog, a storage result without a dialog also reaches the tab refresh. Any exception is
     * swallowed.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            ReportActionUtils.reportPermission(permissions.toString(), grantResults.toString());
            PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                }
            });

            if (requestCode == CODE_FOR_WRITE_PERMISSION) {
                PermissionUtils.requestMultiPermissions(this, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                    }
                });

                // Two results arrive only for the combined storage and phone-state request from
                // onCreate; index 1 is READ_PHONE_STATE, and its grant lets getDeviceId run. The
                // id is stored through App.setgImei2 and the guest id is loaded again.
                if (grantResults.length == 2) {
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = TelephonyMgr.getDeviceId();
                        App.setgImei2(imei);
                        mainPresenter.loadUserOnlyId();
                    }
                }

                // The storage warning shows only when storage was refused and
                // shouldShowRequestPermissionRationale is false, which Android returns after a
                // "don't ask again" refusal; returning here skips the tab refresh. Both dialog
                // buttons just close it.
                if (!permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog mDialog = new AlertDialog.Builder(this)
                                .setMessage("该功能需要赋予访问存储的权限，不开启将无法正常工作！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create();
                        mDialog.show();
                        return;
                    }
                }
            }
            // For this code the camera warning shows unless permissions[0] is a granted CAMERA,
            // and only when the CAMERA rationale flag is false; both buttons only close the
            // dialog.
            if (requestCode == CODE_FOR_AUDIO_PERMISSION
                    && (!permissions[0].equals(Manifest.permission.CAMERA) || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog mDialog = new AlertDialog.Builder(this)
                        .setMessage("该功能需要赋予访问摄像头的权限，不开启将无法正常工作！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                mDialog.show();
            } else if (requestCode == CODE_FOR_CAMERA_PERMISSION
                    && (!permissions[0].equals(Manifest.permission.CAMERA) || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog mDialog = new AlertDialog.Builder(this)
                        .setMessage("该功能需要赋予访问摄像头的权限，不开启将无法正常工作！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                mDialog.show();
            } else {
                // Any other result redraws every configured bottom tab and reselects
                // lastShowFragment; nothing happens before tab data exists.
                if (tabNew != null) {
                    if (tabNew.getData() != null) {
                        if (tabNew.getData().size() > 0) {
                            for (int i = 0; i < tabNew.getData().size(); i++) {
                                bottom_menu.getTabView(i).update();
                            }
                            bottom_menu.getTabView(lastShowFragment).setSelected();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The share SDK sees every result first; after that each branch is a separate if keyed on
     * request and result code, and any exception is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    Log.i("content", "content = " + content);
                    if (StringUtils.isEmpty(content)) {
                        ToastUtil.show("扫描数据为空");
                        return;
                    }
                    // A business-card code opens the author page: the user id is everything after
                    // "?id=", the +4 skipping those four characters, e.g.
                    // "shareBusinessCard.html?id=u42" gives "u42".
                    if (content.contains("shareBusinessCard.html?id=")) {
                        int startIndex = content.indexOf("?id=");
                        String userId = content.substring(startIndex + 4, content.length());
                        Log.i("userId", userId);
                        UiNavigateUtil.startAuthorActivity(this, userId, "", "follow");
                    } else {
                        // Links on one configured host get the logged-in user id appended, with
                        // "&" when the URL already has a query and "?" otherwise, e.g. "a?x=1"
                        // becomes "a?x=1&userid=..."; every non-card result opens in
                        // SimpleWebActivity with isShareClose 0.
                        if (content.startsWith("http://plus.newsapp.example:8082")) {
                            if (content.contains("?")) {
                                content = content + "&userid=" + LoginKeyUtil.getBizUserId();
                            } else {
                                content = content + "?userid=" + LoginKeyUtil.getBizUserId();
                            }
                        }

                        Intent intent = new Intent(MainActivity.this, SimpleWebActivity.class);
                        intent.putExtra("url", content);
                        intent.putExtra("isShareClose", 0);
                        startActivity(intent);
                    }
                }
            }

            // The system camera returns a content URI that FileUtil turns into a file path before
            // the publish screen opens.
            if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_RECORD_VIDEO) {
                Uri uri = data.getData();
                String path = FileUtil.getRealPathFromUri(this, uri);
                Log.i("tag", "path = " + uri.toString());
                Log.i("tag", "path = " + path);
                UiNavigateUtil.startPulbishVideoActivity2(this, "shortvideo", path);
            }

            // The bundled camera's URI is queried and column 1 of the first row is passed on as
            // the video path; a null cursor means nothing is published.
            if (requestCode == SHORT_VIDEO && resultCode == RESULT_OK) {
                ContentResolver cr = getContentResolver();
                Uri uri = data.getData();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    String path = cursor.getString(1);
                    cursor.close();
                    UiNavigateUtil.startPulbishVideoActivity2(this, "shortvideo", path);
                }
            }

            // Only the first chosen path is used; PressorManager compresses it and the publish
            // screen opens from its onSuccess with the compressed path.
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
                Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
                List<String> uris = Matisse.obtainPathResult(data);

                if (uris != null) {
                    if (uris.size() > 0) {
                        String path = uris.get(0);
                        PressorManager pressorManager = new PressorManager(this);
                        pressorManager.getPressorVideoPath(path, new PressorManager.PressorListener() {
                            @Override
                            public void onSuccess(String pressorPath) {
                                UiNavigateUtil.startPulbishVideoActivity2(MainActivity.this, "shortvideo", pressorPath);
                            }
                        });
                    }
                }
            }
            // Code 144 re-applies the stored theme: pager tab layouts and bottom-tab focus colours
            // are refreshed, then each tab's focused icon becomes that theme's file under external
            // storage "daliynews" when it exists, otherwise the theme's image URL.
            if (requestCode == 144) {
                //换肤
                ColorUiUtil.updateTheme(PreferenceHelper.getInt("theme", 0), this);
                for (int i = 0; i < tabNew.getData().size(); i++) {
                    if (fragments[i] instanceof BasicPagerFragment) {
                        ((BasicPagerFragment) fragments[i]).updateTabLayout();
                    }
                }
                for (int i = 0; i < bottom_menu.getmTabs().size(); i++) {
                    bottom_menu.getTabView(i).getmTab().setFocusTextColor(ColorUiUtil.currThemeColor);
                }
                TypedValue typedValueIndex3 = new TypedValue();
                getTheme().resolveAttribute(R.attr.main_theme_index3, typedValueIndex3, true);
                TypedValue typedValueIndex4 = new TypedValue();
                getTheme().resolveAttribute(R.attr.main_theme_index4, typedValueIndex4, true);

                int theme = PreferenceHelper.getInt("theme", 0);
                int size = tabNew.getData().size();
                for (int i = 0; i < size; i++) {
                    tabBean.Data tab = tabNew.getData().get(i);
                    int themesize = tab.getSubjects().size();
                    String url = "";
                    String themePath = "";
                    for (int j = 0; j < themesize; j++) {
                        tabBean.subjectsBean bean = tab.getSubjects().get(j);
                        if (bean.getType() == theme) {
                            url = bean.getSubjectImgUrl();
                            themePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/daliynews/" + bean.getFileName();
                            break;
                        }
                    }

                    File themeNameFile = new File(themePath);
                    if (themeNameFile.exists()) {
                        bottom_menu.getTabView(i).getmTab().setFocusImgResUrl(themePath);
                    } else {
                        bottom_menu.getTabView(i).getmTab().setFocusImgResUrl(url);
                    }
                }
                // The two tab views right after the configured tabs take their focus icons from
                // the theme attributes main_theme_index3 and main_theme_index4, then the current
                // tab is reselected so the new icons draw.
                bottom_menu.getTabView(size).getmTab().setFocusImgResId(typedValueIndex3.resourceId);
                bottom_menu.getTabView(size + 1).getmTab().setFocusImgResId(typedValueIndex4.resourceId);
                bottom_menu.getTabView(lastShowFragment).setSelected();

            }

        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }

    private BottomLayout bottom_menu;
    /**
     * Position of the tab on screen; the tab listener passes it to switchFrament as lastIndex and
     * updates it after each switch, and onResume and the result handlers reselect it.
     */
    private int lastShowFragment;
    /**
     * One fragment per tab, created by initFragments in tab order; switchFrament indexes it
     * directly with tab positions.
     */
    private Fragment[] fragments;
    /**
     * Tab whose menus the icon popups read, or -1 while the service tab is shown, which makes
     * image_right open the phone list; initTopMenu resets it to 0.
     */
    int rightPhone = 0;
    /**
     * Last non-service tab index; getPoplist puts it into rightPhone when rightPhone is -1.
     */
    int leftImage = 0;
    /**
     * Function name of the current tab's second right menu; image_right1's click compares it with
     * the city-change and search names.
     */
    private String rightTitle;
    /**
     * Set when an update-popup button binds UpdateService, so onDestroy only unbinds a connection
     * that exists.
     */
    private boolean isConnected;
    /**
     * Timer bookkeeping in milliseconds: onCreateTime marks the start of this foreground run and
     * finalTime the latest tick, and onStop hands their difference to Common.setIntegralTime.
     */
    private Long onCreateTime = Long.valueOf(0);
    private Long finalTime = Long.valueOf(0);
    /**
     * Total seconds at the previous tick; a tier fires only on the tick where passTime crosses a
     * threshold this value was still below.
     */
    private long lastPassTime = 0L;

    /**
     * Main-thread handler that turns background results and broadcasts into UI work by message
     * code: 100 closes the activity web popup and empties the stored push-activity list, 101 shows
     * an activity popup once per id, 10 toggles the update explanation, 110 and 120 refetch
     * messages and activity messages, 1010 looks up a located city and 1011 handles a failed
     * location registration.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (popWebView != null) {
                    popWebView.dismiss();
                    List<String> list = new ArrayList<>();
                    PreferenceHelper.setList("pushActivity" + LoginKeyUtil.getBizUserId(), list);
                }
            } else if (msg.what == 101) {
                String id = msg.getData().getString("id");
                String html = msg.getData().getString("html");
                // The id is written under "activity"+id before the popup shows, so each id is
                // offered at most once; getActivityMsgSuccess uses the same cache key.
                if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("activity" + id))) {
                    CacheManager.getInstance().saveNewByPageFlag("activity" + id, id);
                    showWebviewPop(html, id + "");
                }

            } else if (msg.what == 10) {
                if (tv_explain != null) {
                    // arg1 0 comes from showUpdateDlgPop when the local APK length equals the
                    // remote length, and makes the explanation visible; any other value hides it.
                    if (msg.arg1 == 0) {
                        tv_explain.setVisibility(View.VISIBLE);
                    } else {
                        tv_explain.setVisibility(View.GONE);

                    }
                }
            } else if (msg.what == 110) {
                mainPresenter.getMsg();
            } else if (msg.what == 120) {
                mainPresenter.getActivityMsg();
            } else if (msg.what == 1010) {
                // msg.obj is the city name resolved by the location thread in initViewEvent.
                String city = msg.obj.toString();
                byLocalityGetUrl(city);
            } else if (msg.what == 1011) {
                // Sent when LocationUtils.register returned false: location permissions are
                // requested under code 1011 if either is missing, and a toast asks for system
                // location when it is off.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1011);
                }

                if (!LocationUtils.isLocationEnabled(MainActivity.this)) {
                    ToastUtil.show("当前无法定位，请打开系统定位服务");
                }
            }
        }
    };

    /**
     * First-run guide overlay; click_view is the tap target that onClick moves down the overlay as
     * currGestureIndex advances.
     */
    FrameLayout bg_gesture_guide;
    View click_view;
    /**
     * Explanation text in the update popup, assigned in showUpdateDlgPop and toggled by handler
     * message 10.
     */
    TextView tv_explain;

    /**
     * The guide and the privacy popup appear only when the "welcome" preference is still at its -1
     * default; it is set to 1 straight away, so the guide shows once per install. The popup is
     * posted so it runs after the overlay has been attached and laid out. logoutFromServer sets
     * the flag again after wiping preferences.
     */
    private void newUserView() {
        bg_gesture_guide = findViewById(R.id.bg_gesture_guide);
        click_view = findViewById(R.id.click_view);
        click_view.setOnClickListener(this);
        int welcome = PreferenceHelper.getInt("welcome", -1);
        if (welcome == -1) {
            PreferenceHelper.setIntParam("welcome", 1);
            bg_gesture_guide.setVisibility(View.VISIBLE);
            bg_gesture_guide.post(new Runnable() {
                @Override
                public void run() {
                    showProtocolPop();
                }
            });
        } else {
            bg_gesture_guide.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a full-screen focusable popup with the privacy summary, where two character ranges
     * link to the service agreement and privacy policy pages in yellow without underline. Both
     * buttons only dismiss it; nothing is recorded about the choice.
     */
    private void showProtocolPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_protocol, null);
        final PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setContentView(contentView);

        TextView tv_name = contentView.findViewById(R.id.tv_name);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        tv_name.setText("感谢您使用" + getResources().getString(R.string.app_name) + "!");
        TextView submit = contentView.findViewById(R.id.submit);
        TextView cancel = contentView.findViewById(R.id.cancel);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("我们非常重视您的个人信息和隐私保护。为向您提供更好的服务，在使用我们的产品前，请您阅读完整版《服务协议》和《隐私政策》的所有条款，包括：\n" +
                "1.为向您提供包括账户注册、生活缴费、政务服务办理在内的基本功能，我们可能会基于具体业务场景收集您的个人信息；\n" +
                "2.基于您的授权，我们可能会收集包括地理位置、设备信息在内的信息，您有权拒绝或取消授权；\n" +
                "3.我们会基于先进的技术和管理措施保护您个人信息的安全；\n" +
                "4.未经您的同意，我们不会将您的个人信息共享给第三方；\n" +
                "5.为向您提供更好的新闻、信息、资讯及相关的政务名声服务，您同意提供及时、详尽及准确的个人资料。");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiNavigateUtil.startAboutWebActivity(MainActivity.this, "服务协议", "http://center.newsapp.example:8360/userAgreement.html");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.yellow));

                /**设置是否有下划线，默认有，这里删除*/
                ds.setUnderlineText(false);

            }
        };
        // 46 to 52 and 53 to 59 are fixed character offsets into the text appended above; changing
        // that text without moving them shifts which characters become links.
        style.setSpan(clickableSpan1, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.yellow));
                /**设置是否有下划线，默认有，这里删除*/
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                UiNavigateUtil.startAboutWebActivity(MainActivity.this, "隐私政策", "http://media.newsapp.example/appAgreement.html");
            }
        };
        style.setSpan(clickableSpan2, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
        style.setSpan(foregroundColorSpan1, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
        style.setSpan(foregroundColorSpan2, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(style);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // image_right serves only as the anchor whose window token places the popup.
        pop.showAtLocation(image_right, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Guide step counter, advanced by each tap on click_view in onClick.
     */
    int currGestureIndex = 0;

    /**
     * Wires the error retry, every top-bar and centre click and the hint taps, then starts a
     * background thread that registers for location updates. If registration returned false,
     * message 1011 is sent 10 seconds later.
     */
    private void initViewEvent() {
        // Retry clears any half-built bottom tabs before initTab so the bar does not get duplicate
        // tabs.
        layout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottom_menu != null) {
                    bottom_menu.removeAllViews();
                }
                initTab();
            }
        });
        // Asks for audio if it is missing, then opens the phone list on the service tab
        // (rightPhone -1) or the right menu popup otherwise; nothing opens before tab data exists.
        image_right.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                int hasWriteAudioPermission = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hasWriteAudioPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                }

                if (hasWriteAudioPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, CODE_FOR_AUDIO_PERMISSION);
                }
                PermissionUtils.requestMultiPermissions(MainActivity.this, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                    }
                });
                if (tabNew != null) {
                    if (tabNew.getData() != null) {
                        try {
                            if (rightPhone == -1) {
                                UiNavigateUtil.startTelListActivity(MainActivity.this);
                            } else {
                                showPopupWindow(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startSearchActivity(MainActivity.this, "请输入搜索关键字");
            }
        });

        image_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startUserCenterActivity(MainActivity.this);
            }
        });

        // Requires camera, then storage; only with both granted does it open the left menu popup,
        // or the screen getPoplist opens for the menu named 消息 (message) when this tab has no left
        // menu image. rightPhone -1 is tested first because it cannot index the tab list.
        image_left.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                int hasCamaraContactsPermission = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hasCamaraContactsPermission = checkSelfPermission(Manifest.permission.CAMERA);
                }
                if (hasCamaraContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_AUDIO_PERMISSION);
                } else {
                    int hasWriteAudioPermission = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hasWriteAudioPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                    }
                    if (hasWriteAudioPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, CODE_FOR_AUDIO_PERMISSION);
                    }
                    PermissionUtils.requestMultiPermissions(MainActivity.this, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                        }
                    });

                    int hasWriteContactsPermission = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
                    } else {
                        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, CODE_FOR_WRITE_PERMISSION);
                        }
                        if (tabNew != null && tabNew.getData() != null) {
                            // rightPhone为-1时不能用作下标
                            if (rightPhone == -1 || tabNew.getData().get(rightPhone) != null) {
                                if (rightPhone == -1) {
                                    showPopupWindow(1);
                                } else {
                                    if (tabNew.getData().get(rightPhone).getSubLeftMenus() != null && tabNew.getData().get(rightPhone).getSubLeftMenus().size() != 0 && !StringUtils.isEmpty(tabNew.getData().get(rightPhone).getSubLeftMenus().get(0).getImgUrl())) {
                                        showPopupWindow(1);
                                    } else {
                                        FragmentActivity.getInstance(MainActivity.this);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
        // Sends the tapped hint text to the search screen as its preset keyword.
        search_text.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UiNavigateUtil.startSearchActivity(MainActivity.this, titleList.get(position));
            }
        });

        // Both centre slots call bottom_menu.setUp(1), moving the bar to tab 1.
        rl_center1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_menu.setUp(1);
            }
        });

        rl_center2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_menu.setUp(1);
            }
        });

        // The search name opens search with an empty keyword; the city-change name, any other name
        // or null opens city change.
        image_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(rightTitle) && rightTitle.equals("城市切换")) {
                    UiNavigateUtil.startCityChangeActivity(MainActivity.this);
                } else if (!StringUtils.isEmpty(rightTitle) && rightTitle.equals("搜索")) {
                    UiNavigateUtil.startSearchActivity(MainActivity.this, "");
                } else {
                    UiNavigateUtil.startCityChangeActivity(MainActivity.this);
                }
            }
        });
        img_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxingSos();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The last-known location is turned into a city name from its locality,
                    // falling back to its street, and sent as message 1010 so byLocalityGetUrl
                    // runs on the main thread.
                    boolean location = LocationUtils.register(MainActivity.this, 0, 0, new LocationUtils.OnLocationChangeListener() {
                        @Override
                        public void getLastKnownLocation(Location location) {
                            Log.e("xyh", "getLastKnownLocation");
                            Log.e("xyh", "定位方式：" + location.getProvider());
                            Log.e("xyh", "纬度：" + location.getLatitude());
                            Log.e("xyh", "经度：" + location.getLongitude());
                            Log.e("xyh", "海拔：" + location.getAltitude());
                            Log.e("xyh", "时间：" + location.getTime());
                            Log.e("xyh", "国家：" + LocationUtils.getCountryName(MainActivity.this, location.getLatitude(), location.getLongitude()));
                            Log.e("xyh", "获取地理位置：" + LocationUtils.getAddress(MainActivity.this, location.getLatitude(), location.getLongitude()));
                            Log.e("xyh", "所在地：" + LocationUtils.getLocality(MainActivity.this, location.getLatitude(), location.getLongitude()));
                            Log.e("xyh", "所在街道：" + LocationUtils.getStreet(MainActivity.this, location.getLatitude(), location.getLongitude()));

                            Message message = Message.obtain();
                            message.what = 1010;
                            String name = LocationUtils.getCityName(LocationUtils.getLocality(MainActivity.this, location.getLatitude(), location.getLongitude()));
                            if (StringUtils.isEmpty(name)) {
                                name = LocationUtils.getCityName(LocationUtils.getStreet(MainActivity.this, location.getLatitude(), location.getLongitude()));
                            }
                            message.obj = name;
                            handler.sendMessage(message);

                        }

                        @Override
                        public void onLocationChanged(Location location) {
                            Log.e("xyh", "onLocationChanged");
                            Log.e("xyh", "定位方式：" + location.getProvider());
                            Log.e("xyh", "纬度：" + location.getLatitude());
                            Log.e("xyh", "经度：" + location.getLongitude());
                            Log.e("xyh", "海拔：" + location.getAltitude());
                            Log.e("xyh", "时间：" + location.getTime());
                            Log.e("xyh", "国家：" + LocationUtils.getCountryName(MainActivity.this, location.getLatitude(), location.getLongitude()));
                            Log.e("xyh", "获取地理位置：" + LocationUtils.getAddress(MainActivity.this, location.getLatitude(), location.getLongitude()));
                            Log.e("xyh", "所在地：" + LocationUtils.getLocality(MainActivity.this, location.getLatitude(), location.getLongitude()));
                            Log.e("xyh", "所在街道：" + LocationUtils.getStreet(MainActivity.this, location.getLatitude(), location.getLongitude()));
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                            Log.e("xyh", "provider:" + provider);
                        }
                    });
                    // The thread sleeps 10 s before checking the registration result, so the
                    // permission prompt from message 1011 arrives only after that delay.
                    Thread.sleep(10 * 1000);
                    if (!location) {
                        Message message = Message.obtain();
                        message.what = 1011;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Looks up service endpoints for a place name and offers a city switch when the name differs
     * from the saved "city1" and no returned endpoint is part of the built-in centre address.
     * One-character names are ignored, and longer than two characters containing 县 lose their last
     * character, e.g. a four-character county name becomes three.
     */
    private void byLocalityGetUrl(String city) {
        if (city.length() > 1) {
            if (city.length() > 2) {
                if (city.contains("县")) {
                    city = city.substring(0, city.length() - 1);
                }
            }
            Log.e("city", city);
            if (!city.equals(CacheManager.getInstance().readNewByPageFlag("city1"))) {
                String finalCity = city;
                ResponsStringData callback = new ResponsStringData() {
                    @Override
                    public void success(String jsonData) {
                        // islocality blocks the prompt: a null entry, or an interface URL that the
                        // built-in centre address contains, sets it.
                        boolean islocality = false;
                        LocalityEntity localityEntity = new Gson().fromJson(jsonData, LocalityEntity.class);
                        if (localityEntity.getStatus() == 200) {
                            if (localityEntity.getData() != null) {
                                int size = localityEntity.getData().size();
                                if (size != 0) {
                                    String systemId = "";
                                    String centerId = "";
                                    List<String> listUrl = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        LocalityEntity.Locality locality = localityEntity.getData().get(i);
                                        if (locality != null) {
                                            // systemId builds up with a trailing comma, e.g.
                                            // "3,7,", and listUrl in the same order;
                                            // logoutFromServer pairs them by position. centerId
                                            // ends up as the last non-null entry's value.
                                            centerId = locality.getCenterId();
                                            listUrl.add(locality.getInterfaceUrl());
                                            systemId += locality.getSystemId() + ",";
                                            if ("http://center.newsapp.example:8360".contains(locality.getInterfaceUrl())) {
                                                islocality = true;
                                            }
                                        } else {
                                            islocality = true;
                                        }
                                    }
                                    if (!islocality) {
                                        String finalSystemId = systemId;
                                        String finalCenterId = centerId;
                                        // Posting through image_right builds the popup on the UI
                                        // thread whichever thread delivers the callback.
                                        image_right.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showLocalityPop("是否切换为当前城市-" + finalCity, finalCity, finalSystemId, finalCenterId, listUrl);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(String s) {

                    }
                };
                HashMap<String, String> params = new HashMap<>();
                params.put("countyName", city);
                httpProxy.byLocalityGetUrl(params, callback);
            }
        }
    }


    /**
     * Logs the user in for the newly chosen city by cloning the account with device token, openId
     * and mobile. A response carrying TokenUtils' signing markers is treated as a token refresh:
     * the token is stored and the call repeats with the same arguments. On success the user data
     * is saved, the push alias is set to the user id without hyphens, and the IM session is
     * replaced by logout, register and login.
     */
    public void cloneUser(String deviceToken, String openId, String mobile) {
        ResponsStringData loginCallback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                        //如果包含标识验签和掩码
                        TokenUtils.getToken(jsonData);
                        cloneUser(deviceToken, openId, mobile);
                    } else {
                        Log.e("城市切换登录", jsonData);
                        JSONObject json = new JSONObject(jsonData);
                        // A non-200 status shows the server's message and ends the progress
                        // dialog; a 200 without a data object ends it silently.
                        if (json.optInt("status") != 200) {
                            ToastUtil.show(json.optString("message"));
                            dismissProgress();
                        } else {
                            JSONObject data = json.optJSONObject("data");
                            if (data == null) {
                                dismissProgress();
                            } else {
                                LoginKeyUtil.saveUserSpInfo(data, "");
                                JPushInterface.setAlias(MainActivity.this, 0, LoginKeyUtil.getBizUserId().replace("-", ""));// 极光推送设置别名

                                JMessageClient.logout();
                                RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
                                info.setNickname(LoginKeyUtil.getUserName());
                                info.setAvatar(LoginKeyUtil.getUserPhoto());
                                Map<String, String> imap = new HashMap<>();
                                imap.put("userid", LoginKeyUtil.getBizUserId());
                                imap.put("imgurl", LoginKeyUtil.getUserPhoto());
                                info.setExtras(imap);
                                // The hyphen-free user id is both IM user name and password; login
                                // is started from register's callback whatever result code
                                // register returns, and dismissProgress runs right after login is
                                // started, before its result arrives.
                                JMessageClient.register(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), info, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {
                                                if (i == 0) {
                                                    UserInfo userInfo = JMessageClient.getMyInfo();
                                                    Map<String, String> imap = new HashMap<>();
                                                    imap.put("userid", LoginKeyUtil.getBizUserId());
                                                    imap.put("imgurl", LoginKeyUtil.getUserPhoto());
                                                    if (userInfo != null) {
                                                        // The nickname is pushed only when it differs from
                                                        // the IM one; the extras map with user id and photo
                                                        // is pushed on every successful login.
                                                        if (!LoginKeyUtil.getBizUserName().equals(userInfo.getNickname())) {
                                                            userInfo.setNickname(LoginKeyUtil.getBizUserName());
                                                            JMessageClient.updateMyInfo(
                                                                    UserInfo.Field.nickname,
                                                                    userInfo, new BasicCallback() {
                                                                        @Override
                                                                        public void gotResult(int i, String s) {
                                                                        }
                                                                    });
                                                        }


                                                        userInfo.setUserExtras(imap);
                                                        JMessageClient.updateMyInfo(
                                                                UserInfo.Field.extras,
                                                                userInfo,
                                                                new BasicCallback() {
                                                                    @Override
                                                                    public void gotResult(int i, String s) {

                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                        });

                                        dismissProgress();
                                    }
                                });

                                ReportActionUtils.userLoginT(LoginKeyUtil.getBizUserName());
                            }
                        }
                    }

                } catch (JSONException e) {
                    ToastUtil.show("登录失败");
                    dismissProgress();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("登录失败");
                dismissProgress();
            }
        };

        // deviceToken falls back to App.getImei() when the saved value is empty, openId and mobile
        // fall back to empty strings, and fromCenterId is always "1".
        HashMap<String, String> params = TokenUtils.getParams();
        params.put("fromCenterId", "1");
        params.put("openId", StringUtils.isEmpty(openId) ? "" : openId);
        params.put("mobile", StringUtils.isEmpty(mobile) ? "" : mobile);
        params.put("deviceToken", StringUtils.isEmpty(deviceToken) ? App.getImei() : deviceToken);
        httpProxy.cloneUser(params, loginCallback);
    }

    private PopupWindow popupWindow;

    /**
     * Builds the city-switch prompt only while popupWindow is null; once it exists, later calls do
     * nothing, so its message and captured values stay those of the first call.
     */
    private void showLocalityPop(String msg, String finalCity, String systemId, String centerId, List<String> listUrl) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_network_tips, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setContentView(contentView);
            View close_view = contentView.findViewById(R.id.close_view);
            TextView tv_close = contentView.findViewById(R.id.tv_close);
            TextView tv_ok = contentView.findViewById(R.id.tv_ok);
            TextView tv_msg = contentView.findViewById(R.id.tv_msg);
            tv_msg.setText(msg);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming dismisses the prompt and runs logoutFromServer with the city and
                    // endpoint lists captured when the popup was built.
                    popupWindow.dismiss();
                    logoutFromServer(finalCity, systemId, centerId, listUrl);
                }
            });
            popupWindow.showAtLocation(image_right, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Switches the app to another city: shows progress, fires the server logout without waiting
     * for it, then wipes login data and all preferences while carrying over device token, openId,
     * mobile, tips text, theme and the welcome flag. The new city's endpoints are saved per system
     * id before HttpRequest.HttpInit, then cloneUser logs in again and getAllData reloads content.
     */
    private void logoutFromServer(String finalCity, String systemId, String centerId, List<String> listUrl) {
        initPopDialog("请稍等...");
        // The joined-groups cache for the outgoing user is emptied before their id is cleared.
        CacheManager.getInstance().saveNewByPageFlag("JoinedGroups" + LoginKeyUtil.getBizUserId(), "");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.logout(callback);
        // 清除登录信息前先读取设备号、openId和手机号
        String deviceToken = PreferenceHelper.get("LOGIN_DEVICE_TOKEN");
        String openId = PreferenceHelper.get("LOGIN_OPEN_ID");
        String mobile = PreferenceHelper.get("LOGIN_USER_MOBILE");
        String tips = CacheManager.getInstance().readNewByPageFlag("tips1");
        LoginKeyUtil.clearUserSpInfo();
        int theme = PreferenceHelper.getInt("theme", 0);
        PreferenceHelper.clearAllCache();
        CacheManager.getInstance().saveNewByPageFlag("city1", finalCity);
        // Drops the trailing comma and pairs ids with URLs by position: "3,7," with [a, b] stores
        // systemId_3 as a and systemId_7 as b.
        String[] localitySystemIds = systemId.substring(0, systemId.length() - 1).split(",");
        for (int i = 0; i < localitySystemIds.length; i++) {
            CacheManager.getInstance().saveNewByPageFlag("systemId_" + localitySystemIds[i], listUrl.get(i));
        }
        CacheManager.getInstance().saveNewByPageFlag("localityCenterId", centerId);
        CacheManager.getInstance().saveNewByPageFlag("localitySystemId", systemId.substring(0, systemId.length() - 1));
        CacheManager.getInstance().saveNewByPageFlag("tips1", tips);
        // Restores the welcome flag so the first-run guide does not reappear after the wipe, and
        // restores the theme saved above.
        PreferenceHelper.setIntParam("welcome", 1);
        PreferenceHelper.setIntParam("theme", theme);
        HttpRequest.HttpInit();
        cloneUser(deviceToken, openId, mobile);
        getAllData();
    }

    /**
     * Asks the presenter to reload everything a fresh session needs after a city switch, including
     * tabs and top menu; the column loads use ids "1", "5" and "2".
     */
    public void getAllData() {
        mainPresenter.loadUserOnlyId();
        mainPresenter.getAppNDSIp(this);
        mainPresenter.initTab();
        mainPresenter.initTopMenu();
        mainPresenter.getShareAd();
        mainPresenter.getShareMenu();
        mainPresenter.loadColumn("1");
        mainPresenter.loadColumn("5");
        mainPresenter.loadColumn("2");
    }

    private PopupWindow popWebView;

    /**
     * Hands a pushed activity's id and HTML to handler as message 101, so the popup is built on
     * the main thread.
     */
    @Override
    public void getActivityMessage(final HbbMessage msg) {
        if (msg != null) {
            Message message = Message.obtain();
            message.what = 101;
            Bundle bundle = new Bundle();
            bundle.putString("id", msg.getActivity_id());
            bundle.putString("html", msg.getActivity_html());
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Builds the activity web popup only while popWebView is null; afterwards later ids are still
     * marked as shown in the cache by their callers but no new popup appears. The page gets a
     * WebViewIntent bridge named "androidIntent" with this activity as its pop interface, and
     * canclePopWindow (message 100) closes the popup from outside.
     */
    private void showWebviewPop(String url, String id) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_webview, null);
        if (popWebView == null) {
            popWebView = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWebView.setContentView(contentView);

            WebView webView = contentView.findViewById(R.id.webView);
            WebViewSettingUtil.WebViewSetting(this, webView);
            View close = contentView.findViewById(R.id.close_view);
            webView.loadUrl(url);

            WebViewIntent webViewIntent = new WebViewIntent(MainActivity.this, MainActivity.this, id);
            webViewIntent.setPopInterface(this);
            webView.addJavascriptInterface(webViewIntent, "androidIntent");

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWebView.dismiss();
                }
            });

            popWebView.showAtLocation(image_right, Gravity.BOTTOM, 0, 0);
        }
    }

    private PopupWindow mPopWindow, popupWindowMenu;
    /**
     * Binding callback for UpdateService: once connected it installs a progress listener whose
     * three callbacks are empty.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (UpdateService.DownloadBinder) service;
            UpdateService loadService = binder.gerService();
            loadService.setProgressNum(new UpdateService.ProgressNum() {
                @Override
                public void progress(final int i) {
                }

                @Override
                public void complete(final File file) {
                }

                @Override
                public void isDown(boolean isDown) {
                }
            });


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", name.toShortString());
        }

    };
    private UpdateService.DownloadBinder binder;

    /**
     * Shows the theme-styled update popup and clears App's update-check flag so
     * checkVersionSuccess does not show it again. A background thread compares the partly
     * downloaded APK's length with the remote content length and reports through message 10. Close
     * and later both bind and start UpdateService with the URL and loadType 1; start opens
     * settings with the URL; web hands it to a browser.
     */
    private void showUpdateDlgPop(String verName, String desp, String downloadUri) {
        App.getInstance().setUpdataCheck(false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        RelativeLayout rl = contentView.findViewById(R.id.rl_update_bg);
        TextView update_title = contentView.findViewById(R.id.update_title);
        TextView tv_desc = contentView.findViewById(R.id.update_desc);
        TextView update_start = contentView.findViewById(R.id.update_start);
        TextView update_web = contentView.findViewById(R.id.update_web);
        ImageView update_close = contentView.findViewById(R.id.update_close);
        TextView tv_later = contentView.findViewById(R.id.update_later);
        tv_explain = contentView.findViewById(R.id.update_explain);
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

        // The server marks line breaks with "#", e.g. "Fix A#Fix B" shows as two lines;
        // ScrollingMovementMethod lets a long description scroll.
        String desc = desp.replaceAll("#", "\n");
        tv_desc.setText(desc);
        tv_desc.setMovementMethod(new ScrollingMovementMethod());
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
                message.what = 10;
                // Equal lengths send arg1 0, which makes the explanation visible; any difference
                // sends 1, which hides it.
                if (contentLength == downloadLength) {
                    message.arg1 = 0;

                } else {
                    message.arg1 = 1;
                }
                handler.sendMessage(message);
            }
        }).start();

        update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                // isConnected is set together with bindService so onDestroy unbinds this
                // connection.
                isConnected = true;
                Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
                bindService(updateIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                updateIntent.putExtra("strUpdateUrl", downloadUri);
                updateIntent.putExtra("loadType", 1);
                startService(updateIntent);

            }
        });
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                isConnected = true;
                Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
                bindService(updateIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                updateIntent.putExtra("strUpdateUrl", downloadUri);
                updateIntent.putExtra("loadType", 1);
                startService(updateIntent);
            }
        });
        update_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startSettingActivity(MainActivity.this, true, downloadUri);
                mPopWindow.dismiss();
            }
        });
        update_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadUri);
                intent.setData(content_url);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        mPopWindow.showAtLocation(image_right, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Unregisters location updates, the listener, the IM receiver and both broadcasts; unbinds the
     * update service only if a popup button bound it; and stops the floating player if one has a
     * view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationUtils.unregister();
        if (isConnected) {
            unbindService(serviceConnection);
        }
        ListenerManager.getInstance().unRegisterMessageInterfaceListener(this);
        JMessageClient.unRegisterEventReceiver(this);

        unregisterReceiver(receiver);
        unregisterReceiver(receiverAcyivity);
        if (FloatingView.get() != null && FloatingView.get().getView() != null) {
            FloatingView.get().getView().playerStop();
        }
    }

    /**
     * Entries for the dropdown menu; getPoplist clears and refills it from tab menus before every
     * popup.
     */
    private List<popEntity> poplists = new ArrayList<>();

    /**
     * Fills poplists with the built-in publishing entries; getPoplist clears them the first time a
     * menu popup is built.
     */
    private void initPublishData() {
        poplists.add(new popEntity(R.mipmap.icon_saoyisao, "扫一扫", "", ""));
        poplists.add(new popEntity(R.mipmap.ic_launcher, "创建群组", "", ""));
        poplists.add(new popEntity(R.mipmap.icon_menu_wtuwen, "发图文", "", ""));
        poplists.add(new popEntity(R.mipmap.icon_menu_wfashipin, "发视频", "", ""));
        poplists.add(new popEntity(R.mipmap.icon_menu_wmv, "拍小视频", "", ""));
        poplists.add(new popEntity(R.mipmap.icon_menu_wbaoliao, "我要爆料", "", ""));
        poplists.add(new popEntity(R.mipmap.icon_vote_create, "创建投票", "", ""));
    }

    /**
     * Fills poplists for one side: site 0 from the first right menu of tab rightPhone, site 1 from
     * every left menu of that tab. A menu with children adds each child; a childless one instead
     * acts at once by opening its link, the message screen or the scanner. A tab without such
     * menus opens its top link if set.
     */
    private void getPoplist(int site) {
        poplists.clear();
        if (site == 0) {
            if (tabNew.getData().get(rightPhone).getSubMenus() != null && tabNew.getData().get(rightPhone).getSubMenus().size() > 0) {
                int size = tabNew.getData().get(rightPhone).getSubMenus().size();
                if (size > 0) {
                    // The loop runs once, so only the first right menu is expanded.
                    for (int i = 0; i < 1; i++) {
                        int listSize = tabNew.getData().get(rightPhone).getSubMenus().get(i).getSubMenus().size();

                        if (listSize > 0) {

                            for (int j = 0; j < listSize; j++) {
                                TopMenuBean.subMenuBean menu = tabNew.getData().get(rightPhone).getSubMenus().get(i).getSubMenus().get(j);
                                poplists.add(new popEntity(R.mipmap.icon_menu_wtuwen, menu.getFunctionName(), menu.getImgUrl(), menu.getLinkUrl()));
                            }
                        } else {
                            if (!StringUtils.isEmpty(tabNew.getData().get(rightPhone).getSubMenus().get(i).getLinkUrl())) {
                                UiNavigateUtil.startWebActivity(MainActivity.this, tabNew.getData().get(rightPhone).getSubMenus().get(i).getFunctionName(), tabNew.getData().get(rightPhone).getSubMenus().get(i).getLinkUrl(), "4", "", 0, tabNew.getData().get(rightPhone).getSubMenus().get(i).getImgUrl(),"");
                            } else if (tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getFunctionName().equals("消息")) {
                                FragmentActivity.getInstance(MainActivity.this);
                            } else if (tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getFunctionName().equals("扫一扫")) {
                                zxingSos();
                            }
                        }
                    }
                }
            } else {
                if (!StringUtils.isEmpty(tabNew.getData().get(rightPhone).getTopLinkUrl())) {
                    UiNavigateUtil.startWebActivity(MainActivity.this, tabNew.getData().get(rightPhone).getName(), tabNew.getData().get(rightPhone).getTopLinkUrl(), "4", "", 0, tabNew.getData().get(rightPhone).getImgUrl(),"");
                }
            }

        } else if (site == 1) {
            // This assignment persists, so image_right's click no longer sees -1 until
            // switchFrament sets it again.
            if (rightPhone == -1) {
                rightPhone = leftImage;
            }
            if (tabNew.getData().get(rightPhone).getSubLeftMenus() != null && tabNew.getData().get(rightPhone).getSubLeftMenus().size() > 0) {
                int size = tabNew.getData().get(rightPhone).getSubLeftMenus().size();
                for (int i = 0; i < size; i++) {
                    int listSize = tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getSubMenus().size();
                    if (listSize > 0) {
                        for (int j = 0; j < listSize; j++) {
                            TopMenuBean.subMenuBean menu = tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getSubMenus().get(j);
                            poplists.add(new popEntity(R.mipmap.icon_menu_wtuwen, menu.getFunctionName(), menu.getImgUrl(), menu.getLinkUrl()));
                        }
                    } else {
                        if (!StringUtils.isEmpty(tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getLinkUrl())) {
                            UiNavigateUtil.startWebActivity(MainActivity.this, tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getFunctionName(), tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getLinkUrl(), "4", "", 0, tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getImgUrl(),"");
                        } else if (tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getFunctionName().equals("消息")) {
                            FragmentActivity.getInstance(MainActivity.this);
                        } else if (tabNew.getData().get(rightPhone).getSubLeftMenus().get(i).getFunctionName().equals("扫一扫")) {
                            zxingSos();
                        }
                    }
                }

            } else {
                if (!StringUtils.isEmpty(tabNew.getData().get(rightPhone).getTopLinkUrl())) {
                    UiNavigateUtil.startWebActivity(MainActivity.this, tabNew.getData().get(rightPhone).getName(), tabNew.getData().get(rightPhone).getTopLinkUrl(), "4", "", 0, tabNew.getData().get(rightPhone).getImgUrl(),"");
                }
            }
        }

    }

    /**
     * 显示弹出窗口
     */
    private void showMenuPop(int site) {
        // Builds poplists, then, when it has entries, a focusable dropdown 1/2.6 of the screen
        // width, e.g. 1080 px gives 415 px, anchored under the right or left icon. Each row hides
        // its divider when last. A row click dismisses the menu and then needs storage and camera
        // before acting; the row name picks the action, and unknown names open their link in the
        // web screen.
        getPoplist(site);
        if (poplists.size() >= 1) {
            WindowManager manager = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            int width2 = outMetrics.widthPixels;

            // 引用pop_menu_list布局
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_menu_list, null);

            // 创建PopupWindow对象,指定宽度和高度
            popupWindowMenu = new PopupWindow(contentView, (int) (width2 / 2.6), WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindowMenu.setContentView(contentView);

            // 设置可以获取焦点
            popupWindowMenu.setFocusable(true);
            // 设置可以触摸弹出框以外的区域
            popupWindowMenu.setOutsideTouchable(true);
            LinearLayout ll_list = (LinearLayout) contentView.findViewById(R.id.ll_list);
            for (int i = 0; i < poplists.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) View.inflate(this, R.layout.itme_menu_list, null);
                ImageView img = (ImageView) linearLayout.findViewById(R.id.img_menu);
                TextView tv_menu = (TextView) linearLayout.findViewById(R.id.tv_menu);
                View view_line = (View) linearLayout.findViewById(R.id.view_line);
                GlideUtil.with(poplists.get(i).getImg_url(), img);
                tv_menu.setText(poplists.get(i).getName());
                if (i == poplists.size() - 1) {
                    view_line.setVisibility(View.GONE);
                }
                int finalI = i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindowMenu.dismiss();

                        int hasWriteContactsPermission = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
                        } else {
                            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, CODE_FOR_WRITE_PERMISSION);
                            }

                            int hasCamaraContactsPermission = 0;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                hasCamaraContactsPermission = checkSelfPermission(Manifest.permission.CAMERA);
                            }
                            if (hasCamaraContactsPermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_CAMERA_PERMISSION);
                            } else {

                                // Built-in names map to fixed actions; group and vote creation
                                // need a login, and any other name opens its link only when it has
                                // one.
                                switch (poplists.get(finalI).getName()) {
                                    case "发图文":
                                        UiNavigateUtil.startPublisTuwenActivity(MainActivity.this);
                                        break;
                                    case "扫一扫":
                                        zxingSos();
                                        break;
                                    case "发视频":
                                        // The picker allows one video and returns under
                                        // REQUEST_CODE_CHOOSE, where the path is compressed before
                                        // publishing.
                                        Matisse.from(MainActivity.this).choose(MimeType.ofVideo()).countable(true).showSingleMediaType(true).maxSelectable(1)
                                                .addFilter(new GifSizeFilter(320, 320, 300 * Filter.K * Filter.K)).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                .thumbnailScale(0.85f)
                                                .imageEngine(new Glide4Engine())
                                                .forResult(REQUEST_CODE_CHOOSE);
                                        break;
                                    case "创建群组":
                                        if (LoginKeyUtil.isLogin()) {
                                            CreateGroupActivity.getInstance(MainActivity.this);
                                        } else {
                                            ToastUtil.show("请先登录");
                                        }
                                        break;
                                    case "创建投票":
                                        Log.i("tag", "http://vote.newsapp.example/hotnews/activity/code/creatTemplate.html?userId=" + LoginKeyUtil.getBizUserId() + "&centerId=1");
                                        if (LoginKeyUtil.isLogin()) {
                                            mainPresenter.checkRMH();
                                        } else {
                                            ToastUtil.show("请登录");
                                        }

                                        break;
                                    case "拍小视频":
                                        // Opens the bundled camera with a 20-second limit; the
                                        // result returns under SHORT_VIDEO.
                                        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                                        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);//动作为视频采集和存储
                                        int limit = 20;
                                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limit);//最大采集时长（20s）
                                        startActivityForResult(intent, SHORT_VIDEO);
                                        break;
                                    case "我要爆料":
                                        UiNavigateUtil.startPulbishBaoLiaoActivity(MainActivity.this, "我要爆料");
                                        break;
                                    default:
                                        if (!StringUtils.isEmpty(poplists.get(finalI).getLink_url())) {
                                            UiNavigateUtil.startWebActivity(MainActivity.this, poplists.get(finalI).getName(), poplists.get(finalI).getLink_url(), "4", "", 0, poplists.get(finalI).getImg_url(),"");
                                        }
                                        break;
                                }
                            }
                        }
                    }
                });

                ll_list.addView(linearLayout);
            }

            // 显示PopupWindow
            if (site == 0) {
                popupWindowMenu.showAsDropDown(image_right, 0, 0);
            } else if (site == 1) {
                popupWindowMenu.showAsDropDown(image_left, 0, 0);
            }


        }
    }

    /**
     * 显示弹出窗口
     */
    private void showPopupWindow(int site) {
        showMenuPop(site);

    }

    /**
     * Shown through showOpenDlg; the positive button calls mainPresenter.openRMH, the negative one
     * only closes.
     */
    private void showOpenDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("是否马上开通融媒号");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("一键开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainPresenter.openRMH();
            }
        });
        builder.show();
    }

    /**
     * Accepts exactly 11 characters of phone input through inputRange(11, 11); the positive button
     * passes the text to mainPresenter.bindPhone, and the input callback itself does nothing.
     */
    private void showPhoneDialog() {
        new MaterialDialog.Builder(this)
                .content("请先绑定手机号")
                .inputRange(11, 11)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .positiveText("绑定")
                .negativeText("取消")
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            String phone = dialog.getInputEditText().getText().toString();
                            mainPresenter.bindPhone(phone);
                        } else if (which == DialogAction.NEGATIVE) {

                        }
                    }
                })
                .show();
    }


    // 使菜单图标显示出来
    private void setIconsVisible(Menu menu, boolean flag) {
        // Calls the menu implementation's hidden setOptionalIconsVisible through reflection; any
        // failure, such as the method not existing on that class, is printed and ignored.
        if (menu != null) {
            try {
                @SuppressLint("PrivateApi") Method method = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, flag);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Builds tabs from the "##mianTab" cache, initialising presenter tab state, fragments, top
     * menus and then the bottom bar, since initBottom uses topMenu and tab selection uses
     * fragments. With no cached tabs the presenter is asked and getTabSuccess builds them later;
     * meanwhile the error layout shows unless the first-run guide is visible.
     */
    private void initTab() {
        String info = CacheManager.getInstance().readNewByPageFlag("##mianTab");
        Log.e("##mianTab", info);
        tabNew = new Gson().fromJson(info, tabBean.class);
        if (tabNew != null && tabNew.getData().size() > 0) {
            mainPresenter.initTabData(tabNew);
            initFragments(tabNew);
            initTopMenu(tabNew);
            initBottom(bottom_menu, tabNew);
            Log.e("##mianTab", "##mianTab");
        } else {
            if (bg_gesture_guide.getVisibility() != View.VISIBLE) {
                layout_error.setVisibility(View.VISIBLE);
            }
            Log.e("##mianTab", "##mianTab11");
            mainPresenter.getTab();
        }

    }

    /**
     * Maps tab types to fragments: 4 to GroupFragment, 8 to ServiceChangeFragment, 9 to
     * SelfFragment, anything else to a BasicPagerFragment built from the tab's name and type. An
     * exception leaves the remaining slots null.
     */
    private void initFragments(tabBean rootNew) {
        int size = rootNew.getData().size();
        fragments = new Fragment[size];
        try {
            for (int i = 0; i < size; i++) {
                if (rootNew.getData().get(i).getType().equals("4")) {
                    fragments[i] = GroupFragment.getInstance();
                } else if (rootNew.getData().get(i).getType().equals("8")) {
                    fragments[i] = ServiceChangeFragment.newInstance("便民", "");
                } else if (rootNew.getData().get(i).getType().equals("9")) {
                    fragments[i] = SelfFragment.newInstance("我的", "");
                } else {
                    fragments[i] = BasicPagerFragment.newInstance(rootNew.getData().get(i).getName(), rootNew.getData().get(i).getType());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * For each tab, the first top-menu group with the same type supplies its menus: "right" goes
     * to subMenus, "left" to subLeftMenus and any other position to subCentreMenus. On success
     * rightPhone returns to 0 and image_right shows tab 0's image; with no cache the presenter is
     * asked, and getTopMenuSuccess only stores its answer.
     */
    private void initTopMenu(tabBean rootNew) {
        String info = CacheManager.getInstance().readNewByPageFlag("##newTopMenu");
        Log.e("##newTopMenu", info);
        topMenu = new Gson().fromJson(info, TopMenuBean.class);
        if (topMenu != null && topMenu.getData() != null && rootNew != null && rootNew.getData() != null) {
            int size = rootNew.getData().size();
            int menuSize = topMenu.getData().size();
            if (size > 0 && menuSize > 0) {
                for (int j = 0; j < size; j++) {
                    tabBean.Data tab = rootNew.getData().get(j);
                    for (int i = 0; i < menuSize; i++) {
                        TopMenuBean.OneMenus oneMenus = topMenu.getData().get(i);
                        if (oneMenus.getType().equals(tab.getType())) {
                            if (oneMenus.getMenus() != null) {
                                for (TopMenuBean.TwoMenus twoMenus : oneMenus.getMenus()) {
                                    if (twoMenus.getPosition().equals("right")) {
                                        tab.setSubMenus(twoMenus.getMenus());
                                    } else if (twoMenus.getPosition().equals("left")) {
                                        tab.setSubLeftMenus(twoMenus.getMenus());
                                    } else {
                                        tab.setSubCentreMenus(twoMenus.getMenus());
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            rightPhone = 0;
            GlideUtil.with(rootNew.getData().get(0).getImgUrl(), image_right);
        } else {
            mainPresenter.getTopMenu();
        }

    }

    /**
     * Adds one bottom tab per configured tab, registers tabClick and selects tab 0. A tab uses
     * local icons only when both its normal file and its theme-focused file exist; otherwise it
     * uses the image URLs.
     */
    @SuppressLint("ResourceType")
    private void initBottom(BottomLayout bottom_menu, tabBean rootNew) {
        try {
            tabClick = new BottomLayout.OnTabSelectListener() {
                @Override
                public void onTabSelected(BottomLayout.Tab tab) {
                    int pos = tab.getPosition();
                    // Tab 0 always passes, so setUp(0) and re-taps on tab 0 run switchFrament; a
                    // re-tap on any other tab does nothing.
                    if (pos == 0 || pos != lastShowFragment) {
                        switchFrament(lastShowFragment, pos);
                        lastShowFragment = pos;
                    }
                }
            };
            // Re-merges the top menu when the current tab has no right menus or topMenu was never
            // parsed.
            if (rootNew.getData().get(lastShowFragment).getSubMenus() == null || topMenu == null) {
                initTopMenu(tabNew);
            }
            int size = rootNew.getData().size();
            int theme = PreferenceHelper.getInt("theme", 0);
            for (int i = 0; i < size; i++) {
                tabBean.Data tab = rootNew.getData().get(i);
                int themesize = tab.getSubjects().size();
                String url = "";
                String subPath = "";
                for (int j = 0; j < themesize; j++) {
                    tabBean.subjectsBean bean = tab.getSubjects().get(j);
                    // The first subject whose type equals the stored theme supplies the focused
                    // icon URL and local path.
                    if (bean.getType() == theme) {
                        url = bean.getSubjectImgUrl();
                        subPath = bean.getLocalFilePath();
                        break;
                    }
                }

                File myCaptureFile = new File(tab.getLocalFilePath());
                File themeNameFile = new File(subPath);
                // Per the inline notes, 1 in the Tab constructor means remote images and 0 means
                // local files.
                if (!myCaptureFile.exists() || !themeNameFile.exists()) {
                    // 1：网络图片
                    bottom_menu.addTab(new BottomLayout.Tab(tab.getName(), 1,
                            tab.getImgUrl(), url, R.color.bottomBarHint, currThemeColor, tab.getCsstype()));
                } else {
                    // 0：本地图片
                    bottom_menu.addTab(new BottomLayout.Tab(tab.getName(), 0,
                            tab.getLocalFilePath(), subPath, R.color.bottomBarHint, currThemeColor, tab.getCsstype()));

                }
            }
            bottom_menu.setOnTabSelectListener(tabClick);
            bottom_menu.setUp(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("initBottom", "initBottom: " + e.getMessage());
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds.
     */
    private long firstTime = 0;

    /**
     * A full-screen video consumes back first. Otherwise two presses within 2000 ms exit: presses
     * at 0 and 1500 ms finish and kill this and the app's other processes, while presses at 0 and
     * 2500 ms only toast again.
     */
    @Override
    public void onBackPressed() {
        if (!GSYVideoManager.backFromWindowFull(this)) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastUtil.show("再按一次退出");
                firstTime = secondTime;
            } else {
                super.onBackPressed();
                ShareTinkerInternals.killAllOtherProcess(getApplicationContext());
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the hint rotation that onResume starts.
        search_text.stopAutoScroll();
    }

    /**
     * Separate handler for the usage timer, so clearing it does not drop the UI messages queued on
     * handler.
     */
    private Handler myHandler = new Handler();

    /**
     * Ticks every 5 s with passTime = (this run's elapsed ms + stored integral ms) / 1000. E.g.
     * with 50000 ms stored, the tick at 5 s gives 55 and reports nothing, and the tick at 10 s
     * gives 60; lastPassTime 55 is below 60, so tier "5" is reported once.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带的方法，实现定时器
            myHandler.postDelayed(this, DELYED);

            finalTime = System.currentTimeMillis();

            long passTime = (finalTime - onCreateTime + Common.getIntegralTime(MainActivity.this)) / 1000;
            Log.i("passTime", "finalTime = " + String.valueOf(finalTime));
            Log.i("passTime", "onCreateTime = " + String.valueOf(onCreateTime));
            Log.i("passTime", "serceiceTime = " + Common.getIntegralTime(MainActivity.this));
            Log.i("passTime", "" + passTime);
            // Tiers are checked highest first, so one tick reports at most one; reaching 240 s
            // reports "30" and cancels all pending ticks.
            if (passTime >= PASS_THR) {
                Log.i("onCreate", "过了30分钟");
                getTaskNumber("30");
                myHandler.removeCallbacksAndMessages(null);
            } else if (passTime >= PASS_FIF && lastPassTime < PASS_FIF) {
                Log.i("onCreate", "过了20分钟");
                getTaskNumber("20");
            } else if (passTime >= PASS_TEN && lastPassTime < PASS_TEN) {
                Log.i("onCreate", "过了10分钟");
                getTaskNumber("10");
            } else if (passTime >= PASS_FIV && lastPassTime < PASS_FIV) {
                Log.i("onCreate", "过了5分钟");
                getTaskNumber("5");
            }
            lastPassTime = passTime;
        }
    };

    /**
     * Passes this run's foreground time, finalTime minus onCreateTime, to Common.setIntegralTime,
     * then stops both handlers, which also drops UI messages still queued on handler. finalTime is
     * the last tick, so time since that tick, under 5 s, is left out.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i("onCreate", "onStop");
        Common.setIntegralTime(this, finalTime - onCreateTime);
        // Moving onCreateTime to finalTime makes a further onStop without new ticks pass 0.
        onCreateTime = finalTime;
        myHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        Common.setExitDate(this);
    }

    /**
     * Runs getHttpTask on a new thread for each reported tier.
     */
    private void getTaskNumber(final String passTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getHttpTask(passTime);
            }
        }).start();
    }

    /**
     * Sends the tier as "min"; on success the "points" value is stored in Common.task_number_time
     * and the TASK_TIME integral dialog is shown.
     */
    private void getHttpTask(final String passTime) {
        HttpProxy httpProxy = new HttpProxy();
        HashMap<String, String> params = new HashMap<>();
        params.put("min", "" + passTime);
        httpProxy.getTaskNumber(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject josn = new JSONObject(jsonData);
                    // A missing or non-numeric "points" throws into the catch, so no dialog
                    // appears.
                    String points = josn.getString("points");
                    Common.task_number_time = Integer.parseInt(points);
                    Common.integralDialog(MainActivity.this, "TASK_TIME");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        });
    }

    /**
     * The "com.ellalin.refersh.msg" broadcast becomes message 110, which refetches messages on the
     * main thread.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = Message.obtain();
            message.what = 110;
            handler.sendMessage(message);
        }
    };
    /**
     * The "com.ellalin.push.activity" broadcast becomes message 120, which refetches activity
     * messages.
     */
    private BroadcastReceiver receiverAcyivity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = Message.obtain();
            message.what = 120;
            handler.sendMessage(message);

        }
    };

    /**
     * Called from switchFrament and through BasicPagerFragment.OnChangedToLiving; false hides the
     * toolbar entirely with GONE.
     */
    @Override
    public void changed(boolean showHead) {
        if (showHead) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    public int getLastShowFragment() {
        return lastShowFragment;
    }

    /**
     * Opens notification-listener settings unless isEnabled finds this package already listed, in
     * which case it only shows a toast.
     */
    public void openSetting() {
        if (!isEnabled()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivity(intent);
        } else {
            Toast.makeText(this, "已开启服务权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The setting holds flattened component names separated by ':', e.g.
     * "pkg.a/.Svc:pkg.b/.Other"; an entry whose package equals this app's returns true, and
     * entries that do not parse are skipped.
     */
    private boolean isEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(this.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(final String msg, final String content) {
    }

    /**
     * Only click_view is handled. Each tap advances the guide: steps 1 to 6 swap the overlay image
     * and move the tap target to 250, 250, 450, 450, 0 and 0 dp from the top. The overlay is
     * hidden on the tap that finds the counter at 3, the fourth tap, and the error layout shows
     * then if no tabs were loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_view:
                if (currGestureIndex == 3) {
                    bg_gesture_guide.setVisibility(View.GONE);
                    if (tabNew == null) {
                        layout_error.setVisibility(View.VISIBLE);
                    }
                }
                currGestureIndex = currGestureIndex + 1;
                if (currGestureIndex == 1) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_bl);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 250);
                    click_view.setLayoutParams(params);
                } else if (currGestureIndex == 2) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_6_1);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 250);
                    click_view.setLayoutParams(params);
                } else if (currGestureIndex == 3) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_4);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 450);
                    click_view.setLayoutParams(params);
                } else if (currGestureIndex == 4) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_5);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 450);
                    click_view.setLayoutParams(params);
                } else if (currGestureIndex == 5) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.bg_guide_one);//app引导页1
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 0);
                    click_view.setLayoutParams(params);
                } else if (currGestureIndex == 6) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.bg_guide_two);//app引导页2
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 0);
                    click_view.setLayoutParams(params);
                }
                click_view.requestLayout();
                break;
            default:
                break;
        }
    }

    /**
     * The red tag shows only for a logged-in user with isShow true; for a guest the bottom bar tip
     * is turned off as well.
     */
    public void showLastMsgFlag(boolean isShow) {
        if (LoginKeyUtil.isLogin()) {
            if (isShow) {
                left_notify.setBackgroundResource(R.mipmap.icon_red_tag);
            } else {
                left_notify.setBackgroundResource(0);
            }
        } else {
            bottom_menu.showTip(false);
            left_notify.setBackgroundResource(0);
        }
    }

    /**
     * IM event callback: only single-chat messages can turn the badge on, and only when loadConver
     * returns true; it never turns it off.
     */
    public void onEventMainThread(MessageEvent event) {
        cn.jpush.im.android.api.model.Message msg = event.getMessage();
        if (msg != null) {
            ConversationType type = msg.getTargetType();
            if (ConversationType.single == type) {
                if (mainPresenter.loadConver()) {
                    showLastMsgFlag(true);
                }
            }
        }
    }

    /**
     * Same scanner launch as zxingSos, reached from the web bridge; without camera permission it
     * requests it under code 3, whose result takes the tab-refresh branch of
     * onRequestPermissionsResult.
     */
    @Override
    public void scanCallBack() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setDecodeBarCode(true);
            config.setReactColor(R.color.green_zxing);
            config.setFrameLineColor(R.color.item_white);
            config.setScanLineColor(R.color.green_zxing);
            config.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在窗口内扫描
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
        }
    }

    /**
     * Devices IntentSetUtils.isHuaWei accepts use the system capture intent at high quality (1)
     * and 20 s, returning under REQUEST_CODE_RECORD_VIDEO; others use the bundled camera returning
     * under SHORT_VIDEO, and onActivityResult reads the two differently.
     */
    @Override
    public void smallVideoCallBack() {
        if (IntentSetUtils.isHuaWei(this)) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            int limit = 20;
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limit);//最大采集时长（20s）
            startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
        } else {
            Intent intent = new Intent(MainActivity.this, CameraActivity.class);
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);//动作为视频采集和存储
            int limit = 20;
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limit);//最大采集时长（20s）
            startActivityForResult(intent, SHORT_VIDEO);  //跳转界面
        }
    }

    /**
     * Creating a vote needs a login; mainPresenter.checkRMH continues the flow and may call
     * showOpenDlg.
     */
    @Override
    public void createVoteCallBack() {
        if (LoginKeyUtil.isLogin()) {
            mainPresenter.checkRMH();
        } else {
            ToastUtil.show("请登录");
        }
    }

    @Override
    public void cancleActivity() {

    }

    @Override
    public void setTitle(String title) {

    }

    /**
     * Posts message 100 so the activity web popup is dismissed on the main thread.
     */
    @Override
    public void canclePopWindow() {
        Message message = Message.obtain();
        message.what = 100;
        handler.sendMessage(message);
    }

    @Override
    public void showDialog() {
        initPopDialog("");
    }

    @Override
    public void hideDialog() {
        cancleDialog();
    }

    /**
     * Posts to the UI thread and shows the update popup only while App's update-check flag is set;
     * showUpdateDlgPop clears it.
     */
    @Override
    public void checkVersionSuccess(final String verName, final String desp, final String downloadUri) {
        image_right.post(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().isUpdataCheck()) {
                    showUpdateDlgPop(verName, desp, downloadUri);
                }

            }
        });
    }

    /**
     * Stores the response even when it fails, then builds the same pieces as initTab when status
     * is 200 with at least one tab; otherwise the retry layout shows.
     */
    @Override
    public void getTabSuccess(tabBean tabNew) {
        this.tabNew = tabNew;
        if (tabNew.getStatus() == 200) {
            if (tabNew.getData() != null && tabNew.getData().size() >= 1) {
                layout_error.setVisibility(View.GONE);
                mainPresenter.initTabData(this.tabNew);
                initFragments(tabNew);
                initTopMenu(tabNew);
                initBottom(bottom_menu, tabNew);
            } else {
                layout_error.setVisibility(View.VISIBLE);
            }
        } else {
            layout_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getTabFail() {
        layout_error.setVisibility(View.VISIBLE);
    }

    /**
     * Hints become each "remarks" field of data when status is 200 and data is non-empty;
     * otherwise the single default stays. A parse error part-way keeps hints read so far, and the
     * size check refills an empty list with the default.
     */
    @Override
    public void loadSearchSuccess(String jsonData) {
        titleList.clear();
        titleList.add("搜索你想搜的");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Integer status = jsonObject.getInt("status");
                if (status == 200) {
                    if (jsonArray.length() > 0) {
                        titleList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            titleList.add(obj.getString("remarks"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }

        if (titleList.size() == 0) {
            titleList.add("搜索你想搜的");
        }
        search_text.setTextList(titleList);
    }

    /**
     * Opens the QR scanner with beep, vibration and barcode decoding, scanning only inside the
     * frame; the decoded text returns under REQUEST_CODE_SCAN. Without camera permission it
     * requests it under code 3 instead.
     */
    private void zxingSos() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setDecodeBarCode(true);
            config.setReactColor(R.color.green_zxing);
            config.setFrameLineColor(R.color.item_white);
            config.setScanLineColor(R.color.green_zxing);
            config.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在窗口内扫描
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
        }
    }

    /**
     * Appends the default hint to whatever the list already holds and hands it back to the hint
     * bar.
     */
    @Override
    public void loadSearchFail() {
        titleList.add("搜索你想搜的");
        search_text.setTextList(titleList);
    }

    /**
     * A logged-in user with a photo gets it in the portrait and a guest gets the default image; a
     * logged-in user without a photo keeps the current one.
     */
    private void initUserInfo() {
        if (LoginKeyUtil.isLogin()) {
            if (!StringUtil.isEmpty(LoginKeyUtil.getUserPhoto())) {
                GlideUtil.with(LoginKeyUtil.getUserPhoto(), image_portrait);
            }
        } else {
            image_portrait.setImageResource(R.mipmap.ahg);
        }
    }

    @Override
    public void getMsgSuccess() {
        // A successful message fetch always sets the red tag; showLastMsgFlag still requires a
        // login.
        showLastMsgFlag(true);
    }

    /**
     * Same once-per-id cache rule as handler message 101, run on the UI thread through
     * image_right.
     */
    @Override
    public void getActivityMsgSuccess(final String id, String name, final String url) {
        image_right.post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("activity" + id))) {
                    CacheManager.getInstance().saveNewByPageFlag("activity" + id, id);
                    showWebviewPop(url, id);
                }
            }
        });
    }

    /**
     * Only stores the menu; it reaches the tabs the next time initTopMenu runs, for example from
     * initBottom or initTab.
     */
    @Override
    public void getTopMenuSuccess(TopMenuBean tmp) {
        topMenu = tmp;
    }

    @Override
    public void showPhoneDlg() {
        showPhoneDialog();
    }

    @Override
    public void showOpenDlg() {
        showOpenDialog();
    }
}
