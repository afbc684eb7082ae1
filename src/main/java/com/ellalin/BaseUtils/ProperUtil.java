/*
 * Loads appConfig.properties from assets into a Properties object. Callers then read configuration
 * keys from it with getProperty.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/appConfig.properties 中的配置（FileProvider 授权名、各第三方平台的 key）
 */
public class ProperUtil {
    private static final String CONFIG_FILE = "appConfig.properties";

    public static Properties getProperties(Context context) {
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            props.load(in);
        } catch (Exception e) {
            Log.e("ProperUtil", "read " + CONFIG_FILE, e);
        }
        return props;
    }
}
