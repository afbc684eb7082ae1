/*
 * Binds a multi-type RecyclerView adapter over comment-like entries. Three view types are
 * registered with layouts. convert fills types 0 and 1 from LiveVideoCommentBean: type 0 is a
 * one-line "title: text" row that can be restyled for full-screen live playback, and type 1 is a
 * row with avatar, title, text and creation date.
 */
package com.galmera.dailynews.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    public CommentListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_main_home_video_comments);
        addItemType(1, R.layout.item_imroom);
        addItemType(2, R.layout.item_live_room);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeMultiItemEntity item) {
        // Items of types 0 and 1 must be LiveVideoCommentBean instances, or the casts below throw
        // ClassCastException.
        int type = item.getItemType();
        switch (type) {
            case 0:
                fillItem(baseViewHolder, (LiveVideoCommentBean) item);
                break;
            case 1:
                fillItem1(baseViewHolder, (LiveVideoCommentBean) item);
                break;
        }
    }
    private void fillItem(BaseViewHolder helper, LiveVideoCommentBean item) {
        TextView text_title=helper.getView(R.id.text_title);
        TextView text_comments=helper.getView(R.id.text_comments);
        // The colon makes the title read as a speaker label in front of the text from
        // getStartTimeStr.
        text_title.setText(item.getTitle()+":");
        text_comments.setText(item.getStartTimeStr());
        RelativeLayout root=helper.getView(R.id.rootview);
        // In full-screen live mode the row sits over the video, so the background is made
        // transparent and both texts become white with a black shadow to stay readable.
        if(item.isFullLiving()){
            root.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
            text_title.setTextColor(App.getInstance().getResources().getColor(R.color.white));
            text_comments.setTextColor(App.getInstance().getResources().getColor(R.color.white));
            // Shadow of radius 10 offset 5 px right and 5 px down.
            text_comments.setShadowLayer(10F, 5F, 5F, App.getInstance().getResources().getColor(R.color.black));
            text_title.setShadowLayer(10F, 5F, 5F, App.getInstance().getResources().getColor(R.color.black));
        }
    }
    private void fillItem1(BaseViewHolder helper, LiveVideoCommentBean item) {
        CircleImageView image_portrait=helper.getView(R.id.image_portrait);
        TextView text_title=helper.getView(R.id.text_title);
        TextView text_comments=helper.getView(R.id.text_comments);
        TextView text_time=helper.getView(R.id.text_time);
        text_title.setText(item.getTitle());
        text_comments.setText(item.getStartTimeStr());
        text_time.setText(item.getCreateDate());

        // The same local drawable serves as both the loading placeholder and the fallback when the
        // avatar URL fails to load.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.aag)
                .error(R.mipmap.aag);

        Glide.with(image_portrait.getContext())
                .load(item.getHeadUrl())
                .apply(requestOptions)
                .into(image_portrait);

    }
}
