/*
 * Shows a list of address lines for choosing a place. On start, and on a blank search, it looks up
 * addresses near the coordinates held in LocationUtils; with a keyword it geocodes that text
 * instead. Each lookup runs on a new background thread that builds a fresh list, then swaps it
 * into positions on the UI thread, where the ArrayAdapter reads it. Tapping a row finishes with
 * RESULT_OK and that row's text as the "position" extra.
 */
package com.galmera.dailynews.view;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择地点：列出当前位置附近的地址，可按关键字搜索；选中后以 "position" 返回
 */
public class PoiSearchView extends BasicActivity {
    private static final String TAG = "PoiSearchView";
    private static final int MAX_RESULTS = 10;

    private EditText edit_search;
    /**
     * This is the adapter's backing list. It is changed only inside the runOnUiThread block of
     * loadAddresses, so the adapter never sees a half-built list.
     */
    private final List<String> positions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        edit_search = (EditText) findViewById(R.id.edit_search);
        ListView list_poi = (ListView) findViewById(R.id.list_poi);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, positions);
        list_poi.setAdapter(adapter);

        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.text_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions return false so the
                // system applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        list_poi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row's text is taken from the same list the adapter shows, so the index
                // matches what was tapped.
                intent.putExtra("position", positions.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The first load uses the nearby mode.
        loadAddresses(null);
    }

    private void search() {
        String keyword = edit_search.getText().toString().trim();
        // Input that is blank or only whitespace trims to empty and becomes null, which selects
        // the nearby lookup instead of a name search.
        loadAddresses(TextUtils.isEmpty(keyword) ? null : keyword);
    }

    /**
     * 查地址（子线程）：keyword 为空时查当前位置附近，否则按关键字查
     */
    private void loadAddresses(final String keyword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results collect in a local list, so the shared positions list is not touched
                // from this thread.
                final List<String> found = new ArrayList<>();
                // In nearby mode the street stored in LocationUtils goes first, unless it equals
                // "-1".
                if (keyword == null && !"-1".equals(LocationUtils.street)) {
                    found.add(LocationUtils.street);
                }
                try {
                    Geocoder geocoder = new Geocoder(PoiSearchView.this, Locale.getDefault());
                    // Both lookups ask for at most MAX_RESULTS (10) matches. Geocoder calls block,
                    // which is why this work runs on a worker thread.
                    List<Address> addresses = keyword == null
                            ? geocoder.getFromLocation(LocationUtils.latitudeValue, LocationUtils.longitudeValue, MAX_RESULTS)
                            : geocoder.getFromLocationName(keyword, MAX_RESULTS);
                    if (addresses != null) {
                        for (Address address : addresses) {
                            String line = address.getAddressLine(0);
                            // Only the first address line of each result is used. Empty lines are
                            // skipped, and so are lines already in the list, including the street
                            // added above.
                            if (!TextUtils.isEmpty(line) && !found.contains(line)) {
                                found.add(line);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception is only logged. The list is still replaced with whatever was
                    // found before the failure, which may be just the street or nothing.
                    Log.e(TAG, "loadAddresses", e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced, not appended to, so each lookup's results become
                        // the whole list.
                        positions.clear();
                        positions.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
