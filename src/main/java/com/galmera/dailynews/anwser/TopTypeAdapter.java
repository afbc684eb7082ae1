/*
 * Shows TopTypeEntity items as clickable labels, each showing the entity's service name, and
 * forwards taps by index to a listener the caller can set. Rows are inflated from item_top_type in
 * onCreateViewHolder and filled in onBindViewHolder, which also attaches the click handler to the
 * label's text view.
 */
package com.galmera.dailynews.anwser;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmera.dailynews.R;

import java.util.List;

/**
 * 个人回答列表顶部的横向分类
 */
public class TopTypeAdapter extends RecyclerView.Adapter<TopTypeAdapter.ViewHolder> {
    private List<TopTypeEntity> mTypeList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_type;

        public ViewHolder(View view) {
            super(view);
            txt_type = (TextView) view.findViewById(R.id.txt_type);
        }
    }

    public TopTypeAdapter(List<TopTypeEntity> typeList) {
        mTypeList = typeList;
    }

    @Override
    public TopTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_type, parent, false);
        return new TopTypeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopTypeAdapter.ViewHolder holder, final int position) {
        holder.txt_type.setText(mTypeList.get(position).getServiceName());
        holder.txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reports the position captured when this row was bound, so it indexes
                    // mTypeList as it was at that bind. The listener field is read on each tap, so
                    // it may be set after binding.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mTypeList == null ? 0 : mTypeList.size();
    }
}
