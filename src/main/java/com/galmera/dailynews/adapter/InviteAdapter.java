/*
 * Binds invitation ranking and detail rows built from LiveArticle items across three layouts. Type
 * 0 rows get the header fields: remarks as title, update time, avatar, user name and a follow
 * button styled by followedByMe and the current theme colour. Type 2 rows reuse that header
 * binding, then load up to three images from a comma-separated path string. Type 1 rows get their
 * layout with no data bound. Colours and drawables come from the activity given to setActivity.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.video.entity.LiveArticleEntity.LiveArticle;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.List;

public class InviteAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private Activity activity;

    /**
     * Must be set before binding, because the follow button's colours and drawables come from this
     * activity's resources.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public InviteAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_invite_rank);
        addItemType(1, R.layout.item_invite_title);
        addItemType(2, R.layout.item_invite_detail);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        final int type = item.getItemType();
        // Type 1 has no case, so title rows keep their inflated content.
        switch (type) {
            case 0:
                fillItem0(helper, (LiveArticle) item);
                break;
            case 2:
                fillItem2(helper, (LiveArticle) item);
                break;

        }
    }

    private void fillItem0(BaseViewHolder helper, LiveArticle n) {
        TextView view  = helper.getView(R.id.txt_title1);
        TextView view1 = helper.getView(R.id.txt_title2);
        TextView view2 = helper.getView(R.id.txt_title3);
        TextView view3 = helper.getView(R.id.txt_data1);
        TextView view4 = helper.getView(R.id.txt_data2);
        TextView view5 = helper.getView(R.id.txt_data3);
        ImageView view6 = helper.getView(R.id.img);
        TextView text_title = helper.getView(R.id.text_title);
        text_title.setText(n.getRemarks());
        TextView text_hour = helper.getView(R.id.text_hour);
        // The label shows the update date after DateUtil.getTimestampString formats it.
        text_hour.setText(DateUtil.getTimestampString(n.getUpdateDate()));
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        GlideUtil.with(n.getHeadImageUrl(),icon_head);
        TextView text_username = helper.getView(R.id.text_username);
        text_username.setText(n.getUserName());
        TextView btn_follow = helper.getView(R.id.btn_follow);
        // Follow taps are reported through the adapter's child-click listener.
        helper.addOnClickListener(R.id.btn_follow);
        // A value of 1 shows "已关注" in black on a white bordered shape. Any other value shows "关注"
        // in white on a fill in the theme colour.
        if(n.getFollowedByMe()==1){
            btn_follow.setText("已关注");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.black));
            btn_follow.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        }else {
            btn_follow.setText("关注");
            btn_follow.setTextColor(activity.getResources().getColor(R.color.item_white));
            // mutate() gives this button its own drawable state, so recolouring it does not change
            // other views that share the same background resource. The cast requires the
            // background to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) btn_follow.getBackground().mutate();
            // currThemeColor is used as a colour resource id.
            drawable.setColor(activity.getResources().getColor(ColorUiUtil.currThemeColor));
        }

    }

    private void fillItem2(BaseViewHolder helper, LiveArticle n) {
        TextView view = helper.getView(R.id.txt_date);
        TextView view1 = helper.getView(R.id.txt_name);
        TextView view2 = helper.getView(R.id.txt_come);

        // The detail layout must contain the views fillItem0 sets, because the header is filled
        // through it.
        fillItem0(helper, n);
        helper.addOnClickListener(R.id.img1);
        helper.addOnClickListener(R.id.img2);
        helper.addOnClickListener(R.id.img3);
        ImageView img1= helper.getView(R.id.img1);
        ImageView img2= helper.getView(R.id.img2);
        ImageView img3= helper.getView(R.id.img3);
        // The paths are split on commas; for example, "a.jpg,b.jpg" gives length 2, so img1 and
        // img2 load and img3 is hidden.
        String[] urls = n.getTitleFilePath().split(",");
        int len = urls.length;
        if(len>0){
            GlideUtil.with(UriUtil.checkUri(urls[0]),img1);
        }
        if(len>1){
            GlideUtil.with(UriUtil.checkUri(urls[1]),img2);
        }
        if(len>2){
            GlideUtil.with(UriUtil.checkUri(urls[2]),img3);
            img3.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the third slot's space, so the row keeps the same layout when only
            // one or two images exist.
            img3.setVisibility(View.INVISIBLE);
        }
    }
}
