package com.galmera.dailynews.util;

import com.ellalin.BaseUtils.PreferenceHelper;

/**
 * 即 PreferenceHelper（应用的 SharedPreferences 工具）
 */
public class SharedPreferencesUtils extends PreferenceHelper {
}
