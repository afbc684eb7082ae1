/*
 * Binds a grid of group members for the settings and member screens. Two marker items with ids
 * "add" and "del" appear as a "+" or "-" tile instead of an avatar. Every other item shows its
 * photo, or the default portrait, and its nickname, or "未知" when the nickname is empty.
 */
package com.galmera.dailynews.im.jiguang.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.model.Member;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 群设置、群成员页的成员头像网格；id 为 "add"、"del" 的两项显示加号、减号
 */
public class GroupSetAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    public GroupSetAdapter(List<HomeMultiItemEntity> data) {
        super(R.layout.item_group_set_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        Member member = (Member) item;
        CircleImageView iv_avatar = helper.getView(R.id.iv_avatar);
        TextView tv_oper = helper.getView(R.id.tv_oper);
        TextView tv_name = helper.getView(R.id.tv_name);
        // Both branches set the visibility of both views and the name text because rows are
        // reused; a marker row recycled for a member must get its avatar back.
        if ("add".equals(member.getId()) || "del".equals(member.getId())) {
            // INVISIBLE rather than GONE keeps the avatar's space, so marker tiles stay the same
            // size as member tiles.
            iv_avatar.setVisibility(View.INVISIBLE);
            tv_oper.setVisibility(View.VISIBLE);
            tv_oper.setText("add".equals(member.getId()) ? "+" : "-");
            tv_name.setText("");
        } else {
            iv_avatar.setVisibility(View.VISIBLE);
            tv_oper.setVisibility(View.GONE);
            if (StringUtil.isEmpty(member.getPhoto())) {
                iv_avatar.setImageResource(R.drawable.rc_default_portrait);
            } else {
                GlideUtil.with(member.getPhoto(), iv_avatar);
            }
            tv_name.setText(StringUtil.isEmpty(member.getNickName()) ? "未知" : member.getNickName());
        }
    }
}
