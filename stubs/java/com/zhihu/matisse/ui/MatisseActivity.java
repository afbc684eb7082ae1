package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Matisse's picker screen (not served here): returns the files a test handed in, else RESULT_CANCELED. */
public class MatisseActivity extends Activity {

    // A device's gallery is not rebuilt: the screen takes the files handed to setNextPicked, keeps those of the
    // chosen types that pass the filters (up to maxSelectable) and returns them with RESULT_OK.

    private static final List<String> nextPicked = new ArrayList<>();

    /** Hands in the files (paths) the next picker run picks; each run uses them up. */
    public static void setNextPicked(String... paths) {
        synchronized (nextPicked) {
            nextPicked.clear();
            nextPicked.addAll(Arrays.asList(paths));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }
        List<String> offered;
        synchronized (nextPicked) {
            offered = new ArrayList<>(nextPicked);
            nextPicked.clear();
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (String path : offered) {
            if (paths.size() >= spec.maxSelectable) {
                break;
            }
            MimeType type = MimeType.ofFileName(path);
            if (type == null || !spec.mimeTypeSet.contains(type)) {
                continue;
            }
            File file = new File(path);
            Item item = new Item(Uri.fromFile(file), path, type.toString(), file.length());
            IncapableCause cause = null;
            for (Filter filter : spec.filters) {
                cause = filter.filter(this, item);
                if (cause != null) {
                    break;
                }
            }
            if (cause != null) {
                Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
                continue;
            }
            uris.add(item.uri);
            paths.add(path);
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
            result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
