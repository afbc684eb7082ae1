/*
 * Builds a task screen with two horizontal lists, current tasks and hot tasks, filled from server
 * responses, plus a tab bar over a pager whose pages come from a task-type list. onCreate creates
 * both task lists, then initView wires views, adapters and listeners, and only then does initData
 * send the requests, because every response handler writes into those adapters and views. Tapping
 * a list item reads the matching list by position to open AcceptTaskActivity. findTaskType
 * rebuilds typeList and the fragments list, both shared with the pager adapter, then styles each
 * tab. A separate chain, loadIsRealName then findUserType then saveAppUser, may register the user
 * once the real-name audit passes.
 */
package com.galmera.dailynews.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.task.adapter.MyTaskAdapter;
import com.galmera.dailynews.task.adapter.TaskTypePagerAdapter;
import com.galmera.dailynews.task.entity.NewTaskBean;
import com.galmera.dailynews.task.entity.TaskTypeBean;
import com.galmera.dailynews.task.fragment.DayTaskFragment;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method here calls httpProxy, which is not declared in this class and so comes from
 * BasicActivity.
 */
public class MyTaskActivity extends BasicActivity {

    private LinearLayout back_can;
    private RecyclerView recycler_new;
    private RecyclerView recycler_hot;
    /**
     * Holds the current tasks in the order they arrive from the server. Item clicks index it by
     * adapter position, so it must hold the same items, in the same order, as adapter.
     */
    private ArrayList<NewTaskBean> listNew;
    private ArrayList<NewTaskBean> listHot;
    private TextView tv_no_newtask;
    private TextView tv_no_hottask;
    private MyTaskAdapter adapter;
    private MyTaskAdapter hotAdapter;
    private TabLayout mTabLayout;
    private ViewPager view_pager;
    /**
     * The same list object is handed to mAdapter, so in-place changes to it reach the pager once
     * notifyDataSetChanged is called. Index i gives tab i and fragment i.
     */
    private ArrayList<TaskTypeBean> typeList;
    /**
     * Shared by reference with mAdapter. It is cleared and refilled with one DayTaskFragment per
     * entry of typeList in initColoumFragment.
     */
    private ArrayList<DayTaskFragment> fragments;
    private TaskTypePagerAdapter mAdapter;
    private TextView tv_right1;
    private TextView tv_right2;
    private TextView tv_left1;
    private TextView tv_left2;

    /**
     * Mode codes passed to MyTaskAdapter. CLICK_DAY goes to the current-task list and CLICK_SPREAD
     * to the hot list.
     */
    public static final int CLICK_DAY = 1;
    public static final int CLICK_SPREAD = 2;
    public static final int CLICK_PRODUCE = 3;

    public interface ToFragmentListener {
        void onTypeClick(String taskId);
    }

    /**
     * Scratch holder, overwritten by each tab callback and by the styling loop. Its value is never
     * relied on between calls.
     */
    ViewHolder holder;
    private ToFragmentListener listener;
    private LinearLayout ll_send;

