package com.tencent.tinker.lib.util;

import android.util.Log;

/** Stand-in for Tinker's TinkerLog (not served here): formats hot-patch log lines and hands them to logcat or to the logger set. */
public class TinkerLog {

    private static TinkerLogImp imp = new TinkerLogImp() {
        @Override
        public void i(String tag, String format, Object... args) {
            Log.i(tag, String.format(format, args));
        }

        @Override
        public void w(String tag, String format, Object... args) {
            Log.w(tag, String.format(format, args));
        }

        @Override
        public void d(String tag, String format, Object... args) {
            Log.d(tag, String.format(format, args));
        }

        @Override
        public void e(String tag, String format, Object... args) {
            Log.e(tag, String.format(format, args));
        }
    };

    public static void setTinkerLogImp(TinkerLogImp imp) {
        TinkerLog.imp = imp;
    }

    public static void i(String tag, String format, Object... args) {
        imp.i(tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        imp.w(tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        imp.d(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        imp.e(tag, format, args);
    }

    public interface TinkerLogImp {

        void i(String tag, String format, Object... args);

        void w(String tag, String format, Object... args);

        void d(String tag, String format, Object... args);

        void e(String tag, String format, Object... args);
    }
}
