package cn.jpush.im.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;

/** Stand-in for JMessage's IMReceiver (not served here): on a notification tap, posts a NotificationClickEvent for the message whose server id the intent carries (a long extra, any key). */
public class IMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            Message message = value instanceof Long ? ImStore.findMessage((Long) value) : null;
            if (message != null) {
                ImStore.post(new NotificationClickEvent(message));
                return;
            }
        }
    }
}
