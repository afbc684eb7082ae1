/*
 * A bottom-anchored share sheet. On construction it fills a horizontal menu row and a random ad
 * banner from cached JSON. A caller then stores the share content through a setShareData-style
 * setter before show(). Clicks route to a social-platform share, an in-app forward, a group-chat
 * share, a clipboard copy or the ad, while menu-row taps toggle screen brightness or open a
 * font-size picker. Every share path reads the same stored fields, so a setter must run before the
 * user taps, and a non-empty taskId also sends a receiveTask request after a forward or platform
 * share.
 */
package com.galmera.dailynews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsStringData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.ForwardActivity;
import com.galmera.dailynews.group.GroupChatActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.search.AdBaseBean;
import com.galmera.dailynews.search.AdBean;
import com.galmera.dailynews.search.ShareMenuBaseBean;
import com.galmera.dailynews.search.ShareMenuBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.ui.ydmain.ShareMenuAdapter;
import com.galmera.dailynews.util.BrightnessUtils;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Also acts as the click listener for every share entry and as the item listener for the menu row,
 * so all user input lands in onClick or onItemClick.
 */
public class ShareDialog extends Dialog implements View.OnClickListener, ShareMenuAdapter.OnItemClickListener {
    private ShareMenuAdapter adapter;
    private LinearLayout ll_share_wx, ll_share_wx_pyq, ll_share_sina, ll_share_qq, ll_share_local, ll_share_group, ll_share_copy, ll_share_ad;
    private TextView textview_cancle;
    private ImageView img_share_ad;

    Activity activity;
    String title, desc, url, imageUrl, type;
    UMShareListener mShareListener;
    String newid;
    /**
     * fileType 0 hides the group entry in showShareLocal and is passed on to the group chat; only
     * the two setShareData overloads that take it change it, and the other setters leave the
     * earlier value in place.
     */
    int fileType = 0;
    private RecyclerView recyclerView;//附近在用栏目
    /**
     * The adapter is built over this very list, so initNearData refills it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private ArrayList<ServiceEntity> hisList = new ArrayList<>();
    /**
     * Set only by the nine-argument setShareData; when it is non-empty, doShareLocal and doShare
     * also call receiveTask.
     */
    String taskId;
    /**
     * The ad picked at random in initData; it stays null when there is no cached ad data, and the
     * ad click then does nothing.
     */
    private AdBean beans;
    protected CommonPresenter commonPresenter;
    private HttpProxy httpProxy;
    private MaterialDialog fontDialog;
    /**
     * Index order matters: 0 is large, 1 medium and 2 small, which is the mapping showShowFontDlg
     * uses to preselect the stored size.
     */
    private String[] fonts = {"大", "中", "小"};

    /**
     * The presenter and HTTP proxy are created before initUI because initUI reads the cache and
     * wires the views at once; by the time a setter or show() runs, every view already exists.
     */
    public ShareDialog(Activity activity) {
        super(activity, R.style._dialog_bg);
        this.activity = activity;
        commonPresenter = new CommonPresenter(activity);
        httpProxy = new HttpProxy();
        initUI();
        setCanceledOnTouchOutside(true);
    }

