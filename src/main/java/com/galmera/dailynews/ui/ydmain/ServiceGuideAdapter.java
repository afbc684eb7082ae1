/*
 * Shows a list with two row types, each holding a sideways-scrolling nested list driven by a
 * NearServiceAdapter. Type 0 rows use the near-list layout and type 1 rows use the hot layout. The
 * activity given through setActivity is the context for the nested layout managers. The file also
 * holds helpers that report one service use to the server through a single lazily created
 * HttpProxy. saveData keeps a de-duplicated recent-services list in preferences and tells
 * listeners when it changes.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceGuideBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGuideAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    Fragment fragment;
    ServiceFragment.ViewHolder holder;
    private Activity activity;

    /**
     * Maps item type 0 to the near-list row and type 1 to the hot row, so each item's getItemType
     * must return one of these two values to get a matching layout.
     */
    public ServiceGuideAdapter(ArrayList<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_service_all_nearlist);
        addItemType(1, R.layout.item_service_all_hot);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // A type other than 0 or 1 matches no case, so the row is left as inflated. Both cases
        // cast the item to ServiceGuideBean.ServiceEntity, which throws ClassCastException for any
        // other entity class.
        int type = item.getItemType();
        switch (type) {
            case 0:
                fillItem0(helper, (ServiceGuideBean.ServiceEntity) item);
                break;
            case 1:
                fillItem1(helper, (ServiceGuideBean.ServiceEntity) item);
                break;
        }
    }

    private void fillItem0(BaseViewHolder helper, ServiceGuideBean.ServiceEntity item) {
        // A new layout manager and adapter are built on every bind, so a recycled row keeps no
        // nested-list state from the item it showed before.
        final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.id_recycler_view);
        // The context is the activity field set through setActivity, so that call is expected
        // before rows are bound.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        final NearServiceAdapter nearServiceAdapter = new NearServiceAdapter(null);
        recyclerView.setAdapter(nearServiceAdapter);
        nearServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

            }
        });

    }

    /**
     * Same construction as fillItem0, but it targets the hot row's own RecyclerView id, which
     * differs from the near-list id.
     */
    private void fillItem1(BaseViewHolder helper, ServiceGuideBean.ServiceEntity item) {
        final RecyclerView id_recycler_view_hot = (RecyclerView) helper.getView(R.id.id_recycler_view_hot_2);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_recycler_view_hot.setLayoutManager(layoutManager);
        final NearServiceAdapter hotServiceAdapter = new NearServiceAdapter(null);
        id_recycler_view_hot.setAdapter(hotServiceAdapter);
        hotServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

            }
        });
    }


    /**
     * 更新应用服务使用数
     *
     * @param item
     */
    private void setUseService(ServiceEntity item) {
        // Created on first use and then kept in the field, so this method and sendStaticsToServer
        // share one HttpProxy.
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("coreServiceId", item.getServiceId());
        // The userId is the login user ID when logged in, else the IMEI when it is non-empty. If
        // neither applies, the request goes out with only coreServiceId.
        if (LoginKeyUtil.isLogin()) {
            param.put("userId", LoginKeyUtil.getUserID());
        } else {
            if (!TextUtils.isEmpty(App.getImei())) {
                param.put("userId", App.getImei());
            }
        }
        // Both callbacks do nothing, so the server's reply or failure message is dropped.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String message) {
            }
        };
        httpProxy.addUsedService(param, callback);
    }

    HttpProxy httpProxy;

    /**
     * 上传服务使用次数
     *
     * @param item
     */
    private void sendStaticsToServer(ServiceEntity item) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> param = new HashMap<>();
        // The count request sends the service id, the fixed usedObj value "APP", the service name
        // under fwstate, its URL under usedUrl, and its serviceType.
        param.put("coreServiceId", item.getServiceId());
        param.put("usedObj", "APP");
        param.put("fwstate", item.getServiceName());
        param.put("usedUrl", item.getServiceUrl());
        param.put("serviceType", item.getServiceType());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {

            }

            @Override
            public void failure(String message) {
            }
        };
        httpProxy.addServiceCount(param, callback);
    }

    /**
     * 储存该条服务数据到本地
     *
     * @param item
     */
    public void saveData(ServiceEntity item) {
        // The helper is initialised with the application instance before the list is read.
        PreferenceHelper.init(App.getInstance());
        // Each stored entry is one service serialised as a JSON string.
        List<String> list = PreferenceHelper.getList("recentService");
        JSONObject jo;
        String serviceId;
        //过滤重复数据
        for (String s : list) {
            // An entry that fails to parse is logged and kept. The loop removes at most one entry
            // whose serviceId matches, and breaks at once so the for-each loop never steps on
            // after the list has changed.
            try {
                jo = new JSONObject(s);
                serviceId = jo.optString("serviceId");
                if (serviceId.equals(item.getServiceId())) {
                    list.remove(s);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //添加新数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", item.getServiceId());
            jsonObject.put("serviceName", item.getServiceName());
            jsonObject.put("serviceUrl", item.getServiceUrl());
            jsonObject.put("serviceType", item.getServiceType());
            jsonObject.put("serviceIcon", item.getServiceIcon());
            jsonObject.put("date", DateUtil.getCurrent2());
            list.add(jsonObject.toString());
            //保存修改
            PreferenceHelper.setList("recentService", list);
            // Listeners are notified only after setList has run, so anything they read from
            // preferences already holds the new list.
            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            // If building the JSON fails, nothing is written and no notification is sent, even
            // though the duplicate was already removed from the in-memory list.
            e.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
