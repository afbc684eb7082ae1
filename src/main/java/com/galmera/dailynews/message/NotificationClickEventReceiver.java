/*
 * Registers itself with JMessageClient when constructed and, when the user taps an IM
 * notification, opens the matching screen. A group message opens ChatActivity with the "gid" extra
 * from its content, or FragmentActivity when that extra is empty. A single message whose target id
 * equals the cached "direct_edition" value opens a single ChatActivity. Any other target goes to
 * UiNavigateUtil.startMsgChatActivity with its id and name and two empty strings.
 */
package com.galmera.dailynews.message;

import android.content.Context;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.FragmentActivity;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;

public class NotificationClickEventReceiver {
    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent event) {
        // Events without a message are ignored. A group message with null content opens nothing.
        if (event.getMessage() != null) {
            Log.i("tag", event.getMessage().toJson());

            if (event.getMessage().getTargetType() == ConversationType.group) {
                MessageContent messageContent = event.getMessage().getContent();
                if (messageContent != null) {
                    String gid = messageContent.getStringExtra("gid");
                    String title = event.getMessage().getTargetName();
                    if (StringUtil.isEmpty(gid)) {
                        FragmentActivity.getInstance(mContext);
                    } else {
                        ChatActivity.getInstance(mContext, title, gid);
                    }
                }
            } else {
                if (event.getMessage().getTargetID().equals(CacheManager.getInstance().readNewByPageFlag("direct_edition"))) {
                    ChatActivity.getSingleInstance(mContext, "小编", CacheManager.getInstance().readNewByPageFlag("direct_edition"));
                } else {
                    UiNavigateUtil.startMsgChatActivity(mContext, event.getMessage().getTargetID(), event.getMessage().getTargetName(), "", "");
                }

            }

        }
    }
}
