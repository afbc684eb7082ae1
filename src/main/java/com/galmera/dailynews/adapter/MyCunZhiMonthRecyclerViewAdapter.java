/*
 * Shows a list of strings, one per row, each inflated from item_country_cunzhi_month with its text
 * put in txt_month. RecyclerView calls onCreateViewHolder to build a row and onBindViewHolder to
 * fill it by position, and getItemCount takes its size from the same list the constructor
 * received.
 */
package com.galmera.dailynews.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmera.dailynews.R;

import java.util.List;

/**
 * 村志左侧的月份列表
 */
public class MyCunZhiMonthRecyclerViewAdapter extends RecyclerView.Adapter<MyCunZhiMonthRecyclerViewAdapter.ViewHolder> {
    /**
     * Kept by reference, so it must not be null: getItemCount calls size() on it without a check.
     */
    private List<String> list;

    public MyCunZhiMonthRecyclerViewAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_cunzhi_month, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_month.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_month;

        ViewHolder(View itemView) {
            super(itemView);
            txt_month = (TextView) itemView.findViewById(R.id.txt_month);
        }
    }
}
