package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.http.HttpProxy;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {


    VideoPlayInterface videoPlayInterface;

    private Activity activity;

    protected HttpProxy httpProxy;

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

        final Rows n = (Rows) item;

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
    public void setVideoPlayInterface(VideoPlayInterface videoPlayInterface) {
        this.videoPlayInterface = videoPlayInterface;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        httpProxy = new HttpProxy();
    }




    public interface VideoPlayInterface{
        void setVideoPlayer(StandardGSYVideoPlayer videoPlayer);
    }

    @Override
    public void scanCallBack() {

    }

    @Override
    public void smallVideoCallBack() {

    }

    @Override
    public void createVoteCallBack() {

    }

    @Override
    public void cancleActivity() {

    }
    @Override
    public void setTitle(String title) {

    }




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

        // 不展示标题文字
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    public interface OnMoreClick {
        void clickMore(int position);
    }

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
        if(!StringUtils.isEmpty(time) && StringUtils.isInteger(time) && !"0".equals(time)){
            return true;
        }else {
            return false;
        }
    }
}
