package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.BottomeUtil;
import com.galmera.dailynews.content.WatchPicActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.question.MineQuestionActivity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ColumBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.ContentRelayEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.BannerImageLoader;
import com.galmera.dailynews.util.EditPicUtil;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder>
        implements WebViewIntent.ScanInterface {

    private Activity activity;


    private void fillItemBaoLiao(final BaseViewHolder helper, final Rows item) {
        Banner banner = helper.getView(R.id.banner);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView txt_xuzhi = helper.getView(R.id.txt_xuzhi);
        LinearLayout ll_username = helper.getView(R.id.ll_username);
        LinearLayout ll_blheader = helper.getView(R.id.ll_blheader);
        LinearLayout ll_one = helper.getView(R.id.ll_one);
        LinearLayout ll_two = helper.getView(R.id.ll_two);
        LinearLayout ll_three = helper.getView(R.id.ll_three);
        LinearLayout ll_serviceBtn = helper.getView(R.id.ll_serviceBtn);

        ImageView img_one = helper.getView(R.id.img_one);
        ImageView img_two = helper.getView(R.id.img_two);
        ImageView img_three = helper.getView(R.id.img_three);

        TextView tv_one = helper.getView(R.id.tv_one);
        TextView tv_two = helper.getView(R.id.tv_two);
        TextView tv_three = helper.getView(R.id.tv_three);

        View view_two = helper.getView(R.id.view_two);
        View view_three = helper.getView(R.id.view_three);
        txt_xuzhi.setVisibility(View.GONE);
        //banner圖
        final List<ColumBean> bannerBean = item.getBanner();
        if (bannerBean != null && bannerBean.size() > 0) {
            List<String> images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < bannerBean.size(); i++) {
                images.add(bannerBean.get(i).getImgUrl());
            }
            banner.setVisibility(View.VISIBLE);
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoader());
            //设置图片集合
            banner.setImages(images);
            //设置banner标题集合
            banner.setBannerTitles(titles);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置banner样式
            banner.setBannerStyle(1);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(7);
            banner.start();
            banner.setVisibility(View.VISIBLE);
            //设置banner点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    startIntent(bannerBean.get(position), item.getSmallProgramId());
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
        //规则说明
        final List<ColumBean> infoBean = item.getInfoButton();
        if (infoBean != null && infoBean.size() > 0) {
            txt_xuzhi.setVisibility(View.VISIBLE);
            txt_xuzhi.setText(infoBean.get(0).getBtnName());
            txt_xuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //“我的问答”跳到我的提问界面，其余按钮调公共界面并传入按钮名称
                    if(infoBean.get(0).getBtnName().equals("我的问答")){
                        MineQuestionActivity.getInstance(mContext);
                    }else{

                    UiNavigateUtil.starWenZhengXuZhiActivity(activity, infoBean.get(0).getRemarks(), infoBean.get(0).getBtnName());
                    }
                }
            });
        } else {
            txt_xuzhi.setVisibility(View.GONE);
        }
        //服务按钮
        final List<ColumBean> serviceBean = item.getServiceButton();
        if (serviceBean != null && serviceBean.size() > 0) {
            ll_serviceBtn.setVisibility(View.VISIBLE);
            ll_username.setVisibility(View.VISIBLE);

            if (serviceBean.size() >= 1) {
                ll_one.setVisibility(View.VISIBLE);
                GlideUtil.with(serviceBean.get(0).getImgUrl(), img_one);
                tv_one.setText(serviceBean.get(0).getBtnName());

                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);
                ll_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LoginKeyUtil.isLogin()) {
                            UiNavigateUtil.startUserCenterActivity(activity);
                        } else {
                            startIntent(serviceBean.get(0), item.getSmallProgramId());
                        }
                    }
                });
            }
            if (serviceBean.size() >= 2) {
                ll_two.setVisibility(View.VISIBLE);
                GlideUtil.with(serviceBean.get(1).getImgUrl(), img_two);
                tv_two.setText(serviceBean.get(1).getBtnName());
                view_two.setVisibility(View.VISIBLE);
                view_three.setVisibility(View.GONE);
                ll_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LoginKeyUtil.isLogin()) {
                            UiNavigateUtil.startUserCenterActivity(activity);
                        } else {
                            startIntent(serviceBean.get(1), item.getSmallProgramId());
                        }
                    }
                });
            }
            if (serviceBean.size() >= 3) {
                ll_three.setVisibility(View.VISIBLE);
                GlideUtil.with(serviceBean.get(2).getImgUrl(), img_three);
                tv_three.setText(serviceBean.get(2).getBtnName());
                view_two.setVisibility(View.VISIBLE);
                view_three.setVisibility(View.VISIBLE);
                ll_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LoginKeyUtil.isLogin()) {
                            UiNavigateUtil.startUserCenterActivity(activity);
                        } else {
                            startIntent(serviceBean.get(2), item.getSmallProgramId());
                        }
                    }
                });
            }

        } else {
            ll_serviceBtn.setVisibility(View.GONE);
            ll_username.setVisibility(View.GONE);
        }

        if (LoginKeyUtil.isLogin()) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
            Glide.with(activity)
                    .load(LoginKeyUtil.getUserPhoto())
                    .apply(requestOptions)
                    .into(icon_head);
            icon_head.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txt_name.getLayoutParams();
            params.setMargins(10, 0, 0, 0);
            txt_name.setLayoutParams(params);
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {

                txt_name.setText(LoginKeyUtil.getUserName());
            } else {
                txt_name.setText("");
            }
        } else {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txt_name.getLayoutParams();
            params.setMargins(-30, 0, 0, 0);
            txt_name.setLayoutParams(params);
            txt_name.setText("马上登陆,参与" + item.getColumName());
            icon_head.setVisibility(View.INVISIBLE);
        }
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.startUserCenterActivity(activity);
                }
            }
        });
        icon_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginKeyUtil.isLogin()) {

                    UiNavigateUtil.startAuthorActivity(activity, LoginKeyUtil.getBizUserId(), LoginKeyUtil.getUserName());
                }
            }
        });

        //隐藏模块
        if ((bannerBean == null || bannerBean.size() == 0) && (serviceBean == null || serviceBean.size() == 0)) {
            ll_blheader.setVisibility(View.GONE);

        } else {

            ll_blheader.setVisibility(View.VISIBLE);
        }
    }


    //播放器
    private void fillItemPlayer(final BaseViewHolder helper, final Rows item) {

        int mWebTextViewSize = activity.getResources().getDimensionPixelSize(R.dimen.textsiz_14px);
        String fontSize = mWebTextViewSize + "px";
        CircleImageView mUserHead = helper.getView(R.id.mUserHead);
        TextView mUserName = helper.getView(R.id.mUserName);
        WebView mContent = helper.getView(R.id.mContent);
        TextView mDate = helper.getView(R.id.mDate);
        WebView mContentData = helper.getView(R.id.mContentData);
        mContent.setVerticalScrollBarEnabled(false);
        mContentData.setVerticalScrollBarEnabled(false);
        uiStandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        TextView mReadNumber = helper.getView(R.id.mReadNumber);
        TextView text_zhuanfa = helper.getView(R.id.mFollow);
        TextView text_pinglun = helper.getView(R.id.mComment);
        TextView text_dianzan = helper.getView(R.id.mAgree);
        ImageView view1 = helper.getView(R.id.mMoreView);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.mBodyInfo);
        helper.addOnClickListener(R.id.mFollow);
        helper.addOnClickListener(R.id.mComment);
        helper.addOnClickListener(R.id.mAgree);
        final Rows row = item;

        if (row.getContentBehavior() != null) {
            text_zhuanfa.setText(row.getContentBehavior().getShareCount() == 0 ? "转发" : row.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(row.getContentBehavior().getCommentCount() == 0 ? "评论" : row.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(row.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : row.getContentBehavior().getAgreeWithCount() + "");

        }
        if (row.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

        }
        //身份认证的标志
        if ("null".equals(row.getIdentifyInfo()) || TextUtils.isEmpty(row.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);

        } else {
            img_v.setVisibility(View.VISIBLE);

        }

        if (row.getContentBehavior() != null) {
            mReadNumber.setText(row.getContentBehavior().getBrowseCount() + "阅读");
        }
        ContentRelayEntity contentRelayEntity = row.getContentRelay();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg).error(R.mipmap.ahg);

        if (contentRelayEntity != null) {
            Glide.with(mUserHead.getContext())
                    .load(contentRelayEntity.getHeadPic())
                    .apply(requestOptions)
                    .into(mUserHead);

            mUserName.setText(contentRelayEntity.getNickName());
        }
        if (contentRelayEntity != null) {

            setWebView(mContent, row, row.getRelayUserList(), fontSize);


            if (StringUtil.isEmpty(contentRelayEntity.getCreateDate())) {
                mDate.setText("");
            } else {
                mDate.setText(DateUtil.getTimestampString(contentRelayEntity.getCreateDate()) + " ");
            }
        }
        final List<RelayUserList> relayUserList = row.getRelayUserList();
        if (null != relayUserList && relayUserList.size() > 0) {

            List<EditPicUtil.Entity> mWatchEntitys = new ArrayList<>();

            for (int i = 0; i < relayUserList.size(); i++) {

                String userName = relayUserList.get(i).getNickName();
                String userId = relayUserList.get(i).getId();
                String comment = relayUserList.get(i).getRelayComment();
                String image = relayUserList.get(i).getRelayFilePath();

                mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, image, comment));
            }

            EditPicUtil.clickWatchEdit(activity, mWatchEntitys, new EditPicUtil.ClickWatchPic() {
                @Override
                public void clickWatch(String imageUrl) {

                    WatchPicActivity.getInstance(activity, imageUrl);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }


                @Override
                public void clickUser(String userId, String userName) {
                    UiNavigateUtil.startAuthorActivity(activity, userId, userName);

                }
            });
        }


        List<EditPicUtil.Entity> mWatchEntitysSingle = new ArrayList<>();
        final String createUserName = "" + row.getCreateUser();
        final String createUserId = "" + row.getCreateById();
        final String createComment = "" + row.getTitle();
        setWebView(mContentData, row, fontSize);
        mWatchEntitysSingle.add(new EditPicUtil.Entity(createUserName, createUserId, "", createComment));


        EditPicUtil.clickWatchEdit(activity, mWatchEntitysSingle, new EditPicUtil.ClickWatchPic() {
            @Override
            public void clickWatch(String imageUrl) {

                WatchPicActivity.getInstance(activity, imageUrl);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }


            @Override
            public void clickUser(String userId, String userName) {
                UiNavigateUtil.startAuthorActivity(activity, userId, userName);

            }
        });

        setTimeLen(videoPlayer, item.getTimeLen() + "");

        //隐藏播放器的返回箭头
        videoPlayer.getBackButton().setVisibility(View.GONE);
        if (row.getContentBehavior() != null) {
            int counts = row.getContentBehavior().getSeeCount();
            videoPlayer.setPlayCounts(CountUtil.judge(counts) + "人气");
        } else {
            videoPlayer.setPlayCounts("");
        }
        //增加封面
        if (!TextUtils.isEmpty(row.getVideoCover())) {
            videoPlayer.loadCoverImage(row.getVideoCover());
        }

        String url = row.getTitleFilePath();

        if (!TextUtils.isEmpty(url)) {
            //设置播放URL 第二个参数代表是否需要设置cache
            videoPlayer.setUp(url, true, "");
        }

        videoPlayer.setSwitchUrl(url);
        videoPlayer.setSwitchCache(true);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        //循环
        videoPlayer.setLooping(true);

    }


    //设置展示的文字  带转发人
    private void setWebView(WebView webView, Rows row, List<RelayUserList> relayUserList, String fontSize) {
        WebViewSettingUtil.WebViewSetting(activity,webView);
        webView.setVerticalScrollBarEnabled(false);//竖向滚动条不可用
        webView.getSettings().setSavePassword(false);

        //背景色

        webView.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        webView.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent");
        String html = BottomeUtil.getHtml(row, relayUserList,
                activity.getResources().getString(R.string.webview_txt_color),
                activity.getResources().getString(R.string.webview_color), fontSize);
        Log.i("html", html);
        //设置内容
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    //单纯展示文字  不带转发人
    private void setWebView(WebView webView, Rows row, String fontSize) {
        WebViewSettingUtil.WebViewSetting(activity,webView);

        webView.getSettings().setSavePassword(false);

        //背景色

        webView.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        webView.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent");
        final String createUserName = "" + row.getCreateUser();
        final String createUserId = "" + row.getCreateById();
        final String createComment = "" + row.getTitle();
        //html加载文字内容
        StringBuilder mContent = new StringBuilder();
        mContent.append("<html><body>");
        mContent.append("<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}body{color:" + activity.getResources().getString(R.string.webview_txt_color) + ";font-size:" + fontSize + " !important;color:" + activity.getResources().getString(R.string.webview_color) + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}a{color:#406599}</style>");
        mContent.append("<p>");
        mContent.append("<a id='").append(TextUtils.htmlEncode(createUserId)).append("' onclick=\"androidIntent.intentAuthorInfo('").append(TextUtils.htmlEncode(jsStringContent(createUserId))).append("','").append(TextUtils.htmlEncode(jsStringContent(createUserName))).append("')\">").append(TextUtils.htmlEncode("@" + createUserName)).append("</a>:").append(TextUtils.htmlEncode(createComment));
        mContent.append("</p>");
        mContent.append("</body></html>");

        String html = mContent.toString();
        Log.i("html", html);
        //设置内容
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private static String jsStringContent(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

}
