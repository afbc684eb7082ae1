package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {


    protected HttpProxy httpProxy;
    private Activity activity;
    private int searchType = 0;


    //图文
    private void fillItem32(final BaseViewHolder helper, final Rows item) {
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());


        final TextView tv = ((TextView) helper.getView(R.id.text_title));
        tv.setTextSize(Dimension.SP,fontSize);
        //已读样式
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView text_source = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);

        CircleImageView image_source = helper.getView(R.id.image_source);

        Rows n = item;
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));

        image_source.setVisibility(View.GONE);

        if (n.getContentBehavior() != null) {
            text_source.setText( n.getContentBehavior().getCommentCount() + "回答");
        }

        TextView text_tag = (TextView) helper.getView(R.id.text_tag);
        text_tag.setVisibility(View.INVISIBLE);
        TextView text_hot = (TextView) helper.getView(R.id.text_hot);

        text_hot.setVisibility(View.GONE);

        String url = n.getTitleFilePath();
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String imgUrl = n.getTitleFilePath();
            if (!TextUtils.isEmpty(imgUrl)) {
                int len = 0;
                String[] urls = imgUrl.split(",");
                len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }

        }

    }

    private void refreshComment(TextView text_source,TextView text_commendnum,Rows n) {
        String info = "";

        if(!StringUtils.isEmpty(n.getCreateUser())){
            info =  n.getCreateUser() +"   ";
        }

        String time = n.getPublishTime();
        if(StringUtils.isEmpty(time)){
            time = n.getCreateDate();
        }
        info  = info + DateUtil.getTimestampString(time);
        if(n.getContentBehavior() != null){
            n.getContentBehavior().getCommentCount();
        }

        if(!TextUtils.isEmpty(n.getActyStateName())){
            info =  info  +"   " + n.getActyStateName();
        }

        if("1".equalsIgnoreCase(n.getIsTop())){
            info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
        }
        String dateNum = null;
        if (DateUtil.getTimestampString(n.getPublishTime()).contains("天前")) {
            dateNum = DateUtil.getTimestampString(n.getPublishTime()).replace("天前", "");
            if (!StringUtils.isEmpty(dateNum) && Integer.parseInt(dateNum) > 3) {
                info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
            }
        }

        if (info == null) {
            info = "";
        }
        text_source.setText(Html.fromHtml(info));
    }

    private void refreshComment(TextView text_source, Rows n) {
        String info = "";

        if (!StringUtils.isEmpty(n.getCreateUser())&&!"null".equalsIgnoreCase(n.getCreateUser())) {
            info = n.getCreateUser()+"  ";
        }else if(!StringUtils.isEmpty(n.getDataSource())){
            info = n.getDataSource()+"  ";
        }

        if (StringUtils.isEmpty(n.getShowLimit())) {
            if (n.getContentBehavior()==null) {
                info = info + DateUtil.getTimestampString(n.getPublishTime());
            } else {
                if (DateUtil.getMinites(n.getPublishTime())) {
                    info = info + DateUtil.getTimestampString(n.getPublishTime());
                } else if (n.getContentBehavior().getCommentCount() >= 20) {
                    info = info + CountUtil.judge(n.getContentBehavior().getCommentCount()) + "评论" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                } else {
                    if (n.getContentBehavior().getAgreeWithCount() >= 50) {
                        info = info + CountUtil.judge(n.getContentBehavior().getAgreeWithCount()) + "点赞" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                    } else {
                        if (n.getContentBehavior().getBrowseCount()==0) {
                            info = info + DateUtil.getTimestampString(n.getPublishTime());
                        }else {
                            info = info + CountUtil.judge(n.getContentBehavior().getBrowseCount()) + "浏览" + "  " + DateUtil.getTimestampString(n.getPublishTime());
                        }
                    }
                }
            }
        } else {
            info = info + n.getShowLimit();
        }

        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info = info + "  " + n.getActyStateName();
        }

        if ("1".equalsIgnoreCase(n.getIsTop())) {
            info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
        }
        String dateNum = null;
        if (DateUtil.getTimestampString(n.getPublishTime()).contains("天前")) {
            dateNum = DateUtil.getTimestampString(n.getPublishTime()).replace("天前", "");
            if (!StringUtils.isEmpty(dateNum) && Integer.parseInt(dateNum) > 3) {
                info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
            }
        }else if (DateUtil.getTimestampString(n.getPublishTime()).contains("月")){
            info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
        }

        if (info == null) {
            info = "";
        }
        text_source.setText(Html.fromHtml(info));
    }

    private void fillItem3(BaseViewHolder helper, Rows item) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        final TextView tv = ((TextView) helper.getView(R.id.text_title));
        TextView text_source = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_video);
        final ImageView image_video_bg = helper.getView(R.id.image_video_bg);

        CircleImageView image_source = helper.getView(R.id.image_source);

        Rows n = item;
        tv.setTextSize(fontSize);
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));

        String url = n.getVideoCover();
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(url).into(imageView);
            Glide.with(image_video_bg.getContext()).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(image_video_bg);
        }

        image_source.setVisibility(View.GONE);

        refreshComment(text_source, n);

    }


    private void fillItem16(final BaseViewHolder helper, final Rows item) {

        final TextView tv = ((TextView) helper.getView(R.id.text_title));     //标题

        TextView text_source = (TextView) helper.getView(R.id.text_source);   //发布者和时间
        TextView text_tag = (TextView) helper.getView(R.id.text_tag);         //置顶标签
        TextView text_play_counts = helper.getView(R.id.text_play_counts);

        ImageView imageView = helper.getView(R.id.image_video);              //封面图
        final ImageView image_video_bg = helper.getView(R.id.image_video_bg);//封面模糊图
        ImageView image_play = helper.getView(R.id.image_play);              //录播图片（视频下端）
        LinearLayout ll_living = helper.getView(R.id.ll_living);
        LinearLayout ll_huikan = helper.getView(R.id.ll_huikan);
        LinearLayout ll_yugao = helper.getView(R.id.ll_yugao);
        ImageView img_v = helper.getView(R.id.img_v);
        final View view1 = helper.getView(R.id.living_line_1);
        final View view2 = helper.getView(R.id.living_line_2);
        final View view3 = helper.getView(R.id.living_line_3);
        TextView text_comment_volume = (TextView) helper.getView(R.id.text_comment_volume);
        final TextView fllowView = helper.getView(R.id.fllowView);

        helper.addOnClickListener(R.id.image_share);

        helper.addOnClickListener(R.id.fllowView);
        Rows n = item;
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(item.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        //视频博主认证标识
        if("null".equals(item.getIdentifyInfo())||TextUtils.isEmpty(item.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else{
            img_v.setVisibility(View.VISIBLE);
        }
        if(item.getFollowedByMe()==1){
            fllowView.setText("已关注");
            fllowView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }else{
            fllowView.setText("关注");
            fllowView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary_btm));
        }

        if (item.getCreateById()!=null&&!item.getCreateById().equals(LoginKeyUtil.getBizUserId())) {
            if (searchType == 1) {
                fllowView.setVisibility(View.GONE);
            } else {
                fllowView.setVisibility(View.VISIBLE);
            }
        } else {
            fllowView.setVisibility(View.INVISIBLE);
        }


        Animation anim = view1.getAnimation();
        if(anim==null) {
            ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils
                    .loadAnimation(mContext, R.anim.living_bg_line_scale);
            view1.startAnimation(scaleAnimation);
        }
        Animation anim2 = view2.getAnimation();
        if(anim2==null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils
                                .loadAnimation(mContext, R.anim.living_bg_line_scale2);
                        view2.startAnimation(scaleAnimation);
                    }
                };
                view2.postDelayed(runnable, 150);
        }
        Animation anim3 = view3.getAnimation();
        if(anim3==null) {
            Runnable runnable3 = new Runnable() {
                @Override
                public void run() {
                    ScaleAnimation scaleAnimation3 = (ScaleAnimation) AnimationUtils
                            .loadAnimation(mContext, R.anim.living_bg_line_scale3);
                    view3.startAnimation(scaleAnimation3);
                }
            };
                view3.postDelayed(runnable3, 300);
        }

        if (n.getLiveType()==1) {
            ll_living.setVisibility(View.VISIBLE);
            ll_huikan.setVisibility(View.INVISIBLE);
            ll_yugao.setVisibility(View.INVISIBLE);
        }else if (n.getLiveType()==0) {
            ll_living.setVisibility(View.INVISIBLE);
            ll_huikan.setVisibility(View.INVISIBLE);
            ll_yugao.setVisibility(View.VISIBLE);
        }else {
            ll_living.setVisibility(View.INVISIBLE);
            ll_huikan.setVisibility(View.VISIBLE);
            ll_yugao.setVisibility(View.INVISIBLE);
        }
        //图片和音频
        if(n.getModality()==1){
            image_play.setVisibility(View.INVISIBLE);
        }else{
            image_play.setVisibility(View.VISIBLE);
        }
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));

        String url = n.getVideoCover();
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            image_video_bg.setImageResource(R.color.black);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(url).into(imageView);
            Glide.with(image_video_bg.getContext()).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(image_video_bg);
        }

        if(n.getContentBehavior() != null){

            text_play_counts.setVisibility(View.VISIBLE);
            if (DateUtil.getMinites(n.getPublishTime())) {
                text_play_counts.setText("");
            }else{
                if(n.getContentBehavior().getBrowseCount()==0){
                    text_play_counts.setText("");
                }else{
                    text_play_counts.setText( CountUtil.judge(n.getContentBehavior().getBrowseCount()) +"人气");
                }
            }
        }else{
            text_play_counts.setVisibility(View.GONE);
        }


        setTimeLen((TextView) helper.getView(R.id.text_times), item.getTimeLen()+"");

        CircleImageView image_source = helper.getView(R.id.image_source);
        GlideUtil.with(n.getCreateUserPhoto(), image_source);

        refreshComment(text_source, text_comment_volume, n);
    }


    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }

    private void fillItem14(final BaseViewHolder helper, final Rows item) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        TextView text_source = (TextView) helper.getView(R.id.text_source);
        TextView text_comment_volume = (TextView) helper.getView(R.id.text_comment_volume);

        final uiStandardGSYVideoPlayer videoPlayer = (uiStandardGSYVideoPlayer) helper.getView(R.id.video_player);

        setTimeLen(videoPlayer, item.getTimeLen()+"");

        videoPlayer.getBackButton().setVisibility(View.GONE);
        TextView fllowView = helper.getView(R.id.fllowView);
        ImageView img_v = helper.getView(R.id.img_v);
        ImageView image_comment = (ImageView)helper.getView(R.id.image_comment);

        helper.addOnClickListener(R.id.image_source);
        helper.addOnClickListener(R.id.text_source);
        helper.addOnClickListener(R.id.fllowView);
        helper.addOnClickListener(R.id.image_share);

        final Rows n = item;

        TextView text_tag = (TextView) helper.getView(R.id.text_tag);
        if (text_tag != null) {
            if("1".equalsIgnoreCase(n.getIsTop())){
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            }else{
                text_tag.setVisibility(View.GONE);
            }
        }

        if(n.getFollowedByMe()==1){
            fllowView.setText("已关注");
            fllowView.setTextColor( fllowView.getContext().getResources().getColor(R.color.color_999999));
        }else{
            fllowView.setText("关注");
            fllowView.setTextColor(fllowView.getContext().getResources().getColor(R.color.colorPrimary_btm));
        }

        //视频博主认证标识
        if("null".equals(n.getIdentifyInfo())||TextUtils.isEmpty(n.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else{
            img_v.setVisibility(View.VISIBLE);
        }

        if (n.getCreateById()!=null&&!n.getCreateById().equals(LoginKeyUtil.getBizUserId())) {
            if (searchType == 1) {
                fllowView.setVisibility(View.GONE);
            } else {
                fllowView.setVisibility(View.VISIBLE);
            }
        } else {
            fllowView.setVisibility(View.INVISIBLE);
        }

        if (n.getContentBehavior() != null) {

            int counts = n.getContentBehavior().getBrowseCount();
            if (counts > 0) {
                videoPlayer.setPlayCounts( CountUtil.judge(counts) + "人气");
            } else {
                videoPlayer.setPlayCounts("");
            }

            int comment = n.getContentBehavior().getCommentCount();
            if (comment > 0) {
                image_comment.setVisibility(View.VISIBLE);
                text_comment_volume.setText(comment + "");
            } else {
                image_comment.setVisibility(View.INVISIBLE);
                text_comment_volume.setText("");
            }
        }else{
            videoPlayer.setPlayCounts("");
        }


        if (TextUtils.isEmpty(n.getVideoCover())) {
            try {
                videoPlayer.loadCoverImage("file:///android_asset/pic_empty.png");
            }catch (Exception e){
            }
            Log.e("getViewingNumber",""+n.getViewingNumber());
        } else {
            videoPlayer.loadCoverImage(n.getVideoCover());
        }

        String url = n.getTitleFilePath();
        boolean setUpLite = true;
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setUp(url, setUpLite, "");
        }

        //increase or decrease font size
        videoPlayer.setTitle(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()), fontSize);

        videoPlayer.setLooping(true);
        //根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意, 这时候默认旋转无效
        videoPlayer.setAutoFullWithSize(true);

        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = videoPlayer;
        //全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (activity != null) {
                    standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);
                }
            }
        });

        videoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (standardGSYVideoPlayer.clickStart()) {
                    //开始播放时请求新闻详情
                    ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
                        @Override
                        public void success(NewDetail newDetail) {
                        }

                        @Override
                        public void failure(String message) {
                        }
                    };
                    httpProxy.httpGetNews(n.getId(), false, callback);
                }
            }
        });


        refreshSourceIcon(helper, item);

        refreshComment(text_source,text_comment_volume, n);

    }




    private void fillItem15(BaseViewHolder helper, Rows item) {

        final TextView tv = ((TextView) helper.getView(R.id.text_title));

        TextView text_source = (TextView) helper.getView(R.id.text_source);

        ImageView imageView = helper.getView(R.id.image_video);
        final ImageView image_video_bg = helper.getView(R.id.image_video_bg);


        Rows n = item;
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));

        String url = n.getVideoCover();
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(url).into(imageView);
            Glide.with(image_video_bg.getContext()).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(image_video_bg);
        }

        CircleImageView image_source = helper.getView(R.id.image_source);
        image_source.setVisibility(View.GONE);

        refreshComment(text_source, n);

    }



    private void refreshSourceIcon(BaseViewHolder helper, Rows n) {
        CircleImageView image_source = helper.getView(R.id.image_source);
        if (image_source != null) {
            String dataSourceIcon =n.getCreateUserPhoto();
            if (TextUtils.isEmpty(dataSourceIcon)) {
                image_source.setVisibility(View.GONE);
            } else {
                image_source.setVisibility(View.VISIBLE);
                Glide.with(image_source.getContext())
                        .load(UriUtil.checkUri(dataSourceIcon))
                        .into(image_source);
            }
        }
    }

    private void fillItem6(BaseViewHolder helper, Rows item) {
        TextView view = helper.getView(R.id.text_title);
        TextView view1 = helper.getView(R.id.text_source);
    }



}
