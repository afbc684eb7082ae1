/*
 * Binds home-screen entities of item type 52 into rows that show a title over an inline video
 * player, and asks subclasses for more data as the list nears its end. convert fills only rows
 * whose type is 52, casting them to Rows. onBindViewHolder calls lazyRefresh when the
 * third-from-last position is bound.
 */
package com.galmera.dailynews.tvnews.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.List;

/**
 * 电视首页横向滑动的视频列表（item 类型 52），点视频进详情
 */
public abstract class TvVideoAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    public TvVideoAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        // Type 52 is the only item type given a layout here.
        addItemType(52, R.layout.item_tv_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        if (item.getItemType() == 52) {
            fillItem(helper, (Rows) item);
        }
    }

    private void fillItem(BaseViewHolder helper, Rows item) {
        uiStandardGSYVideoPlayer videoPlayer = (uiStandardGSYVideoPlayer) helper.getView(R.id.video_player);
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //设置预览图
        if (TextUtils.isEmpty(item.getVideoCover())) {
            // A failure loading the bundled placeholder is swallowed so the rest of the row still
            // binds.
            try {
                videoPlayer.loadCoverImage("file:///android_asset/pic_empty.png");
            } catch (Exception e) {

            }
        } else {
            videoPlayer.loadCoverImage(item.getVideoCover());
        }
        //视频地址
        final String videoUrl = item.getTitlefilepath();
        if (!TextUtils.isEmpty(videoUrl)) {
            // The flag asks the player to cache while it plays; the title is left empty.
            videoPlayer.setUp(videoUrl, true, "");
        }
        // 点视频进详情
        helper.addOnClickListener(R.id.video_player);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Example: with 20 items this fires when position 17 binds; with fewer than 3 items it
        // never fires, and binding position 17 again fires it again.
        if (position == mData.size() - 3) {
            lazyRefresh();
        }
    }

    /**
     * Can be called more than once for the same list size, because rebinding that row calls it
     * again.
     */
    public abstract void lazyRefresh();
}
