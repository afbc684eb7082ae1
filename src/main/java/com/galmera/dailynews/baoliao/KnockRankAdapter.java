/*
 * Binds each RankEntity to one row of the adapter_knock_rank layout, showing the person's name and
 * amount. It is abstract, so each user supplies the remaining abstract method, as
 * KnockRankActivity does.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.baserecycler.BaseRecyclerViewAdapter;
import com.galmera.dailynews.baserecycler.RecyclerViewHolder;

import java.util.List;

public abstract class KnockRankAdapter extends BaseRecyclerViewAdapter<RankEntity> {
    public KnockRankAdapter(Context mContext, List<RankEntity> mData ) {
        super(mContext, mData, R.layout.adapter_knock_rank);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, RankEntity bean, int position) {
        TextView tv_name=(TextView) holder.getView(R.id.tv_name);
        tv_name.setText((bean).getKoPerson());
        TextView tv_money=(TextView) holder.getView(R.id.tv_money);
        tv_money.setText((bean).getKoMoney());

    }
}
