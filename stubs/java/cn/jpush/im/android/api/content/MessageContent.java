package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's MessageContent (not served here): a message's content with its string extras. */
public abstract class MessageContent {
    private final ContentType contentType;
    private final Map<String, String> stringExtras = new LinkedHashMap<>();

    protected MessageContent(ContentType contentType) {
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }

    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }

    /** Whether the content's media is fetched as soon as its message arrives. */
    public boolean needAutoDownloadWhenRecv() {
        return false;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("contentType", contentType.name());
            json.put("extras", new JSONObject(stringExtras));
            putFields(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Adds the fields of the concrete content to its JSON form. */
    protected abstract void putFields(JSONObject json) throws JSONException;
}