    /**
     * Despite the name it returns nothing. It only starts this screen from the given context.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent(context, MyTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        setSwipeBackEnable(false);
        // Both lists must exist before initView, because the item-click listeners it installs read
        // them by position.
        listNew = new ArrayList<>();
        listHot = new ArrayList<>();
        // initView must run before initData, since the request callbacks write into adapters and
        // views that initView creates.
        initView();
        initData();
    }

    private void initView() {
        typeList = new ArrayList<>();
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTaskActivity.this.finish();
            }
        });
        tv_no_newtask = (TextView) findViewById(R.id.tv_no_newtask);
        tv_no_hottask = (TextView) findViewById(R.id.tv_no_hottask);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        recycler_new = (RecyclerView) findViewById(R.id.recycler_new);
        recycler_hot = (RecyclerView) findViewById(R.id.recycler_hot);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tv_right1 = (TextView) findViewById(R.id.tv_right1);
        tv_right2 = (TextView) findViewById(R.id.tv_right2);
        tv_left1 = (TextView) findViewById(R.id.tv_left1);
        tv_left2 = (TextView) findViewById(R.id.tv_left2);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance can
        // serve only a single RecyclerView.
        LinearLayoutManager layoutManager_new = new LinearLayoutManager(this);
        layoutManager_new.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager_hot = new LinearLayoutManager(this);
        layoutManager_hot.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_new.setLayoutManager(layoutManager_new);
        recycler_hot.setLayoutManager(layoutManager_hot);
        adapter = new MyTaskAdapter(CLICK_DAY, this);
        hotAdapter = new MyTaskAdapter(CLICK_SPREAD, this);
        recycler_new.setAdapter(adapter);
        recycler_hot.setAdapter(hotAdapter);

        fragments = new ArrayList<>();
        // Passing true as the second argument to setupWithViewPager makes the TabLayout rebuild
        // its tabs whenever the pager adapter is set or reports a data change. That is how tabs
        // appear after initColoumFragment notifies mAdapter.
        mAdapter = new TaskTypePagerAdapter(getSupportFragmentManager(), fragments, typeList);
        mTabLayout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(mAdapter);
        // Switches the scroll hints for the current-task list. Only when the last visible item is
        // position 4, the fifth item, is the left hint shown and the right one hidden. For
        // example, a last visible position of 3 or 5 shows the right hint instead.
        recycler_new.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager != null && manager instanceof LinearLayoutManager) {
                    int firstPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    int lastPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (lastPosition == 4) {
                        tv_right1.setVisibility(View.GONE);
                        tv_left1.setVisibility(View.VISIBLE);
                    } else {
                        tv_right1.setVisibility(View.VISIBLE);
                        tv_left1.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Same hint logic as the current-task list, but for the hot list and its tv_right2 and
        // tv_left2 pair. The switch again happens only at last visible position 4.
        recycler_hot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager != null && manager instanceof LinearLayoutManager) {
                    int firstPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    int lastPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (lastPosition == 4) {
                        tv_right2.setVisibility(View.GONE);
                        tv_left2.setVisibility(View.VISIBLE);
                    } else {
                        tv_right2.setVisibility(View.VISIBLE);
                        tv_left2.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The position is looked up in listNew rather than in the data argument. This works
        // because listNew and the adapter are both refilled from the same response in newTask.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // AcceptTaskActivity receives the task's id and type name as the "taskId" and
                // "typeName" extras.
                Intent intent = new Intent(MyTaskActivity.this, AcceptTaskActivity.class);
                intent.putExtra("taskId", listNew.get(position).getId());
                intent.putExtra("typeName", listNew.get(position).getType_name());
                startActivity(intent);
            }
        });
        // Mirrors the current-task click handler, but indexes listHot, which hotTask keeps aligned
        // with hotAdapter.
        hotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent(MyTaskActivity.this, AcceptTaskActivity.class);
                intent.putExtra("taskId", listHot.get(position).getId());
                intent.putExtra("typeName", listHot.get(position).getType_name());
                startActivity(intent);
            }
        });
        // Opens CompleteTaskActivity with no extras.
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTaskActivity.this, CompleteTaskActivity.class);
                startActivity(intent);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
//        导航层被选中时回调
            public void onTabSelected(TabLayout.Tab tab) {
                // The holder is built from the tab's custom view. A tab without a custom view
                // leaves tab_item_text null, and the null check then skips styling.
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(true);
                    holder.tab_item_text.setTextColor(MyTaskActivity.this.getResources().getColor(R.color.tab_font_color_select));
                }

            }

            @Override
//        导航层没有被选中时回调
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses the selected styling: the selected state is cleared, the fake bold is
                // turned off and the text goes back to the plain tab colour.
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(MyTaskActivity.this.getResources().getColor(R.color.tab_font_color));
                }

            }

            @Override
//        导航栏中重新选中Tab时回调
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The four requests are sent one after another. Each response handler touches only its own
     * views and data, so none of them needs another's result, apart from findUserType, which is
     * started from loadIsRealName.
     */
    private void initData() {
        newTask();
        hotTask();
        findTaskType();
        loadIsRealName();
    }


