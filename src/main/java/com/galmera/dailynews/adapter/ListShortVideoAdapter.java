/*
 * Binds short-video feed rows. Each type 22 item is cast to Rows and filled by fillItem22, which
 * sets up the video player, the author header, the follow button and the like and comment
 * counters. setActivity must run before any row is bound, because fillItem22 reads resources, the
 * UI mode service and the CommonPresenter through the stored activity. Taps on the avatar, follow,
 * like, comment, write-comment and forward views are passed to the host as child clicks, while a
 * double-tap on either cover view likes the video directly. The tap timestamps used to detect
 * double-taps are adapter fields, so every row shares them.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * act：小视频adapter
 */

public class ListShortVideoAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity,BaseViewHolder> {

    /**
     * Host activity; it stays null until setActivity is called and is dereferenced while binding.
     */
    private Activity activity;
    private String comment;
    /**
     * Built in setActivity from the same activity; it sends the like requests fired by
     * double-taps.
     */
    private CommonPresenter commonPresenter;

    public void setComment(String comment){
        this.comment = comment;
    }

    public ListShortVideoAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        // Only type 22 is given a layout, and convert does nothing for any other type.
        addItemType(22, R.layout.activity_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case 22:
                // An item that reports type 22 must be a Rows instance, or this cast throws
                // ClassCastException.
                fillItem22(helper, (Rows) item);
                break;
        }
    }

    /**
     * Times of the last two taps, shared by every row and by both cover listeners.
     */
    long mLastTime = 0;
    long mCurTime = 0;

    private void fillItem22(BaseViewHolder helper, final Rows n) {
        final uiStandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        videoPlayer.hideBottomProgress();
        CircleImageView image_portrait = helper.getView(R.id.image_portrait);
        ImageView back = helper.getView(R.id.back);
        back.setVisibility(View.GONE);
        TextView text_source = helper.getView(R.id.text_source);
        TextView btn_follow = helper.getView(R.id.btn_follow);
        TextView live_title = helper.getView(R.id.live_title);
        final TextView txt_zan = helper.getView(R.id.txt_zan);
        TextView txt_pinglun = helper.getView(R.id.txt_pinglun);
        TextView txt_write_pl = helper.getView(R.id.txt_write_pl);
        View layout = helper.getView(R.id.coverView);
        View layout2 = helper.getView(R.id.coverView2);
        // The write-comment hint is read from the cached page flag "commentTips", not from a fixed
        // string.
        txt_write_pl.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));
        videoPlayer.setTag(n.getId());

        // These ids go to the adapter's child-click listener; the double-tap like below does not
        // use it.
        helper.addOnClickListener(R.id.image_portrait);
        helper.addOnClickListener(R.id.btn_follow);
        helper.addOnClickListener(R.id.txt_zan);
        helper.addOnClickListener(R.id.txt_pinglun);
        helper.addOnClickListener(R.id.txt_write_pl);
        helper.addOnClickListener(R.id.txt_zhuanfa);

        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous tap moves into mLastTime, so taps at 1000 and 1200 ms differ by
                // 200, which is under 300 and counts as a double-tap. A gap of 1000 ms does
                // nothing.
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 300) {
                    // 连点两次执行的代码
                    mCurTime = 0;
                    // With both reset to 0, the next single tap is compared against 0 and a third
                    // quick tap cannot start another double-tap.
                    mLastTime = 0;
                    // A like is sent only once. The item's flag, count and icon update right away
                    // without waiting for the response, and the count rises only when
                    // ContentBehavior exists.
                    if (n.getIsAgreeByMe() != 1) {
                        commonPresenter.clickZan(n.getId(),"2");
                        n.setIsAgreeByMe(1);
                        if (n.getContentBehavior() != null) {
                            n.getContentBehavior().setAgreeWithCount(n.getContentBehavior().getAgreeWithCount() + 1);
                        }
                        Drawable drawableTopRed = activity.getResources().getDrawable(R.mipmap.zan_red);
                        txt_zan.setCompoundDrawablesWithIntrinsicBounds(null, drawableTopRed, null, null);
                        txt_zan.setTextColor(Color.parseColor("#ed4040"));
                        txt_zan.setText(n.getContentBehavior() != null ? n.getContentBehavior().getAgreeWithCount() + "" : "点赞");
                    }
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 300) {
                    // 连点两次执行的代码
                    mCurTime = 0;
                    mLastTime = 0;
                    // This listener checks login; a logged-out user gets a toast and is sent to
                    // the user center instead.
                    if (!LoginKeyUtil.isLogin()) {
                        ToastUtil.show("亲，请先登录哟~");
                        UiNavigateUtil.startUserCenterActivity(activity);
                    }else {
                        if (n.getIsAgreeByMe() != 1) {
                            commonPresenter.clickZan(n.getId(),"2");
                            n.setIsAgreeByMe(1);
                            if (n.getContentBehavior() != null) {
                                n.getContentBehavior().setAgreeWithCount(n.getContentBehavior().getAgreeWithCount() + 1);
                            }
                            Drawable drawableTopRed = activity.getResources().getDrawable(R.mipmap.zan_red);
                            txt_zan.setCompoundDrawablesWithIntrinsicBounds(null, drawableTopRed, null, null);
                            txt_zan.setTextColor(Color.parseColor("#ed4040"));
                            txt_zan.setText(n.getContentBehavior() != null ? n.getContentBehavior().getAgreeWithCount() + "" : "点赞");
                        }
                    }
                }
        }
    });
        live_title.setText(n.getTitle());
        videoPlayer.setNeedShowWifiTip(true);
        n.getTitleFilePath();
        // Whether or not a cover is already set, a title file path such as "v.mp4,c.jpg" is split
        // on commas. The first part becomes the video URL, and the second, after UriUtil.checkUri,
        // replaces the item's cover and is loaded. With a single part only the video is set up,
        // and an empty path sets up no video.
        if (!TextUtils.isEmpty(n.getVideoCover())) {
            if (!TextUtils.isEmpty(n.getTitleFilePath())) {
                String[] urls = n.getTitleFilePath().split(",");
                int len = urls.length;
                if (len > 1) {
                    n.setVideoCover(UriUtil.checkUri(urls[1]));
                    videoPlayer.loadCoverImage(n.getVideoCover());
                    videoPlayer.setUp(UriUtil.checkUri(urls[0]), true, "");
                } else {
                    videoPlayer.setUp(UriUtil.checkUri(urls[0]), true, "");
                }
            }
        } else {
            if (!TextUtils.isEmpty(n.getTitleFilePath())) {
                String[] urls = n.getTitleFilePath().split(",");
                int len = urls.length;
                if (len > 1) {
                    n.setVideoCover(UriUtil.checkUri(urls[1]));
                    videoPlayer.loadCoverImage(n.getVideoCover());
                    videoPlayer.setUp(UriUtil.checkUri(urls[0]), true, "");
                } else {
                    videoPlayer.setUp(UriUtil.checkUri(urls[0]), true, "");
                }

            }
        }
        // Playback starts as soon as the row binds and repeats in a loop.
        videoPlayer.startPlayLogic();
        videoPlayer.setLooping(true);
        String createById = n.getCreateById();
        // Follow is shown only when there is a creator id that differs from the logged-in user's
        // id. INVISIBLE rather than GONE keeps the button's space, so the header does not shift.
        if (!TextUtils.isEmpty(createById) && !createById.equals(LoginKeyUtil.getBizUserId())) {
            btn_follow.setVisibility(View.VISIBLE);
            text_source.setText(n.getCreateUser());
        } else {
            btn_follow.setVisibility(View.INVISIBLE);
            text_source.setText(n.getCreateUser());
        }
        // A night mode of 2 (UiModeManager.MODE_NIGHT_YES) swaps the text colours of the follow
        // label for each of its backgrounds.
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        if (1 == n.getFollowedByMe()) {
            btn_follow.setText("已关注");
            if (uiModeManager.getNightMode() == 2) {
                btn_follow.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                btn_follow.setTextColor(activity.getResources().getColor(R.color.black));
            }
            btn_follow.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn_follow.setText("关注");
            if (uiModeManager.getNightMode() == 2) {
                btn_follow.setTextColor(activity.getResources().getColor(R.color.black));
            } else {
                btn_follow.setTextColor(activity.getResources().getColor(R.color.white));
            }
            btn_follow.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_radius_red));
        }
        // The like icon is restyled on every bind because a recycled row may still show the
        // previous item's liked state.
        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableTopRed = activity.getResources().getDrawable(R.mipmap.zan_red);
            txt_zan.setCompoundDrawablesWithIntrinsicBounds(null, drawableTopRed, null, null);
            txt_zan.setTextColor(Color.parseColor("#ed4040"));
        } else {
            Drawable drawableTopWhite = activity.getResources().getDrawable(R.mipmap.zan_white);
            txt_zan.setCompoundDrawablesWithIntrinsicBounds(null, drawableTopWhite, null, null);
            txt_zan.setTextColor(Color.parseColor("#ffffff"));
        }
        // A null ContentBehavior shows the word "点赞" instead of a count; the comment counter below
        // falls back to "评论" the same way.
        txt_zan.setText(n.getContentBehavior() != null ? n.getContentBehavior().getAgreeWithCount() + "" : "点赞");
        String userPhoto = n.getCreateUserPhoto();
        // The avatar falls back to the data source icon when the creator has no photo.
        if (TextUtils.isEmpty(userPhoto)) {
            userPhoto = n.getDataSourceIcon();
        }
        Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(userPhoto)).into(image_portrait);
        txt_pinglun.setText(n.getContentBehavior() != null ? n.getContentBehavior().getCommentCount() + "" : "评论");
    }
    /**
     * Must be called before rows bind. Each call replaces the presenter with a new one for the
     * given activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.commonPresenter = new CommonPresenter(activity);
    }
}
