/*
 * Runs the launch screen: it fetches and caches server config (DNS address, tabs, top menu,
 * columns, share ads, share menu, splash ads) through HttpProxy callbacks that write into
 * CacheManager, then shows a splash ad and opens the main screen after a countdown. onCreate
 * checks the network and either shows a settings popup or calls initData, which starts every
 * request and then builds the ad view from what the cache already holds. startTime, set while the
 * ad view is built, drives both the on-screen countdown and the delayed launch message, so getAD
 * has to run before the timers are made. The shared handler does the launch and also turns
 * background video-size checks into either a cached local video path or a DownloadService start.
 */
package com.ellalin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.DonwloadSaveImg;
import com.ellalin.BaseUtils.DownloadUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.ADLanuchDetailActivity;
import com.galmera.dailynews.entity.tabBean;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.interfaces.ITokenView;
import com.galmera.dailynews.presenter.TokenPresenter;
import com.galmera.dailynews.search.AdBaseBean;
import com.galmera.dailynews.search.AdBean;
import com.galmera.dailynews.search.ShareMenuBaseBean;
import com.galmera.dailynews.service.DownloadService;
import com.galmera.dailynews.util.APKInfoUtil;
import com.galmera.dailynews.util.BannerImageLoader;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen that also implements ITokenView, whose two callbacks are left empty here.
 */
public class SplashActivity extends BasicActivity implements ITokenView{

    /**
     * Message code that the handler treats as "open the main screen", sent by TimeRunnable after
     * startTime.
     */
    private static final int START_ACTIVITY = 0;
    private TokenPresenter presenter;
    public final static String splashAD = "splashAPPAD";
    public final static String splashADVideo = "splashAPPADVideo";
    private CountDownTimer timer;
    Banner image_ads;
    TextView time_text;

    /**
     * Splash length in milliseconds, reset by getAD or reflashAD before initData builds the
     * countdown and the delayed launch from it.
     */
    private  int startTime=3000;
    /**
     * Used as a flag rather than a count: the skip button sets it to 0, and the handler then
     * cancels the countdown instead of calling finish.
     */
    private int time = 5;
    TextView txt_ad;

    private HttpProxy httpProxy;
    private VideoView player;
    TimeCountDownTimer tcd;
    private TimeRunnable timeRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        Common.setLoginDate(this);
        Common.setDbName(true);
        
        CacheManager.getInstance().saveNewByPageFlag("audio1", "");
        image_ads = (Banner) findViewById(R.id.image_ads);
        time_text = (TextView) findViewById(R.id.time_text);
        player =  (VideoView)findViewById(R.id.player);
        txt_ad = (TextView) findViewById(R.id.txt_ad);