    private void initUI() {
        // The layout must be set before bindViews, since findViewById looks views up in this
        // content view.
        setContentView(R.layout.layout_share_dailog);
        bindViews();
        // Runs after bindViews because it needs ll_share_ad and img_share_ad to be bound.
        initData();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_share_local = (LinearLayout) findViewById(R.id.ll_share_local);
        ll_share_group = (LinearLayout) findViewById(R.id.ll_share_group);
        ll_share_wx = (LinearLayout) findViewById(R.id.ll_share_wx);
        ll_share_wx_pyq = (LinearLayout) findViewById(R.id.ll_share_wx_pyq);
        ll_share_sina = (LinearLayout) findViewById(R.id.ll_share_sina);
        ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
        textview_cancle = (TextView) findViewById(R.id.textview_cancle);
        ll_share_copy = (LinearLayout) findViewById(R.id.ll_share_copy);
        ll_share_ad = (LinearLayout) findViewById(R.id.ll_share_ad);
        img_share_ad = (ImageView) findViewById(R.id.img_share_ad);
        ll_share_local.setOnClickListener(this);
        ll_share_group.setOnClickListener(this);
        ll_share_wx.setOnClickListener(this);
        ll_share_wx_pyq.setOnClickListener(this);
        ll_share_sina.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_copy.setOnClickListener(this);
        ll_share_ad.setOnClickListener(this);
        textview_cancle.setOnClickListener(this);

        //分享栏目设置
        adapter = new ShareMenuAdapter(hisList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The list is filled only after the adapter is attached, so the notifyDataSetChanged
        // inside initNearData redraws the row.
        initNearData();
        adapter.setOnItemClickListener(this);
    }


    /**
     * Only menu entries with position 2 become row items, with their numeric type turned into a
     * string. If the cache yields no bean or an empty list, the row is hidden. If every entry has
     * some other position, the row stays visible but empty.
     */
    private void initNearData() {
        hisList.clear();
        Gson gson = new Gson();
        String jsonData = CacheManager.getInstance().readNewByPageFlag("shareMenu");
        // Gson returns null for a null or empty cache string, which the check below turns into a
        // hidden row.
        ShareMenuBaseBean baseBean = gson.fromJson(jsonData, ShareMenuBaseBean.class);
        if (baseBean != null && baseBean.getData() != null && baseBean.getData().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            for (ShareMenuBean bean : baseBean.getData()) {
                if (bean.getPosition() == 2) {
                    ServiceEntity se = new ServiceEntity();
                    se.setServiceId(bean.getId());
                    se.setServiceIcon(bean.getIcon());
                    se.setServiceName(bean.getName());
                    se.setServiceType(bean.getType() + "");
                    se.setItemType(0);
                    hisList.add(se);
                }
            }
            //在用栏目加数据源
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The ad strip is shown only when the cached ad JSON holds at least one ad and that ad has a
     * first title image. If the cache is empty, the strip is hidden. If the data list is null or
     * empty, visibility is left at its layout default.
     */
    private void initData() {
        String jsonData = CacheManager.getInstance().readNewByPageFlag("shareAD");
        if (StringUtils.isEmpty(jsonData)) {
            ll_share_ad.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            AdBaseBean baseBean = gson.fromJson(jsonData, AdBaseBean.class);
            if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                List<AdBean> list = new ArrayList<>();
                list.addAll(baseBean.getData());
                if (list.size() > 0) {
                    Random random = new Random();
                    // The ad is picked uniformly at random; for example, with 3 ads nextInt(3)
                    // returns 0, 1 or 2.
                    int index = random.nextInt(list.size());
                    beans = list.get(index);
                    List<String> filePath = beans.getTitleFilepath();
                    int len = filePath.size();
                    if (len > 0) {
                        // Only the first image path is loaded, normalized through UriUtil.checkUri
                        // first.
                        GlideUtil.with(UriUtil.checkUri(filePath.get(0)), img_share_ad);
                        ll_share_ad.setVisibility(View.VISIBLE);
                    } else {
                        ll_share_ad.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * 设置分享内容
     */
    public void setShareGroupData(String newid, String title, String desp, String url, String type, UMShareListener mShareListener) {
        // Clears imageUrl, so a later platform share falls back to the launcher-icon thumbnail;
        // taskId and fileType keep whatever earlier setters stored.
        this.newid = newid;
        this.title = title;
        this.desc = desp;
        this.url = url;
        this.imageUrl = null;
        this.type = type;
        this.mShareListener = mShareListener;
    }

    /**
     * 设置分享内容
     */
    public void setShareData(String newid, String title, String desp, String url, String type, UMShareListener mShareListener) {
        // Stores the same fields as setShareGroupData, including the null imageUrl.
        this.newid = newid;
        this.title = title;
        this.desc = desp;
        this.url = url;
        this.imageUrl = null;
        this.type = type;
        this.mShareListener = mShareListener;
    }

    /**
     * Keeps imageUrl, which may be a comma-separated list; doShare and doShareGroup use only its
     * first entry, while doShareLocal forwards it whole.
     */
    public void setShareData1(String newid, String title, String desp, String url, String imageUrl, String type, UMShareListener mShareListener) {
        this.newid = newid;
        this.title = title;
        this.desc = desp;
        this.url = url;
        this.imageUrl = imageUrl;
        this.type = type;
        this.mShareListener = mShareListener;
    }

    public void setShareData(String newid, String title, String desp, String url, String imageUrl, String type, UMShareListener mShareListener) {
        this.newid = newid;
        this.title = title;
        this.desc = desp;
        this.url = url;
        this.imageUrl = imageUrl;
        this.type = type;
        this.mShareListener = mShareListener;
    }

    /**
     * Also sets fileType, which decides whether showShareLocal shows the group entry.
     */
    public void setShareData(String newid, String title, String desp, String url, String imageUrl, String type, int fileType, UMShareListener mShareListener) {
        this.newid = newid;
        this.title = title;
        this.desc = desp;
        this.url = url;
        this.imageUrl = imageUrl;
        this.type = type;
        this.fileType = fileType;
        this.mShareListener = mShareListener;
    }

    /**
     * The only setter that stores taskId.
     */
    public void setShareData(String newid, String title, String desp, String url, String imageUrl, String type, String taskId, int fileType, UMShareListener mShareListener) {
        this.newid = newid;
        this.title = title;
        this.desc = desp;
        this.url = url;
        this.imageUrl = imageUrl;
        this.type = type;
        this.taskId = taskId;
        this.fileType = fileType;
        this.mShareListener = mShareListener;
    }

    @Override
    public void show() {
        // The guard keeps the window setup from running again on a repeated show(). Attributes are
        // applied after super.show() so that the window is set up, giving a full-width sheet at
        // the bottom with 30px side and bottom padding.
        if (!isShowing()) {
            super.show();
            Window window = getWindow();
            window.getDecorView().setPadding(30, 0, 30, 30);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Every share target dismisses the sheet before sharing, while copy and ad clicks leave it
        // open. Copy places the raw url on the clipboard, not the rewritten link that doShare
        // builds.
        switch (v.getId()) {
            case R.id.ll_share_wx:
                dismiss();
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_share_sina:
                dismiss();
                doShare(SHARE_MEDIA.SINA);
                break;
            case R.id.ll_share_qq:
                dismiss();
                doShare(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_share_local:
                dismiss();
                doShareLocal();
                break;
            case R.id.ll_share_group:
                dismiss();
                doShareGroup();
                break;
            case R.id.ll_share_wx_pyq:
                dismiss();
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_share_copy:
                ClipboardManager copy = (ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(url);
                ToastUtil.show("已复制到剪切板");
                break;
            case R.id.textview_cancle:
                dismiss();
                break;
            case R.id.ll_share_ad:
                if (beans != null) UiNavigateUtil.startAdActivity(activity, beans);
                break;
            default:
                break;
        }
    }

    public void showShareLocal() {
        // Call this after a setter has stored fileType. The group entry is hidden for fileType 0.
        // Otherwise it is shown when the cached localityCenterId is empty or "1" and hidden for
        // any other value. The forward entry is always made visible.
        if (fileType == 0) {
            ll_share_group.setVisibility(View.GONE);
        } else {
            ll_share_group.setVisibility(View.VISIBLE);
            ll_share_group.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("localityCenterId"))) {
                ll_share_group.setVisibility(View.VISIBLE);
            } else if (CacheManager.getInstance().readNewByPageFlag("localityCenterId").equals("1")) {
                ll_share_group.setVisibility(View.VISIBLE);
            } else {
                ll_share_group.setVisibility(View.GONE);
            }
        }

        ll_share_local.setVisibility(View.VISIBLE);
    }

    public void doShareGroup() {
        // Logged-out users only see a toast here, while doShareLocal opens the login screen
        // instead.
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
        } else {
            String img = "";
            if (!StringUtils.isEmpty(imageUrl)) {
                // Only the first comma-separated image is passed, so "a.jpg,b.jpg" gives "a.jpg".
                // When the split yields no parts, as with a string of only commas, the whole
                // string is used.
                if (imageUrl.split(",").length > 0) {
                    img = imageUrl.split(",")[0];
                } else {
                    img = imageUrl;
                }
            }
            GroupChatActivity.getShareInstance(activity, newid, title, desc, img, fileType);
        }
    }

    public void doShareLocal() {
        // When the user is logged in, receiveTask is sent first if taskId is set, and then
        // ForwardActivity receives the full imageUrl.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(activity);
        } else {
            if (!StringUtils.isEmpty(taskId)) receiveTask();
            ForwardActivity.getInstance(activity, newid, imageUrl, title);
        }
    }

    public void doShare(SHARE_MEDIA shareMedia) {
        // An empty description falls back to the title, and this overwrite stays in the field for
        // later shares.
        if (StringUtil.isEmpty(desc)) {
            desc = title;
        }
        String localityUrl;
        // Without a cached systemId_5 base, the url is used as it is.
        if (StringUtil.isEmpty(CacheManager.getInstance().readNewByPageFlag("systemId_5"))) {
            localityUrl = url;
        } else if (url.contains("http://news.example/city/hotnews")) {
            localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_5") + HttpUrl.getShareUrl();
            //从第5段开始依次拼接原地址的路径
            String[] urls = url.split("/");
            if (urls.length > 5) {
                for (int n = 5; n < urls.length; n++) {
                    localityUrl += "/" + urls[n];
                }
            }
        } else {
            localityUrl = url;
        }
        // The share marker is appended with "&" in every branch, and the marked url is the one
        // that is logged, reported and counted.
        localityUrl += "&isShare=1";
        Log.e("shareurl", localityUrl);

        UMWeb web = new UMWeb(localityUrl);
        web.setTitle(title);//标题
        // The thumbnail is the launcher icon when there is no image; otherwise it is the first
        // entry of a comma-separated list, or the whole string when there is no comma.
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));  //缩略图
        } else {
            if (imageUrl.contains(",")) {
                String[] imageUrls = imageUrl.split(",");
                web.setThumb(new UMImage(activity, imageUrls[0]));  //缩略图
            } else {
                web.setThumb(new UMImage(activity, imageUrl));  //缩略图
            }
        }
        // pf is the platform label sent to shareCount; WEIXIN and any media not listed below keep
        // the default WeChat label.
        String pf = "微信";
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            pf = "朋友圈";
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            pf = "微博";
        } else if (shareMedia == SHARE_MEDIA.QQ) {
            pf = "QQ";
        }
        web.setDescription(desc);//描述
        // The share is dispatched with mShareListener as the callback, and the report, task and
        // count calls below run right after it without waiting for that callback.
        new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(mShareListener).share();
        //分享上报
        ReportActionUtils.shareLog(activity.getClass().getSimpleName(), localityUrl, title, shareMedia.getName(), desc);
        if (!StringUtils.isEmpty(taskId)) receiveTask();
        commonPresenter.shareCount(newid, pf, type, localityUrl);
    }

    private void receiveTask() {
        // The request carries the fixed service name, the current taskId and empty remarks. The
        // response is parsed for a status, but neither success nor failure changes any state here.
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "receiveTask");
        params.put("taskId", taskId);
        params.put("remarks", "");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (StringUtils.isEmpty(jsonData)) {
                    } else {

                        JSONObject jsonObject = new JSONObject(jsonData);
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                        }
                    }
                } catch (java.lang.Exception e) {
                }
            }

            @Override
            public void failure(String error) {
            }
        };
        httpProxy.receiveTask(params, callback);
    }


    @Override
    public void onItemClick(int position) {
        // Items are matched by their exact display name ("夜间模式" for night mode, "字体设置" for font
        // setting), and any other name is ignored. Since setNight renames the item, the name shown
        // at that moment decides which case is hit.
        switch (hisList.get(position).getServiceName()) {
            case "夜间模式":
                setNight(position);
                break;
            case "字体设置":
                showShowFontDlg();
                break;
        }

    }

    private void setNight(int position) {
        // From API 23 on, brightness is changed only when the app may write system settings.
        // Otherwise the write-settings screen for this package is opened and the sheet stays open.
        // Brightness at or below 30 is raised to 80 and the label is set to night mode; above 30
        // it drops to 10 and the label becomes day mode ("日间模式").
        if (Build.VERSION.SDK_INT >= 23) {
            boolean b = Settings.System.canWrite(activity);
            if (b) {
                if (BrightnessUtils.getScreenBrightness(activity) <= 30) {
                    BrightnessUtils.setScreenBrightness(activity, 80);
                    hisList.get(position).setServiceName("夜间模式");
                } else {
                    BrightnessUtils.setScreenBrightness(activity, 10);
                    hisList.get(position).setServiceName("日间模式");
                }
                adapter.notifyDataSetChanged();
                dismiss();
            } else {
                ToastUtil.show("请先打开系统设置...");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // ACTION_MANAGE_WRITE_SETTINGS targets one app through a "package:" URI.
                intent.setData(Uri.parse("package:" + ContextUtil.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } else {
            // Below API 23 no permission check is made, and the same toggle applies directly.
            if (BrightnessUtils.getScreenBrightness(activity) <= 30) {
                BrightnessUtils.setScreenBrightness(activity, 80);
                hisList.get(position).setServiceName("夜间模式");
            } else {
                BrightnessUtils.setScreenBrightness(activity, 10);
                hisList.get(position).setServiceName("日间模式");
            }
            adapter.notifyDataSetChanged();
            dismiss();
        }
    }

    private void showShowFontDlg() {
        // A single-choice picker of the three sizes, whose buttons only close it;
        // autoDismiss(false) keeps it from closing on its own.
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(activity);
        // 设置对话框标题
        mBuilder.title("选择字体大小");
        // 设置标题居中
        mBuilder.titleGravity(GravityEnum.CENTER);
        // 设置title字体颜色
        mBuilder.titleColor(Color.parseColor("#000000"));

        mBuilder.items(fonts);
        mBuilder.autoDismiss(false);
        mBuilder.widgetColor(Color.RED);
        mBuilder.positiveText("确定");
        mBuilder.negativeText("取消");

        // 负向按钮
        mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // 正向按钮
        mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        // 设置item
        mBuilder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView,
                                       int which, CharSequence text) {
                if (!TextUtils.isEmpty(text)) {
                        // The chosen display name itself is what gets saved.
                        saveFontSize2Sp((String) text);
                }
                return false;
            }
        });

        fontDialog = mBuilder.build();
        // Maps the stored name to an index: small gives 2, large gives 0, and anything else,
        // including nothing stored yet, gives medium at 1.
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

    private void saveFontSize2Sp(String text) {
        // The size is stored by its display name, which getFontSizeName later returns for the
        // preselection above.
        System.out.println("========= " + text);
        PreferenceHelper.setFontSize(text);
    }


}
