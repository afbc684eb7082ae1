package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsJsonObjectData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.HorientalVideoListAdapter;
import com.galmera.dailynews.adapter.RecommendAuthorListAdapter;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.AdvetiseContent;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ShowUserBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ShowVideoBean;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;
import com.galmera.dailynews.video.VideoActivity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder>
        implements WebViewIntent.ScanInterface {

    private Activity activity;
    protected HttpProxy httpProxy;

    private void fillItem4008(BaseViewHolder helper, Rows rows) {
        List<HomeMultiItemEntity> dates = new ArrayList<>();
        final List<HomeMultiItemEntity>homeRows=new ArrayList<>();
        if (rows.getShowList().size() > 10) {
            for (int i = 0; i < 10; i++) {
                ShowVideoBean userBean = rows.getShowList().get(i);
                userBean.setItemType(0);
                dates.add(userBean);
            }
        } else {
            for (int i = 0; i < rows.getShowList().size(); i++) {
                ShowVideoBean userBean = rows.getShowList().get(i);
                userBean.setItemType(0);
                dates.add(userBean);
            }
        }
        RecyclerView mHorientalRecylerView = helper.getView(R.id.mHorientalRecylerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorientalRecylerView.setLayoutManager(layoutManager);
        if (dates.size() > 0) {
            // trailing footer item
            ShowVideoBean bean = new ShowVideoBean();
            bean.setItemType(1);
            dates.add(bean);
        }
        HorientalVideoListAdapter adapter = new HorientalVideoListAdapter(dates);
        mHorientalRecylerView.setAdapter(adapter);
        adapter.setActivity(activity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //拷贝新的集合进行赋值
                homeRows.clear();
                VideoActivity.homeRows.clear();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ShowVideoBean rs = (ShowVideoBean) adapter.getItem(i);
                    if (!StringUtils.isEmpty(rs.getId())) {
                        Rows r=new Rows();
                        r.setId(rs.getId());
                        r.setVideoCover(rs.getVideoCover());
                        r.setTitleFilePath(rs.getTitleFilePath());
                        r.setFileType(22);
                        r.setCreateById(rs.getCreateById());
                        r.setIsAgreeByMe(rs.getIsAgreeByMe());
                        r.setFollowedByMe(rs.getFollowedByMe());
                        r.setCreateUser(rs.getCreateUser());
                        r.setCreateUserPhoto(rs.getCreateUserPhoto());
                        r.setDataSource(rs.getDataSource());
                        r.setContentBehavior(rs.getContentBehavior());
                        homeRows.add(r);
                    }
                }
                VideoActivity.homeRows = homeRows;

                Intent intent = new Intent(activity, NewsPlayerActivity.class);
                intent.putExtra("ID", ((ShowVideoBean) adapter.getItem(position)).getId());
                activity.startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //精彩视频
                if (TextUtils.equals("仁寿", HttpUrl.getCityName())) {
                    UiNavigateUtil.startRecommendVideoActivity(activity,
                            "c05c5500-471c-4322-81d6-e5f212f663fa",
                            1,
                            "野果视频");
                } else {
                    UiNavigateUtil.startRecommendVideoActivity(activity,
                            "17",
                            1,
                            "精彩视频");
                }

            }
        });
    }

    private void fillItem1001(BaseViewHolder helper, Rows rows) {
        List<HomeMultiItemEntity> dates = new ArrayList<>();
        if (rows.getShowUserList().size() > 10) {
            for (int i = 0; i < 10; i++) {
                ShowUserBean userBean = rows.getShowUserList().get(i);
                userBean.setItemType(0);
                dates.add(userBean);
            }
        } else {
            for (int i = 0; i < rows.getShowUserList().size(); i++) {
                ShowUserBean userBean = rows.getShowUserList().get(i);
                userBean.setItemType(0);
                dates.add(userBean);
            }
        }
        TextView tv_desc = helper.getView(R.id.tv_desc);
        tv_desc.setText("他们也在用"+ HttpUrl.getAppName());
        RecyclerView recyclerView = helper.getView(R.id.id_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);


        if (dates.size() > 0) {
            ShowUserBean bean = new ShowUserBean();
            bean.setItemType(1);
            dates.add(bean);
        }
        RecommendAuthorListAdapter adapter = new RecommendAuthorListAdapter(dates);
        recyclerView.setAdapter(adapter);
        adapter.setActivity(activity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UiNavigateUtil.startAuthorActivity(activity,
                        rows.getShowUserList().get(position).getId(),
                        rows.getShowUserList().get(position).getNickName());
            }
        });
    }

    private void fillItem2008(BaseViewHolder helper, Rows item) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView text_source = helper.getView(R.id.text_source);
        final uiStandardGSYVideoPlayer videoPlayer =
                helper.getView(R.id.video_player);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setTextSize(fontSize);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.text_download);
        helper.addOnClickListener(R.id.image_share);
        setTimeLen(videoPlayer, "");
        final AdvetiseContent content = item.getAdvetiseContent();
        if ("null".equals(item.getIdentifyInfo()) || TextUtils.isEmpty(item.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        videoPlayer.clickStart();
        if (TextUtils.isEmpty(content.getVideoCover())) {
            try {
                videoPlayer.loadCoverImage("file:///android_asset" + "/pic_empty" + ".png");
            } catch (Exception e) {
            }
        } else {
            videoPlayer.loadCoverImage(content.getVideoCover());
        }
        List<String> listImg = content.getTitleFilepath();
        if (listImg.size() > 0 && !TextUtils.isEmpty(listImg.get(0))) {
            videoPlayer.setUp(listImg.get(0), true, "");
        }
        videoPlayer.getTitleTextView().setText(Html.fromHtml(content.getTitle() == null ? ""
                : content.getTitle()));
        videoPlayer.setLooping(true);
        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = videoPlayer;
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    ((uiStandardGSYVideoPlayer)standardGSYVideoPlayer).startWindowFullscreen(activity, true, true);
                }
            }
        });
        videoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((standardGSYVideoPlayer).clickStart()) {
                    ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
                        @Override
                        public void success(NewDetail newDetail) {
                        }

                        @Override
                        public void failure(String s) {
                        }
                    };
                    httpProxy.httpGetNews(content.getId(), false, callback);
                }
            }
        });
        refreshAd(text_source, content);
        TextView text_ad = helper.getView(R.id.text_ad);
        setTextColor(text_ad, content.getTypeColor());
    }

    private void fillItem2007(BaseViewHolder helper, Rows item) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView text_source = helper.getView(R.id.text_source);
        final uiStandardGSYVideoPlayer videoPlayer =
                helper.getView(R.id.video_player);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setTextSize(fontSize);
        ImageView img_v = helper.getView(R.id.img_v);
        setTimeLen(videoPlayer, "");
        helper.addOnClickListener(R.id.image_share);
        final AdvetiseContent content = item.getAdvetiseContent();
        if ("null".equals(item.getIdentifyInfo()) || TextUtils.isEmpty(item.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        videoPlayer.clickStart();
        if (TextUtils.isEmpty(content.getVideoCover())) {
            try {
                videoPlayer.loadCoverImage("file:///android_asset" + "/pic_empty" + ".png");
            } catch (Exception e) {
            }
        } else {
            videoPlayer.loadCoverImage(content.getVideoCover());
        }
        List<String> listImg = content.getTitleFilepath();
        if (listImg.size() > 0 && !TextUtils.isEmpty(listImg.get(0))) {
            videoPlayer.setUp(listImg.get(0), true, "");
        }
        videoPlayer.getTitleTextView().setText(Html.fromHtml(content.getTitle() == null ? ""
                : content.getTitle()));
        videoPlayer.setLooping(true);
        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = videoPlayer;
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    ((uiStandardGSYVideoPlayer) standardGSYVideoPlayer).startWindowFullscreen(activity, true, true);
                }
            }
        });
        videoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((standardGSYVideoPlayer).clickStart()) {
                    ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
                        @Override
                        public void success(NewDetail newDetail) {

                        }

                        @Override
                        public void failure(String s) {

                        }
                    };

                    httpProxy.httpGetNews(content.getId(), false, callback);
                }
            }
        });
        refreshAd(text_source, content);
        TextView text_ad = helper.getView(R.id.text_ad);
        setTextColor(text_ad, content.getTypeColor());
    }

    private void setTextColor(TextView tv, String color) {
        if (!StringUtils.isEmpty(color)) {
            tv.setTextColor(Color.parseColor(color));
            //背景色设置起来要麻烦点
            GradientDrawable gd = (GradientDrawable) tv.getBackground();

            int width = App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen
                            .height_1dp);
            gd.setStroke(width, Color.parseColor(color));
        }
    }

    private void fillItem2006(BaseViewHolder helper, Rows rows) {
        final AdvetiseContent content = rows.getAdvetiseContent();
        boolean isRead = CacheManager.getInstance().isDetailRead(rows.getId());  //查看缓存是否已读

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray)); // 已读为灰色
            rows.setReaded(true);
        } else {
            rows.setReaded(false); //没有阅读
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView text_source = helper.getView(R.id.text_source);
        tv.setText(Html.fromHtml(content.getTitle() == null ? ""
                : content.getTitle()));
        List<String> listImg = content.getTitleFilepath();

        try {
            if (listImg.size() > 0) {
                ImageView image_view3 = helper.getView(
                        R.id.image_view3);
                ImageView image_view2 = helper.getView(
                        R.id.image_view2);
                ImageView image_view1 = helper.getView(
                        R.id.image_view1);
                image_view1.setImageResource(R.mipmap.def_bg);
                image_view2.setImageResource(R.mipmap.def_bg);
                image_view3.setImageResource(R.mipmap.def_bg);

                if (listImg.size() > 0) {
                    image_view1.setVisibility(View.VISIBLE);
                    Glide.with(image_view1.getContext()).load(UriUtil.checkUri(listImg.get(0))).into(image_view1);
                }

                if (listImg.size() > 1) {
                    image_view2.setVisibility(View.VISIBLE);
                    Glide.with(image_view2.getContext()).load(UriUtil.checkUri(listImg.get(1))).into(image_view2);
                }

                if (listImg.size() > 2) {
                    image_view3.setVisibility(View.VISIBLE);
                    Glide.with(image_view3.getContext()).load(UriUtil.checkUri(listImg.get(2))).into(image_view3);
                }
            }
            refreshAd(text_source, content);
            helper.addOnClickListener(R.id.text_callTel);
            TextView text_ad_desc = helper.getView(R.id.text_ad_desc);
            text_ad_desc.setText(content.getRemarks());

            TextView text_ad = helper.getView(R.id.text_ad);
            setTextColor(text_ad, content.getTypeColor());
        } catch (Exception e) {

        }
    }

    private void fillItem2005(BaseViewHolder helper, Rows item) {
        final AdvetiseContent content = item.getAdvetiseContent();
        try {
            boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());  //查看缓存是否已读
            int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
            TextView tv = helper.getView(R.id.text_title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            if (isRead) {
                tv.setTextColor(tv.getResources().getColor(R.color.gray)); // 已读为灰色
                item.setReaded(true);
            } else {
                item.setReaded(false); //没有阅读
                tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
            }

            TextView text_source = helper.getView(R.id.text_source);
            ImageView imageView = helper.getView(R.id.image_view);
            tv.setText(Html.fromHtml(content.getTitle() == null ? ""
                    : content.getTitle()));
            helper.addOnClickListener(R.id.text_download);
            refreshAd(text_source, content);
            List<String> listImg = content.getTitleFilepath();
            if (listImg.size() > 0) {
                imageView.setImageResource(R.mipmap.def_bg);
                if (listImg.size() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(imageView.getContext()).load(UriUtil.checkUri(listImg.get(0))).into(imageView);
                }
            }
            TextView text_ad_desc = helper.getView(R.id.text_ad_desc);
            text_ad_desc.setText(content.getRemarks());

            TextView text_ad = helper.getView(R.id.text_ad);
            setTextColor(text_ad, content.getTypeColor());
        } catch (Exception e) {

        }
    }

    private void fillItem2004(BaseViewHolder helper, Rows item) {
        final AdvetiseContent content = item.getAdvetiseContent();
        try {

            boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());  //查看缓存是否已读
            int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
            TextView tv = helper.getView(R.id.text_title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            if (isRead) {
                tv.setTextColor(tv.getResources().getColor(R.color.gray)); // 已读为灰色
                item.setReaded(true);
            } else {
                item.setReaded(false); //没有阅读
                tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
            }

            TextView text_source = helper.getView(R.id.text_source);
            ImageView imageView = helper.getView(R.id.image_view);
            if (item.getFileType() == 7001 || item.getFileType() == 7002) {
                tv.setText(Html.fromHtml("他们都在使用" + (content.getTitle() == null ? ""
                        : content.getTitle()) + "服务"));
            } else {
                tv.setText(Html.fromHtml(content.getTitle() == null ? ""
                        : content.getTitle()));
            }
            refreshAd(text_source, content);
            List<String> listImg = content.getTitleFilepath();
            if (listImg.size() > 0) {
                imageView.setImageResource(R.mipmap.def_bg);
                if (listImg.size() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(imageView.getContext()).load(UriUtil.checkUri(listImg.get(0))).into(imageView);
                }
            }
            TextView text_ad = helper.getView(R.id.text_ad);

            if (item.getFileType() == 9001) {
                text_ad.setText("小程序");
            } else if (item.getFileType() == 8001 || item.getFileType() == 8002) {
                text_ad.setText("活动");
            } else if (item.getFileType() == 7001 || item.getFileType() == 7002) {
                text_ad.setText("服务");
            } else {
                text_ad.setText("广告");
            }
            setTextColor(text_ad, content.getTypeColor());
        } catch (Exception e) {

        }
    }

    private void fillItem2003(BaseViewHolder helper, Rows item) {
        final AdvetiseContent content = item.getAdvetiseContent();
        try {

            boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());  //查看缓存是否已读
            int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
            TextView tv = helper.getView(R.id.text_title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            if (isRead) {
                tv.setTextColor(tv.getResources().getColor(R.color.gray)); // 已读为灰色
                item.setReaded(true);
            } else {
                item.setReaded(false); //没有阅读
                tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
            }

            TextView text_source = helper.getView(R.id.text_source);
            ImageView imageView = helper.getView(R.id.image_view);

            tv.setText(Html.fromHtml(content.getTitle() == null ? ""
                    : content.getTitle()));

            helper.addOnClickListener(R.id.text_download);
            refreshAd(text_source, content);

            List<String> listImg = content.getTitleFilepath();
            if (listImg.size() > 0) {
                imageView.setImageResource(R.mipmap.def_bg);
                if (listImg.size() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(imageView.getContext()).load(UriUtil.checkUri(listImg.get(0))).into(imageView);
                }
            }
            TextView text_ad_desc = helper.getView(R.id.text_ad_desc);
            text_ad_desc.setText(content.getRemarks());

            TextView text_ad = helper.getView(R.id.text_ad);
            setTextColor(text_ad, content.getTypeColor());
        } catch (Exception e) {

        }
    }

}
