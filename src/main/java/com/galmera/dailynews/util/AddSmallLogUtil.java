/*
 * Sends one usage-log record to the server for each call. It combines the caller's arguments with
 * the logged-in user, the last stored location and the app version into a parameter map, then
 * posts it through an HTTP proxy. A success response is only written to the log, and a failure is
 * ignored.
 */
package com.galmera.dailynews.util;

import android.util.Log;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;

import java.util.HashMap;

public class AddSmallLogUtil {

    /**
     * Each instance creates and keeps its own proxy, which every log call on that instance reuses.
     */
    private HttpProxy httpProxy = new HttpProxy();

    //记录日志接口
    public void addSmallLog(String smallProgramId, String smallProgramName, String columnId, String contentId, String sourceType, String recommendType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "addSmallLog");
        params.put("smallProgramId", smallProgramId);
        params.put("smallProgramName", smallProgramName);
        params.put("columnId", columnId);
        params.put("contentId", contentId);
        params.put("userType", LoginKeyUtil.getLoginUserType());
        params.put("nickname", LoginKeyUtil.getUserName());
        params.put("deviceType", "1");
        // The coordinates are read from static LocationUtils fields at the moment of the call, so
        // whatever they hold then is what gets sent.
        params.put("longitude", String.valueOf(LocationUtils.longitudeValue));
        params.put("latitude", String.valueOf(LocationUtils.latitudeValue));
        params.put("version", VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()));
        params.put("sourceType", sourceType);
        params.put("recommendType", recommendType);
        // The remarks, menuId and currentCreaterId keys are always sent, as empty strings.
        params.put("remarks", "");
        params.put("createById", LoginKeyUtil.getBizUserId());
        params.put("menuId", "");
        params.put("currentCreaterId", "");

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("addSmallLog", jsonData);
            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.addSmallLog(params, callback);
    }
}