    /**
     * Calls saveAppUser unless the response has status "200", a non-empty data array, and a first
     * element whose register_type is "100". An empty body, any other status or an empty array all
     * lead to saveAppUser. Any exception while parsing is swallowed and nothing is saved, and a
     * failed request does nothing.
     */
    private void findUserType(final String realName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "getUserType");
        params.put("userId", LoginKeyUtil.getBizUserId());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        String data = object.getString("data");
                        // data is parsed as a JSON array before status is checked. If data is not
                        // an array, the exception skips saveAppUser even when status is not "200".
                        JSONArray array = new JSONArray(data);
                        if ("200".equals(status) && array.length() > 0) {
                            if (((JSONObject) array.get(0)).getString("register_type").equals("100")) {

                            } else {
                                saveAppUser(realName);
                            }
                        } else {
                            saveAppUser(realName);
                        }
                    } else {
                        saveAppUser(realName);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.findUserType(params, callback);
    }


    /**
     * Moves on to findUserType only when status is "200" and the data object's auditStatus is "1",
     * passing along realName from that same object. Parse errors are ignored, and a failed request
     * shows its message as a toast.
     */
    private void loadIsRealName() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject json = new JSONObject(jsonData);
                    String status = json.getString("status");
                    String data = json.getString("data");
                    if ("200".equals(status)) {
                        JSONObject jsb = new JSONObject(data);
                        String auditStatus = jsb.getString("auditStatus");
                        String realName = jsb.getString("realName");
                        if ("1".equals(auditStatus)) {
                            findUserType(realName);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getVerifyRealName(callback);
    }


    /**
     * Sends the profile held by LoginKeyUtil, plus the given realName, as an addAppUser request.
     * gender is turned into a string by concatenating it with an empty string. A failed request
     * shows its message as a toast.
     */
    private void saveAppUser(String realName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "addAppUser");
        params.put("nickName", LoginKeyUtil.getUserName());
        params.put("gender", LoginKeyUtil.getGender() + "");
        params.put("mobile", LoginKeyUtil.getUserMobile());
        params.put("photo", LoginKeyUtil.getUserPhoto());
        params.put("realName", realName);
        params.put("userId", LoginKeyUtil.getBizUserId());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsb = new JSONObject(jsonData);
                    if (jsb.optInt("status") == 200) {

                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.addAppUser(params, callback);
    }

    /**
     * On status "200", typeList becomes a fixed first entry with id "00" followed by the server's
     * types. Any other status leaves only that fixed entry. An empty body changes nothing, and
     * exceptions are swallowed, which leaves the tabs as they were.
     */
    private void findTaskType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "findTaskTypeList");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        if ("200".equals(status)) {

                            Gson gson = new Gson();
                            ArrayList<TaskTypeBean> tmp = gson.fromJson(object.getString("data"),
                                    new TypeToken<ArrayList<TaskTypeBean>>() {
                                    }.getType());
                            // Clearing first means a repeated call replaces the tabs instead of
                            // adding duplicates.
                            typeList.clear();
                            // The fixed entry always sits at index 0. That lines it up with the
                            // first tab, which initColoumFragment styles as selected.
                            TaskTypeBean bean = new TaskTypeBean();
                            bean.setType_name("每日任务");
                            bean.setId("00");
                            typeList.add(bean);
                            typeList.addAll(tmp);
                            initColoumFragment(typeList);
                        } else {
                            typeList.clear();
                            TaskTypeBean bean = new TaskTypeBean();
                            bean.setType_name("每日任务");
                            bean.setId("00");
                            typeList.add(bean);
                            initColoumFragment(typeList);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.findTaskType(params, callback);
    }

    /**
     * On status "200" the list is shown and its contents are replaced with the server data. Any
     * other status, a parse exception or a failed request shows tv_no_newtask instead. An empty
     * body leaves both views as they were.
     */
    private void newTask() {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "findCurrentTaskList");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        if ("200".equals(status)) {
                            tv_no_newtask.setVisibility(View.GONE);
                            recycler_new.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            ArrayList<NewTaskBean> tmp = gson.fromJson(object.getString("data"),
                                    new TypeToken<ArrayList<NewTaskBean>>() {
                                    }.getType());
                            // listNew is cleared and refilled in place, and the adapter is cleared
                            // before being filled. This keeps positions in listNew and in the
                            // adapter matching for the click handler.
                            listNew.clear();
                            listNew.addAll(tmp);
                            adapter.clearDatas();
                            adapter.addDatas(listNew);
                            adapter.notifyDataSetChanged();
                        } else {
                            tv_no_newtask.setVisibility(View.VISIBLE);
                            recycler_new.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    tv_no_newtask.setVisibility(View.VISIBLE);
                    recycler_new.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(String s) {
                tv_no_newtask.setVisibility(View.VISIBLE);
                recycler_new.setVisibility(View.GONE);
            }
        };
        httpProxy.getNewTask(params, callback);
    }

    /**
     * Same flow as newTask, but for findHotTaskList, writing into listHot, hotAdapter,
     * recycler_hot and tv_no_hottask.
     */
    private void hotTask() {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "findHotTaskList");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        if ("200".equals(status)) {
                            tv_no_hottask.setVisibility(View.GONE);
                            recycler_hot.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            ArrayList<NewTaskBean> tmp = gson.fromJson(object.getString("data"),
                                    new TypeToken<ArrayList<NewTaskBean>>() {
                                    }.getType());
                            // Clearing both listHot and hotAdapter before refilling keeps click
                            // positions lined up with listHot.
                            listHot.clear();
                            listHot.addAll(tmp);
                            hotAdapter.clearDatas();
                            hotAdapter.addDatas(listHot);
                            hotAdapter.notifyDataSetChanged();
                        } else {
                            tv_no_hottask.setVisibility(View.VISIBLE);
                            recycler_hot.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    tv_no_hottask.setVisibility(View.VISIBLE);
                    recycler_hot.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(String s) {
                tv_no_hottask.setVisibility(View.VISIBLE);
                recycler_hot.setVisibility(View.GONE);
            }
        };
        httpProxy.getHotTask(params, callback);
    }

    /**
     * Rebuilds one fragment per entry of colums, then notifies mAdapter. Because of the
     * autoRefresh set up in initView, the TabLayout drops and recreates its tabs at that point.
     * The loop that follows therefore works on fresh tabs, one for each entry.
     */
    private void initColoumFragment(ArrayList<TaskTypeBean> colums) {
        /**
         * 导航栏的item添加
         */
        fragments.clear();
        for (TaskTypeBean colum : colums) {
            DayTaskFragment allFragment = DayTaskFragment.newInstance(colum.getId(), colum.getType_name());
            fragments.add(allFragment);
        }
        // This has to come before the styling loop. Repopulating the tabs discards any custom
        // views set on the old ones, and getTabAt(i) only finds tabs for the new entries after
        // this call.
        mAdapter.notifyDataSetChanged();
        // Selects the first tab after a 100 ms delay, and only when there are at least two tabs.
        if (mTabLayout.getTabCount() > 1) {
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(0).select();
                }
            }, 100);
        }
        // Gives each tab the custom title layout and sets its text. Tab 0 is styled selected, with
        // selected state, fake bold and the selected colour, and every other tab gets the plain
        // style. This matches what the tab listener applies later.
        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_service_title_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_item_text.setText(colums.get(i).getType_name() + "");
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            if (i == 0) {
                holder.tab_item_text.setSelected(true);
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(true);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
            } else {
                holder.tab_item_text.setSelected(false);
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }
        }
    }

    /**
     * Wraps a tab's custom view. tab_item_text stays null when the view is null, which is why the
     * tab callbacks check it before styling.
     */
    class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View tabView) {
            if (tabView != null) {
                tab_item_text = (TextView) tabView.findViewById(R.id.tab_item_text);
            }
        }
    }

}
