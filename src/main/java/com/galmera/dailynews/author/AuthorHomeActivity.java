/*
 * Shows one user's home page: profile counts, follow and friend state, recent visitor avatars,
 * recommended mini-program icons, the user's columns as swipeable tabs, and an optional bottom
 * service menu that can switch to a text bar for direct IM messages. onCreate reads userId and
 * userName from saved state or the intent, chooses the own-profile or other-profile header, wires
 * the views, and fires several independent HTTP requests whose callbacks fill the views in
 * whatever order they return. onResume and onReceive call loadCreater, which refreshes the profile
 * and then calls loadColumn, so the column tabs are rebuilt on each refresh. The fields userId,
 * yidahaoId, photoUrl, identifyInfo and isFollow carry state between these callbacks and the click
 * handlers.
 */
package com.galmera.dailynews.author;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.sendtion.xrichtext.GlideApp;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.author.entity.MenuEntity;
import com.galmera.dailynews.author.entity.VisitRecordBean;
import com.galmera.dailynews.content.DetailsSmallAdapter;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.content.entity.RecommendSmallsBean;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.follow.FollowAndFansActivity;
import com.galmera.dailynews.group.GroupChatActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.PrivateChatActivity;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.message.DirectMessageBean;
import com.galmera.dailynews.poplist.PopListAdapter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.util.AddSmallLogUtil;
import com.galmera.dailynews.util.AnimationUtil;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.QRCodeUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.encode.CodeCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Through MessageInterface, each pushed message reaches onReceive and refreshes the page. Through
 * DetailsSmallAdapter.OnItemClickListener, taps in the horizontal mini-program list reach
 * onItemClick. The View.OnClickListener and fragment-interaction callbacks have empty bodies.
 */
