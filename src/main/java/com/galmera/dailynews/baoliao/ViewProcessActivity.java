/*
 * Shows the handling steps of one report as a fixed four-step timeline. getInstance passes the
 * report id, onCreate binds the views, and initData sends the id as koId to recordList. The
 * callback parses the returned list into ProcessBean records and fills one timeline slot for each
 * record, up to four. The last record's name becomes the current step name. Slots without a record
 * keep their layout defaults.
 */
package com.galmera.dailynews.baoliao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看处理过程
 */
public class ViewProcessActivity extends BasicActivity {

    private LinearLayout back_can;

    /**
     * Four fixed slots; the numbered fields match the record at index 0 to 3.
     */
    private TextView tv_pro_name, tv_name1, tv_name2, tv_name3, tv_name4;

    private TextView tv_time1, tv_time2, tv_time3, tv_time4;

    /**
     * Only the first three slots have a remark and a connecting line; the fourth shows only a
     * name, a time and an icon.
     */
    private TextView tv_remark1, tv_remark2, tv_remark3;

    private TextView tv_line1, tv_line2, tv_line3;

    private ImageView img_1, img_2, img_3, img_4;

    /**
     * 查看处理过程
     */
    public static void getInstance(Context context,String id) {
        // The id is read back in initData under the same "id" key.
        Intent intent = new Intent(context, ViewProcessActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_process);
        back_can = findViewById(R.id.back_can);
        tv_pro_name = findViewById(R.id.tv_pro_name);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_name3 = findViewById(R.id.tv_name3);
        tv_name4 = findViewById(R.id.tv_name4);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_time3 = findViewById(R.id.tv_time3);
        tv_time4 = findViewById(R.id.tv_time4);
        tv_remark1 = findViewById(R.id.tv_remark1);
        tv_remark2 = findViewById(R.id.tv_remark2);
        tv_remark3 = findViewById(R.id.tv_remark3);
        tv_line1 = findViewById(R.id.tv_line1);
        tv_line2 = findViewById(R.id.tv_line2);
        tv_line3 = findViewById(R.id.tv_line3);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after every view is bound, because the callback writes into them.
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // The request parameter is named koId even though the extra is stored as "id".
        params.put("koId", getIntent().getStringExtra("id"));
        ResponsStringData callback = new ResponsStringData() {
            @SuppressLint("ResourceType")
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    String data = json.optString("data");
                    String status = json.optString("status");
                    // Parsing continues only when the data is non-empty and the status string is
                    // exactly "200". Any other reply leaves the screen unchanged with no message.
                    if (!StringUtils.isEmpty(data) && "200".equals(status)) {
                        Gson gson = new Gson();
                        List<ProcessBean> list = gson.fromJson(data, new TypeToken<ArrayList<ProcessBean>>() {
                        }.getType());
                        // Each slot is filled only when enough records exist. With two records,
                        // the current step shows record 1's name, slots 1 and 2 are filled and
                        // their lines turn red, and slots 3 and 4 stay as in the layout. Records
                        // after the fourth are never shown.
                        int size = list.size();
                        if (size > 0) {
                            // 当前步骤为最后一条记录
                            tv_pro_name.setText(list.get(size - 1).getCzName());
                            if (size > 0) {
                                tv_name1.setText(list.get(0).getCzName());
                                tv_time1.setText(list.get(0).getCreateDate());
                                tv_remark1.setText(list.get(0).getRemarks());
                                // The red line and the step icon mark this slot as reached.
                                tv_line1.setBackgroundResource(R.color.red);
                                img_1.setImageResource(R.mipmap.pro_1);
                            }
                            if (size > 1) {
                                tv_name2.setText(list.get(1).getCzName());
                                tv_time2.setText(list.get(1).getCreateDate());
                                tv_remark2.setText(list.get(1).getRemarks());
                                tv_line2.setBackgroundResource(R.color.red);
                                img_2.setImageResource(R.mipmap.pre_2);
                            }
                            if (size > 2) {
                                tv_name3.setText(list.get(2).getCzName());
                                tv_time3.setText(list.get(2).getCreateDate());
                                tv_remark3.setText(list.get(2).getRemarks());
                                tv_line3.setBackgroundResource(R.color.red);
                                img_3.setImageResource(R.mipmap.pro_3);
                            }
                            // The fourth slot has no remark or line to fill, so only its name,
                            // time and icon change.
                            if (size > 3) {
                                tv_name4.setText(list.get(3).getCzName());
                                tv_time4.setText(list.get(3).getCreateDate());
                                img_4.setImageResource(R.mipmap.pro_4);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so the timeline keeps its default
                    // content.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        // The reply is handled in the success callback above.
        httpProxy.recordList(params, callback);
    }
}
