/*
 * Shows second-level menu entries as a pop-up list, one name per row from MenuEntity.OneMenu
 * items; a null list yields no rows.
 */
package com.galmera.dailynews.poplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.MenuEntity;

import java.util.List;

/**
 * 底部菜单的二级菜单弹窗列表
 */
public class PopListAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied, so the adapter reflects changes to it after
     * notifyDataSetChanged.
     */
    private List<MenuEntity.OneMenu> list;
    private Context context;

    public PopListAdapter(List<MenuEntity.OneMenu> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and reused. The name is set on every call, so a recycled row
        // never keeps old text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, parent, false);
        }
        TextView tv_pop_name = (TextView) convertView.findViewById(R.id.tv_pop_name);
        tv_pop_name.setText(list.get(position).getName());
        return convertView;
    }
}
