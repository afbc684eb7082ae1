/*
 * Binds a live-event feed that mixes article posts and live comments across six view types. Types
 * 0 to 3 are LiveArticle posts that share a header from fillItem0 (text, timestamp, avatar, author
 * and follow button), then add nothing, one sized picture, up to three pictures, or a video
 * player. Types 4 and 5 are LiveVideoCommentBean rows for the host and for viewers, both using
 * item_imroom. Several bind paths read resources or screen size from activity, so setActivity must
 * be called before the list binds.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.DensityUtils;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.sendtion.xrichtext.GlideApp;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.video.entity.LiveArticleEntity.LiveArticle;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.List;

public class VideoLiveAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    private Activity activity;

    /**
     * Stores the activity from which fillItem0, fillItem1 and fillItem3 read resources, screen
     * width and the full-screen host.
     */
    public void setActivity(Activity act) {
        this.activity = act;
    }

    public VideoLiveAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_video_live_no);
        addItemType(1, R.layout.item_video_live_one);
        addItemType(2, R.layout.item_video_live_more);
        addItemType(3, R.layout.item_video_live_video);

        // Host and viewer comments share one layout; fillItem4 and fillItem5 fill the same views
        // from different fields.
        addItemType(4, R.layout.item_imroom);
        addItemType(5, R.layout.item_imroom);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {

        int type = item.getItemType();
        // The cast in each case must match the type the item reports; types outside 0 to 5 are
        // left unbound.
        switch (type) {
            case 0:
                fillItem0(helper, (LiveArticle) item);
                break;
            case 1:
                //单图
                fillItem1(helper, (LiveArticle) item);
                break;
            case 2:
                //多图
                fillItem2(helper, (LiveArticle) item);
                break;
            case 3:
                //视频
                fillItem3(helper, (LiveArticle) item);
                break;
            case 4:

                //主播
                fillItem4(helper, (LiveVideoCommentBean) item);
                break;
            case 5:
                //用户
                fillItem5(helper, (LiveVideoCommentBean) item);

                break;
        }
    }

    private void fillItem0(BaseViewHolder helper, LiveArticle n) {
        TextView text_title = helper.getView(R.id.text_title);
        text_title.setText(n.getRemarks());
        TextView text_hour = helper.getView(R.id.text_hour);
        text_hour.setText(DateUtil.getTimestampString(n.getUpdateDate()));
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        GlideUtil.with(n.getHeadImageUrl(), icon_head);
        TextView text_username = helper.getView(R.id.text_username);
        text_username.setText(n.getUserName());
        // The follow button is a child click, so the adapter's item-child click listener handles
        // follow taps; its look is set here from getFollowedByMe, where 1 means already followed.
        TextView btn_follow = helper.getView(R.id.btn_follow);
        helper.addOnClickListener(R.id.btn_follow);

        if (n.getFollowedByMe() == 1) {
            btn_follow.setText("已关注");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.black));
            btn_follow.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn_follow.setText("关注");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.item_white));
            // mutate() gives this view its own background state before recoloring, so the theme
            // color does not spread to other views sharing the same drawable; the background must
            // be a GradientDrawable or the cast fails.
            GradientDrawable drawable = (GradientDrawable) btn_follow.getBackground().mutate();
            drawable.setColor(activity.getResources().getColor(ColorUiUtil.currThemeColor));
        }
    }

    /**
     * 单图
     *
     * @param n
     */
    private void fillItem1(BaseViewHolder helper, LiveArticle n) {
        fillItem0(helper, n);
        helper.addOnClickListener(R.id.img1);
        ImageView imageView = helper.getView(R.id.img1);
        // titleFilePath holds comma-separated URLs and only the first is shown here; split drops
        // trailing empty strings, so a value made only of commas yields no entries and the block
        // is skipped.
        String[] urls = n.getTitleFilePath().split(",");
        int len = urls.length;
        if (len > 0) {
            int screenWidth = CommonUtil.getScreenWidth(activity);
            final int pic_max_width = screenWidth - DensityUtils.dip2px(activity, 50);
            // Tagging the view with the URL lets the callback below ignore a bitmap that arrives
            // after the recycled view has been bound to another post.
            imageView.setTag(R.id.img1, urls[0]);
            GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(UriUtil.checkUri(urls[0]))
                    .error(R.mipmap.def_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (!urls[0].equals(imageView.getTag(R.id.img1))) {
                                return;
                            }
                            int widht = resource.getWidth();
                            int height = resource.getHeight();
                            // Wide images are scaled down by width/max + 0.5; with a 600px limit,
                            // a 1000x800 bitmap gives 1000/600 + 0.5 ≈ 2.17, so the view becomes
                            // 461x369. Images at or under the limit keep their own pixel size.
                            if (widht > pic_max_width) {
                                float multiple = ((float) widht / (float) pic_max_width) + 0.5f;
                                widht = (int) ((float) widht / multiple);
                                height = (int) ((float) height / multiple);
                            }
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = widht;
                            params.height = height;
                            imageView.setLayoutParams(params);
                        }

                    });
            // The bitmap target above only sizes the view; the picture itself is drawn by this
            // separate GlideUtil load of the same URL.
            GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
        }

    }

    /**
     * 多图
     *
     * @param n
     */
    private void fillItem2(BaseViewHolder helper, LiveArticle n) {
        fillItem0(helper, n);
        helper.addOnClickListener(R.id.img1);
        helper.addOnClickListener(R.id.img2);
        helper.addOnClickListener(R.id.img3);
        ImageView img1 = helper.getView(R.id.img1);
        ImageView img2 = helper.getView(R.id.img2);
        ImageView img3 = helper.getView(R.id.img3);
        // Up to three comma-separated URLs fill img1 to img3 in order; img3 is made invisible,
        // keeping its space, when there are fewer than three.
        String[] urls = n.getTitleFilePath().split(",");
        int len = urls.length;
        if (len > 0) {
            GlideUtil.with(UriUtil.checkUri(urls[0]), img1);
        }
        if (len > 1) {
            GlideUtil.with(UriUtil.checkUri(urls[1]), img2);
        }
        if (len > 2) {
            GlideUtil.with(UriUtil.checkUri(urls[2]), img3);
            img3.setVisibility(View.VISIBLE);
        } else {
            img3.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 视频
     *
     * @param n
     */
    private void fillItem3(BaseViewHolder helper, LiveArticle n) {
        fillItem0(helper, n);
        uiStandardGSYVideoPlayer video_player = helper.getView(R.id.video_player);
        // The full-screen button is rewired on each bind to open the player full screen on the
        // activity.
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                video_player.startWindowFullscreen(activity, true, true);
            }
        });
        // The post's titleFilePath serves as the video URL here, with caching while playing turned
        // on and an empty title.
        video_player.setUp(n.getTitleFilePath(), true, "");
    }

    /**
     * 主播
     *
     * @param item
     */

    private void fillItem4(BaseViewHolder holder, LiveVideoCommentBean item) {

        CircleImageView image_portrait = holder.getView(R.id.image_portrait);
        TextView text_title = holder.getView(R.id.text_title);
        TextView text_comments = holder.getView(R.id.text_comments);
        TextView text_time = holder.getView(R.id.text_time);

        text_title.setText(item.getTitle());
        // In the host row the comment slot shows the start-time text and the time slot shows
        // createDate as given, unformatted.
        text_comments.setText(item.getStartTimeStr());
        text_time.setText(item.getCreateDate());
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.aag).error(R.mipmap.aag);
        Glide.with(image_portrait.getContext())
                .load(item.getHeadUrl())
                .apply(requestOptions)
                .into(image_portrait);
    }

    /**
     * 用户
     *
     * @param item
     */
    private void fillItem5(BaseViewHolder holder, LiveVideoCommentBean item) {

        CircleImageView image_portrait = holder.getView(R.id.image_portrait);
        TextView text_title = holder.getView(R.id.text_title);
        TextView text_comments = holder.getView(R.id.text_comments);
        TextView text_time = holder.getView(R.id.text_time);

        text_title.setText(item.getUserName());
        text_comments.setText(item.getCommentContent());
        // Viewer comments format their timestamp through DateUtil, unlike the host row.
        text_time.setText(DateUtil.getTimestampString(item.getCommentDate()));
        // The same placeholder and error image cover loading and a missing portrait.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.aag).error(R.mipmap.aag);
        Glide.with(image_portrait.getContext())
                .load(item.getUserPortrait())
                .apply(requestOptions)
                .into(image_portrait);
    }

}