        presenter = new TokenPresenter(this);
        initWindow();
        httpProxy = new HttpProxy();
        // With no network, none of the requests are started and a popup is shown instead; initData
        // runs later from that popup or from onActivityResult.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            // Posting to the banner view defers the popup until after the current layout pass,
            // since showAtLocation anchors to time_text; the 500 ms sleep blocks the UI thread
            // before it appears.
            image_ads.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        showWebviewPop("当前无网络，请设置网络。");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            initData();
        }




    }


    /**
     * Starts every cache-filling request, then picks the splash content and starts the timers; it
     * can run more than once, because the no-network popup and the settings result both call it
     * again.
     */
    private void initData() {

        getAppNDSIp();
        initTab();
        initTopMenu();
        getAdInfo();
        getShareAd();
        getShareMenu();
        ReportActionUtils.startApp();
        // getAD reads whatever the cache holds at this moment, while the requests above write the
        // same keys when their responses arrive; it also sets startTime, so it must come before
        // the timers below are built.
        getAD();

        // Skip button: setting time to 0 and removing the pending runnable and message keeps the
        // delayed launch from opening the main screen a second time.
        findViewById(R.id.time_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time=0;
                handler.removeCallbacks(timeRunnable);
                handler.removeMessages(START_ACTIVITY);
                UiNavigateUtil.starMainActivity(SplashActivity.this);
                finish();
            }
        });

        // The countdown ticks once a second for startTime ms and only updates the label; the
        // actual launch comes from timeRunnable posted with the same delay.
        tcd = new TimeCountDownTimer(startTime, 1000);
        tcd.start();
        timeRunnable = new TimeRunnable();
        handler.postDelayed(timeRunnable, startTime);



        // Column lists for tabs "1", "5" and "2" are cached under keys such as "##columTab5".
        loadColumn("1");
        loadColumn("5");
        loadColumn("2");
    }

    /**
     * 保存分享广告
     */
    private void getShareAd() {
        // The "shareAD" key is first cleared, then holds the whole response only when its data
        // list has at least one entry; an empty or missing list leaves it as an empty string, and
        // a parse error after the clear leaves it cleared.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    String status = obj.getString("status");
                    if ("200".equals(status)) {
                        CacheManager.getInstance().saveNewByPageFlag("shareAD", "");
                        Gson gson = new Gson();
                        AdBaseBean baseBean = gson.fromJson(jsonData, AdBaseBean.class);
                        if (baseBean.getData() != null) {
                            int size = baseBean.getData().size();
                            if (size >= 1) {
                                CacheManager.getInstance().saveNewByPageFlag("shareAD", jsonData);
                            }
                        }
                    }
                } catch(JSONException e){

                }

            }

            @Override
            public void failure(String s) {

            }
        };

        HashMap<String, String> params = new HashMap<>();
        // Position id that selects the share ad on the server.
        params.put("positionId", "16");//分享广告
        httpProxy.loadShareAd(params, callback);


    }

    /**
     * 分享菜单
     */
    private void getShareMenu() {
        // Same pattern as getShareAd: "shareMenu" is cleared on a 200 status and refilled with the
        // raw JSON only if the data list is non-empty.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    String status = obj.getString("status");
                    if ("200".equals(status)) {
                        CacheManager.getInstance().saveNewByPageFlag("shareMenu", "");
                        Gson gson = new Gson();
                        ShareMenuBaseBean baseBean = gson.fromJson(jsonData, ShareMenuBaseBean.class);
                        if (baseBean.getData() != null) {
                            int size = baseBean.getData().size();
                            if (size >= 1) {
                                CacheManager.getInstance().saveNewByPageFlag("shareMenu", jsonData);
                            }
                        }
                    }
                } catch(JSONException e){

                }

            }

            @Override
            public void failure(String s) {

            }
        };

        HashMap<String, String> params = new HashMap<>();
        httpProxy.getShareMenu(params, callback);
    }
    private PopupWindow popupWindow;
    /**
     * Full-screen focusable popup with a message and two buttons; "close" retries initData right
     * away, "ok" opens system settings and relies on onActivityResult to retry.
     */
    private void showWebviewPop(String msg) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_network_tips, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        contentView.findViewById(R.id.close_view);
        TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_msg = (TextView) contentView.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               initData();
                popupWindow.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                // Request code 1000 is the one onActivityResult checks to call initData after the
                // user returns from settings.
                startActivityForResult(intent,1000);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(time_text, Gravity.BOTTOM,0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the network state now is, without checking it again.
        if(requestCode == 1000) {
            initData();
        }
    }



    private void getAppNDSIp() {
        Log.e("运营商",NetWorkUtil.getOperatorName(this));
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONArray array = new JSONArray(jsonData);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject)array.get(i);
                        String ip = object.getString("ip");
                        String name = object.getString("dnsName");
                        int status = object.getInt("status");
                        int type = object.getInt("type");
                        Log.e("dns","ip:"+ip+",name:"+name+",status:"+status+",type:"+type);
                        if (type == NetWorkUtil.getOperatorType(SplashActivity.this)) {
                            String dnsIp = "http://"+ip+":";
                            Log.e("dnsIp", dnsIp);
                            CacheManager.getInstance().saveNewByPageFlag("##dns", dnsIp);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(String s) {

            }
        };
        HashMap<String,String>  params = new HashMap<>();
        httpProxy.getAppNDSIp(params, callback);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 555 is handled only when exactly one result came back and it is granted;
        // the device id then becomes the app-wide id before the guest user id is requested.
        if (requestCode == 555){

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager.getDeviceId();//手机IMEI
                App.setgImei2(imei);
                loadUserOnlyId();
            }
        }

    }

    /**
     * Stores the raw top-menu response under "##newTopMenu" with no status check, so an error body
     * is cached as well.
     */
    private void initTopMenu() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("String11111111",jsonData);
                CacheManager.getInstance().saveNewByPageFlag("##newTopMenu", jsonData);

            }
            @Override
            public void failure(String s) {
                Log.e("String",s);
            }
        };
        HashMap<String,String >  params = new HashMap<>();
        httpProxy.getTopMenu(params,callback);

    }

    /**
     * Caches the main tab list under "##mianTab" only for status 200 with a non-empty list, then
     * downloads every tab background and every subject image.
     */
    private void initTab() {

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.d("mainTab777", "success: "+jsonData);
                Gson gson = new Gson();
                tabBean tabNew = gson.fromJson(jsonData, tabBean.class);
                if (tabNew.getStatus() == 200) {
                    if (tabNew.getData() != null) {
                        int size = tabNew.getData().size();
                        if (size >= 1) {
                            CacheManager.getInstance().saveNewByPageFlag("##mianTab", jsonData);

                            for (int i=0;i< size; i++){
                                tabBean.Data tab = tabNew.getData().get(i);
                                int themesize = tab.getSubjects().size();

                                // File name is the text after the last slash, for example
                                // ".../img/tab1.png" gives "tab1.png"; a URL with no slash keeps
                                // the whole string.
                                String filename = tab.getImgUrl().substring(tab.getImgUrl().lastIndexOf("/")+1);
                                //下载主题背景图片
                                DonwloadSaveImg.donwloadImg(tab.getImgUrl(),filename);

                                for(int j=0;j< themesize; j++){
                                    tabBean.subjectsBean bean = tab.getSubjects().get(j);

                                    String url = bean.getSubjectImgUrl();
                                    filename = bean.getSubjectImgUrl().substring(bean.getSubjectImgUrl().lastIndexOf("/")+1);
                                    //下载子主题贴图

                                    DonwloadSaveImg.donwloadImg(url,filename);

                                }
                            }



                        }
                    }
                }
            }

            @Override
            public void failure(String s) {

                Log.d("mainTab8888", "failure: "+s);
            }
        };
        HashMap<String,String > params = new HashMap<>();
        httpProxy.getTab(params,callback);

    }


    /**
     * Cancelling both timers and removing the delayed launch keeps the main screen from opening
     * after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != timer) {
            timer.cancel();
        }
        if (null != tcd) {
            tcd.cancel();
        }
        handler.removeCallbacks(timeRunnable);
        handler.removeMessages(START_ACTIVITY);
    }

    /**
     * Refreshes the splash ad cache: "splashAPPAD" is cleared on status 200 and rewritten with the
     * full JSON after the loop when the list is non-empty, while video ads start a background size
     * check for a local copy.
     */
    private void getAdInfo() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    String status = obj.getString("status");
                    if ("200".equals(status)) {
                        CacheManager.getInstance().saveNewByPageFlag("splashAPPAD", "");
                        Gson gson = new Gson();
                        AdBaseBean baseBean = gson.fromJson(jsonData, AdBaseBean.class);
                        if (baseBean.getData() != null) {
                            int size = baseBean.getData().size();
                            if (size >= 1) {


                                for (int i = 0; i < size; i++) {
                                    AdBean bean = baseBean.getData().get(i);

                                    // File types 2007 and 2008 are handled as video: only the
                                    // first path is used, and the local file is named after the ad
                                    // id, for example id 42 gives "42.mp4".
                                    if (bean.getFileType() == 2007 || bean.getFileType() == 2008) {
                                        if(bean.getTitleFilepath().size()>0) {
                                            final String downloadUrl =  bean.getTitleFilepath().get(0);
                                            final String nameFile  =  bean.getId()+".mp4";
                                                // The content-length lookup is a network call, so it
                                                // runs on its own thread; the result goes back to
                                                // the handler as message 200 with the URL and file
                                                // name in the bundle.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        long total  = APKInfoUtil.getContentLength(downloadUrl);
                                                        long done   = 0l;

                                                        File download = new File(DownloadUtil.get().getFilePath(nameFile));
                                                        if(download.exists()){
                                                            done = download.length();
                                                        }


                                                        Message msg = Message.obtain();
                                                        msg.what = 200;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("downloadUrl", downloadUrl);
                                                        bundle.putString("nameFile", nameFile);
                                                        msg.setData(bundle);

                                                        // arg1 is 0 when the local file length equals the
                                                        // remote content length (download complete) and 1
                                                        // otherwise, for example 1,048,576 remote against
                                                        // 524,288 local gives 1; a missing file counts as
                                                        // length 0.
                                                        if (total == done) {
                                                            msg.arg1 = 0;
                                                        } else {
                                                            msg.arg1 = 1;
                                                        }

                                                        handler.sendMessage(msg);
                                                    }
                                                }).start();

                                        }else{
                                            // A video ad without a path, and each non-video ad,
                                            // clears the cached video path; a path is written only
                                            // later, when message 200 finds a finished file.
                                            CacheManager.getInstance().saveNewByPageFlag("splashAPPADVideo","");
                                        }
                                    }else{
                                        CacheManager.getInstance().saveNewByPageFlag("splashAPPADVideo","");
                                    }
                                }
                                CacheManager.getInstance().saveNewByPageFlag("splashAPPAD", jsonData);
                            }
                        }
                    }
                } catch(JSONException e){

                }
            }
            @Override
            public void failure(String s) {

            }
        };
        HashMap<String,String >  params = new HashMap<>();
        // Position id that selects the launch-screen ads.
        params.put("positionId", "7");
        httpProxy.loadSearchAd(params,callback);

    }
    /**
     * Sets up a video player for silent splash playback: controls and buttons hidden, looping on,
     * landscape full screen locked, and the control overlay never shown.
     */
    private void setVideoUrl(uiStandardGSYVideoPlayer video, String jsonVideo){

        video.hideBottomProgress();
        video.setClickable(false);
        video.setNeedShowWifiTip(false);
        video.getStartButton().setVisibility(View.GONE);
        video.getBackButton().setVisibility(View.GONE);
        video.loadCoverImage("");
        video.setUp(jsonVideo, true, "");
        video.setLooping(true);
        video.setAutoFullWithSize(true);
        video.setNeedLockFull(true);
        video.setLockLand(true);
        video.setDismissControlTime(0);
        video.setShowPauseCover(false);
        video.clickStart();
        video.clickStart();
        video.getFullscreenButton().setVisibility(View.GONE);
        video.setPlayCounts("");
        DateUtil.setTimeLen(video, "0");

    }
    /**
     * Stretches the VideoView to the screen size in pixels read from the default display, so the
     * video covers the whole splash.
     */
    private void setVideo () {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int m_screenHeigh = display.heightPixels;
        int m_screenWidth = display.widthPixels;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                m_screenWidth,m_screenHeigh);
        params.addRule(RelativeLayout.ALIGN_TOP);
        player.setLayoutParams(params);



    }

    /**
     * Chooses what the splash shows, in order: the cached local video path, else the cached image
     * ad JSON, else the built-in start image; each branch also settles startTime before initData
     * builds the timers.
     */
    public void getAD(){

        String jsonVideo = CacheManager.getInstance().readNewByPageFlag(splashADVideo);
        // A non-empty video path hides the banner and plays the file straight from local storage.
        if (!StringUtils.isEmpty(jsonVideo)){
            startTime = 3000;
            player.setVisibility(View.VISIBLE);
            image_ads.setVisibility(View.GONE);
            Log.e("videoUrl", jsonVideo);
            setVideo();
            Uri uri = Uri.parse(jsonVideo);
            player.setVideoURI(uri);
            player.start();

        }else {
            String jsoncache = CacheManager.getInstance().readNewByPageFlag(splashAD);
            if (!StringUtils.isEmpty(jsoncache)) {
                reflashAD(jsoncache);
            }else{
                // Fallback of one bundled image with the default 3000 ms splash.
                List<Integer> listUrls = new ArrayList<>();

                listUrls.add(R.mipmap.bg_start_1);
                startTime = 3000;
                image_ads.setImageLoader(new BannerImageLoader());
                image_ads.setImages(listUrls);
                image_ads.setDelayTime(1500);
                image_ads.setBannerAnimation(Transformer.Default);
                image_ads.setBannerStyle(0);
                image_ads.start();

            }
        }
    }

    /**
     * Builds the image carousel from cached ad JSON and sets the splash length: more than 3 ads
     * gives size × 1000 ms with 1000 ms per slide, for example 5 ads give 5000 ms, otherwise 3000
     * ms with 1500 ms per slide.
     */
    public void reflashAD(String jsonData) {

        Gson gson = new Gson();
        try {


            AdBaseBean baseBean = gson.fromJson(jsonData, AdBaseBean.class);


            int size = baseBean.getData().size();
            // Local slide delay; it is separate from the skip flag field with the same name.
            int time = 1500;
            if (size > 3) {
                startTime = size * 1000;
                time = 1000;

            } else {
                startTime = 3000;
            }

            // An empty ad list clears the cached JSON so the next launch falls back to the
            // built-in image.
            if (size < 1) {
                CacheManager.getInstance().saveNewByPageFlag(splashAD, "");
            } else {

                List<String> listUrls = new ArrayList<>();
                final List<String> linkUrls = new ArrayList<>();


                for (int i = 0; i < size; i++) {
                    AdBean bean = baseBean.getData().get(i);
                    int imageSize = bean.getTitleFilepath().size();
                    if (imageSize > 0) {
                        // Each image gets its ad's link, so the two lists stay the same length and
                        // a banner position indexes both; an ad with two images adds its link
                        // twice.
                        for (int j = 0; j < imageSize; j++) {

                            listUrls.add(bean.getTitleFilepath().get(j));
                            linkUrls.add(bean.getLinkUrl());
                        }
                    }
                }

                image_ads.setImageLoader(new BannerImageLoader());
                image_ads.setImages(listUrls);
                image_ads.setDelayTime(time);
                image_ads.setBannerAnimation(Transformer.Default);
                //设置指示器样式

                image_ads.setBannerStyle(0);


                image_ads.start();
                // getData().get(0) is safe here because size is at least 1 in this branch.
                String ad = baseBean.getData().get(0).getIsAdvertise();
                Log.e("adadadadad", ad);
                // The "ad" label is shown only when the first link is non-empty and contains
                // "http".
                if (linkUrls.size()>0&&!StringUtils.isEmpty(linkUrls.get(0))&&linkUrls.get(0).contains("http")){
                    txt_ad.setVisibility(View.VISIBLE);
                }else{
                    txt_ad.setVisibility(View.GONE);
                }


                //设置图片点击事件

                image_ads.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        String url = linkUrls.get(position);


                        // A click opens the ad page only for a non-empty link while the first link
                        // contains "http"; the timers and pending launch are stopped first so the
                        // main screen does not open as well.
                        if (!StringUtils.isEmpty(url)&&linkUrls.get(0).contains("http")){
                            if (timer != null) {
                                timer.cancel();
                            }
                            handler.removeMessages(START_ACTIVITY);
                            handler.removeCallbacks(timeRunnable);

                            finish();
                            Intent intent = new Intent(SplashActivity.this, ADLanuchDetailActivity
                            .class);
                            intent.putExtra("url",url);
                            startActivity(intent);
                        }
                    }
                });
            }

        }catch (Exception e){
            return;
        }
    }
    @Override
    protected void initWindow() {
        // From Lollipop on, content is laid out under a transparent status bar instead of a
        // translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Posted with startTime as its delay; its message to the handler is what opens the main
     * screen.
     */
    class TimeRunnable implements Runnable {

        @Override
        public void run() {
            handler.sendEmptyMessage(START_ACTIVITY);
        }

    }
    /**
     * Shows whole seconds left, rounded up by adding 1: 2999 ms left displays "3s 跳过", and 999 ms
     * displays "1s 跳过".
     */
    class TimeCountDownTimer extends CountDownTimer{
        public TimeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {

            time_text.setText(millisUntilFinished/1000+1 +"s 跳过");
        }
        @Override
        public void onFinish() {

        }
    };
    /**
     * Handler on the main thread: START_ACTIVITY opens the main screen, and message 200 turns a
     * background size check into a cached video path or a download.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_ACTIVITY:
                    UiNavigateUtil.starMainActivity(SplashActivity.this);
                    // When the skip button already ran (time is 0), only the countdown is
                    // cancelled; otherwise the splash finishes after starting the main screen.
                    if (time == 0){
                        tcd.cancel();

                    }else {
                        finish();
                    }
                    break;
                case 200:

                    final String downloadUrl = msg.getData().getString("downloadUrl");
                    final String nameFile   =   msg.getData().getString("nameFile");

                    // A finished local file (arg1 0) is cached as the video path for the next
                    // launch; a partial or missing file is handed to DownloadService with the URL
                    // and file name.
                    if(DownloadUtil.get().isExistFile(nameFile)){
                        Log.e(splashAD,"文件存在了,路径为："+DownloadUtil.get().getFilePath(nameFile));
                        if (msg.arg1 == 0) {

                            CacheManager.getInstance().saveNewByPageFlag(splashADVideo, DownloadUtil.get().getFilePath(nameFile));
                        }else{
                            Log.e(splashAD,"文件没下载完，重新下载");
                            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){
                            Intent intentDownLoad = new Intent(SplashActivity.this,
                                    DownloadService.class);
                            intentDownLoad.putExtra("downloadUrl",downloadUrl);
                            intentDownLoad.putExtra("name",nameFile);
                            startService(intentDownLoad);

                            }else{
                                Intent intentDownLoad = new Intent(SplashActivity.this,
                                        DownloadService.class);
                                intentDownLoad.putExtra("downloadUrl",downloadUrl);
                                intentDownLoad.putExtra("name",nameFile);
                                startService(intentDownLoad);

                            }
                        }

                    }else{
                        Log.e(splashAD,"文件不存在了");
                        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){
                            Intent intentDownLoad = new Intent(SplashActivity.this,
                                    DownloadService.class);
                            intentDownLoad.putExtra("downloadUrl",downloadUrl);
                            intentDownLoad.putExtra("name",nameFile);
                            startService(intentDownLoad);

                        }else{
                            Intent intentDownLoad = new Intent(SplashActivity.this,
                                    DownloadService.class);
                            intentDownLoad.putExtra("downloadUrl",downloadUrl);
                            intentDownLoad.putExtra("name",nameFile);
                            startService(intentDownLoad);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the "data" field of a status-200 response under "##columTab" plus the tab id; an
     * empty "data" string leaves the earlier cache in place.
     */
    private void loadColumn(String columTab) {
        Log.i("loadColumn","Activity   loadColumn   "+ columTab);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonData);
                    if(null != jsonObject){
                        String jsonArray  = jsonObject.getString("data");
                        Integer status = jsonObject.getInt("status");
                        if(status == 200){
                            if(!StringUtils.isEmpty(jsonArray)) {
                                CacheManager.getInstance().saveNewByPageFlag("##columTab" + columTab, jsonArray);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.httpGetColums(columTab,callback);
    }

    /**
     * Asks for a guest user id with deviceType "1", starting from TokenUtils' base parameters; a
     * status 200 logs in as a guest with the returned "id".
     */
    private void loadUserOnlyId() {

        HashMap<String,String > params= TokenUtils.getParams();
        params.put("deviceType", "1");

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData********","loadUserOnlyId==="+jsonData);

                try {
                    // A response that carries both token markers is handled as a token reply: the
                    // token is taken from it and the same request is sent again, which repeats for
                    // as long as the server keeps returning token replies.
                    if(jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)){

                        TokenUtils.getToken(jsonData);
                        loadUserOnlyId();

                    }else {
                        JSONObject obj = new JSONObject(jsonData);
                        String status = obj.getString("status");
                        if ("200".equals(status)){
                            String data = obj.getString("data");
                            JSONObject jsonObject = new JSONObject(data);
                            String userId = jsonObject.getString("id");
                            LoginKeyUtil.lgoinAsYouke(userId);
                        }else {
                            String message = obj.getString("message");
                            // Duration 1 is Toast.LENGTH_LONG.
                            Toast.makeText(SplashActivity.this,message,1).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                Log.e("jsonData********","s_______"+s);
            }

        };
        httpProxy.loadUserOnlyId(params,callback);
    }

    @Override
    public void getTokenSuccess(String token) {

    }

    @Override
    public void getTokenFail(String e) {

    }

    /**
     * Reads the first signing signature of the given context's package, shows it in a toast and
     * logs it; any failure, such as an empty signature array, only prints the stack trace.
     */
    public void getSignature(Context con) {
        try {
            //通过包管理器获得指定包名包含签名的包信息
            String pkgname = con.getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
            //通过返回的包信息获得签名数组
            Signature[] signatures = packageInfo.signatures;
            //取第一个签名作为应用签名
            String signature = signatures[0].toCharsString();
            ToastUtil.show(signature);
            Log.d("get signature",signature);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
