/*
 * Lets the user choose a news locality from a list or from a map page in a WebView, then switches
 * the whole app over to it. The list shows three groups in order: the located city, recently
 * chosen cities, and every city from the server. Picks from the list and from the map's JavaScript
 * bridge both go to byLocalityGetUrl, which looks up the locality's interface URLs and system ids.
 * It then either asks for confirmation in a popup or goes straight to logoutFromServer. That
 * method resets local storage, stores the new locality keys, logs the user back in when needed and
 * calls getAllData, whose top-menu request finishes by restarting MainActivity in a fresh task.
 */
package com.galmera.dailynews.city;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.DonwloadSaveImg;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.HttpRequest;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.App;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.entity.LocalityEntity;
import com.galmera.dailynews.entity.tabBean;
import com.galmera.dailynews.search.AdBaseBean;
import com.galmera.dailynews.search.ShareMenuBaseBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the pull-to-refresh callbacks, but initView sets the list's mode to DISABLED, so those
 * callbacks run only if that mode is changed.
 */
public class CityChangeActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private ImageView image_left;
    private TextView image_right;
    private PullToRefreshRecyclerView recyclerview_city;
    private CityAdapter adapter;
    /**
     * Recent cities rebuilt from the "history_city" preference list on each findData call, sorted
     * newest first.
     */
    List<CityBean> cityHis;
    /**
     * Cities from the server, filled in the initDate callback; findData appends them after the
     * history rows.
     */
    List<CityBean> cyList;
    /**
     * The same list instance handed to CityAdapter, so every rebuild clears and refills it in
     * place and then calls notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    List<HomeMultiItemEntity> cityList;
    private int pageCount = 1;
    private int pageTotal;
    private WebView wb_map;
    private RelativeLayout rl_map;
    /**
     * Flipped on each tap of image_right: becoming true shows the list and sets the button text to
     * map mode; becoming false shows the map and sets it to list mode.
     */
    private boolean mapMode = false;
    /**
     * Login state read in logoutFromServer before the user data is wiped, so the decision to call
     * cloneUser still has it afterwards.
     */
    private boolean isLogin;
    /**
     * Kept in a field so the popup's own button listeners can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * The last flag passed to byLocalityGetUrl. "1" means switch at once; any other value shows
     * the confirmation popup. It is a field because the async lookup callback reads it and list
     * taps pass it back in.
     */
    private String change = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_change);
        setSwipeBackEnable(false);
        initView();
        // Fetches the server city list; the visible rows are built only in its success callback,
        // through findData.
        initDate(1);
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapMode) {
                    mapMode = false;
                    recyclerview_city.setVisibility(View.GONE);
                    rl_map.setVisibility(View.VISIBLE);
                    image_right.setText("列表模式");
                } else {
                    mapMode = true;
                    recyclerview_city.setVisibility(View.VISIBLE);
                    rl_map.setVisibility(View.GONE);
                    image_right.setText("地图模式");
                    // findData only appends, so the list is cleared first; otherwise every toggle
                    // would repeat all the rows.
                    cityList.clear();
                    findData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {

        cityList = new ArrayList<>();
        cityHis = new ArrayList<>();
        cyList = new ArrayList<>();
        adapter = new CityAdapter(cityList);
        adapter.setActivity(this);
        image_left = findViewById(R.id.image_left);
        image_right = findViewById(R.id.image_right);
        wb_map = findViewById(R.id.wb_map);
        rl_map = findViewById(R.id.rl_map);
        WebViewSettingUtil.WebViewSetting(CityChangeActivity.this, wb_map);
        recyclerview_city = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview_city);
        recyclerview_city.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recyclerview_city.getRefreshableView().setAdapter(adapter);
        recyclerview_city.setScrollingWhileRefreshingEnabled(true);
        recyclerview_city.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerview_city.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both calls read cityList.get(position) before the clear below empties the list
                // that position indexes. Saving first puts the pick at the top of the history, and
                // the rebuild then shows the new order.
                saveData((CityBean) cityList.get(position));
                byLocalityGetUrl(((CityBean) cityList.get(position)).getName(), change);
                cityList.clear();
                findData();
                adapter.notifyDataSetChanged();
            }
        });

        // Pages on the map host stay in this WebView; any other URL goes to an external app
        // through ACTION_VIEW. Returning true on both paths stops the WebView from also loading
        // the URL itself.
        wb_map.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 城市切换接口只留给地图页，其他页面交给浏览器
                if (url.startsWith("http://h5.news.example/")) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show("未安装相应的客户端");
                    }
                }
                return true;
            }
        });
        // Builds the map page URL from the cached "city1" locality name when one is stored,
        // otherwise from HttpUrl.getCityName(); the local version name is appended in both cases.
        if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("city1"))){
            wb_map.loadUrl("http://h5.news.example/html/map?appname="+ HttpUrl.getCityName()+"&version="+ VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()));
        } else {
            wb_map.loadUrl("http://h5.news.example/html/map?appname="+ CacheManager.getInstance().readNewByPageFlag("city1")+"&version="+ VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()));
        }
        // Exposes WebViewInterface to page scripts under the name androidWebView, so only its
        // @JavascriptInterface methods can be called from the map page.
        wb_map.addJavascriptInterface(new WebViewInterface(this), "androidWebView");
    }

    /**
     * Methods called from page JavaScript run on the WebView's bridge thread, not the UI thread,
     * which is why the popup path in byLocalityGetUrl posts to a view.
     */
    public class WebViewInterface {
        private Context context;

        public WebViewInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void intentCityChange(String param){
            // Passes an empty flag, so byLocalityGetUrl asks for confirmation before switching.
            byLocalityGetUrl(param, "");
        }

        @JavascriptInterface
        public void intentCityChangeNew(String param){
            try {
                Log.e("param", param);
                JSONObject json = new JSONObject(param);
                String cityName = json.optString("cityName");
                String change = json.optString("change");
                byLocalityGetUrl(cityName, change);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Appends rows to cityList in display order: the located city, the history sorted newest
     * first, then the server cities. It does not clear cityList, so callers that rebuild the list
     * clear it first.
     */
    public void findData() {
        List<String> list = PreferenceHelper.getList("history_city");
        cityHis.clear();
        // Header row for the device's located city, taken from LocationUtils.addressCity.
        // Inserting it at index 0 keeps it first even if rows are already present.
        CityBean cityBean = new CityBean();
        cityBean.setItemType(0);
        cityBean.setRemarks("您当前的位置可能是");
        cityBean.setName(LocationUtils.addressCity);
        cityList.add(0, cityBean);
        // Each entry is a JSON string written by saveData. An entry that fails to parse is logged
        // and skipped, so the history can be shorter than the stored list.
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(list.get(i));
                CityBean city = new CityBean();
                city.setName(jsonObject.optString("name"));
                city.setCode(jsonObject.optString("code"));
                city.setCenterId(jsonObject.optString("centerId"));
                city.setDate(jsonObject.optString("date"));
                city.setAppName(jsonObject.optString("appName"));
                city.setRemarks("经常选择的市县");
                cityHis.add(city);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ListSort(cityHis);
        // Gives the first history row item type 0 and the rest type 1, the same split used for the
        // located-city row and the server list. In each group only the first row has type 0.
        for (int i = 0; i < cityHis.size(); i++) {
            if (i == 0) {
                cityHis.get(i).setItemType(0);
            } else {
                cityHis.get(i).setItemType(1);
            }
        }
        cityList.addAll(cityHis);
        cityList.addAll(cyList);

    }

    /**
     * Keeps at most three recent cities in the "history_city" preference, newest first, with no
     * repeated names. Example: with history [A,B,C], picking B gives [B,A,C], and picking D gives
     * [D,A,B,C], which is trimmed to [D,A,B].
     */
    public void saveData(CityBean cityBean) {
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("history_city");
        for (String dat : list) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(dat);
                String itemName = obj.optString("name");
                if (itemName.equals(cityBean.getName())) {
                    // The loop breaks right after removing an item, so the for-each iterator is
                    // not used again on the changed list. Only the first entry with a matching
                    // name is dropped.
                    list.remove(dat);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", cityBean.getCode());
            jsonObject.put("name", cityBean.getName());
            jsonObject.put("appName", cityBean.getAppName());
            jsonObject.put("centerId", cityBean.getCenterId());
            // This timestamp is what ListSort parses to order the history, so the newest pick
            // sorts first.
            jsonObject.put("date", DateUtil.getCurrent2());
            list.add(0, jsonObject.toString());
            if (list.size() > 3) {
                list.remove(list.size() - 1);
            }
            PreferenceHelper.setList("history_city", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts newest first by each city's date, parsed with the pattern yyyy-MM-dd HH:mm:ss. If
     * either date fails to parse, compare returns 0 and that pair counts as equal. Equal
     * timestamps also give 0.
     */
    private void ListSort(List<CityBean> list) {
        Collections.sort(list, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean o1, CityBean o2) {
                int flag = 0;
                // A new formatter on each compare, because SimpleDateFormat is not safe to share
                // between threads.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1 = sdf.parse(o1.getDate());
                    Date dt2 = sdf.parse(o2.getDate());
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

    /**
     * Requests the server city list. On status 200 with data, it tags each city for the all-cities
     * group, appends it to cyList and rebuilds the rows through findData.
     */
    private void initDate(final int pageIndex) {

        HashMap<String, String> params = new HashMap<String, String>();
        ResponsJsonObjectData<CityChangeBean> callback = new ResponsJsonObjectData<CityChangeBean>() {

            @Override
            public void success(CityChangeBean rootNew) {
                if (rootNew.getStatus() == 200) {
                    if (rootNew.getData() != null && rootNew.getData().size() > 0) {
                        for (int i = 0; i < rootNew.getData().size(); i++) {
                            CityBean cityBean = rootNew.getData().get(i);
                            // The first server city gets item type 0 and the rest type 1, each
                            // with the all-cities remark.
                            if (i == 0) {
                                cityBean.setItemType(0);
                            } else {
                                cityBean.setItemType(1);
                            }
                            cityBean.setRemarks("全部城市");
                            cyList.add(cityBean);
                        }
                        findData();
                        adapter.notifyDataSetChanged();
                    }
                    // Only a 200 status or a failure completes the refresh indicator; a response
                    // with another status leaves it running.
                    recyclerview_city.onRefreshComplete();
                }
            }

            @Override
            public void failure(String s) {
                recyclerview_city.onRefreshComplete();
            }
        };
        httpProxy.getCityList(params, callback);
    }

    /**
     * Looks up a locality by county name and starts the switch unless the name equals the cached
     * current locality. isPop goes into the change field before the request, so the callback sees
     * the flag of the latest call.
     */
    private void byLocalityGetUrl(final String city,String isPop) {
        change = isPop;
        String changeCity = city;
        // Drops the last character of a name that is longer than two characters and contains 县. A
        // three-character name ending in 县 keeps only its first two characters; a two-character
        // name is left whole.
        if (changeCity.length() > 2 && changeCity.contains("县")) {
            changeCity = changeCity.substring(0, changeCity.length() - 1);
        }
        Log.e("city",changeCity);
        // Choosing the locality already cached as "city1" does nothing, with no request and no
        // popup.
        if (!changeCity.equals(CacheManager.getInstance().readNewByPageFlag("city1"))) {
            final String finalCity = changeCity;
            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {

                    boolean islocality = false;
                    LocalityEntity localityEntity = new Gson().fromJson(jsonData, LocalityEntity.class);
                    if (localityEntity.getStatus() == 200) {
                        if (localityEntity.getData() != null) {
                            int size = localityEntity.getData().size();
                            if (size != 0) {
                                String systemId = "";
                                String centerId = "";
                                final List<String> listUrl = new ArrayList<>();
                                // For each non-null entry it collects the interface URL into
                                // listUrl and appends the system id plus a comma, keeping the last
                                // centre id. Example: ids 3 and 7 give "3,7," with listUrl
                                // [u3,u7], which logoutFromServer pairs by index.
                                for (int i = 0; i < size; i++) {
                                    LocalityEntity.Locality locality = localityEntity.getData().get(i);
                                    if (locality != null) {
                                        centerId = locality.getCenterId();
                                        listUrl.add(locality.getInterfaceUrl());
                                        systemId += locality.getSystemId() + ",";
                                        if ("http://center.example:8360".contains(locality.getInterfaceUrl())) {
                                            islocality = false;
                                        }
                                    } else {
                                        // A null entry marks the result as unusable, which skips
                                        // the switch below unless a later entry sets the flag back
                                        // to false.
                                        islocality = true;
                                    }

                                }

                                if (!islocality) {
                                    final String finalSystemId = systemId;
                                    final String finalCenterId = centerId;
                                    // Reads the field rather than a parameter: "1" switches at
                                    // once under a progress dialog, anything else asks first.
                                    if (change.equals("1")) {
                                        initPopDialog("切换中...");
                                        logoutFromServer(finalCity, systemId, centerId, listUrl);
                                    } else {
                                        // Posting through image_left queues the popup on the UI
                                        // thread, because this path can start from the JavaScript
                                        // bridge thread and the popup needs image_left as its
                                        // anchor.
                                        image_left.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showLocalityPop("是否切换为当前城市-" + finalCity, finalCity, finalSystemId, finalCenterId, listUrl);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(String s) {

                }
            };
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("countyName", changeCity);
            httpProxy.byLocalityGetUrl(params, callback);
        }
    }

    /**
     * Shows a full-screen, focusable confirmation popup (-1 is MATCH_PARENT for width and height).
     * OK dismisses it and runs the same switch as a change of "1"; close only dismisses it.
     */
    private void showLocalityPop(String msg, final String finalCity, final String systemId, final String centerId, final List<String> listUrl) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_network_tips, null);
        popupWindow = new PopupWindow(contentView, -1, -1, true);
        popupWindow.setContentView(contentView);
        contentView.findViewById(R.id.close_view);
        TextView tv_close = contentView.findViewById(R.id.tv_close);
        TextView tv_ok = contentView.findViewById(R.id.tv_ok);
        TextView tv_msg = contentView.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                initPopDialog("切换中...");
                logoutFromServer(finalCity, systemId, centerId, listUrl);
            }
        });
        // Anchored to image_left at the bottom of the window.
        popupWindow.showAtLocation(image_left, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Performs the switch in an order that matters. Values that must survive are read before
     * clearUserSpInfo and clearAllCache wipe storage: the device token, open id, mobile, tips,
     * theme and login state. The new locality keys are written after the wipe, and
     * HttpRequest.HttpInit runs only once they are stored.
     */
    private void logoutFromServer(final String finalCity, final String systemId, final String centerId, final List<String> listUrl) {
        // Clears the joined-groups cache under the current user id while that id is still stored.
        CacheManager.getInstance().saveNewByPageFlag("JoinedGroups" + LoginKeyUtil.getBizUserId(), "");
        // 退出登录
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {
            }
        };
        // The server logout result is ignored, and the local reset below continues without waiting
        // for it.
        httpProxy.logout(callback);
        String deviceToken = PreferenceHelper.get("LOGIN_DEVICE_TOKEN");
        String openId = PreferenceHelper.get("LOGIN_OPEN_ID");
        String mobile = PreferenceHelper.get("LOGIN_USER_MOBILE");
        String tips = CacheManager.getInstance().readNewByPageFlag("tips1");
        isLogin = LoginKeyUtil.isLogin();
        LoginKeyUtil.clearUserSpInfo();
        // 备份主题
        int theme = PreferenceHelper.getInt("theme", 0);
        PreferenceHelper.clearAllCache();
        CacheManager.getInstance().saveNewByPageFlag("city1", finalCity);
        // systemId ends in a comma, so its last character is removed before splitting. "3,7,"
        // gives ["3","7"], which saves systemId_3 with listUrl[0] and systemId_7 with listUrl[1].
        // This depends on ids and URLs having been added together in the same order.
        String[] localitySystemIds = systemId.substring(0, systemId.length() - 1).split(",");
        for (int i = 0; i < localitySystemIds.length; i++) {
            CacheManager.getInstance().saveNewByPageFlag("systemId_" + localitySystemIds[i], listUrl.get(i));
        }
        CacheManager.getInstance().saveNewByPageFlag("localityCenterId", centerId);
        CacheManager.getInstance().saveNewByPageFlag("localitySystemId", systemId.substring(0, systemId.length() - 1));
        // Restores the tips value read before clearAllCache wiped it.
        CacheManager.getInstance().saveNewByPageFlag("tips1", tips);
        PreferenceHelper.setIntParam("welcome", 1);
        // The welcome flag and the theme are written after the wipe so that clearAllCache does not
        // erase them.
        PreferenceHelper.setIntParam("theme", theme); // 切换属地后恢复主题
        HttpRequest.HttpInit();
        // Re-logs into the new locality only if a user was logged in before the wipe; guests skip
        // this step.
        if (isLogin) {
            cloneUser(deviceToken, openId, mobile);
        }
        // Starts the prefetch requests, whose top-menu callback ends by restarting MainActivity.
        getAllData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else {
            // Stops the spinner first, then requests the list again; the new rows arrive through
            // the initDate callback.
            refreshView.onRefreshComplete();
            initDate(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部内容");
            refreshView.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            pageCount++;
            initDate(pageCount);
        }
    }

    /**
     * Logs the previous user into the new locality using the saved open id and mobile, or empty
     * strings if they are missing. The device token falls back to App.getImei(). A response
     * carrying the token-refresh markers refreshes the token and retries with the same arguments.
     * Every other outcome ends with dismissProgress.
     */
    public void cloneUser(final String deviceToken, final String openId, final String mobile) {
        ResponsStringData loginCallback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                        TokenUtils.getToken(jsonData);
                        cloneUser(deviceToken, openId, mobile);
                    } else {
                        Log.e("城市切换登录", jsonData);
                        JSONObject json = new JSONObject(jsonData);
                        int responsStatus = json.optInt("status");
                        if (responsStatus == 200) {
                            JSONObject data = json.optJSONObject("data");
                            if (data == null) {
                                dismissProgress();
                            } else {
                                // Saves the returned user and sets the push alias to the user id
                                // with hyphens removed. It then logs out of JMessage so the
                                // register and login below use the new account.
                                LoginKeyUtil.saveUserSpInfo(data, "");
                                JPushInterface.setAlias(CityChangeActivity.this, 0, LoginKeyUtil.getBizUserId().replace("-", ""));
                                JMessageClient.logout();
                                RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
                                info.setNickname(LoginKeyUtil.getUserName());
                                info.setAvatar(LoginKeyUtil.getUserPhoto());
                                Map<String, String> imap = new HashMap<String, String>();
                                imap.put("userid", LoginKeyUtil.getBizUserId());
                                imap.put("imgurl", LoginKeyUtil.getUserPhoto());
                                info.setExtras(imap);
                                // The hyphen-free user id is used as both username and password.
                                // The register result is not checked, so login is attempted both
                                // when registration succeeds and when it fails, for example
                                // because the user already exists.
                                JMessageClient.register(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), info, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {
                                                // In JMessage's BasicCallback, 0 means success; only
                                                // then is the profile synced.
                                                if (i == 0) {
                                                    UserInfo userInfo = JMessageClient.getMyInfo();
                                                    Map<String, String> imap = new HashMap<String, String>();
                                                    imap.put("userid", LoginKeyUtil.getBizUserId());
                                                    imap.put("imgurl", LoginKeyUtil.getUserPhoto());
                                                    if (userInfo != null) {
                                                        // The nickname is updated only when it differs from
                                                        // the stored user name. The extras map with userid
                                                        // and imgurl is written on every successful login.
                                                        if (!LoginKeyUtil.getBizUserName().equals(userInfo.getNickname())) {
                                                            userInfo.setNickname(LoginKeyUtil.getBizUserName());
                                                            JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                                                                @Override
                                                                public void gotResult(int i, String s) {
                                                                }
                                                            });
                                                        }
                                                        userInfo.setUserExtras(imap);
                                                        JMessageClient.updateMyInfo(UserInfo.Field.extras, userInfo, new BasicCallback() {
                                                            @Override
                                                            public void gotResult(int i, String s) {
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                        // Dismisses the progress dialog as soon as the login is
                                        // started, without waiting for its result.
                                        dismissProgress();
                                    }
                                });
                                ReportActionUtils.userLoginT(LoginKeyUtil.getBizUserName());
                            }
                        } else {
                            dismissProgress();
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.show("登录失败");
                    dismissProgress();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("登录失败");
                dismissProgress();
            }
        };
        HashMap<String, String> params = TokenUtils.getParams();
        params.put("fromCenterId", "1");
        params.put("openId", StringUtils.isEmpty(openId) ? "" : openId);
        params.put("mobile", StringUtils.isEmpty(mobile) ? "" : mobile);
        params.put("deviceToken", StringUtils.isEmpty(deviceToken) ? App.getImei() : deviceToken);
        httpProxy.cloneUser(params, loginCallback);
    }

    /**
     * Sends all the prefetch requests at once, and none waits for another. initTopMenu's callback
     * restarts MainActivity and finishes this activity, so other responses can arrive afterwards.
     * Their callbacks mostly write CacheManager entries or download images.
     */
    public void getAllData() {
        loadUserOnlyId();
        getAppNDSIp();
        initTab();
        initTopMenu();
        getShareAd();
        getShareMenu();
        getTab();
        loadColumn("1");
        loadColumn("5");
        loadColumn("2");

    }

    /**
     * Caches the raw tab response under "##mianTab" only for status 200 with at least one tab.
     * initTab makes the same request and writes the same key, so whichever answer arrives last is
     * kept.
     */
    public void getTab() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                tabBean tabNew = new Gson().fromJson(jsonData, tabBean.class);
                if (tabNew.getStatus() == 200) {
                    if (tabNew.getData() != null && tabNew.getData().size() >= 1) {
                        CacheManager.getInstance().saveNewByPageFlag("##mianTab", jsonData);
                    }
                }
            }

            @Override
            public void failure(String s) {
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        httpProxy.getTab(params, callback);
    }

    /**
     * Registers the device as a guest with deviceType "1". On status "200" it reads id from data
     * and passes it to LoginKeyUtil.lgoinAsYouke. A token-refresh response is handled as in
     * cloneUser: refresh the token, then call again.
     */
    private void loadUserOnlyId() {
        HashMap<String, String> params = TokenUtils.getParams();
        params.put("deviceType", "1");
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                Log.e("jsonData********", "loadUserOnlyId===" + jsonData);

                try {
                    if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                        TokenUtils.getToken(jsonData);
                        loadUserOnlyId();
                    } else {
                        JSONObject obj;
                        obj = new JSONObject(jsonData);
                        String status = obj.getString("status");
                        if ("200".equals(status)) {
                            String data = obj.getString("data");

                            JSONObject json = new JSONObject(data);
                            String userId = json.getString("id");
                            LoginKeyUtil.lgoinAsYouke(userId);
                        } else {
                            Toast.makeText(CityChangeActivity.this, obj.getString("message"), Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                Log.e("jsonData********", "s_______" + s);
            }
        };
        httpProxy.loadUserOnlyId(params, callback);
    }

    private void getAppNDSIp() {
        // 获取当前运营商
        Log.e("运营商", NetWorkUtil.getOperatorName(this));
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONArray array = new JSONArray(jsonData);
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is cast to JSONObject; a non-object element throws
                        // ClassCastException, which the JSONException catch does not handle.
                        JSONObject object = (JSONObject) array.get(i);
                        String ip = object.getString("ip");
                        String name = object.getString("dnsName");
                        int status = object.getInt("status");
                        int type = object.getInt("type");
                        Log.e("dns", "ip:" + ip + ",name:" + name + ",status:" + status + ",type:" + type);
                        if (type == NetWorkUtil.getOperatorType(CityChangeActivity.this)) {
                            String dnsIp = "http://" + ip + ":";
                            Log.e("dnsIp", dnsIp);
                            CacheManager.getInstance().saveNewByPageFlag("##dns", dnsIp);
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
        HashMap<String, String> params = new HashMap<String, String>();
        httpProxy.getAppNDSIp(params, callback);
    }

    /**
     * Caches the tab list like getTab, then downloads each tab image and each subject image. Each
     * image is saved under the file name taken from its URL.
     */
    private void initTab() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.d("mainTab111", "success: " + jsonData);
                tabBean tabNew = new Gson().fromJson(jsonData, tabBean.class);
                if (tabNew.getStatus() == 200) {
                    if (tabNew.getData() != null && tabNew.getData().size() >= 1) {
                        CacheManager.getInstance().saveNewByPageFlag("##mianTab", jsonData);
                        int size = tabNew.getData().size();
                        for (int i = 0; i < size; i++) {
                            tabBean.Data data = tabNew.getData().get(i);
                            int themesize = data.getSubjects().size();
                            String url = data.getImgUrl();
                            // The file name is the part after the last slash: ".../a/icon.png"
                            // gives "icon.png". A URL with no slash gives lastIndexOf of -1, so
                            // the whole string is used.
                            String filename = data.getImgUrl().substring(data.getImgUrl().lastIndexOf("/") + 1);
                            DonwloadSaveImg.donwloadImg(url, filename);
                            for (int j = 0; j < themesize; j++) {
                                tabBean.subjectsBean subjectsBean = data.getSubjects().get(j);
                                String url2 = subjectsBean.getSubjectImgUrl();
                                String filename2 = subjectsBean.getSubjectImgUrl().substring(subjectsBean.getSubjectImgUrl().lastIndexOf("/") + 1);
                                DonwloadSaveImg.donwloadImg(url2, filename2);
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(String s) {
                Log.d("mainTab222", "failure: " + s);
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        httpProxy.getTab(params, callback);
    }

    /**
     * Both outcomes start MainActivity with NEW_TASK|CLEAR_TASK, which removes every activity in
     * the task, so the app restarts on the new locality even if the menu request fails. Only a
     * success caches the menu under "##newTopMenu".
     */
    private void initTopMenu() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("String11111111", jsonData);
                CacheManager.getInstance().saveNewByPageFlag("##newTopMenu", jsonData);
                Intent intent = new Intent(CityChangeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(String s) {

                Intent intent = new Intent(CityChangeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                Log.e("String", s);
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        httpProxy.getTopMenu(params, callback);
    }

    /**
     * On status "200" it first empties "shareAD", then stores the raw response only if it has at
     * least one entry, so an empty result leaves an empty cache rather than old data. A JSON error
     * leaves the cache unchanged.
     */
    private void getShareAd() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    if ("200".equals(status)) {
                        CacheManager.getInstance().saveNewByPageFlag("shareAD", "");
                        Gson gson = new Gson();
                        AdBaseBean baseBean = gson.fromJson(data, AdBaseBean.class);
                        if (baseBean.getData() != null && baseBean.getData().size() >= 1) {
                            CacheManager.getInstance().saveNewByPageFlag("shareAD", data);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("positionId", "16");
        httpProxy.loadShareAd(params, callback);
    }

    /**
     * Same pattern as getShareAd for the "shareMenu" key: empty it on status "200", then refill it
     * only when the response has at least one entry.
     */
    private void getShareMenu() {
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    if ("200".equals(status)) {
                        CacheManager.getInstance().saveNewByPageFlag("shareMenu", "");
                        Gson gson = new Gson();
                        ShareMenuBaseBean baseBean = gson.fromJson(data, ShareMenuBaseBean.class);
                        if (baseBean.getData() != null && baseBean.getData().size() >= 1) {
                            CacheManager.getInstance().saveNewByPageFlag("shareMenu", data);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        httpProxy.getShareMenu(params, callback);
    }

    /**
     * Caches the response's data field as a string under "##columTab" plus the tab id; getAllData
     * requests ids "1", "5" and "2". A missing data or status field throws JSONException, which is
     * logged, and nothing is stored.
     */
    private void loadColumn(final String columTab) {
        Log.i("loadColumn", "Activity   loadColumn   " + columTab);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonData);
                    if (jsonObject != null) {
                        String jsonArray = jsonObject.getString("data");
                        Integer status = jsonObject.getInt("status");
                        // A non-200 status or an empty data string leaves any earlier cache entry
                        // for this tab in place.
                        if (status == 200 && !StringUtils.isEmpty(jsonArray)) {
                            CacheManager.getInstance().saveNewByPageFlag("##columTab" + columTab, jsonArray);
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
        httpProxy.httpGetColums(columTab, callback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on each destroy, including the finish() in initTopMenu's callback at the end of a
        // switch.
        cancleDialog();
    }
}
