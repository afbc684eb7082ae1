package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

/** Stand-in for Tinker's DefaultApplicationLike (not served here): the ApplicationLike Bugly's own one extends. */
public class DefaultApplicationLike extends ApplicationLike {

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }
}
