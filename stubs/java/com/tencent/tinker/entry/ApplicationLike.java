package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

/** Stand-in for Tinker's ApplicationLike (not served here): the application a hot-patch set-up is made for, and when it started. */
public abstract class ApplicationLike {

    private final Application application;
    private final long applicationStartElapsedTime;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
    }

    public Application getApplication() {
        return application;
    }

    public long getApplicationStartElapsedTime() {
        return applicationStartElapsedTime;
    }
}
