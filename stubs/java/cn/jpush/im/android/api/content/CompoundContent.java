package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

/** Stand-in for JMessage's CompoundContent (not served here): content with a media file, which stays on this device (media id = file path; "downloading" finds the file). */
public abstract class CompoundContent extends MessageContent {
    private final String mediaID;
    String localPath;

    protected CompoundContent(ContentType contentType, File file) throws FileNotFoundException {
        super(contentType);
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        this.mediaID = file.getAbsolutePath();
        this.localPath = mediaID;
    }

    public String getMediaID() {
        return mediaID;
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        return true;
    }

    /**
     * Nothing is downloaded here: the callback gets the local file, or 871301 when it is missing,
     * while the SDK fetches media from the IM server.
     */
    public void autoDownloadWhenMsgReceived(Message message, DownloadCompletionCallback callback) {
        File file = new File(localPath != null ? localPath : mediaID);
        if (file.isFile()) {
            callback.onComplete(0, "Success", file);
        } else {
            callback.onComplete(871301, "media file not found: " + file, null);
        }
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("mediaID", mediaID);
        json.put("localPath", localPath);
    }
}
