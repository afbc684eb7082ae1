package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's PromptContent (not served here): a hint line shown in a conversation. */
public class PromptContent extends MessageContent {
    private final String promptText;

    public PromptContent(String promptText) {
        super(ContentType.prompt);
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("promptText", promptText);
    }
}
