package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TagsAdapter;
import com.galmera.dailynews.anwser.ActivityAnwserQuestions;
import com.galmera.dailynews.anwser.PublishQuestionActivity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.AdvetiseContent;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.StringText;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.List;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity,BaseViewHolder> implements WebViewIntent.ScanInterface {

    private OnMoreClick onMoreClick;

    //广告
    private void fillItem2002(BaseViewHolder helper, Rows n) {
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
    private Activity activity;
    private void fillItem41(BaseViewHolder helper, final WeatherBean n) {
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

        Glide.with(image_living.getContext()).load(item.getCoverUrl()).into(image_living);
        helper.addOnClickListener(R.id.image_delete);

    }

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
        Rows n = (Rows) item;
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
        Rows n = (Rows) item;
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

    private void setImgNum(LinearLayout ll_num, TextView tv_num, Rows n) {
        if (n.getImgNum() > 1){
            ll_num.setVisibility(View.VISIBLE);
            tv_num.setText(n.getImgNum() + "图");
        }
        else{
            ll_num.setVisibility(View.GONE);
        }
    }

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

}
