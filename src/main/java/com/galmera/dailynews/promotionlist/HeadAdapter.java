/*
 * Binds HeadBody items into R.layout.adapter_invite_rank rows, each showing a title and a number
 * for three periods: total, month and week. On every bind all three medal icons are hidden first.
 * After that, only the item at position 0 can show medals, for numbers 1 to 3, and only the item
 * at position 2 replaces its texts with a gap-to-previous message; other positions keep the plain
 * titles and numbers. At those two positions the numbers are parsed with Integer.parseInt, so they
 * must be integer strings or binding throws NumberFormatException.
 */
package com.galmera.dailynews.promotionlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.baserecycler.BaseRecyclerViewAdapter;
import com.galmera.dailynews.baserecycler.RecyclerViewHolder;
import com.galmera.dailynews.promotionlist.entity.HeadBody;

import java.util.List;

/**
 * 邀请排行
 *
 */
public abstract class HeadAdapter extends BaseRecyclerViewAdapter<HeadBody> {
    public HeadAdapter(Context context, List<HeadBody> listDatas) {
        super(context, listDatas, R.layout.adapter_invite_rank);
    }

    /**
     * Numbers 1, 2 and 3 each show a medal image. Any other number hides the icon with INVISIBLE,
     * so its space in the layout is kept.
     */
    private void setMedal(int rankIng, ImageView iv_medal) {
        if (rankIng == 1) {
            iv_medal.setVisibility(View.VISIBLE);
            iv_medal.setBackgroundResource(R.mipmap.icon_first);
        } else if (rankIng == 2) {
            iv_medal.setVisibility(View.VISIBLE);
            iv_medal.setBackgroundResource(R.mipmap.icon_third);
        } else if (rankIng == 3) {
            iv_medal.setVisibility(View.VISIBLE);
            iv_medal.setBackgroundResource(R.mipmap.icon_second);
        } else {
            //隐藏奖牌图标
            iv_medal.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * A value of 0 shows the congratulation text in bold with color_f on both views. Any other
     * value shows the gap: for example, 5 gives "离上一名还差" and "5人".
     */
    private void setMedalStr(int rankIng, TextView tv_rank, TextView tv_ranknum) {
        if (rankIng == 0) {
            tv_rank.setText("恭喜你");
            tv_ranknum.setText("获得了冠军!");
            tv_rank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_rank.setTextColor(mContext.getResources().getColor(R.color.color_f));
            tv_ranknum.setTextColor(mContext.getResources().getColor(R.color.color_f));
        } else {
            tv_rank.setText("离上一名还差");
            tv_ranknum.setText(rankIng + "人");
        }
    }

    /**
     * The medal icons are hidden on every bind before the position checks, so a recycled row that
     * was once at position 0 does not keep its medals.
     */
    @Override
    protected void onBindData(RecyclerViewHolder holder, HeadBody bean, int position) {
        //排行 //排名
        ((TextView) holder.getView(R.id.tv_rank)).setText(""+bean.getTotleTitle());
        ((TextView) holder.getView(R.id.tv_ranknum)).setText(""+bean.getTotleNumber());

        ((TextView) holder.getView(R.id.tv_rank_mouth)).setText(""+bean.getMouthTitle());
        ((TextView) holder.getView(R.id.tv_ranknum_mouth)).setText(""+bean.getMouthNumber());

        ((TextView) holder.getView(R.id.tv_rank_week)).setText(""+bean.getWeekTitle());
        ((TextView) holder.getView(R.id.tv_ranknum_week)).setText(""+bean.getWeekNumber());

        //设置隐藏图标
        ((ImageView) holder.getView(R.id.iv_medal)).setVisibility(View.INVISIBLE);
        ((ImageView) holder.getView(R.id.iv_medal_mouth)).setVisibility(View.INVISIBLE);
        ((ImageView) holder.getView(R.id.iv_medal_week)).setVisibility(View.INVISIBLE);

        //排名 //头部item
        if (position == 0) {
            // Each period's number decides its own icon; for example, total 1, month 4 and week 2
            // show medals for total and week only.
            setMedal(Integer.parseInt(bean.getTotleNumber()), (ImageView) holder.getView(R.id.iv_medal));
            setMedal(Integer.parseInt(bean.getMouthNumber()), (ImageView) holder.getView(R.id.iv_medal_mouth));
            setMedal(Integer.parseInt(bean.getWeekNumber()), (ImageView) holder.getView(R.id.iv_medal_week));
        }

        //第三项：与上一名的差距
        if (position == 2) {
            // At position 2 each number is treated as the gap to the rank above and overwrites the
            // texts set earlier; 0 gives the champion message instead.
            setMedalStr(Integer.parseInt(bean.getTotleNumber()), (TextView) holder.getView(R.id.tv_rank), (TextView) holder.getView(R.id.tv_ranknum));
            setMedalStr(Integer.parseInt(bean.getMouthNumber()), (TextView) holder.getView(R.id.tv_rank_mouth), (TextView) holder.getView(R.id.tv_ranknum_mouth));
            setMedalStr(Integer.parseInt(bean.getWeekNumber()), (TextView) holder.getView(R.id.tv_rank_week), (TextView) holder.getView(R.id.tv_ranknum_week));
        }
    }
}
