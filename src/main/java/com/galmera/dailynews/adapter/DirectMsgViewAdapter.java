/*
 * Binds a chat conversation list with three view types. Types 0 and 1 are the received and sent
 * bubbles; they share one binder because both layouts use the same view ids. Type 2 is a notice
 * row that shows the current time. Each bubble shows its send time, text and avatar, plus a
 * failure icon whose clicks go to the adapter's child click listener.
 */
package com.galmera.dailynews.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.message.DirectMessageBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class DirectMsgViewAdapter  extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    public DirectMsgViewAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.chatting_item_msg_text_left);
        addItemType(1, R.layout.chatting_item_msg_text_right);
        addItemType(2, R.layout.item_chat_notice);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeMultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case 0:
                fillItem1(baseViewHolder, (DirectMessageBean) item);
                break;
            case 1:
                fillItem1(baseViewHolder, (DirectMessageBean) item);
                break;
            case 2:
                fillItem2(baseViewHolder, (DirectMessageBean) item);
                break;
        }
    }

    private void fillItem1(BaseViewHolder helper, DirectMessageBean item) {
        TextView tv_sendtime = helper.getView(R.id.tv_sendtime);
        CircleImageView image_portrait = helper.getView(R.id.image_portrait);
        TextView tv_chatcontent = helper.getView(R.id.tv_chatcontent);
        // The row time comes from the message's update date, formatted by
        // DateUtil.getTimestampString.
        tv_sendtime.setText(DateUtil.getTimestampString(item.getUpdateDate()));
        tv_chatcontent.setText(item.getRemarks());
        // Clears any compound drawables on the content view, so a recycled row shows only the
        // text.
        tv_chatcontent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        final RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.aag)
                .error(R.mipmap.aag);

        Glide.with(image_portrait.getContext())
                .load(item.getUserPhoto())
                .apply(requestOptions)
                .into(image_portrait);
        ImageView img_fail = helper.getView(R.id.img_fail);
        // Registering the id makes taps on the failure icon reach the adapter's
        // OnItemChildClickListener, where a resend can be handled.
        helper.addOnClickListener(R.id.img_fail);
        if (!item.isIssuccess()){
            img_fail.setVisibility(View.VISIBLE);
        }else{
            img_fail.setVisibility(View.GONE);
        }
    }
    private void fillItem2(BaseViewHolder helper, DirectMessageBean item) {
        TextView tv_sendtime = helper.getView(R.id.tv_sendtime);
        // The notice shows the moment the row is bound, not a time stored on the message.
        tv_sendtime.setText(DateUtil.formatShort3.format(new Date()));
    }
}
