/*
 * Wraps the system LocationManager, which is fetched once from the given context when the object
 * is created.
 */
package com.galmera.dailynews.im.jiguang.chat.location.service;

import android.content.Context;
import android.location.LocationManager;

/**
 * 聊天里发送位置用的定位服务
 */
public class LocationService {
    private final LocationManager client;

    public LocationService(Context locationContext) {
        client = (LocationManager) locationContext.getSystemService(Context.LOCATION_SERVICE);
    }
}
