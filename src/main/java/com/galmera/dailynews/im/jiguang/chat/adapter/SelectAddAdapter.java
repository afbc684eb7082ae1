/*
 * Backs the strip of selected avatars above a member picker. GroupAdapter calls setSelected with
 * the full current selection each time it changes. The adapter copies that selection into its own
 * list and redraws, and getView shows each member's photo or the default portrait.
 */
package com.galmera.dailynews.im.jiguang.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.model.Member;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 选人页顶部已选成员的头像横排
 */
public class SelectAddAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Owned list; setSelected copies into it, so later changes to the caller's list appear only
     * after the next call.
     */
    private final List<Member> mSelected = new ArrayList<>();

    public SelectAddAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole contents instead of merging, so unchecking a member in the picker also
     * removes its avatar here.
     */
    public void setSelected(List<Member> selected) {
        mSelected.clear();
        mSelected.addAll(selected);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSelected.size();
    }

    @Override
    public Object getItem(int position) {
        return mSelected.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse; a reused view gets its image replaced
        // below, so no earlier avatar remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_add, parent, false);
        }
        CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
        Member member = mSelected.get(position);
        if (StringUtil.isEmpty(member.getPhoto())) {
            avatar.setImageResource(R.drawable.rc_default_portrait);
        } else {
            GlideUtil.with(member.getPhoto(), avatar);
        }
        return convertView;
    }
}
