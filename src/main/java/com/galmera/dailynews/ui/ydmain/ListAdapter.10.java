package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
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
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.live.VideoProgramFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.NoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {
    private Activity activity;
    ListAdapter.VideoPlayInterface videoPlayInterface;

    //视频节目适配器
    public static class BizPagerAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<BizListFragment> colums;

        public BizPagerAdapter(FragmentManager childFragmentManager, ArrayList<BizListFragment> colums) {
            super(childFragmentManager);
            this.colums = colums;
        }

        @Override
        public Fragment getItem(int position) {
            return colums.get(position);
        }

        @Override
        public int getCount() {
            return colums.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }

    private void fillItem19(final BaseViewHolder helper, Rows item) {
        StandardGSYVideoPlayer video_player = helper.getView(R.id.video_player);

        video_player.setIsTouchWiget(false);
        video_player.getBackButton().setVisibility(View.GONE);
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String url = "http://live.example/live/live1.m3u8";
        video_player.setUp(url, true, "");
        if (videoPlayInterface != null)
            videoPlayInterface.setVideoPlayer(video_player);
        TextView text_program = helper.getView(R.id.text_program_frag);
        TextView text_hudong = helper.getView(R.id.text_hudong_frag);
        NoScrollViewPager viewPager = helper.getView(R.id.container);
        VideoProgramFragment videoProgramFragment = VideoProgramFragment.newInstance("", "", "", "", "");
        ArrayList<BizListFragment> colums = new ArrayList<>();
        colums.add(videoProgramFragment);
        BizPagerAdapter bizPagerAdapter = new BizPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), colums);
        viewPager.setAdapter(bizPagerAdapter);
    }

    private void fillItem20(final BaseViewHolder helper, Rows item) {
        StandardGSYVideoPlayer video_player = helper.getView(R.id.video_player);
        video_player.setIsTouchWiget(true);
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String url = "http://live.example/live/live2.m3u8";
        video_player.setUp(url, true, "");

        if (videoPlayInterface != null)
            videoPlayInterface.setVideoPlayer(video_player);
        //播放器内嵌封面，点击切换播放/暂停
        ImageView image_bg_play = helper.getView(R.id.image_bg_play);
        Glide.with(image_bg_play.getContext()).load(R.mipmap.timg).into(image_bg_play);
        image_bg_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video_player.isInPlayingState()) {
                    video_player.onVideoPause();
                } else {
                    video_player.startPlayLogic();
                }
            }
        });
        video_player.startPlayLogic();
    }

    private void fillItem21(BaseViewHolder helper, Rows item) {
        final boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        final TextView tv = helper.getView(R.id.text_title);

        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }
        final TextView text_source = helper.getView(R.id.text_source);
        final ImageView imageView = helper.getView(R.id.image_pic);
        CircleImageView image_source = helper.getView(R.id.image_source);
        final Rows n = item;
        Logger.i(TAG, n.toString());

        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        image_source.setVisibility(View.GONE);

        refreshComment(text_source, n);

        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String[] urls = filePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }
        }
    }

    private void fillItem22(BaseViewHolder helper, Rows item) {

        TextView tv = helper.getView(R.id.text_title);
        final ImageView imageView = helper.getView(R.id.image_video);
        final ImageView image_video_bg = helper.getView(R.id.image_video_bg);
        final Rows n = item;
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));


        TextView countView = helper.getView(R.id.text_play_counts);
        TextView text_zan = helper.getView(R.id.text_zan);

        if (n.getContentBehavior() != null) {
            int counts = n.getContentBehavior().getBrowseCount();
            if (countView != null)
                countView.setText(CountUtil.judge(counts) + "人气");

            int zanCounts = n.getContentBehavior().getAgreeWithCount();
            if (text_zan != null)
                text_zan.setText(CountUtil.judge(zanCounts) + "赞");
        }

        if (TextUtils.isEmpty(n.getVideoCover())) {
            if (!TextUtils.isEmpty(n.getTitleFilePath())) {
                String[] urls = n.getTitleFilePath().split(",");
                if (urls.length > 1) {
                    n.setVideoCover(UriUtil.checkUri(urls[1]));
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(imageView.getContext()).load(n.getVideoCover()).into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                    image_video_bg.setImageResource(R.color.black);
                }
            } else {
                imageView.setVisibility(View.GONE);
                image_video_bg.setImageResource(R.color.black);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(n.getVideoCover()).into(imageView);
            Glide.with(image_video_bg.getContext()).
                    load(n.getVideoCover())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(image_video_bg);
        }

    }

    private void fillItem27(final BaseViewHolder helper, RecommendEntity.LatestRegUsers item) {

        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView imageView = helper.getView(R.id.imageView);
        TextView txt_renzheng = helper.getView(R.id.txt_renzheng);
        TextView txt_fans = helper.getView(R.id.txt_fans);
        TextView btn_follow = helper.getView(R.id.btn_follow);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.btn_follow);

        final RecommendEntity.LatestRegUsers n = item;

        txt_name.setText(n.getNickName());
        UiModeManager manager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        if (StringUtils.isEmpty(n.getFollowedByMe())) {
            n.setFollowedByMe("0");
        }
        if (n.getFollowedByMe().equals("1")) {
            btn_follow.setText("已关注");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.black));
            btn_follow.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn_follow.setText("关注");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.item_white));
            btn_follow.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_radius_red));
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg).error(R.mipmap.ahg);

        Glide.with(imageView.getContext())
                .load(n.getPhoto())
                .apply(options)
                .into(imageView);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || n.getIdentifyInfo().equals("null")) {
            txt_renzheng.setVisibility(View.INVISIBLE);
            img_v.setVisibility(View.GONE);
        } else {
            txt_renzheng.setText(n.getIdentifyInfo());
            txt_renzheng.setVisibility(View.VISIBLE);
            img_v.setVisibility(View.VISIBLE);
        }
        txt_fans.setText("粉丝" + (StringUtils.isEmpty(n.getFansCount()) ? CountUtil.judge(n.getFans()) : n.getFansCount()));
    }

    private void fillItem23(final BaseViewHolder helper, Rows item) {

        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        ImageView image_view = helper.getView(R.id.image_view);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext()));

        final Rows n = item;
        ImageView img_v = helper.getView(R.id.img_v);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        txt_name.setText(n.getCreateUser());
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg).error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(options)
                .into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText("" + DateUtil.getTimestampString(n.getCreateDate()));
        } else
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());

        txt_content.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));


        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String[] urls = n.getTitleFilePath().split(",");
            int len = urls.length;
            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(urls[0]), image_view);
            }
        }

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        final LinearLayout ll_num = helper.getView(R.id.ll_num);
        final TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);

    }

    private void fillItem24(final BaseViewHolder helper, Rows item) {

        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext()));

        final Rows n = item;
        ImageView img_v = helper.getView(R.id.img_v);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        txt_name.setText(n.getCreateUser());
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg).error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(options)
                .into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText("" + DateUtil.getTimestampString(n.getCreateDate()));
        } else
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());

        txt_content.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));


        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

    private void fillItem25(final BaseViewHolder helper, Rows item) {

        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        ImageView image_view1 = helper.getView(R.id.image_view1);
        ImageView image_view2 = helper.getView(R.id.image_view2);
        ImageView image_view3 = helper.getView(R.id.image_view3);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext()));

        final Rows n = item;
        ImageView img_v = helper.getView(R.id.img_v);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        txt_name.setText(n.getCreateUser());
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg).error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(options)
                .into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText("" + DateUtil.getTimestampString(n.getCreateDate()));
        } else
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());

        txt_content.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));


        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String[] urls = n.getTitleFilePath().split(",");
            int len = urls.length;
            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(urls[0]), image_view1);
            }
            if (len > 1) {
                GlideUtil.with(UriUtil.checkUri(urls[1]), image_view2);
            }
            if (len > 2) {
                GlideUtil.with(UriUtil.checkUri(urls[2]), image_view3);
            }
        }
        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

}
