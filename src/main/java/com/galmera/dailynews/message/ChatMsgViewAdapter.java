/*
 * Adapts a list of ChatMsgEntity to a ListView as chat bubbles. Sent messages use the right-hand
 * layout with the user's photo loaded by Glide; every other type uses the left-hand layout with
 * the app icon. Two view types keep recycled rows from mixing layouts. The list is held by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package com.galmera.dailynews.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.galmera.dailynews.R;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 意见反馈的对话：客服的消息在左，我的在右
 */
public class ChatMsgViewAdapter extends BaseAdapter {
    private final Context ctx;
    private final List<ChatMsgEntity> coll;
    private final LayoutInflater mInflater;

    public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
        this.ctx = context;
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return coll.size();
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0 客服（左），1 我（右）
    @Override
    public int getItemViewType(int position) {
        // Only type 1 counts as mine; types 0, 2 and 3 all fall to the left layout.
        return coll.get(position).getType() == ChatMsgEntity.TYPE_SENT ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay in step with getItemViewType, which returns only 0 or 1. ListView requires
        // every view type to be below this count.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgEntity entity = coll.get(position);
        boolean isSent = getItemViewType(position) == 1;
        // Inflation happens only for a new row. A recycled convertView already has the right
        // side's layout because ListView recycles rows per view type.
        if (convertView == null) {
            convertView = mInflater.inflate(isSent ? R.layout.chatting_item_msg_text_right
                    : R.layout.chatting_item_msg_text_left, parent, false);
        }
        TextView tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
        CircleImageView portrait = (CircleImageView) convertView.findViewById(R.id.image_portrait);
        tvSendTime.setText(DateUtil.getTimestampString(entity.getDate()));
        tvContent.setText(entity.getText());
        if (isSent) {
            // The same image aag is shown while the photo loads and when loading fails.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.aag).error(R.mipmap.aag);
            Glide.with(ctx).load(LoginKeyUtil.getUserPhoto()).apply(options).into(portrait);
        } else {
            portrait.setImageResource(R.mipmap.ic_launcher);
        }
        return convertView;
    }
}
