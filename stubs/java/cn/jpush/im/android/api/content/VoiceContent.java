package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's VoiceContent (not served here): a voice message with its length in seconds. */
public class VoiceContent extends CompoundContent {
    private final int duration;

    public VoiceContent(File voiceFile, int duration) throws FileNotFoundException {
        super(ContentType.voice, voiceFile);
        this.duration = duration;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        super.putFields(json);
        json.put("duration", duration);
    }
}
