/*
 * Shows the points ranking: the signed-in user's photo and name at the top, a list of ranked
 * entries, and the user's own place, amount and the total count. onCreate builds the views and an
 * empty adapter backed by topList, then calls loadData once. The response callback fills topList,
 * numbers each entry, refreshes the adapter and writes the personal figures.
 */
package com.galmera.dailynews.baoliao;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  积分排名
 */
public class TopActivity extends AppCompatActivity {

    /**
     * Created in onCreate before loadData uses it to send the rank request.
     */
    protected HttpProxy httpProxy;

    private TextView txt_name;

    private TextView txt_money;

    private TextView txt_cur;

    private TextView txt_total;

    private RecyclerView recycler_view;

    private CircleImageView icon_head;

    /**
     * Backing list shared with the adapter. Entries are added in place so the adapter sees them
     * after notifyDataSetChanged.
     */
    private List<HomeMultiItemEntity> topList = new ArrayList<>();

    private ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        httpProxy = new HttpProxy();
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        txt_name = findViewById(R.id.txt_name);
        txt_money = findViewById(R.id.txt_money);
        txt_cur = findViewById(R.id.txt_cur);
        txt_total = findViewById(R.id.txt_total);
        icon_head = findViewById(R.id.icon_head);
        // The same placeholder image is shown while the photo loads and if loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);
        Glide.with(ContextUtil.getContext()).load(LoginKeyUtil.getUserPhoto()).apply(requestOptions).into(icon_head);
        txt_name.setText(LoginKeyUtil.getUserName());
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // lazyRefresh does nothing here, so the list is filled only by the single request from
        // loadData.
        adapter = new ListAdapter(topList) {
            @Override
            public void lazyRefresh() {

            }
        };
        recycler_view.setAdapter(adapter);
        loadData();
    }

    /**
     * Requests the ranking and handles the reply in the callback. A failure message is shown as a
     * toast as it arrives.
     */
    private void loadData() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int status = jsonObject.optInt("status");
                    // Only status 200 is treated as success; for any other status the server's
                    // message is shown.
                    if (200 == status) {
                        // getJSONObject and getJSONArray throw JSONException when the key is
                        // missing, which ends in the "抱歉，查询失败" toast.
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (null != data) {
                            JSONArray topArr = data.getJSONArray("list");
                            if (null != topArr) {
                                Gson gson = new Gson();
                                List<TopEntity> tmp = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<TopEntity>>(){}.getType());
                                // Ranks come from list order, not from the JSON: three entries are
                                // numbered 1, 2 and 3 in the order the server sent them.
                                int i = 1;
                                for (TopEntity item : tmp) {
                                    item.setRank(i);
                                    i++;
                                }
                                // The entries are appended to the shared list before the adapter
                                // is told to redraw.
                                topList.addAll(tmp);
                                adapter.notifyDataSetChanged();
                            }
                            // The personal block is read after the list, so a missing "personal"
                            // key still leaves the list shown.
                            JSONObject personal = data.getJSONObject("personal");
                            if(null != personal){
                            txt_cur.setText(personal.getString("rowNo"));
                            txt_money.setText(personal.getString("koMoney"));
                            // num is shown as a total, e.g. "共" + "120" + "名".
                            txt_total.setText("共" + personal.getString("num") + "名");
                            }
                        }
                    } else {
                        ToastUtil.show(jsonObject.optString("message"));
                    }

                } catch (JSONException e) {
                    // Any JSON parsing error shows one fixed message instead of crashing.
                    ToastUtil.show("抱歉，查询失败");
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getIntegrationRank(callback);
    }
}
