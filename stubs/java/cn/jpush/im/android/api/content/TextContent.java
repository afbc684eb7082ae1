package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's TextContent (not served here): a text message. */
public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        super(ContentType.text);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("text", text);
    }
}
