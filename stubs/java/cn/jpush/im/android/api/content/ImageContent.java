package cn.jpush.im.android.api.content;

import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's ImageContent (not served here): an image message with the picture's size. */
public class ImageContent extends CompoundContent {
    private final int width;
    private final int height;

    public ImageContent(File imageFile) throws FileNotFoundException {
        super(ContentType.image, imageFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        this.width = Math.max(options.outWidth, 0);
        this.height = Math.max(options.outHeight, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setLocalThumbnailPath(String path) {
        this.localPath = path;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        super.putFields(json);
        json.put("width", width);
        json.put("height", height);
    }
}