public class AuthorHomeActivity extends BasicActivity implements MessageInterface,
        View.OnClickListener, CountryAllFragment.OnFragmentInteractionListener, DetailsSmallAdapter.OnItemClickListener {

    /**
     * Filled from the profile response's identifyInfo; empty means the user shows as unverified.
     * initColoumFragment passes it to every CountryAllFragment, so it holds whatever value was set
     * when the column request returns.
     */
    private String identifyInfo = "";

    /**
     * 显示文章界面
     */
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * colums and fragments are the same list objects handed to BizPagerAdapter in onCreate. They
     * are cleared and refilled in place, never replaced, so the adapter always reads their current
     * contents.
     */
    private BizPagerAdapter adapter;
    private ArrayList<Colum> colums;
    private ArrayList<MenuEntity> menuEntity;
    private ArrayList<BizListFragment> fragments;
    /**
     * Scratch wrapper around whichever tab custom view was styled last. It is rebuilt on every tab
     * select and unselect, and for each tab in initColoumFragment.
     */
    ViewHolder holder;
    /**
     * onCreate makes exactly one of these visible: ll_personl when userId equals the logged-in
     * business user id, ll_other in every other case.
     */
    private LinearLayout ll_other, ll_personl;
    private TextView btn_edit, btn_renzheng, btn_msg;
    private CircleImageView icon_head, icon_head1;

    //顶部用户信息
    private String userId;
    /**
     * Starts from the intent or saved state. It is replaced by the nickName from the profile
     * response and then saved in onSaveInstanceState.
     */
    private String userName;
    private TextView txt_userName;
    private TextView btn_follow;
    private TextView btn_friend;
    private TextView txt_ttnum;
    private TextView txt_gznum;
    private TextView txt_fsnum;
    private TextView txt_hznum;
    private TextViewDrawable txt_renzheng;
    private TextView txt_jianjie;
    private LinearLayout ll_followme, ll_fans;
    /**
     * Raw article count from the profile response, kept as an int alongside the formatted text in
     * txt_ttnum.
     */
    private int toutiao;
    /**
     * Second follow label. It is set to the same 关注 or 已关注 text as btn_follow in loadCreater, and
     * in followMe outside night mode.
     */
    private TextView gz_bottom;
    private View line1;
    private TextView txt_empty;
    private ImageView img_v;
    /**
     * Single IM conversation with the viewed user. loadMessage creates it, keyed by userId with
     * every '-' removed. sendMessage needs it to be non-null.
     */
    private Conversation mConv;
    private ImageView img_input;
    private LinearLayout ll_bottom_input;
    private LinearLayout ll_bottom_menu;
    private TextView btn_release;
    private EditText edit_text;
    private ImageView img_more;
    private LinearLayout ll_visit;
    private RelativeLayout rl_visit;

    /**
     * Every pushed message refreshes the profile, whatever msg and content hold, and through
     * loadCreater also the column tabs.
     */
    @Override
    public void onReceive(String msg, String content) {
        loadCreater();
    }

    //点击底部线上服务
    private LinearLayout ll_menu;
    /**
     * onCreate's friend check hides or shows btn_friend. This icon is switched back to the
     * add-friend image after a successful delete.
     */
    private ImageView img_isFriend;

    /**
     * Sends the rmh* reports. Each report is keyed by yidahaoId and the logged-in business user
     * id, and is only sent when yidahaoId is non-empty.
     */
    private CommonPresenter commonPresenter;
    /**
     * Screen width in pixels, read once in onCreate. showSmall uses it to cap each mini-program
     * icon at a quarter of the screen width.
     */
    private int screenWidth;

    /**
     * ButterKnife binds this handler to btn_zxing. That only works because ButterKnife.bind runs
     * after setContentView in onCreate.
     */
    @OnClick(R.id.btn_zxing)
    void click(View view) {
        getZxing();
    }

    private void getZxing() {
        initDialog();
    }

    /**
     * Builds a dialog that shows this user's QR code, plus a text that opens the scanner. The QR
     * bitmap is only built once Glide has loaded photoUrl, so the dialog appears first and the
     * code is filled in later. photoUrl is the value loadCreater has stored by the time the dialog
     * opens.
     */
    private void initDialog() {
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this, R.style.BaseDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.base_dialog_zxing,null);
        alterDiaglog.setView(view);
        AlertDialog dialog = alterDiaglog.create();
        dialog.setCancelable(true);
        ImageView iv_image_zxing = (ImageView) view.findViewById(R.id.iv_image_zxing);
        TextView tv_zxing = (TextView) view.findViewById(R.id.tv_zxing);
        tv_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner starts with startActivityForResult under REQUEST_CODE_SCAN. The
                // result comes back in onActivityResult, and only the codedContent extra is read
                // there.
                Intent intent = new Intent(AuthorHomeActivity.this, CaptureActivity.class);
                /*ZxingConfig是配置类
                 *可以设置是否播放提示音、震动、扫描框颜色等
                 * */
                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(true);//是否播放扫描声音
                config.setShake(true);//是否震动
                config.setDecodeBarCode(true);//是否扫描条形码
                config.setReactColor(R.color.colorAccent);//设置扫描框四个角的颜色
                config.setFrameLineColor(R.color.colorAccent);//设置扫描框边框颜色
                config.setScanLineColor(R.color.colorAccent);//设置扫描线的颜色
                config.setFullScreenScan(false);//是否全屏扫描
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });
        Glide.with(this).load(photoUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The avatar is used as a BitmapDrawable so its bitmap can serve as the logo. A
                // 400x400 code is generated for HttpUrl.ZXING_SHARE followed by userId, and
                // QRCodeUtil.addLogo then overlays the same avatar bitmap.
                BitmapDrawable bd = (BitmapDrawable) resource;
                Bitmap mBitmap = CodeCreator.createQRCode(HttpUrl.ZXING_SHARE + userId, 400, 400,
                        bd.getBitmap());
                iv_image_zxing.setImageBitmap(QRCodeUtil.addLogo(mBitmap, bd.getBitmap()));
            }
        });
        dialog.show();
    }

    /**
     * Request code that onActivityResult matches to tell scanner results apart from other activity
     * results.
     */
    private static final int REQUEST_CODE_SCAN = 1;


    /**
     * 小程序
     */
    private ImageView image_small1, image_small2, image_small3, image_small4;
    private ImageView close1, close2, close3, close4;
    private RecyclerView recycler_small;
    /**
     * Backing list for smallAdapter. getHomeSmall refills it in place, and onItemClick indexes
     * into it by adapter position.
     */
    private List<RecommendSmallsBean.RecommendSmalls> smallsList;
    private DetailsSmallAdapter smallAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any read of the flag inside the base onCreate already sees
        // false.
        isSwipe = false;
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused view stays visible when the keyboard opens,
        // instead of resizing the layout, so the bottom text bar stays in view.
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // setTheme only affects views inflated after it is called, so the theme must be applied
        // before setContentView.
        updateTheme();
        setContentView(R.layout.activity_author_home);
        ButterKnife.bind(this);
        commonPresenter = new CommonPresenter(this);
        screenWidth = CommonUtil.getScreenWidth(this);
        // initView must run before the userId branch below, because txt_userName, ll_personl and
        // ll_other are found there.
        initView();

        Intent intent = getIntent();
        //获取用户id
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
            userName = savedInstanceState.getString("userName");
        } else {
            userId = intent.getStringExtra("userId");
            userName = intent.getStringExtra("userName");
        }
        // Only the presence of the follow extra matters, not its value. When it is present,
        // loadCreater sends a follow request whenever the profile says the user is not yet
        // followed.
        if (intent.hasExtra("follow")) {
            isFollow = true;
        }
        if (StringUtils.isEmpty(userName)) {
            txt_userName.setText("未知");
        } else {
            txt_userName.setText(userName);
        }

        // A null userId counts as someone else's page. Only other-profile pages call visitSave, so
        // viewing your own page records no visit.
        if (userId != null && userId.equals(LoginKeyUtil.getBizUserId())) {
            ll_personl.setVisibility(View.VISIBLE);
            ll_other.setVisibility(View.GONE);
        } else {
            ll_personl.setVisibility(View.GONE);
            ll_other.setVisibility(View.VISIBLE);
            visitSave();
        }
        colums = new ArrayList<>();
        menuEntity = new ArrayList<>();

        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);

        fragments = new ArrayList<>();

        adapter = new BizPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // The TabLayout is linked to the pager first and follows the pager's adapter. Tabs appear
        // once the adapter is set and are rebuilt whenever initColoumFragment calls
        // notifyDataSetChanged.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);

        // Must come after tab_layout is assigned above, because initViewEvent adds the tab
        // selection listener to it.
        initViewEvent();

        // These requests are independent and their callbacks can arrive in any order. None of them
        // waits for loadCreater, which first runs in onResume.
        checkRMH();
        // The viewed user's id is what is sent, under the key userId, even though the parameter is
        // named contentId.
        getRecommendSmalls(userId);
        loadIsRealName();

        loadVisitRecord();

        loadMessage();
        // The friend check needs a logged-in user. onResume repeats it, so the button state
        // refreshes after returning from login.
        if (LoginKeyUtil.isLogin()) {
            http_judgeIsFriend();
        }
    }

    /**
     * 获取文章页推荐小程序
     * @param contentId
     */
    public void getRecommendSmalls(String contentId) {
        // Only status "200" is parsed into RecommendSmallsBean. Other statuses, JSON errors and
        // network failures change nothing, so the mini-program slots keep their previous state.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        RecommendSmallsBean baseBean = gson.fromJson(jsonData, RecommendSmallsBean.class);
                        getHomeSmall(baseBean);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void failure(String s) {
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", contentId);
        httpProxy.getHomeRecommendSmalls(params, callback);
    }

    /**
     * 根据数据显示小程序图标
     * @param smallServiceEntity
     */
    private void getHomeSmall(RecommendSmallsBean smallServiceEntity) {
        // The item count picks the display. One to three items go into the fixed slots in order,
        // item n into slot n. More than three go into the horizontal recycler. None, or a null
        // list, hides the recycler. For example, two items fill image_small1 and image_small2 and
        // leave slots 3 and 4 untouched. Any exception is swallowed.
        try {
            if (smallServiceEntity.getData() != null && smallServiceEntity.getData().size() > 0 && smallServiceEntity.getData().size() < 4) {
                recycler_small.setVisibility(View.GONE);
                int num = 0;
                for (RecommendSmallsBean.RecommendSmalls n : smallServiceEntity.getData()) {
                    num += 1;
                    if (num == 1) {
                        showSmall(image_small1,n,close1);
                    } else if (num == 2) {
                        showSmall(image_small2,n,close2);
                    } else if (num == 3) {
                        showSmall(image_small3,n,close3);
                    } else if (num == 4) {
                        showSmall(image_small4,n,close4);
                    }
                }
            } else if (smallServiceEntity.getData() != null && smallServiceEntity.getData().size() > 3) {
                // The list is refilled in place so the adapter keeps its reference to smallsList.
                // notifyDataSetChanged is then needed for the recycler to redraw.
                smallsList.clear();
                smallsList.addAll(smallServiceEntity.getData());
                smallAdapter.notifyDataSetChanged();
                recycler_small.setVisibility(View.VISIBLE);
            } else if (smallServiceEntity.getData() == null || smallServiceEntity.getData().size() == 0) {
                recycler_small.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示小程序图标
     * @param imageView
     * @param small 小程序
     * @param close 关闭图标
     */
    private void showSmall(ImageView imageView,
                           RecommendSmallsBean.RecommendSmalls small,ImageView close) {

        // Shows the slot, then sets up up to two independent timers and loads the icon. If
        // getTimingShowCloseBtn is non-zero, the close button appears after that many seconds.
        // Otherwise it appears at once only when getIsClose is 1.
        imageView.setVisibility(View.VISIBLE);
        //关闭按钮显示倒计时
        if (small.getTimingShowCloseBtn() != 0) {
            // The timer length is seconds times 1000 ms, so a value of 3 gives 3000 ms. The 10 ms
            // tick interval has an empty onTick, so only onFinish has an effect.
            CountDownTimer timer = new CountDownTimer(small.getTimingShowCloseBtn() * 1000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    //倒计时时间到时显示关闭按钮
                    close.setVisibility(View.VISIBLE);
                }
            };
            timer.start();
        } else if (small.getIsClose() == 1) {
            close.setVisibility(View.VISIBLE);
        }

        //小程序关闭倒计时
        if (small.getTimingSmallProgramClose() != 0) {
            // Separate auto-close timer: after getTimingSmallProgramClose seconds it hides both
            // the icon and its close button, whether or not the close button was ever shown.
            CountDownTimer timer = new CountDownTimer(small.getTimingSmallProgramClose() * 1000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    //倒计时时间到时隐藏关闭按钮和小程序
                    close.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            };
            timer.start();
        }

        // The icon is loaded once as a raw bitmap only to size the slot, and GlideUtil then loads
        // the same URI into the view for display. The slot keeps the bitmap's pixel size unless it
        // is wider than a quarter of the screen. The error drawable covers failed loads.
        GlideApp.with(imageView.getContext()).asBitmap().load(UriUtil.checkUri(small.getIconUrl()))
                .error(R.mipmap.def_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int widht = resource.getWidth();
                        int height = resource.getHeight();
                        // Wide icons are scaled down keeping their aspect ratio. For example, with
                        // screenWidth 1080 the cap is 270: a 540x300 icon gives multiple
                        // 540*4/1080 = 2.0, so the slot becomes 270x150. A 200px-wide icon stays
                        // at its own size.
                        if(widht > screenWidth/4){
                            float multiple = (float) (widht * 4)/screenWidth;
                            widht = screenWidth/4;
                            height = (int)(height / multiple);
                        }
                        // The cast requires every image_small slot to sit directly inside a
                        // ConstraintLayout; any other parent makes it throw ClassCastException.
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                        params.width = widht;
                        params.height = height;
                        imageView.setLayoutParams(params);
                    }
                });
        GlideUtil.with(UriUtil.checkUri(small.getIconUrl()), imageView);
        // Only authorityType "2" opens a web page or group chat; any other type does nothing on
        // tap. onItemClick repeats this same logic for items in the recycler.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //2为跳转h5
                String authorityType = small.getAuthorityType();
                if (authorityType.equals("2")) {
                    String url = small.getH5Url();
                    // An H5 address containing 群组 opens the group chat for this item's id and
                    // title instead of any web page.
                    if (url != null && url.contains("群组")) {//加入群组
                        GroupChatActivity.getInstance(AuthorHomeActivity.this, small.getId(), small.getTitle());
                    } else {
                        if (!StringUtils.isEmpty(url)) {
                            // App parameters are appended with '&' when the address already has a
                            // query and with '?' otherwise. They carry the logged-in user id, app
                            // version, device type 1, an empty columId, the item id, the last
                            // stored location, the user type (defaulting to "0" when empty), the
                            // nickname and the phone. For example, a.html?x=1 becomes
                            // a.html?x=1&open=app...
                            if (url.contains("?")) {
                                url += "&open=app&userId=" + LoginKeyUtil.getBizUserId()
                                        + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                        + "&columId=&deviceType=1&contentId="+
                                        small.getId()+"&longitude="+String.valueOf(LocationUtils.longitudeValue)+
                                        "&latitude="+String.valueOf(LocationUtils.latitudeValue)
                                        +"&userType="+(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType())
                                        + "&nickname="+
                                        LoginKeyUtil.getUserName()+"&userPhone="+ LoginKeyUtil.getUserMobile();
                            } else {
                                url += "?open=app&userId=" + LoginKeyUtil.getBizUserId()
                                        + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                        + "&columId=&deviceType=1&contentId="+
                                        small.getId()+"&longitude="+String.valueOf(LocationUtils.longitudeValue)+
                                        "&latitude="+String.valueOf(LocationUtils.latitudeValue)
                                        +"&userType="+(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType())
                                        + "&nickname="+
                                        LoginKeyUtil.getUserName()+"&userPhone="+ LoginKeyUtil.getUserMobile();
                            }
                        }
                        // The share address gets the same suffix by the same '?' or '&' rule. An
                        // empty url or shareUrl is passed on unchanged.
                        String shareUrl = small.getShareUrl();
                        if (!StringUtils.isEmpty(shareUrl)) {
                            if (shareUrl.contains("?")) {
                                shareUrl += "&open=app&userId=" + LoginKeyUtil.getBizUserId()
                                        + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                        + "&columId=&deviceType=1&contentId="+
                                        small.getId()+"&longitude="+String.valueOf(LocationUtils.longitudeValue)+
                                        "&latitude="+String.valueOf(LocationUtils.latitudeValue)
                                        +"&userType="+(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType())
                                        + "&nickname="+
                                        LoginKeyUtil.getUserName()+"&userPhone="+ LoginKeyUtil.getUserMobile();
                            } else {
                                shareUrl += "?open=app&userId=" + LoginKeyUtil.getBizUserId()
                                + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                + "&columId=&deviceType=1&contentId="+
                                small.getId()+"&longitude="+String.valueOf(LocationUtils.longitudeValue)+
                                "&latitude="+String.valueOf(LocationUtils.latitudeValue)
                                +"&userType="+(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType())
                                + "&nickname="+
                                LoginKeyUtil.getUserName()+"&userPhone="+ LoginKeyUtil.getUserMobile();
                            }
                        }

                        // The open is logged through AddSmallLogUtil before the web screen starts.
                        new AddSmallLogUtil().addSmallLog(small.getId(), small.getTitle(), "", "",
                                "1", "1");

                        // SimpleWebActivity receives the page and share data, with type "4" and
                        // the item id as contentId.
                        Intent intent = new Intent(AuthorHomeActivity.this, SimpleWebActivity.class);
                        intent.putExtra("title", small.getTitle());
                        intent.putExtra("url", url);
                        intent.putExtra("shareUrl", shareUrl);
                        intent.putExtra("shareTitle", small.getShareTitle());
                        intent.putExtra("isShareClose", small.getIsShareClose());
                        intent.putExtra("shareImgUrl", small.getShareImgUrl());
                        intent.putExtra("type", "4");
                        intent.putExtra("contentId", small.getId());
                        startActivity(intent);
                        // The report uses the raw getH5Url value, not the address with the app
                        // parameters appended.
                        ReportActionUtils.gotoService(small.getKeyWords(), small.getH5Url());
                    }
                }
            }
        });

    }

    /**
     * 记录访问用户
     */
    private void visitSave() {
        // Records that the logged-in business user visited this home page. The response is only
        // logged, and failures are ignored.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("loadVisitRecord",jsonData);
            }

            @Override
            public void failure(String s) {

            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("homeUser", userId);
        params.put("visitUser", LoginKeyUtil.getBizUserId());
        httpProxy.visitSave(params, callback);
    }

    /**
     * 获得用户访问记录
     */
    private void loadVisitRecord() {
        // Asks for page 1 of this page's visitors. A status "200" response has its data object
        // parsed into VisitRecordBean, and the rows go to addVisitView. Any exception, including a
        // null rows list, is printed, and the visitor strip keeps its previous state.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("loadVisitRecord",jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if (object.getString("status").equals("200")) {
                        String data = object.getString("data");
                        final VisitRecordBean weatherBean = new Gson().fromJson(data, VisitRecordBean.class);
                        addVisitView(weatherBean.getRows());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("homeUser", userId);
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("page", "1");
        httpProxy.loadVisitRecord(params, callback);
    }

    /**
     * 显示到访客
     * @param list 数据
     */
    public void addVisitView(final List<VisitRecordBean.VisitRecord> list) {
        // An empty list hides the whole visitor row. Otherwise at most nine avatars are shown:
        // fewer than 10 visitors shows them all, and 10 or more shows the first 9. For example, 12
        // visitors give 9 avatars. A black 14px TextView is added after the avatars.
        if (list.size() == 0) {
            rl_visit.setVisibility(View.GONE);
        } else {
            rl_visit.setVisibility(View.VISIBLE);
            // The strip is cleared first, so calling this again does not stack a second set of
            // avatars.
            ll_visit.removeAllViews();
            CircleImageView img;
            int width = getResources().getDimensionPixelSize(R.dimen.margin_30dp);
            int margin = getResources().getDimensionPixelSize(R.dimen.margin_5dp);
            TextView textView = new TextView(AuthorHomeActivity.this);

            if (list.size() < 10) {
                for (int i = 0; i < list.size(); i++) {
                    VisitRecordBean.VisitRecord bean = list.get(i);
                    img = (CircleImageView) View.inflate(AuthorHomeActivity.this,R.layout.itme_visit_image,null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
                    // Each avatar is a margin_30dp square. Every avatar except the first gets a
                    // margin_5dp left margin, so the spacing only falls between avatars.
                    if (i != 0) {
                        params.leftMargin = margin;
                    }
                    GlideUtil.with(bean.getPhoto(), img);
                    img.setLayoutParams(params);
                    ll_visit.addView(img);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an avatar opens that visitor's own home page, using the
                            // visitor's id and nickname.
                            UiNavigateUtil.startAuthorActivity(AuthorHomeActivity.this, bean.getVisitUser(), bean.getNickName());
                        }
                    });
                }
            } else {
                for (int i = 0; i < 9; i++) {
                    VisitRecordBean.VisitRecord bean = list.get(i);
                    img = (CircleImageView) View.inflate(AuthorHomeActivity.this,R.layout.itme_visit_image,null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
                    if (i != 0) {
                        params.leftMargin = margin;
                    }
                    GlideUtil.with(bean.getPhoto(), img);
                    img.setLayoutParams(params);
                    ll_visit.addView(img);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiNavigateUtil.startAuthorActivity(AuthorHomeActivity.this, bean.getVisitUser(), bean.getNickName());
                        }
                    });
                }
            }

            textView.setTextColor(getResources().getColor(R.color.black));
            int size = App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.textsiz_14px);
            textView.setTextSize(Float.valueOf(size));
            ll_visit.addView(textView);

            // The strip and the more arrow both open VisitRecordActivity for this userId. Avatars
            // have their own click handlers, so a tap on an avatar opens that visitor's page
            // instead of the list.
            ll_visit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AuthorHomeActivity.this, VisitRecordActivity.class);
                    intent.putExtra("userId",userId);
                    startActivity(intent);
                }
            });

            img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AuthorHomeActivity.this, VisitRecordActivity.class);
                    intent.putExtra("userId",userId);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void updateTheme() {
        // The stored theme preference, 0 to 3, picks both the style and the text color that
        // currThemeColor gives to the selected tab. Any other value leaves the theme as it is.
        // currThemeColor is only changed on Lollipop and later; ColorUiUtil then recolors the
        // views already in the decor view.
        int theme = PreferenceHelper.getInt("theme", 0);
        if (theme == 0) {
            getApplication().setTheme(R.style.AppTheme);
            setTheme(R.style.AppTheme);
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    currThemeColor = R.color.colorPrimary_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 1) {
            getApplication().setTheme(R.style.AppTheme_blue);
            setTheme(R.style.AppTheme_blue);
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    currThemeColor = R.color.color_theme_blue_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 2) {
            getApplication().setTheme(R.style.AppTheme_green);
            setTheme(R.style.AppTheme_green);
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    currThemeColor = R.color.color_theme_green_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (theme == 3) {
            getApplication().setTheme(R.style.AppTheme_orange);
            setTheme(R.style.AppTheme_orange);
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    currThemeColor = R.color.color_theme_orange_text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
    }

    private void loadMessage() {
        if (userId != null) {
            // Every '-' is stripped from userId to form the IM user name. The btn_msg handler
            // strips it the same way, so private chat and this conversation refer to the same
            // account.
            Log.e("userId----",userId.replace("-", ""));
            // An existing single conversation under App.mTargetAppKey is reused; only when none is
            // found is a new one created. When userId is null, mConv stays null and onResume tries
            // again.
            mConv = JMessageClient.getSingleConversation(userId.replace("-", ""), App.mTargetAppKey);
            if (mConv == null) {
                mConv = Conversation.createSingleConversation(userId.replace("-", ""), App.mTargetAppKey);
            }
        }
    }

    /**
     * 获取用户认证情况
     */
    private void loadIsRealName() {
        // No user id is sent with this request. Status "200" marks the verify button 已认证 and makes
        // it unclickable. Any other status, a JSON error or a network failure turns it into a
        // clickable 申请认证 button with the red background.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.i("realname===", jsonData);
                try {
                    JSONObject jsonObject=new JSONObject(jsonData);
                    String status=jsonObject.getString("status");
                    if("200".equals(status)){
                        btn_renzheng.setBackgroundResource(R.drawable.shape_renzheng_bg);
                        btn_renzheng.setText("已认证");
                        btn_renzheng.setClickable(false);
                    }else{
                        btn_renzheng.setText("申请认证");
                        btn_renzheng.setBackgroundResource(R.drawable.shape_4_radius_red);
                        btn_renzheng.setClickable(true);
                    }
                } catch (JSONException e) {
                    btn_renzheng.setText("申请认证");
                    btn_renzheng.setBackgroundResource(R.drawable.shape_4_radius_red);
                    btn_renzheng.setClickable(true);
                }
            }
            @Override
            public void failure(String s) {
                btn_renzheng.setText("申请认证");
                btn_renzheng.setBackgroundResource(R.drawable.shape_4_radius_red);
                btn_renzheng.setClickable(true);
            }
        };
        httpProxy.getVerifyRealName(callback);
    }

    public void checkRMH() {
        // Reads data.yidahaoId, stores it in CacheManager under "yidahaoId", and loads the bottom
        // menu only when it is non-empty. A missing data or yidahaoId key throws JSONException,
        // which is printed, so no menu appears. This callback does not set the yidahaoId field;
        // loadCreater does.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(jsonData).getJSONObject("data");
                    if (dataJson != null) {
                        String yidahaoId = dataJson.getString("yidahaoId");
                        CacheManager.getInstance().saveNewByPageFlag("yidahaoId", yidahaoId);
                        if (!StringUtils.isEmpty(yidahaoId)) {
                            getBottomMenu(yidahaoId);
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
        httpProxy.rmhCheck(callback, params);
    }

    private void getBottomMenu(String code) {

        // Builds the bottom menu row. First comes a chat icon that switches to the text bar, then,
        // for each top-level item, a thin divider followed by an equally weighted label. Labels
        // with sub-items get the menu icon on their left. The code is sent as fromUserName.
        HashMap<String, String> params = new HashMap<>();
        params.put("fromUserName", code);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    JSONArray json = jsonObject.optJSONArray("data");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        final ArrayList<MenuEntity.OneMenu> tmp = gson.fromJson(json.toString(),
                                new TypeToken<ArrayList<MenuEntity.OneMenu>>() {
                                }.getType());

                        // An empty menu list, like a non-"200" status, hides the menu row.
                        if (tmp.size() > 0) {
                            ll_bottom_menu.setVisibility(View.VISIBLE);
                            int draw = getResources().getDimensionPixelSize(R.dimen.margin_14dp);
                            ImageView imageView = new ImageView(AuthorHomeActivity.this);
                            LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.margin_46dp),
                                    getResources().getDimensionPixelSize(R.dimen.margin_46dp));
                            imageView.setLayoutParams(paramsImg);
                            imageView.setImageResource(R.mipmap.liaotian);
                            int padd = getResources().getDimensionPixelSize(R.dimen.margin_8dp);
                            int margin = getResources().getDimensionPixelSize(R.dimen.margin_8dp);
                            int width = getResources().getDimensionPixelSize(R.dimen.height_1dp);
                            int left = getResources().getDimensionPixelSize(R.dimen.margin_10dp);
                            imageView.setPadding(padd, padd, padd, padd);
                            // ll_menu is appended to, never cleared. The only path here is
                            // checkRMH, which runs once from onCreate.
                            ll_menu.addView(imageView);

                            final Drawable drawable = getResources().getDrawable(R.mipmap.caidan);
                            // setCompoundDrawables draws the drawable at its own bounds, so they
                            // are fixed here to a margin_14dp square before use.
                            drawable.setBounds(0, 0, draw, draw);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The switch to the text bar only happens on someone else's
                                    // page; on your own page the chat icon does nothing.
                                    if (userId == null || !userId.equals(LoginKeyUtil.getBizUserId())){
                                        ll_bottom_menu.setVisibility(View.GONE);
                                        ll_bottom_menu.setAnimation(AnimationUtil.moveToViewBottom());
                                        ll_bottom_input.setVisibility(View.VISIBLE);
                                        ll_bottom_input.setAnimation(AnimationUtil.moveToViewLocation());
                                    }
                                }
                            });
                            for (int i = 0; i < tmp.size(); i++) {
                                final TextView textView = new TextView(AuthorHomeActivity.this);
                                View view = new View(AuthorHomeActivity.this);
                                // With weight 1.0, the labels share the width left after the chat
                                // icon and dividers equally. Each divider is height_1dp wide.
                                // Margins are set on the same params object after assignment, so
                                // they still apply at layout.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                                LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                                textView.setLayoutParams(params);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(tmp.get(i).getName());
                                if (tmp.get(i).getSubMenuList().size() > 0) {
                                    textView.setCompoundDrawables(drawable, null, null, null);
                                    textView.setCompoundDrawablePadding(margin);
                                    textView.setPadding(left, 0, 0, 0);
                                }
                                int size = App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.textsiz_14px);
                                textView.setTextSize(Float.valueOf(size));
                                textView.setTextColor(getResources().getColor(R.color.black));
                                view.setLayoutParams(paramsView);
                                paramsView.setMargins(0, margin, 0, margin);
                                view.setBackgroundColor(getResources().getColor(R.color.color_r_line));
                                ll_menu.addView(view);
                                ll_menu.addView(textView);

                                // Item data is copied into finals so each label's click listener
                                // captures its own item rather than the loop index.
                                final String parentId = tmp.get(i).getId();
                                final String url = tmp.get(i).getUrl();
                                final String name = tmp.get(i).getName();
                                final List<MenuEntity.OneMenu> list = tmp.get(i).getSubMenuList();
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBottomTwoMenu(textView, parentId, name, url, list);
                                        // A yidahaoId that is still empty skips the rmhClickMenu
                                        // report, but the navigation above has already happened.
                                        if (!StringUtils.isEmpty(yidahaoId)) {
                                            commonPresenter.rmhClickMenu(yidahaoId, LoginKeyUtil.getBizUserId());
                                        }
                                    }
                                });
                            }
                        } else {
                            ll_bottom_menu.setVisibility(View.GONE);
                        }

                    } else {
                        ll_bottom_menu.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getBottomMenu(params, callback);
    }

    private void getBottomTwoMenu(TextView textView, String parentId, String name, String url, List<MenuEntity.OneMenu> list) {
        // Nothing happens, not even the click report, when userId is empty. Items with sub-items
        // open the popup list. Otherwise a native screen matched by name is tried first, and the
        // web page for the item's url is the fallback.
        if (!StringUtils.isEmpty(userId)) {
            if (list.size() > 0) {
                showPopupWindow(textView, list);
            } else {
                if (!UiNavigateUtil.getServiceNameIntent(this, name, parentId, name, "")) {
                    UiNavigateUtil.startAboutWebActivity(this, name, url);
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userId);
            // The cached localityCenterId is sent when present; otherwise centerId defaults to
            // "1". The response is ignored.
            if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("localityCenterId"))) {
                params.put("centerId", "1");
            } else {
                params.put("centerId", CacheManager.getInstance().readNewByPageFlag("localityCenterId"));
            }
            params.put("menuId", parentId);
            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                }

                @Override
                public void failure(String s) {
                }
            };
            httpProxy.clickMenu(params, callback);
        }
    }

    private void showInputPop(String comment) {
        TDevice.showSoftKeyboard(findViewById(R.id.layout_comment));
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_input, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        contentView.findViewById(R.id.update_view).setVisibility(View.GONE);
        EditText edit_text = contentView.findViewById(R.id.edit_text);
        edit_text.setHint(comment);
        TextView btn_release = contentView.findViewById(R.id.btn_release);
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TDevice.showSoftKeyboard(findViewById(R.id.layout_comment));
            }
        });
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation(ll_bottom_menu, Gravity.BOTTOM, 0, 0);
    }

    private void showPopupWindow(TextView textView, final List<MenuEntity.OneMenu> list) {
        // The popup is 100dp wide and centered under the tapped label: the offset is half the
        // label width minus half the popup width. For example, a 400px label and a 300px popup
        // give 200 - 150 = 50px.
        int w = textView.getWidth() / 2;
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        PopListAdapter mPopupListAdapter = new PopListAdapter(list,this);
        popupWindow.setAdapter(mPopupListAdapter);
        popupWindow.setWidth((int) TDevice.dp2px(100));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置触发 ListPopupWindow 的 View
        popupWindow.setAnchorView(textView);
        popupWindow.setHorizontalOffset(w - popupWindow.getWidth() / 2);
        popupWindow.setDropDownGravity(Gravity.CENTER);
        // A modal popup takes focus while shown, so an outside tap closes it instead of reaching
        // the menu behind it.
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same navigation rule as getBottomTwoMenu, except the web fallback is
                // startWebActivity with type "1" and the sub-item's id.
                if (! UiNavigateUtil.getServiceNameIntent(AuthorHomeActivity.this,  list.get(position).getName(), list.get(position).getId(), list.get(position).getName(), "")) {
                    UiNavigateUtil.startWebActivity(AuthorHomeActivity.this, list.get(position).getName(), list.get(position).getUrl(), "1", list.get(position).getId(), "");
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("localityCenterId"))) {
                    params.put("centerId", "1");
                } else {
                    params.put("centerId", CacheManager.getInstance().readNewByPageFlag("localityCenterId"));
                }
                params.put("menuId", list.get(position).getId());
                ResponsStringData callback = new ResponsStringData() {
                    @Override
                    public void success(String jsonData) {
                    }
                    @Override
                    public void failure(String s) {
                    }
                };
                httpProxy.clickMenu(params, callback);
                // The popup is dismissed after the click report has been sent. The report goes out
                // whether the native screen or the web fallback was used.
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is only loaded here, not in onCreate, so each resume reloads the profile
        // and, through it, the columns. Returning from login also retries the conversation setup
        // and the friend check.
        loadCreater();
        Log.i("userId", "onResume = onResume");
        if (mConv == null) {
            loadMessage();
        }
        if (LoginKeyUtil.isLogin()) {
            http_judgeIsFriend();
        }
    }

    private void initView() {
        // Finds the header, visitor, bottom bar and mini-program views and wires their listeners.
        // The listeners read userId and the login state when clicked, so it is fine that this runs
        // before userId is assigned.
        rl_visit = findViewById(R.id.rl_visit);
        ll_visit = findViewById(R.id.ll_visit);
        img_more = findViewById(R.id.img_more);

        btn_friend = findViewById(R.id.btn_friend);
        txt_userName = findViewById(R.id.txt_userName);
        btn_follow = findViewById(R.id.btn_follow);
        txt_ttnum = findViewById(R.id.txt_ttnum);
        txt_gznum = findViewById(R.id.txt_gznum);
        txt_fsnum = findViewById(R.id.txt_fsnum);
        txt_hznum = findViewById(R.id.txt_hznum);
        txt_renzheng = findViewById(R.id.txt_renzheng);
        txt_jianjie = findViewById(R.id.txt_jianjie);
        icon_head = findViewById(R.id.icon_head);
        ll_other = findViewById(R.id.ll_other);
        ll_personl = findViewById(R.id.ll_personl);
        btn_edit = findViewById(R.id.btn_edit);
        btn_renzheng = findViewById(R.id.btn_renzheng);
        btn_msg = findViewById(R.id.btn_msg);
        icon_head1 = findViewById(R.id.icon_head1);
        gz_bottom = findViewById(R.id.gz_bottom);
        line1 = findViewById(R.id.line1);
        txt_empty = findViewById(R.id.txt_empty);
        img_v = findViewById(R.id.img_v);

        ll_followme = findViewById(R.id.ll_followme);
        ll_fans = findViewById(R.id.ll_fans);

        img_input = findViewById(R.id.img_input);
        ll_bottom_input = findViewById(R.id.ll_bottom_input);
        ll_bottom_menu = findViewById(R.id.ll_bottom_menu);
        ll_menu = findViewById(R.id.ll_menu);
        btn_release = findViewById(R.id.btn_release);
        edit_text = findViewById(R.id.edit_text);

        img_isFriend = findViewById(R.id.img_isfriend);
        // Adding a friend requires login. A guest is sent to the user center with a toast, and a
        // logged-in user goes through showIsFriendDialog, which sends the add request straight
        // away.
        btn_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.startUserCenterActivity(AuthorHomeActivity.this);
                    ToastUtil.show("亲，请先登录哟~");
                } else {
                    showIsFriendDialog();
                }
            }
        });

        img_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the text bar and shows the menu again; the chat icon built in
                // getBottomMenu does the reverse.
                ll_bottom_input.setVisibility(View.GONE);
                ll_bottom_input.setAnimation(AnimationUtil.moveToViewBottom());
                ll_bottom_menu.setVisibility(View.VISIBLE);
                ll_bottom_menu.setAnimation(AnimationUtil.moveToViewLocation());
            }
        });
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending a direct message requires login; otherwise the user is sent to the user
                // center with a toast.
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.startUserCenterActivity(AuthorHomeActivity.this);
                    ToastUtil.show("亲，请先登录哟~");
                } else {
                    sendMessage();
                }
            }
        });

        /**
         * 小程序
         */
        recycler_small = findViewById(R.id.recycler_small);
        // smallsList is created here, before getRecommendSmalls can call back, so getHomeSmall
        // always finds a list to fill.
        smallsList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(AuthorHomeActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_small.setLayoutManager(layoutManager);
        smallAdapter = new DetailsSmallAdapter(smallsList);
        // Taps on recycler items go to onItemClick with the item's position.
        smallAdapter.setOnItemClickListener(this);
        recycler_small.setAdapter(smallAdapter);

        image_small1 = findViewById(R.id.image_small1);
        image_small2 = findViewById(R.id.image_small2);
        image_small3 = findViewById(R.id.image_small3);
        image_small4 = findViewById(R.id.image_small4);

        close1 = findViewById(R.id.close1);
        close2 = findViewById(R.id.close2);
        close3 = findViewById(R.id.close3);
        close4 = findViewById(R.id.close4);

        // Each close button hides its own slot and itself. Nothing in this code shows them again
        // except a later showSmall call.
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close1.setVisibility(View.GONE);
                image_small1.setVisibility(View.GONE);
            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close2.setVisibility(View.GONE);
                image_small2.setVisibility(View.GONE);
            }
        });

        close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close3.setVisibility(View.GONE);
                image_small3.setVisibility(View.GONE);
            }
        });

        close4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close4.setVisibility(View.GONE);
                image_small4.setVisibility(View.GONE);
            }
        });
    }

    private void showIsFriendDialog() {
        http_addFriend();
    }

    protected void showProgress1() {
        // Shows pdialog only when it exists and is not already showing, so repeated calls are
        // harmless; dismissProgress1 mirrors this check.
        if (pdialog != null && ! pdialog.isShowing())
            pdialog.show();
    }

    protected void dismissProgress1() {
        if (pdialog != null && pdialog.isShowing())
            pdialog.dismiss();
    }
    protected MaterialDialog pdialog;
    private void sendMessage() {
        // Empty or whitespace-only input only shows a toast. Otherwise a text message is created
        // on mConv, so loadMessage must already have set mConv.
        String feedInfo = edit_text.getText().toString().trim();
        if (TextUtils.isEmpty(feedInfo)) {
            ToastUtil.show("写点吧！");
        } else {
            showProgress1();
            final String text = feedInfo;
            TextContent content = new TextContent(feedInfo);
            final Message msg = mConv.createSendMessage(content);
            msg.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    // Result code 0 means the send succeeded, and the input is cleared. Any other
                    // code is shown in the failure toast and the text stays. The progress dialog
                    // is closed in both cases.
                    if (i == 0) {
                        ToastUtil.show("发送成功");
                        edit_text.setText("");
                        saveData(text, true);
                    } else {
                        ToastUtil.show(i + "消息发送失败");
                        saveData(text, false);
                    }
                    dismissProgress1();
                }
            });
            JMessageClient.sendMessage(msg);
        }
    }

    public void saveData(String text, boolean issuccess) {
        DirectMessageBean bean = new DirectMessageBean();
        bean.setUserName("我");
        bean.setUpdateDate(DateUtil.getCurrent2());
        bean.setRemarks(text);
        bean.setComMeg(false);
        bean.setIssuccess(issuccess);
        bean.setUserPhoto(LoginKeyUtil.getUserPhoto());
    }

    private void initViewEvent() {
        icon_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoUrl is empty until loadCreater has run, so an early tap only shows a toast.
                // The single-slot imageUrls array is overwritten with the current avatar on each
                // tap.
                if(StringUtils.isEmpty(photoUrl)){
                    ToastUtil.show("暂无头像");
                }else{
                    imageUrls[0] = photoUrl;
                    Intent intent = new Intent();
                    intent.putExtra("imageUrls", imageUrls);
                    intent.putExtra("curImageUrl", "");
                    intent.setClass(AuthorHomeActivity.this, PhotoBrowserActivity.class);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });

        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(AuthorHomeActivity.this);
                } else {
                    // The chat target is userId with every '-' removed, matching the conversation
                    // name built in loadMessage.
                    PrivateChatActivity.getInstance(AuthorHomeActivity.this, userName,userId.replace("-", ""));
                }
            }
        });

        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(AuthorHomeActivity.this);
                } else {
                    //1是关注，2是取消
                    if (btn_follow.getText().toString().equals("关注")) {
                        followMe(userId, userName, "1");
                        if (!StringUtils.isEmpty(yidahaoId)) {
                            commonPresenter.rmhFollow(yidahaoId, LoginKeyUtil.getBizUserId());
                        }
                    } else {
                        followMe(userId, userName, "2");
                        if (!StringUtils.isEmpty(yidahaoId)) {
                            commonPresenter.rmhUnFollow(yidahaoId, LoginKeyUtil.getBizUserId());
                        }
                    }
                }
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startProfileActivity(AuthorHomeActivity.this);
            }
        });
        btn_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startRealNameActivity(AuthorHomeActivity.this);
            }
        });


        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab gets theme-colored, bold text at textsiz_18px, and the unselected
                // tab reverts to tab_font_color at textsiz_16px. Tabs without a custom view leave
                // tab_item_text null and are skipped.
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_18px));
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(true);
                    holder.tab_item_text.setTextColor(getResources().getColor(currThemeColor));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_16px));
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ll_followme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty values are replaced by "" on the fields themselves before the list screen
                // opens. The labels switch between 我的 and TA的 depending on whether this is your
                // own page, and type 0 opens the follow list.
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = "";
                }
                Intent intent = new Intent(AuthorHomeActivity.this, FollowAndFansActivity.class);
                if (userId != null && userId.equals(LoginKeyUtil.getBizUserId())){
                    intent.putExtra("follow","我的关注");
                    intent.putExtra("fans","我的粉丝");
                } else {
                    intent.putExtra("follow","TA的关注");
                    intent.putExtra("fans","TA的粉丝");
                }
                intent.putExtra("userId", userId);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the follow handler above, except type 1 opens the fans list.
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = "";
                }
                Intent intent = new Intent(AuthorHomeActivity.this, FollowAndFansActivity.class);
                if (userId != null && userId.equals(LoginKeyUtil.getBizUserId())){
                    intent.putExtra("follow","我的关注");
                    intent.putExtra("fans","我的粉丝");
                } else {
                    intent.putExtra("follow","TA的关注");
                    intent.putExtra("fans","TA的粉丝");
                }
                intent.putExtra("userId", userId);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

    }

    /**
     * Wraps a tab's custom view. A null view leaves tab_item_text null, which every caller outside
     * initColoumFragment checks.
     */
    class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View tabView) {
            if (tabView != null) {
                tab_item_text = tabView.findViewById(R.id.tab_item_text);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void updateUserData() {
        // Reloads only the column tabs, without refreshing the profile header.
        loadColumn();
    }

    @Override
    public void onItemClick(int position) {  //跳转小程序
        // Mirrors the tap logic of the fixed slots in showSmall for items in the horizontal list.
        // Only authorityType "2" acts: an address containing 群组 opens the group chat, and any
        // other address gets the app parameters appended and opens in SimpleWebActivity.
        RecommendSmallsBean.RecommendSmalls small = smallsList.get(position);
        if (small != null) {
            //2为跳转h5
            String authorityType = small.getAuthorityType();
            if (authorityType.equals("2")){
                String url = small.getH5Url();
                if (url != null && url.contains("群组")) {//加入群组
                    GroupChatActivity.getInstance(AuthorHomeActivity.this, small.getId(), small.getTitle());
                }else {
                    if (!StringUtils.isEmpty(url)) {
                        if (url.contains("?")) {
                            url += "&open=app&userId=" + LoginKeyUtil.getBizUserId()
                                    + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                    + "&columId=&deviceType=1&contentId="+
                                    small.getId()+"&longitude="+String.valueOf(LocationUtils.longitudeValue)+"" +
                                    "&latitude="+String.valueOf(LocationUtils.latitudeValue)
                                    +"&userType="+(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType())+ "&nickname="+
                                    LoginKeyUtil.getUserName()+"&userPhone="+ LoginKeyUtil.getUserMobile();
                        } else {
                            url += "?open=app&userId=" + LoginKeyUtil.getBizUserId()
                                    + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                    + "&columId=&deviceType=1&contentId="+
                                    small.getId()+"&longitude="+String.valueOf(LocationUtils.longitudeValue)+"" +
                                    "&latitude="+String.valueOf(LocationUtils.latitudeValue)
                                    +"&userType="+(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType())+ "&nickname="+
                                    LoginKeyUtil.getUserName()+"&userPhone="+ LoginKeyUtil.getUserMobile();
                        }
                    }
                    String shareUrl = small.getShareUrl();
                    if (!StringUtils.isEmpty(shareUrl)) {
                        if (shareUrl.contains("?")) {
                            shareUrl += "&open=app&userId=" + LoginKeyUtil.getBizUserId()
                                    + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                    + "&columId=&deviceType=1&contentId="+
                                    small.getId()+"&longitude="+String.valueOf(LocationUtils.longitudeValue)+"" +
                                    "&latitude="+String.valueOf(LocationUtils.latitudeValue)
                                    +"&userType="+(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType())+ "&nickname="+
                                    LoginKeyUtil.getUserName()+"&userPhone="+ LoginKeyUtil.getUserMobile();
                        } else {
                            shareUrl += "?open=app&userId=" + LoginKeyUtil.getBizUserId()
                                    + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().getBaseContext())
                                    + "&columId=&deviceType=1&contentId="+
                                    small.getId()+"&longitude="+String.valueOf(LocationUtils.longitudeValue)+"" +
                                    "&latitude="+String.valueOf(LocationUtils.latitudeValue)
                                    +"&userType="+(StringUtils.isEmpty(LoginKeyUtil.getLoginUserType())?"0":LoginKeyUtil.getLoginUserType())+ "&nickname="+
                                    LoginKeyUtil.getUserName()+"&userPhone="+ LoginKeyUtil.getUserMobile();
                        }
                    }

                    new AddSmallLogUtil().addSmallLog(small.getId(), small.getTitle(), "", "",
                            "1", "1");

                    Intent intent = new Intent(AuthorHomeActivity.this, SimpleWebActivity.class);
                    intent.putExtra("title",small.getTitle());
                    intent.putExtra("url",url);
                    intent.putExtra("shareUrl",shareUrl);
                    intent.putExtra("shareTitle",small.getShareTitle());
                    intent.putExtra("isShareClose",small.getIsShareClose());
                    intent.putExtra("shareImgUrl",small.getShareImgUrl());
                    intent.putExtra("type", "4");
                    intent.putExtra("contentId", small.getId());
                    startActivity(intent);
                    ReportActionUtils.gotoService(small.getKeyWords(), small.getH5Url());
                }
            }
        }
    }

    /**
     * Empty until loadCreater stores the avatar address. It is used by the avatar tap, both header
     * images and the QR logo, and imageUrls is the one-element array passed to the photo browser.
     */
    String photoUrl = "";
    String[] imageUrls = new String[1];
    /**
     * 获取用户创建的栏目和用户信息
     */
    private void loadCreater() {
        // Sends the viewed userId together with LoginKeyUtil.getUserID, not the business user id.
        // The callback does nothing once the activity is finishing. A missing key throws
        // JSONException and skips every later step: for example, a missing "like" leaves toutiao
        // unset and the columns unloaded.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("currentUserId", LoginKeyUtil.getUserID());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                JSONObject dataJson;
                if (!isFinishing()) {
                    try {
                        dataJson = new JSONObject(jsonData).getJSONObject("data");
                        if (dataJson != null) {

                            // Counts are shown through CountUtil.judge. followMe later parses
                            // txt_fsnum back to an int to add or subtract one.
                            txt_fsnum.setText(CountUtil.judge(dataJson.getInt("fans")));
                            txt_ttnum.setText(CountUtil.judge(dataJson.getInt("toutiao")));
                            txt_gznum.setText(CountUtil.judge(dataJson.getInt("focus")));
                            txt_hznum.setText(CountUtil.judge(dataJson.getInt("like")));
                            toutiao = dataJson.getInt("toutiao");
                            loadColumn();
                            JSONObject appUserJson = dataJson.getJSONObject("appUser");
                            if (appUserJson != null) {
                                // The finishing check is repeated here, before appUser is read and
                                // any header views are updated.
                                if (isFinishing()) return;
                                userName = appUserJson.getString("nickName");
                                // yidahaoId is first assigned here. Because this runs on each
                                // resume, rmhComeAuthor and rmhUpAddress are sent on each
                                // successful load, paired with rmhLeaveAuthor in onPause.
                                yidahaoId = appUserJson.getString("yidahaoId");
                                photoUrl = appUserJson.getString("photo");
                                if (! StringUtils.isEmpty(yidahaoId)) {
                                    commonPresenter.rmhComeAuthor(yidahaoId, LoginKeyUtil.getBizUserId());
                                    commonPresenter.rmhUpAddress(yidahaoId, LoginKeyUtil.getBizUserId());
                                }
                                if (StringUtils.isEmpty(userName)) {
                                    txt_userName.setText("未知");
                                } else {
                                    txt_userName.setText(userName);
                                }
                                GlideUtil.with(photoUrl, icon_head);
                                GlideUtil.with(photoUrl, icon_head1);
                                // An empty remarks value, or the literal text null, shows the
                                // placeholder introduction instead.
                                if (!TextUtils.isEmpty(appUserJson.getString("remarks")) && !"null".equals(appUserJson.getString("remarks"))) {
                                    txt_jianjie.setText("" + appUserJson.getString("remarks"));
                                } else {
                                    txt_jianjie.setText("这家伙很懒!什么都没留下!");
                                }

                                Log.i("userId", "isFollow = " + isFollow);
                                btn_follow.setVisibility(View.VISIBLE);
                                UiModeManager uiModeManager = (UiModeManager) AuthorHomeActivity.this.getSystemService(Context.UI_MODE_SERVICE);
                                // The night and day branches differ only in the text color of the
                                // unfollowed button: white_day at night, color_white by day.
                                if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                                    if (appUserJson.getString("followedByMe").equals("1")) {
                                        btn_follow.setText("已关注");
                                        gz_bottom.setText("已关注");
                                        btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                                    } else {
                                        btn_follow.setText("关注");
                                        gz_bottom.setText("关注");
                                        btn_follow.setTextColor(getResources().getColor(R.color.white_day));
                                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                                        // isFollow is never cleared, so the automatic follow is
                                        // sent on each load that still reports followedByMe as not
                                        // "1".
                                        if (isFollow) {
                                            Log.i("userId", "isFollow = " + txt_fsnum.getText().toString());
                                            followMe(userId, userName, "1");
                                        }
                                    }
                                } else {
                                    if (appUserJson.getString("followedByMe").equals("1")) {
                                        btn_follow.setText("已关注");
                                        gz_bottom.setText("已关注");
                                        btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                                    } else {
                                        btn_follow.setText("关注");
                                        gz_bottom.setText("关注");
                                        btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                                        if (isFollow) {
                                            Log.i("userId", "isFollow = " + txt_fsnum.getText().toString());
                                            followMe(userId, userName, "1");
                                        }
                                    }
                                }
                                // An empty identifyInfo shows 未认证 and makes the label open
                                // real-name verification. Otherwise the label shows the info and
                                // the verified badge appears.
                                identifyInfo = appUserJson.getString("identifyInfo");
                                if (StringUtils.isEmpty(identifyInfo)) {
                                    txt_renzheng.setText("未认证");
                                    txt_renzheng.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            UiNavigateUtil.startRealNameActivity(AuthorHomeActivity.this);
                                        }
                                    });
                                } else {
                                    txt_renzheng.setText("认证：" + identifyInfo);
                                    img_v.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String s) {
                // A failed request shows its failure message as a toast.
                ToastUtil.show(s);
            }
        };
        httpProxy.getCreaterInfor(params, callback);
    }

    private void initColoumFragment(ArrayList<Colum> colums) {
        // Rebuilds one fragment per column, including the leading 全部 entry, then has the adapter
        // and the linked TabLayout rebuild their pages and tabs. The styling loop below calls
        // getTabAt(i) for each column, so it relies on the tabs already being rebuilt by
        // notifyDataSetChanged.
        fragments.clear();
        for (Colum colum1 : colums) {
            // Each fragment receives the fixed label 作者, the column id, the viewed userId, the
            // current identifyInfo, the total column count and userName.
            CountryAllFragment allFragment = CountryAllFragment.newInstance("作者", colum1.getId(), userId, identifyInfo, colums.size(), userName);
            fragments.add(allFragment);
        }
        adapter.notifyDataSetChanged();
        // With more than one tab, the tab at index 1 is selected after 100 ms; that is the first
        // server column after the prepended 全部 entry. The loop below already styles index 1 as
        // selected.
        if (tab_layout.getTabCount() > 1) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(1).select();
                }
            }, 100);
        }
        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // Each tab gets the custom title layout. Index 1 is styled bold at textsiz_18px in the
            // theme color, and all others at textsiz_16px in tab_font_color, matching the tab
            // selection listener.
            tab.setCustomView(R.layout.item_service_title_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            if (i == 1) {
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_18px));
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(true);
                holder.tab_item_text.setTextColor(getResources().getColor(currThemeColor));
            } else {
                holder.tab_item_text.setSelected(false);
                holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_16px));
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }
        }

    }

    /**
     * 获取用户创建的栏目
     */
    private void loadColumn() {
        HashMap<String, String> params = new HashMap<>();
        // Nothing is requested when userId is empty.
        if (! StringUtils.isEmpty(userId)) {
            params.put("userId", userId);
            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    JSONArray json = null;
                    try {
                        // When the data array is missing, the tabs are hidden and the empty text
                        // is shown. Otherwise the server columns replace colums in place.
                        json = new JSONObject(jsonData).optJSONArray("data");
                        if (json != null) {
                            Gson gson = new Gson();
                            final ArrayList<Colum> tmp = gson.fromJson(json.toString(),
                                    new TypeToken<ArrayList<Colum>>() {
                                    }.getType());
                            colums.clear();
                            colums.addAll(tmp);
                            // A non-empty result gets a synthetic first column named 全部 with id
                            // 作者全部. For example, 3 server columns become 4 tabs, and index 1 is
                            // the first server column. An empty result hides the tabs and the
                            // pager and shows the empty text.
                            if (colums.size() > 0) {
                                line1.setVisibility(View.VISIBLE);
                                tab_layout.setVisibility(View.VISIBLE);
                                view_pager.setVisibility(View.VISIBLE);
                                txt_empty.setVisibility(View.GONE);
                                Colum colum = new Colum();
                                colum.setId("作者全部");
                                colum.setName("全部");
                                colums.add(0, colum);
                                initColoumFragment(colums);
                            } else {
                                line1.setVisibility(View.GONE);
                                tab_layout.setVisibility(View.INVISIBLE);
                                view_pager.setVisibility(View.INVISIBLE);
                                txt_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            line1.setVisibility(View.GONE);
                            tab_layout.setVisibility(View.INVISIBLE);
                            view_pager.setVisibility(View.INVISIBLE);
                            txt_empty.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    ToastUtil.show(s);
                }
            };
            httpProxy.getAuthorColums(params, callback);
        }
    }

    private void http_addFriend() {
        // The progress dialog opens before the userId check. Status 200 only reports that the
        // request was sent; btn_friend stays as it is until the next http_judgeIsFriend.
        initPopDialog("处理中");
        HashMap<String, String> params = new HashMap<>();
        if (! StringUtils.isEmpty(userId)) {
            params.put("friendId", userId);
            params.put("userId", LoginKeyUtil.getUserID());
            ResponsStringData call = new ResponsStringData() {

                @Override
                public void success(String jsonData) {
                    try {
                        cancleDialog();
                        Logger.d("addFriend", jsonData);
                        if (new JSONObject(jsonData).optInt("status") == 200) {
                            ToastUtil.show("已发送添加请求");
                        } else {
                            ToastUtil.show("添加好友请求失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    cancleDialog();
                    ToastUtil.show("添加好友请求失败");
                }
            };
            httpProxy.addFriend(params, call);
        }
    }

    private void http_deleteFriend() {
        // On status 200 the add-friend icon is shown and isFriend becomes false. Any other status
        // or a network failure shows the delete-failed toast.
        initPopDialog("处理中");
        HashMap<String, String> params = new HashMap<>();
        if (! StringUtils.isEmpty(userId)) {
            params.put("friendId", userId);
            params.put("userId", LoginKeyUtil.getUserID());
            ResponsStringData call = new ResponsStringData() {

                @Override
                public void success(String jsonData) {
                    try {
                        cancleDialog();
                        Logger.d("addFriend", jsonData);
                        if (new JSONObject(jsonData).optInt("status") == 200) {
                            ToastUtil.show("已删除");
                            img_isFriend.setVisibility(View.VISIBLE);
                            img_isFriend.setImageResource(R.drawable.icon_add_friend_img);
                            isFriend = false;
                        } else {
                            ToastUtil.show("删除好友失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                    cancleDialog();
                    ToastUtil.show("删除好友失败");
                }
            };
            httpProxy.deleteFriend(params, call);
        }
    }

    private void http_judgeIsFriend() {
        // Status 200 means the two users are already friends, so the add button is hidden; any
        // other status shows it. Network failures and parse errors leave it unchanged.
        HashMap<String, String> params = new HashMap<>();
        if (! StringUtils.isEmpty(userId)) {
            params.put("friendId", userId);
            params.put("userId", LoginKeyUtil.getUserID());
            ResponsStringData call = new ResponsStringData() {

                @Override
                public void success(String jsonData) {
                    try {
                        Logger.d("judgeIsFriend", jsonData);
                        if (new JSONObject(jsonData).optInt("status") == 200) {
                            btn_friend.setVisibility(View.GONE);
                        } else {
                            btn_friend.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String s) {
                }
            };
            httpProxy.judgeIsFriend(params, call);
        }
    }

    /**
     * 分享
     */
    ShareDialog shareDialog;

    //分享
    private void showSharedDlg() {
        // The dialog's title and description are both userName, and the card address is built by
        // substituting userId into a fixed page address.
        initSharedDlg(userName, userName,
                String.format("http://news.example/fushun/hotnews/code/shareBusinessCard.html?id=%s",
                        userId, LoginKeyUtil.getBizUserId()));
    }

    protected void initSharedDlg(String title, String desp, String url) {
        // The share listener is created only on the first call and keeps the url it was built
        // with. The dialog itself receives the current title, description and url on every call.
        if (mShareListener == null) {
            mShareListener = new CustomShareListener(this,"","",url);
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareData("", title, desp, url, "", mShareListener);
        shareDialog.show();
    }


    /**
     * 关注用户
     */
    private void followMe(String attentUserId, String attentUserName, final String attentType) {
        // attentType "1" follows and "2" unfollows. On success the fan count is adjusted by one
        // and the button is restyled, so for example a count of "12" becomes 13. Parse errors on
        // the count text are swallowed, and failures change nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("attentUserId", attentUserId);
        params.put("attentUserName", attentUserName == null ? "" : attentUserName);
        params.put("attentType", attentType);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                UiModeManager uiModeManager = (UiModeManager) AuthorHomeActivity.this.getSystemService(Context.UI_MODE_SERVICE);
                try {
                    if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                        if (attentType.equals("1")) {
                            // An empty count is treated as 0 before adding one, so "" becomes 1.
                            // The unfollow branches parse the text as it is.
                            int num = Integer.parseInt(StringUtils.isEmpty(txt_fsnum.getText().toString())?"0":txt_fsnum.getText().toString()) + 1;
                            Log.i("userId", "txt_fsnum.getText().toString() = " + txt_fsnum.getText().toString());
                            txt_fsnum.setText(CountUtil.judge(num));
                            btn_follow.setText("已关注");
                            btn_follow.setTextColor(getResources().getColor(R.color.white));
                            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                        } else {
                            int num = Integer.parseInt(txt_fsnum.getText().toString()) - 1;
                            txt_fsnum.setText(CountUtil.judge(num));
                            btn_follow.setText("关注");
                            btn_follow.setTextColor(getResources().getColor(R.color.black_));
                            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                        }
                    } else {
                        if (attentType.equals("1")) {
                            int num = Integer.parseInt(StringUtils.isEmpty(txt_fsnum.getText().toString())?"0":txt_fsnum.getText().toString()) + 1;
                            txt_fsnum.setText(CountUtil.judge(num));
                            btn_follow.setText("已关注");
                            gz_bottom.setText("已关注");
                            btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                        } else {
                            int num = Integer.parseInt(txt_fsnum.getText().toString()) - 1;
                            txt_fsnum.setText(CountUtil.judge(num));
                            btn_follow.setText("关注");
                            gz_bottom.setText("关注");
                            btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.followMe(params, callback);

    }
    /**
     * Empty until loadCreater fills it. Every rmh report checks it first, so no report goes out
     * before the profile has loaded.
     */
    private String yidahaoId = "";
    private boolean isFollow = false;
    private boolean isFriend = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //读取扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("codedContent");
        }
    }

    @Override
    protected void onPause() {
        // The shared Common.follow_list is reset on every pause. It holds only this userId, and
        // only while the button reads 已关注, so it reflects the latest follow state of this page.
        Common.follow_list.clear();
        if (btn_follow.getText().toString().equals("已关注")) {
            Common.follow_list.add(
                "" + userId);
        }
        Log.i("size", "size = " + Common.follow_list.size());
        super.onPause();
        // rmhLeaveAuthor pairs with the rmhComeAuthor sent from loadCreater and is skipped when
        // yidahaoId is still empty.
        if (!StringUtils.isEmpty(yidahaoId)) {
            commonPresenter.rmhLeaveAuthor(yidahaoId, LoginKeyUtil.getBizUserId());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These two keys are what onCreate reads first when the activity is recreated; the
        // userName saved may be the nickname loaded from the profile.
        outState.putString("userId", userId);
        outState.putString("userName", userName);
        super.onSaveInstanceState(outState);
    }
}
