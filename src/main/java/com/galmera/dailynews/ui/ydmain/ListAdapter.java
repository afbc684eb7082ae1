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

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {
    // item types that have a registered layout; anything else falls back to the empty layout
    private Set<Integer> set_type = new HashSet<Integer>();

    public void setColumId(String columId) {
        this.columId = columId;
    }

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

    @Override
    protected void addItemType(int type, int layoutResId) {
        set_type.add(type);
        super.addItemType(type, layoutResId);
    }

    public ListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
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
        addItemType(-5, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(22, R.layout.item_main_home_video6);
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
    private int searchType = 0;

    public void setSearchType(int type) {
        this.searchType = type;
    }

    protected HttpProxy httpProxy;
    VideoPlayInterface videoPlayInterface;

    @Override
    protected void convert(final BaseViewHolder helper, final HomeMultiItemEntity item) {
        final int type = helper.getItemViewType();
        Log.d("tag", type + "");
        if (type == -5) {
            return;
        }
        if (helper.getView(R.id.image_delete) != null) {
            if (searchType == 1) {
                helper.getView(R.id.image_delete).setVisibility(View.INVISIBLE);
            }
            helper.addOnClickListener(R.id.image_delete);
        }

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
            case 6001:
            case 6003:
            case 6004:
                fillItemFollow(helper, (Rows) item);
                break;
        }

    }

    private void startIntent(ColumBean columbean, String serviceId) {
        try {
            if (columbean.getType().equals("app")) {
                if (columbean.getTarget() == null) { //应用服务
                    UiNavigateUtil.getServiceNameIntent(activity, columbean.getBtnName(), StringUtils.isEmpty(serviceId) ? columbean.getId() : serviceId, columbean.getBtnName(), columId);
                } else if (columbean.getTarget().equals("content_detail")) {//进入内容详情页
                    String paramData = "";
                    if (columbean.getParamData() != null) {
                        Gson gson = new Gson();
                        paramData = gson.toJson(columbean.getParamData());
                    }
                    if (!StringUtils.isEmpty(paramData)) {
                        Gson gson = new Gson();
                        Rows hlItem = gson.fromJson(paramData, new TypeToken<Rows>() {
                        }.getType());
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
                        UiNavigateUtil.startSpecialHomeActivity(activity, rows.getColumnId(), rows.getId(), rows.getTitle());
                    }
                } else {
                    UiNavigateUtil.getServiceNameIntent(activity, columbean.getBtnName(), StringUtils.isEmpty(serviceId) ? columbean.getId() : serviceId, columbean.getBtnName(), columId);
                }
            } else {
                if (!StringUtils.isEmpty(columbean.getType())) {
                    UiNavigateUtil.startSimpleWebActivity(activity, columbean.getBtnName(), columbean.getTarget());
                }
            }
        } catch (Exception e) {

        }
    }


    private Activity activity;
    private String columId;
    private OnMoreClick onMoreClick;

    public interface VideoPlayInterface {
        void setVideoPlayer(StandardGSYVideoPlayer player);
    }

    public interface OnMoreClick {
        void clickMore(int itemPosition);
    }


}
