/*
 * Holds helper actions for content items: sending a praise request for a content id, and showing a
 * share dialog. It owns its own HttpProxy.
 */
package com.galmera.dailynews.author;

import android.app.Activity;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.umeng.socialize.UMShareListener;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.listener.CustomShareListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryPresenter {
    private HttpProxy httpProxy = new HttpProxy();
    /**
     * Created lazily on the first share call and reused afterwards, so it stays bound to the first
     * Activity it was given.
     */
    ShareDialog shareDialog;
    public UMShareListener mShareListener;

    /**
     * Posts the content id together with the praise type to newsPraise.
     */
    public void clickZan(String newId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);//新闻ID
        params.put("type", "1");//1、赞

        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);

                } catch (JSONException e) {

                }
            }

            @Override
            public void failure(String error) {

            }
        };
        httpProxy.newsPraise(params, responsStringData);
    }

    /**
     * The listener is built only once, so later calls keep the Activity and URL from the first
     * call. The dialog, however, receives the new title, description and URL on every call before
     * it is shown.
     */
    public void initSharedDlg(Activity activity, String title, String desp, String url) {
        if (mShareListener == null) {
            mShareListener = new CustomShareListener(activity, "", "", url);
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
        }
        shareDialog.setShareData("", title, desp, url, "", mShareListener);
        shareDialog.show();
    }
}
