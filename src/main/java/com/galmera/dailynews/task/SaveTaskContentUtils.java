/*
 * Sends a saveContent request built from the caller's params plus the parameters returned by
 * TokenUtils.getParams, and reports the result through SaveCallBack. When a response contains both
 * TokenUtils markers, the body is handed to TokenUtils.getToken and the same call is repeated with
 * the original params. Otherwise the status field decides between success and failure.
 */
package com.galmera.dailynews.task;

import android.content.Context;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveTaskContentUtils {


    private Context context;
    private HttpProxy httpProxy;
    private SaveCallBack saveCallBack;

    public SaveTaskContentUtils(Context context) {
        this.context = context;
        httpProxy = new HttpProxy();
    }

    /**
     * Covers these cases: status "200" calls success with the raw body; any other status calls
     * failure with that status string; a parse exception calls failure with its message; a failed
     * request calls failure with its text. An empty body that carries no token markers triggers no
     * callback at all.
     */
    public void saveContent(final HashMap<String, String> params, final SaveCallBack saveCallBack){
        // Because the retry passes the original params, the token parameters come from
        // TokenUtils.getParams again on every attempt.
        HashMap<String, String> param = TokenUtils.getParams(params);
        param.put("serviceName","saveContent");
        param.put("createById", LoginKeyUtil.getBizUserId());
        this.saveCallBack = saveCallBack;
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (jsonData.contains(TokenUtils.RESPSIGN)
                            &&jsonData.contains(TokenUtils.CODE)) {
                        // token expired: refresh it and resend the request
                        TokenUtils.getToken(jsonData);
                        saveContent(params,saveCallBack);
                    } else {
                        if (!StringUtils.isEmpty(jsonData)) {
                            JSONObject object = new JSONObject(jsonData);
                            String status = object.getString("status");
                            if ("200".equals(status)) {

                                saveCallBack.success(jsonData);

                            } else {

                                saveCallBack.failure(status);

                            }
                        }
                    }
                } catch (Exception e) {
                    saveCallBack.failure(e.getMessage());
                }
            }

            @Override
            public void failure(String s) {
                saveCallBack.failure(s);
            }
        };
        httpProxy.saveTaskContent(param,callback);
    }

    /**
     * failure receives a non-200 status string, an exception message (which may be null) or the
     * transport's failure text. success always receives the full response body.
     */
    public interface SaveCallBack {
        void success(String jsonData);
        void failure(String msg);
    }

}
