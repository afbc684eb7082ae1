/*
 * Hosts a search screen whose results appear in a Navigation host fragment. Typing, tapping the
 * search button or calling toSetSearch all lead to toSearch, which navigates to the list
 * destination with the keyword in the bundle. Each of these entry points except typing also goes
 * through saveHistory. saveHistory keeps a '#'-joined history string in CacheManager and mirrors
 * the same list into PreferenceHelper. navController is assigned at the end of onCreate and is
 * only used from listeners and later calls.
 */
package com.galmera.dailynews;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.ui.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BasicActivity {

    private View progressBar;
    private ImageView image_cancle;
    private EditText edit_search;
    /**
     * Text passed in the launching intent under "content"; it becomes the input's hint and the
     * fallback keyword when the box is empty.
     */
    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        findViewById(R.id.back_search_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content = getIntent().getStringExtra("content");
        progressBar = findViewById(R.id.progressBar);
        edit_search = findViewById(R.id.edit_search);
        image_cancle = findViewById(R.id.image_cancle);
        image_cancle.setVisibility(View.GONE);
        edit_search.setHint(content);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("search1",""+s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("search2",""+s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("search3",""+s);
                // Any edit shows the clear icon, including clearing the box, so the clear handler
                // must hide the icon again after its own setText.
                image_cancle.setVisibility(View.VISIBLE);
                // Emptying the box pops the navigation stack, so clearing the input backs out of
                // the current result page.
                if (TextUtils.isEmpty(s))
                    navController.navigateUp();
            }
        });
        findViewById(R.id.text_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String keyWords = edit_search.getText().toString();
                if (!TextUtils.isEmpty(keyWords)) {
                    toSearch(keyWords);
                    saveHistory(keyWords);
                    TDevice.closeKeyboard(edit_search);
                } else {
                    // no input: search for the hint text instead
                    toSearch(edit_search.getHint().toString());
                    saveHistory(edit_search.getHint().toString());
                    TDevice.closeKeyboard(edit_search);
                    // Putting the hint into the box fires the text watcher, which shows the clear
                    // icon for the searched text.
                    edit_search.setText(edit_search.getHint().toString());
                }
            }
        });
        image_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fires afterTextChanged with empty text, which navigates up and makes the
                // icon visible; the next line hides it again, so the order of these two lines
                // matters.
                edit_search.setText("");
                image_cancle.setVisibility(View.GONE);
            }
        });
        // Assigned last, so the listeners above must not run before onCreate finishes; they only
        // do so on later user input.
        navController = Navigation.findNavController(this, R.id.search_nav_host_fragment);
    }
    // history is kept as a '#'-separated string, newest entry first
    private void saveHistory(String keyWords) {
        // Trailing empty pieces are dropped by split, so a stored "b#a#" reads back as [b, a].
        String history = CacheManager.getInstance().readNewByPageFlag("search_history1");
        String[] strings = history.split("#");
        List<String> histories = new ArrayList<>();
        for(int i = 0;i < strings.length;i++) {
            histories.add(strings[i]);
        }
        Log.e("search",histories.toString());
        // List.remove(Object) deletes only the first equal entry; with "a" saved again, [b, a]
        // becomes [b] and then [a, b] after the insert at index 0.
        if (histories.contains(keyWords)) {
            histories.remove(keyWords);
        }
        histories.add(0, keyWords);
        StringBuilder sb = new StringBuilder();
        for(String s:histories){
            // Each entry is followed by '#', so [a, b] is stored as "a#b#"; the trailing separator
            // is what split discards on the next read.
            sb.append(s).append("#");
        }
        CacheManager.getInstance().saveNewByPageFlag("search_history1", sb.toString());
        // The same ordered list is written to a second store under a different key, so both must
        // stay in sync for readers of either.
        PreferenceHelper.setList("search_history", histories);
    }
    /**
     * Set while a search started through search() is pending; toSearch clears it again.
     */
    private boolean flag = false;
    private void search(String keyWords) {
        if (flag == false) {
            flag = true;
            progressBar.setVisibility(View.VISIBLE);
            toSearch(keyWords);
        }
    }
    private NavController navController;
    private void toSearch(String jsondata) {
        flag =false;
        progressBar.setVisibility(View.GONE);
        // Single-top launch means that when the list destination is already on top, it is reused
        // rather than stacked for each new search.
        NavOptions options = new NavOptions.Builder().setLaunchSingleTop(true).build();
        Bundle bundle = new Bundle();
        // The keyword travels to the list fragment under the key "jsondata".
        bundle.putString("jsondata", jsondata);
        navController.navigate(R.id.fragment_list, bundle, options);
    }

    /**
     * Lets other components, such as a history list, run a search: the box shows the keyword, the
     * list is navigated to, and the keyword moves to the front of the history.
     */
    public void toSetSearch(String keyword) {
        if (!flag)
            edit_search.setText(keyword);
        toSearch(keyword);
        saveHistory(keyword);
    }
}
