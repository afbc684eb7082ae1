package com.android.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the AOSP camera's CameraActivity (not served here): recording needs a camera, which is not rebuilt,
 * so the screen saves the video file a test has handed in to the media store, as a recording is saved, and returns
 * its uri as the result data; without a hand-in it is cancelled.
 */
public class CameraActivity extends Activity {

    private static File nextVideo;

    /** Test hand-in: the file the next recording yields. */
    public static void nextVideo(File video) {
        nextVideo = video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = nextVideo;
        nextVideo = null;
        if (video == null) {
            setResult(RESULT_CANCELED);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                Files.copy(video.toPath(), out);
                setResult(RESULT_OK, new Intent().setData(uri));
            } catch (IOException e) {
                getContentResolver().delete(uri, null, null);
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
