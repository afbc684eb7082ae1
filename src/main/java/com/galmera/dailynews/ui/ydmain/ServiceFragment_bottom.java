/*
 * Shows one page of service tiles from a MultiItemEntity list through ServiceBottomAdapter. The
 * tiles are a three-column grid when type is 1 and a horizontal row otherwise, with
 * pull-to-refresh disabled. Tapping a tile opens its URL in a web activity and reports the use to
 * ReportActionUtils and two HttpProxy endpoints. It also records the service with the current time
 * in the "recentService" preference list. ListenerManager.recentServiceChanged then lets the
 * registered ServiceFragment rebuild its recent section. The host can swap the shown list through
 * notifyNearChanged.
 */
package com.galmera.dailynews.ui.ydmain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.ServiceBottomAdapter;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.view.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment_bottom extends Fragment {
    /**
     * Arguments key under which newInstance stores the item list as a Serializable.
     */
    public static final String SERVICE_LIST = "list";
    ArrayList<MultiItemEntity> serviceItems;
    CustomViewPager vp;
    int fragmentID;
    /**
     * Defaults to 1, the grid layout, when no type is supplied.
     */
    int type = 1;
    private ServiceBottomAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;
    private HttpProxy httpProxy;
    /**
     * Kept across view recreation so the page is inflated only once per fragment instance.
     */
    View rootView;

    public ServiceFragment_bottom() {

    }

    @SuppressLint("ValidFragment")
    public ServiceFragment_bottom(CustomViewPager vp, int fragmentID, int type) {
        this.vp = vp;
        this.fragmentID = fragmentID;
        this.type = type;
    }

    public static ServiceFragment_bottom newInstance(ArrayList<MultiItemEntity> serviceItems, CustomViewPager vp,
                                                     int fragmentID, int type) {
        ServiceFragment_bottom fragment = new ServiceFragment_bottom(vp, fragmentID, type);
        Bundle args = new Bundle();
        args.putSerializable(SERVICE_LIST, serviceItems);
        args.putInt("fragmentID", fragmentID);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list comes back from the Bundle untyped; newInstance is what put a
            // MultiItemEntity list here.
            serviceItems = (ArrayList<MultiItemEntity>) getArguments().getSerializable(SERVICE_LIST);
            // Falls back to the value already set by the constructor when the key is absent.
            fragmentID = getArguments().getInt("fragmentID", fragmentID);
            type = getArguments().getInt("type", type);
        }
        httpProxy = new HttpProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to the previous container, and a View can have only
        // one parent, so it is detached before being returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_service_bottom_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here, so a notifyNearChanged call made before this point only
        // stores the list, which this line then picks up.
        adapter = new ServiceBottomAdapter(serviceItems);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);
        if (type == 1) {
            recyclerView.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.getRefreshableView().setLayoutManager(layoutManager);
        }
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(false);
        // DISABLED turns off both pull directions, so the page never shows a refresh header.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tapped item is cast to ServiceEntity, so every entry in serviceItems must
                // be one. The position indexes serviceItems, which notifyNearChanged keeps in step
                // with the adapter.
                UiNavigateUtil.startWebActivity(getActivity(), ((ServiceEntity)serviceItems.get(position)).getServiceName(),
                        ((ServiceEntity)serviceItems.get(position)).getServiceUrl(), "5",((ServiceEntity)serviceItems.get(position))
                                .getServiceId(),((ServiceEntity)serviceItems.get(position)).getPayUrl());
                ReportActionUtils.gotoService(((ServiceEntity)serviceItems.get(position)).getServiceName(),
                        ((ServiceEntity)serviceItems.get(position)).getServiceUrl());
                sendStaticsToServer((ServiceEntity)serviceItems.get(position));
                setUseService((ServiceEntity)serviceItems.get(position));
                saveData((ServiceEntity)serviceItems.get(position));
            }
        });
    }

    /**
     * Reports one use of the service; both callbacks are empty, so the result is neither checked
     * nor retried.
     */
    private void sendStaticsToServer(ServiceEntity item) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("coreServiceId", item.getServiceId());
        param.put("usedObj", "APP");
        param.put("fwstate", item.getServiceName());
        param.put("usedUrl", item.getServiceUrl());
        param.put("serviceType",item.getServiceType());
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

    private void setUseService(ServiceEntity item) {
        HashMap<String, String> param = new HashMap<>();
        param.put("coreServiceId", item.getServiceId());
        // The user id is the login ID when logged in, else the device IMEI when it is not empty;
        // with neither, the key is left out.
        if(LoginKeyUtil.isLogin()){
            param.put("userId",LoginKeyUtil.getUserID());
        }else if(!TextUtils.isEmpty(App.getImei())){
            param.put("userId",App.getImei());
        }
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
     * The field is replaced as well as the adapter data so that click positions index the same
     * list the adapter shows.
     */
    public void notifyNearChanged(ArrayList<MultiItemEntity> serviceItems) {
        this.serviceItems = serviceItems;
        if (adapter != null) {
            adapter.setNewData(serviceItems);
        }
    }

    /**
     * Moves the service to the newest spot in the recent list: the first stored entry with the
     * same serviceId is removed, then a fresh entry with the current time is appended. Using one
     * service twice therefore leaves one entry for it, not two.
     */
    public void saveData(ServiceEntity item){
        // PreferenceHelper is initialised with the application before any read, so this works
        // however the page was created.
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("recentService");
        for(String recentJson : list){
            try {
                JSONObject json = new JSONObject(recentJson);
                String serviceId = json.optString("serviceId");
                if(serviceId.equals(item.getServiceId())){
                    list.remove(recentJson);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId",item.getServiceId());
            jsonObject.put("serviceName",item.getServiceName());
            jsonObject.put("serviceUrl", item.getServiceUrl());
            jsonObject.put("serviceType",item.getServiceType());
            jsonObject.put("serviceIcon",item.getServiceIcon());
            // ServiceFragment.ListSort parses this value with the pattern yyyy-MM-dd HH:mm:ss, and
            // any pair that fails to parse compares as equal there.
            jsonObject.put("date", DateUtil.getCurrent2());
            list.add(jsonObject.toString());
            // The list is saved and listeners are notified only when every put above succeeded,
            // since both calls sit inside the same try block.
            PreferenceHelper.setList("recentService",list);
            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Called by ServiceFragment.notifyDataSetChanged for each page; it does nothing before
     * onViewCreated has built the adapter.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
