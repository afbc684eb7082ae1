/*
 * Lists business types loaded from the "findAllBusiness" service. Entries without a URL fill the
 * list. An entry with a URL instead becomes the title of the right-hand button and the web page
 * that button opens. A row tap opens UserInfoSubActivity with the URL passed to this screen and
 * the row's id and name. The button opens SimpleWebActivity at the stored URL with the logged-in
 * user's id added. The success callback writes list, myUrl and the button text, which both click
 * handlers then read.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.BusinessBean;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描   述：业务类型
 */
public class OrderBusinessTypeActivity extends BasicActivity {

    /**
     * Taken from the starting intent and passed on unchanged to UserInfoSubActivity.
     */
    private String url;
    /**
     * Stays null until a response contains an entry with a URL, and until then the right button
     * does nothing.
     */
    private String myUrl;
    private RecyclerView recycler_view;
    private LinearLayout back_can;
    private TextView tv_right;
    /**
     * Holds only URL-less entries, in the same order as the adapter, so an adapter position
     * indexes this list directly.
     */
    private ArrayList<BusinessBean> list;
    private OrderBusinessTypeAdapter adapter;

    /**
     * Starts the screen rather than returning an object; the url extra is read back in onCreate.
     */
    public static void getInstance(Context context, String url) {
        Intent intent = new Intent(context, OrderBusinessTypeActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_business_type);

        list = new ArrayList<BusinessBean>();

        url = getIntent().getStringExtra("url");
        back_can = findViewById(R.id.back_can);
        tv_right = findViewById(R.id.tv_right);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));// 这里用线性显示 类似于listview
        adapter = new OrderBusinessTypeAdapter();
        recycler_view.setAdapter(adapter);

        findAllBusiness();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Indexing works because the adapter was filled from this same list.
                UserInfoSubActivity.getInstance(OrderBusinessTypeActivity.this, url, list.get(position).getId(), list.get(position).getB_name());
            }
        });

        back_can.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                OrderBusinessTypeActivity.this.finish();// 关闭当前页面
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (myUrl == null) {
                    return;
                }
                // 每次点击都基于原地址拼接，避免重复追加 userId
                String webUrl;
                if(myUrl.contains("?")){
                    // For example, "page?a=1" becomes "page?a=1&userId=<id>", while "page" becomes
                    // "page?userId=<id>".
                    webUrl = myUrl + "&userId="+ LoginKeyUtil.getBizUserId();

                }else {
                    webUrl = myUrl + "?userId="+ LoginKeyUtil.getBizUserId();
                }
                Intent intent = new Intent(OrderBusinessTypeActivity.this, SimpleWebActivity.class);
                // The page title is the button text, which is the name of the entry that supplied
                // myUrl.
                intent.putExtra("title", tv_right.getText().toString());
                intent.putExtra("url", webUrl);
                intent.putExtra("url", webUrl);
                intent.putExtra("isShareClose", 0);
                startActivity(intent);
            }
        });

    }



    /**
     * 业务类型
     */
    private void findAllBusiness() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serviceName", "findAllBusiness");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {

                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        Gson gson = new Gson();
                        ArrayList<BusinessBean> tmp =
                                gson.fromJson(
                                        jsonData, new TypeToken<ArrayList<BusinessBean>>() {
                                        }.getType());
                        // Clearing first keeps repeated calls from duplicating rows.
                        list.clear();
                        for(int i=0;i<tmp.size();i++){
                            BusinessBean bean = tmp.get(i);
                            // If several entries carry a URL, the last one wins for both the
                            // button text and myUrl.
                            if(StringUtils.isEmpty(bean.getB_url())){
                                list.add(bean);
                            }else {
                                tv_right.setText(bean.getB_name());
                                myUrl = bean.getB_url();
                            }
                        }
                        // The adapter is reset and refilled from the filtered list, which keeps
                        // its positions aligned with list.
                        adapter.clearDatas();
                        adapter.addDatas(list);// 追加
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        // On failure nothing changes: the list stays empty and the right button stays inactive.
        httpProxy.findAllBusiness(params, callback);
    }

}
