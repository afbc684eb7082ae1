/*
 * Records uncaught exceptions. init installs this singleton as the default handler and keeps the
 * previous one. On a crash, it writes the time, the device and the stack trace to a timestamped
 * file under files/crash, then passes the exception to the previous handler so normal crash
 * handling still runs. init must run before any crash, because saving uses mContext.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写到 crash 目录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        File dir = new File(mContext.getFilesDir(), "crash");
        // If the folder cannot be made, the crash is only logged and the method returns, so the
        // previous handler still runs.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "crash dir", ex);
            return;
        }
        // try-with-resources closes the writer, which flushes the log before the process ends.
        try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
            pw.println("time: " + time);
            pw.println("device: " + Build.BRAND + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
            ex.printStackTrace(pw);
        } catch (Exception e) {
            Log.e(TAG, "save crash info", e);
        }
    }
}
