package com.ccb.ccbnetpay.util;

import android.content.Context;

/** Stand-in for the CCB pay SDK's CcbPayUtil (not served here): keeps the context of the screen that pays. */
public class CcbPayUtil {

    private static CcbPayUtil instance;

    private Context mContext;

    public static CcbPayUtil getInstance() {
        if (instance == null) {
            instance = new CcbPayUtil();
        }
        return instance;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }
}
