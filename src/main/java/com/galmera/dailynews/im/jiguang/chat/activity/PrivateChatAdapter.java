/*
 * Renders the PrivateChatActivity message list as rows keyed by item type. Type 0 is a plain
 * notice, 1 is a message by the current user, and 2 is a message from the other user. The
 * constructor maps each type to a layout, and convert casts items of these types to
 * PrivateChatListBean and passes them to the matching fill method. Sent and received rows fill in
 * text, avatar and an optional timestamp the same way; only sent rows also take a bubble colour
 * from the stored theme.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.ImageLoader;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.database.PrivateChatListBean;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.im.jiguang.chat.utils.SimpleCommonUtils;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.List;

/**
 * 私聊消息列表适配器：提示、发送（右边）、接收（左边）三种条目
 */

public class PrivateChatAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    /**
     * The item types must match the ones PrivateChatActivity.initData assigns: 0, 1 and 2.
     */
    public PrivateChatAdapter(List<HomeMultiItemEntity> data) {
        super(data);

        addItemType(0, R.layout.item_private_chat_notifi_text);// 提示
        addItemType(1, R.layout.jmui_chat_item_send_text);// 右边
        addItemType(2, R.layout.jmui_chat_item_receive_text);// 左边
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity i) {
        int itemType = i.getItemType();
        Log.i("tag", itemType + "");
        // Type -5, like any type other than 0, 1 or 2, is left unfilled. The casts assume each
        // item of those three types is a PrivateChatListBean.
        if (itemType != -5) {
            if (itemType == 0) {
                fillItem0(helper, (PrivateChatListBean) i);
            }
            if (itemType == 1) {
                fillItem1(helper, (PrivateChatListBean) i);
            }
            if (itemType == 2) {
                fillItem2(helper, (PrivateChatListBean) i);
            }
        }
    }

    private void fillItem0(BaseViewHolder helper, PrivateChatListBean privateChatListBean) {
        // Notice rows reuse the time text view to show the remark text.
        TextView jmui_send_time_txt = helper.getView(R.id.jmui_send_time_txt);

        jmui_send_time_txt.setText(privateChatListBean.getRemarks());
    }

    private void fillItem1(BaseViewHolder helper, PrivateChatListBean privateChatListBean) {
        TextView jmui_send_time_txt = helper.getView(R.id.jmui_send_time_txt);
        TextView jmui_msg_content = helper.getView(R.id.jmui_msg_content);
        jmui_msg_content.setVisibility(View.VISIBLE);
        SimpleDraweeView jmui_avatar_iv = helper.getView(R.id.jmui_avatar_iv);

        SimpleCommonUtils.spannableEmoticonFilter((TextView) jmui_msg_content,
                privateChatListBean.getRemarks());

        jmui_msg_content.setText(privateChatListBean.getRemarks());

        if (privateChatListBean != null) {
            String userPhoto = privateChatListBean.getUserPhoto();

            // A blank photo URL falls back to the default head icon. Otherwise ImageLoader loads
            // the image into the avatar view.
            if (StringUtil.isEmpty(userPhoto)) {
                jmui_avatar_iv.setImageResource(R.drawable.jmui_head_icon);
            } else if (StringUtils.isEmpty(userPhoto)) {
                jmui_avatar_iv.setImageResource(R.drawable.jmui_head_icon);
            } else {
                ImageLoader.getInstance().disPlayImage(jmui_avatar_iv, userPhoto);
            }
        } else {
            jmui_avatar_iv.setImageResource(R.drawable.jmui_head_icon);
        }

        // The time label shows only when initData flagged a gap of over five minutes. Otherwise it
        // is set to empty, so a recycled row drops any old label.
        if (privateChatListBean.isTime()) {
            String time = DateUtil.getTimestampString(privateChatListBean.getCreateDate());

            jmui_send_time_txt.setText(time);
        } else {
            jmui_send_time_txt.setText("");
        }

        // Only sent rows get a theme background; received rows keep the one from their layout.
        updateSengBgTheme(jmui_msg_content);// 右边颜色
    }

    private void fillItem2(BaseViewHolder helper, PrivateChatListBean privateChatListBean) {
        TextView jmui_send_time_txt = helper.getView(R.id.jmui_send_time_txt);
        TextView jmui_msg_content = helper.getView(R.id.jmui_msg_content);
        jmui_msg_content.setVisibility(View.VISIBLE);
        SimpleDraweeView jmui_avatar_iv = helper.getView(R.id.jmui_avatar_iv);

        SimpleCommonUtils.spannableEmoticonFilter((TextView) jmui_msg_content,
                privateChatListBean.getRemarks());

        jmui_msg_content.setText(privateChatListBean.getRemarks());

        if (privateChatListBean != null) {
            String userPhoto = privateChatListBean.getUserPhoto();

            if (StringUtil.isEmpty(userPhoto)) {
                jmui_avatar_iv.setImageResource(R.drawable.jmui_head_icon);
            } else if (StringUtils.isEmpty(userPhoto)) {
                jmui_avatar_iv.setImageResource(R.drawable.jmui_head_icon);
            } else {
                ImageLoader.getInstance().disPlayImage(jmui_avatar_iv, userPhoto);
            }
        } else {
            jmui_avatar_iv.setImageResource(R.drawable.jmui_head_icon);
        }

        if (privateChatListBean.isTime()) {
            String time = DateUtil.getTimestampString(privateChatListBean.getCreateDate());

            jmui_send_time_txt.setText(time);
        } else {
            jmui_send_time_txt.setText("");
        }
    }

    public void updateSengBgTheme(View viewLeft) {

        if (viewLeft != null) {
            // Themes 0 to 3 each choose a bubble drawable, and a missing preference counts as 0.
            // Any other value leaves the current background unchanged.
            if (PreferenceHelper.getInt("theme", 0) == 0) {
                viewLeft.setBackgroundResource(R.drawable.jmui_msg_send_bg);

            } else if (PreferenceHelper.getInt("theme", 0) == 1) {
                viewLeft.setBackgroundResource(R.drawable.msg_bg_blue);
            } else if (PreferenceHelper.getInt("theme", 0) == 2) {
                viewLeft.setBackgroundResource(R.drawable.msg_bg_violet);
            } else if (PreferenceHelper.getInt("theme", 0) == 3) {
                viewLeft.setBackgroundResource(R.drawable.msg_bg_orange);
            }
        }
    }
}
