/*
 * Renders a ranked hot list: each row shows the title, a 1-based rank badge, an optional first
 * image, a one-line source/statistics summary and an image-count badge. BaseRecyclerAdapter asks
 * onCreate for a ViewHolder and then calls onBind with the row's position and data. onBind fills
 * the views and hands the summary line to refreshComment and the count badge to setImgNum. Rows
 * are recycled, so every view property set in onBind is set on both branches of its condition. The
 * Context passed to the constructor is used only to resolve colours while binding.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;

/**
 * 描   述：热榜列表
 */
public class HotListAdapter extends BaseRecyclerAdapter<Rows> {


    /**
     * Needed only to look up colour resources in onBind.
     */
    private Context context;

    public HotListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_list_left_text_right_1_image, parent, false);//false说这不要绑定,返回viewHolder。
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Rows data, ArrayList<Rows> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;

         holder.text_title.setText(data.getTitle());

         // Positions 0, 1 and 2 get the filled red badge with white text. Other rows restore the
         // background captured in the ViewHolder, so a recycled view that once showed a top-3 rank
         // does not keep the red fill.
         if(RealPosition<3){
             holder.tv_order.setBackgroundResource(R.drawable.shape_button_red);
             holder.tv_order.setTextColor(context.getResources().getColor(R.color.white_));
         }else {
             holder.tv_order.setBackgroundDrawable(holder.orderBackground);
             holder.tv_order.setTextColor(context.getResources().getColor(R.color.red));
         }

         // The rank is 1-based, so position 0 shows "1" and position 9 shows "10".
         holder.tv_order.setText((RealPosition + 1) + "");

        // The value is a comma-separated list of image addresses, and only the first is loaded;
        // for example, "a.jpg,b.jpg" loads a.jpg.
        String filePath = data.getTitleFilePath();
        // A null or empty path hides both the image and its container, so a recycled row does not
        // keep an old picture.
        if (TextUtils.isEmpty(filePath)) {
            holder.image_view.setVisibility(View.GONE);
            holder.rl_view.setVisibility(View.GONE);
        } else {
            holder.image_view.setVisibility(View.VISIBLE);
            holder.rl_view.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(filePath)) {
                String[] urls = filePath.split(",");
                int len = urls.length;
                // A path made only of commas, such as ",", splits into an empty array, and this
                // check then skips the load.
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]),holder.image_view);
                }
            }
        }

        refreshComment(holder.text_source, data);
        setImgNum(holder.ll_num, holder.tv_num, data);

    }

    /**
     * 是否显示头条图以后3图的图标
     *
     * @param ll_num
     * @param tv_num
     * @param n
     */
    private void setImgNum(LinearLayout ll_num, TextView tv_num, Rows n) {
        // The badge shows only for more than one image; 3 shows "3图", while 0 or 1 hides the whole
        // badge layout.
        if (n.getImgNum() > 1) {
            ll_num.setVisibility(View.VISIBLE);
            tv_num.setText(n.getImgNum() + "图");
        } else {
            ll_num.setVisibility(View.GONE);
        }
    }



    /**
     * 刷新 评论acty_state，评论
     *
     * @param text_source
     * @param n
     */
    private void refreshComment(TextView text_source, Rows n) {
        // The text is built in stages: an author or source prefix, then either the limit text or a
        // statistic with the time, then the activity state. Timestamp text is then stripped for
        // pinned items and for old posts.
        String info = "";
        // The literal string "null" counts as no author, and the data source is used instead.
        if (!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
            info = n.getCreateUser() + "  ";
        } else if (!StringUtils.isEmpty(n.getDataSource())) {
            info = n.getDataSource() + "  ";
        }
        //限制内容，显示限制信息
        if (StringUtils.isEmpty(n.getShowLimit())) {
            // Without behaviour data, only the relative publish time is shown.
            if (n.getContentBehavior() == null) {
                info += DateUtil.getTimestampString(n.getPublishTime());
            } else {
                // When DateUtil.getMinites returns true for the publish time, the counts are
                // skipped and only the time is shown.
                if (DateUtil.getMinites(n.getPublishTime())) {
                    info += DateUtil.getTimestampString(n.getPublishTime());
                } else {
                    // The first matching rule wins: 20 or more comments, then 50 or more likes,
                    // then no browse count (time only), then the browse count. For example, 25
                    // comments and 80 likes show the comment count, and 10 comments and 60 likes
                    // show the like count.
                    if (n.getContentBehavior().getCommentCount() >= 20) {
                        info += CountUtil.judge(n.getContentBehavior().getCommentCount()) + "评论  " + DateUtil.getTimestampString(n.getPublishTime());
                    } else if (n.getContentBehavior().getAgreeWithCount() >= 50) {
                        info += CountUtil.judge(n.getContentBehavior().getAgreeWithCount()) + "点赞  " + DateUtil.getTimestampString(n.getPublishTime());
                    } else if (n.getContentBehavior().getBrowseCount() == 0) {
                        info += DateUtil.getTimestampString(n.getPublishTime());
                    } else {
                        info += CountUtil.judge(n.getContentBehavior().getBrowseCount()) + "浏览  " + DateUtil.getTimestampString(n.getPublishTime());
                    }
                }
            }
        } else {
            // A non-empty limit message replaces both the statistics and the time.
            info += n.getShowLimit();
        }
        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += "  " + n.getActyStateName();
        }

        //置顶
        if ("1".equalsIgnoreCase(n.getIsTop())) {
            // For a pinned item ("1"), the timestamp text is removed by string replacement, so it
            // must match what getTimestampString returned when info was built.
            info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
        }

        //超过3天，不显示时间
        if (DateUtil.getTimestampString(n.getPublishTime()).contains("天前")) {
            // Strips the suffix to leave the day count. "5天前" leaves 5, which is more than 3, so
            // the time is removed; "2天前" keeps it. If the remainder is not a plain integer,
            // parseInt throws.
            String dateNum = DateUtil.getTimestampString(n.getPublishTime()).replace("天前", "");
            if (!StringUtils.isEmpty(dateNum) && (Integer.parseInt(dateNum) > 3)) {
                info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
            }
        } else if (DateUtil.getTimestampString(n.getPublishTime()).contains("月")) {
            // Any timestamp written in month form is always removed.
            info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
        }

        if (info == null)
            info = "";
        // The text is parsed as HTML, so markup in the author, source or limit text is rendered
        // rather than shown literally.
        text_source.setText(Html.fromHtml(info));
    }


    /**
     * Looks up the child views once per inflated row.
     */
    class ViewHolder extends BaseRecyclerAdapter.Holder {

        TextView text_title,tv_order;
        Drawable orderBackground;
        TextView text_source;
        ImageView image_view;
        RelativeLayout rl_view;
        LinearLayout ll_num;
        TextView tv_num;

        public ViewHolder(View view) {
            super(view);
            text_title = (TextView) view.findViewById(R.id.text_title);
            tv_order = (TextView) view.findViewById(R.id.tv_order);
            // Captured before any bind changes it, so onBind can restore the layout's own badge
            // background for ranks after 3.
            orderBackground = tv_order.getBackground();
            text_source = (TextView) view.findViewById(R.id.text_source);
            image_view = (ImageView) view.findViewById(R.id.image_view);
            rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
            ll_num = (LinearLayout) view.findViewById(R.id.ll_num);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
        }
    }

}
