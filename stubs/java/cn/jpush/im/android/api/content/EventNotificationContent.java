package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's EventNotificationContent (not served here): the IM server's notice of a group event. */
public class EventNotificationContent extends MessageContent {
    private final String eventText;

    public EventNotificationContent(String eventText) {
        super(ContentType.eventNotification);
        this.eventText = eventText;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("eventText", eventText);
    }
}
