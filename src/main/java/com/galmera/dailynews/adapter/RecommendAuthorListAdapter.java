/*
 * Binds recommended-author entries, each a ShowUserBean, using one shared layout that has an
 * author card and a "more" panel. Type 0 shows the card with a follow button, and type 1 hides it
 * and shows the "more" panel, which opens the recommend-follow screen. setActivity must be called
 * before binding, because colour lookups, navigation and the CommonPresenter that sends follow
 * requests all depend on the stored activity.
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
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ShowUserBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * act 推荐作者列表适配器
 */

public class RecommendAuthorListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    private Activity activity;
    private CommonPresenter commonPresenter;
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.commonPresenter = new CommonPresenter(activity);
    }

    /**
     * Both types inflate the same layout, so each fill method sets the visibility of re_more and
     * rl_author itself; otherwise a recycled view could keep the other type's panel.
     */
    public RecommendAuthorListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_main_home_list_recommend_author_scroll_more);
        addItemType(1, R.layout.item_main_home_list_recommend_author_scroll_more);
    }



    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case 0:
                // Items of type 0 or 1 must be ShowUserBean instances, or the cast throws
                // ClassCastException.
                fillItem(helper, (ShowUserBean) item);
                break;
            case 1:
                fillItem1(helper, (ShowUserBean) item);
                break;
        }
    }

    private void fillItem(BaseViewHolder helper, final ShowUserBean item) {
        RelativeLayout re_more = helper.getView(R.id.re_more);
        RelativeLayout rl_author = helper.getView(R.id.rl_author);
        re_more.setVisibility(View.GONE);
        rl_author.setVisibility(View.VISIBLE);
        CircleImageView image_source = helper.getView(R.id.image_source);
        ImageView img_v = helper.getView(R.id.img_v);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        final TextView tv_follow = helper.getView(R.id.tv_follow);
        GlideUtil.with(item.getPhoto(),image_source);
        // The verification badge shows only when the user has non-empty identify info.
        if(StringUtils.isEmpty(item.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else{
            img_v.setVisibility(View.VISIBLE);
        }
        // A missing nickname or remark falls back to "未知" or "暂无简介".
        if(StringUtils.isEmpty(item.getNickName())){
            tv_name.setText("未知");
        }else{
            tv_name.setText(item.getNickName());
        }
        if(StringUtils.isEmpty(item.getRemarks())){
            tv_desc.setText("暂无简介");
        }else{
            tv_desc.setText(item.getRemarks());
        }
        // The button is reset to the unfollowed style on every bind. The item carries no follow
        // state here, and the view may be recycled from an author shown as followed.
        tv_follow.setText("关注");
        tv_follow.setTextColor(activity.getResources().getColor(R.color.white));
        tv_follow.setBackgroundResource(R.drawable.shape_4_radius_red);
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button changes to the followed style only inside success; nothing else here
                // restyles it, so on other outcomes it keeps the "关注" look.
                commonPresenter.followMe(item.getId(),item.getNickName(),new HttpResponeInterface(){

                    @Override
                    public void success() {
                        tv_follow.setText("已关注");
                        tv_follow.setTextColor(activity.getResources().getColor(R.color.black));
                        tv_follow.setBackgroundResource(R.drawable.shape_4_radius_border_white);
                    }
                });
            }
        });
    }

    private void fillItem1(BaseViewHolder helper, ShowUserBean item) {
        RelativeLayout re_more = helper.getView(R.id.re_more);
        RelativeLayout rl_author = helper.getView(R.id.rl_author);
        rl_author.setVisibility(View.GONE);
        re_more.setVisibility(View.VISIBLE);
        CircleImageView image_source = helper.getView(R.id.image_source);
        ImageView img_v = helper.getView(R.id.img_v);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        TextView tv_follow = helper.getView(R.id.tv_follow);
        // The author fields are bound here too, even though their card is hidden for this type.
        GlideUtil.with(item.getPhoto(),image_source);
        if(StringUtils.isEmpty(item.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else{
            img_v.setVisibility(View.VISIBLE);
        }
        if(StringUtils.isEmpty(item.getNickName())){
            tv_name.setText("未知");
        }else{
            tv_name.setText(item.getNickName());
        }
        if(StringUtils.isEmpty(item.getRemarks())){
            tv_desc.setText("暂无简介");
        }else{
            tv_desc.setText(item.getRemarks());
        }
        // Tapping the "more" panel opens the recommend-follow screen through the stored activity.
        re_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startRecommendFollowActivity(activity);
            }
        });

    }
}
