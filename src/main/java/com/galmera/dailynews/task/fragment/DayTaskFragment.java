/*
 * Shows the tasks for one type, given as the first argument, in a pull-to-refresh list. For type
 * "00" it loads the user's own tasks once through getMineTask into entities, which TaskAdapter
 * displays with no paging. Any other type pages ten at a time through findTaskListByType and
 * getNewTask into list, which EveryDayAdapter displays. onCreateView creates the HttpProxy, builds
 * the views and then loads, and this order matters because both loaders' callbacks use the views
 * and lists that initView creates. Taps on paged items open AcceptTaskActivity, and the host
 * activity can call onTypeClick to scroll back to the top.
 */
package com.galmera.dailynews.task.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.task.AcceptTaskActivity;
import com.galmera.dailynews.task.MyTaskActivity;
import com.galmera.dailynews.task.TaskAdapter;
import com.galmera.dailynews.task.adapter.EveryDayAdapter;
import com.galmera.dailynews.task.entity.BaseTaskEntity;
import com.galmera.dailynews.task.entity.NewTaskBean;
import com.galmera.dailynews.task.entity.TaskEntity;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DayTaskFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DayTaskFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, MyTaskActivity.ToFragmentListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Task type sent as the "type" parameter, where "00" selects the user's own tasks. It must be
     * non-null, because initView and initData call equals on it.
     */
    private String mParam1;
    private String mParam2;
    private PullToRefreshRecyclerView recycler_task;
    private EveryDayAdapter adapter;
    /**
     * Attached to the list only in type "00" mode.
     */
    private TaskAdapter taskAdapter;
    private OnFragmentInteractionListener mListener;
    private HttpProxy httpProxy;
    private ArrayList<NewTaskBean> list;
    private TextView tv_no_task;
    /**
     * Stays 0 in type "00" mode, so pull-up there always shows the "all loaded" toast.
     */
    private int total = 0;
    private int pageCount = 1;
    /**
     * initTaskDate fills this in place and then notifies taskAdapter, and the list object itself
     * is never replaced.
     */
    private List<TaskEntity> entities=new ArrayList<>();

    public DayTaskFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DayTaskFragment.
     */
    public static DayTaskFragment newInstance(String param1, String param2) {
        DayTaskFragment fragment = new DayTaskFragment();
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

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_day_task, container, false);
        // Created before initData, because both loaders send their requests through it.
        httpProxy = new HttpProxy();
        initView(view);
        initData();
        return view;
    }

    private void initData(){
        // Type "00" uses the unpaged own-task source, and every other type starts paging at page
        // 1.
        if(mParam1.equals("00")){
            initTaskDate();
        }else {
            findTypeList(1);
        }
    }

    private void initTaskDate() {
        HashMap<String, String> params = new HashMap<>();
        httpProxy.getMineTask(params, new ResponsJsonObjectData<BaseTaskEntity>() {
            @Override
            public void success(BaseTaskEntity data) {
                List<TaskEntity> data1 = data.getData();
                // Clearing first makes a pull-down refresh replace the entries instead of
                // duplicating them.
                entities.clear();
                if (data1 != null && data1.size() > 0) {
                    tv_no_task.setVisibility(View.GONE);
                    recycler_task.setVisibility(View.VISIBLE);
                    entities.addAll(data1);
                } else {
                    tv_no_task.setVisibility(View.VISIBLE);
                    recycler_task.setVisibility(View.GONE);
                }
                // Notified on both paths, so an empty response also clears rows that were shown
                // before.
                taskAdapter.notifyDataSetChanged();
                recycler_task.onRefreshComplete();
            }

            @Override
            public void failure(String message) {
                // The placeholder appears only when nothing is shown. Unlike the success path,
                // this leaves the list's visibility unchanged.
                if (entities.isEmpty()) {
                    tv_no_task.setVisibility(View.VISIBLE);
                }
                recycler_task.onRefreshComplete();
            }
        });
    }

    private void findTypeList(final int page) {
        HashMap<String,String> params = new HashMap<>();
        params.put("serviceName","findTaskListByType");
        params.put("type",mParam1);
        params.put("pageNo",""+page);
        params.put("pageSize","10");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        if ("200".equals(status)) {
                            tv_no_task.setVisibility(View.GONE);
                            recycler_task.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            ArrayList<NewTaskBean> tmp = gson.fromJson(object.getString("data"),
                                    new TypeToken<ArrayList<NewTaskBean>>() {
                                    }.getType());
                            // total and pageCount change only for a non-empty page, so an empty
                            // page leaves pageCount where it was, and the next pull-up asks for
                            // the same page again.
                            if (tmp.size() > 0) {
                                total = tmp.get(0).getTotal();
                                pageCount = page;
                            }

                            // On page 1, the list is cleared before new items are added, so a
                            // pull-down replaces the old items.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(tmp);
                            // The adapter is emptied and refilled with every item held, in the
                            // same order as list, and the click handler relies on that order.
                            adapter.clearDatas();
                            adapter.addDatas(list);
                            adapter.notifyDataSetChanged();

                        } else {
                            tv_no_task.setVisibility(View.VISIBLE);
                            recycler_task.setVisibility(View.GONE);
                        }
                    }else {
                        tv_no_task.setVisibility(View.VISIBLE);
                        recycler_task.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tv_no_task.setVisibility(View.VISIBLE);
                    recycler_task.setVisibility(View.GONE);
                }
                recycler_task.onRefreshComplete();
            }

            @Override
            public void failure(String message) {
                if (list.isEmpty()) {
                    tv_no_task.setVisibility(View.VISIBLE);
                }
                recycler_task.onRefreshComplete();
            }
        };
        httpProxy.getNewTask(params,callback);
    }

    private void initView(View view) {
        list = new ArrayList<>();
        // Created in both modes, because pull-up and the click listener use it even when
        // taskAdapter is the one shown.
        adapter = new EveryDayAdapter();
        taskAdapter = new TaskAdapter(getContext(), entities);
        recycler_task = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_task);
        tv_no_task = (TextView) view.findViewById(R.id.tv_no_task);
        recycler_task.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        if (mParam1.equals("00")) {
            recycler_task.getRefreshableView().setAdapter(taskAdapter);
        } else {
            recycler_task.getRefreshableView().setAdapter(adapter);
        }
        recycler_task.setScrollingWhileRefreshingEnabled(true);
        recycler_task.setMode(PullToRefreshBase.Mode.BOTH);
        recycler_task.setOnRefreshListener(this);
        // The item is read from list by position, which matches the adapter's rows because the
        // adapter is always refilled from list.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent(getActivity(), AcceptTaskActivity.class);
                intent.putExtra("taskId", list.get(position).getId());
                intent.putExtra("typeName", list.get(position).getType_name());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_task.onRefreshComplete();
            return;
        }
        // Reloads whichever source the type uses: the own tasks, or page 1 of the paged list.
        initData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_task.onRefreshComplete();
            return;
        }

        // Example: total 23 with 20 shown requests page 3. With 23 shown, only the toast appears.
        if(adapter.getItemCount() >= total){
            ToastUtil.show("已加载全部任务");
            recycler_task.onRefreshComplete();
            return;
        }

        if (total > adapter.getItemCount()) {
            // Unlike CompleteTaskFragment, the field is not changed here. It advances only when
            // the response holds items.
            findTypeList(pageCount + 1);
        }
    }

    @Override
    public void onTypeClick(String type) {
        // Empty types are ignored. recycler_task is null until onCreateView has run, so a call
        // before that does nothing.
        if (!StringUtils.isEmpty(type)) {
            if (recycler_task != null) {
                recycler_task.getRefreshableView().scrollToPosition(0);
            }
        }
    }

    /**
     * Lets the hosting activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
