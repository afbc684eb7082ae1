/*
 * Shows the user's tasks for one status, given as the second argument, in a pull-to-refresh list
 * that pages ten items at a time through findMyTaskList. onViewCreated builds the list and loads
 * page 1. Pulling down reloads page 1, and pulling up asks for the next page while fewer items are
 * shown than the server's total. Every successful response merges into the list field, and the
 * adapter is then refilled from it in full. The no_img placeholder replaces the list whenever
 * nothing can be shown, and tapping an item opens a video player, an article detail or the
 * task-finishing screen, depending on status and type.
 */
package com.galmera.dailynews.task.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.task.ToFinishTaskActivity;
import com.galmera.dailynews.task.adapter.CompleteTaskAdapter;
import com.galmera.dailynews.task.entity.NewTaskBean;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CompleteTaskFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    /**
     * Status sent as the "status" request parameter and passed to the adapter. It must be
     * non-null, because the click handler calls equals on it.
     */
    private String mParam2;
    private PullToRefreshRecyclerView recyclerView;
    private CompleteTaskAdapter adapter;
    private HttpProxy httpProxy;
    /**
     * Items from every page loaded since the last page-1 reload. Every successful response copies
     * it whole into the adapter.
     */
    private ArrayList<NewTaskBean> list;
    /**
     * Starts at 0, so a pull-up before any page arrives finds getItemCount() >= 0 and only shows
     * the "all loaded" toast.
     */
    private int total = 0;
    /**
     * Last page that returned items. Pull-up increments it before it sends the request, and a
     * non-empty response sets it to the page it asked for.
     */
    private int pageCount = 1;
    private ImageView no_img;

    private OnFragmentInteractionListener mListener;

    public CompleteTaskFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CompleteTaskFragment.
     */
    public static CompleteTaskFragment newInstance(String param1, String param2) {
        // The arguments go through the Bundle so that the framework can restore them when it
        // recreates the fragment with the empty constructor.
        CompleteTaskFragment fragment = new CompleteTaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor directly, and then
        // both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_complete_task, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup happens here, after the view exists, because findTypeList's callbacks use no_img
        // and recyclerView.
        httpProxy = new HttpProxy();
        list = new ArrayList<>();
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);
        no_img = (ImageView) view.findViewById(R.id.no_img);
        adapter = new CompleteTaskAdapter(getActivity(),mParam2);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on the pull-down and the pull-up callbacks below.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setDividerPadding(0);
        findTypeList(1);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewTaskBean>() {
            @Override
            public void onItemClick(int position, NewTaskBean data) {
                // With status "0", a task whose type name is "传播任务" opens its content the way
                // other statuses do. Any other type opens ToFinishTaskActivity with the task's id,
                // remarks, name and type name.
                if(mParam2.equals("0")){
                    if(data.getType_name().equals("传播任务")){
                        // An empty contentId means the tap does nothing.
                        if(!StringUtils.isEmpty(data.getContentId())){
                            // fileType 3 goes to NewsPlayerActivity and any other value goes to
                            // NewDetailActivity. Both receive contentId under the "ID" extra.
                            if(data.getFileType()==3){
                                Intent intent = new Intent(getActivity(), NewsPlayerActivity.class);
                                intent.putExtra("ID",data.getContentId());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                                intent.putExtra("ID",data.getContentId());
                                startActivity(intent);
                            }
                        }
                    }else {
                        Intent intent = new Intent(getActivity(), ToFinishTaskActivity.class);
                        intent.putExtra("taskId",data.getId());
                        intent.putExtra("remark",data.getRemarks());
                        intent.putExtra("name",data.getTask_name());
                        intent.putExtra("typeName",data.getType_name());
                        startActivity(intent);
                    }
                }else {
                    // For statuses other than "0", every item is opened as content, using the same
                    // fileType rule as above.
                    if(!StringUtils.isEmpty(data.getContentId())){
                        if(data.getFileType()==3){
                            Intent intent = new Intent(getActivity(), NewsPlayerActivity.class);
                            intent.putExtra("ID",data.getContentId());
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                            intent.putExtra("ID",data.getContentId());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * page is final so the callbacks can tell a page-1 reload from a page that is appended.
     */
    private void findTypeList(final int page) {
        HashMap<String,String> params = new HashMap<>();
        params.put("serviceName","findMyTaskList");
        params.put("status",mParam2);
        params.put("pageNo",""+page);
        params.put("pageSize","10");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        // status is compared as the string "200". Any other status, an empty body,
                        // or a parse error shows the placeholder in place of the list.
                        if ("200".equals(status)) {
                            no_img.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            ArrayList<NewTaskBean> tmp = gson.fromJson(object.getString("data"),
                                    new TypeToken<ArrayList<NewTaskBean>>() {
                                    }.getType());

                            // On page 1, clearing both the list and the adapter makes a pull-down
                            // replace the shown items rather than add to them.
                            if(page == 1){
                                list.clear();
                                adapter.clearDatas();
                            }
                            list.addAll(tmp);
                            // Example: page 2 returns 10 items after 10 are already held, so the
                            // list reaches 20, and the adapter is cleared and refilled with all
                            // 20.
                            if (list.size() > 0) {
                                if (tmp.size() > 0) {
                                    // total is updated only from a non-empty page, so an empty
                                    // later page keeps the earlier count.
                                    total = tmp.get(0).getTotal();
                                }
                                pageCount = page;
                                adapter.clearDatas();
                                adapter.addDatas(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // The placeholder shows here only when no page so far has produced
                                // any items.
                                no_img.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }


                        } else {
                            no_img.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }else {
                        no_img.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    no_img.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // The refresh indicator is stopped on every path, whatever the outcome.
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String message) {
                // If a later page fails while items are already held, the list stays visible.
                if (page == 1 || list.isEmpty()) {
                    no_img.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.findMyTaskList(params,callback);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is accepted, and mListener then stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the fragment from keeping the activity alive.
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // When there is no network, onRefreshComplete must still be called, or the pull indicator
        // keeps spinning.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        findTypeList(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }

        // Example: total 25 with 25 shown gives the toast. With 20 shown, the next page is
        // requested instead.
        if(adapter.getItemCount() >= total){
            ToastUtil.show("已加载全部任务");
            recyclerView.onRefreshComplete();
            return;
        }

        if (total > adapter.getItemCount()) {
            // The field is advanced before the request, for example from 2 to 3, and the page
            // number is sent as 3.
            findTypeList(++pageCount);
        }
    }

    /**
     * Lets the hosting activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
