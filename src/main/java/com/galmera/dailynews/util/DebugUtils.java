/*
 * Reports whether the running app is debuggable by testing the FLAG_DEBUGGABLE bit of its
 * ApplicationInfo. It returns false if that lookup throws.
 */
package com.galmera.dailynews.util;

import android.content.pm.ApplicationInfo;

import com.galmera.dailynews.App;

/*
    调试终端工具类
 */
public class DebugUtils {
    /**
     * 判断是否是调试状态
     * @return
     */
    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = App.getInstance().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
