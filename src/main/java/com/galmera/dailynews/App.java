/*
 * Process-wide setup runs once per app start. Third-party keys are read from a properties file,
 * the map, push, IM, crash, image and web-view SDKs are initialised, and activity lifecycle
 * callbacks are registered to track the current activity and the started count. It also logs into
 * the IM service, either as the logged-in business user or as an account named by the device id,
 * and logs in again when a login-state event arrives without user info. Static helpers resolve a
 * device identifier through a fallback chain that ends in a cached random UUID. Static fields
 * share the location service and message lists with other components.
 */
package com.galmera.dailynews;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.android.camera.util.CameraUtil;
import com.android.camera.util.UsageStatistics;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CrashHandler;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ProperUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpRequest;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.galmera.dailynews.im.jiguang.chat.application.JGApplication;
import com.galmera.dailynews.im.jiguang.chat.location.service.LocationService;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StorageUtil;
import com.galmera.dailynews.im.jiguang.chat.utils.SharePreferenceManager;
import com.galmera.dailynews.im.jiguang.chat.utils.imagepicker.GlideImageLoader;
import com.galmera.dailynews.im.jiguang.chat.utils.imagepicker.ImagePicker;
import com.galmera.dailynews.im.jiguang.chat.utils.imagepicker.view.CropImageView;
import com.galmera.dailynews.message.NotificationClickEventReceiver;
import com.galmera.dailynews.service.AppLifeCycle;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
    public static final int IMAGE_MESSAGE = 1;

    public static final String CONV_TITLE = "conv_title";
    public static final int RESULT_CODE_AT_MEMBER = 31;

    public static Map<Long, Boolean> isAtMe = new HashMap<>();
    public static Map<Long, Boolean> isAtall = new HashMap<>();
    /**
     * Created in onCreate and null before it runs.
     */
    public static LocationService locationService;
    public static List<Message> ids = new ArrayList<>();
    public static List<Message> forwardMsg = new ArrayList<>();

    /**
     * Volatile so that reads on other threads see the activity last stored by the main-thread
     * lifecycle callbacks.
     */
    private volatile Activity mActivity;
    private HttpProxy httpProxy;
    /**
     * Null until a caller stores a handler through setMyHandler.
     */
    private BizListFragment.MyHandler myHandler = null;
    private boolean updataCheck = true;

    /**
     * Assigned at the start of onCreate; getInstance, getImei and getImei2 see null before then.
     */
    private static App instance;
    /**
     * These five fields are filled by initConfig from the properties file. Each stays an empty
     * string until then and becomes null if its key is absent from the file.
     */
    public static String mTargetAppKey = "";
    public static String fileProvider = "";
    public static String tts_appId = "";
    public static String tts_appKey = "";
    public static String tts_secretKey = "";

    //微信Id
    public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";


    //微信支付商户号
    public static final String MCH_ID = "YOUR_WEIXIN_APP_ID";

    public BizListFragment.MyHandler getMyHandler() {
        return myHandler;
    }

    public void setMyHandler(BizListFragment.MyHandler myHandler) {
        this.myHandler = myHandler;
    }

    public boolean isUpdataCheck() {
        return updataCheck;
    }

    public void setUpdataCheck(boolean updataCheck) {
        this.updataCheck = updataCheck;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        Beta.installTinker();
    }

    /**
     * Lazily resolved identifiers, where an empty string means the value has not been resolved
     * yet.
     */
    private static String gImei = "";
    private static String gImei2 = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the static helpers and getInstance work while the rest of
        // initialisation runs.
        instance = this;
        // Reads the keys before the SDK calls below, which rely on values such as mTargetAppKey.
        initConfig();
        StorageUtil.init(getApplicationContext(), null);
        SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);
        SDKInitializer.initialize(getApplicationContext());
        //百度初始化使用经纬度坐标
        SDKInitializer.setCoordType(CoordType.BD09LL);
        locationService = new LocationService(getApplicationContext());
        httpProxy = new HttpProxy();
        UsageStatistics.initialize(this);
        CrashHandler.getInstance().init(getApplicationContext());
        CameraUtil.initialize(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        PreferenceHelper.init(getApplicationContext());
        HttpRequest.HttpInit();
        Fresco.initialize(this);
        JMessageClient.init(getApplicationContext(), true);
        JMessageClient.setDebugMode(true);
        // Makes the IM client deliver its events to this object, which is how onEvent receives
        // LoginStateChangeEvent.
        JMessageClient.registerEventReceiver(this);
        // Comes after JMessageClient.init because it calls login and register on the client.
        loginCheck();

        /**
         * 初始化腾讯x5
         */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5内核初始化完成的回调，为true表示x5内核加载成功
                Log.e("my", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        try{
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }catch (Exception e){

        }

        NotificationClickEventReceiver myJPushMessageReceiver = new NotificationClickEventReceiver(getApplicationContext());

        //注册application的生命周期回调，记录当前Activity
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Storing on both create and resume means getActivity returns whichever activity
                // was most recently created or resumed.
                setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Stored statically because isAppBackground reads its start count.
        mAppLifeCycle = new AppLifeCycle();
        registerActivityLifecycleCallbacks(mAppLifeCycle);
        initImagePicker();
        Log.e("手机厂商", getDeviceBrand() + getSystemModel());
    }

    private void initConfig() {
        // Properties.getProperty returns null for a missing key, and these values are passed to
        // the SDKs as they are.
        Properties p = ProperUtil.getProperties(getApplicationContext());
        fileProvider = p.getProperty("fileProvider");
        PlatformConfig.setSinaWeibo(p.getProperty("SinaWeiboKey"), p.getProperty("SinaWeiboSecret"), "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(p.getProperty("QQZoneKey"), p.getProperty("QQZoneSecret"));
        PlatformConfig.setWeixin(p.getProperty("WeixinKey"), p.getProperty("WeixinSecret"));
        // 第三参数是是否为调试模式，正式打包的时候记得变为false
        Bugly.init(this, p.getProperty("Bugly"), false);
        CCBWXPayAPI.getInstance().init(getApplicationContext(), p.getProperty("WeixinKey"));
        Log.d(TAG, "initConfig: " + p.getProperty("Bugly"));
        UMConfigure.init(this, p.getProperty("UMConfigure"), "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        tts_appId = p.getProperty("tts_appId");
        tts_appKey = p.getProperty("tts_appKey");
        tts_secretKey = p.getProperty("tts_secretKey");
        //极光AppKey
        mTargetAppKey = p.getProperty("JiGuangKey");
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(JGApplication.maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * An event without user info triggers loginCheck again, which logs back in as the business
     * user or the device account.
     */
    @Subscribe
    public void onEvent(LoginStateChangeEvent event) {
        if (event.getMyInfo() == null) {
            loginCheck();
        }
    }

    /**
     * A logged-in user signs into the IM service with their own id. Anyone else gets a device-id
     * account that is registered and then logged in.
     */
    private void loginCheck() {
        if (LoginKeyUtil.isLogin()) {
            Log.e("login", "登录应用");
            // The business user id with every '-' removed serves as both username and password, so
            // "a1-b2" becomes "a1b2".
            JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    Log.e("login", "登录极光" + i + "  : " + s);
                    // A result code of 0 means success. The code then syncs the profile: userid
                    // and imgurl go into the extras, and the nickname is set from the business
                    // user name.
                    if (i == 0) {
                        UserInfo userInfo = JMessageClient.getMyInfo();
                        Map<String, String> imap = new HashMap<String, String>();
                        imap.put("userid", LoginKeyUtil.getBizUserId());
                        imap.put("imgurl", LoginKeyUtil.getUserPhoto());
                        if (userInfo != null) {
                            // The nickname update runs only when the value differs, while the
                            // extras update runs whenever user info is present.
                            if (!LoginKeyUtil.getBizUserName().equals(userInfo.getNickname())) {
                                userInfo.setNickname(LoginKeyUtil.getBizUserName());
                                JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {

                                    }
                                });
                            }
                            userInfo.setUserExtras(imap);
                            JMessageClient.updateMyInfo(UserInfo.Field.extras, userInfo, new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {

                                }
                            });

                        }
                    } else if (i == 801003) {
                        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
                        info.setNickname(LoginKeyUtil.getUserName());
                        info.setAvatar(LoginKeyUtil.getUserPhoto());
                        Map<String, String> imap = new HashMap<String, String>();
                        imap.put("userid", LoginKeyUtil.getBizUserId());
                        imap.put("imgurl", LoginKeyUtil.getUserPhoto());
                        info.setExtras(imap);
                        JMessageClient.register(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), info, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {

                                    }
                                });
                            }
                        });
                    }
                }
            });
        } else {
            Log.e("login", "未登录");
            // The device id is both username and password. Login runs whatever register returns,
            // so an account already registered with this id still gets logged in.
            final String deviceId = MessageUtil.getDeviceId(getApplicationContext());
            JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    JMessageClient.login(deviceId, deviceId, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {

                        }
                    });
                }
            });
        }
    }

    private void loadUserOnlyId() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "1");

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData", jsonData);
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    String status = obj.getString("status");
                    if ("200".equals(status)) {
                        String data = obj.getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        String userId = dataObj.getString("id");
                        LoginKeyUtil.lgoinAsYouke(userId);
                    } else {
                        Toast.makeText(instance, obj.getString("message"), 1).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.loadUserOnlyId(params, callback);
    }

    private static final String TAG = "App";
    private static final String JCHAT_CONFIGS = "JChat_configs";

    private static AppLifeCycle mAppLifeCycle;

    private void statisticAppStart() {
        HttpProxy httpProxy = new HttpProxy();
        httpProxy.statisticAppStart(new ResponsStringData() {
            @Override
            public void success(String jsonData) {

            }

            @Override
            public void failure(String s) {

            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Overrides the cached secondary id, which getImei2 then returns as long as it is non-empty.
     */
    public static void setgImei2(String gImei) {
        App.gImei2 = gImei;
    }

    /**
     * Tries ANDROID_ID first and falls back to getImei2 when that is empty. The result is cached,
     * so later calls skip the lookup once a non-empty value is found.
     */
    public static String getImei() {
        if (TextUtils.isEmpty(gImei) && instance != null) {
            gImei = Settings.System.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(gImei)) {
                gImei = getImei2();
            }
        }
        return gImei;
    }

    /**
     * Without READ_PHONE_STATE it returns the cached value as is, which may be empty, and skips
     * the UUID fallback. With the permission it reads the telephony device id and falls back to
     * getUUID if that is empty.
     */
    public static String getImei2() {
        if (TextUtils.isEmpty(gImei2) && instance != null) {
            if (ActivityCompat.checkSelfPermission(instance, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return gImei2;
            }
            TelephonyManager TelephonyMgr = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
            gImei2 = TelephonyMgr.getDeviceId();
        }
        if (StringUtils.isEmpty(gImei2)) {
            gImei2 = getUUID();
        }
        return gImei2;
    }

    //唯一标示
    public static String getUUID() {
        String value = CacheManager.getInstance().readNewByPageFlag("IMEI");
        if (StringUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString();
            CacheManager.getInstance().saveNewByPageFlag("IMEI", value);
        }
        return value;
    }

    /**
     * True when the tracked started-activity count is zero. Requires onCreate to have run, because
     * mAppLifeCycle is null before that.
     */
    public static boolean isAppBackground() {
        return mAppLifeCycle.getStartCount() == 0;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }
}
