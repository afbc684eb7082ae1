/*
 * Converts dp and sp lengths to whole pixels. Each method scales the value by the display density
 * and rounds to the nearest pixel.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp、sp 与像素换算
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 2.5 dp at density
        // 3 gives 7.5 + 0.5 = 8 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        // Reads the system resources, so no Context is needed and the user's font size setting is
        // included in the scale.
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
