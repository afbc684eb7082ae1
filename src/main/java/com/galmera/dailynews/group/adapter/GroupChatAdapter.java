/*
 * Renders the group list with BaseQuickAdapter, casting each HomeMultiItemEntity to
 * GroupInfoEntity.GroupData, so only group items may be put in its data. For each group it sets
 * the photo or a default icon, the name, the subtitle and the last time. It shows the unread count
 * from the attached JMessage conversation. Groups not yet joined get a join label colored by the
 * current theme. setContext must be called before any unjoined group is bound, because the label
 * color is resolved through that context.
 */
package com.galmera.dailynews.group.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.entity.GroupInfoEntity;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 群聊列表：群头像、群名、最后一条消息和时间、未读数；未加入的群显示“加入”
 */
public class GroupChatAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private Context context;

    public GroupChatAdapter(List<HomeMultiItemEntity> data) {
        super(R.layout.item_group_chat, data);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // This cast fails for any item that is not a GroupData.
        GroupInfoEntity.GroupData group = (GroupInfoEntity.GroupData) item;
        ImageView iv_group = helper.getView(R.id.iv_group);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_sub = helper.getView(R.id.tv_sub);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_unread = helper.getView(R.id.tv_unread);
        TextView tv_join = helper.getView(R.id.tv_join);

        if (StringUtils.isEmpty(group.getPhoto())) {
            iv_group.setImageResource(R.drawable.jmui_head_icon);
        } else {
            GlideUtil.withGroup(group.getPhoto(), iv_group);
        }
        tv_name.setText(group.getName());
        // A missing subtitle or time is set to empty text, so a recycled row never keeps the
        // previous group's text.
        tv_sub.setText(StringUtils.isEmpty(group.getSubTitle()) ? "" : group.getSubTitle());
        tv_time.setText(StringUtils.isEmpty(group.getLastTime()) ? "" : group.getLastTime());

        Conversation conversation = group.getConversation();
        // A group with no conversation counts as zero unread, which hides the badge.
        int unread = conversation == null ? 0 : conversation.getUnReadMsgCnt();
        if (unread > 0) {
            tv_unread.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 120 shows "99+", while 99 shows "99".
            tv_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            tv_unread.setVisibility(View.GONE);
        }
        // Only a value of 1 counts as joined; any other value shows the join label.
        if (group.getHasJoined() == 1) {
            tv_join.setVisibility(View.GONE);
        } else {
            tv_join.setVisibility(View.VISIBLE);
            tv_join.setTextColor(context.getResources().getColor(themeColor()));
        }
    }

    // “加入”用主题色
    private int themeColor() {
        // The theme is read on every bind, so a theme change appears on the next redraw. A value
        // of 0, or any value outside 1 to 3, falls back to the primary text color.
        switch (PreferenceHelper.getInt("theme", 0)) {
            case 1:
                return R.color.color_theme_blue_text;
            case 2:
                return R.color.color_theme_green_text;
            case 3:
                return R.color.color_theme_orange_text;
            default:
                return R.color.colorPrimary_text;
        }
    }
}
