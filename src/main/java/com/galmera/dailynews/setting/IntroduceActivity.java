/*
 * Shows the app version and two text blocks filled from server responses. onCreate binds the views
 * and writes the version label, then starts two independent requests through the inherited
 * httpProxy. getAppRemark stores every ad group it reads into the shared ADsUtils.maps and shows a
 * remark taken from group 7. getSupport shows a technical-support text. Both callbacks write
 * straight into TextViews and do nothing on failure, so a failed request leaves its view as it
 * was.
 */
package com.galmera.dailynews.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.AdsBean;
import com.galmera.dailynews.util.ADsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceActivity extends BasicActivity {

    TextView tv_jishu, versionView, tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        tv_jishu = findViewById(R.id.tv_jishu);
        tv_remark = findViewById(R.id.tv_remark);
        versionView = findViewById(R.id.versionView);
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntroduceActivity.this.finish();
            }
        });
        refreshVersionUI(VersionUtil.getLocalVersionName(this));
        getAppRemark();
        // Cleared before the request is sent, so the support field stays empty until the response
        // from getSupport arrives.
        tv_jishu.setText("");
        getSupport();
    }

    /**
     * Prefixes the version name, so for example 1.2.0 becomes VER:1.2.0.
     */
    private void refreshVersionUI(String versioncode) {
        String ver = "VER:" + versioncode;
        versionView.setText(ver);
    }


    public void getAppRemark() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData).optJSONObject("data");
                    if (json != null) {
                        // Keys "1" through "7" are read in order. getJSONArray throws if a key is
                        // missing or is not an array, which jumps to the catch, so later groups
                        // and the group 7 remark are then skipped.
                        for (int i = 1; i < 8; i++) {
                            JSONArray array = json.getJSONArray("" + i);
                            if (array != null) {
                                Gson gson = new Gson();
                                ArrayList<AdsBean> tmp = gson.fromJson(array.toString(), new TypeToken<ArrayList<AdsBean>>() {
                                }.getType());
                                // Replaces that group in the static ADsUtils.maps, so any other
                                // code reading the map sees the groups from this response.
                                ADsUtils.maps.put("" + i, tmp);
                            }
                        }
                        // The remark is shown only when group 7 has a first bean whose fileList is
                        // non-empty. The leading spaces indent the text.
                        if (ADsUtils.maps.containsKey("7")) {
                            ArrayList<AdsBean> adsBeanList = ADsUtils.maps.get("7");
                            if (adsBeanList.size() > 0) {
                                if (adsBeanList.get(0).fileList.size() > 0) {
                                    tv_remark.setText("        " + adsBeanList.get(0).getRemarks());
                                    Log.e("remark", adsBeanList.get(0).getRemarks());
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getAPPADs(callback);
    }

    public void getSupport() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        // data is read before status, so a response without a data array throws
                        // and is dropped before the status check.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Integer status = jsonObject.getInt("status");
                        if (status == 200) {
                            if (jsonArray.length() > 0) {
                                JSONObject obj = (JSONObject) jsonArray.get(0);
                                tv_jishu.setText(obj.getString("remarks"));
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
            }

            @Override
            public void failure(String s) {
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // The request sends code=appTechnicalSupport through loadSearch. On status 200, the
        // success handler shows the remarks field of the first returned item.
        params.put("code", "appTechnicalSupport");
        httpProxy.loadSearch(params, callback);
    }
}
