/*
 * Binds a horizontal row of recommended videos where each entry is a ShowVideoBean: type 0 shows a
 * video card with its title and rounded cover, and type 1 shows a "more" tile. Both types share
 * one layout and differ only in which of its two panels is visible, so the two fill methods toggle
 * re_more and rl_author in opposite directions.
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

public class RecommendVideoListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private Activity activity;
    private CommonPresenter commonPresenter;


    /**
     * Builds a new CommonPresenter for the given activity on each call, replacing any earlier one.
     */
    public void setActivity(Activity act) {
        this.activity = act;
        commonPresenter = new CommonPresenter(act);

    }

    public RecommendVideoListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        // Types 0 and 1 map to the same layout, and convert picks the visible panel by type; items
        // of any other type are left unbound.
        addItemType(0, R.layout.item_main_home_list_recommend_video_scroll_more);
        addItemType(1, R.layout.item_main_home_list_recommend_video_scroll_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case 0:
                //视频
                fillItem(helper, (ShowVideoBean) item);
                break;
            case 1:
                //更多
                fillItem1(helper, (ShowVideoBean) item);
                break;
        }
    }


    /**
     * item 视频
     */
    private void fillItem(BaseViewHolder helper, ShowVideoBean item) {
        RelativeLayout re_more = helper.getView(R.id.re_more);
        RelativeLayout rl_author = helper.getView(R.id.rl_author);
        re_more.setVisibility(View.GONE);
        rl_author.setVisibility(View.VISIBLE);
        ImageView img_video = helper.getView(R.id.img_video);
        TextView tv_video = helper.getView(R.id.tv_video);
        tv_video.setText(item.getTitle());
        // The 12 is the corner rounding passed to GlideUtil.withRounding for the cover.
        GlideUtil.withRounding(item.getVideoCover(), img_video, 12);
    }


    private void fillItem1(BaseViewHolder holder, ShowVideoBean item) {
        RelativeLayout re_more = holder.getView(R.id.re_more);
        RelativeLayout rl_author = holder.getView(R.id.rl_author);
        rl_author.setVisibility(View.GONE);
        re_more.setVisibility(View.VISIBLE);
        // Registers re_more as a child click, so taps on the more tile reach the adapter's
        // item-child click listener rather than its item click listener.
        holder.addOnClickListener(R.id.re_more);
    }

}
