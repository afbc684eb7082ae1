/*
 * Keeps news data per page flag and read marks per news id in one private SharedPreferences file,
 * reached through a singleton created lazily from the App instance.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmera.dailynews.App;

/**
 * 按标记缓存接口数据、页面状态，并记录已读的新闻
 */
public class CacheManager {
    private static final String CACHE_NAME = "news_cache";
    /**
     * The prefix keeps read marks apart from page flags in the shared file; news id 42 is stored
     * under read_42.
     */
    private static final String READ_PREFIX = "read_";
    private static CacheManager instance;

    private final SharedPreferences cache;

    private CacheManager(Context context) {
        cache = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(App.getInstance());
        }
        return instance;
    }

    public void saveNewByPageFlag(String flag, String data) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        cache.edit().putString(flag, data).apply();
    }

    /**
     * 没有缓存时返回 ""
     */
    public String readNewByPageFlag(String flag) {
        return cache.getString(flag, "");
    }

    /**
     * 记为已读
     */
    public void saveNewDetail(String id) {
        cache.edit().putBoolean(READ_PREFIX + id, true).apply();
    }

    public boolean isDetailRead(String id) {
        return cache.getBoolean(READ_PREFIX + id, false);
    }
}
