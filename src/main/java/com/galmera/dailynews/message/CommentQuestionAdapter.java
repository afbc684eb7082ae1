/*
 * Lists the quick questions a customer-service message offers, one numbered title per row in a
 * reused item layout; a null list shows as empty.
 */
package com.galmera.dailynews.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmera.dailynews.R;

import java.util.List;

/**
 * 在线客服给出的快捷问题列表，点一条即问这个问题
 */
public class CommentQuestionAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatMsgEntity.DataListBean> list;

    public CommentQuestionAdapter(Context context, List<ChatMsgEntity.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means getView and getItem are never asked for a row of it.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_title, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText((position + 1) + ". " + list.get(position).getTitle());
        return convertView;
    }
}
