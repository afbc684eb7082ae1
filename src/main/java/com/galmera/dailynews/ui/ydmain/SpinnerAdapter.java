/*
 * Adapts a list of BusinessBean entries to a dropdown, showing each entry's getB_name in the text
 * view of item_spinner. getView reuses convertView and keeps the TextView in a ViewHolder tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.BusinessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描   述：下拉框（样式选择）
 */
public class SpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<BusinessBean> dataList = new ArrayList<>();

    public SpinnerAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<BusinessBean> dataList) {
        // Replaces the list reference without copying it and without calling notifyDataSetChanged;
        // a null list makes getCount report 0.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(dataList.get(position).getB_name());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }
}
