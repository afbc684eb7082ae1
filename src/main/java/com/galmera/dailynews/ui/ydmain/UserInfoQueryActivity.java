/*
 * Looks up registration records by a person's name and ID number and lists them on screen. The
 * query button calls query, which checks the two inputs, shows a waiting dialog and sends them
 * through httpProxy.findInfo. The callback closes the dialog and then either toasts the error or
 * hands the raw JSON to showResult, which rebuilds the result list on every answer.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描   述：快速查询：按姓名和身份证号查询不动产登记信息
 */
public class UserInfoQueryActivity extends BasicActivity {

    private EditText et_name;
    private EditText et_id_card;
    private LinearLayout ll_result;
    private TextView tv_no_data;

    /**
     * Starts this screen from any context and passes no extras.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent(context, UserInfoQueryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_query);
        setBackClick();
        setBizTitle("快速查询");
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        findViewById(R.id.tv_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }

    private void query() {
        String name = et_name.getText().toString().trim();
        String idCard = et_id_card.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        // Only the length is checked, so any 15- or 18-character text passes. A 17-character
        // entry, for example, is refused here.
        if (idCard.length() != 15 && idCard.length() != 18) {
            ToastUtil.show("请输入正确的身份证号");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idCard", idCard);
        initPopDialog("查询中...");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                showResult(jsonData);
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                ToastUtil.show(s);
            }
        };
        httpProxy.findInfo(params, callback);
    }

    /**
     * 每条记录一块，逐项显示“名称：内容”
     */
    private void showResult(String jsonData) {
        // Old results are removed first, so a repeated query never shows records left from the
        // previous one.
        ll_result.removeAllViews();
        JSONArray array = null;
        try {
            // The data field may hold an array of records or a single record. A single object is
            // wrapped in a one-element array so both cases take the same path below. Invalid JSON,
            // or any other type of value, leaves array null.
            Object data = new JSONObject(jsonData).opt("data");
            if (data instanceof JSONArray) {
                array = (JSONArray) data;
            } else if (data instanceof JSONObject) {
                array = new JSONArray().put(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or empty array shows the no-data text instead of any records.
        if (array == null || array.length() == 0) {
            tv_no_data.setVisibility(View.VISIBLE);
            return;
        }
        tv_no_data.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Array entries that are not JSON objects are skipped and add no row.
            if (item == null) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            // Every key of the record becomes one key：value line. For example, {"a":"1","b":"2"}
            // gives a：1, then a newline, then b：2. Line order follows the object's key iteration.
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(key).append("：").append(item.optString(key));
            }
            TextView tv = (TextView) inflater.inflate(R.layout.item_query_result, ll_result, false);
            tv.setText(sb.toString());
            ll_result.addView(tv);
        }
    }
}
