/*
 * Renders a horizontal strip of video cards followed by a "more" tile. Both item types inflate the
 * same layout, and each bind switches which of two sub-views, the author/video block or the more
 * block, is visible. Type 0 fills the card with the video title and a rounded cover image. Type 1
 * shows only the more tile and reports taps on it through the adapter's child-click listener.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ShowVideoBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

public class HorientalVideoListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private Activity activity;
    private CommonPresenter commonPresenter;
    /**
     * Keeps the host activity and builds a CommonPresenter bound to it; calling this again
     * replaces both.
     */
    public void setActivity(Activity activity){
        this.activity=activity;
        commonPresenter=new CommonPresenter(activity);
    }
    /**
     * Both types share one layout, so a recycled holder may last have been bound as the other
     * kind; each fill method therefore sets both visibilities itself.
     */
    public HorientalVideoListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_main_home_list_horiental_video_scroll_more);
        addItemType(1, R.layout.item_main_home_list_horiental_video_scroll_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Items of type 0 or 1 are cast to ShowVideoBean; any other type value binds nothing.
        final int type = item.getItemType();
        switch (type) {
            case 0:
                fillItem(helper, (ShowVideoBean) item);
                break;
            case 1:
                fillItem1(helper, (ShowVideoBean) item);
                break;
        }
    }

    private void fillItem(BaseViewHolder helper, ShowVideoBean item) {
        RelativeLayout re_more = helper.getView(R.id.re_more);
        RelativeLayout rl_author = helper.getView(R.id.rl_author);
        // Hiding re_more here undoes a type 1 bind left on the same recycled view.
        re_more.setVisibility(View.GONE);
        rl_author.setVisibility(View.VISIBLE);
        ImageView img_video = helper.getView(R.id.img_video);
        TextView tv_video = helper.getView(R.id.tv_video);
        tv_video.setText(item.getTitle());
        // The cover is loaded through GlideUtil with a corner radius of 12.
        GlideUtil.withRounding(item.getVideoCover(),img_video,12);

    }

    private void fillItem1(BaseViewHolder helper, ShowVideoBean item) {
        RelativeLayout re_more = helper.getView(R.id.re_more);
        RelativeLayout rl_author = helper.getView(R.id.rl_author);
        rl_author.setVisibility(View.GONE);
        re_more.setVisibility(View.VISIBLE);

        // The tap reaches the adapter's child-click listener instead of a listener set on the
        // view.
        helper.addOnClickListener(R.id.re_more);
    }

}
