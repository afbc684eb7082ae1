package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for Baidu map SDK's SDKInitializer (not served here): keeps the context and coordinate type it is set up with. */
public class SDKInitializer {

    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }
}
