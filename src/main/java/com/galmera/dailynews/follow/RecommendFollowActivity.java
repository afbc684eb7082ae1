/*
 * Shows three stacked lists of users (homeDatas_recomend, homeDatas_other and homeDatas_like) plus
 * a horizontal strip of followed users, placed as a header above the first list. onCreate first
 * makes sure there is an id: it asks for the phone-state permission, and when there is neither a
 * login nor an id from LoginKeyUtil.getAsYouke it calls loadUserOnlyId, then runs getHeadData and
 * getDataInfo. getDataInfo fires the three list requests from a thread pool. Each callback refills
 * its list, sets its flag in the shared Success object and posts it to MHandler, which refreshes
 * the adapters and toggles the empty view only once all three flags are set. Follow buttons go
 * through followMe, whose success updates the row, Common.follow_list and fansNumber, then calls
 * refrashList and reloads the header strip.
 */
package com.galmera.dailynews.follow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.ServiceBottomAdapter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.util.ItemAnimator;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.MySwipeRecyclerView;
import com.galmera.dailynews.view.StringText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFollowActivity extends BasicActivity {

    /**
     * Backing list for adapter_recomend. It holds one StringText header followed by at most three
     * users, and recmend's success callback clears and refills it.
     */
    private ArrayList<HomeMultiItemEntity> homeDatas_recomend = new ArrayList<>();
    private ArrayList<HomeMultiItemEntity> homeDatas_other = new ArrayList<>();
    private ArrayList<HomeMultiItemEntity> homeDatas_like = new ArrayList<>();
    /**
     * Collects the users beyond the first three whenever recmend receives more than three.
     */
    private ArrayList<HomeMultiItemEntity> homeDatas_recomend_f = new ArrayList<>();
    private ArrayList<HomeMultiItemEntity> homeDatas_other_f = new ArrayList<>();
    private ArrayList<HomeMultiItemEntity> homeDatas_like_F = new ArrayList<>();

    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Empty-state view; MHandler shows it only after all three requests have answered and all
     * three lists are empty.
     */
    @BindView(R.id.ll_null)
    LinearLayout ll_null;
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;
    @BindView(R.id.recycle_recomend)
    RecyclerView recycle_recomend;
    @BindView(R.id.recycle_other)
    RecyclerView recycle_other;
    @BindView(R.id.recycle_like)
    RecyclerView recycle_like;
    /**
     * Adapter of the horizontal strip inside viewHead, backed by follows. It is created in
     * initHeadView and notified by getHeadData.
     */
    private ServiceBottomAdapter followAdapter;

    /**
     * Inflated header that holds the followed strip. getHeadData hides it when no rows come back
     * or when nobody is logged in.
     */
    private View viewHead;

    private ListAdapter adapter_recomend;
    private ListAdapter adapter_other;
    private ListAdapter adapter_like;

    /**
     * fansCount of the last user followed or unfollowed through followMe, as a string. refrashList
     * writes it into every row whose id is in Common.follow_list.
     */
    private String fansNumber = "0";
    /**
     * These equal the last argument that the child-click handlers of the three lists pass to
     * followMe: 1, 2 and 3.
     */
    private final static int RECOMEND_TYPE = 1;
    private final static int OTHER_TYPE = 2;
    private final static int LIKE_TYPE = 3;
    /**
     * One completion record shared by the three list callbacks; each callback sets only its own
     * flag and posts this same object.
     */
    private Success mSuccess = new Success();
    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper.
     */
    private MHandler mHandler = new MHandler(this);

    /**
     * Size of follows after the last getHeadData run made while logged in. A later smaller size
     * triggers a reload of the lists.
     */
    private int followSize = 0;

    @OnClick(R.id.tv_back)
    void back(View view) {
        finish();
    }
    @OnClick(R.id.tv_search)
    void search(View view) {
        RecommendMoreActivity.getInstance(this, 8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_follow);
        ButterKnife.bind(this);
        // cancel(), also inherited from BasicActivity, is called later by the request callbacks
        // and by MHandler.
        show(this);
        // Without the permission, loading waits for onRequestPermissionsResult (request code 555).
        // With it, a user who has neither a login nor an id first goes through loadUserOnlyId,
        // which starts the loads itself on success.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 555);
        }else{
            if (!LoginKeyUtil.isLogin()) {
                if (StringUtils.isEmpty(LoginKeyUtil.getAsYouke())) {
                    loadUserOnlyId();
                } else {
                    getHeadData();
                    getDataInfo();
                }
            } else {
                getHeadData();
                getDataInfo();
            }
        }
        // initHeadView must run before initRecycleView, because initRecycleView attaches viewHead
        // as a header only when viewHead is not null.
        initHeadView();
        initRecycleView();
        // The RecyclerViews never scroll vertically themselves, so the page starts at the top of
        // the enclosing ScrollView.
        mScrollView.scrollTo(0,0);
        // Posts the all-false state. MHandler answers any message with an unset flag by hiding
        // ll_null, so the empty view stays hidden while loading.
        mSuccess.setSuccessRec(false);
        mSuccess.setSuccessOth(false);
        mSuccess.setSuccessLik(false);
        sendMessage(mSuccess);
    }
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // When granted, it stores the device id through App.setgImei2 and calls loadUserOnlyId,
        // even for a logged-in user. When denied, it loads only if a login or an id already
        // exists; otherwise it calls cancel() and the lists stay empty.
        if(requestCode == 555 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imei = TelephonyMgr.getDeviceId();
            App.setgImei2(imei);
            loadUserOnlyId();
        } else if (requestCode == 555) {
            if (LoginKeyUtil.isLogin() || !StringUtils.isEmpty(LoginKeyUtil.getAsYouke())) {
                getHeadData();
                getDataInfo();
            } else {
                cancel();
            }
        }
    }

    /**
     * Sends deviceType "1" and, on status "200", stores data.id through LoginKeyUtil.lgoinAsYouke
     * before calling getHeadData and getDataInfo. Any other status shows the server message as a
     * toast and loads nothing. A JSONException or a failure response also ends without loading.
     */
    private void loadUserOnlyId() {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData********", "loadUserOnlyId===" + jsonData);
                cancel();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonData);
                    String status = obj.getString("status");
                    if ("200".equals(status)) {
                        String data = obj.getString("data");
                        JSONObject object = new JSONObject(data);
                        String userId = object.getString("id");
                        LoginKeyUtil.lgoinAsYouke(userId);
                        getHeadData();
                        getDataInfo();
                    } else {
                        Toast.makeText(RecommendFollowActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cancel();
            }

            @Override
            public void failure(String s) {
                cancel();
                Log.e("jsonData********", "s_______" + s);
            }
        };
        httpProxy.loadUserOnlyId(params, callback);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so at start getHeadData is requested twice. On
        // returning from another screen, it re-applies follow state held in Common.follow_list and
        // reloads the strip.
        super.onResume();
        Log.i("size", "onResume");
        refrashList();
        getHeadData();
    }

    /**
     * Each call builds a new Message, but every one carries the same Success object, so the
     * handler reads the flags as they are when it runs, not as they were when posted.
     */
    private void sendMessage(Success success) {
        Message message = new Message();
        message.obj = success;
        mHandler.sendMessage(message);
    }

    // Loads the three lists in parallel; the handler refreshes the views once all of them have answered.
    private void getDataInfo() {
        // The Thread objects serve only as Runnables; the executor calls their run() on its own
        // threads and never starts them.
        Thread thread_recmond = new Thread(new Runnable() {
            @Override
            public void run() {
                recmend();
            }
        });

        Thread thread_other = new Thread(new Runnable() {
            @Override
            public void run() {
                recmendOther();
            }
        });

        Thread thread_like = new Thread(new Runnable() {
            @Override
            public void run() {
                getGussLike();
            }
        });
        // A new pool is made on each call. shutdown() lets the three queued tasks finish but
        // refuses new ones, and nothing waits for them here.
        ExecutorService service = Executors.newFixedThreadPool(5);
        service.execute(thread_recmond);
        service.execute(thread_other);
        service.execute(thread_like);
        service.shutdown();

    }

    /**
     * Fills homeDatas_like from httpProxy.gussLike, whose data field is a plain JSON array of
     * users. A non-empty result adds a StringText header for role 7 and then only the first three
     * users; for example, five users give the header plus three rows.
     */
    private void getGussLike() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                homeDatas_like.clear();
                // The flag is set and posted before the response is parsed. failure sets it too,
                // so MHandler counts this request as answered either way.
                mSuccess.setSuccessLik(true);
                sendMessage(mSuccess);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String data1 = object.optString("data");
                    // optString returns "" for a missing field and "null" for a JSON null; both
                    // cases leave the list empty.
                    if (!TextUtils.isEmpty(data1) && !"null".equals(data1)) {
                        JsonParser parser = new JsonParser();
                        JsonArray jsonArray = parser.parse(data1).getAsJsonArray();
                        Gson gson = new Gson();
                        ArrayList<RecommendEntity.LatestRegUsers> _list = new ArrayList<>();
                        if (jsonArray.size() > 0) {
                            for (JsonElement follow : jsonArray) {
                                RecommendEntity.LatestRegUsers _f = gson.fromJson(follow, new TypeToken<RecommendEntity.LatestRegUsers>() {
                                }.getType());
                                _list.add(_f);
                            }
                        }
                        if (_list != null && _list.size() > 0) {
                            homeDatas_like.add(new StringText(7, Common.getRoleStr(7), 4097));
                            if (_list.size() <= 3) {
                                homeDatas_like.addAll(_list);
                            } else {
                                homeDatas_like.add(_list.get(0));
                                homeDatas_like.add(_list.get(1));
                                homeDatas_like.add(_list.get(2));
                            }
                        }
                        // Only LatestRegUsers rows get file type 27 and follow state "2"; the
                        // StringText header at index 0 is skipped.
                        for (int i = 0; i < homeDatas_like.size(); i++) {
                            if (homeDatas_like.get(i) instanceof RecommendEntity.LatestRegUsers) {
                                RecommendEntity.LatestRegUsers lrs = (RecommendEntity.LatestRegUsers) homeDatas_like.get(i);
                                lrs.setFileType(27);
                                lrs.setFollowedByMe("2");
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
                mSuccess.setSuccessLik(true);
                sendMessage(mSuccess);
            }
        };
        httpProxy.gussLike(callback);
    }

    /**
     * Fills homeDatas_other from httpProxy.otherList, whose data field is an array of
     * RecommendData groups. Each group adds a StringText header for its roleId followed by all of
     * its users, unlike the other two lists, which stop at three.
     */
    private void recmendOther() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                homeDatas_other.clear();
                mSuccess.setSuccessOth(true);
                sendMessage(mSuccess);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String data1 = object.optString("data");
                    if (!TextUtils.isEmpty(data1) && !"null".equals(data1)) {
                        JsonParser parser = new JsonParser();
                        JsonArray jsonArray = parser.parse(data1).getAsJsonArray();
                        Gson gson = new Gson();
                        ArrayList<RecommendEntity.RecommendData> _list = new ArrayList<>();
                        if (jsonArray.size() > 0) {
                            for (JsonElement element : jsonArray) {
                                RecommendEntity.RecommendData data = gson.fromJson(element, new TypeToken<RecommendEntity.RecommendData>() {
                                }.getType());
                                // Marks every user of the group with follow state "2" before
                                // appending the group; the cast expects getUserList to hold
                                // LatestRegUsers.
                                for (int i = 0; i < data.getUserList().size(); i++) {
                                    ((RecommendEntity.LatestRegUsers) data.getUserList().get(i)).setFollowedByMe("2");
                                }

                                _list.add(data);
                                // roleId arrives as a string and is parsed to an int for
                                // Common.getRoleStr and the header.
                                int roleId = Integer.parseInt(data.getRoleId());
                                homeDatas_other.add(new StringText(roleId, Common.getRoleStr(roleId), 4097));
                                homeDatas_other.addAll(data.getUserList());
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                mSuccess.setSuccessOth(true);
                sendMessage(mSuccess);
                ToastUtil.show(s);
            }
        };
        httpProxy.otherList(callback);
    }

    /**
     * Fills homeDatas_recomend from httpProxy.recommendList with empty params. Unlike the like
     * list, data is an object whose rows array holds the users. The list gets a header for role -1
     * plus at most three users, marked the same way as getGussLike's rows.
     */
    private void recmend() {
        HashMap<String, String> params = new HashMap<>();
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                homeDatas_recomend.clear();
                mSuccess.setSuccessRec(true);
                sendMessage(mSuccess);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String data1 = object.optString("data");
                    if (!TextUtils.isEmpty(data1) && !"null".equals(data1)) {
                        JsonParser parser = new JsonParser();
                        JsonArray jsonArray = parser.parse(data1).getAsJsonObject().getAsJsonArray("rows");
                        Gson gson = new Gson();
                        ArrayList<RecommendEntity.LatestRegUsers> _list = new ArrayList<>();
                        if (jsonArray.size() > 0) {
                            for (JsonElement follow : jsonArray) {
                                RecommendEntity.LatestRegUsers _f = gson.fromJson(follow, new TypeToken<RecommendEntity.LatestRegUsers>() {
                                }.getType());
                                _list.add(_f);
                            }
                        }
                        if (_list != null && _list.size() > 0) {
                            homeDatas_recomend.add(new StringText(-1, Common.getRoleStr(-1), 4097));
                            if (_list.size() <= 3) {
                                homeDatas_recomend.addAll(_list);
                            } else {
                                // Take the header already in homeDatas_recomend and five users
                                // u0..u4: the list becomes [header,u0,u1,u2,u3,u4]. Removing
                                // indexes 3, 2, 1 and 0 in that order drops u2, u1, u0 and the
                                // header, leaving [u3,u4]. Going from the highest index down keeps
                                // the lower indexes pointing at the same elements.
                                homeDatas_recomend_f.addAll(homeDatas_recomend);
                                homeDatas_recomend_f.addAll(_list);
                                if (homeDatas_recomend_f.size() > 3)
                                    homeDatas_recomend_f.remove(3);
                                if (homeDatas_recomend_f.size() > 2)
                                    homeDatas_recomend_f.remove(2);
                                if (homeDatas_recomend_f.size() > 1)
                                    homeDatas_recomend_f.remove(1);
                                homeDatas_recomend_f.remove(0);
                                homeDatas_recomend.add(_list.get(0));
                                homeDatas_recomend.add(_list.get(1));
                                homeDatas_recomend.add(_list.get(2));
                            }
                        }
                        for (int i = 0; i < homeDatas_recomend.size(); i++) {
                            if (homeDatas_recomend.get(i) instanceof RecommendEntity.LatestRegUsers) {
                                RecommendEntity.LatestRegUsers lrs = (RecommendEntity.LatestRegUsers) homeDatas_recomend.get(i);
                                lrs.setFileType(27);
                                lrs.setFollowedByMe("2");
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                mSuccess.setSuccessRec(true);
                sendMessage(mSuccess);
                ToastUtil.show(s);
            }
        };
        httpProxy.recommendList(params, callback);
    }

    /**
     * Backing list of followAdapter; getHeadData clears it and refills it with Follow rows of file
     * type 3.
     */
    private List<MultiItemEntity> follows = new ArrayList<>();

    /**
     * Reloads the followed strip from httpProxy.often, whose data object holds a rows array of
     * Follow entries. The header is shown only when rows exist and is always hidden for a user who
     * is not logged in. followAdapter is notified only for a logged-in user.
     */
    private void getHeadData() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String data1 = object.optString("data");
                    // follows is cleared before the data check, so an empty or null data field
                    // also empties the strip, while viewHead keeps its previous visibility.
                    follows.clear();
                    if (!TextUtils.isEmpty(data1) && !"null".equals(data1)) {
                        JsonParser parser = new JsonParser();
                        JsonArray jsonArray = parser.parse(data1).getAsJsonObject().getAsJsonArray("rows");
                        Gson gson = new Gson();
                        ArrayList<Follow> _list = new ArrayList<>();
                        if (jsonArray.size() > 0) {
                            for (JsonElement follow : jsonArray) {
                                Follow _f = gson.fromJson(follow, new TypeToken<Follow>() {
                                }.getType());
                                _list.add(_f);
                            }
                        }
                        if (_list != null && _list.size() > 0) {
                            viewHead.setVisibility(View.VISIBLE);
                            for (Follow follow : _list) {
                                follow.setFileType(3);
                            }
                            follows.addAll(_list);
                        } else {
                            viewHead.setVisibility(View.GONE);
                        }
                    }
                    if (!LoginKeyUtil.isLogin()) {
                        viewHead.setVisibility(View.GONE);
                    } else {
                        followAdapter.notifyDataSetChanged();
                        // If the followed count dropped since the last logged-in load, for example
                        // from 5 to 4, the three lists are reloaded. On the first load followSize
                        // is 0, so no reload happens.
                        if(followSize > follows.size()){
                            getDataInfo();
                        }
                        followSize = follows.size();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                // On failure, cancel() is called only when some list already has rows; otherwise
                // nothing happens here.
                if (homeDatas_recomend.size() > 0 || homeDatas_other.size() > 0 || homeDatas_like.size() > 0) {
                    cancel();
                }
            }
        };
        httpProxy.often(callback);
    }

    /**
     * Inflates viewHead with a horizontal MySwipeRecyclerView bound to follows. Any exception is
     * swallowed; if inflation fails, viewHead stays null and initRecycleView adds no header.
     */
    private void initHeadView() {
        try {
            viewHead = LayoutInflater.from(this).inflate(R.layout.item_followed_head, null);
            MySwipeRecyclerView recyclerView_followed = (MySwipeRecyclerView) viewHead.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView_followed.setLayoutManager(layoutManager);
            followAdapter = new ServiceBottomAdapter(follows);
            recyclerView_followed.setAdapter(followAdapter);
            followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Positions at or beyond follows.size() are ignored; a valid position calls
                    // startAuthorActivity with the row's followed user id and name.
                    if (position < follows.size()) {
                        Follow row = (Follow) followAdapter.getItem(position);
                        if (row != null) {
                            UiNavigateUtil.startAuthorActivity(RecommendFollowActivity.this, row.getFolloweduserid(), row.getFollowedusername());
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sets up all three lists the same way: each gets a ListAdapter over its backing list with an
     * empty lazyRefresh, and a layout manager that never scrolls vertically so the outer
     * ScrollView moves the page. Each also gets the shared moreClick and itemClickListener, plus a
     * child-click handler for the follow button.
     */
    private void initRecycleView() {
        adapter_recomend = new ListAdapter(homeDatas_recomend) {
            @Override
            public void lazyRefresh() {

            }
        };
        adapter_recomend.setActivity(this);
        recycle_recomend.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycle_recomend.setAdapter(adapter_recomend);
        // Only the first list carries the followed strip as its header.
        if (viewHead != null)
            adapter_recomend.addHeaderView(viewHead);
        recycle_recomend.setItemAnimator(new ItemAnimator());
        adapter_recomend.setClickListener(moreClick);
        adapter_recomend.setOnItemClickListener(itemClickListener);
        // The follow button toggles. State "2" calls followMe with "1", but only when
        // LoginKeyUtil.getUserID is non-empty; otherwise it shows a toast. Any other state calls
        // followMe with "2" without that check. The last argument here is 1.
        adapter_recomend.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("position", "position = " + position);
                RecommendEntity.LatestRegUsers row = (RecommendEntity.LatestRegUsers) adapter.getItem(position);

                int view_id = view.getId();
                if (view_id == R.id.btn_follow) {
                    if (row.getFollowedByMe().equals("2")) {
                        if (TextUtils.isEmpty(LoginKeyUtil.getUserID())) {
                            ToastUtil.show("抱歉，请您先登录再操作");
                        } else {
                            followMe(row, row.getId(), row.getNickName(), "1", position, 1);
                        }
                    } else {
                        followMe(row, row.getId(), row.getNickName(), "2", position, 1);
                    }
                }
            }
        });

        adapter_other = new ListAdapter(homeDatas_other) {
            @Override
            public void lazyRefresh() {

            }
        };
        adapter_other.setActivity(this);
        recycle_other.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycle_other.setAdapter(adapter_other);
        recycle_other.setItemAnimator(new ItemAnimator());
        adapter_other.setClickListener(moreClick);
        adapter_other.setOnItemClickListener(itemClickListener);
        // Same toggle as the first list, passing 2 as the last argument.
        adapter_other.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("position", "position = " + position);
                RecommendEntity.LatestRegUsers row = (RecommendEntity.LatestRegUsers) adapter.getItem(position);
                int view_id = view.getId();
                if (view_id == R.id.btn_follow) {
                    if (row.getFollowedByMe().equals("2")) {
                        if (TextUtils.isEmpty(LoginKeyUtil.getUserID())) {
                            ToastUtil.show("抱歉，请您先登录再操作");
                        } else {
                            followMe(row, row.getId(), row.getNickName(), "1", position, 2);
                        }
                    } else {
                        followMe(row, row.getId(), row.getNickName(), "2", position, 2);
                    }
                }
            }
        });

        adapter_like = new ListAdapter(homeDatas_like) {
            @Override
            public void lazyRefresh() {

            }
        };
        adapter_like.setActivity(this);
        recycle_like.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycle_like.setAdapter(adapter_like);
        recycle_like.setItemAnimator(new ItemAnimator());
        adapter_like.setClickListener(moreClick);
        adapter_like.setOnItemClickListener(itemClickListener);
        // Same toggle again, passing 3 as the last argument.
        adapter_like.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("position", "position = " + position);
                RecommendEntity.LatestRegUsers row = (RecommendEntity.LatestRegUsers) adapter.getItem(position);

                int view_id = view.getId();
                if (view_id == R.id.btn_follow) {
                    if (row.getFollowedByMe().equals("2")) {
                        if (TextUtils.isEmpty(LoginKeyUtil.getUserID())) {
                            ToastUtil.show("抱歉，请您先登录再操作");
                        } else {
                            followMe(row, row.getId(), row.getNickName(), "1", position, 3);
                        }
                    } else {
                        followMe(row, row.getId(), row.getNickName(), "2", position, 3);
                    }
                }
            }
        });

    }
    /**
     * Sends attentType "1" or "2" for attentUserId, with a null name sent as an empty string,
     * between showProgress and dismissProgress. success, failure and onFail all dismiss the
     * progress, but only success changes local state.
     */
    private void followMe(final RecommendEntity.LatestRegUsers user, String attentUserId, String attentUserName, final String attentType, final int position, int type) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("attentUserId", attentUserId);
        params.put("attentUserName", attentUserName == null ? "" : attentUserName);
        params.put("attentType", attentType);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                //改变自己状态
                if (attentType.equals("1")) {
                    // For "1", Common.follow_list is replaced by this id alone and one fan is
                    // added: fansCount "12" becomes "13", and fansNumber becomes "13". When
                    // fansCount is empty, the fans field is used instead.
                    user.setFollowedByMe("1");
                    Common.follow_list.clear();
                    Common.follow_list.add(user.getId() + "");
                    if (!StringUtils.isEmpty(user.getFansCount())) {
                        int fans = Integer.parseInt(user.getFansCount());
                        user.setFansCount("" + (fans + 1));
                        fansNumber = user.getFansCount() + "";
                    } else if (!StringUtils.isEmpty(user.getFans() + "")) {
                        int fans = Integer.parseInt(user.getFans() + "");
                        user.setFans(fans + 1);
                        fansNumber = user.getFans() + "";
                    }
                } else {
                    // For "2", the id is removed and one fan is subtracted the same way, for
                    // example "13" back to "12".
                    user.setFollowedByMe("2");
                    Common.follow_list.remove(user.getId() + "");
                    if (!StringUtils.isEmpty(user.getFansCount())) {
                        int fans = Integer.parseInt(user.getFansCount());
                        user.setFansCount("" + (fans - 1));
                        fansNumber = user.getFansCount() + "";
                    } else if (!StringUtils.isEmpty(user.getFans() + "")) {
                        int fans = Integer.parseInt(user.getFans() + "");
                        user.setFans(fans - 1);
                        fansNumber = user.getFans() + "";
                    }
                }
                // Re-applies follow state across the lists and reloads the strip so the header
                // reflects the change.
                refrashList();
                getHeadData();
                dismissProgress();
            }

            @Override
            public void failure(String s) {
                dismissProgress();
            }

            @Override
            public void onFail() {
                super.onFail();
                dismissProgress();
            }
        };
        httpProxy.followMe(params, callback);
    }

    /**
     * Marks every user row in the three lists whose id is in Common.follow_list as "1", sets its
     * fansCount to fansNumber, then notifies all three adapters. It never sets a row back to "2";
     * an unfollow changes only the row passed to followMe. With an empty follow_list, nothing is
     * touched and no adapter is notified.
     */
    private void refrashList() {
        if (Common.follow_list.size() > 0) {
            //判断当前列表是否存在关注的用户
            for (int i = 0; i < homeDatas_recomend.size(); i++) {
                if (homeDatas_recomend.get(i) instanceof RecommendEntity.LatestRegUsers) {
                    RecommendEntity.LatestRegUsers f = (RecommendEntity.LatestRegUsers) homeDatas_recomend.get(i);
                    for (String s : Common.follow_list) {
                        if (f.getId().equals(s)) {
                            f.setFollowedByMe("1");
                            f.setFansCount(fansNumber);
                        }
                    }
                }
            }
            for (int i = 0; i < homeDatas_other.size(); i++) {
                if (homeDatas_other.get(i) instanceof RecommendEntity.LatestRegUsers) {
                    RecommendEntity.LatestRegUsers f = (RecommendEntity.LatestRegUsers) homeDatas_other.get(i);
                    for (String s : Common.follow_list) {
                        if (f.getId().equals(s)) {
                            f.setFollowedByMe("1");
                            f.setFansCount(fansNumber);
                        }
                    }
                }
            }
            for (int i = 0; i < homeDatas_like.size(); i++) {
                if (homeDatas_like.get(i) instanceof RecommendEntity.LatestRegUsers) {
                    RecommendEntity.LatestRegUsers f = (RecommendEntity.LatestRegUsers) homeDatas_like.get(i);
                    for (String s : Common.follow_list) {
                        if (f.getId().equals(s)) {
                            f.setFollowedByMe("1");
                            f.setFansCount(fansNumber);
                        }
                    }
                }
            }
            adapter_recomend.notifyDataSetChanged();
            adapter_other.notifyDataSetChanged();
            adapter_like.notifyDataSetChanged();
        }
    }

    /**
     * Row click shared by the three lists: user rows call startAuthorActivity with their id and
     * nickname, while StringText headers fail the instanceof check and do nothing.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter.getItem(position) instanceof RecommendEntity.LatestRegUsers) {
                RecommendEntity.LatestRegUsers row = (RecommendEntity.LatestRegUsers) adapter.getItem(position);
                if (row != null) {
                    UiNavigateUtil.startAuthorActivity(RecommendFollowActivity.this, row.getId(), row.getNickName());
                }
            }
        }
    };
    /**
     * Static and holding the activity through a WeakReference, so queued messages do not keep the
     * activity reachable; messages that arrive after it is collected are dropped.
     */
    private static class MHandler extends Handler {
        private WeakReference<RecommendFollowActivity> context;
        MHandler(RecommendFollowActivity activity){
            context = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(context.get() != null){
                RecommendFollowActivity activity = context.get();
                if(msg.obj instanceof Success){
                    Success success = (Success) msg.obj;
                    // Acts only once all three flags are set. It then refreshes the adapters,
                    // calls cancel(), and shows ll_null when all three lists are empty. Any unset
                    // flag just hides ll_null.
                    if(success.isSuccessLik() && success.isSuccessOth() && success.isSuccessRec()){
                        Log.i("thread", "Ending......");
                        activity.adapter_recomend.notifyDataSetChanged();
                        activity.adapter_other.notifyDataSetChanged();
                        activity.adapter_like.notifyDataSetChanged();
                        activity.cancel();
                        if (activity.homeDatas_recomend.size() <= 0 && activity.homeDatas_other.size() <= 0 && activity.homeDatas_like.size() <= 0) {
                            activity.ll_null.setVisibility(View.VISIBLE);
                        } else {
                            activity.ll_null.setVisibility(View.GONE);
                        }
                    } else {
                        activity.ll_null.setVisibility(View.GONE);
                    }
                } else {
                    // A message whose obj is not a Success only calls cancel().
                    activity.cancel();
                }
            }

        }
    }
    /**
     * One answered flag per list request. Every flag starts false, onCreate resets all of them,
     * and the callbacks only ever set them to true.
     */
    private class Success {
        public Success() {
        }

        public boolean isSuccessRec() {
            return successRec;
        }

        public void setSuccessRec(boolean successRec) {
            this.successRec = successRec;
        }

        private boolean successRec = false;

        public boolean isSuccessOth() {
            return successOth;
        }

        public void setSuccessOth(boolean successOth) {
            this.successOth = successOth;
        }

        private boolean successOth = false;

        public boolean isSuccessLik() {
            return successLik;
        }

        public void setSuccessLik(boolean successLik) {
            this.successLik = successLik;
        }

        private boolean successLik = false;


    }

    /**
     * Opens RecommendMoreActivity for the role id the list reports, passing it as extra "roleId"
     * with request code 1.
     */
    private ListAdapter.OnMoreClick moreClick = new ListAdapter.OnMoreClick() {
        @Override
        public void clickMore(int roleId) {
            Intent intent = new Intent(RecommendFollowActivity.this, RecommendMoreActivity.class);
            intent.putExtra("roleId",roleId);
            startActivityForResult(intent, 1);
        }
    };
}
