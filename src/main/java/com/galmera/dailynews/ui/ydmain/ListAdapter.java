/*
 * Binds the rows of a multi-type news feed RecyclerView built on BaseMultiItemQuickAdapter. The
 * constructor maps numeric item types to layouts, getDefItemViewType sends any unmapped type to an
 * empty layout, and convert switches on the resolved type to one fill method per layout family,
 * with several types sharing one method. The fill methods read Rows and the other entity classes,
 * set read state through CacheManager, size titles from PreferenceHelper, and load pictures with
 * Glide or GlideUtil. Clicks either go to the host's OnItemChildClickListener through
 * addOnClickListener or start screens directly through UiNavigateUtil. Shared state is the
 * Activity and HttpProxy, both set by setActivity, which must run before the first bind because
 * many fill methods dereference activity; columId, searchType, the OnMoreClick callback and
 * VideoPlayInterface are also shared, and a subclass supplies lazyRefresh, which onBindViewHolder
 * calls when the third row from the end is bound.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.http.HttpProxy;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.R;
import com.galmera.dailynews.baoliao.BaoLiaoListActivity;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizEntity.ColumBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FourPlaceRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.HorizontalNewRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.HorizontalVideoRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.TopNewRowBean;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.StringText;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.App;
import com.galmera.dailynews.adapter.HorientalVideoListAdapter;
import com.galmera.dailynews.adapter.RecommendAuthorListAdapter;
import com.galmera.dailynews.adapter.RecommendVideoListAdapter;
import com.galmera.dailynews.adapter.TagsAdapter;
import com.galmera.dailynews.anwser.ActivityAnwserQuestions;
import com.galmera.dailynews.anwser.PublishQuestionActivity;
import com.galmera.dailynews.content.BottomeUtil;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.WatchPicActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.live.VideoProgramActivity;
import com.galmera.dailynews.live.VideoProgramFragment;
import com.galmera.dailynews.question.AnswerActivity;
import com.galmera.dailynews.question.CreateQuestionActivity;
import com.galmera.dailynews.question.MineQuestionActivity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ContentRelayEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.AdvetiseContent;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ShowUserBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ShowVideoBean;
import com.galmera.dailynews.ui.ydmain.topvewpager.MyTopPagerAdapter;
import com.galmera.dailynews.util.AddSmallLogUtil;
import com.galmera.dailynews.util.BannerImageLoader;
import com.galmera.dailynews.util.EditPicUtil;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;
import com.galmera.dailynews.video.VideoActivity;
import com.galmera.dailynews.view.NoScrollViewPager;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import jp.wasabeef.glide.transformations.BlurTransformation;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {
    // item types that have a registered layout; anything else falls back to the empty layout
    private Set<Integer> set_type = new HashSet<Integer>();

    /**
     * columId is passed to UiNavigateUtil.getServiceNameIntent by startIntent and by the service
     * tiles of fillItem38. It stays null until this setter runs, and the new value is used by
     * clicks that happen after the call.
     */
    public void setColumId(String columId) {
        this.columId = columId;
    }

    /**
     * Rows whose type was never registered get -255, which the constructor maps to item_emp, so an
     * unexpected type renders as the empty row. Example: a row of type 5001 is in set_type and
     * goes through the library's normal lookup; a row of type 42 is not, so it becomes -255. The
     * item is read from mData at the adapter position, so position must be within the data list.
     */
    @Override
    protected int getDefItemViewType(int position) {
        HomeMultiItemEntity item = mData.get(position);
        int type = item.getItemType();
        if (set_type.contains(type)) {
            return super.getDefItemViewType(position);
        } else {
            return -255;
        }
    }

    /**
     * Records the type before delegating, so set_type and the library's type-to-layout table stay
     * in step. A type registered by calling super.addItemType directly would be missing from
     * set_type, and getDefItemViewType would then replace it with -255.
     */
    @Override
    protected void addItemType(int type, int layoutResId) {
        set_type.add(type);
        super.addItemType(type, layoutResId);
    }

    /**
     * Registers each supported type with its layout. Several types share one layout and often one
     * fill method: 0, 1, -5 and 32 all inflate the left-text right-image row, and 7 and 10 both
     * inflate the video ad row. A registered type with no case in convert, such as 5001, still
     * inflates its layout but only gets the delete-button wiring.
     */
    public ListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        // The set is already empty here because the field initializer has just run, so the
        // registrations below are its complete contents.
        set_type.clear();
        addItemType(0, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image);
        addItemType(3, R.layout.item_main_home_video2);
        addItemType(4, R.layout.item_main_bigpic_filetype4);
        addItemType(5, R.layout.item_main_home_list_dynamic);
        addItemType(6, R.layout.item_main_home_video);
        addItemType(7, R.layout.item_main_video_ad);
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);
        addItemType(9, R.layout.item_message);
        addItemType(10, R.layout.item_main_video_ad);
        addItemType(11, R.layout.item_main_home_hscroll_top_view);
        addItemType(12, R.layout.item_main_home_list_viewpager);
        addItemType(13, R.layout.item_main_home_list_banner);
        addItemType(14, R.layout.item_main_home_video2);
        addItemType(15, R.layout.item_main_home_video3);
        addItemType(16, R.layout.item_main_home_video4);
        addItemType(17, R.layout.item_main_home_video5);
        addItemType(18, R.layout.item_main_home_hscroll_video_view);
        addItemType(19, R.layout.item_main_home_videoplayer);
        addItemType(20, R.layout.item_main_home_andioplayer);
        addItemType(21, R.layout.item_main_home_bigpic_news);
        // -5 shares the text-and-image layout, but convert returns for it before any binding, so
        // such rows keep the layout's defaults.
        addItemType(-5, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(22, R.layout.item_main_home_video6);
        // The fallback layout that getDefItemViewType substitutes for every unregistered type.
        addItemType(-255, R.layout.item_emp);
        addItemType(23, R.layout.item_author_new);
        addItemType(24, R.layout.item_author_new_no_img);
        addItemType(25, R.layout.item_author_new_three_img);
        addItemType(26, R.layout.item_author_new_video);
        addItemType(27, R.layout.item_follow_list);
        addItemType(31, R.layout.item_home_answer_title);
        addItemType(32, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(33, R.layout.item_main_home_list_left_text_bottom_3_image);
        addItemType(34, R.layout.item_main_home_zhuanti);
        addItemType(38, R.layout.item_small_service);
        addItemType(39, R.layout.item_main_bigpic_images);
        addItemType(40, R.layout.item_tags);
        addItemType(41, R.layout.item_weather_head);
        addItemType(100, R.layout.item_service_search);
        addItemType(4097, R.layout.item_text);
        addItemType(1001, R.layout.item_main_home_list_recommend_author_scroll);
        addItemType(1002, R.layout.item_main_home_list_author_info_right_1_image);
        addItemType(1003, R.layout.item_main_home_list_author_info);
        addItemType(1004, R.layout.item_main_home_list_recommend_author_scroll);
        addItemType(1005, R.layout.item_main_home_list_recommend_author_scroll);
        addItemType(2001, R.layout.item_main_home_list_ad_3_image);
        addItemType(2002, R.layout.item_main_home_list_ad_3_image_and_download);
        addItemType(2003, R.layout.item_main_home_list_ad_bigpic_and_download);
        addItemType(2004, R.layout.item_main_home_list_ad_bigpic);
        addItemType(2005, R.layout.item_main_home_list_ad_1_image_right);
        addItemType(2006, R.layout.item_main_home_list_ad_3_image_and_phone);
        addItemType(2007, R.layout.item_main_home_ad_video);
        addItemType(2008, R.layout.item_main_home_ad_video_and_download);
        addItemType(7002, R.layout.item_main_home_list_service_3_image);
        addItemType(7001, R.layout.item_main_home_list_service_bigpic);
        addItemType(8002, R.layout.item_main_home_list_activity_3_image);
        addItemType(8001, R.layout.item_main_home_list_activity_bigpic);
        addItemType(9001, R.layout.item_main_home_list_activity_bigpic);
        addItemType(3001, R.layout.item_main_home_list_qaa_3_image);
        addItemType(3002, R.layout.item_main_home_list_qaa_3_image);
        addItemType(3003, R.layout.item_main_home_list_qaa_3_image_and_author);
        addItemType(3004, R.layout.item_main_home_list_qaa_right_image);
        addItemType(3005, R.layout.item_main_home_list_qaa_right_image);
        addItemType(3006, R.layout.item_main_home_list_qaa_right_image);
        addItemType(3007, R.layout.item_main_home_list_qaa_left_iamge_and_author);
        addItemType(3008, R.layout.item_author_question);
        addItemType(3009, R.layout.item_author_question_new_no_img);
        addItemType(3010, R.layout.item_author_question_new_three_img);
        addItemType(3011, R.layout.item_author_question_new);
        addItemType(3101, R.layout.item_main_home_list_qaa_banner);
        addItemType(3102, R.layout.item_main_home_list_qaa_author);
        addItemType(4001, R.layout.item_main_home_list_recommend_author_scroll);
        addItemType(4003, R.layout.item_main_home_list_author_and_live_video);
        addItemType(4005, R.layout.item_main_home_list_author_and_small_video_and_relay);
        addItemType(4006, R.layout.item_main_home_list_author_and_big_video_and_relay);
        addItemType(4007, R.layout.item_main_home_list_big_image);
        addItemType(4008, R.layout.item_main_home_list_horiental_big_video);
        addItemType(5001, R.layout.item_main_home_list_scroll_big_image);
        addItemType(5003, R.layout.item_main_home_list_scroll_hot);
        addItemType(5004, R.layout.item_main_home_list_author_and_two_image_relay);
        addItemType(5006, R.layout.item_main_home_list_author_and_four_image_relay);
        addItemType(5007, R.layout.item_main_home_list_author_and_nine_image_relay);
        addItemType(5008, R.layout.item_main_home_list_author_relay);
        addItemType(5009, R.layout.item_main_home_list_recommend_video_scroll);
        addItemType(5011, R.layout.item_main_home_list_recommend_video_scroll);
        addItemType(10000, R.layout.item_baoliao_head);
        addItemType(6002, R.layout.item_main_home_list_player);
        addItemType(6001, R.layout.item_main_home_list_follow);
        addItemType(6003, R.layout.item_main_home_list_follow);
        addItemType(6004, R.layout.item_main_home_list_follow);
    }

    private int mine;
    /**
     * A value of 1 marks search results. convert then makes delete buttons INVISIBLE, and the
     * binders with a follow button hide that button with GONE on other users' posts. Any other
     * value, including the default 0, leaves both buttons shown.
     */
    private int searchType = 0;

    /**
     * Read during each bind, so rows already on screen keep their buttons until they are bound
     * again.
     */
    public void setSearchType(int type) {
        this.searchType = type;
    }

    /**
     * Created by setActivity. The start-button listeners of fillItem14, fillItem2007 and
     * fillItem2008 use it to request the item's detail when playback starts. It is null until
     * setActivity runs; it is protected, so subclasses can use the same instance.
     */
    protected HttpProxy httpProxy;
    /**
     * When set, fillItem19 and fillItem20 hand their players to it. When null, those players are
     * not reported anywhere.
     */
    VideoPlayInterface videoPlayInterface;

    /**
     * The central bind step. The view type comes from the holder, so it is the already-resolved
     * type and may be -255 for unregistered rows; -255 and the other types with no case fall
     * through the switch after the delete button is wired. Cases without an instanceof guard cast
     * the item directly, so the item class must match, Rows for most types, or a
     * ClassCastException ends the bind. Guarded cases simply skip binding when the class differs.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final HomeMultiItemEntity item) {
        final int type = helper.getItemViewType();
        Log.d("tag", type + "");
        // -5 rows skip everything, including the delete-button wiring below.
        if (type == -5) {
            return;
        }
        // Applies to any layout that contains image_delete, whatever its type, since getView
        // returns null when the layout lacks the id. The click is registered as a child click, so
        // the host's OnItemChildClickListener decides what deleting does. In search mode the
        // button becomes INVISIBLE, which keeps its space, but the listener is still attached.
        if (helper.getView(R.id.image_delete) != null) {
            if (searchType == 1) {
                helper.getView(R.id.image_delete).setVisibility(View.INVISIBLE);
            }
            helper.addOnClickListener(R.id.image_delete);
        }

        // Some types reuse another type's binder because they share a layout or its view ids.
        // Examples: 3 uses fillItem14, 7 uses fillItem10, and 3002 uses fillItem3001.
        switch (type) {
            case 0:
                fillItem1(helper, (Rows) item);
                break;
            case 1:
                fillItem1(helper, (Rows) item);
                break;
            case 2:
                fillItem2(helper, (Rows) item);
                break;
            // Type 3 uses the inline-player binding of fillItem14, the same as type 14; both
            // inflate item_main_home_video2.
            case 3:
                Rows homeListItem = (Rows) item;
                fillItem14(helper, homeListItem);
                break;
            case 4:
                fillItem4(helper, (Rows) item);
                break;
            case 6:
                fillItem6(helper, (Rows) item);
                break;
            // 7 and 10 share item_main_video_ad and fillItem10.
            case 7:
                fillItem10(helper, (Rows) item);
                break;
            case 8:
                fillItem8(helper, (Rows) item);
                break;

            case 10:
                fillItem10(helper, (Rows) item);
                break;
            case 11:
                if (item instanceof HorizontalNewRow) {
                    fillItem11(helper, (HorizontalNewRow) item);
                }
                break;
            case 12:
                if (item instanceof TopNewRowBean) {
                    fillItem12(helper, (TopNewRowBean) item);
                }
                break;
            case 13:
                if (item instanceof BannerRow) {
                    fillItem13(helper, (BannerRow) item);
                }
                break;
            case 14:
                if (item instanceof Rows) {
                    fillItem14(helper, (Rows) item);
                }
                break;
            case 15:
                if (item instanceof Rows) {
                    fillItem15(helper, (Rows) item);
                }
                break;
            case 16:
                if (item instanceof Rows) {
                    fillItem16(helper, (Rows) item);
                }
                break;
            case 17:
                if (item instanceof FourPlaceRow) {
                    fillItem17(helper, (FourPlaceRow) item);
                }
                break;
            case 18:
                if (item instanceof HorizontalVideoRow) {
                    fillItem18(helper, (HorizontalVideoRow) item);
                }
                break;
            case 19:
                if (item instanceof Rows) {
                    fillItem19(helper, (Rows) item);
                }
                break;
            case 20:
                if (item instanceof Rows) {
                    fillItem20(helper, (Rows) item);
                }
                break;
            case 21:
                if (item instanceof Rows) {
                    fillItem21(helper, (Rows) item);
                }
                break;
            case 22:
                if (item instanceof Rows) {
                    fillItem22(helper, (Rows) item);
                }
                break;
            case 23:
                if (item instanceof Rows) {
                    fillItem23(helper, (Rows) item);
                }
                break;
            case 24:
                if (item instanceof Rows) {
                    fillItem24(helper, (Rows) item);
                }
                break;
            case 25:
                if (item instanceof Rows) {
                    fillItem25(helper, (Rows) item);
                }
                break;
            case 26:
                if (item instanceof Rows) {
                    fillItem26(helper, (Rows) item);
                }
                break;
            case 27:
                if (item instanceof RecommendEntity.LatestRegUsers) {
                    fillItem27(helper, (RecommendEntity.LatestRegUsers) item);
                }
                break;
            case 31:
                fillItem31(helper, (Rows) item);
                break;
            case 32:
                fillItem32(helper, (Rows) item);
                break;
            case 33:
                fillItem33(helper, (Rows) item);
                break;
            case 34:
                fillItem34(helper, (Rows) item);
                break;

            // Types 40, 41, 4097 and 38 carry their own entity classes rather than Rows. Of these,
            // only 41 checks the class before casting.
            case 40:
                fillItem40(helper, (TagEntity) item);
                break;
            case 41:
                if (item instanceof WeatherBean) {
                    fillItem41(helper, (WeatherBean) item);
                }
                break;
            case 4097:
                fillItemText(helper, (StringText) item);
                break;

            case 38:
                fillItem38(helper, (SmallServiceEntity) item);
                break;
            case 39:
                fillItem39(helper, (Rows) item);
                break;

            case 100:
                fillItem100(helper, (Rows) item);
                break;
            case 1001:
                fillItem1001(helper, (Rows) item);
                break;
            case 2001:
                fillItem2001(helper, (Rows) item);
                break;
            case 2002:
                fillItem2002(helper, (Rows) item);
                break;
            case 2003:
                fillItem2003(helper, (Rows) item);
                break;
            case 2004:
                fillItem2004(helper, (Rows) item);
                break;
            case 2005:
                fillItem2005(helper, (Rows) item);
                break;
            case 2006:
                fillItem2006(helper, (Rows) item);
                break;
            case 2007:
                fillItem2007(helper, (Rows) item);
                break;
            case 2008:
                fillItem2008(helper, (Rows) item);
                break;
            // Service, activity and mini-program rows reuse the ad binders. The big-picture
            // variants 7001, 8001 and 9001 go to fillItem2004, which picks the tag label from the
            // file type; the three-image variants 7002 and 8002 go to fillItem2001.
            case 7001:
                fillItem2004(helper, (Rows) item);
                break;
            case 7002:
                fillItem2001(helper, (Rows) item);
                break;
            case 8001:
                fillItem2004(helper, (Rows) item);
                break;
            case 8002:
                fillItem2001(helper, (Rows) item);
                break;
            case 9001:
                fillItem2004(helper, (Rows) item);
                break;
            // The question-and-answer variants pair up on shared binders: 3001 and 3002 use the
            // three-image question row, and 3004 to 3006 use the right-image row.
            case 3001:
                fillItem3001(helper, (Rows) item);
                break;
            case 3002:
                fillItem3001(helper, (Rows) item);
                break;
            case 3003:
                fillItem3003(helper, (Rows) item);
                break;
            case 3004:
                fillItem3004(helper, (Rows) item);
                break;
            case 3005:
                fillItem3004(helper, (Rows) item);
                break;
            case 3006:
                fillItem3004(helper, (Rows) item);
                break;
            case 3007:
                fillItem3007(helper, (Rows) item);
                break;
            case 3008:
                fillItem3008(helper, (Rows) item);
                break;
            case 3009:
                fillItem3009(helper, (Rows) item);
                break;
            case 3010:
                fillItem3010(helper, (Rows) item);
                break;
            case 3011:
                fillItem3011(helper, (Rows) item);
                break;
            case 3101:
                if (item instanceof BannerEntity) {

                }
                break;
            case 4001:
                fillItem4001(helper, (Rows) item);
                break;
            case 4008:
                fillItem4008(helper, (Rows) item);
                break;
            case 10000:
                fillItemBaoLiao(helper, (Rows) item);
                break;
            case 6002:
                fillItemPlayer(helper, (Rows) item);
                break;
            // The three follow-feed types fall through to one binder because they share
            // item_main_home_list_follow.
            case 6001:
            case 6003:
            case 6004:
                fillItemFollow(helper, (Rows) item);
                break;
        }

    }

    /**
     * Opens the screen that a ColumBean button describes. For type app, the target picks the
     * destination: a null or unrecognised target opens a service by name, and the four known
     * targets parse paramData into the entity their screen needs. Any other non-empty type is
     * treated as a web link whose address is the target. A non-empty serviceId overrides the
     * bean's own id. Every exception, including a null type or a failed parse, is swallowed, so a
     * malformed button does nothing.
     */
    private void startIntent(ColumBean columbean, String serviceId) {
        try {
            // A null type makes equals throw here, and the catch at the end turns that into a
            // silent no-op.
            if (columbean.getType().equals("app")) {
                // A button with no target is treated as an application service and opened by its
                // name, with columId as the column.
                if (columbean.getTarget() == null) { //应用服务
                    UiNavigateUtil.getServiceNameIntent(activity, columbean.getBtnName(), StringUtils.isEmpty(serviceId) ? columbean.getId() : serviceId, columbean.getBtnName(), columId);
                } else if (columbean.getTarget().equals("content_detail")) {//进入内容详情页
                    String paramData = "";
                    // getParamData holds an already-parsed object of unknown shape, so it is
                    // written back to JSON and read again as the concrete class. When it is null,
                    // paramData stays empty and no screen opens. The same round trip repeats for
                    // each target below.
                    if (columbean.getParamData() != null) {
                        Gson gson = new Gson();
                        paramData = gson.toJson(columbean.getParamData());
                    }
                    if (!StringUtils.isEmpty(paramData)) {
                        Gson gson = new Gson();
                        Rows hlItem = gson.fromJson(paramData, new TypeToken<Rows>() {
                        }.getType());
                        // The cast needs the adapter's activity to be a FragmentActivity;
                        // otherwise the ClassCastException is caught and nothing opens.
                        UiNavigateUtil.startDetailActivity((FragmentActivity) activity, hlItem, "");
                    }
                } else if (columbean.getTarget().equals("tag_page")) {//进入标签页
                    String paramData = "";
                    if (columbean.getParamData() != null) {
                        Gson gson = new Gson();
                        paramData = gson.toJson(columbean.getParamData());
                    }
                    if (!StringUtils.isEmpty(paramData)) {
                        Gson gson = new Gson();
                        TagEntity.TagBean tagBean = gson.fromJson(paramData, new TypeToken<TagEntity.TagBean>() {
                        }.getType());
                        // Passes the same three extras that fillItem40 uses for its tag chips, so
                        // TagListActivity receives the same format from both entry points.
                        Intent intent = new Intent(activity, TagListActivity.class);
                        intent.putExtra("columnId", tagBean.getColumnId());
                        intent.putExtra("title", tagBean.getRemarks());
                        intent.putExtra("id", tagBean.getId());
                        activity.startActivity(intent);
                    }
                } else if (columbean.getTarget().equals("column_page")) {//进入栏目页
                    String paramData = "";
                    if (columbean.getParamData() != null) {
                        Gson gson = new Gson();
                        paramData = gson.toJson(columbean.getParamData());
                    }
                    if (!StringUtils.isEmpty(paramData)) {
                        Gson gson = new Gson();
                        Colum colum = gson.fromJson(paramData, new TypeToken<Colum>() {
                        }.getType());
                        // Concatenation binds tighter than the conditional, so the second argument
                        // is either the bean's id or serviceId converted to a string. The column
                        // id itself comes from the parsed Colum.
                        BaoLiaoListActivity.getInstance(activity, StringUtils.isEmpty(serviceId) ? columbean.getId() : serviceId + "", columbean.getBtnName(), colum.getId(), "");
                    }
                } else if (columbean.getTarget().equals("topic_info")) {//进入专题页
                    String paramData = "";
                    if (columbean.getParamData() != null) {
                        Gson gson = new Gson();
                        paramData = gson.toJson(columbean.getParamData());
                    }
                    if (!StringUtils.isEmpty(paramData)) {
                        Gson gson = new Gson();
                        Rows rows = gson.fromJson(paramData, new TypeToken<Rows>() {
                        }.getType());
                        // The topic page takes the column id, the id and the title from the parsed
                        // Rows.
                        UiNavigateUtil.startSpecialHomeActivity(activity, rows.getColumnId(), rows.getId(), rows.getTitle());
                    }
                } else {
                    // Targets other than the four handled above fall back to the same by-name
                    // service lookup as a null target.
                    UiNavigateUtil.getServiceNameIntent(activity, columbean.getBtnName(), StringUtils.isEmpty(serviceId) ? columbean.getId() : serviceId, columbean.getBtnName(), columId);
                }
            } else {
                // Reached for any type other than app. An empty type opens nothing; otherwise the
                // target is opened as a page titled with the button name.
                if (!StringUtils.isEmpty(columbean.getType())) {
                    UiNavigateUtil.startSimpleWebActivity(activity, columbean.getBtnName(), columbean.getTarget());
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Set only through setActivity. Most binders read it for resources, Glide requests and
     * navigation, so it must be set before rows bind.
     */
    private Activity activity;
    private String columId;
    /**
     * Receives the more-link click from text rows; set through setClickListener.
     */
    private OnMoreClick onMoreClick;

    /**
     * Lets the host receive the players created by the live rows of types 19 and 20.
     */
    public interface VideoPlayInterface {
        void setVideoPlayer(StandardGSYVideoPlayer player);
    }

    /**
     * fillItemText passes StringText.getRoleId() as the argument.
     */
    public interface OnMoreClick {
        void clickMore(int itemPosition);
    }





    /**
     * Binds the header of a tip-off column. It shows an optional image carousel from getBanner, an
     * optional notice button from getInfoButton, up to three service buttons from
     * getServiceButton, and a user strip with the avatar and name when logged in or a login prompt
     * otherwise. Carousel and service clicks go through startIntent with the row's small-program
     * id as serviceId; service clicks check login first. The whole header block is hidden when
     * there is neither a banner nor a service button.
     */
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
        // Hidden first so a recycled holder does not keep the notice button from a previous row;
        // the block further down shows it again only when an info button exists.
        txt_xuzhi.setVisibility(View.GONE);
        //banner圖
        final List<ColumBean> bannerBean = item.getBanner();
        if (bannerBean != null && bannerBean.size() > 0) {
            List<String> images = new ArrayList<>();
            // Titles stay empty; the carousel gets only images.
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
            // start runs after every configuration setter, the order the carousel code elsewhere
            // in this adapter also follows.
            banner.start();
            banner.setVisibility(View.VISIBLE);
            //设置banner点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Images were added in bannerBean order, so the clicked position indexes the
                    // same ColumBean.
                    startIntent(bannerBean.get(position), item.getSmallProgramId());
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
        //规则说明
        final List<ColumBean> infoBean = item.getInfoButton();
        // Only the first info button is used. When its name equals the literal label checked
        // below, it opens the user's own questions. Any other name opens the shared notice page
        // with the button's remarks as the content and its name as the title.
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

            // Each branch fills one slot and resets the two divider views, and a later branch
            // overrides an earlier one. Example: with two buttons, the size-1 branch hides both
            // dividers, then the size-2 branch shows view_two and keeps view_three hidden. With
            // three buttons, both dividers end up visible.
            if (serviceBean.size() >= 1) {
                ll_one.setVisibility(View.VISIBLE);
                GlideUtil.with(serviceBean.get(0).getImgUrl(), img_one);
                tv_one.setText(serviceBean.get(0).getBtnName());

                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);
                ll_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to the user center instead of the service. The
                        // same gate guards all three slots.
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

        // Logged in: the account photo loads with a placeholder, the avatar is shown, and the name
        // gets a 10-pixel left margin.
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
            // A name that is empty or the literal text null is shown blank.
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {

                txt_name.setText(LoginKeyUtil.getUserName());
            } else {
                txt_name.setText("");
            }
        } else {

            // Logged out: the name moves 30 pixels left while the avatar stays INVISIBLE and keeps
            // its space, and the prompt text is joined with the column name.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txt_name.getLayoutParams();
            params.setMargins(-30, 0, 0, 0);
            txt_name.setLayoutParams(params);
            txt_name.setText("马上登陆,参与" + item.getColumName());
            icon_head.setVisibility(View.INVISIBLE);
        }
        // Tapping the name only does something when logged out, opening the user center. Tapping
        // the avatar only does something when logged in, opening the user's author page.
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

        // Binds a reposted video post. It shows a header with the relay author, a WebView with the
        // repost chain, a WebView with the original author's text, counters, and an inline looping
        // player. The font size becomes a pixel string because setWebView inserts it into CSS.
        // Child clicks on the body and the three counters go to the host's
        // OnItemChildClickListener.
        int mWebTextViewSize = activity.getResources().getDimensionPixelSize(R.dimen.textsiz_14px);
        String fontSize = mWebTextViewSize + "px";
        CircleImageView mUserHead = helper.getView(R.id.mUserHead);
        TextView mUserName = helper.getView(R.id.mUserName);
        WebView mContent = helper.getView(R.id.mContent);
        TextView mDate = helper.getView(R.id.mDate);
        WebView mContentData = helper.getView(R.id.mContentData);
        // Scroll bars are turned off on both WebViews because they show short text inside the row.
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
            // A zero count shows the action's word label instead of 0; nonzero counts show the
            // number. The same rule recurs in every binder with these three counters.
            text_zhuanfa.setText(row.getContentBehavior().getShareCount() == 0 ? "转发" : row.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(row.getContentBehavior().getCommentCount() == 0 ? "评论" : row.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(row.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : row.getContentBehavior().getAgreeWithCount() + "");

        }
        // A getIsAgreeByMe value of 1 selects the red like icon; any other value, including 0,
        // selects the plain one. The icon is set in both branches, so a recycled holder always
        // gets the right one.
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

        // The read count takes a fixed suffix and is only written when statistics exist.
        if (row.getContentBehavior() != null) {
            mReadNumber.setText(row.getContentBehavior().getBrowseCount() + "阅读");
        }
        ContentRelayEntity contentRelayEntity = row.getContentRelay();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg).error(R.mipmap.ahg);

        // The author avatar and name come from the relay record rather than from the row's own
        // creator fields.
        if (contentRelayEntity != null) {
            Glide.with(mUserHead.getContext())
                    .load(contentRelayEntity.getHeadPic())
                    .apply(requestOptions)
                    .into(mUserHead);

            mUserName.setText(contentRelayEntity.getNickName());
        }
        if (contentRelayEntity != null) {

            // Renders the repost chain through BottomeUtil, passing the row's relay users.
            setWebView(mContent, row, row.getRelayUserList(), fontSize);


            // An empty create date clears the date text. Otherwise DateUtil.getTimestampString
            // formats it and a trailing space is added.
            if (StringUtil.isEmpty(contentRelayEntity.getCreateDate())) {
                mDate.setText("");
            } else {
                mDate.setText(DateUtil.getTimestampString(contentRelayEntity.getCreateDate()) + " ");
            }
        }
        // Each relay user becomes an EditPicUtil entity of name, id, image and comment.
        // clickWatchEdit then sends picture taps to the full-screen viewer with a fade transition,
        // and user taps to the author page.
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


        // The original post is represented as one more entity, with no image. Concatenating with
        // an empty string turns a null field into the text null instead of throwing.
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

        // getTimeLen is turned into text so that setTimeLen can check it as a whole number of
        // seconds.
        setTimeLen(videoPlayer, item.getTimeLen() + "");

        //隐藏播放器的返回箭头
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // This row shows getSeeCount, shortened by CountUtil.judge, before the popularity suffix;
        // the other video binders use getBrowseCount.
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

        // setUp runs only for a non-empty address, but setSwitchUrl receives the same address even
        // when it is empty.
        if (!TextUtils.isEmpty(url)) {
            //设置播放URL 第二个参数代表是否需要设置cache
            videoPlayer.setUp(url, true, "");
        }

        videoPlayer.setSwitchUrl(url);
        videoPlayer.setSwitchCache(true);
        // Full screen is unavailable for this row, and playback loops.
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        //循环
        videoPlayer.setLooping(true);

    }


    //设置展示的文字  带转发人
    private void setWebView(WebView webView, Rows row, List<RelayUserList> relayUserList, String fontSize) {
        // Configures the WebView through WebViewSettingUtil, then exposes a WebViewIntent under
        // the name androidIntent so script in the generated HTML can call back into the app. The
        // adapter itself is passed as the ScanInterface, and its callbacks here do nothing.
        // BottomeUtil.getHtml builds the page from the row, its relay users, the two theme color
        // strings and the pixel font size.
        WebViewSettingUtil.WebViewSetting(activity,webView);
        webView.setVerticalScrollBarEnabled(false);//竖向滚动条不可用
        // Turns off the WebView's password-saving setting for this view.
        webView.getSettings().setSavePassword(false);

        //背景色

        webView.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        // A new bridge object is added on every bind; addJavascriptInterface under the same name
        // replaces the previous one.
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
        // Builds the page by hand: a stylesheet that caps media width and applies the theme colors
        // and pixel font size, then one paragraph with an @author link followed by the post title.
        // The link's onclick calls androidIntent.intentAuthorInfo with the author id and name.
        WebViewSettingUtil.WebViewSetting(activity,webView);

        webView.getSettings().setSavePassword(false);

        //背景色

        webView.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        webView.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent");
        // Empty-string concatenation turns null fields into the text null, so jsStringContent
        // below never receives null.
        final String createUserName = "" + row.getCreateUser();
        final String createUserId = "" + row.getCreateById();
        final String createComment = "" + row.getTitle();
        //html加载文字内容
        StringBuilder mContent = new StringBuilder();
        mContent.append("<html><body>");
        // The body rule sets color twice; the later declaration, marked important, decides the
        // text color. Links use their own fixed color.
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
            // The c < 128 test keeps non-ASCII letters, which Character.isLetterOrDigit would also
            // accept, on the escaped path.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Pads short hex values. Code units from 0x1000 upward already have four digits
                // and get no padding.
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Binds a follow-feed post for types 6001, 6003 and 6004. It has the same header, repost
     * chain, original text and counters as fillItemPlayer, but a preview image instead of a
     * player. The content WebView gets its settings, background and JavaScript bridge here, and
     * setWebView applies them again when it renders.
     */
    private void fillItemFollow(BaseViewHolder helper, Rows item) {
        String fontSize = activity.getResources().getDimensionPixelSize(R.dimen.textsiz_14px) + "px";
        //user info
        CircleImageView mUserHead = helper.getView(R.id.mUserHead);
        //用户名
        TextView mUserName = helper.getView(R.id.mUserName);
        //Web标题
        WebView mContent = helper.getView(R.id.mContent);
        mContent.setVerticalScrollBarEnabled(false);
        //时间
        TextView mDate = helper.getView(R.id.mDate);
        //内容文字
        final WebView mContentData = helper.getView(R.id.mContentData);
        mContentData.setVerticalScrollBarEnabled(false);
        WebViewSettingUtil.WebViewSetting(activity, mContentData);
        mContentData.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        mContentData.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent");
        // 预览图
        ImageView mImageView = helper.getView(R.id.mImageView);
        //阅读数量
        TextView mReadNumber = helper.getView(R.id.mReadNumber);
        //转发点赞评论
        TextView text_zhuanfa = helper.getView(R.id.mFollow);
        TextView text_pinglun = helper.getView(R.id.mComment);
        TextView text_dianzan = helper.getView(R.id.mAgree);
        ImageView view1 = helper.getView(R.id.mMoreView);
        //认证标识
        ImageView img_v = helper.getView(R.id.img_v);
        //点击事件
        helper.addOnClickListener(R.id.mBodyInfo);
        helper.addOnClickListener(R.id.mFollow);
        helper.addOnClickListener(R.id.mComment);
        helper.addOnClickListener(R.id.mAgree);
        final Rows n = item;
        // Without statistics, the counter texts keep whatever the layout or a previous bind left.
        if (n.getContentBehavior() != null) {
            //设置 转发 评论 点赞
            text_zhuanfa.setText(n.getContentBehavior().getShareCount()==0?"转发":""+n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount()==0?"评论":""+n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount()==0?"点赞":""+n.getContentBehavior().getAgreeWithCount());
        }
        //设置 是否点赞
        if (n.getIsAgreeByMe() == 1) {//点赞
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        // Same verification-badge rule as the other binders: empty or the literal null hides it.
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        ContentRelayEntity item_detail = n.getContentRelay();
        if (item_detail != null) {
            int defaultIcon = R.mipmap.ahg;
            RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
            Glide.with(mUserHead.getContext()).load(item_detail.getHeadPic()).apply(requestOptions).into(mUserHead);
            //userinfo
            mUserName.setText(item_detail.getNickName());
            if (n.getContentBehavior() != null) {
                mReadNumber.setText(n.getContentBehavior().getBrowseCount() + "阅读");
            }
            //图片
            if (StringUtils.isEmpty(n.getTitleFilePath())) {
                if (StringUtils.isEmpty(n.getDataSourceIcon())) {
                    Glide.with(mUserHead.getContext()).load(LoginKeyUtil.getUserPhoto()).apply(requestOptions).into(mImageView);
                } else {
                    Glide.with(mUserHead.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(mImageView);
                }
            } else {
                String filePath = n.getTitleFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    // Splitting a,b yields two paths and only the first is previewed; it goes
                    // through UriUtil.checkUri before GlideUtil loads it.
                    String[] result = filePath.split(",");
                    int len = result.length;
                    if (len > 0) {
                        GlideUtil.with(UriUtil.checkUri(result[0]), mImageView);
                    }
                }
            }
        }

        // The repost header and its date are rendered only when the relay record exists, matching
        // the author block above.
        if (item_detail != null) {
            //标题
            setWebView(mContent, n, n.getRelayUserList(), fontSize);

            //日期
            if (StringUtil.isEmpty(item_detail.getCreateDate())) {
                mDate.setText("");
            } else {
                mDate.setText(DateUtil.getTimestampString(item_detail.getCreateDate()) + " ");
            }
        }
        //内容
        List<RelayUserList> relayUserList = n.getRelayUserList();
        // Relay users are turned into clickable entities the same way as in fillItemPlayer.
        if (relayUserList != null && relayUserList.size() > 0) {
            final List<EditPicUtil.Entity> mWatchEntitys = new ArrayList<EditPicUtil.Entity>();
            for (int i = 0; i < relayUserList.size(); i++) {
                // 从relayUserList获取相应的属性
                String userName = relayUserList.get(i).getNickName();
                String userId = relayUserList.get(i).getId();
                String comment = relayUserList.get(i).getRelayComment();
                String image = relayUserList.get(i).getRelayFilePath();
                mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, image, comment));
            }
            EditPicUtil.clickWatchEdit(activity, mWatchEntitys, new EditPicUtil.ClickWatchPic() {

                @Override
                public void clickWatch(String userImg) {
                    WatchPicActivity.getInstance(activity, userImg);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                @Override
                public void clickUser(String userId, String userName) {
                    UiNavigateUtil.startAuthorActivity(activity, userId, userName);
                }
            });
        }

        //文章
        List<EditPicUtil.Entity> _mWatchEntitys = new ArrayList<EditPicUtil.Entity>();
        String userName = "" + n.getCreateUser();
        String userId = "" + n.getCreateById();
        String comment = "" + n.getTitle();
        // The original post text. Its author link is wired through EditPicUtil below with an
        // entity that carries no image.
        setWebView(mContentData, n, fontSize);
        _mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, "", comment));
        EditPicUtil.clickWatchEdit(activity, _mWatchEntitys, new EditPicUtil.ClickWatchPic() {

            @Override
            public void clickWatch(String userImg) {
                WatchPicActivity.getInstance(activity, userImg);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void clickUser(String userId, String userName) {
                UiNavigateUtil.startAuthorActivity(activity, userId, userName);
            }
        });
    }

    /**
     * Stores the callback for the more link of text rows; it must be set before such a link is
     * tapped.
     */
    public void setClickListener(OnMoreClick onMoreClick) {
        this.onMoreClick = onMoreClick;
    }

    /**
     * Binds an answer card with up to three pictures. It shows the author name through
     * Html.fromHtml, the avatar from the data source icon, a date that may be joined with the
     * verification text by a middle dot, the answered question after a fixed prefix, the answer
     * body, and the shared counters. Paths beyond the third are ignored.
     */
    private void fillItem3010(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        ImageView image_view1 = helper.getView(R.id.image_view1);
        ImageView image_view2 = helper.getView(R.id.image_view2);
        ImageView image_view3 = helper.getView(R.id.image_view3);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        final Rows n = item;
        txt_name.setText(Html.fromHtml(n.getCreateUser() == null ? "" : n.getCreateUser()));
        int defaultIcon = R.mipmap.ahg;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        // Example: with identify info X, the date line reads the formatted date, a space, a middle
        // dot, a space and X. With none, it shows just the formatted date.
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        // Pictures load only into slots that have a path; with one path, only image_view1 is
        // written.
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String filePath = n.getTitleFilePath();
            String[] result = filePath.split(",");
            int len = result.length;
            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(result[0]), image_view1);
            }
            if (len > 1) {
                GlideUtil.with(UriUtil.checkUri(result[1]), image_view2);
            }
            if (len > 2) {
                GlideUtil.with(UriUtil.checkUri(result[2]), image_view3);
            }
        }
        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        //设置 是否点赞
        if (n.getIsAgreeByMe() == 1) {//点赞
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

    }

    /**
     * Answer card with a single picture, taken from the first path of getTitleFilePath, and an
     * image-count badge from setImgNum. The other fields are the same as in fillItem3010.
     */
    private void fillItem3011(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        ImageView img_answer = helper.getView(R.id.img_answer);
        ImageView img_v = helper.getView(R.id.img_v);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        final Rows n = item;
        txt_name.setText(Html.fromHtml(n.getCreateUser() == null ? "" : n.getCreateUser()));
        int defaultIcon = R.mipmap.ahg;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String filePath = n.getTitleFilePath();
            String[] result = filePath.split(",");
            int len = result.length;
            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(result[0]), img_answer);
            }
        }
        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        //设置 是否点赞
        if (n.getIsAgreeByMe() == 1) {//点赞
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    /**
     * Text-only answer card with the same header, prefix, body and counters as fillItem3010, but
     * no pictures.
     */
    private void fillItem3009(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        final Rows n = item;
        txt_name.setText(Html.fromHtml(n.getCreateUser() == null ? "" : n.getCreateUser()));
        int defaultIcon = R.mipmap.ahg;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());
        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        //设置 是否点赞
        if (n.getIsAgreeByMe() == 1) {//点赞
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

    }

    /**
     * Binds a question card. rl_answer is a child click for the host. The picture shows the first
     * path when getTitleFilePath is non-empty and is GONE otherwise.
     */
    private void fillItem3008(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.tv_question);
        ImageView img_question = helper.getView(R.id.img_question);
        RelativeLayout view = helper.getView(R.id.rl_answer);
        helper.addOnClickListener(R.id.rl_answer);
        ImageView img_v = helper.getView(R.id.img_v);
        final Rows n = item;
        txt_name.setText(Html.fromHtml(n.getCreateUser() == null ? "" : n.getCreateUser()));
        int defaultIcon = R.mipmap.ahg;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        txt_content.setText(n.getTitle());
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String filePath = n.getTitleFilePath();
            String[] result = filePath.split(",");
            int len = result.length;
            if (len > 0) {
                img_question.setVisibility(View.VISIBLE);
                GlideUtil.with(UriUtil.checkUri(result[0]), img_question);
            }
        } else {
            img_question.setVisibility(View.GONE);
        }
    }

    /**
     * Question card with an author strip and a follow button. Read state is looked up by id in
     * CacheManager: read titles turn gray, and the row's readed flag is updated in both branches
     * so it always matches what is drawn.
     */
    private void fillItem3007(BaseViewHolder helper, final Rows n) {
        boolean isread = CacheManager.getInstance().isDetailRead(n.getId());

        // The font preference is a float and is cut to whole sp units. Example: 17.5 becomes 17.
        int sizeFlag = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.tv_question);
        TextView txt_content = helper.getView(R.id.txt_content);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFlag);
        if (isread) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView fllowView = helper.getView(R.id.fllowView);
        TextView tv_author = helper.getView(R.id.tv_author);
        TextView tv_author_desc = helper.getView(R.id.tv_author_desc);

        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);

        ImageView img_v = helper.getView(R.id.img_v);
        ImageView imageView = helper.getView(R.id.image_view);

        CircleImageView icon_head = helper.getView(R.id.icon_head);

        helper.addOnClickListener(R.id.image_share);
        helper.addOnClickListener(R.id.fllowView);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        // The same title is shown in two views, both through Html.fromHtml with null treated as
        // empty.
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        txt_content.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            img_v.setVisibility(View.VISIBLE);
        } else {
            img_v.setVisibility(View.GONE);
        }

        tv_author.setText(n.getCreateUser());
        tv_author_desc.setText(n.getContent());

        // A value of 1 means the user already follows the author and shows the followed label in
        // gray; anything else shows the follow label in the primary color.
        if (n.getFollowedByMe() == 1) {
            fllowView.setText("已关注");
            fllowView.setTextColor(fllowView.getContext().getResources().getColor(R.color.color_999999));
        } else {
            fllowView.setText("关注");
            fllowView.setTextColor(fllowView.getContext().getResources().getColor(R.color.colorPrimary_btm));
        }

        // Own posts and posts without a creator id get INVISIBLE, which keeps the space. Other
        // users' posts show the button unless searchType is 1, where it becomes GONE. Example:
        // another user's question in a normal feed shows the button; the same question in search
        // results hides it.
        if (n.getCreateById() != null && !n.getCreateById().equals(LoginKeyUtil.getBizUserId())) {
            if (searchType == 1) {
                fllowView.setVisibility(View.GONE);
            } else {
                fllowView.setVisibility(View.VISIBLE);
            }
        } else {
            fllowView.setVisibility(View.INVISIBLE);
        }

        // Only the first comma-separated path is used for the picture.
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String[] img = filePath.split(",");
                int len = img.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(img[0]), imageView);
                }
            }
        }

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }
        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    /**
     * Question with a picture on the right; the source line combines the creator and the number of
     * answers.
     */
    private void fillItem3004(BaseViewHolder helper, final Rows n) {
        boolean isread = CacheManager.getInstance().isDetailRead(n.getId());

        int sizeFlag = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFlag);
        if (isread) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        RelativeLayout rl_view = helper.getView(R.id.rl_view);
        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        CircleImageView image_source = helper.getView(R.id.image_source);

        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        // Example: creator abc with 3 answers gives abc, a space, 3 and the answered suffix. With
        // no creator, only the count and the suffix remain.
        String str = "";
        if (!StringUtils.isEmpty(n.getCreateUser()))
            str = (n.getCreateUser() + " ");
        text_source.setText(Html.fromHtml(str + n.getSubContentCount() + "人回答"));
        image_source.setVisibility(View.GONE);

        // No path hides both the picture and its container; otherwise the first comma-separated
        // path is loaded.
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
            rl_view.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            rl_view.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String[] img = filePath.split(",");
                int len = img.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(img[0]), imageView);
                }
            }
        }

        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    /**
     * Question with three pictures, an author strip and an answer count.
     */
    private void fillItem3003(BaseViewHolder helper, final Rows n) {
        boolean isread = CacheManager.getInstance().isDetailRead(n.getId());

        int sizeFlag = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFlag);
        if (isread) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        CircleImageView img_view = helper.getView(R.id.img_view);
        ImageView img_v = helper.getView(R.id.img_v);
        TextView tv_author = helper.getView(R.id.tv_author);
        TextView tv_author_desc = helper.getView(R.id.tv_author_desc);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(img_view.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(img_view);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            img_v.setVisibility(View.VISIBLE);
        } else {
            img_v.setVisibility(View.GONE);
        }

        tv_author.setText(n.getCreateUser());
        tv_author_desc.setText(n.getContent());

        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        String imagesUrl = n.getTitleFilePath();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] img = imagesUrl.split(",");
            int len = img.length;
            if (len != 0) {
                try {
                    ImageView image_view3 = helper.getView(R.id.image_view3);
                    ImageView image_view2 = helper.getView(R.id.image_view2);
                    ImageView image_view1 = helper.getView(R.id.image_view1);

                    // Every slot is reset to the default background before loading, so slots
                    // without a path show the default rather than a previous row's picture.
                    // RuntimeExceptions from view lookups or loading are swallowed, which ends
                    // picture loading for this bind but not the rest of the method.
                    image_view1.setImageResource(R.mipmap.def_bg);
                    image_view2.setImageResource(R.mipmap.def_bg);
                    image_view3.setImageResource(R.mipmap.def_bg);

                    if (len > 0) {
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext()).load(UriUtil.checkUri(img[0])).into(image_view1);
                    }
                    if (len > 1) {
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext()).load(UriUtil.checkUri(img[1])).into(image_view2);
                    }
                    if (len > 2) {
                        image_view3.setVisibility(View.VISIBLE);
                        Glide.with(image_view3.getContext()).load(UriUtil.checkUri(img[2])).into(image_view3);
                    }
                } catch (RuntimeException e) {

                }
            }
        }
        // The answer count with a fixed suffix, bound outside the picture block so it is set even
        // without pictures.
        TextView tv_reply = helper.getView(R.id.tv_reply);

        tv_reply.setText(n.getSubContentCount() + "人回答了问题");
    }

    /**
     * Question with three title pictures and up to three participant avatars taken from getUrl,
     * which is also comma separated. With no avatar data, all three avatar views are hidden; with
     * data, they are reset to the default background before loading.
     */
    private void fillItem3001(BaseViewHolder helper, Rows n) {
        boolean isread = CacheManager.getInstance().isDetailRead(n.getId());

        int sizeFlag = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFlag);
        if (isread) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        String imagesUrl = n.getTitleFilePath();//标题图片
        String userUrl = n.getUrl();
        if (!TextUtils.isEmpty(imagesUrl)) {
            String[] img = imagesUrl.split(",");
            int len = img.length;
            if (len != 0) {
                try {
                    ImageView image_view3 = helper.getView(R.id.image_view3);
                    ImageView image_view2 = helper.getView(R.id.image_view2);
                    ImageView image_view1 = helper.getView(R.id.image_view1);

                    image_view1.setImageResource(R.mipmap.def_bg);
                    image_view2.setImageResource(R.mipmap.def_bg);
                    image_view3.setImageResource(R.mipmap.def_bg);

                    if (len > 0) {
                        image_view1.setVisibility(View.VISIBLE);
                        Glide.with(image_view1.getContext()).load(UriUtil.checkUri(img[0])).into(image_view1);
                    }
                    if (len > 1) {
                        image_view2.setVisibility(View.VISIBLE);
                        Glide.with(image_view2.getContext()).load(UriUtil.checkUri(img[1])).into(image_view2);
                    }
                    if (len > 2) {
                        image_view3.setVisibility(View.VISIBLE);
                        Glide.with(image_view3.getContext()).load(UriUtil.checkUri(img[2])).into(image_view3);
                    }
                } catch (RuntimeException e) {

                }
            }
        }

        ImageView img_view1 = helper.getView(R.id.img_view1);
        ImageView img_view2 = helper.getView(R.id.img_view2);
        ImageView img_view3 = helper.getView(R.id.img_view3);

        // Avatars follow the same slot rule as the title pictures: one avatar per path, at most
        // three.
        if (!TextUtils.isEmpty(userUrl)) {
            String[] img = userUrl.split(",");
            int len = img.length;
            if (len != 0) {
                try {
                    img_view1.setImageResource(R.mipmap.def_bg);
                    img_view2.setImageResource(R.mipmap.def_bg);
                    img_view3.setImageResource(R.mipmap.def_bg);

                    if (len > 0) {
                        img_view1.setVisibility(View.VISIBLE);
                        Glide.with(img_view1.getContext()).load(UriUtil.checkUri(img[0])).into(img_view1);
                    }
                    if (len > 1) {
                        img_view2.setVisibility(View.VISIBLE);
                        Glide.with(img_view2.getContext()).load(UriUtil.checkUri(img[1])).into(img_view2);
                    }
                    if (len > 2) {
                        img_view3.setVisibility(View.VISIBLE);
                        Glide.with(img_view3.getContext()).load(UriUtil.checkUri(img[2])).into(img_view3);
                    }
                } catch (RuntimeException e) {

                }
            }
        } else {
            img_view1.setVisibility(View.GONE);
            img_view2.setVisibility(View.GONE);
            img_view3.setVisibility(View.GONE);
        }

        TextView tv_reply = helper.getView(R.id.tv_reply);

        tv_reply.setText(n.getSubContentCount() + "人回答了问题");
    }

    /**
     * Binds the Q&A entry strip. It shows a login panel when logged out, otherwise the user's
     * photo and name with an invitation marker driven by isCheck. The answer button opens
     * AnswerActivity and clears the stored invitation list for the user; asking requires login;
     * the user panel opens the user's own questions.
     */
    private void fillItem3102(BaseViewHolder helper, Rows n) {
        RelativeLayout rl_login = helper.getView(R.id.rl_login);
        RelativeLayout rl_user = helper.getView(R.id.rl_user);
        RelativeLayout rl_dati = helper.getView(R.id.rl_dati);
        RelativeLayout rl_tiwen = helper.getView(R.id.rl_tiwen);

        CircleImageView image_source = helper.getView(R.id.image_source);
        TextView tv_userName = helper.getView(R.id.tv_userName);

        TextView readInvite = helper.getView(R.id.readInvite);

        TextView tv_login = helper.getView(R.id.tv_login);

        if (LoginKeyUtil.isLogin()) {
            rl_login.setVisibility(View.GONE);
            rl_user.setVisibility(View.VISIBLE);
            GlideUtil.with(LoginKeyUtil.getUserPhoto(), image_source);
            tv_userName.setText(LoginKeyUtil.getUserName());
            if (n.isCheck()) {
                readInvite.setVisibility(View.VISIBLE);
            } else {
                readInvite.setVisibility(View.GONE);
            }

        } else {
            rl_login.setVisibility(View.VISIBLE);
            rl_user.setVisibility(View.GONE);
            readInvite.setVisibility(View.GONE);
        }

        rl_dati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerActivity.getInstance(mContext);
                // The key is the fixed prefix plus the business user id, so each account has its
                // own stored list; it is replaced with an empty list.
                PreferenceHelper.setList("pushInvite" + LoginKeyUtil.getBizUserId(), new ArrayList<>());
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startUserCenterActivity(mContext);
            }
        });

        rl_tiwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.startUserCenterActivity(mContext);
                    return;
                } else {
                    CreateQuestionActivity.getInstance(mContext);
                }
            }
        });

        rl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineQuestionActivity.getInstance(mContext);
            }
        });
    }

    /**
     * Binds a Q&A carousel from BannerEntity.data. The height is the banner's current width
     * divided by 2.5: a width of 1000 pixels gives a height of 400. The carousel starts only when
     * at least one image exists, and its clicks do nothing.
     */
    private void fillItem3101(BaseViewHolder helper, BannerEntity item) {
        Banner banner = helper.getView(R.id.banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = (int) (banner.getWidth() / 2.5);
        banner.setLayoutParams(params);
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        for (int i = 0; i < item.data.size(); i++) {
            images.add(item.data.get(i).getImgUrl());
        }
        if (images.size() != 0) {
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
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            banner.setVisibility(View.VISIBLE);

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
        }
    }

    /**
     * Binds a horizontal strip of short videos. At most the first ten entries of getShowList are
     * copied and marked as type 0, and when any exist a blank entry of type 1 is appended as the
     * trailing more cell. Example: 15 videos give 10 cells plus the more cell; no videos give an
     * empty strip.
     */
    private void fillItem4001(BaseViewHolder helper, final Rows n) {
        final List<HomeMultiItemEntity> dates = new ArrayList<>();
        final List<HomeMultiItemEntity> homeRows = new ArrayList<>();
        if (n.getShowList().size() > 10) {
            for (int i = 0; i < 10; i++) {
                // Elements of getShowList are cast to ShowVideoBean and have their item type
                // changed in place.
                ShowVideoBean userBean = (ShowVideoBean) n.getShowList().get(i);
                userBean.setItemType(0);
                dates.add(userBean);
            }
        } else {
            for (int i = 0; i < n.getShowList().size(); i++) {
                ShowVideoBean userBean = (ShowVideoBean) n.getShowList().get(i);
                userBean.setItemType(0);
                dates.add(userBean);
            }
        }

        TextView tv_desc = helper.getView(R.id.tv_desc);
        tv_desc.setText("精彩小视频 ＞");

        RecyclerView recyclerView = helper.getView(R.id.id_recycler_view);
        // A new horizontal layout manager and adapter are created on every bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        if (dates.size() > 0) {
            // trailing "more" entry
            ShowVideoBean bean = new ShowVideoBean();
            bean.setItemType(1);
            dates.add(bean);
        }
        //设置Adapter
        RecommendVideoListAdapter adapter = new RecommendVideoListAdapter(dates);
        recyclerView.setAdapter(adapter);

        adapter.setActivity(activity);

        //添加点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Before the video screen opens, rebuilds the static VideoActivity.homeRows from
                // the strip's cells. Cells with an empty id are skipped, such as the appended more
                // cell, whose id is never set. Each copy gets file type 22. Both lists are cleared
                // because after the first tap the two names refer to the same list object.
                homeRows.clear();
                VideoActivity.homeRows.clear();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ShowVideoBean rs = (ShowVideoBean) adapter.getItem(i);
                    if (!StringUtils.isEmpty(rs.getId())) {
                        Rows r = new Rows();
                        r.setId(rs.getId());
                        r.setTitle(rs.getTitle());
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
                // The static list now holds this strip's copies; the tapped cell's id picks the
                // starting video.
                VideoActivity.homeRows = homeRows;

                UiNavigateUtil.startVideoActivity(activity, ((ShowVideoBean) adapter.getItem(position)).getId());
            }
        });

        //添加点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click opens the recommended list with the column id of the first cell,
                // mode 2 and a fixed title.
                UiNavigateUtil.startRecommendVideoActivity(activity, ((ShowVideoBean) adapter.getItem(0)).getColumnId(), 2, "精彩小视频");
            }

        });
    }

    /**
     * Uses the same ten-item cap and trailing cell as fillItem4001, for a strip of larger videos.
     * A cell tap rebuilds VideoActivity.homeRows the same way, then opens NewsPlayerActivity with
     * the tapped id in the ID extra.
     */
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
                        r.setTitle(rs.getTitle());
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

    /**
     * Binds a horizontal strip of recommended authors, capped at ten, with an appended cell of
     * type 1. The header text ends with the app name from HttpUrl.getAppName.
     */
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
                // The last position is the appended cell and is ignored. Other positions index
                // getShowUserList directly because the first ten users were copied in order;
                // example: tapping cell 3 opens the author at index 3.
                if (position == dates.size() - 1) {
                    return;
                }
                UiNavigateUtil.startAuthorActivity(activity,
                        rows.getShowUserList().get(position).getId(),
                        rows.getShowUserList().get(position).getNickName());
            }
        });
    }

    /**
     * Binds a video ad with a download button. The first path of getTitleFilepath is the video,
     * getVideoCover or a bundled empty picture is the cover, the title sits on the player, and the
     * source line and tag color come from the ad content. Child clicks on download and share go to
     * the host.
     */
    private void fillItem2008(BaseViewHolder helper, Rows item) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView text_source = helper.getView(R.id.text_source);
        final uiStandardGSYVideoPlayer videoPlayer =
                helper.getView(R.id.video_player);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // TextView.setTextSize with one argument uses sp, so the player title follows the font
        // preference.
        videoPlayer.getTitleTextView().setTextSize(fontSize);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.text_download);
        helper.addOnClickListener(R.id.image_share);
        // An empty time fails timeMatch, so the duration label is hidden on video ads.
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
                // Loads the placeholder from the app's assets when the ad has no cover; any
                // failure leaves the cover as it was.
                videoPlayer.loadCoverImage("file:///android_asset" + "/pic_empty" + ".png");
            } catch (Exception e) {
            }
        } else {
            videoPlayer.loadCoverImage(content.getVideoCover());
        }
        List<String> listImg = content.getTitleFilepath();
        // getTitleFilepath must not be null here. An empty list or an empty first path leaves the
        // player without a source.
        if (listImg.size() > 0 && !TextUtils.isEmpty(listImg.get(0))) {
            videoPlayer.setUp(listImg.get(0), true, "");
        }
        videoPlayer.getTitleTextView().setText(Html.fromHtml(content.getTitle() == null ? ""
                : content.getTitle()));
        videoPlayer.setLooping(true);
        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = videoPlayer;
        // Full screen opens over activity with both the action-bar and status-bar flags true, and
        // only once setActivity has run.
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
                // When the player subclass's clickStart returns true, the ad's detail is requested
                // through httpProxy. Both callbacks ignore the outcome.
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
        // The source line comes from the advertiser and date, then the tag's text and outline are
        // colored with the ad's type color.
        refreshAd(text_source, content);
        TextView text_ad = helper.getView(R.id.text_ad);
        setTextColor(text_ad, content.getTypeColor());
    }

    /**
     * Same as fillItem2008 without the download button; only share is a child click.
     */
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

    /**
     * Colors a tag's text and its outline with one color string. Color.parseColor accepts forms
     * such as #RRGGBB and #AARRGGBB and throws IllegalArgumentException for anything else. The
     * view's background must be a GradientDrawable, because it is cast to draw a stroke one dp
     * wide, converted to pixels. An empty color leaves the tag as the layout styled it.
     */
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

    /**
     * Binds a three-picture ad with a call button: a read-state title, up to three pictures from
     * getTitleFilepath, the source line, a description from getRemarks and the tag color.
     * text_callTel is a child click. Everything after the title is in one try block, so an
     * exception leaves the rest of the row unbound.
     */
    private void fillItem2006(BaseViewHolder helper, Rows rows) {
        final AdvetiseContent content = rows.getAdvetiseContent();
        boolean isRead = CacheManager.getInstance().isDetailRead(rows.getId());  //查看缓存是否已读

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // Read rows get a gray title and their readed flag set; unread rows get the normal color.
        // Both branches run, so a recycled holder always gets the right color.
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
            // The three slots are looked up and reset only when at least one picture exists; with
            // none, they keep the layout's or a previous bind's content.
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

    /**
     * Binds an ad with one picture on the right and a download button. The whole body is inside
     * try, so an exception stops binding silently.
     */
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
            // Only the first picture of the list is shown.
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

    /**
     * Big-picture binder shared by ads and by the service, activity and mini-program types. For
     * 7001 and 7002 the title is wrapped in a fixed prefix and suffix. The tag text depends on the
     * file type, checked in this order: 9001, then 8001 or 8002, then 7001 or 7002; everything
     * else, including 2004 itself, gets the ad label.
     */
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
            // Example: a 7001 row titled abc shows the prefix, abc and the suffix; a 2004 row
            // shows abc alone.
            if (item.getFileType() == 7001 || item.getFileType() == 7002) {
                tv.setText(Html.fromHtml("他们都在使用" + (content.getTitle() == null ? ""
                        : content.getTitle()) + "服务"));
            } else {
                tv.setText(Html.fromHtml(content.getTitle() == null ? ""
                        : content.getTitle()));
            }
            refreshAd(text_source, content);
            List<String> listImg = content.getTitleFilepath();
            // Only the first picture is used; the default background is set first so a slow load
            // does not show the previous row's picture.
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
            // The type color is applied after the label is chosen, so it colors whichever label
            // was set.
            setTextColor(text_ad, content.getTypeColor());
        } catch (Exception e) {

        }
    }

    /**
     * Big-picture ad with a download button and a description line.
     */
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

    //广告
    private void fillItem2002(BaseViewHolder helper, Rows n) {
        // Three-picture ad with a download button. Pictures, the source line, the description and
        // the tag color are bound inside one try block.
        AdvetiseContent content = n.getAdvetiseContent();
        boolean isRead = CacheManager.getInstance().isDetailRead(n.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }
        TextView text_source = helper.getView(R.id.text_source);

        tv.setText(Html.fromHtml(content.getTitle() == null ? "" : content.getTitle()));
        helper.addOnClickListener(R.id.text_download);

        List<String> listImg = content.getTitleFilepath();
        try {
            if (listImg.size() > 0) {
                ImageView image_view3 = (ImageView) helper.getView(R.id.image_view3);
                ImageView image_view2 = (ImageView) helper.getView(R.id.image_view2);
                ImageView image_view1 = (ImageView) helper.getView(R.id.image_view1);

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

            TextView text_ad_desc = (TextView) helper.getView(R.id.text_ad_desc);
            text_ad_desc.setText(content.getRemarks());

            TextView text_ad = helper.getView(R.id.text_ad);
            setTextColor(text_ad, content.getTypeColor());

        } catch (Exception e) {
        }

    }


    //广告（三图）
    private void fillItem2001(BaseViewHolder helper, Rows n) {
        // Three-picture binder shared by ads and by the service and activity types 7002 and 8002.
        // Unlike fillItem2004, it leaves the tag's text as the layout sets it.
        AdvetiseContent content = n.getAdvetiseContent();
        boolean isRead = CacheManager.getInstance().isDetailRead(n.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            n.setReaded(true);
        } else {
            n.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView text_source = (TextView) helper.getView(R.id.text_source);
        tv.setText(Html.fromHtml(content.getTitle() == null ? "" : content.getTitle()));

        List<String> listImg = content.getTitleFilepath();
        try {
            if (listImg.size() > 0) {
                ImageView image_view3 = (ImageView) helper.getView(R.id.image_view3);
                ImageView image_view2 = (ImageView) helper.getView(R.id.image_view2);
                ImageView image_view1 = (ImageView) helper.getView(R.id.image_view1);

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

            TextView text_ad = helper.getView(R.id.text_ad);
            setTextColor(text_ad, content.getTypeColor());

        } catch (Exception e){  }
    }

    /**
     * Builds the ad source line: the advertiser, or blanks when it is empty or the literal null,
     * then two spaces and the relative date, or blanks when the date is missing. When the relative
     * date is a day count above three, it is removed again. Example: advertiser X dated 5天前 gives
     * X followed by two spaces; dated 2天前, the date stays.
     */
    private void refreshAd(TextView text_source, AdvetiseContent n) {
        String info = "";
        if (!StringUtils.isEmpty(n.getAdvertiser()) && !"null".equalsIgnoreCase(n.getAdvertiser())) {
            info += n.getAdvertiser() + "  ";
        } else {
            info += "  ";
        }
        if (!StringUtils.isEmpty(n.getCreateDate()) && !"null".equalsIgnoreCase(n.getCreateDate())) {
            info += DateUtil.getTimestampString(n.getCreateDate());
        } else {
            info += "  ";
        }
        // The day count is the text before the 天前 suffix and is parsed as an integer. The replace
        // call removes every occurrence of the formatted date from the line.
        if(DateUtil.getTimestampString(n.getCreateDate()).contains("天前")){
            String dateNum = DateUtil.getTimestampString(n.getCreateDate()).replace("天前", "");
            if (!StringUtils.isEmpty(dateNum) && Integer.parseInt(dateNum) > 3) {
                info = info.replace(DateUtil.getTimestampString(n.getCreateDate()), "");
            }
        }
        if(info == null){
            info = "";
        }

        text_source.setText(Html.fromHtml(info));
    }

    //文字
    private void fillItemText(BaseViewHolder helper, StringText item){
        // Binds a plain text row. The info is concatenated with an empty string, so null shows as
        // the text null. The more link calls onMoreClick with the row's role id, so
        // setClickListener must have run before the tap.
        TextView textView=helper.getView(R.id.tv_text);
        TextView tv_more=helper.getView(R.id.tv_more);
        textView.setText(""+item.getInfo());
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick.clickMore(item.getRoleId());
            }
        });
    }

    //热词
    private void fillItem40(BaseViewHolder helper, final TagEntity n) {
        //水平滑动
        RecyclerView recyclerView=helper.getView(R.id.id_recycler_view);
        // Binds a horizontal chip list of tags from TagEntity.data, building a new TagsAdapter on
        // every bind. A chip tap opens TagListActivity with the tag's column id, its remarks as
        // the title, and its id.
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        TagsAdapter adapter=new TagsAdapter(n.data);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(activity, TagListActivity.class);
                intent.putExtra("columnId",n.data.get(position).getColumnId());
                intent.putExtra("title",n.data.get(position).getRemarks());
                intent.putExtra("id",n.data.get(position).getId());
                activity.startActivity(intent);
            }
        });

    }
    //天气
    private void fillItem41(BaseViewHolder helper, final WeatherBean n) {
        // Binds the weather header from today's and tomorrow's forecasts, both of which must be
        // non-null. Wind level, temperatures with the Celsius sign and descriptions are copied as
        // text, and today's description adds the wind direction after a middle dot.
        LinearLayout ll_weather=helper.getView(R.id.ll_weather);
        RelativeLayout rl_weather=helper.getView(R.id.rl_weather);
        ImageView img_weather1=helper.getView(R.id.img_weather1);
        TextView tv_quality=helper.getView(R.id.tv_quality);
        TextView tv_tom_quality=helper.getView(R.id.tv_tom_quality);
        TextView tv_tem=helper.getView(R.id.tv_tem);
        TextView tv_tem1=helper.getView(R.id.tv_tem1);
        TextView tv_tom_tem1=helper.getView(R.id.tv_tom_tem1);
        TextView tv_tem2=helper.getView(R.id.tv_tem2);
        TextView tv_tom_tem2=helper.getView(R.id.tv_tom_tem2);
        TextView tv_desc=helper.getView(R.id.tv_desc);
        TextView tv_tom_desc=helper.getView(R.id.tv_tom_desc);
        TextView tv_city=helper.getView(R.id.tv_city);

        tv_quality.setText(n.getToday().getWindLevel());
        tv_tom_quality.setText(n.getTomorrow().getWindLevel());

        tv_tem.setText(n.getToday().getTemperature());
        tv_tem1.setText(n.getToday().getMaxTemperature()+"℃");
        tv_tom_tem1.setText(n.getTomorrow().getMaxTemperature()+"℃");
        tv_tem2.setText(n.getToday().getMinTemperature()+"℃");
        tv_tom_tem2.setText(n.getTomorrow().getMinTemperature()+"℃");

        tv_desc.setText(n.getToday().getWeather()+"·"+n.getToday().getWindDirection());
        tv_tom_desc.setText(n.getTomorrow().getWeather());

        // The city label opens the city picker.
        tv_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiNavigateUtil.startCityChangeActivity(mContext);
            }
        });
        ll_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The background and icon are chosen by substring in today's description, tested in the
        // order rain, snow, clear, then anything else as cloudy; so a description containing both
        // 雨 and 雪 counts as rain. DateUtil.getCurrentTime chooses between day and night pictures
        // only in the rain branch; the other branches set the day picture either way.
        if(n.getToday().getWeather().contains("雨")){
            if(DateUtil.getCurrentTime()){
                rl_weather.setBackgroundResource(R.mipmap.icon_day_rain);
            }
            else{
                rl_weather.setBackgroundResource(R.mipmap.icon_night_rain);
            }
            img_weather1.setImageResource(R.mipmap.icon_rain);
        }
        else if(n.getToday().getWeather().contains("雪")){
            if(DateUtil.getCurrentTime()){
                rl_weather.setBackgroundResource(R.mipmap.icon_day_snow);
            }
            else{
                rl_weather.setBackgroundResource(R.mipmap.icon_day_snow);
            }
            img_weather1.setImageResource(R.mipmap.icon_snow);
        }
        else if(n.getToday().getWeather().contains("晴")){
            if(DateUtil.getCurrentTime()){
                rl_weather.setBackgroundResource(R.mipmap.icon_day_fine);
            }
            else{
                rl_weather.setBackgroundResource(R.mipmap.icon_day_fine);
            }
            img_weather1.setImageResource(R.mipmap.icon_fine);
        }
        else{
            if(DateUtil.getCurrentTime()){
                rl_weather.setBackgroundResource(R.mipmap.icon_day_cloudy);
            }
            else{
                rl_weather.setBackgroundResource(R.mipmap.icon_day_cloudy);
            }
            img_weather1.setImageResource(R.mipmap.icon_cloud);
        }
    }

    //生活服务
    private void fillItem100(BaseViewHolder helper, Rows item) {
        // Binds a life-service search result: name, description, and the whole getTitleFilePath,
        // unsplit, as the icon address. image_delete is registered as a child click.
        ImageView image_living = helper.getView(R.id.img_service);
        TextView tvName=helper.getView(R.id.tv_serviceName);
        TextView desc=helper.getView(R.id.tv_serviceDesc);
        tvName.setText(item.getTitle());
        desc.setText(item.getContent());
        Glide.with(image_living.getContext()).load(item.getTitleFilePath()).into(image_living);
        helper.addOnClickListener(R.id.image_delete);
    }

    //直播/回放
    private void fillItem8(BaseViewHolder helper, Rows item) {
        // Binds a live or replay row. A getIsLive value equal to the string 1 shows the live
        // label; any other value, including null, shows the replay label. The viewer count is
        // hidden with INVISIBLE, so it keeps its space.
        ImageView image_living = helper.getView(R.id.image_living);
        TextView litv_living=helper.getView(R.id.litv_living);
        TextView tv = helper.getView(R.id.text_title);
        TextView text_viewer_volume = helper.getView(R.id.text_viewer_volume);
        text_viewer_volume.setVisibility(View.INVISIBLE);
        tv.setText(item.getTitle());

        if("1".equals(item.getIsLive())){
            litv_living.setText("直播中");
        }
        else {
            litv_living.setText("回放中");
        }

        // The picture comes from getCoverUrl rather than from the title paths used by the news
        // rows.
        Glide.with(image_living.getContext()).load(item.getCoverUrl()).into(image_living);
        helper.addOnClickListener(R.id.image_delete);

    }

    /**
     * Binds a big-picture news row: read state, title size from the font preference, title through
     * Html.fromHtml, a source line from refreshComment, pinned and hot tags, the first title
     * picture and an image-count badge.
     */
    private void fillItem4(BaseViewHolder helper, Rows item) {
        Log.e("fillItem_name", item.getTitle()+"");
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        TextView text_source = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        CircleImageView image_source = (CircleImageView) helper.getView(R.id.image_source);
        Rows n = item;
        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));

        image_source.setVisibility(View.GONE);
        // The two-argument refreshComment picks at most one statistic and may drop the time; see
        // its rules below.
        refreshComment(text_source, n);

        //置顶
        TextView text_tag = (TextView) helper.getView(R.id.text_tag);
        if (text_tag != null) {
            // A row that is not pinned gets INVISIBLE rather than GONE, so the tag keeps its width
            // in the layout.
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        //热
        TextView text_hot = (TextView) helper.getView(R.id.text_hot);
        if (text_hot != null) {
            // Hot shows only when the row is not also pinned, so the two tags never appear
            // together.
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        // Only the first comma-separated path is shown; an empty value hides the picture.
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            //多图列表
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String[] urls = filePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }

        }
        LinearLayout ll_num =helper.getView(R.id.ll_num);
        TextView tv_num=helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    /**
     * Binds the left-text right-image news row used by types 0 and 1. It matches fillItem4, except
     * that the picture container rl_view is hidden together with the picture when there is no
     * path.
     */
    private void fillItem1(BaseViewHolder helper, Rows item) {
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        } else {
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }

        RelativeLayout rl_view=helper.getView(R.id.rl_view);
        TextView text_source = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        CircleImageView image_source = (CircleImageView) helper.getView(R.id.image_source);
        Rows n = item;
        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));

        image_source.setVisibility(View.GONE);
        refreshComment(text_source, n);

        //置顶
        TextView text_tag = (TextView) helper.getView(R.id.text_tag);
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        //热
        TextView text_hot = (TextView) helper.getView(R.id.text_hot);
        if (text_hot != null) {
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
            rl_view.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            rl_view.setVisibility(View.VISIBLE);
            //多图列表
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String[] urls = filePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }

        }
        LinearLayout ll_num =helper.getView(R.id.ll_num);
        TextView tv_num=helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    /**
     * Shows the count badge only for more than one picture. Example: getImgNum 1 hides it; 4 shows
     * 4 followed by the picture suffix.
     */
    private void setImgNum(LinearLayout ll_num, TextView tv_num, Rows n) {
        if (n.getImgNum() > 1){
            ll_num.setVisibility(View.VISIBLE);
            tv_num.setText(n.getImgNum() + "图");
        }
        else{
            ll_num.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the Q&A entry header. When logged in, it shows the account photo and name, with a
     * fixed unknown-name text when the name is null or the literal null; when logged out, it shows
     * a login prompt. The two buttons open the answer list and the ask-question screen directly,
     * without a login check.
     */
    private void fillItem31(BaseViewHolder helper, Rows item) {
        CircleImageView image_answer_title = (CircleImageView) helper.getView(R.id.image_answer_title);
        TextView txt_answer_title = (TextView) helper.getView(R.id.txt_answer_title);
        if (LoginKeyUtil.isLogin()) {
            Glide.with(activity.getApplicationContext())
                    .load(LoginKeyUtil.getUserPhoto())
                    .into(image_answer_title);

            if (LoginKeyUtil.getUserName() == null || LoginKeyUtil.getUserName().equals("null")) {
                txt_answer_title.setText("未知");
            } else {
                txt_answer_title.setText("" + LoginKeyUtil.getUserName());
            }

        } else {
            txt_answer_title.setText("马上登陆,参与回答");
        }

        RelativeLayout rl_anwser_question = (RelativeLayout) helper.getView(R.id.rl_anwser_question);
        RelativeLayout rl_put_question = (RelativeLayout) helper.getView(R.id.rl_put_question);

        rl_anwser_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(activity, ActivityAnwserQuestions.class);
                activity.startActivity(intent1);
            }
        });

        rl_put_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, PublishQuestionActivity.class);
                activity.startActivity(intent);
            }
        });
    }


    //图文
    private void fillItem32(final BaseViewHolder helper, final Rows item) {
        // Binds a Q&A picture-text row: read state, title, the comment count shown as the number
        // of answers, pinned and hot tags always hidden, and the first title picture.
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());


        final TextView tv = ((TextView) helper.getView(R.id.text_title));
        // Dimension.SP has the same value, 2, as TypedValue.COMPLEX_UNIT_SP, so this sizes the
        // title in sp like the other binders.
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

    /**
     * Source line for video rows: the creator followed by three spaces, then the relative time of
     * getPublishTime, or of getCreateDate when that is empty, then the activity state. The time is
     * removed again for pinned rows and for day counts above three; the removal always matches the
     * publish time's text.
     */
    private void refreshComment(TextView text_source,TextView text_commendnum,Rows n) {
        String info = "";

        if(!StringUtils.isEmpty(n.getCreateUser())){
            info =  n.getCreateUser() +"   ";
        }

        // Example: an empty publish time with a create date shows the create date's relative text.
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

        // Pinned rows have the publish-time text cut out wherever it appears in the line.
        if("1".equalsIgnoreCase(n.getIsTop())){
            info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
        }
        String dateNum = null;
        // Day counts come from the text before the 天前 suffix, parsed as an integer. Example: 4天前
        // gives 4, which is above three, so the time is dropped.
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

    /**
     * Source line for news rows. It starts with the creator, or with the data source when the
     * creator is empty or the literal null. Unless getShowLimit supplies fixed text, at most one
     * statistic is chosen by priority: none when DateUtil.getMinites is true for the publish time,
     * comments when there are at least 20, likes when at least 50, views when nonzero, otherwise
     * none; the time always follows. Example: 12 comments and 60 likes show the like count, its
     * label, two spaces and the time.
     */
    private void refreshComment(TextView text_source, Rows n) {
        String info = "";

        if (!StringUtils.isEmpty(n.getCreateUser())&&!"null".equalsIgnoreCase(n.getCreateUser())) {
            info = n.getCreateUser()+"  ";
        }else if(!StringUtils.isEmpty(n.getDataSource())){
            info = n.getDataSource()+"  ";
        }

        // A non-empty show limit replaces both the statistic and the time with its own text.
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

        // The relative time is then removed for pinned rows, for day counts above three, and for
        // month-style times containing 月. Removal replaces the time text wherever it appears in
        // the line.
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

    /**
     * Binds a video cover row: the cover as is, plus a blurred copy behind it with
     * BlurTransformation radius 25 and sampling 3, and the news source line. Without a cover, the
     * picture is hidden.
     */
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


    /**
     * Binds a live-program row: pinned tag, verification badge, follow button, three animated
     * bars, a state label chosen by live type, a play marker, cover and blurred background, a view
     * count, duration, creator photo and source line.
     */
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
        // The follow label and color follow the same rule as fillItem3007: 1 means already
        // followed.
        if(item.getFollowedByMe()==1){
            fllowView.setText("已关注");
            fllowView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }else{
            fllowView.setText("关注");
            fllowView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary_btm));
        }

        // Own posts and posts without a creator get INVISIBLE; other users' posts show the button
        // except in search mode, where it is GONE.
        if (item.getCreateById()!=null&&!item.getCreateById().equals(LoginKeyUtil.getBizUserId())) {
            if (searchType == 1) {
                fllowView.setVisibility(View.GONE);
            } else {
                fllowView.setVisibility(View.VISIBLE);
            }
        } else {
            fllowView.setVisibility(View.INVISIBLE);
        }


        // Each bar starts its scale animation only if it has none yet, so binding the same holder
        // again does not restart it. The second and third bars start 150 and 300 milliseconds
        // later, which staggers the three.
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

        // Live type 1 shows the live block, 0 the preview block, and any other value the replay
        // block. The other two blocks become INVISIBLE, so the slot keeps its size.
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
        // Without a cover, the blurred background is set to the black color resource instead.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            image_video_bg.setImageResource(R.color.black);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(url).into(imageView);
            Glide.with(image_video_bg.getContext()).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(image_video_bg);
        }

        // The view count is blank for rows that DateUtil.getMinites treats as recent and for zero
        // views. The label is GONE when there are no statistics at all.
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


        // Duration goes to the plain TextView overload of setTimeLen.
        setTimeLen((TextView) helper.getView(R.id.text_times), item.getTimeLen()+"");

        CircleImageView image_source = helper.getView(R.id.image_source);
        // The creator photo goes into image_source through GlideUtil, whether or not the address
        // is empty.
        GlideUtil.with(n.getCreateUserPhoto(), image_source);

        refreshComment(text_source, text_comment_volume, n);
    }


    /**
     * Adds nothing beyond the library's own recycling.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * Binds an inline video row for types 3 and 14: follow button, verification badge, view and
     * comment counts, cover, player source, title at the preference size, and the creator icon.
     * Child clicks on the source icon, source text, follow and share go to the host.
     */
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
                // A row that is not pinned gets GONE here, rather than the INVISIBLE used by most
                // binders.
                text_tag.setVisibility(View.GONE);
            }
        }

        // The follow label and color follow the same rule as the other binders: 1 means already
        // followed.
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

        // Same follow-button visibility rule as fillItem3007.
        if (n.getCreateById()!=null&&!n.getCreateById().equals(LoginKeyUtil.getBizUserId())) {
            if (searchType == 1) {
                fllowView.setVisibility(View.GONE);
            } else {
                fllowView.setVisibility(View.VISIBLE);
            }
        } else {
            fllowView.setVisibility(View.INVISIBLE);
        }

        // Zero views clear the player's count. Zero comments hide the comment icon with INVISIBLE
        // and clear the number.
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


        // A missing cover falls back to the bundled empty picture, ignoring load failures.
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
        // setUpLite is the cache flag passed as setUp's second argument, true in this row.
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setUp(url, setUpLite, "");
        }

        //increase or decrease font size
        videoPlayer.setTitle(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()), fontSize);

        videoPlayer.setLooping(true);
        //根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意, 这时候默认旋转无效
        videoPlayer.setAutoFullWithSize(true);

        // The final copy lets the listeners below refer to this holder's player.
        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = videoPlayer;
        //全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Full screen opens only after setActivity has provided a host.
                if (activity != null) {
                    standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);
                }
            }
        });

        videoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting playback requests the item's detail through httpProxy with callbacks
                // that ignore the result; setActivity must already have created httpProxy.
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


        // The creator photo comes first, then the source line through the video variant of
        // refreshComment.
        refreshSourceIcon(helper, item);

        refreshComment(text_source,text_comment_volume, n);

    }




    /**
     * Binds a video cover row with a blurred background and the news source line; the source icon
     * is hidden.
     */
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



    /**
     * Shows the creator photo in image_source when the layout has that view and the row has a
     * photo address; otherwise the view is hidden.
     */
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


    /**
     * Binds the three-picture news row: read state, title, up to three pictures reset to the
     * default first, the source line, the pinned tag and a plus-count badge. Example: getImgNum 5
     * shows +5; 1 or less hides the badge.
     */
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
                // A RuntimeException while loading pictures is swallowed; the source line and tags
                // below still bind.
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



    /**
     * Three-picture Q&A row: title, up to three pictures, the comment count shown as answers, and
     * a hidden source icon and pinned tag. Slots are not reset before loading.
     */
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
        // The answer count is written only when statistics exist.
        if (n.getContentBehavior() != null)
            text_source.setText(n.getContentBehavior().getCommentCount() + "回答");


        CircleImageView image_source = helper.getView(R.id.image_source);
        image_source.setVisibility(View.GONE);

        TextView text_tag = helper.getView(R.id.text_tag);

        text_tag.setVisibility(View.INVISIBLE);
    }

    /**
     * Topic row: the title and the first title picture.
     */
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

    /**
     * Builds a row of service tiles, inflating one view per entry whose position is 1 after
     * removing the tiles left by a previous bind. More than three such entries select
     * item_service_near_item, otherwise item_service_near_item_3; either way at most five tiles
     * are added. Example: seven entries give five tiles of the first layout; two entries give two
     * tiles of the second.
     */
    private void fillItem38(final BaseViewHolder helper, final SmallServiceEntity n) {

        LinearLayout ll = helper.getView(R.id.ll_service);
        ll.removeAllViews();
        int smallNum = 0;
        // The first pass only counts matching entries so the layout can be chosen before any tile
        // is inflated.
        for (final SmallServiceEntity.SmallEntiry small : n.data) {
            if (small.getPosition() == 1)
                smallNum++;
        }

        int size = 0;
        if (smallNum > 3) {
            for (final SmallServiceEntity.SmallEntiry small : n.data) {
                if (small.getPosition() == 1) {
                    // size is incremented before the test, so the sixth matching entry breaks out
                    // of the loop; entries with other positions do not count.
                    if (++size > 5)
                        break;
                    // Every tile gets weight 1, so the tiles share the container's space equally.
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
                            // Tiles whose keyword matches either of the two broadcast keywords
                            // open VideoProgramActivity with the share address and stop there.
                            // getKeyWords must be non-null.
                            if (small.getKeyWords().equals("电台") || small.getKeyWords().equals("电视")) {
                                VideoProgramActivity.getInstance(activity, small.getShareUrl(), small.getTitle(), small.getKeyWords());
                                return;
                            }
                            // Other tiles first try UiNavigateUtil.getServiceNameIntent. Only when
                            // that returns false and the authority type is 2 does the tile open as
                            // a web page; any other authority type does nothing.
                            if (!UiNavigateUtil.getServiceNameIntent(mContext, small.getShareUrl(), small.getId() + "", small.getTitle(), columId)) {
                                if (small.getAuthorityType().equals("2")) {
                                    String url = small.getH5Url();
                                    if (!StringUtils.isEmpty(url)) {
                                        // The page address and the share address get the same
                                        // query parameters: user id, app version, column, device
                                        // type 1, content id, location, user type defaulting to 0,
                                        // nickname and phone. The separator is & when the address
                                        // already contains ?, otherwise ?; example: an address
                                        // ending in /page gains ?open=app and the rest.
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

                                    // Logs the service visit through AddSmallLogUtil before
                                    // opening the page; the loop for three or fewer tiles has no
                                    // such call.
                                    AddSmallLogUtil addSmallLogUtil = new AddSmallLogUtil();
                                    addSmallLogUtil.addSmallLog(small.getId(), small.getTitle(), n.getColumId(), "", "4", "1");

                                    // Opens SimpleWebActivity with the decorated addresses, the
                                    // share settings, type 4, the content id and getPayUrl as
                                    // referer, then reports the visit with the undecorated H5
                                    // address.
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
                    // Same tile logic as above, using the three-tile layout.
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

                            // The broadcast check comes first, exactly as in the other loop, so
                            // such tiles never reach the service lookup.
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

    /**
     * Binds a picture-gallery row: read state, title, source line, pinned and hot tags, the first
     * picture, and two counts: getSubContentCount in text_counts, hidden below 1, and getImgNum
     * through setImgNum.
     */
    private void fillItem39(BaseViewHolder helper, final Rows item){
        boolean isRead = CacheManager.getInstance().isDetailRead(item.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        final TextView tv = helper.getView(R.id.text_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if(isRead){
            tv.setTextColor(tv.getResources().getColor(R.color.gray));
            item.setReaded(true);
        }else{
            item.setReaded(false);
            tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
        }
        final TextView text_source = helper.getView(R.id.text_source);
        final ImageView imageView = helper.getView(R.id.image_view);
        final CircleImageView image_source = helper.getView(R.id.image_source);
        TextView text_counts = helper.getView(R.id.text_counts);
        // Example: 6 sub-contents show 6 and the picture suffix; 0 hides the count.
        text_counts.setText(item.getSubContentCount()+"图");
        if(item.getSubContentCount() < 1)text_counts.setVisibility(View.GONE);
        else text_counts.setVisibility(View.VISIBLE);
        final Rows n = item;
        Logger.i(TAG, n.toString());

        tv.setText(Html.fromHtml(n.getTitle()==null?"":n.getTitle()));
        image_source.setVisibility(View.GONE);
        refreshComment(text_source, n);
        final TextView text_tag = helper.getView(R.id.text_tag);
        if (text_tag != null) {
            if("1".equalsIgnoreCase(n.getIsTop())){
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            }else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }
        final TextView text_hot = helper.getView(R.id.text_hot);
        if (text_hot != null) {
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        if(TextUtils.isEmpty(n.getTitleFilePath())){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if(!TextUtils.isEmpty(filePath)){
                String[] urls = filePath.split(",");
                int len = urls.length;
                if(len > 0){
                    GlideUtil.with(UriUtil.checkUri(urls[0]),imageView);
                }
            }
        }
        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);

        setImgNum(ll_num,tv_num,n);
    }

    /**
     * 广告图
     */
    private void fillItem10(BaseViewHolder helper, final Rows item){
        // Binds a banner ad: the title, and the whole getTitleFilePath as one address, not split
        // on commas.
        final TextView tv = helper.getView(R.id.text_title);
        final ImageView imageView = helper.getView(R.id.image_ad);
        final Rows n = item;
        Logger.i(TAG, n.toString());
        tv.setText(Html.fromHtml(n.getTitle()==null?"":n.getTitle()));
        if(TextUtils.isEmpty(n.getTitleFilePath())){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.with(UriUtil.checkUri(n.getTitleFilePath()),imageView);
        }
    }

    /**
     * 横向列表，左文右图
     */
    private void fillItem11(BaseViewHolder helper, final HorizontalNewRow item){
        // Inflates one left-text right-image view per list entry on every bind, after removing the
        // previous bind's views. Each entry gets read state, title, creator photo, a source line
        // of creator, comment count and time, and the pinned tag, which is always shown.
        LinearLayout linearLayout = helper.getView(R.id.ll_contain);
        linearLayout.removeAllViews();
        for(int i =0 ; i < item.getList().size(); i++){
            // Read state is looked up per entry and written back to that entry's readed flag.
            boolean isRead = CacheManager.getInstance().isDetailRead(item.getList().get(i).getId());
            View viewGroup = View.inflate(linearLayout.getContext(),R.layout.item_main_home_scroll_left_text_right_1_image,null);
            linearLayout.addView(viewGroup);
            final TextView tv = viewGroup.findViewById(R.id.text_title);
            if(isRead){
                tv.setTextColor(tv.getResources().getColor(R.color.gray));
                item.getList().get(i).setReaded(true);
            }else{
                item.getList().get(i).setReaded(false);
                tv.setTextColor(tv.getResources().getColor(R.color.user_center_222222));
            }
            TextView text_source = viewGroup.findViewById(R.id.text_source);
            final ImageView imageView = viewGroup.findViewById(R.id.image_view);
            CircleImageView image_source = viewGroup.findViewById(R.id.image_source);
            tv.setText(item.getList().get(i).getTitle());
            if(image_source!=null) {
                String dataSourceIcon = item.getList().get(i).getCreateUserPhoto();
                if (TextUtils.isEmpty(dataSourceIcon)) {
                    image_source.setVisibility(View.GONE);
                } else {
                    image_source.setVisibility(View.VISIBLE);
                    Glide.with(image_source.getContext())
                            .load(UriUtil.checkUri(dataSourceIcon))
                            .into(image_source);
                }
            }
            String createUser = "";
            // Creator text is skipped when it is empty or the literal null. With statistics, the
            // line reads the comment count, its label, spaces and the time; without them, just the
            // time.
            if(!TextUtils.isEmpty(item.getList().get(i).getCreateUser()) && !"null".equalsIgnoreCase(item.getList().get(i).getCreateUser()))
                createUser+= item.getList().get(i).getCreateUser()+"   ";
            if(item.getList().get(i).getContentBehavior() == null){
                createUser+= DateUtil.getTimestampString(item.getList().get(i).getPublishTime());
            }else{
                createUser+= item.getList().get(i).getContentBehavior().getCommentCount()+"评论   "+
                        DateUtil.getTimestampString(item.getList().get(i).getPublishTime());
            }
            if(!TextUtils.isEmpty(item.getList().get(i).getActyStateName())) {
                createUser+="   "+item.getList().get(i).getActyStateName();
            }
            if(createUser==null)createUser="";
            text_source.setText(Html.fromHtml(createUser));
            final TextView text_tag = viewGroup.findViewById(R.id.text_tag);
            text_tag.setText("置顶");
            text_tag.setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(item.getList().get(i).getTitleFilePath())){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                String filePath = item.getList().get(i).getTitleFilePath();
                if(!TextUtils.isEmpty(filePath)){
                    String[] urls = filePath.split(",");
                    int len = urls.length;
                    if(len > 0){
                        GlideUtil.with(UriUtil.checkUri(urls[0]),imageView);
                    }
                }
            }
        }
    }

    /**
     * 顶部大图
     */
    private void fillItem12(BaseViewHolder helper, TopNewRowBean item){
        // Replaces the pager's adapter with a new MyTopPagerAdapter over the row's list on every
        // bind.
        ViewPager viewPager = (ViewPager) helper.getView(R.id.topviewpager);
        viewPager.removeAllViews();

        MyTopPagerAdapter myTopPagerAdapter = new MyTopPagerAdapter(mContext,item.getList());
        viewPager.setAdapter(myTopPagerAdapter);
    }

    /**
     * banner轮播
     */
    private void fillItem13(BaseViewHolder helper, final BannerRow item){
        // Binds a carousel from the row's list. The tab name, when present, is shown with a
        // divider, and it also decides the click: without it, the tapped item opens as a detail;
        // with it, as a special topic, both with source flag 1.
        Banner banner = helper.getView(R.id.banner);
        TextView txt_title = helper.getView(R.id.txt_title);
        View line = helper.getView(R.id.line);
        if(TextUtils.isEmpty(item.getTabName())){
            txt_title.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else {
            txt_title.setText(item.getTabName());
            txt_title.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        List<String> images = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        // One image and one title per entry keep positions aligned with getList for the click
        // handler. The image is the video cover when present, otherwise the title file path, cut
        // at the first comma; entries without a title path get an empty image even if they have a
        // cover. Example: paths a,b with no cover give a.
        for(int i = 0; i < item.getList().size(); i++){
            if(!TextUtils.isEmpty(item.getList().get(i).getTitleFilePath())) {
                titles.add(item.getList().get(i).getTitle());
                String path = "";
                if (StringUtils.isEmpty(item.getList().get(i).getVideoCover())){
                    path = item.getList().get(i).getTitleFilePath();
                }else {
                    path = item.getList().get(i).getVideoCover();
                }
                if(path.contains(",")){
                    String[] paths = path.split(",");
                    images.add(paths[0]);
                }else {
                    images.add(path);
                }
            }else{
                titles.add(item.getList().get(i).getTitle());
                images.add("");
            }

        }

        // The two lists grow together, so they are empty only when the row's list is empty, and
        // then the carousel is not started.
        if(images.size() == 0 || titles.size() == 0){
            return;
        }
        /** 设置图片加载器 **/
        banner.setImageLoader(new BannerImageLoader());
        /** 设置轮播要显示的图片和标题的集合 **/
        banner.setImages(images);
        banner.setBannerTitles(titles);
        /** 设置轮播图片的切换样式 **/
        banner.setBannerAnimation(Transformer.Default);
        /** 设置轮播图片的样式 **/
        banner.setBannerStyle(5);
        /** 启动轮播图 **/
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes getList directly, which the one-image-per-entry rule above
                // makes valid.
                if (TextUtils.isEmpty(item.getTabName())) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, item.getList().get(position), "1");
                } else {
                    UiNavigateUtil.startSpecialActivity((FragmentActivity) mContext, item.getList().get(position), "1");
                }
            }
        });
    }

    /**
     * 视频
     */
    private void fillItem17(BaseViewHolder helper, FourPlaceRow item){
        // Fills up to four video slots from the first four list entries. Slot 0 is expected in the
        // layout; slots 1 to 3 are made visible as entries exist. Each entry is marked file type
        // 17 before its slot's click opens it as a detail with source flag 2.
        ImageView imageView;
        ImageView image_video_bg;
        Rows n;
        if(item.getList().size()>0) {
            ConstraintLayout constraintLayout0 = helper.getView(R.id.constraintLayout0);
            TextView tv = helper.getView(R.id.text_title);
            imageView = helper.getView(R.id.image_video);
            ImageView image_delete = helper.getView(R.id.image_delete1);
            image_video_bg = helper.getView(R.id.image_video_bg);
            n = item.getList().get(0);
            n.setFileType(17);
            tv.setText(Html.fromHtml(n.getTitle()==null?"":n.getTitle()));
            //浏览次数与点赞数
            TextView countView = helper.getView(R.id.text_play_counts);
            TextView text_zan = helper.getView(R.id.text_zan);
            // Counts appear only when statistics exist and the layout has the views;
            // CountUtil.judge shortens both numbers.
            if(n.getContentBehavior()!=null) {
                int counts = n.getContentBehavior().getBrowseCount();
                if(countView!=null)countView.setText(CountUtil.judge(counts) + "人气");
            }
            if(n.getContentBehavior()!=null) {
                int zanCounts = n.getContentBehavior().getAgreeWithCount();
                if(text_zan!=null)text_zan.setText(CountUtil.judge(zanCounts) + "赞");
            }

            if(TextUtils.isEmpty(n.getVideoCover())){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView.getContext())
                        .load(n.getVideoCover())
                        .into(imageView);
                //高斯模糊
                Glide.with(image_video_bg.getContext())
                        .load(n.getVideoCover())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(image_video_bg);
            }
            final Rows rows = n;
            constraintLayout0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });
        }
        // Slots 1 to 3 repeat slot 0's binding with their own numbered view ids.
        if(item.getList().size()>1) {
            ConstraintLayout constraintLayout1 = helper.getView(R.id.constraintLayout1);
            constraintLayout1.setVisibility(View.VISIBLE);
            TextView tv = helper.getView(R.id.text_title1);
            imageView = helper.getView(R.id.image_video1);
            image_video_bg = helper.getView(R.id.image_video_bg1);
            n = item.getList().get(1);
            n.setFileType(17);
            tv.setText(Html.fromHtml(n.getTitle()==null?"":n.getTitle()));
            //浏览次数与点赞数
            TextView countView = helper.getView(R.id.text_play_counts1);
            TextView text_zan = helper.getView(R.id.text_zan1);
            if(n.getContentBehavior()!=null) {
                int counts = n.getContentBehavior().getBrowseCount();
                if(countView!=null)countView.setText(CountUtil.judge(counts) + "人气");
                int zanCounts = n.getContentBehavior().getAgreeWithCount();
                if(text_zan!=null)text_zan.setText(CountUtil.judge(zanCounts) + "赞");
            }

            if(TextUtils.isEmpty(n.getVideoCover())){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView.getContext())
                        .load(n.getVideoCover())
                        .into(imageView);
                //高斯模糊
                Glide.with(image_video_bg.getContext())
                        .load(n.getVideoCover())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(image_video_bg);
            }
            final Rows rows = n;
            constraintLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });
        }
        if(item.getList().size()>2) {
            ConstraintLayout constraintLayout2 = helper.getView(R.id.constraintLayout2);
            constraintLayout2.setVisibility(View.VISIBLE);
            TextView tv = helper.getView(R.id.text_title2);
            imageView = helper.getView(R.id.image_video2);
            image_video_bg = helper.getView(R.id.image_video_bg2);
            n = item.getList().get(2);
            n.setFileType(17);
            tv.setText(Html.fromHtml(n.getTitle()==null?"":n.getTitle()));
            //浏览次数与点赞数
            TextView countView = helper.getView(R.id.text_play_counts2);
            TextView text_zan = helper.getView(R.id.text_zan2);
            if(n.getContentBehavior()!=null) {
                int counts = n.getContentBehavior().getBrowseCount();
                if(countView!=null)countView.setText(CountUtil.judge(counts) + "人气");
                int zanCounts = n.getContentBehavior().getAgreeWithCount();
                if(text_zan!=null)text_zan.setText(CountUtil.judge(zanCounts) + "赞");
            }

            if(TextUtils.isEmpty(n.getVideoCover())){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView.getContext())
                        .load(n.getVideoCover())
                        .into(imageView);
                //高斯模糊
                Glide.with(image_video_bg.getContext())
                        .load(n.getVideoCover())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(image_video_bg);
            }
            final Rows rows = n;
            constraintLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });
        }
        if(item.getList().size()>3) {
            ConstraintLayout constraintLayout3 = helper.getView(R.id.constraintLayout3);
            constraintLayout3.setVisibility(View.VISIBLE);
            TextView tv = helper.getView(R.id.text_title3);
            imageView = helper.getView(R.id.image_video3);
            image_video_bg = helper.getView(R.id.image_video_bg3);
            n = item.getList().get(3);
            n.setFileType(17);
            tv.setText(Html.fromHtml(n.getTitle()==null?"":n.getTitle()));
            //浏览次数与点赞数
            TextView countView = helper.getView(R.id.text_play_counts3);
            TextView text_zan = helper.getView(R.id.text_zan3);
            if(n.getContentBehavior()!=null) {
                int counts = n.getContentBehavior().getBrowseCount();
                if(countView!=null)countView.setText(CountUtil.judge(counts) + "人气");
                int zanCounts = n.getContentBehavior().getAgreeWithCount();
                if(text_zan!=null)text_zan.setText(CountUtil.judge(zanCounts) + "赞");
            }

            if(TextUtils.isEmpty(n.getVideoCover())){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView.getContext())
                        .load(n.getVideoCover())
                        .into(imageView);
                //高斯模糊
                Glide.with(image_video_bg.getContext())
                        .load(n.getVideoCover())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(image_video_bg);
            }
            final Rows rows = n;
            constraintLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });
        }
    }

    /**
     * 横向滚动视频
     */
    private void fillItem18(BaseViewHolder helper, HorizontalVideoRow item){
        // Inflates one video card per entry after clearing the container, marks each entry file
        // type 18, loads the cover both plainly and blurred, and opens the detail on tap with
        // source flag 2.
        LinearLayout linearLayout = helper.getView(R.id.ll_contain);
        linearLayout.removeAllViews();
        for(int i =0 ; i < item.getList().size(); i++){
            View viewGroup = View.inflate(linearLayout.getContext(),R.layout.item_main_home_hscroll_video_item,null);
            linearLayout.addView(viewGroup);
            final TextView tv = viewGroup.findViewById(R.id.text_title);
            final ImageView imageView = viewGroup.findViewById(R.id.image_video);
            ImageView image_video_bg = viewGroup.findViewById(R.id.image_video_bg);
            final Rows n = item.getList().get(i);
            n.setFileType(18);
            tv.setText(Html.fromHtml(n.getTitle()==null?"":n.getTitle()));
            Glide.with(imageView.getContext())
                    .load(n.getVideoCover())
                    .into(imageView);
            //高斯模糊
            Glide.with(image_video_bg.getContext())
                    .load(n.getVideoCover())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .into(image_video_bg);
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, n, "2");
                }
            });
        }
    }

    //视频节目适配器
    public static class BizPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Pages for the pager in the live-program row, kept in the order given.
         */
        private final ArrayList<BizListFragment> colums;

        public BizPagerAdapter(FragmentManager childFragmentManager, ArrayList<BizListFragment> colums) {
            super(childFragmentManager);
            this.colums = colums;
        }

        /**
         * Returns the stored fragment; FragmentStatePagerAdapter saves a dropped page's state and
         * restores it when the page is needed again.
         */
        @Override
        public Fragment getItem(int position) {
            return colums.get(position);
        }

        @Override
        public int getCount() {
            return colums.size();
        }

        // 不展示标题文字
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Blank titles, so an attached tab strip shows no text.
            return "";
        }

    }

    /**
     * Binds the live TV row: a player with touch gestures off and the back button hidden, whose
     * full-screen and back buttons get listeners that do nothing, playing a fixed stream address;
     * it is handed to videoPlayInterface when set. A pager holding one program fragment follows.
     * The pager's fragment manager comes from mContext, which must be a FragmentActivity.
     */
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
        // The stream address is the same for every row of this type; setUp's second argument turns
        // on caching.
        String url = "http://live.example/live/live1.m3u8";
        video_player.setUp(url, true, "");
        if (videoPlayInterface != null)
            videoPlayInterface.setVideoPlayer(video_player);
        TextView text_program = helper.getView(R.id.text_program_frag);
        TextView text_hudong = helper.getView(R.id.text_hudong_frag);
        NoScrollViewPager viewPager = helper.getView(R.id.container);
        // A new fragment and pager adapter are created on every bind.
        VideoProgramFragment videoProgramFragment = VideoProgramFragment.newInstance("", "", "", "", "");
        ArrayList<BizListFragment> colums = new ArrayList<>();
        colums.add(videoProgramFragment);
        BizPagerAdapter bizPagerAdapter = new BizPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), colums);
        viewPager.setAdapter(bizPagerAdapter);
    }

    /**
     * Binds the live audio row: a touch-enabled player on a fixed stream address, reported to
     * videoPlayInterface, a cover picture that toggles pause and play, and playback started
     * immediately at bind.
     */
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
                // isInPlayingState decides the toggle: a playing player pauses, anything else
                // starts playback.
                if (video_player.isInPlayingState()) {
                    video_player.onVideoPause();
                } else {
                    video_player.startPlayLogic();
                }
            }
        });
        video_player.startPlayLogic();
    }

    /**
     * Big-picture news row without the font-size preference: read state, title, source line and
     * the first title picture.
     */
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

    /**
     * Binds a short-video card. Without a cover, the second comma-separated title path becomes the
     * cover and is written back to the row; example: paths a,b give b. With fewer than two paths,
     * the picture is hidden and the background turns black. Only a real cover also gets the
     * blurred background.
     */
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

    /**
     * Binds a recommended-user row: name, follow button state, photo, verification text and fan
     * count. The fan text uses getFansCount when it is non-empty, otherwise getFans shortened by
     * CountUtil.judge.
     */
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
        // An empty followed flag is written back as 0, so the equals call below and later binds
        // always see a definite value.
        if (StringUtils.isEmpty(n.getFollowedByMe())) {
            n.setFollowedByMe("0");
        }
        // Followed users get the followed label in black on a white bordered shape; others get the
        // follow label in white on a red shape.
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
        // Verification text and badge appear together, and both are hidden when the info is empty
        // or the literal null.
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

    /**
     * Author post with one picture: verification badge, name, avatar, a date joined with the
     * verification text, the title at the preference size, the first picture, counters, the like
     * icon and an image-count badge.
     */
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
        // Only the post text follows the font preference; names and dates keep the layout's size.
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

    /**
     * Author post without pictures; otherwise the same as fillItem23, without the image-count
     * badge.
     */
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

    /**
     * Author post with up to three pictures; paths beyond the third are ignored.
     */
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

    /**
     * Author post with an inline looping player: duration from getTimeLen, view count, cover, the
     * address from getTitleFilePath, and a full-screen button that works only when activity is
     * set.
     */
    private void fillItem26(final BaseViewHolder helper, final Rows item) {

        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView text_zhuanfa =  helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun =  helper.getView(R.id.text_pinglun);
        TextView text_dianzan =  helper.getView(R.id.text_dianzan);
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

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg) //占位图
                .error(R.mipmap.ahg); //错误占位图

        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        txt_content.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));

        if (null != n.getContentBehavior() ) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        final uiStandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        // 视频长度
        setTimeLen(videoPlayer, item.getTimeLen()+"");

        videoPlayer.getBackButton().setVisibility(View.GONE);

        // The view count is shortened by CountUtil.judge and shown even when it is zero; without
        // statistics it is cleared.
        if (null != n.getContentBehavior()) {
            int counts = n.getContentBehavior().getBrowseCount();
            videoPlayer.setPlayCounts(CountUtil.judge(counts) + "人气");
        } else {
            videoPlayer.setPlayCounts("");
        }

        //增加封面
        if (!TextUtils.isEmpty(n.getVideoCover())) {
            videoPlayer.loadCoverImage(n.getVideoCover());
        }

        final String url = n.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setUp(url, true, "");
        }
        // setSwitchUrl receives the address even when it is empty, while setUp above runs only for
        // a non-empty one.
        videoPlayer.setSwitchUrl(url);
        videoPlayer.setSwitchCache(true);

        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = videoPlayer;

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != activity){
                    standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);
                }
            }
        });
        videoPlayer.setLooping(true);

        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }


    }
    /**
     * Applies to live rows bound after the call.
     */
    public void setVideoPlayInterface(VideoPlayInterface videoPlayInterface) {
        this.videoPlayInterface = videoPlayInterface;
    }

    /**
     * Stores the host and creates a new HttpProxy each time it is called. Call it before the
     * adapter binds rows, because binders and click handlers use both.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        httpProxy = new HttpProxy();
    }

    /**
     * ScanInterface callback from the WebViewIntent objects that setWebView registers; this
     * adapter ignores it.
     */
    @Override
    public void scanCallBack() {

    }

    /**
     * Ignored by this adapter, like the other ScanInterface callbacks.
     */
    @Override
    public void smallVideoCallBack() {

    }

    /**
     * Ignored by this adapter, like the other ScanInterface callbacks.
     */
    @Override
    public void createVoteCallBack() {

    }

    /**
     * Ignored by this adapter, like the other ScanInterface callbacks.
     */
    @Override
    public void cancleActivity() {

    }
    /**
     * Title updates from the WebView bridge are ignored.
     */
    @Override
    public void setTitle(String title) {

    }

    /**
     * Triggers lazyRefresh when the row three from the end is bound. Example: with 20 rows it
     * fires at position 17; with fewer than three rows the target is negative and never matches.
     * It fires on every bind of that position, so scrolling back over it fires again, and the
     * subclass must tolerate repeated calls.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // 加载更多数据
        if (position == mData.size() - 3) {
            lazyRefresh();
        }
    }

    /**
     * 列表滑动到倒数第三项时调用，用于加载更多数据
     */
    public abstract void lazyRefresh();

    /**
     * 设置视频播放时间
     */
    public void setTimeLen(TextView timeLen, String time) {
        // Shows a valid duration as formatted by DateUtil.formatTimeS from a count of seconds;
        // example: 125 goes through formatTimeS(125). Anything timeMatch rejects hides the label
        // with GONE.
        if (timeMatch(time)) {
            timeLen.setVisibility(View.VISIBLE);
            String finalTime = DateUtil.formatTimeS(Long.parseLong(time));
            timeLen.setText(""+finalTime);
        } else {
            timeLen.setVisibility(View.GONE);
        }
    }

    /**
     * 设置视频播放时间
     */
    public void setTimeLen(uiStandardGSYVideoPlayer timeLen, String time) {
        // Passes the formatted duration to the player's own label. Rejected values hide text_times
        // inside the player and clear the label with the flag false.
        if (timeMatch(time)) {
            Log.i("tag", "time = " + time);
            String finalTime = DateUtil.formatTimeS(Long.parseLong(time));
            timeLen.setTimeLen(finalTime,true);
        } else {
            timeLen.findViewById(R.id.text_times).setVisibility(View.GONE);
            timeLen.setTimeLen("",false);
        }
    }

    /**
     * 判断时间是否为非零的整数秒数
     * @param time
     * @return
     */
    public boolean timeMatch(String time){
        // True only for a non-empty string that StringUtils.isInteger accepts and that is not
        // exactly 0. Example: 125 passes; 0 and the empty string fail.
        if(!StringUtils.isEmpty(time) && StringUtils.isInteger(time) && !"0".equals(time)){
            return true;
        }else {
            return false;
        }
    }}
