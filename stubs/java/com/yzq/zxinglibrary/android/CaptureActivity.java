package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the yzq zxing library's CaptureActivity (not served here): scanning needs a camera, which is not
 * rebuilt, so the screen returns the code a test has handed in as the "codedContent" extra, or else is cancelled.
 */
public class CaptureActivity extends Activity {

    private static final String CODED_CONTENT = "codedContent";
    private static String nextCode;

    /** Test hand-in: the code the next scan reads. */
    public static void nextResult(String code) {
        nextCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextCode != null) {
            setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, nextCode));
            nextCode = null;
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
