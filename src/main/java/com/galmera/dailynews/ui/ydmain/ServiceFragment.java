/*
 * Builds the services screen as a pull-to-refresh list whose rows are section holders: type 0 for
 * recently used services, type 1 for hot services and type 2 for the full service list, all drawn
 * by ServiceAdapter. Sections 1 and 2 are filled first from JSON cached by CacheManager under
 * "hotservice" and "service", then refreshed through HttpProxy. Each successful response is cached
 * before it is parsed, so the next start shows the last good data straight away. The recent
 * section is rebuilt on every onResume from the "recentService" preference list, sorted newest
 * first. It is inserted at the top only once it has entries. The fragment registers with
 * ListenerManager in onCreate and unregisters in onDetach, so a tap recorded by
 * ServiceFragment_bottom can reach recentServiceChange.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.RecentServiceInterface;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntityList;
import com.galmera.dailynews.view.RecycleViewDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment implements RecentServiceInterface, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Shows serviceList and must be notified after any change to that list or to a section's inner
     * list.
     */
    ServiceAdapter serviceAdapter;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private HttpProxy httpProxy;
    BottomPagerAdapter adapter;
    private ArrayList<ServiceFragment_bottom> fragments;
    PullToRefreshRecyclerView main_RecyclerView;
    /**
     * Ordered rows of the main list: the type 1 section sits at index 0 and the type 2 section at
     * index 1 until initNearData inserts the type 0 section in front of them.
     */
    private ArrayList<HomeMultiItemEntity> serviceList = new ArrayList<>();
    /**
     * Created lazily by initNearData and stays null until at least one recent service exists.
     */
    ServiceEntityList serviceEntityList0;
    ServiceEntityList serviceEntityList1;
    ServiceEntityList serviceEntityList2;

    private NearServiceAdapter hotServiceAdapter;

    private NearServiceAdapter nearServiceAdapter;
    private ArrayList<ServiceFragment_bottom> nearfragment;
    private ArrayList<ServiceEntity> hotserviceItems = new ArrayList<>();
    private ArrayList<MultiItemEntity> nearserviceItems = new ArrayList<>();

    public ServiceFragment() {

    }

    /**
     * The two strings go into the arguments Bundle rather than fields, so they survive the system
     * recreating the fragment; onCreate reads them back.
     */
    public static ServiceFragment newInstance(String param1, String param2) {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        httpProxy = new HttpProxy();
        // Makes this fragment the single recent-service listener; onDetach sets it back to null.
        ListenerManager.getInstance().setRecentServiceChangeListenner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_service, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        main_RecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.main_RecyclerView);
        // The layout manager refuses vertical scrolling, so the inner list never scrolls
        // vertically by itself; the pull-down gesture is handled by the PullToRefresh container
        // around it.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        main_RecyclerView.getRefreshableView().setLayoutManager(manager);
        main_RecyclerView.getRefreshableView().addItemDecoration(
                new RecycleViewDivider(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_r_line)));
        main_RecyclerView.setScrollingWhileRefreshingEnabled(true);
        main_RecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
        main_RecyclerView.setOnRefreshListener(this);
        serviceAdapter = new ServiceAdapter(serviceList);
        serviceAdapter.setActivity(getActivity());
        serviceAdapter.setFragment(this);
        main_RecyclerView.getRefreshableView().setAdapter(serviceAdapter);
        // Sections 1 and 2 must exist before initService and loadHotData run, because both write
        // straight into serviceEntityList1 and serviceEntityList2.
        serviceEntityList1 = new ServiceEntityList();
        serviceEntityList1.setItemType(1);
        serviceList.add(serviceEntityList1);
        serviceEntityList2 = new ServiceEntityList();
        serviceEntityList2.setItemType(2);
        serviceList.add(serviceEntityList2);
        // Cached data is shown first, then both network requests start; their callbacks replace
        // the section contents whenever they answer.
        initService();
        loadHotData();
    }

    private ArrayList<ServiceEntity> mServiceNearList = new ArrayList<>();

    /**
     * Rebuilds the recent section from stored JSON strings. A string that is not valid JSON is
     * skipped after its stack trace is printed, and a missing key becomes an empty string through
     * optString. With no entries nothing changes: no section is added and notifyDataSetChanged is
     * not called.
     */
    private void initNearData() {
        mServiceNearList.clear();
        List<String> list = PreferenceHelper.getList("recentService");
        for (String recentJson : list) {
            try {
                JSONObject json = new JSONObject(recentJson);
                ServiceEntity se = new ServiceEntity();
                se.setServiceId(json.optString("serviceId"));
                se.setServiceIcon(json.optString("serviceIcon"));
                se.setServiceName(json.optString("serviceName"));
                se.setServiceType(json.optString("serviceType"));
                se.setServiceUrl(json.optString("serviceUrl"));
                se.setDate(json.optString("date"));
                se.setItemType(2);
                mServiceNearList.add(se);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Newest first: an entry stamped 11:00:00 sorts ahead of one stamped 10:00:00 on the same
        // day.
        ListSort(mServiceNearList);

        if (mServiceNearList.size() > 0) {
            // The null check means the type 0 section is inserted at index 0 once; later calls
            // only refill its list.
            if (serviceEntityList0 == null) {
                serviceEntityList0 = new ServiceEntityList();
                serviceEntityList0.setItemType(0);
                serviceList.add(0, serviceEntityList0);
            }
            serviceEntityList0.getmServiceNearList().clear();
            serviceEntityList0.getmServiceNearList().addAll(mServiceNearList);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    private void initService() {
        // Reads the last cached "service" response; an empty result skips straight to the network
        // load.
        String json = CacheManager.getInstance().readNewByPageFlag("service");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            convertData(json, gson);
        }
        loadData();
    }

    /**
     * Same cache-then-network pattern as initService, but for the hot services section, also
     * mirroring the items into hotserviceItems.
     */
    private void loadHotData() {
        hotserviceItems.clear();
        final String hotJson = CacheManager.getInstance().readNewByPageFlag("hotservice");
        if (!TextUtils.isEmpty(hotJson)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic type List<ServiceEntity>, which
            // Gson needs to build typed entities instead of maps.
            List<ServiceEntity> tmp = gson.fromJson(hotJson, new TypeToken<List<ServiceEntity>>() {
            }.getType());
            for (ServiceEntity entity : tmp) {
                // Every hot entity is marked item type 2, as are the recent entries built in
                // initNearData and recentServiceChange.
                entity.setItemType(2);
            }
            hotserviceItems.addAll(tmp);

            serviceEntityList1.getmServiceNearList().clear();
            serviceEntityList1.getmServiceNearList().addAll(tmp);
            serviceAdapter.notifyDataSetChanged();
        }
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                hotserviceItems.clear();
                // The raw response is cached before parsing, so the next loadHotData call starts
                // from this data.
                CacheManager.getInstance().saveNewByPageFlag("hotservice", jsonData);
                Gson gson = new Gson();
                List<ServiceEntity> tmp = gson.fromJson(jsonData, new TypeToken<List<ServiceEntity>>() {
                }.getType());
                for (ServiceEntity entity : tmp) {
                    entity.setItemType(2);
                }
                hotserviceItems.addAll(tmp);
                serviceEntityList1.getmServiceNearList().clear();
                serviceEntityList1.getmServiceNearList().addAll(tmp);
                serviceAdapter.notifyDataSetChanged();
            }

            // A failed request is ignored, leaving whatever the cache or an earlier response put
            // on screen.
            @Override
            public void failure(String message) {

            }
        };
        httpProxy.getHotService(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so services opened elsewhere since the last visit appear in the
        // recent section.
        initNearData();
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                CacheManager.getInstance().saveNewByPageFlag("service", jsonData);
                Gson gson = new Gson();
                convertData(jsonData, gson);
            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.loadServiceList(params, callback);
    }

    /**
     * Each target is null-checked because none of these adapters or page lists is guaranteed to be
     * set when this is called.
     */
    public void notifyDataSetChanged() {
        if (nearServiceAdapter != null) {
            nearServiceAdapter.notifyDataSetChanged();
        }
        if (hotServiceAdapter != null) {
            hotServiceAdapter.notifyDataSetChanged();
        }
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The refresh spinner is dismissed after a fixed 500 ms whether or not the requests have
        // answered; the list updates later when their callbacks run.
        main_RecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_RecyclerView.onRefreshComplete();
            }
        }, 500);
        loadData();
        loadHotData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    /**
     * Replaces the full service list section wholesale; sections 0 and 1 are untouched.
     */
    private void convertData(String jsonData, Gson gson) {
        List<ServiceEntity> tmp = gson.fromJson(jsonData, new TypeToken<List<ServiceEntity>>() {
        }.getType());
        serviceEntityList2.getmServiceNearList().clear();
        serviceEntityList2.getmServiceNearList().addAll(tmp);
        serviceAdapter.notifyDataSetChanged();

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the host activity implements the interface; otherwise
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Unregistering stops ListenerManager calling recentServiceChange on a detached fragment.
        ListenerManager.getInstance().setRecentServiceChangeListenner(null);
    }


    /**
     * Does nothing unless nearfragment has at least one page. It re-reads and sorts the stored
     * recent list, and when more than six entries exist it removes the entry at index 6 from
     * storage by its serviceId. For example, seven entries give one removal and six stored
     * strings. The parsed list is then handed to the first page.
     */
    @Override
    public void recentServiceChange() {
        if (nearfragment != null && nearfragment.size() > 0) {
            nearserviceItems.clear();
            List<String> list = PreferenceHelper.getList("recentService");
            ArrayList<ServiceEntity> tmp = new ArrayList<>();

            for (String recentJson : list) {
                try {
                    JSONObject json = new JSONObject(recentJson);
                    ServiceEntity se = new ServiceEntity();
                    se.setServiceId(json.optString("serviceId"));
                    se.setServiceIcon(json.optString("serviceIcon"));
                    se.setServiceName(json.optString("serviceName"));
                    se.setServiceType(json.optString("serviceType"));
                    se.setServiceUrl(json.optString("serviceUrl"));
                    se.setItemType(2);
                    se.setDate(json.optString("date"));
                    tmp.add(se);
                } catch (JSONException e) {
                }
            }
            ListSort(tmp);
            // Only one entry is removed per call, the first stored string whose serviceId matches.
            if (tmp.size() > 6) {
                // Drop the oldest entry beyond the first six
                String serviceId = tmp.get(6).getServiceId();
                for (String recentJson : list) {
                    try {
                        JSONObject json = new JSONObject(recentJson);
                        String tmpid = json.optString("serviceId");
                        if (serviceId.equals(tmpid)) {
                            list.remove(recentJson);
                            break;
                        }
                    } catch (JSONException e) {

                    }
                }
                PreferenceHelper.setList("recentService", list);
            }
            nearserviceItems.addAll(tmp);
            nearfragment.get(0).notifyNearChanged(nearserviceItems);
        }
    }

    /**
     * Sorts in place by the date field, newest first, using the pattern yyyy-MM-dd HH:mm:ss. Equal
     * times return 0, and so does a pair where either date fails to parse, after the stack trace
     * is printed.
     */
    private void ListSort(ArrayList<ServiceEntity> list) {
        Collections.sort(list, new Comparator<ServiceEntity>() {
            @Override
            public int compare(ServiceEntity o1, ServiceEntity o2) {
                String s1 = o1.getDate();
                String s2 = o2.getDate();
                int flag = 0;
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1 = format.parse(s1);
                    Date dt2 = format.parse(s2);
                    if (dt1.getTime() > dt2.getTime()) {
                        flag = -1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        flag = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return flag;
            }

        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Pages come from colums and titles from the entry at the same index in columsName, so both
     * lists need matching order and at least as many titles as pages.
     */
    public static class BottomPagerAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<ServiceFragment_bottom> colums;
        private final ArrayList<ServiceEntity> columsName;

        public BottomPagerAdapter(FragmentManager childFragmentManager, ArrayList<ServiceFragment_bottom> colums, ArrayList<ServiceEntity> columsName) {
            super(childFragmentManager);
            this.colums = colums;
            this.columsName = columsName;
        }

        @Override
        public Fragment getItem(int position) {
            return colums.get(position);
        }

        @Override
        public int getCount() {
            return colums.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return columsName.get(position).getTitle();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are kept alive and never destroyed
        }


    }

    /**
     * Looks up tab_item_text in a tab view; a null view leaves the field null.
     */
    static class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View tabView) {
            if (tabView != null) {
                tab_item_text = (TextView) tabView.findViewById(R.id.tab_item_text);
            }
        }
    }
}
