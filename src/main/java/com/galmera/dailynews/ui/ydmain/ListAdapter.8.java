package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.live.VideoProgramActivity;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.AddSmallLogUtil;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {


    private void fillItem2(final BaseViewHolder helper, Rows n) {


        boolean isRead = CacheManager.getInstance().isDetailRead(n.getId());

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        final TextView tv = helper.getView(R.id.text_title);
        TextView txt_imgmore = helper.getView(R.id.txt_imgmore);


        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView text_source = helper.getView(R.id.text_source);
        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        String imagesUrl = n.getTitleFilePath();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] urls = imagesUrl.split(",");
            final int len = urls.length;
            if (len != 0) {
                try {
                    final ImageView image_view3 = helper.getView(R.id.image_view3);
                    final ImageView image_view2 = helper.getView(R.id.image_view2);
                    final ImageView image_view1 = helper.getView(R.id.image_view1);
                    image_view1.setImageResource(R.mipmap.def_bg);
                    image_view2.setImageResource(R.mipmap.def_bg);
                    image_view3.setImageResource(R.mipmap.def_bg);

                    if (len > 0) {
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext())
                                .load(UriUtil.checkUri(urls[0]))
                                .into(image_view1);

                    }
                    if (len > 1) {
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext())
                                .load(UriUtil.checkUri(urls[1]))
                                .into(image_view2);

                    }
                    if (len > 2) {

                        image_view3.setVisibility(View.VISIBLE);

                        Glide.with(image_view3.getContext())
                                .load(UriUtil.checkUri(urls[2]))
                                .into(image_view3);

                    }

                } catch (RuntimeException e) {
                }


            }
        }
        refreshComment(text_source, n);

        TextView text_tag = helper.getView(R.id.text_tag);
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        if (n.getImgNum() > 1) {
            txt_imgmore.setVisibility(View.VISIBLE);
            txt_imgmore.setText("+" + n.getImgNum());
        } else {
            txt_imgmore.setVisibility(View.GONE);
        }
    }



    private void fillItem33(final BaseViewHolder helper, Rows n) {

        final TextView tv = helper.getView(R.id.text_title);

        TextView text_source = helper.getView(R.id.text_source);

        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        String imagesUrl = n.getTitleFilePath();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] urls = imagesUrl.split(",");
            final int len = urls.length;
            if (len != 0) {
                try {

                    if (len > 0) {
                        final ImageView image_view1 = helper.getView(R.id.image_view1);
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext())
                                .load(UriUtil.checkUri(urls[0]))
                                .into(image_view1);

                    }
                    if (len > 1) {
                        final ImageView image_view2 = helper.getView(R.id.image_view2);
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext())
                                .load(UriUtil.checkUri(urls[1]))
                                .into(image_view2);

                    }
                    if (len > 2) {

                        final ImageView image_view3 = helper.getView(R.id.image_view3);
                        image_view3.setVisibility(View.VISIBLE);

                        Glide.with(image_view3.getContext())
                                .load(UriUtil.checkUri(urls[2]))
                                .into(image_view3);

                    }

                } catch (RuntimeException e) {
                }


            }
        }
        if (n.getContentBehavior() != null)
            text_source.setText(n.getContentBehavior().getCommentCount() + "回答");


        CircleImageView image_source = helper.getView(R.id.image_source);
        image_source.setVisibility(View.GONE);

        TextView text_tag = helper.getView(R.id.text_tag);

        text_tag.setVisibility(View.INVISIBLE);
    }

    private void fillItem34(final BaseViewHolder helper, Rows n) {

        final TextView tv = helper.getView(R.id.text_title);

        ImageView image = helper.getView(R.id.image);

        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        String imagesUrl = n.getTitleFilePath();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] urls = imagesUrl.split(",");
            final int len = urls.length;
            if (len != 0) {
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), image);
                }
            }
        }


    }


    private String columId;

    private void fillItem38(final BaseViewHolder helper, final SmallServiceEntity n) {

        LinearLayout ll = helper.getView(R.id.ll_service);
        ll.removeAllViews();
        int smallNum = 0;
        for (final SmallServiceEntity.SmallEntiry small : n.data) {
            if (small.getPosition() == 1)
                smallNum++;
        }

        int size = 0;
        if (smallNum > 3) {
            for (final SmallServiceEntity.SmallEntiry small : n.data) {
                if (small.getPosition() == 1) {
                    if (++size > 5)
                        break;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                            1);
                    View view = LayoutInflater.from(activity)
                            .inflate(R.layout.item_service_near_item, null, false);
                    view.setLayoutParams(params);

                    ll.addView(view);

                    CircleImageView imgview = (CircleImageView) view.findViewById(R.id.image_view);
                    TextView bookName = (TextView) view.findViewById(R.id.text_view);
                    Glide.with(imgview.getContext())
                            .load(UriUtil.checkUri(small.getIconUrl()))
                            .into(imgview);
                    bookName.setText(small.getTitle());


                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("tag", "url = " + small.getH5Url());
                            if (small.getKeyWords().equals("电台") || small.getKeyWords().equals("电视")) {
                                VideoProgramActivity.getInstance(activity, small.getShareUrl(), small.getTitle(), small.getKeyWords());
                                return;
                            }
                            if (!UiNavigateUtil.getServiceNameIntent(mContext, small.getShareUrl(), small.getId() + "", small.getTitle(), columId)) {
                                if (small.getAuthorityType().equals("2")) {
                                    String url = small.getH5Url();
                                    if (!StringUtils.isEmpty(url)) {
                                        if (url.contains("?"))
                                            url = url + "&open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().
                                                    getBaseContext()) + "&columId=" + n.getColumId() + "&deviceType=1&contentId=" + small.getId() + "&longitude="
                                                    + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                                    + "&nickname=" + LoginKeyUtil.getUserName() + "&" +
                                                    "userPhone=" + LoginKeyUtil.getUserMobile();
                                        else
                                            url = url + "?open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().
                                                    getBaseContext()) + "&columId=" + n.getColumId() + "&deviceType=1&contentId=" + small.getId() + "&longitude="
                                                    + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                                    + "&nickname=" + LoginKeyUtil.getUserName() + "&" +
                                                    "userPhone=" + LoginKeyUtil.getUserMobile();
                                    }
                                    String shareUrl = small.getShareUrl();
                                    if (!StringUtils.isEmpty(shareUrl)) {
                                        if (shareUrl.contains("?"))
                                            shareUrl = shareUrl + "&open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().
                                                    getBaseContext()) + "&columId=" + n.getColumId() + "&deviceType=1&contentId=" + small.getId() + "&longitude="
                                                    + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                                    + "&nickname=" + LoginKeyUtil.getUserName() + "&" +
                                                    "userPhone=" + LoginKeyUtil.getUserMobile();
                                        else
                                            shareUrl = shareUrl + "?open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().
                                                    getBaseContext()) + "&columId=" + n.getColumId() + "&deviceType=1&contentId=" + small.getId() + "&longitude="
                                                    + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                                    + "&nickname=" + LoginKeyUtil.getUserName() + "&" +
                                                    "userPhone=" + LoginKeyUtil.getUserMobile();
                                    }

                                    AddSmallLogUtil addSmallLogUtil = new AddSmallLogUtil();
                                    addSmallLogUtil.addSmallLog(small.getId(), small.getTitle(), n.getColumId(), "", "4", "1");

                                    Intent intent = new Intent((FragmentActivity) activity, SimpleWebActivity.class);
                                    intent.putExtra("title", small.getTitle());
                                    intent.putExtra("url", url);
                                    intent.putExtra("shareUrl", shareUrl);
                                    intent.putExtra("shareTitle", small.getShareTitle());
                                    intent.putExtra("isShareClose", small.getIsShareClose());
                                    intent.putExtra("shareImgUrl", small.getShareImgUrl());
                                    intent.putExtra("type", "4");
                                    intent.putExtra("contentId", small.getId());
                                    intent.putExtra("referer", small.getPayUrl());
                                    activity.startActivity(intent);
                                    ReportActionUtils.gotoService(small.getTitle(), small.getH5Url());
                                }
                            }

                        }
                    });


                }
            }
        } else {
            for (final SmallServiceEntity.SmallEntiry small : n.data) {
                if (small.getPosition() == 1) {
                    if (++size > 5)
                        break;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                            1);
                    View view = LayoutInflater.from(activity)
                            .inflate(R.layout.item_service_near_item_3, null, false);
                    view.setLayoutParams(params);

                    ll.addView(view);

                    CircleImageView imgview = (CircleImageView) view.findViewById(R.id.image_view);
                    TextView bookName = (TextView) view.findViewById(R.id.text_view);
                    Glide.with(imgview.getContext())
                            .load(UriUtil.checkUri(small.getIconUrl()))
                            .into(imgview);
                    bookName.setText(small.getTitle());


                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("tag", "url = " + small.getH5Url());

                            if (small.getKeyWords().equals("电台") || small.getKeyWords().equals("电视")) {
                                VideoProgramActivity.getInstance(activity, small.getShareUrl(), small.getTitle(), small.getKeyWords());
                                return;
                            }

                            if (!UiNavigateUtil.getServiceNameIntent(mContext, small.getShareUrl(), small.getId() + "", small.getTitle(), columId)) {
                                if (small.getAuthorityType().equals("2")) {
                                    String url = small.getH5Url();
                                    if (!StringUtils.isEmpty(url)) {
                                        if (url.contains("?"))
                                            url = url + "&open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().
                                                    getBaseContext()) + "&columId=" + n.getColumId() + "&deviceType=1&contentId=" + small.getId() + "&longitude="
                                                    + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                                    + "&nickname=" + LoginKeyUtil.getUserName() + "&" +
                                                    "userPhone=" + LoginKeyUtil.getUserMobile();
                                        else
                                            url = url + "?open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().
                                                    getBaseContext()) + "&columId=" + n.getColumId() + "&deviceType=1&contentId=" + small.getId() + "&longitude="
                                                    + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                                    + "&nickname=" + LoginKeyUtil.getUserName() + "&" +
                                                    "userPhone=" + LoginKeyUtil.getUserMobile();
                                    }
                                    String shareUrl = small.getShareUrl();
                                    if (!StringUtils.isEmpty(shareUrl)) {
                                        if (shareUrl.contains("?"))
                                            shareUrl = shareUrl + "&open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().
                                                    getBaseContext()) + "&columId=" + n.getColumId() + "&deviceType=1&contentId=" + small.getId() + "&longitude="
                                                    + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                                    + "&nickname=" + LoginKeyUtil.getUserName() + "&" +
                                                    "userPhone=" + LoginKeyUtil.getUserMobile();
                                        else
                                            shareUrl = shareUrl + "?open=app&userId=" + LoginKeyUtil.getBizUserId() + "&version=" + VersionUtil.getLocalVersionName(App.getInstance().
                                                    getBaseContext()) + "&columId=" + n.getColumId() + "&deviceType=1&contentId=" + small.getId() + "&longitude="
                                                    + LocationUtils.longitudeValue + "&latitude=" + LocationUtils.latitudeValue + "&userType=" + (StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil.getLoginUserType())
                                                    + "&nickname=" + LoginKeyUtil.getUserName() + "&" +
                                                    "userPhone=" + LoginKeyUtil.getUserMobile();
                                    }

                                    Intent intent = new Intent((FragmentActivity) activity, SimpleWebActivity.class);
                                    intent.putExtra("title", small.getTitle());
                                    intent.putExtra("url", url);
                                    intent.putExtra("shareUrl", shareUrl);
                                    intent.putExtra("shareTitle", small.getShareTitle());
                                    intent.putExtra("isShareClose", small.getIsShareClose());
                                    intent.putExtra("shareImgUrl", small.getShareImgUrl());
                                    intent.putExtra("type", "4");
                                    intent.putExtra("contentId", small.getId());
                                    intent.putExtra("referer", small.getPayUrl());
                                    activity.startActivity(intent);
                                    ReportActionUtils.gotoService(small.getTitle(), small.getH5Url());
                                }
                            }

                        }
                    });


                }
            }
        }


    }

    private Activity activity;

}
