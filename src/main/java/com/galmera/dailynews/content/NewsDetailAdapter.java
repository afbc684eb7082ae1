/*
 * Binds the rows of a news detail screen to a RecyclerView through BRVAH's multi-type adapter.
 * Each constructor registers numeric item types against layouts, and any type it did not register
 * is shown with the empty item_emp layout. convert reads the holder's view type and hands the row
 * to a fill method, which casts the entity to the class that type is expected to carry (Rows, New,
 * AdBean, comment or sign-up entities) and fills the views. The host activity and the HttpProxy
 * are shared state that setActivity supplies, so it must run before comment rows (400) or video ad
 * rows (2007, 2008) are bound. The isGone flag from the second constructor decides whether the 401
 * column bar is shown.
 */
package com.galmera.dailynews.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.sendtion.xrichtext.GlideApp;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.author.entity.BaoMingEntity;
import com.galmera.dailynews.author.entity.commentsEntity;
import com.galmera.dailynews.publish.TuwenEntity;
import com.galmera.dailynews.search.AdBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.New;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Also implements WebViewIntent.ScanInterface, because fillCommnet passes this adapter to the
 * WebViewIntent it exposes to the comment WebView.
 */
public class NewsDetailAdapter extends BaseMultiItemQuickAdapter<NewDetailMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {
    /**
     * Host activity from setActivity. fillCommnet uses it without a null check for WebView setup,
     * resources and screen width, and the video ad fullscreen buttons check it before use.
     */
    private Activity activity;
    /**
     * Created anew on each setActivity call and used only by the start-button listeners of the
     * 2007 and 2008 video ads. It is null until setActivity runs.
     */
    protected HttpProxy httpProxy;
    /**
     * Every type passed to the overridden addItemType. getDefItemViewType checks it to decide
     * whether a row keeps its own type or falls back to -255.
     */
    private Set<Integer> set_type = new HashSet<>();
    /**
     * Set only by the two-argument constructor. When true, the 401 column bar's root view is
     * hidden on each bind.
     */
    private boolean isGone = false;
    /**
     * Registers the full set of item types, covering detail-page rows, home list rows, author-page
     * rows, service rows and ads 2001–2008. Each call goes through the overridden addItemType, so
     * it also fills set_type.
     */
    public NewsDetailAdapter(List<NewDetailMultiItemEntity> data) {
        super(data);
        //内容页栏目
        addItemType(401, R.layout.item_content_bar);
        //新内容页评论列表
        addItemType(400, R.layout.item_content_comment);
        //无评论评论列表
        addItemType(410, R.layout.item_content_no_comment_new);
        //content_广告视频item
        addItemType(402, R.layout.item_main_video_ad);
        //心情记录标题栏和选项 (上一版)
        addItemType(404, R.layout.item_content_bar);
        //心情点评评论列表
        addItemType(403, R.layout.item_content_comment);
        //普通资讯
        addItemType(0, R.layout.item_main_home_list_left_text_right_1_image);
        //普通资讯加评论
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image);
        //普通资讯有三张图片
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image);
        //普通视频
        addItemType(3, R.layout.item_main_home_video);
        // Type 4 uses the big-picture layout and is bound by fillItem4.
        addItemType(4, R.layout.item_main_bigpic_filetype4);
        //心情记录
        addItemType(5, R.layout.item_main_home_list_dynamic);
        // Type 6 shares the video layout with type 3 but is bound by fillItem6.
        addItemType(6, R.layout.item_main_home_video);
        //处理广告视频
        addItemType(7, R.layout.item_main_video_ad);
        //我的直播/回播
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);
        // Type 8 is registered a second time with the same layout. The HashSet keeps one entry, so
        // set_type does not change.
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);
        //处理消息人的评论
        addItemType(9, R.layout.item_message);
        //处理广告item
        addItemType(10, R.layout.item_main_video_ad);
        /**
         * 本地活动
         */
        /*活动item*/
        addItemType(11, R.layout.item_country_baoming);
        /*图文item*/
        addItemType(12, R.layout.item_news_pic);
        /*活动item*/
        addItemType(13, R.layout.item_country_recent_visitor);
        /*关注item*/
        addItemType(14, R.layout.item_follow);

        //视频 横向滚动
        addItemType(15, R.layout.item_main_home_video3);
        //视频 双列
         addItemType(16, R.layout.item_main_home_video4);
        //视频 三列
        addItemType(17, R.layout.item_main_home_video5);
        //视频 91版
        addItemType(18, R.layout.item_main_home_hscroll_video_view);
        //视频播放活动
        addItemType(19, R.layout.item_main_home_videoplayer);
        //音频播放活动
        addItemType(20, R.layout.item_main_home_andioplayer);
        //新闻 大图
        addItemType(21, R.layout.item_main_home_bigpic_news);

        //启动页广告
        addItemType(-5, R.layout.item_main_home_list_left_text_right_1_image);

        //如果当前的多布局不是上面所列的布局，则显示一个空的item
        addItemType(-255, R.layout.item_emp);

        //投票
        addItemType(22, R.layout.item_main_home_video6);

        //作者页面资讯
         addItemType(23,R.layout.item_author_new);
        //作者页面无图资讯
        addItemType(24,R.layout.item_author_new_no_img);
        //作者页面三图
        addItemType(25,R.layout.item_author_new_three_img);
        //作者页面视频
        addItemType(26,R.layout.item_author_new_video);
        //关注列表
        addItemType(27,R.layout.item_follow_list);
        /**
         * 靖江问答频道title 等
         * */
        addItemType(31, R.layout.item_home_answer_title);
        /**
         * 靖江问答频道标题
         * */
        addItemType(32, R.layout.item_main_home_list_left_text_right_1_image);
        /**
         * 靖江问答频道标题
         * */
        addItemType(33, R.layout.item_main_home_list_left_text_bottom_3_image);
        /**
         * 专题栏目
         * */
        addItemType(34, R.layout.item_main_home_zhuanti);

        /**
         * 小服  与 查询不通
         * */
        addItemType(38, R.layout.item_small_service);

        /**
         * 图片集合中的图片
         * */
        addItemType(39, R.layout.item_main_bigpic_images);


        /**
         * 标签
         * */
        addItemType(40, R.layout.item_tags);

        /**
         * 查询接口
         * */
        addItemType(100, R.layout.item_service_search);

        //三张图片的广告
        addItemType(2001,R.layout.item_main_home_list_ad_3_image);
        //三张图片的广告和下载
        addItemType(2002,R.layout.item_main_home_list_ad_3_image_and_download);
        //大图，下载
        addItemType(2003,R.layout.item_main_home_list_ad_bigpic_and_download);
        //大图
        addItemType(2004,R.layout.item_main_home_list_ad_bigpic);
        //右侧图片，下载
        addItemType(2005,R.layout.item_main_home_list_ad_1_image_right);
        //三张图片的广告和拨打电话
        addItemType(2006,R.layout.item_main_home_list_ad_3_image_and_phone);
        //广告视频
        addItemType(2007,R.layout.item_main_home_ad_video);
        //广告视频，图集，下载
        addItemType(2008, R.layout.item_main_home_ad_video_and_download);
    }
    /**
     * 新闻内容页底端栏目的显示。
     * @param data
     */
    public NewsDetailAdapter(List<NewDetailMultiItemEntity> data,boolean isGone) {
        // Registers a smaller set of types than the one-argument constructor: the detail rows
        // 400–410, types 0–14, the ads 2001–2008, -5 and -255. Types such as 15–40 and 100
        // therefore become -255 and render as an empty item in lists built with this constructor.
        super(data);
        set_type.clear();
        this.isGone = isGone;
        //内容页栏目
        addItemType(401, R.layout.item_content_bar);
        //新内容页评论列表
        addItemType(400, R.layout.item_content_comment);
        //无评论评论列表
        addItemType(410,R.layout.item_content_no_comment_new);
        //处理广告item
        addItemType(402, R.layout.item_main_video_ad);
        //心情记录标题栏和选项 (上一版)
        addItemType(404, R.layout.item_content_bar);
        //心情点评评论列表
        addItemType(403, R.layout.item_content_comment);
        //普通资讯
        addItemType(0, R.layout.item_main_home_list_left_text_right_1_image);
        //普通资讯加评论
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image);
        //普通资讯有三张图片
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image);
        //普通视频
        addItemType(3, R.layout.item_main_home_video);
        addItemType(4, R.layout.item_main_bigpic_filetype4);
        //心情记录
        addItemType(5, R.layout.item_main_home_list_dynamic);
        addItemType(6, R.layout.item_main_home_video);
        //处理广告item
        addItemType(7, R.layout.item_main_video_ad);
        //我的直播/回播
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);

        // Second registration of type 8 with the same layout. set_type still holds a single 8.
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);
        //评论
        addItemType(9, R.layout.item_message);
        //处理广告item
        addItemType(10, R.layout.item_main_video_ad);
        /**
         * 本地活动
         */
        /*活动item*/
        addItemType(11, R.layout.item_country_baoming);
        /*图文item*/
        addItemType(12, R.layout.item_news_pic);
        /*活动item*/
        addItemType(13, R.layout.item_country_recent_visitor);
        /*关注item*/
        addItemType(14, R.layout.item_follow);
        //三张图片的广告
        addItemType(2001,R.layout.item_main_home_list_ad_3_image);
        //三张图片的广告和下载
        addItemType(2002,R.layout.item_main_home_list_ad_3_image_and_download);
        //大图，下载
        addItemType(2003,R.layout.item_main_home_list_ad_bigpic_and_download);
        //大图
        addItemType(2004,R.layout.item_main_home_list_ad_bigpic);
        //右侧图片，下载
        addItemType(2005,R.layout.item_main_home_list_ad_1_image_right);
        //三张图片的广告和拨打电话
        addItemType(2006,R.layout.item_main_home_list_ad_3_image_and_phone);
        //广告视频，图集，拨打电话
        addItemType(2007, R.layout.item_main_home_ad_video);
        //广告视频，图集，下载
        addItemType(2008, R.layout.item_main_home_ad_video_and_download);
        //启动页广告
        addItemType(-5, R.layout.item_main_home_list_left_text_right_1_image);
        //如果当前的多布局不是上面所列的布局，则显示一个空的item
        addItemType(-255, R.layout.item_emp);

    }

    /**
     * Routes unregistered item types to the empty layout. For example, an entity reporting type 30
     * is not in set_type, so it gets -255 and inflates item_emp. Without this override, the base
     * adapter would look up a layout for a type that has none.
     */
    @Override
    protected int getDefItemViewType(int position) {
        int type = mData.get(position).getItemType();
        return set_type.contains(type) ? super.getDefItemViewType(position) : -255;
    }

    /**
     * Records each type in set_type before delegating. Every registration, including -255 itself,
     * then counts as known to getDefItemViewType.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        set_type.add(type);
        super.addItemType(type, layoutResId);
    }

    /**
     * Picks the fill method from the view type. Each case casts the entity, so an entity whose
     * type does not match its class throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewDetailMultiItemEntity item) {
        // This is the holder's view type, not the entity's, so rows remapped to -255 reach the
        // default branch and keep item_emp unbound.
        int type = helper.getItemViewType();
        Log.e("type",type+"");
        // getView returns null when the inflated layout has no view with that id, which is why
        // these views are checked before their visibility is changed.
        View image_delete = helper.getView(R.id.image_delete);
        View image_source = helper.getView(R.id.image_source);
        View text_source = helper.getView(R.id.text_source);
        // Every bind first resets the delete icon to invisible and the source icon and text to
        // gone, because recycled holders may still carry visibility set for an earlier row.
        if (image_delete != null) {
            image_delete.setVisibility(View.INVISIBLE);
        }
        if (image_source != null) {
            image_source.setVisibility(View.GONE);
        }
        if (image_source != null) {
            text_source.setVisibility(View.GONE);
        }
        // Any view type without a case, including -255, reaches default and leaves its inflated
        // layout as it is.
        switch (type) {
            // Types 0 and 1 share a layout and the same binding.
            case 0:
                fillItem1(helper, (Rows) item);
                break;
            case 1:
                fillItem1(helper, (Rows) item);
                break;
            case 2:
                fillItem2(helper, (Rows) item);
                break;
            case 3:
                fillItem3(helper, (Rows) item);
                break;
            case 4:
                fillItem4(helper, (Rows) item);
                break;
            //视频
            case 6:
                fillItem6(helper, (Rows) item);
                break;
            // Type 7 is cast to New and uses the New overload of fillItem10, while types 10 and
            // 402 cast to Rows.
            case 7:
                fillItem10(helper, (New) item);
                break;
            case 8:
                fillItem8(helper, (Rows) item);
                break;

            case 10:
                fillItem10(helper, (Rows) item);
                break;
            // The sign-up row carries a BaomingData and builds its own nested list of participants
            // in fillItem11.
            case 11:
                fillItem11(helper, (BaoMingEntity.BaomingData) item);
                break;
            case 12:
                fillItem12(helper, (Rows) item);
                break;
            case 13:
                fillItem13(helper, (BaoMingEntity.Rows) item);
                break;
            case 14:
                fillItem14(helper, (BaoMingEntity.Rows) item);
                break;
            // Comment rows are NewComents.Rows, bound through a WebView or styled text in
            // fillCommnet.
            case 400://新的评论列表
                fillCommnet(helper,item);
                break;
            // Column bar under the article. The like and unlike areas report clicks through the
            // adapter's child-click mechanism, and the thumb icon shows a_j when getIsAgreeByMe is
            // 1 and a_g for any other value.
            case 401: {//内容页栏目
                // Visibility is set on every bind in both branches, so a recycled holder always
                // matches the current isGone value.
                if(isGone){
                    helper.getView(R.id.mRoot).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.mRoot).setVisibility(View.VISIBLE);
                }
                helper.addOnClickListener(R.id.like_like);
                helper.addOnClickListener(R.id.like_unlike);
                ImageView zan_img = helper.getView(R.id.zan_img);
                Rows row = (Rows) item;
                if (row.getIsAgreeByMe() == 1) {
                    zan_img.setImageResource(R.mipmap.a_j);
                } else {
                    zan_img.setImageResource(R.mipmap.a_g);
                }
                TextView count = helper.getView(R.id.zan_count);
                // The count is concatenated with an empty string because an int passed to setText
                // would be read as a string resource id.
                count.setText(row.getAgreeCount() + "");
            }
                break;
            case 402:
                fillItem10(helper, (Rows) item);
                break;
            case 403:
                fillCountryCommnet(helper, item);
                break;
            // Older column bar. Clicks are registered, but both like views are hidden. getHasLiked
            // of 0 shows a_g, any other value shows a_j, and the count comes from getLikeNo.
            case 404: {//内容页栏目 上一版
                helper.addOnClickListener(R.id.like_like);
                helper.addOnClickListener(R.id.like_unlike);
                helper.getView(R.id.like_like).setVisibility(View.GONE);
                helper.getView(R.id.like_unlike).setVisibility(View.GONE);
                ImageView zan_img = helper.getView(R.id.zan_img);
                Rows row = (Rows) item;
                if (row.getHasLiked() == 0) {
                    zan_img.setImageResource(R.mipmap.a_g);
                } else {
                    zan_img.setImageResource(R.mipmap.a_j);
                }
                TextView count = helper.getView(R.id.zan_count);
                // String concatenation keeps the int from being treated as a resource id.
                count.setText(row.getLikeNo() + "");
            }
                break;
            // Placeholder shown when there are no comments. Its only binding is the click on the
            // send-comment text.
            case 410:
                fillNoComment(helper,item);
                break;
            /*三张图片广告*/
            case 2001:
                fillItem2001(helper, (AdBean) item);
                break;
            /*三张图片，下载广告*/
            case 2002:
                fillItem2002(helper, (AdBean) item);
                break;
            /*大图 下载*/
            case 2003:
                fillItem2003(helper, (AdBean) item);
                break;
            /*大图 */
            case 2004:
                fillItem2004(helper, (AdBean) item);
                break;
            /*右侧 下载 */
            case 2005:
                fillItem2005(helper, (AdBean) item);
                break;
            /*三张图片，拨号*/
            case 2006:
                fillItem2006(helper, (AdBean) item);
                break;
            /*广告视频, 拨号*/
            case 2007:
                fillItem2007(helper, (AdBean) item);
                break;
            /*广告视频，下载*/
            case 2008:
                fillItem2008(helper, (AdBean) item);
                break;
            default:
                break;
        }

    }

    /**
     * Only registers tv_send_pinglun for child clicks; the host reacts through the adapter's
     * child-click listener.
     */
    private void fillNoComment(BaseViewHolder helper, NewDetailMultiItemEntity item) {
        TextView view = helper.getView(R.id.tv_send_pinglun);
        helper.addOnClickListener(R.id.tv_send_pinglun);
    }

    //广告视频，下载
    private void fillItem2008(BaseViewHolder helper, final AdBean item) {
        // The stored font size is a float preference. The cast truncates it, so 17.8 becomes 17.
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        final TextView text_source = helper.getView(R.id.text_source);
        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = helper.getView(R.id.video_player);
        // The list cell hides the player's back button and sizes the title with the user's font
        // size.
        standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
        standardGSYVideoPlayer.getTitleTextView().setTextSize(fontSize);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.text_download);
        helper.addOnClickListener(R.id.image_share);
        // The identity badge is hidden when the identity info is empty or the literal text "null",
        // which is how a missing value can arrive from the server.
        if ( "null".equals(item.getIdentifyInfo())|| StringUtils.isEmpty(item.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        standardGSYVideoPlayer.clickStart();
        // With no cover URL, the player falls back to a bundled asset image. Any exception from
        // that load is swallowed, so the row still binds.
        if (StringUtils.isEmpty(item.getVideoCover())) {
            try {
                standardGSYVideoPlayer.loadCoverImage("file:///android_asset/pic_empty.png");
            } catch (Exception e) {

            }
        } else {
            standardGSYVideoPlayer.loadCoverImage(item.getVideoCover());
        }
        List<String> listImg = item.getTitleFilepath();
        // setUp runs only when a first, non-empty URL exists. With an empty list the player stays
        // without a source.
        if (listImg.size() > 0 && !StringUtils.isEmpty(listImg.get(0))) {
            standardGSYVideoPlayer.setUp(listImg.get(0), true, "");
        }
        // The title may hold HTML markup, which Html.fromHtml renders as styled text. A null title
        // becomes an empty string.
        standardGSYVideoPlayer.getTitleTextView().setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
        standardGSYVideoPlayer.setLooping(true);
        // Fullscreen needs an activity, so the button does nothing until setActivity has been
        // called.
        standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null)
                    standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);
            }
        });
        // This listener replaces the player's own start handling. It calls clickStart, and only
        // when that returns true does it request the news detail for the ad id. Both callbacks are
        // empty, so the response is not used, and httpProxy must already exist from setActivity.
        standardGSYVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (standardGSYVideoPlayer.clickStart()) {
                    ResponsJsonObjectData<NewDetail> newDetailRequestCallback = new ResponsJsonObjectData<NewDetail>() {
                        @Override
                        public void success(NewDetail newDetail) {
                        }

                        @Override
                        public void failure(String errorInfo) {

                        }
                    };
                    httpProxy.httpGetNews(item.getId(), false, newDetailRequestCallback);
                }
            }
        });
        // The source line shows the ad's creation time, as formatted by refreshAd.
        refreshAd(text_source, item);
    }

    //广告视频，拨号
    private void fillItem2007(BaseViewHolder helper, final AdBean item) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        final TextView text_source = helper.getView(R.id.text_source);
        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = helper.getView(R.id.video_player);
        standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
        standardGSYVideoPlayer.getTitleTextView().setTextSize(fontSize);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.image_share);
        // A missing identity, either empty or the text "null", hides the badge.
        if ( "null".equals(item.getIdentifyInfo())|| TextUtils.isEmpty(item.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        standardGSYVideoPlayer.clickStart();
        // Empty cover falls back to the asset image, and errors from loading it are ignored.
        if (TextUtils.isEmpty(item.getVideoCover())) {
            try {
                standardGSYVideoPlayer.loadCoverImage("file:///android_asset/pic_empty.png");
            } catch (Exception e) {

            }
        } else {
            standardGSYVideoPlayer.loadCoverImage(item.getVideoCover());
        }
         List<String> listImg = item.getTitleFilepath();

        // The first path is the video source. The list must not be null, since size() is called on
        // it outside any try.
        if (listImg.size() > 0 && !TextUtils.isEmpty(listImg.get(0))) {
            standardGSYVideoPlayer.setUp(listImg.get(0), true, "");
        }
        standardGSYVideoPlayer.getTitleTextView().setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
        standardGSYVideoPlayer.setLooping(true);
        standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null)
                    standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);
            }
        });
        // Tapping start fires a detail request for the ad id only when clickStart reports true.
        // The request needs httpProxy from setActivity.
        standardGSYVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (standardGSYVideoPlayer.clickStart()) {
                    ResponsJsonObjectData<NewDetail> newDetailRequestCallback = new ResponsJsonObjectData<NewDetail>() {
                        @Override
                        public void success(NewDetail newDetail) {
                        }

                        @Override
                        public void failure(String errorInfo) {

                        }
                    };
                    httpProxy.httpGetNews(item.getId(), false, newDetailRequestCallback);
                }
            }
        });
        refreshAd(text_source, item);
    }

    //三张图片，拨号
    private void fillItem2006(BaseViewHolder helper, final AdBean n) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        TextView text_source = helper.getView(R.id.text_source);
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        //图片地址
        List<String> listImg = n.getTitleFilepath();
        try {
            // All three views are reset to def_bg before loading, so a recycled holder never shows
            // a previous ad's picture. With two URLs, views 1 and 2 load images and view 3 keeps
            // def_bg.
            if (listImg.size() > 0) {
                ImageView image_view3 = helper.getView(R.id.image_view3);
                ImageView image_view2 = helper.getView(R.id.image_view2);
                ImageView image_view1 = helper.getView(R.id.image_view1);
                image_view1.setImageResource(R.mipmap.def_bg);
                image_view2.setImageResource(R.mipmap.def_bg);
                image_view3.setImageResource(R.mipmap.def_bg);
                //先显示默认图，加载后再显示
                if (listImg.size() > 0) {
                    image_view1.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(0)), image_view1);
                }
                if (listImg.size() > 1) {
                    image_view2.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(1)), image_view2);
                }
                if (listImg.size() > 2) {
                    image_view3.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(2)), image_view3);
                }
            }
            refreshAd(text_source, n);
            // The call button reports clicks to the host's child-click listener.
            helper.addOnClickListener(R.id.text_callTel);
            TextView text_ad_desc = helper.getView(R.id.text_ad_desc);
            text_ad_desc.setText(n.getRemarks());
        }catch (Exception e){}
    }

    //右侧 图片+下载
    private void fillItem2005(BaseViewHolder helper, final AdBean item) {
        try {
            int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
            TextView tv = helper.getView(R.id.text_title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            TextView text_source = helper.getView(R.id.text_source);
            ImageView imageView = helper.getView(R.id.image_view);
            tv.setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
            helper.addOnClickListener(R.id.text_download);
            refreshAd(text_source, item);
            List<String> listImg = item.getTitleFilepath();
            // def_bg is set first so the old bitmap is replaced while the new image loads.
            if (listImg.size() > 0) {
                imageView.setImageResource(R.mipmap.def_bg);
                //先显示默认图，加载后再显示
                if (listImg.size() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(imageView.getContext()).load(UriUtil.checkUri(listImg.get(0))).into(imageView);
                }
            }
            TextView text_ad_desc = helper.getView(R.id.text_ad_desc);
            text_ad_desc.setText(item.getRemarks());
        }catch (Exception e){}
    }

    //一张大图
    private void fillItem2004(BaseViewHolder helper, final AdBean item) {
       try {
           int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
           TextView tv = helper.getView(R.id.text_title);
           tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
           TextView text_source = helper.getView(R.id.text_source);
           ImageView imageView = helper.getView(R.id.image_view);
           tv.setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
           refreshAd(text_source, item);
           List<String> listImg = item.getTitleFilepath();
           // When the path list is empty, the view keeps its current drawable and visibility.
           if (listImg.size() > 0) {
               imageView.setImageResource(R.mipmap.def_bg);
               //先显示默认图，加载后再显示
               if (listImg.size() > 0) {
                   imageView.setVisibility(View.VISIBLE);
                   GlideUtil.with(UriUtil.checkUri(listImg.get(0)), imageView);
               }
           }
       }catch (Exception e){}
    }

    //一张大图 图片+下载
    private void fillItem2003(BaseViewHolder helper, final AdBean item) {
       // Read state is fetched here but plays no part in how this row looks.
       try {
           boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
           int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
           TextView tv = helper.getView(R.id.text_title);
           tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
           TextView text_source = helper.getView(R.id.text_source);
           ImageView imageView = helper.getView(R.id.image_view);
           tv.setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
           // Download button clicks are reported through the child-click listener.
           helper.addOnClickListener(R.id.text_download);
           refreshAd(text_source, item);
           List<String> listImg = item.getTitleFilepath();
           if (listImg.size() > 0) {
               imageView.setImageResource(R.mipmap.def_bg);
               //先显示默认图，加载后再显示
               if (listImg.size() > 0) {
                   imageView.setVisibility(View.VISIBLE);
                   GlideUtil.with(UriUtil.checkUri(listImg.get(0)), imageView);
               }
           }
           TextView text_ad_desc = helper.getView(R.id.text_ad_desc);
           text_ad_desc.setText(item.getRemarks());
       }catch (Exception e){}
    }

    //三张图片+下载
    private void fillItem2002(BaseViewHolder helper, final AdBean n) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        TextView text_source = helper.getView(R.id.text_source);
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        helper.addOnClickListener(R.id.text_download);
        //图片地址
        List<String> listImg = n.getTitleFilepath();
        try {
            // Default images are set on all three views before up to three URLs are loaded by
            // index.
            if (listImg.size() > 0) {
                ImageView image_view3 = helper.getView(R.id.image_view3);
                ImageView image_view2 = helper.getView(R.id.image_view2);
                ImageView image_view1 = helper.getView(R.id.image_view1);
                image_view1.setImageResource(R.mipmap.def_bg);
                image_view2.setImageResource(R.mipmap.def_bg);
                image_view3.setImageResource(R.mipmap.def_bg);
                //先显示默认图，加载后再显示
                if (listImg.size() > 0) {
                    image_view1.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(0)), image_view1);
                }
                if (listImg.size() > 1) {
                    image_view2.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(1)), image_view2);
                }
                if (listImg.size() > 2) {
                    image_view3.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(2)), image_view3);
                }
            }
            refreshAd(text_source, n);
            TextView text_ad_desc = helper.getView(R.id.text_ad_desc);
            text_ad_desc.setText(n.getRemarks());
        }catch (Exception e){}
    }

    //三张图片
    private void fillItem2001(BaseViewHolder helper, final AdBean n) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        TextView text_source = helper.getView(R.id.text_source);
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        //图片地址
        List<String> listImg = n.getTitleFilepath();
        try {
            // Nothing is reset or loaded when the list is empty, so the three views keep whatever
            // a recycled holder last showed.
            if (listImg.size() > 0) {
                ImageView image_view3 = helper.getView(R.id.image_view3);
                ImageView image_view2 = helper.getView(R.id.image_view2);
                ImageView image_view1 = helper.getView(R.id.image_view1);
                image_view1.setImageResource(R.mipmap.def_bg);
                image_view2.setImageResource(R.mipmap.def_bg);
                image_view3.setImageResource(R.mipmap.def_bg);
                //先显示默认图，加载后再显示
                if (listImg.size() > 0) {
                    image_view1.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(0)), image_view1);
                }
                if (listImg.size() > 1) {
                    image_view2.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(1)), image_view2);
                }
                if (listImg.size() > 2) {
                    image_view3.setVisibility(View.VISIBLE);
                    GlideUtil.with(UriUtil.checkUri(listImg.get(2)), image_view3);
                }
            }
            refreshAd(text_source, n);
        }catch (Exception e){}
    }

    /**
     * Builds the ad's time line. An empty or "null" creation date (in any letter case) yields two
     * spaces; otherwise the text comes from DateUtil.getTimestampString. The result passes through
     * Html.fromHtml before display.
     */
    private void refreshAd(TextView text_source, AdBean n) {
        String info = "";
        if (StringUtils.isEmpty(n.getCreateDate()) || "null".equalsIgnoreCase(n.getCreateDate())) {
            info += "  ";
        } else {
            info += DateUtil.getTimestampString(n.getCreateDate());
        }
        if (info == null) info = "";
        text_source.setText(Html.fromHtml(info));
    }

    /**
     * Binds a big-picture article. The title is grey once the detail has been read and the normal
     * dark color otherwise, and the read flag is written back to the entity. The source line is
     * built by refreshComment.
     */
    private void fillItem4(BaseViewHolder helper, Rows item) {
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        //判断文章是否已读，然后设置标题文字的颜色
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        ImageView image_source = helper.getView(R.id.image_source);
        Rows n = (Rows) item;
        Logger.i(TAG, n.toString());
        tv.setText(n.getTitle());
        // The source icon is hidden here as well as in convert.
        image_source.setVisibility(View.GONE);
        refreshComment(text_source, n);
        TextView text_tag = helper.getView(R.id.text_tag);
        if (text_tag != null) {
            // A top flag of "1", compared ignoring case, shows the pinned label; otherwise the
            // label stays invisible but keeps its space.
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }
        TextView text_hot = helper.getView(R.id.text_hot);
        if (text_hot != null) {
            // The hot label appears only for hot items that are not pinned, so a row never shows
            // both labels.
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }
        //显示图片
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            String[] urls;
            // Paths are comma-separated and only the first is shown. For "a.jpg,b.jpg" the row
            // loads a.jpg.
            if (!TextUtils.isEmpty(filePath)) {
                urls = filePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }
        }
    }

    /**
     * Builds "user  [N评论  ]time[  state]". A user "desk", 3 comments and state "ongoing" gives
     * "desk  3评论  <time>  ongoing". With no behaviour data, or zero comments, the count part is
     * left out.
     */
    private void refreshComment(TextView text_source, Rows n) {
        String info;
        if (TextUtils.isEmpty(n.getCreateUser()) || "null".equalsIgnoreCase(n.getCreateUser())) {
            info = "";
        } else {
            info = n.getCreateUser() + "  ";
        }
        if (n.getContentBehavior() == null) {
            info += DateUtil.getTimestampString(n.getPublishTime());
        } else if (n.getContentBehavior().getCommentCount() == 0) {
            info += DateUtil.getTimestampString(n.getPublishTime());
        } else {
            info += n.getContentBehavior().getCommentCount() + "评论  " + DateUtil.getTimestampString(n.getPublishTime());
        }

        //活动状态名称不为空的，为活动
        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += "  " + n.getActyStateName();
        }

        text_source.setText(info);
    }

    /**
     * Binds a live or replay row. isLive "1" shows the live label, and any other value shows the
     * replay label. The viewer count is hidden, and the delete icon is registered for child
     * clicks.
     */
    private void fillItem8(BaseViewHolder helper, Rows item) {
        ImageView image_living = helper.getView(R.id.image_living);
        TextView litv_living = helper.getView(R.id.litv_living);
        TextView tv = helper.getView(R.id.text_title);
        TextView text_viewer_volume = helper.getView(R.id.text_viewer_volume);
        text_viewer_volume.setVisibility(View.INVISIBLE);
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);


        tv.setText(item.getTitle());
        if ("1".equals(item.getIsLive())) {
            litv_living.setText("直播中");
        } else {
            litv_living.setText("回放中");
        }

        Glide.with(image_living.getContext()).load(item.getCoverUrl()).into(image_living);

        helper.addOnClickListener(R.id.image_delete);
    }

    //普通文章
    private void fillItem1(BaseViewHolder helper, Rows item) {
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        Rows n = (Rows) item;
        Logger.i(TAG, n.toString());
        tv.setText(n.getTitle());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // A missing source arrives either empty or as the text "null", and both cases clear the
        // source view.
        if (TextUtils.isEmpty(n.getDataSource()) || "null".equalsIgnoreCase(n.getDataSource())) {
            text_source.setText("");
        } else {
            text_source.setText(n.getDataSource());
        }
        TextView text_hot = helper.getView(R.id.text_hot);
        if (text_hot != null) {
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        //显示图片
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(n.getTitleFilePath()).into(imageView);
        }
    }

    //大图 视频
    private void fillItem3(BaseViewHolder helper, Rows item) {
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_video);
        Rows n = (Rows) item;
        Logger.i(TAG, n.toString());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv.setText(n.getTitle());

        //显示来源
        if (TextUtils.isEmpty(n.getDataSource()) || "null".equalsIgnoreCase(n.getDataSource())) {
            text_source.setText("");
        } else {
            text_source.setText(n.getDataSource());
        }

        //显示视频封面
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(n.getVideoCover()).into(imageView);
        }
    }

    //视频
    private void fillItem6(BaseViewHolder helper, Rows item) {
        TextView view = helper.getView(R.id.text_title);
        TextView view1 = helper.getView(R.id.text_source);
    }

    //广告视频
    private void fillItem10(BaseViewHolder helper, Rows item) {
        TextView tv = helper.getView(R.id.text_title);
        ImageView imageView = helper.getView(R.id.image_ad);
        Rows n = (Rows) item;
        Logger.i(TAG, n.toString());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv.setText(n.getTitle());
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(UriUtil.checkUri(n.getUrl())).into(imageView);
        }
    }

    //活动item
    private void fillItem11(BaseViewHolder helper, BaoMingEntity.BaomingData item) {
        //recyclerview
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        TextView txt_num = helper.getView(R.id.txt_num);
        // The count is the size of getRows; three rows give "已报名（3人）".
        txt_num.setText("已报名（" + item.getRows().size() + "人）");
        List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
        // A new nested adapter is created on every bind. It never receives setActivity, which the
        // avatar rows it shows do not need.
        NewsDetailAdapter adapter = new NewsDetailAdapter(homeNews);
        recyclerView.setAdapter(adapter);
        //我要报名布局
        for (BaoMingEntity.Rows row : item.getRows()) {
            row.setFileType(13);
        }
        // Rows are added to the list given to the adapter after it is attached, and
        // notifyDataSetChanged makes the nested list rebind.
        homeNews.addAll(item.getRows());
        adapter.notifyDataSetChanged();
        helper.addOnClickListener(R.id.ll_rightmore);//整个活动item点击
    }


    //图文item
    private void fillItem12(BaseViewHolder helper, Rows item) {
        //RecyclerView
        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
        ArrayList<MultiItemEntity> tuwens = new ArrayList<>();
        int count = item.getTitlefilepathJson().size();
        for (int i = 0; i < count; i++) {
            tuwens.add(new TuwenEntity(item.getTitlefilepathJson().get(i), 1, 2));
        }

        TuwenAdapter adapter = new TuwenAdapter(tuwens);

        recycler_view.setAdapter(adapter);
    }

    /**
     * Avatar for one participant in the nested sign-up list. ahg is shown while loading and when
     * loading fails.
     */
    private void fillItem13(BaseViewHolder helper, BaoMingEntity.Rows item) {
        CircleImageView head = helper.getView(R.id.head);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);
        Glide.with(head.getContext()).load(item.getHeadImgUrl()).apply(requestOptions).into(head);
    }


    //关注item
    private void fillItem14(BaseViewHolder helper, final BaoMingEntity.Rows item) {
        TextView nameView = helper.getView(R.id.textView);
        ImageView imageView = helper.getView(R.id.imageView);

        if (TextUtils.isEmpty(item.getUserName())) {
            nameView.setText("未知");
        } else {
            nameView.setText(item.getUserName());
        }
        // With an empty URL no request is made, so the view keeps its current drawable.
        if (!TextUtils.isEmpty(item.getHeadImgUrl())) {

            RequestOptions options = new RequestOptions()
                    .fallback(R.mipmap.default_head2)
                    .error(R.mipmap.default_head2);
            Glide.with(imageView.getContext()).load(UriUtil.checkUri(item.getHeadImgUrl())).apply(options).into(imageView);


        }
    }

    /**
     * Binds a comment row. Replies show the parent comment inline in a TextView. Top-level
     * comments are rendered as HTML in a WebView. The row also sets the verified badge, an
     * optional comment image sized to the screen, like state, reply count and time, and the
     * portrait. It needs activity from setActivity.
     */
    private void fillCommnet(BaseViewHolder helper, NewDetailMultiItemEntity item) {
        NewComents.Rows row = (NewComents.Rows) item;
        WebView wv_desc = helper.getView(R.id.wv_desc);
        // The WebView is reconfigured on every bind, including the JavaScript bridge, because
        // holders are reused.
        WebViewSettingUtil.WebViewSetting(activity, wv_desc);
        wv_desc.setVerticalScrollBarEnabled(false);//边线
        wv_desc.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        // Script in the comment page can call the WebViewIntent object under the name
        // androidIntent. Its callbacks reach this adapter's ScanInterface methods, which have no
        // effect.
        wv_desc.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent");
        ImageView img_comment = helper.getView(R.id.img_comment);//评论的图片
        TextView text_name = helper.getView(R.id.text_name);//评论的名字
        TextView text_desc = helper.getView(R.id.text_desc);//评论的描述
        TextView text_time = helper.getView(R.id.text_time);//评论的时间
        CircleImageView image_portrait = helper.getView(R.id.image_portrait);//评论人的头像
        CircleImageView img_ver = helper.getView(R.id.img_ver);
        // Pixel size from the dimension resource, turned into a CSS value; a dimension of 42
        // pixels becomes "42px".
        String fontSize = activity.getResources().getDimensionPixelSize(R.dimen.textsiz_14px) + "px";

        //评论人的名字
        if (row.getUserName() != null && !"null".equals(row.getUserName())) {
            text_name.setText(row.getUserName());
        } else {
            text_name.setText("未知");
        }
        if (row.getParentComment() != null) {
            // For a comment "ok" replying to user "u1" who wrote "hi", content is "ok//@u1:hi".
            // start is 4 at '@' and end is 7 at ':', so "@u1" gets the blue color and 16dp size.
            // indexOf takes the first match, so the same text inside the reply itself moves the
            // span.
            String content = row.getCommentContent() + "//@" + row.getParentComment().getUserName() + ":" + row.getParentComment().getCommentContent();//转换tring类型
            SpannableString spannableString = new SpannableString(content);
            int start = content.indexOf("@" + row.getParentComment().getUserName());
            int end = content.indexOf(":" + row.getParentComment().getCommentContent());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#19327b")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16,true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_desc.setText(spannableString);
        } else {
            // Top-level comments set the raw text on text_desc and also load it into the WebView
            // as HTML.
            text_desc.setText(row.getCommentContent());
            StringBuilder sb = new StringBuilder();
            sb.append("<html><body>");
            // The stylesheet caps images and video at the view width and applies text color and
            // size from resources. Comment markup is inserted inside a paragraph without escaping.
            sb.append("<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}body{color:" + activity.getResources().getString(R.string.webview_txt_color) + ";font-size:" + fontSize + " !important;color:" + activity.getResources().getString(R.string.webview_color) + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}a{color:#406599}</style>");
            sb.append("<p>");
            sb.append(row.getCommentContent());
            sb.append("</p>");
            sb.append("</body></html>");
            String html = sb.toString();
            Log.i("html", html);
            // A null base URL means relative links in the comment have no base.
            wv_desc.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        // The verified badge stays invisible, keeping its space, when the user's identity info is
        // empty.
        if (StringUtils.isEmpty(row.getUserIdentifyInfo())) {
            img_ver.setVisibility(View.INVISIBLE);
        } else {
            img_ver.setVisibility(View.VISIBLE);
        }
        int screenWidth = CommonUtil.getScreenWidth(activity);
        //设置评论显示的图片
        if (!StringUtils.isEmpty(row.getTitleFilePath())) {
            img_comment.setVisibility(View.VISIBLE);
            // Two loads run. The bitmap target only resizes img_comment's layout params, and
            // GlideUtil puts the image into the view.
            GlideApp.with(img_comment.getContext())
                    .asBitmap().load(UriUtil.checkUri(row.getTitleFilePath()))
                    .error(R.mipmap.def_bg).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int widht = resource.getWidth();
                            int height = resource.getHeight();
                            // Images wider than a third of the screen are narrowed to a third.
                            // With screenWidth 1080 and a 720×480 bitmap, multiple is 2.0, width
                            // becomes 360 and height 480/1.4, which is 342. Narrower images keep
                            // their pixel size.
                            if (widht > screenWidth / 3) {
                                float multiple = ((float) widht * 3) / ((float) screenWidth);
                                widht = screenWidth / 3;
                                height = (int) ((float) height / (multiple - 0.6f));
                            }
                            // img_comment's layout params must be ConstraintLayout params, or this
                            // cast throws.
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) img_comment.getLayoutParams();
                            params.width = widht;
                            params.height = height;
                            img_comment.setLayoutParams(params);
                        }
                    });
            GlideUtil.with(UriUtil.checkUri(row.getTitleFilePath()), img_comment);
        } else {
            img_comment.setVisibility(View.GONE);
        }
        String date = row.getCommentDate();
        ImageView litv_like_in_comment = helper.getView(R.id.litv_like_in_comment);
        TextView like_count = helper.getView(R.id.like_count);
        // Like icon a_j marks a comment this user agreed with (value 1); any other value shows
        // a_g.
        if (row.getIsAgreeByme() == 1) {
            litv_like_in_comment.setImageResource(R.mipmap.a_j);
        } else {
            litv_like_in_comment.setImageResource(R.mipmap.a_g);
        }

        // Counts of zero or below show nothing instead of "0".
        if (row.getAgreeWithCount() > 0) {
            like_count.setText(row.getAgreeWithCount() + "");
        } else {
            like_count.setText("");
        }
        // A comment with no top parent id is top level and shows its reply count. 0 gives "回复 ·
        // <time>" and 3 gives "3回复 · <time>". Replies show "<time> · 回复".
        if (TextUtils.isEmpty(row.getTopParentId())) {
            if (row.getReplyCount() == 0) {
                text_time.setText("回复" + " · " + DateUtil.getTimestampString(date));
            } else {
                text_time.setText(row.getReplyCount() + "回复" + " · " + DateUtil.getTimestampString(date));
            }
        } else {
            text_time.setText(DateUtil.getTimestampString(date) + " · " + "回复");
        }

        //头像
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.aag)
                .error(R.mipmap.aag);
        Glide.with(image_portrait.getContext()).load(row.getUserPortrait()).apply(requestOptions).into(image_portrait);
        // These ids are reported to the host's child-click listener for like, reply, profile and
        // image actions.
        helper.addOnClickListener(R.id.like_click);
        helper.addOnClickListener(R.id.text_desc);
        helper.addOnClickListener(R.id.image_portrait);
        helper.addOnClickListener(R.id.img_comment);
    }

    /**
     * Binds a mood comment (type 403) from a commentsEntity: user tag, name with "未知" fallback,
     * plain text content, time, and portrait. Only the like area is registered for clicks.
     */
    private void fillCountryCommnet(BaseViewHolder helper, NewDetailMultiItemEntity item) {
        commentsEntity row = (commentsEntity) item;

        TextView text_name = helper.getView(R.id.text_name);
        TextView text_desc = helper.getView(R.id.text_desc);
        TextView text_time = helper.getView(R.id.text_time);
        CircleImageView image_portrait = helper.getView(R.id.image_portrait);
        TextView text_tag = helper.getView(R.id.text_tag);
        text_tag.setText(row.getUserAuth());

        if (row.getUserName() != null && !"null".equals(row.getUserName())) {
            text_name.setText(row.getUserName());
        } else {
            text_name.setText("未知");
        }

        text_desc.setText(row.getContent());

        String date = row.getCommentDate();
        ImageView litv_like_in_comment = helper.getView(R.id.litv_like_in_comment);
        TextView view = helper.getView(R.id.like_count);
        text_time.setText(DateUtil.getTimestampString(date));
        // The like icon is made visible, but its image is not set here.
        litv_like_in_comment.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.aag)
                .error(R.mipmap.aag);
        Glide.with(image_portrait.getContext()).load(row.getHeadImgUrl()).apply(requestOptions).into(image_portrait);
        helper.addOnClickListener(R.id.like_click);
    }

    //三张图片的资讯
    private void fillItem2(BaseViewHolder helper, Rows n) {
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        Logger.i(TAG, n.toString());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv.setText(n.getTitle());

        if (TextUtils.isEmpty(n.getDataSource()) || "null".equalsIgnoreCase(n.getDataSource())) {
            text_source.setText("");
        } else {
            text_source.setText(n.getDataSource());
        }
        //显示图片，最多三张
        String imagesUrl = n.getTitleFilePath();
        String[] urls;
        if (!TextUtils.isEmpty(imagesUrl)) {
            urls = imagesUrl.split(",");
            int len = urls.length;
            // With "a,b" only views 1 and 2 are made visible and loaded, and view 3 keeps its
            // previous state. Runtime errors during loading are swallowed.
            if (len != 0) {
                try {
                    if (len > 0) {
                        ImageView image_view1 = helper.getView(R.id.image_view1);
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext()).load(UriUtil.checkUri(urls[0])).into(image_view1);
                    }
                    if (len > 1) {
                        ImageView image_view2 = helper.getView(R.id.image_view2);
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext()).load(UriUtil.checkUri(urls[1])).into(image_view2);
                    }

                    if (len > 2) {
                        ImageView image_view3 = helper.getView(R.id.image_view3);
                        image_view3.setVisibility(View.VISIBLE);
                        Glide.with(image_view3.getContext()).load(UriUtil.checkUri(urls[2])).into(image_view3);
                    }

                } catch (RuntimeException e) {
                }
            }
        }
        String info;
        // This replaces the source text set above. Source "S" with 5 comments gives "S 5评论<time>",
        // and a missing source gives "5评论<time>". A zero count is still printed.
        if (TextUtils.isEmpty(n.getDataSource()) || "null".equalsIgnoreCase(n.getDataSource())) {
            info = "";
        } else {
            info = n.getDataSource() + " ";
        }
        if (n.getContentBehavior() == null) {
            info += DateUtil.getTimestampString(n.getPublishTime());
        } else {
            info += n.getContentBehavior().getCommentCount() + "评论" + DateUtil.getTimestampString(n.getPublishTime());
        }
        text_source.setText(info);
    }


    //普通文章
    private void fillItem1(BaseViewHolder helper, New item) {
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        New n = (New) item;
        Logger.i(TAG, n.toString());
        tv.setText(n.title);


        if (TextUtils.isEmpty(n.dataSource) || "null".equalsIgnoreCase(n.dataSource)) {
            text_source.setText("");
        } else {
            text_source.setText(n.dataSource);
        }


        //显示图片
        if (TextUtils.isEmpty(n.titleFilePath)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(n.titleFilePath).into(imageView);
        }
    }

    //视频
    private void fillItem6(BaseViewHolder helper, New item) {

    }

    //三张图片的资讯
    private void fillItem2(BaseViewHolder helper, New item) {
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        New n = (New) item;
        Logger.i(TAG, n.toString());
        tv.setText(n.title);

        if (TextUtils.isEmpty(n.dataSource) || "null".equalsIgnoreCase(n.dataSource)) {
            text_source.setText("");
        } else {
            text_source.setText(n.dataSource);
        }
        //显示图片，最多三张
        String[] urls = n.titleFilePath.split(",");
        int len = urls.length;
        if (len != 0) {
            try {
                if (len > 0) {
                    ImageView image_view1 = helper.getView(R.id.image_view1);
                    Glide.with(image_view1.getContext()).load(urls[0]).into(image_view1);
                }
                if (len > 1) {
                    ImageView image_view2 = helper.getView(R.id.image_view2);
                    Glide.with(image_view2.getContext()).load(urls[1]).into(image_view2);
                }

                if (len > 2) {
                    ImageView image_view3 = helper.getView(R.id.image_view3);
                    Glide.with(image_view3.getContext()).load(urls[2]).into(image_view3);
                }

            } catch (RuntimeException e) {
            }
        }
    }

    //广告视频
    private void fillItem10(BaseViewHolder helper, New item) {
        TextView tv = helper.getView(R.id.text_title);
        ImageView imageView = helper.getView(R.id.image_ad);
        New n = (New) item;
        Logger.i(TAG, n.toString());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv.setText(n.title);
        if (TextUtils.isEmpty(n.titleFilePath)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(n.titleFilePath).into(imageView);
        }
    }

    /**
     * Must be called before comment or video ad rows are bound. It stores the activity and
     * replaces httpProxy with a new instance on each call.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        httpProxy = new HttpProxy();
    }

    /**
     * WebViewIntent.ScanInterface callback from comment page script; it has no effect here.
     */
    @Override
    public void setTitle(String title) {

    }

    /**
     * Scan callback from the comment WebView bridge; it does nothing.
     */
    @Override
    public void scanCallBack() {

    }

    /**
     * Small-video callback from the bridge, with no effect.
     */
    @Override
    public void smallVideoCallBack() {

    }

    /**
     * Vote-creation callback from the bridge, with no effect.
     */
    @Override
    public void createVoteCallBack() {

    }

    /**
     * Callback from the bridge; it leaves the activity as it is.
     */
    @Override
    public void cancleActivity() {

    }
}
