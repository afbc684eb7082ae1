package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's CustomContent (not served here): a message made of the app's own key/value pairs. */
public class CustomContent extends MessageContent {
    private final Map<String, Boolean> booleanValues = new LinkedHashMap<>();

    public CustomContent() {
        super(ContentType.custom);
    }

    public void setBooleanValue(String key, Boolean value) {
        booleanValues.put(key, value);
    }

    public Boolean getBooleanValue(String key) {
        return booleanValues.get(key);
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("booleanValues", new JSONObject(booleanValues));
    }
}
