/*
 * Shows service rows of three types built from ServiceBean items. Types 0 and 2 share the
 * recommend layout, with a sideways near-service strip above a grid; type 1 shows only a
 * three-column grid. The grid's adapter and column count come from the row type. Every tap in any
 * nested list runs the same sequence: open the service in a web activity, report it through
 * ReportActionUtils, send a count and a usage update through one shared HttpProxy, then save it to
 * the recent-services list in preferences. The activity from setActivity is the layout context and
 * is cast to FragmentActivity for navigation.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.util.ReportActionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTwoLineAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    Fragment fragment;
    private Activity activity;

    /**
     * Types 0 and 2 both inflate the recommend layout and differ only in how fillItem0 builds the
     * lower grid; type 1 uses the all-type layout.
     */
    public ServiceTwoLineAdapter(ArrayList<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_sevice_recommend);
        addItemType(1, R.layout.item_service_all_type);
        addItemType(2, R.layout.item_sevice_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Each case casts the item to ServiceBean, so a different entity class throws
        // ClassCastException. An unknown type leaves the row unbound.
        int type = item.getItemType();
        switch (type) {
            case 0:
                // The type is passed on so fillItem0 can pick the grid: 0 gives three columns with
                // HostServiceAdapter.
                fillItem0(helper, (ServiceBean) item, 0);
                break;
            case 1:
                fillItem1(helper, (ServiceBean) item);
                break;
            case 2:
                // Type 2 takes the else branch in fillItem0: two columns with
                // MedicalServiceAdapter.
                fillItem0(helper, (ServiceBean) item, 2);
                break;
        }
    }

    private void fillItem0(BaseViewHolder helper, ServiceBean item, int type) {
        // The upper strip shows the item's near list in a horizontal scroll.
        final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.id_recycler_1);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);


        // The click handler reads the same near list again by the tapped position, so that list
        // must still match what the adapter shows when the tap happens.
        final NearServiceAdapter nearServiceAdapter = new NearServiceAdapter(item.getmServiceNearList());
        recyclerView.setAdapter(nearServiceAdapter);


        // The item is captured by the anonymous listener, so each row's handler reads the lists of
        // the item bound at that time.
        nearServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                //跳转
                UiNavigateUtil.startWebActivity((FragmentActivity) activity,
                        item.getmServiceNearList().get(position).getServiceName(),
                        item.getmServiceNearList().get(position).getServiceUrl(), "5",
                        item.getmServiceNearList().get(position).getServiceId(),
                        item.getmServiceNearList().get(position).getPayUrl()
                );
                //上传数据
                ReportActionUtils.gotoService(item.getmServiceNearList().get(position).getServiceName()
                        , item.getmServiceNearList().get(position).getServiceUrl());
                // The two server calls send the count first and then the usage update, both
                // through the shared HttpProxy and both ignoring the reply. Saving to the recent
                // list comes last.
                sendStaticsToServer(item.getmServiceNearList().get(position));
                //更新使用数
                setUseService(item.getmServiceNearList().get(position));
                //储存数据
                saveData(item.getmServiceNearList().get(position));

            }
        });

        // The lower grid is fed from the host list whatever the type. For example, a type 0 row
        // with six host services shows two rows of three cells, while a type 2 row with the same
        // six shows three rows of two.
        RecyclerView recyclerView2 = (RecyclerView) helper.getView(R.id.id_recycler_2);
        if (type == 0) {
            // Three columns for type 0.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView2.setLayoutManager(gridLayoutManager);
            // HostServiceAdapter cells for type 0; taps index into getmServiceHostList by
            // position.
            final HostServiceAdapter hostServiceAdapter = new HostServiceAdapter(item.getmServiceHostList());
            recyclerView2.setAdapter(hostServiceAdapter);
            hostServiceAdapter.setOnItemClickListener(new HostServiceAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    //跳转
                    UiNavigateUtil.startWebActivity((FragmentActivity) activity,
                            item.getmServiceHostList().get(position).getServiceName(),
                            item.getmServiceHostList().get(position).getServiceUrl(), "5",
                            item.getmServiceHostList().get(position).getServiceId(),
                            item.getmServiceHostList().get(position).getPayUrl()

                    );
                    //上传数据
                    ReportActionUtils.gotoService(item.getmServiceHostList().get(position).getServiceName()
                            , item.getmServiceHostList().get(position).getServiceUrl());
                    // Same reporting, counting, usage and save order as the near-strip handler.
                    sendStaticsToServer(item.getmServiceHostList().get(position));
                    //更新使用数
                    setUseService(item.getmServiceHostList().get(position));
                    //储存数据
                    saveData(item.getmServiceHostList().get(position));
                }
            });
        } else {
            // Two columns for type 2, or for any other type that reaches this method.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            recyclerView2.setLayoutManager(gridLayoutManager);
            // MedicalServiceAdapter renders the same host list in a different cell style.
            final MedicalServiceAdapter medicalServiceAdapter = new MedicalServiceAdapter(item.getmServiceHostList());
            recyclerView2.setAdapter(medicalServiceAdapter);

            // The handler is identical to the type 0 grid's, so one tap does the same work
            // whichever cell style was shown.
            medicalServiceAdapter.setOnItemClickListener(new MedicalServiceAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    //跳转
                    UiNavigateUtil.startWebActivity((FragmentActivity) activity,
                            item.getmServiceHostList().get(position).getServiceName(),
                            item.getmServiceHostList().get(position).getServiceUrl(), "5",
                            item.getmServiceHostList().get(position).getServiceId(),
                            item.getmServiceHostList().get(position).getPayUrl()
                    );
                    //上传数据
                    ReportActionUtils.gotoService(item.getmServiceHostList().get(position).getServiceName()
                            , item.getmServiceHostList().get(position).getServiceUrl());
                    // Same order as the other handlers: count, usage, then local save.
                    sendStaticsToServer(item.getmServiceHostList().get(position));
                    //更新使用数
                    setUseService(item.getmServiceHostList().get(position));
                    //储存数据
                    saveData(item.getmServiceHostList().get(position));
                }
            });
        }

    }

    /**
     * Type 1 rows have no near strip, only a three-column grid of the host list with the same tap
     * sequence.
     */
    private void fillItem1(BaseViewHolder helper, ServiceBean item) {
        final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.id_recycler_view);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        final HostServiceAdapter hostServiceAdapter = new HostServiceAdapter(item.getmServiceHostList());
        recyclerView.setAdapter(hostServiceAdapter);
        hostServiceAdapter.setOnItemClickListener(new HostServiceAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                //跳转
                UiNavigateUtil.startWebActivity((FragmentActivity) activity,
                        item.getmServiceHostList().get(position).getServiceName(),
                        item.getmServiceHostList().get(position).getServiceUrl(), "5",
                        item.getmServiceHostList().get(position).getServiceId(),
                        item.getmServiceHostList().get(position).getPayUrl()
                );
                //上传数据
                ReportActionUtils.gotoService(item.getmServiceHostList().get(position).getServiceName()
                        , item.getmServiceHostList().get(position).getServiceUrl());
                // Same call order as the grids in fillItem0.
                sendStaticsToServer(item.getmServiceHostList().get(position));
                //更新使用数
                setUseService(item.getmServiceHostList().get(position));
                //储存数据
                saveData(item.getmServiceHostList().get(position));
            }
        });

    }


    /**
     * 更新应用服务使用数
     *
     * @param item
     */
    private void setUseService(ServiceEntity item) {
        // Made on first use and reused by sendStaticsToServer through the same field.
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("coreServiceId", item.getServiceId());

        // When logged in, userId is the login ID. Otherwise it is the IMEI, and it is left out
        // entirely when the IMEI is empty.
        if (LoginKeyUtil.isLogin()) {
            param.put("userId", LoginKeyUtil.getUserID());
        } else {
            if (!TextUtils.isEmpty(App.getImei())) {
                param.put("userId", App.getImei());
            }
        }
        // Success and failure are both ignored, so nothing in the UI depends on this call
        // finishing.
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

    /**
     * Declared between the methods but shared by both network helpers.
     */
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
        param.put("coreServiceId", item.getServiceId());
        // usedObj is always the literal "APP", and fwstate carries the service name.
        param.put("usedObj", "APP");
        param.put("fwstate", item.getServiceName());
        param.put("usedUrl", item.getServiceUrl());
        param.put("serviceType", item.getServiceType());

        // The reply is ignored, just as in setUseService.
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

        // Preferences are initialised with the application instance before the saved list is read.
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("recentService");
        JSONObject jo;
        String serviceId;
        //过滤重复数据
        for (String s : list) {
            // Unparseable entries are logged and left in place. Only the first entry with a
            // matching serviceId is removed, and the loop breaks at once so the iterator does not
            // go on over the changed list.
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
        // The rebuilt entry holds id, name, URL, type, icon and the current date from
        // DateUtil.getCurrent2. It is appended last, so a repeat tap moves that service to the
        // end.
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
            // Notification follows the write, so listeners reading the preference see the updated
            // list.
            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            // A failure while building the JSON skips both the write and the notification.
            e.printStackTrace();
        }
    }

    /**
     * The activity must be a FragmentActivity, because every click handler casts it to one before
     * navigating.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
