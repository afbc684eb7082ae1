/*
 * Shows saved search keywords in a plain ListView and hands a tapped keyword to the hosting
 * SearchActivity. The keywords are read once in onCreateView from the "search_history1" cache
 * entry, so the list does not change while this view exists.
 */
package com.galmera.dailynews.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ellalin.BaseUtils.CacheManager;
import com.galmera.dailynews.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：搜索页导航图的起点，列出 SearchActivity 保存的搜索词（最新的在前），点击即搜索该词
 */
public class SearchHistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> histories = new ArrayList<>();
        // Keywords are stored joined by "#"; "#a##b" splits into "", "a", "", "b" and only "a" and
        // "b" are kept, so stray separators add no blank rows.
        for (String keyword : CacheManager.getInstance().readNewByPageFlag("search_history1").split("#")) {
            if (!TextUtils.isEmpty(keyword)) {
                histories.add(keyword);
            }
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, histories));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position indexes histories directly since the adapter was built from that same
            // list; the host must be SearchActivity or the cast fails.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SearchActivity) getActivity()).toSetSearch(histories.get(position));
            }
        });
        return list;
    }
}
