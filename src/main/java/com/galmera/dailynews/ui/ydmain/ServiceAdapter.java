/*
 * Binds the rows of a service home list, where each row is a ServiceEntityList and its item type
 * picks one of three layouts. Types 0 and 1 show the row's services in a horizontal strip. Tapping
 * a service opens a web page for it, reports the tap, posts a count and a used-service record
 * through a shared HttpProxy, and moves the service to the end of the stored recent-service list.
 * Type 2 groups the same kind of list by service type into tabs over a ViewPager of
 * ServiceFragment_bottom pages. setActivity and setFragment must be called before any row is
 * bound, because binding reads both fields.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntityList;
import com.galmera.dailynews.util.ReportActionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    /**
     * Used as the layout manager context, the web activity host and the source of colors and text
     * styles. It is null until setActivity is called.
     */
    private Activity activity;
    /**
     * Supplies the child fragment manager for the tab pages in type-2 rows. It is set through
     * setFragment.
     */
    Fragment fragment;

    public ServiceAdapter(ArrayList<HomeMultiItemEntity> data) {
        super(data);
        // Item types 0, 1 and 2 map to these layouts, and convert dispatches on the same three
        // values.
        addItemType(0, R.layout.item_service_all_nearlist);
        addItemType(1, R.layout.item_service_all_hot);
        addItemType(2, R.layout.item_service_all_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeMultiItemEntity item) {
        // Every handled type casts the item to ServiceEntityList, so rows of these types must be
        // that class or binding throws ClassCastException. Any other type is left unfilled.
        switch (item.getItemType()) {
            case 0:
                fillItem0(helper, (ServiceEntityList) item);
                break;
            case 1:
                fillItem1(helper, (ServiceEntityList) item);
                break;
            case 2:
                fillItem2(helper, (ServiceEntityList) item);
                break;
            default:
                break;
        }
    }

    private void fillItem0(final BaseViewHolder helper, final ServiceEntityList item) {
        // A new horizontal layout manager and a new NearServiceAdapter are created on every bind,
        // so a recycled row replaces its previous inner adapter and click listener.
        final RecyclerView recyclerView = helper.getView(R.id.id_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        NearServiceAdapter nearServiceAdapter = new NearServiceAdapter(item.getmServiceNearList());
        recyclerView.setAdapter(nearServiceAdapter);
        nearServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap looks the service up again by position in the row's list. It opens the
                // service's web page with the literal "5", the service id and the pay URL, then
                // runs the same report, count, used-service and recent-list steps as type-1 rows.
                UiNavigateUtil.startWebActivity(
                        (FragmentActivity) activity,
                        item.getmServiceNearList().get(position).getServiceName(),
                        item.getmServiceNearList().get(position).getServiceUrl(),
                        "5",
                        item.getmServiceNearList().get(position).getServiceId(),
                        item.getmServiceNearList().get(position).getPayUrl()
                );
                ReportActionUtils.gotoService(item.getmServiceNearList().get(position).getServiceName(), item.getmServiceNearList().get(position).getServiceUrl());
                sendStaticsToServer(item.getmServiceNearList().get(position));
                setUseService(item.getmServiceNearList().get(position));
                saveData(item.getmServiceNearList().get(position));//保存到最近使用栏目
            }
        });
    }

    /**
     * Works the same as fillItem0 except for the RecyclerView id. Both row types use
     * NearServiceAdapter and identical click handling.
     */
    private void fillItem1(BaseViewHolder helper, final ServiceEntityList item) {
        RecyclerView id_recycler_view_hot = helper.getView(R.id.id_recycler_view_hot_2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_recycler_view_hot.setLayoutManager(layoutManager);
        NearServiceAdapter hotServiceAdapter = new NearServiceAdapter(item.getmServiceNearList());
        id_recycler_view_hot.setAdapter(hotServiceAdapter);
        hotServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UiNavigateUtil.startWebActivity(
                        (FragmentActivity) activity,
                        item.getmServiceNearList().get(position).getServiceName(),
                        item.getmServiceNearList().get(position).getServiceUrl(),
                        "5",
                        item.getmServiceNearList().get(position).getServiceId(),
                        item.getmServiceNearList().get(position).getPayUrl()
                );
                ReportActionUtils.gotoService(item.getmServiceNearList().get(position).getServiceName(), item.getmServiceNearList().get(position).getServiceUrl());
                sendStaticsToServer(item.getmServiceNearList().get(position));
                setUseService(item.getmServiceNearList().get(position));
                saveData(item.getmServiceNearList().get(position));//保存到最近使用栏目
            }
        });
    }


    /**
     * Shared by setUseService and sendStaticsToServer, and created on first use by either one.
     */
    HttpProxy httpProxy;

    private void setUseService(ServiceEntity item) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("coreServiceId", item.getServiceId());
        // A logged-in user is sent by user id. Otherwise the device IMEI is used, and when that is
        // empty the request is sent with no userId at all.
        if (LoginKeyUtil.isLogin()) {
            param.put("userId", LoginKeyUtil.getUserID());
        } else {
            if (!TextUtils.isEmpty(App.getImei())) {
                param.put("userId", App.getImei());
            }
        }

        // Both callbacks are empty, so the outcome of the request is ignored and nothing is
        // retried.
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String errorInfo) {
            }
        };
        httpProxy.addUsedService(param, callback);
    }

    /**
     * 统计到服务器
     */
    private void sendStaticsToServer(ServiceEntity item) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        // Sends one usage count per tap: the service id, usedObj fixed to "APP", the service name
        // under fwstate, its URL and its type. The result is ignored, as in setUseService.
        HashMap<String, String> param = new HashMap<>();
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
            public void failure(String errorInfo) {
            }
        };
        httpProxy.addServiceCount(param, callback);
    }

    /**
     * Keeps the recent-service history as JSON strings in the preference list "recentService" and
     * moves the tapped service to the end. For stored ids [a, b, c] and a tap on b, b's entry is
     * removed and a fresh one appended, giving [a, c, b] with a new date.
     */
    public void saveData(ServiceEntity item) {
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("recentService");
        // Entries that fail to parse are logged and kept. Only the first entry whose serviceId
        // matches is removed.
        for (String data : list) {
            try {
                JSONObject jsonObject1 = new JSONObject(data);
                String serviceId = jsonObject1.optString("serviceId");
                if (serviceId.equals(item.getServiceId())) {
                    // The break right after the removal stops the for-each loop before it steps
                    // over a modified list. With a standard list iterator, continuing would throw
                    // ConcurrentModificationException.
                    list.remove(data);//有就删除，再重新加入
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The new record is appended rather than inserted, so the list runs from oldest to newest
        // use. No size limit is applied here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", item.getServiceId());
            jsonObject.put("serviceName", item.getServiceName());
            jsonObject.put("serviceUrl", item.getServiceUrl());
            jsonObject.put("serviceType", item.getServiceType());
            jsonObject.put("serviceIcon", item.getServiceIcon());
            jsonObject.put("date", DateUtil.getCurrent2());

            list.add(jsonObject.toString());
            // The list is written back first and ListenerManager is notified afterwards, so
            // listeners see the saved list. A JSONException while building the record skips both
            // steps.
            PreferenceHelper.setList("recentService", list);
            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the tab listener in fillItem2, which overwrites it on every selection change. The
     * setup loop uses its own local holder instead.
     */
    ServiceFragment.ViewHolder holder;

    /**
     * Builds one tab and one ServiceFragment_bottom page for each distinct service type in the
     * row, in first-seen order.
     */
    private void fillItem2(BaseViewHolder helper, final ServiceEntityList item) {

        // 设置viewpager 和 tabLayout
        final TabLayout tab_layout = helper.getView(R.id.tab_layout);
        ViewPager view_pager = helper.getView(R.id.viewpager_bottom);
        ArrayList<ServiceFragment_bottom> fragments = new ArrayList<>();
        ArrayList<ServiceEntity> colums = new ArrayList<>();

        // The pager adapter is built over empty lists, which are filled below and then announced
        // with notifyDataSetChanged. fragment must already be set, because its child fragment
        // manager is read here.
        ServiceFragment.BottomPagerAdapter adapter = new ServiceFragment.BottomPagerAdapter(fragment.getChildFragmentManager(), fragments, colums);
        view_pager.setOffscreenPageLimit(2);//缓存界面数量
        // The tabs are linked before the adapter is set, with autoRefresh true, so the TabLayout
        // rebuilds its tabs when the adapter later reports a change.
        tab_layout.setupWithViewPager(view_pager, true);//关联tab_layout 与ViewPager
        view_pager.setAdapter(adapter);


        ArrayList<MultiItemEntity> serviceItems = new ArrayList<>();
        LinkedHashMap<String, ArrayList<ServiceEntity>> type = new LinkedHashMap<String, ArrayList<ServiceEntity>>();
        // Groups services by getServiceType in a LinkedHashMap, so tab order follows first
        // appearance. For example, types [A, B, A] give tab A with two services and tab B with
        // one. Each service is marked item type 1 as it is grouped.
        for (ServiceEntity sf : item.getmServiceNearList()) { //在这里可以分堆
            List<ServiceEntity> list = type.get(sf.getServiceType());
            sf.setItemType(1);
            if (list == null) {
                list = new ArrayList<>();
                type.put(sf.getServiceType(), (ArrayList<ServiceEntity>) list);
            }
            list.add(sf);
        }

        Iterator<Map.Entry<String, ArrayList<ServiceEntity>>> iterator = type.entrySet().iterator();
        int fragmentID = 0; //fragment 的id
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ServiceEntity>> entry = iterator.next();
            String key = entry.getKey();
            // The raw-type cast reuses the same list object, unchanged, as the page's data.
            ArrayList<MultiItemEntity> val = (ArrayList<MultiItemEntity>) (ArrayList) entry.getValue();

            // Each group gets a header entity of item type 0 whose title is the type. colums holds
            // one header per tab, in the same order as fragments.
            ServiceEntity se = new ServiceEntity();
            se.setTitle(key);
            se.setItemType(0);
            colums.add(se);
            serviceItems.addAll(val);
            // 生成 fragment
            ServiceFragment_bottom serviceFragment_bottom = ServiceFragment_bottom.newInstance(val, null, fragmentID++, 1);
            fragments.add(serviceFragment_bottom);//更新frame 集
        }
        adapter.notifyDataSetChanged();

        // The first tab is selected only when at least one tab exists, and only after a 100 ms
        // delay posted on the tab layout.
        if (tab_layout.getTabCount() > 0) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }

        // Expects one tab per column after the notify above. Each tab gets a custom title view,
        // and only the first is styled as selected.
        for (int i = 0; i < colums.size(); i++) {

            TabLayout.Tab tab = tab_layout.getTabAt(i);

            tab.setCustomView(R.layout.item_service_title_layout);
            ServiceFragment.ViewHolder holder = new ServiceFragment.ViewHolder(tab.getCustomView());
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getTitle()));
            holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.tab_font_color));
            if (i == 0) {
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextAppearance(activity, R.style.MyTabLayoutTextAppearance_service);
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(true);
                // The preference "theme" picks the color of the selected text and indicator for
                // values 0 to 3. Any other value leaves the indicator color unchanged and sets no
                // theme color on the text.
                if (PreferenceHelper.getInt("theme", 0) == 0) {
                    tab.parent.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.colorPrimary_text));
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.colorPrimary_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 1) {
                    tab.parent.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.color_theme_blue_text));
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_blue_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 2) {
                    tab.parent.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.color_theme_green_text));
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_green_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 3) {
                    tab.parent.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.color_theme_orange_text));
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_orange_text));
                }
            }
        }
        // Makes the selected tab bold, in the larger style and the theme color, and returns the
        // unselected tab to the small style and tab_font_color.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ServiceFragment.ViewHolder(tab.getCustomView());
                // Styling is skipped when the holder holds no text view.
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    // The color is set after setTextAppearance because applying a text appearance
                    // can replace the text color.
                    holder.tab_item_text.setTextAppearance(activity, R.style.MyTabLayoutTextAppearance_service);
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(true);
                    if (PreferenceHelper.getInt("theme", 0) == 0) {
                        holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.colorPrimary_text));
                    } else if (PreferenceHelper.getInt("theme", 0) == 1) {
                        holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_blue_text));
                    } else if (PreferenceHelper.getInt("theme", 0) == 2) {
                        holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_green_text));
                    } else if (PreferenceHelper.getInt("theme", 0) == 3) {
                        holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_orange_text));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ServiceFragment.ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextAppearance(activity, R.style.MyTabLayoutTextAppearance_service_small);
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.tab_font_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
