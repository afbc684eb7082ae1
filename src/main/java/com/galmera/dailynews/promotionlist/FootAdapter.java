/*
 * Binds each FootBody of an invitation list into an R.layout.item_invite_detail row showing the
 * sharer's name, the creation date and how the person joined. The class is abstract, so it can
 * only be used through a subclass.
 */
package com.galmera.dailynews.promotionlist;

import android.content.Context;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.baserecycler.BaseRecyclerViewAdapter;
import com.galmera.dailynews.baserecycler.RecyclerViewHolder;
import com.galmera.dailynews.promotionlist.entity.FootBody;
import com.galmera.dailynews.util.StringUtils;

import java.util.List;

/**
 * 加入脚部的适配器
 *
 */
public abstract class FootAdapter extends BaseRecyclerViewAdapter<FootBody> {

    public FootAdapter(Context context, List<FootBody> listDatas) {
        super(context, listDatas, R.layout.item_invite_detail);
    }

    /**
     * A name that StringUtils.isEmpty reports as empty is shown as an empty string, and the date
     * is shown exactly as received.
     */
    @Override
    protected void onBindData(RecyclerViewHolder holder, FootBody bean, int position) {
        ((TextView) holder.getView(R.id.txt_name)).setText(StringUtils.isEmpty(bean.getSharedUserName())? "":""+bean.getSharedUserName());
        ((TextView) holder.getView(R.id.txt_date)).setText(bean.getCreateDate());

        // The type code picks the source label: 1 means scan, 2 phone number and 3 invitation
        // code. Any other value, including 0, shows "未知".
        if(bean.getType()==1){
            ((TextView) holder.getView(R.id.txt_come)).setText("扫码");
        }else if(bean.getType()==2){
            ((TextView) holder.getView(R.id.txt_come)).setText("手机号");
        }else if(bean.getType()==3){
            ((TextView) holder.getView(R.id.txt_come)).setText("邀请码");
        }else{
            ((TextView) holder.getView(R.id.txt_come)).setText("未知");
        }
    }
}
