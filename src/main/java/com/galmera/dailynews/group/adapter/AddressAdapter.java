/*
 * Shows the friend list in a RecyclerView, one row per AddressInfoBean with an avatar and a name.
 * setData replaces the list wholesale and redraws every row, and getData returns the live list,
 * not a copy. Taps and long presses are passed to the listener only as positions, so opening a
 * chat or removing a friend is left to the owner.
 */
package com.galmera.dailynews.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.entity.AddressInfoBean;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 通讯录（好友列表）：点击聊天，长按移除
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    private final Context mContext;
    private final OnItemClickListener mListener;
    /**
     * Starts as an empty list rather than null. setData can still set null, and getItemCount then
     * reports zero rows.
     */
    private List<AddressInfoBean> mData = new ArrayList<>();

    public AddressAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public List<AddressInfoBean> getData() {
        return mData;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up after the next
     * notify.
     */
    public void setData(List<AddressInfoBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AddressInfoBean bean = mData.get(position);
        // A blank name shows a placeholder instead of leaving the row empty.
        holder.tv_name.setText(StringUtils.isEmpty(bean.getFriendName()) ? "未知" : bean.getFriendName());
        if (StringUtils.isEmpty(bean.getFriendPhoto())) {
            // The default portrait also replaces whatever image a recycled holder showed before.
            holder.iv_avatar.setImageResource(R.drawable.rc_default_portrait);
        } else {
            GlideUtil.with(bean.getFriendPhoto(), holder.iv_avatar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so it reflects
                // inserts and removals made since the row was bound.
                mListener.onclick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongClick(holder.getAdapterPosition());
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_name;

        ViewHolder(View view) {
            super(view);
            iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onclick(int position);

        void onLongClick(int position);
    }
}
