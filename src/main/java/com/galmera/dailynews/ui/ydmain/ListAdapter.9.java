package com.galmera.dailynews.ui.ydmain;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FourPlaceRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.HorizontalNewRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.HorizontalVideoRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.TopNewRowBean;
import com.galmera.dailynews.ui.ydmain.topvewpager.MyTopPagerAdapter;
import com.galmera.dailynews.util.BannerImageLoader;
import com.galmera.dailynews.util.StringUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {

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
        LinearLayout linearLayout = helper.getView(R.id.ll_contain);
        linearLayout.removeAllViews();
        for(int i =0 ; i < item.getList().size(); i++){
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
        ViewPager viewPager = (ViewPager) helper.getView(R.id.topviewpager);
        viewPager.removeAllViews();

        MyTopPagerAdapter myTopPagerAdapter = new MyTopPagerAdapter(mContext,item.getList());
        viewPager.setAdapter(myTopPagerAdapter);
    }

    /**
     * banner轮播
     */
    private void fillItem13(BaseViewHolder helper, final BannerRow item){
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
                images.add("");
            }

        }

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

}
